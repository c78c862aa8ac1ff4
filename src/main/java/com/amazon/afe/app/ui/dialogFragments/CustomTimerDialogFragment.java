/*
 * Shows a full-screen hour, minute and second picker for a custom timer and sends the chosen
 * duration to an UtteranceListener as an utterance built from the picker values. onCreateView
 * inflates the bound layout, sets up the three NumberPickers and their localized labels, and
 * decides whether to announce the dialog. onActivityCreated runs afterwards and fills the pickers
 * from the values onSaveInstanceState wrote under three bundle keys. Swipes on the layout step
 * whichever picker has accessibility focus and announce the new time. initialize must supply a
 * listener before onSetUtterance is used, and newInstance supplies the context that the view code
 * reads through a weak reference.
 */
package com.amazon.afe.app.ui.dialogFragments;

import android.content.Context;
import android.content.res.Configuration;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityManager;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;

import com.amazon.afe.app.R;
import com.amazon.afe.app.actions.SpeakResourceAction;
import com.amazon.afe.app.databinding.TimerPickerBinding;
import com.amazon.afe.app.framework.AfeApplication;
import com.amazon.afe.app.ui.MainActivity;
import com.amazon.afe.app.ui.callbackListeners.UtteranceListener;
import com.amazon.afe.app.ui.dialogHandlers.DialogHandler;
import com.amazon.afe.app.ui.utteranceGenerators.timerUtteranceGenerators.TimerUtteranceGenerator;
import com.amazon.afe.app.ui.view.OnSwipeListener;
import com.amazon.afe.app.util.Utils;

import java.lang.ref.WeakReference;

import timber.log.Timber;

public class CustomTimerDialogFragment extends DialogFragment implements TileDialogFragment, DialogHandler {


    TimerPickerBinding binding;
    NumberPicker numberPickerHour;
    NumberPicker numberPickerMinute;
    NumberPicker numberPickerSecond;
    RelativeLayout customTimerLayout;
    /**
     * Context read by every view-building method, held weakly so the fragment does not keep it
     * reachable; newInstance sets it, or onCreateView takes getContext() when the fragment was
     * recreated without newInstance.
     */
    WeakReference<Context> contextWeakReference;
    private SpeakResourceAction announceAction;

    /**
     * Values restored in onActivityCreated; each starts at 0 and is replaced only when its key is
     * present in the saved bundle.
     */
    int hour;
    int minute;
    int second;

    TimerUtteranceGenerator utteranceGenerator;

    UtteranceListener utteranceListener;
    private AccessibilityManager accessibilityManager;
    private static final String BUNDLE_KEY_HOUR = "hour";
    private static final String BUNDLE_KEY_MINUTE = "minute";
    private static final String BUNDLE_KEY_SECOND = "second";

