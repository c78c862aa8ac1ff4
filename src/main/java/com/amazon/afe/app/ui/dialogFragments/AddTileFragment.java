package com.amazon.afe.app.ui.dialogFragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amazon.afe.app.R;
import com.amazon.afe.app.actions.SpeakResourceAction;
import com.amazon.afe.app.databinding.AddTileBinding;
import com.amazon.afe.app.framework.AfeApplication;
import com.amazon.afe.app.storage.util.InputSanitization;
import com.amazon.afe.app.ui.MainActivity;
import com.amazon.afe.app.ui.adapters.TabLayoutAdapter;
import com.amazon.afe.app.ui.adapters.TouchAccessTileAdapter;
import com.amazon.afe.app.ui.adapters.ViewPagerAdapter;
import com.amazon.afe.app.ui.callbackListeners.CreateTileListener;
import com.amazon.afe.app.ui.callbackListeners.SelectTileColorListener;
import com.amazon.afe.app.ui.dialogHandlers.AddTileDialogHandler;
import com.amazon.afe.app.ui.tiles.TileManager;
import com.amazon.afe.app.ui.tiles.TouchAccessTile;
import com.amazon.afe.app.util.DeviceUtils;
import com.amazon.afe.app.util.ImageResourceMap;
import com.amazon.afe.app.util.Utils;
import com.amazon.afe.app.util.WakeWordUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

import timber.log.Timber;

/**
 * Dialog that lets the user create a new tile.
 *
 * <p>
 *     1. Lets the user choose between an Alexa utterance and speech and enter the text<br/>
 * </p>
 * <p>
 *     2. Lets the user pick an icon from the pages of a
 *     {@link android.support.v4.view.ViewPager} and optionally a color<br/>
 * </p>
 * <p>
 *     3. Lets the user name the tile and passes the new tile to the
 *     {@link com.amazon.afe.app.ui.callbackListeners.CreateTileListener}
 * </p>
 */