    /**
     * Read from the circular_mode boolean resource; in circular mode the title is announced on
     * open when TalkBack is off.
     */
    boolean circularMode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The theme must be chosen here, before the dialog is built, for the fullscreen
        // no-action-bar style to apply.
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Holo_NoActionBar_Fullscreen);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Utils.enter();
        // This runs after onCreateView, so the picker fields are already assigned; the 0 defaults
        // make a fresh dialog show zero in every column.
        hour = 0;
        minute = 0;
        second = 0;

        // Each key is read only if present, so a bundle missing a key leaves that picker at 0.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(BUNDLE_KEY_HOUR)) {
                hour = savedInstanceState.getInt(BUNDLE_KEY_HOUR);
            }

            if (savedInstanceState.containsKey(BUNDLE_KEY_MINUTE)) {
                minute = savedInstanceState.getInt(BUNDLE_KEY_MINUTE);
            }

            if (savedInstanceState.containsKey(BUNDLE_KEY_SECOND)) {
                second = savedInstanceState.getInt(BUNDLE_KEY_SECOND);
            }
        }

        // Sets up the NumberPickers with the values from the savedInstanceState if available
        numberPickerHour.setValue(hour);
        numberPickerMinute.setValue(minute);
        numberPickerSecond.setValue(second);
        Utils.leave();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Context context;
        // A fragment recreated by the system has no reference from newInstance, so the current
        // host context is captured here instead.
        if (contextWeakReference != null) {
            context = contextWeakReference.get();
        } else {
            contextWeakReference = new WeakReference<>(getContext());
            context = contextWeakReference.get();
        }

        // Without a context no layout is built and null is returned, so the dialog has no content.
        if (context != null) {

            // Inflates the layout with data binding and connects the handlers.
            binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.timer_picker, null, false);
            binding.setHandler(this);
            binding.setTileDialogHandler(this);

            circularMode = context.getResources().getBoolean(R.bool.circular_mode);

            utteranceGenerator = new TimerUtteranceGenerator(context);

            // Sets the text of the header items for timer's sub-menu items
            binding.hoursTextView.setText(context.getResources().getString(R.string.timer_picker_hours));
            binding.minutesTextView.setText(context.getResources().getString(R.string.timer_picker_minutes));
            binding.secondsTextView.setText(context.getResources().getString(R.string.timer_picker_seconds));

            numberPickerHour = binding.hoursPicker;
            numberPickerMinute = binding.minutesPicker;
            numberPickerSecond = binding.secondsPicker;
            customTimerLayout = binding.customTimerLayout;

            // Initializes the NumberPicker items with their corresponding min/max values
            numberPickerHour.setMaxValue(23);
            numberPickerHour.setMinValue(0);
            numberPickerMinute.setMaxValue(59);
            numberPickerMinute.setMinValue(0);
            numberPickerSecond.setMaxValue(59);
            numberPickerSecond.setMinValue(0);

            binding.hoursPicker.setDisplayedValues(Utils.generateLocalizedNumbersArray(numberPickerHour.getMinValue(), numberPickerHour.getMaxValue()));
            binding.minutesPicker.setDisplayedValues(Utils.generateLocalizedNumbersArray(numberPickerMinute.getMinValue(), numberPickerMinute.getMaxValue()));
            binding.secondsPicker.setDisplayedValues(Utils.generateLocalizedNumbersArray(numberPickerSecond.getMinValue(), numberPickerSecond.getMaxValue()));

            // Swipes anywhere on the layout move only the picker with accessibility focus by the
            // step the listener reports; when no picker has focus the step is dropped.
            customTimerLayout.setOnTouchListener(new OnSwipeListener(context, true, true) {
                @Override
                public void onValueChanged(int step) {
                    changePickerValue(findAccessibilityFocusedPicker(), step);
                }
            });
            binding.dialogTitleBar.dialogTitle.setText(getResources().getString(R.string.timer_title_text));
            accessibilityManager = (AccessibilityManager)context.getSystemService(Context.ACCESSIBILITY_SERVICE);


            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Item backgrounds are shown when the device reports any keyboard type;
            // onConfigurationChanged later decides with the hard-keyboard-hidden flag instead.
            setLayoutBackgrounds(getResources().getConfiguration().keyboard != Configuration.KEYBOARD_NOKEYS);

            accessibilityManager = (AccessibilityManager)context.getSystemService(Context.ACCESSIBILITY_SERVICE);
            // The context is cast to MainActivity, so this fragment must be hosted by that
            // activity or the cast throws ClassCastException.
            announceAction = ((MainActivity)context).getSpeakResourceActionFactory().create(R.raw.timer_title_text, R.string.timer_title_text);

            // If TalkBack is not enabled, fire the announce, otherwise reset the important for accessibility flag
            if(!accessibilityManager.isEnabled()) {
                // Outside circular mode no announcement is made, even with TalkBack off.
                if(circularMode) {
                    announceVUI();
                }
            } else {
                resetAccessibilityImportance(binding.dialogTitleBar.backChevron);
            }
        } else {
            Timber.e("Context is null");
            return null;
        }
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Reports this fragment to the application's ref watcher once destroyed; nothing is
        // watched if the context has already been collected.
        Context context = contextWeakReference.get();
        if (context != null) {
            AfeApplication.getRefWatcher(context).watch(this);
        } else {
            Timber.e("Context is null");
        }
    }

    private void resetAccessibilityImportance(View view) {
        // The flag is set from the view's message queue 500 ms after posting, not at once.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            }
        }, 500);
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        Configuration config = getResources().getConfiguration();
        // Pressed state mirrors focus only when a keyboard is present, so keyboard navigation
        // highlights the focused item while touch-only devices are left alone.
        if(config.keyboard != Configuration.KEYBOARD_NOKEYS) {
            view.setPressed(hasFocus);
        }
    }

    @Override
    public void onResume() {
        // Widens the dialog window to fill the screen in both directions before the fragment
        // resumes.
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        getDialog().getWindow().setAttributes(params);
        super.onResume();
    }

    /**
     * Saves the NumberPicker values so they can be restored when the dialog is recreated
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        Utils.enter();

        // Sets the NumberPickers values in the bundle
        int hour = numberPickerHour.getValue();
        int minute = numberPickerMinute.getValue();
        int second = numberPickerSecond.getValue();

        savedInstanceState.putInt(BUNDLE_KEY_HOUR, hour);
        savedInstanceState.putInt(BUNDLE_KEY_MINUTE, minute);
        savedInstanceState.putInt(BUNDLE_KEY_SECOND, second);
        Utils.leave();

    }

    @Override
    public void onSetUtterance() {
        // An all-zero duration sends nothing: 0 h 0 min 5 s reaches the listener, while 0 h 0 min
        // 0 s leaves it uncalled. Any other value goes out tagged customTimer, so initialize must
        // have run first.
        if(numberPickerSecond.getValue() != 0 || numberPickerMinute.getValue() != 0 || numberPickerHour.getValue() != 0) {
            utteranceListener.onUtteranceSet(getUtterance(), "customTimer");
        }
    }

    /**
     * Shows the dialog
     * @param fm the FragmentManager in the current activity
     * @param tag the tag which is given to the new instance of this fragment
     */
    @Override
    public void onShow(FragmentManager fm, String tag) {
        show(fm, tag);
    }

    @Override
    public void onCancel() {
        // Null-checked, so cancelling before initialize does nothing.
        if (utteranceListener != null) {
            utteranceListener.onUtteranceCancelled("customTimer");
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Show item backgrounds when a hardware keyboard is available
        setLayoutBackgrounds(newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO);
    }

    /**
     * Stores the context for the view code; every other field stays unset until the lifecycle
     * methods run.
     */
    public static CustomTimerDialogFragment newInstance(Context context) {
        CustomTimerDialogFragment fragment = new CustomTimerDialogFragment();
        fragment.contextWeakReference = new WeakReference<>(context);

        return fragment;
    }

    /**
     * Gives the title, labels and pickers the same selector drawable when keys are available and
     * clears them all otherwise; binding must already exist, so this is only valid after
     * onCreateView inflated the layout.
     */
    private void setLayoutBackgrounds(boolean hasHardKeyboard) {
        Context context = contextWeakReference.get();
        if (context != null) {
            if(hasHardKeyboard) {
                binding.dialogTitleBar.backChevron.setBackground(context.getDrawable(R.drawable.selector_menu_item));
                binding.dialogTitleBar.dialogTitle.setBackground(context.getDrawable(R.drawable.selector_menu_item));
                binding.hoursTextView.setBackground(context.getDrawable(R.drawable.selector_menu_item));
                binding.minutesTextView.setBackground(context.getDrawable(R.drawable.selector_menu_item));
                binding.secondsTextView.setBackground(context.getDrawable(R.drawable.selector_menu_item));
                binding.hoursPicker.setBackground(context.getDrawable(R.drawable.selector_menu_item));
                binding.minutesPicker.setBackground(context.getDrawable(R.drawable.selector_menu_item));
                binding.secondsPicker.setBackground(context.getDrawable(R.drawable.selector_menu_item));
            } else {
                binding.dialogTitleBar.backChevron.setBackground(null);
                binding.dialogTitleBar.dialogTitle.setBackground(null);
                binding.hoursTextView.setBackground(null);
                binding.minutesTextView.setBackground(null);
                binding.secondsTextView.setBackground(null);
                binding.hoursPicker.setBackground(null);
                binding.minutesPicker.setBackground(null);
                binding.secondsPicker.setBackground(null);
            }
        } else {
            Timber.e("Context is null");
        }
    }

    @Override
    public String getUtterance() {
        // Passes the current picker values to the generator in hour, minute, second order.
        return utteranceGenerator.getTimerUtterance(
                numberPickerHour.getValue(),
                numberPickerMinute.getValue(),
                numberPickerSecond.getValue());
    }

    /**
     * announce dialog when entering
     */
    private void announceVUI() {
        // announceAction is created only in onCreateView, so this does nothing if called before
        // it.
        if (null != announceAction) {
            announceAction.doAction(getContext());
        }
    }

    private void changePickerValue (NumberPicker picker, int value) {
        Context context = contextWeakReference.get();
        if (context != null && picker != null) {
            // NumberPicker keeps the result inside its range, e.g. minute 59 with step +1 stays at
            // 59 when the wheel does not wrap and becomes 0 when it does.
            picker.setValue(picker.getValue() + value);
            // The announcement always reads all three values as plain numerals, whichever picker
            // moved.
            picker.announceForAccessibility(context.getResources().getString(R.string.custom_timer_utterance,
                    String.valueOf(numberPickerHour.getValue()),
                    String.valueOf(numberPickerMinute.getValue()),
                    String.valueOf(numberPickerSecond.getValue())));
        }
    }

    private NumberPicker findAccessibilityFocusedPicker() {
        // Checks hour, then minute, then second, returning the first picker with accessibility
        // focus, or null when none has it.
        return  (numberPickerHour.isAccessibilityFocused()) ? numberPickerHour
                : (numberPickerMinute.isAccessibilityFocused()) ? numberPickerMinute
                : (numberPickerSecond.isAccessibilityFocused()) ? numberPickerSecond
                : null;
    }

    @Override
    public void initialize(UtteranceListener utteranceListener) {
        // Must be called before onSetUtterance; onCancel tolerates a missing listener.
        this.utteranceListener = utteranceListener;
    }
}