public class AddTileFragment extends TapToAlexaDialogFragment
										  implements SelectTileColorListener,
										  AddTileDialogHandler {

	/* Variable to store the touched value of the icon. */
	private int drawableId = 0;
	/* True if the color selector was the last shown step */
	private boolean lastStateWasColorSelector = false;
	/* The currently shown color selector, if any */
	SelectTileColorFragment selectTileColorFragment = null;
	
	/* Hints and voice prompts of the EditTexts */
	private AccessibilityManager accessibilityManager;
	private Spannable nameRequestHintSpan;
	private Spannable errorNameHintSpan;
	private SpeakResourceAction announceNewNameAction;
	private Spannable newUtteranceHintSpan;
	private Spannable errorUtteranceHintSpan;
	private Spannable newSpeechHintSpan;
	private SpeakResourceAction announceErrorAction;
	private SpeakResourceAction announceSelectIconAction;
	
	/** In circular mode, if the app loses focus to ask Alexa a question
	 *  or go to the Settings we want the app to return to the same state
	 *  as before we left the app */
	private volatile EditText showingKeyboard = null;

	private static final String BUNDLE_KEY_COLOR = "color";
	private static final String BUNDLE_KEY_UTTERANCE = "utterance";
	
	CreateTileListener createTileListener;
	private WeakReference<AppCompatActivity> activityWeakReference;

	AddTileBinding binding;
	private boolean circularMode;
	
	// Represents the background color of the new tile
	private int color = 0;
		
	private String utteranceText;
	private String displayText;
	
	/**
	 * Creates instance of the new {@link AddTileFragment}.
	 *
	 * @return
	 * 		Return the new {@link AddTileFragment} instance
	 */
	public static AddTileFragment newInstance(AppCompatActivity activity) {
		AddTileFragment fragment = new AddTileFragment();
		// The activity is held weakly so this fragment does not keep it alive.
		fragment.activityWeakReference = new WeakReference<>(activity);
		return fragment;
	}
	
	/**
	 * Sets the {@link com.amazon.afe.app.ui.callbackListeners.CreateTileListener}
	 * that receives the new tile.
	 *
	 * @param createTileListener
	 */
	public void initialize(final CreateTileListener createTileListener) {
		this.createTileListener = createTileListener;
	}

	/* The list of icons to choose from */
	private List<TouchAccessTile> icons;
	/* An array of TouchAccessTileAdapters for each page of icons */
	private List<TouchAccessTileAdapter> touchAccessTileAdapters;
	/* Keep track of whether the user has selected an icon */
	private boolean tileIconSelected = false;
	private int numPages;
	
	/* True if the tile speaks the text, false if it sends an Alexa utterance */
	private boolean isSpeech;

	@Override
	public void onAlexaActionClicked() {
		// isSpeech must be set before restoreDefaultColor, because that method chooses the color
		// from it.
		isSpeech = false;
		binding.utteranceEdittext.setHint(newUtteranceHintSpan);
		binding.disambiguationBackChevron.setVisibility(View.GONE);
		binding.disambiguationLayout.setVisibility(View.GONE);
		// This is a fresh start so set the color to the default again
		restoreDefaultColor();
		showKeyboard(binding.utteranceEdittext);
	}

	@Override
	public void onSpeechActionClicked() {
		// Set before restoreDefaultColor so the speech default color is picked.
		isSpeech = true;
		binding.utteranceEdittext.setHint(newSpeechHintSpan);
		binding.disambiguationBackChevron.setVisibility(View.GONE);
		binding.disambiguationLayout.setVisibility(View.GONE);
		// This is a fresh start so set the color to the default again
		restoreDefaultColor();
		showKeyboard(binding.utteranceEdittext);
	}

	/* OnEditorActionListeners intercept the clicks on the Back and Done buttons
	   * on the virtual keyboard and call the appropriate methods */

	TextView.OnEditorActionListener backActionListener;
	private int backActionID;

	TextView.OnEditorActionListener nextActionListener;


	@Override
	public void onBackClicked() {
		// Enable the disambiguation buttons
		binding.utteranceEdittext.clearFocus();
		binding.addTileLayout.setVisibility(View.GONE);
		binding.disambiguationLayout.setVisibility(View.VISIBLE);
		showKeyboard(binding.utteranceEdittext);
	}

	@Override
	public void onIconNextClicked() {
		notifyActivityOfTouchEvent();
		// With no icon selected, the user stays on this screen.
		if (tileIconSelected == false) {
			// Stay on this screen and tell the user that no icon was selected
			binding.nameEdittext.announceForAccessibility(getString(R.string.no_icons_selected_announce));
			return;
		}
		showKeyboard(binding.nameEdittext);


		// Announce for accessibility
		binding.nameEdittext.announceForAccessibility(getString(R.string.add_tile_name_announce));
		// The spoken prompt plays only in circular mode with accessibility off. With a screen
		// reader on, the announcement above is used instead.
		if (circularMode && !accessibilityManager.isEnabled()) {
			announceNewNameVUI();
		}
	}

	@Override
	public void onCancel() {
		// Cancelling passes back whatever utterance was typed so far, which may be null.
		if (createTileListener != null) {
			createTileListener.onCreateTileCancelled(utteranceText);
		}
	}
	
	/**
	 * Restores the saved utterance and color and sets the dialog style.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			if (savedInstanceState.containsKey(BUNDLE_KEY_UTTERANCE)) {
				// After recreation, the restored utterance is realigned for the current locale.
				utteranceText = savedInstanceState.getString(BUNDLE_KEY_UTTERANCE);
				utteranceText = Utils.alignForLocale(utteranceText);
			} else if (TextUtils.isEmpty(utteranceText)) {
				// Reached only when the bundle has no utterance and none is set, so an empty
				// string is used.
				utteranceText = "";
			}

			if (savedInstanceState.containsKey(BUNDLE_KEY_COLOR)) {
				// Without a saved color, color stays 0 until restoreDefaultColor or onColorSet
				// sets it.
				color = savedInstanceState.getInt(BUNDLE_KEY_COLOR);
			}
		}

		// Full-screen, frameless and translucent, so the dialog covers the activity.
		setStyle(STYLE_NO_FRAME,
				android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
	}
	
	/**
	 * This Method is responsible for loading the required layout and initializing all
	 * the required steps to show the variables utilizing the data binding
	 *
	 * @return
	 * 		Returns the inflated view of the AddTileFragment.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater,
							 ViewGroup container,
							 Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		AppCompatActivity activity = null;
		if (activityWeakReference != null) {
			activity = activityWeakReference.get();
		} else {
			// When the framework recreates the fragment, it uses the no-arg constructor and skips
			// newInstance, so the reference is rebuilt from the host activity.
			activityWeakReference = new WeakReference<>((AppCompatActivity)getActivity());
			activity = activityWeakReference.get();
		}
		
		if (activity != null) {
			// Inflate the Add Tile view
			binding = DataBindingUtil
					.inflate(LayoutInflater.from(activity),
							R.layout.add_tile, null, false);
			binding.disambiguationLayout.setVisibility(View.VISIBLE);
			if (getResources().getConfiguration()
					.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                binding.disambiguationLayout.setOrientation(LinearLayout.HORIZONTAL);
                binding.dividerLandscape.setVisibility(View.VISIBLE);
                binding.dividerPortrait.setVisibility(View.GONE);
            }
            if (DeviceUtils.isTablet()) {
                // On Tablet layouts, the EditTextes are visible
                binding.utteranceEdittext.setVisibility(View.VISIBLE);
                binding.utteranceBackChevron.setVisibility(View.VISIBLE);
                binding.utteranceResetTextButton.setVisibility(View.VISIBLE);
                binding.nameBackChevron.setOnClickListener(v -> {
                    binding.nameLayout.setVisibility(View.GONE);
                    binding.nameEdittext.setVisibility(View.GONE);
                    binding.nameBackChevron.setVisibility(View.GONE);
                    binding.nameResetTextButton.setVisibility(View.GONE);
                    binding.addTileLayout.setVisibility(View.VISIBLE);
                    hideKeyboard(binding.nameEdittext);
                    showingKeyboard = null;

                    // This is the tablet back chevron. It follows the same rule as the IME back
                    // action: reopen the color picker, or reset the color.
                    if (lastStateWasColorSelector) {
                        showColorDialogFragment();
                    } else {
                        // This is a fresh start so set the color to the default again
                        restoreDefaultColor();
                    }
                });
                binding.utteranceBackChevron.setOnClickListener(v -> {
                    binding.disambiguationLayout.setVisibility(View.VISIBLE);
                    hideKeyboard(binding.utteranceEdittext);
                    binding.utteranceLayout.setVisibility(View.GONE);
                    binding.utteranceEdittext.setVisibility(View.GONE);
                    binding.utteranceBackChevron.setVisibility(View.GONE);
                    binding.utteranceResetTextButton.setVisibility(View.GONE);
                    binding.disambiguationBackChevron.setVisibility(View.VISIBLE);
                });
            }
			binding.selectColorBtn.setOnClickListener(v -> showColorDialogFragment());
			binding.setHandler(this);
			circularMode = activity.getResources().getBoolean(R.bool.circular_mode);
			initEditTexts();
			initIcons();
			initTouchAccessTileAdapter();
			initViewPager();
			initTabLayout();
			
			getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

			/* Show the focus backgrounds only when a hardware keyboard is present */
			setLayoutBackgrounds(getResources().getConfiguration().keyboard != Configuration.KEYBOARD_NOKEYS);

			accessibilityManager = (AccessibilityManager) activity.getSystemService(Context.ACCESSIBILITY_SERVICE);
			// The host activity must be a MainActivity. Any other host fails this cast.
			SpeakResourceAction.SpeakResourceActionFactory speakResourceActionFactory = ((MainActivity) activity).getSpeakResourceActionFactory();

			this.announceErrorAction = speakResourceActionFactory.create(R.raw.error_custom_utterance,
					R.string.error_custom_utterance);

			this.announceNewNameAction = speakResourceActionFactory.create(R.raw.add_tile_display_hint,
					R.string.add_tile_display_hint);

			this.announceSelectIconAction = speakResourceActionFactory.create(R.raw.add_tile_title_bar,
					R.string.add_tile_title_bar);

			return binding.getRoot();
		} else {
			Timber.e("Activity is null");
			// With no activity, no view is created.
			return null;
		}

	}
	
	/**
	 * At the end of the fragment life, this method is called which helps in taking action over memory leaks.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		AppCompatActivity activity = activityWeakReference.get();
		if (activity != null) {
			// The destroyed fragment is handed to the leak watcher.
			AfeApplication.getRefWatcher(activity).watch(this);
		} else {
			Timber.e("Activity is null");
		}
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		FragmentActivity activity = getActivity();
		// Dismissing the dialog restarts eye gaze controls and locks the orientation when the
		// controller asks for it.
		if (activity instanceof MainActivity &&
				((MainActivity) activity).getEyeGazeModeController().shouldStartEyeGazeMode()) {
			((MainActivity) activity).getEyeGazeModeController().startEyeGazeControls();
			((MainActivity) activity).getEyeGazeModeController().lockOrientation();
		}
	}

	@Override
	public void onDoneClicked() {
		String text = binding.nameEdittext.getText().toString();
		// An empty name is ignored here, while the IME Done path shows the error hint instead.
		if (!TextUtils.isEmpty(text)) {
			try {
				// Names are sanitized with true and utterances with false. A rejected name throws
				// IllegalArgumentException and is handled below.
				displayText = InputSanitization.getSanitizedText(text, true);
				hideKeyboard(binding.nameEdittext);
				onTileIconSet();
				onRecordUserCreatedTileSuccess();
			} catch (IllegalArgumentException e) {
				// On rejection the field is cleared so the red error hint shows in place of the
				// text.
				binding.nameEdittext.setHint(errorNameHintSpan);
				if (circularMode && !accessibilityManager.isEnabled()) {
					announceNewNameVUI();
				}
				binding.nameEdittext.setText("");
				binding.nameEdittext.announceForAccessibility(getString(R.string.error_name_this_request));
			}
		}
	}
	
	/**
	 * Mirrors the focus of a view as its pressed state
	 *
	 * @param v
	 * @param hasFocus
	 * 		True if the view is in focus
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Focus is shown as a pressed state only when a hardware keyboard can move focus.
		if (getResources().getConfiguration().keyboard != Configuration.KEYBOARD_NOKEYS) {
			// Change the value only if there's a hardware keyboard
			v.setPressed(hasFocus);
		}
	}
	
	/**
	 * Tells the listener that the user created a tile
	 */
	public void onRecordUserCreatedTileSuccess() {
		createTileListener.onRecordUserCreatedTileSuccess();
	}

	public void onRestart() {
		restoreKeyboard();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		Utils.enter();
		outState.putString(BUNDLE_KEY_UTTERANCE, utteranceText);
		outState.putInt(BUNDLE_KEY_COLOR, color);
		Utils.leave();
	}

	@Override
	public void onColorSet(int color) {
		this.color = color;
		// The flag is set before advancing, so a later Back from the name step reopens the picker.
		lastStateWasColorSelector = true;
		
		// Advance to the next screen with settings saved
		onIconNextClicked();
		
		// The picker is dismissed only after the name step has been shown.
		hideColorDialogFragment();
	}
	
	/**
	 * Restore the Default color when user do not select the color but press the back button.
	 */
	@Override
	public void onSelectColorCancelled() {
		// This is a fresh start so set the color to the default again
		restoreDefaultColor();
		// After a cancel, a Back from the name step resets the color instead of reopening the
		// picker.
		lastStateWasColorSelector = false;
		hideColorDialogFragment();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// On Tablet layouts, rearrange the disambiguation screen for the current orientation
		if (DeviceUtils.isTablet()) {
			notifyActivityOfTouchEvent();
			boolean isLandscape = getResources().getConfiguration()
					.orientation == Configuration.ORIENTATION_LANDSCAPE;
			if (isLandscape) {
				binding.disambiguationLayout.setOrientation(LinearLayout.HORIZONTAL);
				binding.dividerLandscape.setVisibility(View.VISIBLE);
				binding.dividerPortrait.setVisibility(View.GONE);
			} else {
				binding.disambiguationLayout.setOrientation(LinearLayout.VERTICAL);
				binding.dividerPortrait.setVisibility(View.VISIBLE);
				binding.dividerLandscape.setVisibility(View.GONE);
			}
		}

		/* Show the focus backgrounds only when the hardware keyboard is available */
		setLayoutBackgrounds(newConfig.hardKeyboardHidden ==  Configuration.HARDKEYBOARDHIDDEN_NO);
	}
	
	@Override
	public void onStart() {
		super.onStart();
		/* make the dialog fragment cover the whole screen */
		ViewGroup.LayoutParams params = getDialog().getWindow().getAttributes();
		params.width = ViewGroup.LayoutParams.MATCH_PARENT;
		params.height = ViewGroup.LayoutParams.MATCH_PARENT;
		getDialog().getWindow().setAttributes((WindowManager.LayoutParams) params);
		
		// The label is rebuilt on each start, because the wake word or mode may have changed while
		// the dialog was hidden.
		binding.iconUtteranceText.setText(getFormattedUtterance());
	}
	
	/**
	 * Passes the new tile to the listener if an icon was selected
	 */
	public void onTileIconSet() {
		// A drawableId of 0 means no icon was chosen, and then the listener is not given a tile.
		if (drawableId != 0) {
			// Disallow capital letters in utterances
			utteranceText = utteranceText.toLowerCase();
			createTileListener.onCreateTileSet(displayText, utteranceText, drawableId, color, isSpeech);
		}
	}

	@Override
	public void onUtteranceNextClicked() {
		processUtteranceEditText();
	}
	
	/**
	 * Takes the typed utterance and moves on to the icon selection.
	 */
	public void processUtteranceEditText() {
		String text = binding.utteranceEdittext.getText().toString();
		try {
			text = InputSanitization.getSanitizedText(text, false);
		} catch (IllegalArgumentException e) {
			text = null;
		}
		if (TextUtils.isEmpty(text)) {
			notifyErrorInput();
			return;
		}
		utteranceText = text;
		if (isSpeech) {
			binding.iconUtteranceText.setText(getResources().getString(R.string.add_tile_speech, utteranceText));
		} else {
			binding.iconUtteranceText.setText(getResources().getString(R.string.add_tile_utterance,
					getWakeWord(), utteranceText));
		}
		
		// Request focus on a control that fills the space (i.e modify the position/size of the utterance box)
		binding.iconTitleText.requestFocus();
		hideKeyboard(binding.utteranceEdittext);
		binding.utteranceEdittext.setHint(newUtteranceHintSpan);
		if (circularMode && !accessibilityManager.isEnabled()) {
			announceSelectIconVUI();
		}
		// Clearing and then re-setting the text makes the text watchers run on the full utterance.
		// This re-adds the RTL mark for a one-character text and recomputes the tablet Next button
		// state.
		binding.utteranceEdittext.setText("");
		binding.utteranceEdittext.setText(utteranceText);
		binding.addTileLayout.setAlpha(1.0f);
		binding.addTileLayout.setVisibility(View.VISIBLE);
		binding.utteranceLayout.setVisibility(View.GONE);

		// On Tablet layouts, the EditTextes aren't visible until the user clicks the Back button
		if (DeviceUtils.isTablet()) {
			binding.utteranceEdittext.setVisibility(View.GONE);
			binding.utteranceBackChevron.setVisibility(View.GONE);
			binding.utteranceResetTextButton.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Sets up the hints and listeners of the EditTexts
	 */
	private void initEditTexts() {
		// Make the hint appear in the user's chosen wake word
		newSpeechHintSpan = new SpannableString(getResources().getString(R.string.type_something_hint));
		newUtteranceHintSpan = getUtteranceHint();

		// Make the error hint small and red
		errorUtteranceHintSpan = getErrorUtteranceHint();
		
		// Display hints for the Tile Name and Utterance Edittexts
		nameRequestHintSpan = getNameRequestHint();
		errorNameHintSpan = getErrorNameHint();

		// This custom IME action id is the one the listeners below treat as the Back button.
		backActionID = getResources().getInteger(R.integer.ime_action_back_button);
		// We don't want to show the keyboard until we know the disambiguation page layout
		binding.nameEdittext.setFocusable(false);
		
		initOnEditorActionListeners();

		binding.iconTitleText.setText(getResources().getString(R.string.add_tile_title_bar));
		if (isSpeech) {
			binding.utteranceEdittext.setHint(newSpeechHintSpan);
		} else {
			binding.utteranceEdittext.setHint(newUtteranceHintSpan);
		}

		binding.nameEdittext.setHint(nameRequestHintSpan);
		
		binding.utteranceEdittext.setOnEditorActionListener(backActionListener);
		binding.nameEdittext.setOnEditorActionListener(nextActionListener);

		// Remember the name keyboard so it can be restored later
		binding.nameEdittext.setOnFocusChangeListener((v, hasFocus) -> {
			if (hasFocus) {
				showingKeyboard = binding.nameEdittext;
			}
		});
		
		// Create stays disabled until an icon is selected.
		binding.createTileBtn.setEnabled(false);
		binding.createTileBtn.setSelected(false);
	}
	
	/**
	 * Initialize the icons on the view pager
	 */
	private void initIcons() {
		icons = new ArrayList<>();

		Resources resources = getResources();

		final int defaultDensity = getResources().getInteger(R.integer.page_size_default_density);

		// Keep track of how many tiles are created
		AtomicInteger index = new AtomicInteger();

		// Get the proper TileManager
		final TileManager tileManager = ((MainActivity)activityWeakReference.get()).getViewModel().getTileManager();

		// Each icon's page is its running index divided by defaultDensity with integer division.
		// With a density of 12, indices 0 to 11 land on page 0 and index 12 starts page 1. The
		// counter is shared, so the hard-coded icons continue numbering after the XML-defined
		// ones.
		ImageResourceMap.forEachXmlDefinedIcon((name, resourceId) ->
				icons.add(tileManager.createSingleTurnTile(0, name, " ",
						resourceId,
						-1,
						index.getAndIncrement() / defaultDensity , 0, false)),
				resources);
		
		// Add the hard-coded icons
		icons.add(tileManager.createSingleTurnTile(0,
				resources.getString(R.string.tile_music), " ", R.drawable.f_ic_music,
				-1,
				index.getAndIncrement()/defaultDensity, 0, false));
		icons.add(tileManager.createSingleTurnTile(0,
				resources.getString(R.string.tile_weather), " ", R.drawable.f_ic_cloudy,
				-1,
				index.getAndIncrement()/defaultDensity, 0, false));
		icons.add(tileManager.createSingleTurnTile(0,
				resources.getString(R.string.tile_timer), " ", R.drawable.f_ic_timer,
				-1,
				index.getAndIncrement()/defaultDensity, 0, false));
		icons.add(tileManager.createSingleTurnTile(0,
				resources.getString(R.string.tile_alarm), " ", R.drawable.f_ic_alarm_clock,
				-1,
				index.getAndIncrement()/defaultDensity, 0, false));
		icons.add(tileManager.createSingleTurnTile(0,
				resources.getString(R.string.tile_smart_home), " ", R.drawable.f_ic_smart_light,
				-1,
				index.getAndIncrement()/defaultDensity, 0, false));
		icons.add(tileManager.createSingleTurnTile(0,
				resources.getString(R.string.display_flash_briefing), " ", R.drawable.f_ic_radio,
				-1,
				index.getAndIncrement()/defaultDensity, 0, false));
		icons.add(tileManager.createSingleTurnTile(0,
				resources.getString(R.string.display_list), " ", R.drawable.f_ic_list_check,
				-1,
				index.getAndIncrement()/defaultDensity, 0, false));
		icons.add(tileManager.createSingleTurnTile(0,
				resources.getString(R.string.tile_sports), " ", R.drawable.f_ic_sports,
				-1,
				index.getAndIncrement()/defaultDensity, 0, false));
		icons.add(tileManager.createSingleTurnTile(0,
				resources.getString(R.string.tile_movie), " ", R.drawable.f_ic_movie,
				-1,
				index.getAndIncrement()/defaultDensity, 0, false));
		icons.add(tileManager.createSingleTurnTile(0,
				resources.getString(R.string.tile_traffic), " ", R.drawable.f_ic_echo_auto,
				-1,
				index.getAndIncrement()/defaultDensity, 0, false));
		icons.add(tileManager.createSingleTurnTile(0,
				resources.getString(R.string.tile_joke), " ", R.drawable.f_ic_emoji,
				-1,
				index.getAndIncrement()/defaultDensity, 0, false));
		icons.add(tileManager.createSingleTurnTile(0,
				resources.getString(R.string.tile_clear_night), " ", R.drawable.f_ic_clear_night,
				-1,
				index.getAndIncrement()/defaultDensity, 0, false));
		icons.add(tileManager.createSingleTurnTile(0,
				resources.getString(R.string.tile_communications), " ", R.drawable.f_ic_sms,
				-1,
				index.getAndIncrement()/defaultDensity, 0, false));
		icons.add(tileManager.createSingleTurnTile(0,
				resources.getString(R.string.tile_sunny), " ", R.drawable.f_ic_sunny,
				-1,
				index.getAndIncrement()/defaultDensity, 0, false));
		
		// numPages is the index of the last page, not the page count. With 26 icons and a density
		// of 12, ceil(26 / 12) = 3 pages, so numPages = 2. The 14 hard-coded icons below mean
		// there is always at least page 0.
		numPages = (int)Math.ceil((double) icons.size() / defaultDensity) - 1;
	}
	
	/**
	 * Sets up the text watchers and editor action listeners of the name and utterance EditText fields
	 */
	private void initOnEditorActionListeners() {
		binding.nameEdittext.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				// In RTL locales, put a right-to-left mark before the first typed character
				int directionality = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault());
				// This runs whenever the text becomes exactly one character long, unless that
				// character is the mark. The insert re-enters this watcher with length 2, so the
				// mark is added once and does not loop.
				if (directionality == View.LAYOUT_DIRECTION_RTL && s.length() == 1 && s.charAt(0) != '\u200F'){
					s.insert(0, "\u200F");
				}
			}

			@Override
			public void beforeTextChanged (CharSequence s, int start, int count, int
					after){
				// Don't need to override this
			}

			@Override
			public void onTextChanged (CharSequence s, int start, int
					before, int count){
				// Indicate that the user has been active
				notifyActivityOfTouchEvent();
				// Trimming keeps Done disabled for names made only of spaces.
				boolean buttonDoneEnabled = binding.nameEdittext.getText().toString().trim().length() != 0;
				binding.buttonDone.setEnabled(buttonDoneEnabled);
			}

		});


		binding.utteranceEdittext.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				// In RTL locales, put a right-to-left mark before the first typed character
				int directionality = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault());
				// This follows the same rule as the name field: a single right-to-left mark is
				// added when the text becomes one character long.
				if (directionality == View.LAYOUT_DIRECTION_RTL && s.length() == 1 && s.charAt(0) != '\u200F'){
					s.insert(0, "\u200F");
				}
			}

			@Override
			public void beforeTextChanged (CharSequence s, int start, int count, int
					after){
				// Don't need to override this
			}

			@Override
			public void onTextChanged (CharSequence s, int start, int
					before, int count){
				// Indicate that the user has been active
				notifyActivityOfTouchEvent();
				if (DeviceUtils.isTablet()) {
					// On Tablet layouts, enable/disable the Next button based on if there's text written
					boolean buttonNextEnabled = binding.utteranceEdittext.getText().toString().trim().length() != 0;
					binding.utteranceButtonNext.setEnabled(buttonNextEnabled);
				}
			}

		});

		backActionListener = new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Indicate that the user has been active
				notifyActivityOfTouchEvent();
				boolean isHandled = false;
				// IME_NULL is the action id delivered for the Enter key, so a hardware keyboard's
				// Enter also submits.
				if (actionId == EditorInfo.IME_NULL && event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
					isHandled = true;
				} else if (actionId == EditorInfo.IME_ACTION_DONE ||
						actionId == EditorInfo.IME_ACTION_SEND ||
						actionId == EditorInfo.IME_NULL) {
					String text = binding.utteranceEdittext.getText().toString();
					try {
						text = InputSanitization.getSanitizedText(text, false);
					} catch (IllegalArgumentException e) {
						text = null;
					}
					// An utterance that is empty, including after sanitizing, shows the error hint
					// and stays on this step.
					if (!TextUtils.isEmpty(text)) {
						utteranceText = text;
						binding.iconUtteranceText.setText(getFormattedUtterance());

						// Request focus on a control that fills the space (i.e modify size of utterance box)
						binding.iconTitleText.requestFocus();
						hideKeyboard(binding.utteranceEdittext);
						binding.utteranceEdittext.setHint(newUtteranceHintSpan);
						if (circularMode && !accessibilityManager.isEnabled()) {
							announceSelectIconVUI();
						}
						// This clears and re-sets the text so the watchers see the stored
						// utterance again, the same as in processUtteranceEditText.
						binding.utteranceEdittext.setText("");
						binding.utteranceEdittext.setText(utteranceText);

						binding.addTileLayout.setAlpha(1.0f);
						binding.addTileLayout.setVisibility(View.VISIBLE);
						binding.utteranceLayout.setVisibility(View.GONE);

						// On Tablet layouts, the EditTextes aren't visible when the user is choosing an icon
						if (DeviceUtils.isTablet()) {
							binding.utteranceEdittext.setVisibility(View.GONE);
							binding.utteranceBackChevron.setVisibility(View.GONE);
							binding.utteranceResetTextButton.setVisibility(View.GONE);
						}
					} else {
						notifyErrorInput();
					}
					isHandled = true;
				}
				else if (actionId == backActionID) {// clicked the back button
					// Enable the disambiguation buttons
					binding.disambiguationBackChevron.setVisibility(View.VISIBLE);
					binding.disambiguationLayout.setVisibility(View.VISIBLE);
					binding.addTileLayout.setVisibility(View.GONE);
					binding.utteranceLayout.setVisibility(View.GONE);
					binding.utteranceEdittext.setVisibility(View.INVISIBLE);

					hideKeyboard(binding.utteranceEdittext);
					isHandled = true;
				}
				// Any handled action leaves the text step, so no keyboard should come back after a
				// restart.
				if (isHandled) showingKeyboard = null;
				return isHandled;
			}
		};

		nextActionListener = new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Indicate that the user has been active
				notifyActivityOfTouchEvent();
				boolean isHandled = false;
				if (actionId == EditorInfo.IME_NULL && event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
					isHandled = true;
				} else if (actionId == EditorInfo.IME_ACTION_DONE ||
						actionId == EditorInfo.IME_ACTION_SEND ||
						actionId == EditorInfo.IME_NULL) {
					// The action is consumed even when the name is rejected, so the IME's default
					// handling of Done is skipped.
					isHandled = true;
					String text = binding.nameEdittext.getText().toString();
					if (!TextUtils.isEmpty(text)) {
						try {
							displayText = InputSanitization.getSanitizedText(text, true);

							hideKeyboard(binding.nameEdittext);
							onTileIconSet();
							onRecordUserCreatedTileSuccess();
						} catch(IllegalArgumentException e){
							binding.nameEdittext.setHint(errorNameHintSpan);
							if (circularMode && !accessibilityManager.isEnabled()) {
								announceNewNameVUI();
							}
							binding.nameEdittext.setText("");
							binding.nameEdittext.announceForAccessibility(getString(R.string.error_name_this_request));
						}
					} else {
						binding.nameEdittext.setHint(errorNameHintSpan);
						if (circularMode && !accessibilityManager.isEnabled()) {
							announceNewNameVUI();
						}
						binding.nameEdittext.setText("");
						binding.nameEdittext.announceForAccessibility(getString(R.string.error_name_this_request));
					}
				} else if (actionId == backActionID) {
					// The back button brings back the Select Icon layout
					binding.nameEdittext.setHint(nameRequestHintSpan);
					if (circularMode && !accessibilityManager.isEnabled()) {
						announceSelectIconVUI();
					}
					binding.nameLayout.setVisibility(View.GONE);
					binding.nameEdittext.setVisibility(View.GONE);
					binding.nameBackChevron.setVisibility(View.GONE);
					binding.nameResetTextButton.setVisibility(View.GONE);
					binding.addTileLayout.setVisibility(View.VISIBLE);

					hideKeyboard(binding.nameEdittext);
					isHandled = true;
					showingKeyboard = null;

					/* Reopen the color selector if the user came from there */
					binding.iconBackContent.requestFocus();
					// Going back from the name step returns to the color picker only if it was the
					// last step shown. Otherwise the color goes back to its default.
					if (lastStateWasColorSelector) {
						showColorDialogFragment();
					} else {
						// This is a fresh start so set the color to the default again
						restoreDefaultColor();
					}
				}
				// Once the action is handled, restoreKeyboard must not reopen the name keyboard.
				if (isHandled) showingKeyboard = null;
				return isHandled;
			}
		};
	}
	
	private Spannable getErrorUtteranceHint() {
		String hint = getResources().getString(R.string.error_custom_utterance);
		Spannable span = new SpannableString(hint);
		// The error hint is drawn at 75% of the normal text size.
		RelativeSizeSpan smallSize = new RelativeSizeSpan((float)0.75);
		span.setSpan(smallSize, 0, hint.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ForegroundColorSpan colorSpan = new ForegroundColorSpan(this.getResources().getColor(R.color.error_text_red));
		span.setSpan(colorSpan, /* start = */0, /* end = */hint.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return span;
	}
	
	// Speaks the invalid utterance prompt
	private void announceNewUtteranceErrorVUI() {
		if (announceErrorAction != null) {
			announceErrorAction.doAction(getContext());
		}
	}
	
	private Spannable getErrorNameHint() {
		String hint = getResources().getString(R.string.type_something_hint);
		Spannable span = new SpannableString(hint);
		ForegroundColorSpan colorSpan = new ForegroundColorSpan(this.getResources().getColor(R.color.error_text_red));
		span.setSpan(colorSpan, /* start = */0, /* end = */hint.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return span;
	}
	
	// Speaks the prompt to name the tile
	private void announceNewNameVUI() {
		if (announceNewNameAction != null) {
			announceNewNameAction.doAction();
		}
	}
	
	// Speaks the prompt to select an icon
	private void announceSelectIconVUI() {
		if (announceSelectIconAction != null) {
			announceSelectIconAction.doAction();
		}
	}

	private void delayAnnouncement(View view, final long delay) {
		Timber.d("delayAnnouncement: " + delay);
		view.postDelayed(new Runnable() {
			@Override
			public void run() {
				// The delayed runnable can fire after the fragment is detached. getString needs an
				// attached fragment, so it is only called when isAdded() is true.
				if (isAdded()) {
					binding.utteranceEdittext.announceForAccessibility(getString(R.string.add_tile_utterance_announce));
				} else {
					Timber.w("delayAnnouncement is Unable to announceForAccessibility because fragment has not been added to activity");
				}
			}
		}, delay);
	}

	private Spannable getNameRequestHint() {
		AppCompatActivity activity = activityWeakReference.get();
		if (activity != null) {
			String hint;
			if (DeviceUtils.isTablet()) {
				hint = getResources().getString(R.string.type_something_hint);
			} else {
				hint = getResources().getString(R.string.add_tile_display_hint);
			}
			
			Spannable span = new SpannableString(hint);
			TypedValue typedValue = new TypedValue();
			activity.getTheme()
					.resolveAttribute(R.attr.primary_button_active, typedValue, true);
			// This assumes the theme attribute resolves to a color value.
			int color = typedValue.data;
			ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
			span.setSpan(colorSpan, 0, hint.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			return span;
		} else {
			Timber.e("Activity is null");
			return null;
		}
	}

	private Spannable getUtteranceHint() {
		AppCompatActivity activity = activityWeakReference.get();
		if (activity != null) {
			// In circular mode the hint has no wake word, so nothing is colored.
			if (activity.getResources().getBoolean(R.bool.circular_mode)) {
				String hint = getResources().getString(R.string.add_tile_hint);
				return new SpannableString(hint);
			} else {
				String wakeWord = Utils.alignForLocale(getWakeWord());
				String hint = getResources().getString(R.string.add_tile_wake_word_hint, wakeWord);
				Spannable span = new SpannableString(hint);
				// Colorize the wake word at the start of the hint
				TypedValue typedValue = new TypedValue();
				activity.getTheme().resolveAttribute(R.attr.primary_button_active,
						typedValue, true);
				ForegroundColorSpan colorSpan = new ForegroundColorSpan(typedValue.data);
				// Only the wake word at the start of the hint is colored. The length comes from
				// the aligned string, so anything alignForLocale adds is counted too.
				span.setSpan(colorSpan, /* start = */0, /* end = */wakeWord.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

				return span;
			}
		} else {
			return null;
		}
	}

	private void hideColorDialogFragment() {
		if (selectTileColorFragment != null) {
			selectTileColorFragment.dismiss();
			// The field is cleared so a second call does nothing.
			selectTileColorFragment = null;
		}
	}

	private void hideKeyboard(EditText edittext) {
		// Clearing the field stops restoreKeyboard from reopening a keyboard that was hidden on
		// purpose.
		showingKeyboard = null;
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(edittext.getApplicationWindowToken(), 0);
		edittext.clearFocus();
	}

	private void initTabLayout() {
		AppCompatActivity activity = activityWeakReference.get();
		if (activity != null) {
			RecyclerView tabLayout = binding.tabLayout;
			TabLayoutAdapter tabLayoutAdapter = new TabLayoutAdapter(binding.iconViewpager);
			tabLayout.setAdapter(tabLayoutAdapter);
			LinearLayoutManager isLayoutManager = new LinearLayoutManager(activity,
					LinearLayoutManager.HORIZONTAL, false);
			tabLayout.setLayoutManager(isLayoutManager);
		} else {
			Timber.e("Activity is null");
		}
	}
	
	private void initTouchAccessTileAdapter() {
		AppCompatActivity activity = activityWeakReference.get();
		if (activity != null) {
			touchAccessTileAdapters = new ArrayList<>();
			// The loop uses <= because numPages is the last page index, so this builds numPages +
			// 1 adapters, one per page, each told its own page index.
			for (int index = 0; index <= numPages; index++) {
				TouchAccessTileAdapter touchAccessTileAdapter = new TouchAccessTileAdapter(activity,
						touchTile -> {
							// Indicate that the user has been active
							notifyActivityOfTouchEvent();
							
							// A null tile means the icon was deselected, so the buttons that
							// depend on a selection are disabled again.
							if (touchTile != null) {
								// Return which icon was selected to update the design of the layout
								setTilesNotPressed(touchTile.getPage());
								drawableId = touchTile.getDrawableId();
								// Update the accessibility service
								binding.nameEdittext.announceForAccessibility(getString(R.string.icon_selected_announce, touchTile.getDisplayText()));
								tileIconSelected = true;
								binding.createTileBtn.setEnabled(true);
								binding.selectColorBtn.setEnabled(true); // This is always enabled once an icon is selected
								binding.selectColorBtn.setSelected(true);

								// Enable focus on the name EditText
								binding.nameEdittext.setFocusableInTouchMode(true);
							} else {
								tileIconSelected = false;
								binding.nameEdittext.announceForAccessibility(getString(R.string.icon_deselected_announce));
								binding.createTileBtn.setEnabled(false);
								binding.createTileBtn.setSelected(false);
								binding.selectColorBtn.setEnabled(false);
								binding.selectColorBtn.setSelected(false);
							}
						}, null,
						null,
						null,
						index,
						null);
				touchAccessTileAdapter.setMode(TouchAccessTileAdapter.Mode.PREVIEW);
				touchAccessTileAdapters.add(touchAccessTileAdapter);
			}
		} else {
			Timber.e("Activity is null");
		}

	}

	private void initViewPager() {
		AppCompatActivity activity = activityWeakReference.get();
		if (activity != null) {
			/* Make a list of RecyclerViews, etc., for each page */
			List<View> pages = new ArrayList<>();
			for (TouchAccessTileAdapter touchAccessTileAdapter : touchAccessTileAdapters) {
				RecyclerView recyclerView = new RecyclerView(activity);
				GridLayoutManager gridLayoutManager =
						new GridLayoutManager(activity, getResources()
								.getInteger(R.integer.grid_span_default_density));
				// Every page's adapter receives the whole icon list. The page index passed to its
				// constructor is what tells the adapters apart.
				touchAccessTileAdapter.setTiles(icons);
				recyclerView.setAdapter(touchAccessTileAdapter);
				recyclerView.setLayoutManager(gridLayoutManager);
				pages.add(recyclerView);
			}

			Configuration configuration = getResources().getConfiguration();
			if (configuration.getLayoutDirection() ==  View.LAYOUT_DIRECTION_RTL) {
				// In RTL layouts the pages are reversed so page 0 sits at the right-hand end of
				// the pager.
				Collections.reverse(pages);
			}
			ViewPagerAdapter adapter = new ViewPagerAdapter(getActivity(), pages);
			binding.iconViewpager.setAdapter(adapter);
			// The page limit comes from resources and decides how many neighboring pages stay
			// built.
			binding.iconViewpager.setOffscreenPageLimit(getResources()
					.getInteger(R.integer.offscreen_page_limit));

			if (configuration.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
				// After the reversal, page 0 is the last item, so the pager starts there.
				binding.iconViewpager.setCurrentItem(pages.size() - 1);
			}
		} else {
			Timber.e("Activity is null");
		}
	}
	
	private void notifyErrorInput() {
		binding.utteranceEdittext.setHint(errorUtteranceHintSpan);
		if (circularMode && !accessibilityManager.isEnabled()) {
			announceNewUtteranceErrorVUI();
		}
		binding.utteranceEdittext.setText("");
		binding.utteranceEdittext.announceForAccessibility(getString(R.string.error_custom_utterance));
	}

	private String getFormattedUtterance() {
		return isSpeech
				? getResources().getString(R.string.add_tile_speech, utteranceText)
				: getResources().getString(R.string.add_tile_utterance, getWakeWord(), utteranceText);
	}

	private String getWakeWord() {
		AppCompatActivity activity = activityWeakReference.get();
		if (activity != null) {
			String wakeWord = WakeWordUtil.getCurrentWakeWord(activity);
			// Capitalizes the first letter, for example "alexa" becomes "Alexa". An empty or null
			// wake word falls back to the default hint string.
			return !TextUtils.isEmpty(wakeWord)
					? wakeWord.substring(0, 1).toUpperCase() + wakeWord.substring(1)
					: getResources().getString(R.string.default_wakeword_tile_hint);
		} else {
			Timber.e("Activity is null");
			// Callers then format the utterance with a null wake word.
			return null;
		}
	}

	private void restoreDefaultColor() {
		// Use the default tile color for speech or Alexa tiles
		if (isSpeech) {
			// Assumes the activity is still reachable. Speech and Alexa tiles have separate
			// default colors.
			color = activityWeakReference.get().getResources().getColor(R.color.default_tile_color_speech);
		} else {
			color = activityWeakReference.get().getResources().getColor(R.color.default_tile_color_alexa);
		}
	}

	private void restoreKeyboard() {
		// These checks only log which keyboard is being restored.
		if (binding.utteranceEdittext == showingKeyboard) {
			Timber.d("Restoring the utterance keyboard");
		} else if (binding.nameEdittext == showingKeyboard) {
			Timber.d("Restoring the name keyboard");
		}

		if (showingKeyboard != null) {
			// The volatile field is copied into a final local so the delayed call still gets this
			// EditText even if the field is cleared within the 500 ms.
			final EditText keyboard = showingKeyboard;
			showingKeyboard.postDelayed(() -> showKeyboard(keyboard), 500);
		}
	}

	/**
	 * true puts the menu-item selector behind the three headers, and false removes their
	 * backgrounds.
	 */
	private void setLayoutBackgrounds(boolean isHideInputLayouts) {
		AppCompatActivity activity = activityWeakReference.get();
		if (activity != null) {
			if (isHideInputLayouts) {
				binding.iconBackContent.setBackground(activity.getDrawable(
						R.drawable.selector_menu_item));
				binding.iconTitleText.setBackground(activity.getDrawable(
						R.drawable.selector_menu_item));
				binding.iconUtteranceText.setBackground(activity.getDrawable(
						R.drawable.selector_menu_item));
			} else {
				binding.iconBackContent.setBackground(null);
				binding.iconTitleText.setBackground(null);
				binding.iconUtteranceText.setBackground(null);
			}
		} else {
			Timber.e("Activity is null");
		}

	}
	
	private void setTilesNotPressed(int currentPageNumber) {
		// Notify all other pages that they should be unselected
		for (TouchAccessTileAdapter tileAdapter : touchAccessTileAdapters) {
			// The adapter for the current page handles its own pressed state.
			if (tileAdapter.getPage() != currentPageNumber) {
				tileAdapter.setTilesNotPressed();
			}
		}
	}
	
	/**
	 * Shows the dialog box of {@link SelectTileColorFragment} on the AddTileView
	 */
	private void showColorDialogFragment() {
		AppCompatActivity activity = activityWeakReference.get();
		// The picker is given the chosen icon, the current color and the utterance so it can
		// preview the tile.
		selectTileColorFragment = SelectTileColorFragment.newInstance(activity, drawableId, color,
				getFormattedUtterance());
		selectTileColorFragment.setSelectTileColorListener(this);
		FragmentManager fragmentManager = activity.getSupportFragmentManager();
		selectTileColorFragment.show(fragmentManager, "selectTileColor");
	}

	private void showKeyboard(EditText keyboard) {
		if (keyboard.getText().length() > 0) {
			// Existing text is realigned for the locale before the keyboard opens.
			keyboard.setText(Utils.alignForLocale(keyboard.getText().toString()));
		}
		if (keyboard == binding.utteranceEdittext) {
			binding.utteranceLayout.setVisibility(View.VISIBLE);

			if (DeviceUtils.isTablet()) {
				binding.utteranceEdittext.setVisibility(View.VISIBLE);
				binding.utteranceBackChevron.setVisibility(View.VISIBLE);
				binding.utteranceResetTextButton.setVisibility(View.VISIBLE);
			}
			// INVISIBLE keeps the other field's layout space, while GONE would let the layout
			// collapse.
			binding.nameEdittext.setVisibility(View.INVISIBLE);
			Timber.d("Showing the utterance keyboard");
		} else if (keyboard == binding.nameEdittext) {
			binding.nameLayout.setVisibility(View.VISIBLE);

			if (DeviceUtils.isTablet()) {
				binding.nameEdittext.setVisibility(View.VISIBLE);
				binding.nameBackChevron.setVisibility(View.VISIBLE);
				binding.nameResetTextButton.setVisibility(View.VISIBLE);
			}
			binding.addTileLayout.setVisibility(View.GONE);
			binding.utteranceEdittext.setVisibility(View.INVISIBLE);
			Timber.d("Showing the name keyboard");
		}

		keyboard.setVisibility(View.VISIBLE);
		// Recording the field before requestFocus lets onRestart reopen this keyboard if the app
		// loses focus.
		showingKeyboard = keyboard;
		keyboard.requestFocus();
		final EditText finalKeyboard = keyboard;
		// The soft keyboard is requested 100 ms after requestFocus, and the cursor is then moved
		// to the end of any existing text.
		keyboard.postDelayed(() -> {
			InputMethodManager imm = (InputMethodManager) getContext()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(finalKeyboard, 0);
			finalKeyboard.setSelection(finalKeyboard.getText().length());
		}, 100);
		// The accessibility prompt waits 500 ms so the layer animation can finish first.
		delayAnnouncement(binding.addTileLayout, 500); /* let the layer animation finish */
	}
	
}
