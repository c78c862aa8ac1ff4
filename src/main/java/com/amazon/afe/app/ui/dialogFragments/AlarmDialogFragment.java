/*
 * Presents a full-screen dialog for picking an alarm time with three NumberPickers, and sends the
 * chosen time to an UtteranceListener. onCreateView inflates the binding and sets up several
 * things: the picker roles (hour, minute, AM/PM), a grid of preset alarm times, the swipe
 * handling, the keyboard focus chain and the backgrounds. onActivityCreated restores the picker
 * values that onSaveInstanceState stored. Done turns the picker values into an utterance through
 * an AbstractAlarmUtteranceGenerator, and Repeat sends a bundle of the values and display text to
 * onCreateCustom. initialize must supply the listener before Done or Repeat is pressed, and most
 * methods do nothing once the weakly held context has been cleared.
 */
package com.amazon.afe.app.ui.dialogFragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.amazon.afe.app.databinding.AlarmDialogBinding;
import com.amazon.afe.app.framework.AfeApplication;
import com.amazon.afe.app.ui.MainActivity;
import com.amazon.afe.app.ui.adapters.FrequentAlarmAdapter;
import com.amazon.afe.app.ui.callbackListeners.UtteranceListener;
import com.amazon.afe.app.ui.dialogHandlers.AlarmDialogHandler;
import com.amazon.afe.app.ui.utteranceGenerators.alarmUtteranceGenerators.AbstractAlarmUtteranceGenerator;
import com.amazon.afe.app.ui.utteranceGenerators.alarmUtteranceGenerators.AlarmUtteranceGeneratorFactory;
import com.amazon.afe.app.ui.view.OnSwipeListener;
import com.amazon.afe.app.util.Utils;

import java.lang.ref.WeakReference;
import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import timber.log.Timber;

/**
 * Acts as the handler for the binding's layout and as the value-change listener for all three
 * pickers, so user actions in the dialog all arrive at this one object.
 */
public class AlarmDialogFragment extends DialogFragment implements NumberPicker.OnValueChangeListener,
    TileDialogFragment, AlarmDialogHandler {

    private static final String BUNDLE_KEY_HOUR = "hour";
    private static final String BUNDLE_KEY_MINUTE = "minute";
    private static final String BUNDLE_KEY_ALARM_DIALOG = "alarmdialog";
    private static final String BUNDLE_KEY_TIME_PERIOD = "timeperiod";
    private static final String BUNDLE_KEY_SELECTED_TIME = "selectedTime";
    /**
     * Upper bound of the hour picker in 24-hour mode, giving a range of 0 to 23.
     */
    private static final int HOURS_24 = 23;

    /**
     * These three fields alias the binding's left, middle and right pickers, and initLayoutWidgets
     * decides which picker plays which role.
     */
    NumberPicker alarmPickerHour;
    NumberPicker alarmPickerMinute;
    NumberPicker alarmPickerPeriod;
    private RecyclerView recyclerView;
    private FrequentAlarmAdapter frequentAlarmListAdapter;
    private UtteranceListener utteranceListener;
    /**
     * Localized hour labels; the Japanese 12-hour branch does not assign this, so there the hour
     * picker receives whatever it holds (null on a fresh instance) and shows plain numbers 0 to
     * 11.
     */
    String[] hoursValues;
    String [] minutesValues;
    /**
     * AM/PM strings of the default locale; index 0 is AM and 1 is PM, matching both the period
     * picker value and Calendar.AM_PM.
     */
    String [] timePeriodShow;

    /**
     * Written by buildDisplayText or by a preset tap, and sent as the selected-time text in the
     * Repeat bundle.
     */
    String selectedAlarmText;
    private DateFormat dateFormat;
    RelativeLayout alarmLayout;
    AlarmDialogBinding alarmDialogBinding;
    HashSet<Integer> selectedDays;
    private SpeakResourceAction announceAction;

    /**
     * Read from the system 12/24-hour setting; it decides the picker roles, the hour range, the
     * date format and which announcement strings are used.
     */
    boolean use24HourSystem;
    /**
     * When true and accessibility is off, the title is spoken as the dialog opens; the same
     * resource flag also triggers custom picker margins.
     */
    boolean circularMode;
    AbstractAlarmUtteranceGenerator utteranceGenerator;
    String selectedAlarmUtterance;
    private AccessibilityManager accessibilityManager;
    /**
     * Set by newInstance, or from getContext() in onCreateView when the fragment was created some
     * other way.
     */
    WeakReference<Context> contextWeakReference;
    /**
     * Set to -1 in onActivityCreated and replaced only by values restored from saved state, so -1
     * means nothing was restored.
     */
    int hour, minute, period;

    /**
     * Plays the title sound and text action built in onCreateView; it does nothing if that action
     * has not been created.
     */
    private void announceVUI() {
        if (announceAction != null) {
            announceAction.doAction(getContext());
        }
    }

    /**
     * Builds the human readable string from the numberpickers.
     */
    private void buildDisplayText() {
        Context context = contextWeakReference.get();
        String hourString = String.valueOf(alarmPickerHour.getValue());
        // Pads minutes below 10 with a zero, so a value of 5 gives "05".
        String minuteString = (alarmPickerMinute.getValue() < 10)
                              ? "0" + String.valueOf(alarmPickerMinute.getValue())
                              : String.valueOf(alarmPickerMinute.getValue());
        // The period picker value indexes the AM/PM strings; in 24-hour mode that picker is
        // hidden, but its value 0 still indexes safely.
        String periodString = timePeriodShow[alarmPickerPeriod.getValue()];

        // If the context is gone, selectedAlarmText keeps its previous value.
        if (context != null) {
            // 24-hour text uses only hour and minute, for example 14 and "05".
            if (use24HourSystem) {
                selectedAlarmText = context.getResources().getString(R.string.alarm_showing_utterance_i18n, hourString,
                        minuteString);
            } else if (Locale.getDefault().equals(Locale.JAPAN)) {
                selectedAlarmText = periodString + context.getResources().getString(R.string.alarm_showing_utterance_i18n,
                        hourString, minuteString);
            } else {
                // Default 12-hour text passes the period last, for example hour "7", minute "30",
                // period "AM".
                selectedAlarmText = context.getResources().getString(R.string.alarm_showing_utterance, hourString,
                        minuteString, periodString);
            }
        }
    }

    @Override
    public String getUtterance() {
        // Returns null when the context is gone; otherwise it also stores the generator's bare
        // utterance in selectedAlarmUtterance before wrapping it in the prefix string.
        String utterance = null;
        Context context = contextWeakReference.get();

        if (context != null) {
            // Raw picker values are passed on, so the generator receives hour 0-23 in 24-hour mode
            // and, in 12-hour mode, the period as 0 or 1.
            selectedAlarmUtterance = utteranceGenerator.getDefaultAlarmUtterance(alarmPickerHour.getValue(),
                    alarmPickerMinute.getValue(), alarmPickerPeriod.getValue(), use24HourSystem);

            utterance = context.getResources().getString(R.string.afe_alarm_utterance_prefix,
                    selectedAlarmUtterance);
        }

        return utterance;
    }

    @Override
    public void initialize(UtteranceListener utteranceListener) {
        this.utteranceListener = utteranceListener;
    }

    /**
     * Implementation of change value listener for a number picker.
     */
    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        Context context = contextWeakReference.get();

        if (context != null) {
            picker.requestFocus();

            if (frequentAlarmListAdapter != null) {
                if (!alarmPickerHour.isAccessibilityFocused() && !alarmPickerMinute.isAccessibilityFocused()
                    && !alarmPickerPeriod.isAccessibilityFocused()) {
                    frequentAlarmListAdapter.toggleSelectedView(true);
                } else {
                    frequentAlarmListAdapter.toggleSelectedView(false);
                }
            }
        } else {
            Timber.e("Context is null");
        }
    }

    @Override
    public void onShow(FragmentManager fragmentManager, String tag) {
        show(fragmentManager, tag);
    }

    /**
     * Only this factory sets the weak context reference; a fragment built any other way falls back
     * to getContext() in onCreateView.
     */
    public static AlarmDialogFragment newInstance(Context context) {
        AlarmDialogFragment alarmDialogFragment = new AlarmDialogFragment();
        alarmDialogFragment.contextWeakReference = new WeakReference<Context>(context);
        return alarmDialogFragment;
    }

    /**
     * Makes the view important for accessibility again after a short delay, so that
     * talkback announces it once the view has been created.
     * @param v - The View that we want talkback to announce
     */
    private void resetAccessibilityImportance(final View v) {
        // Posted on the view itself, so it runs on the UI thread 500 ms later; it is only
        // scheduled when accessibility is enabled.
        v.postDelayed(new Runnable() {
            @Override
            public void run() {
                v.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            }
        }, 500);
    }

    /**
     * Create the dialogFragment.
     * @param savedInstanceState previously saved state.
     */
    @SuppressLint("SimpleDateFormat")
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {

        Context context;
        View view = null;

        // Falls back to the fragment's own context when newInstance was not used to create the
        // fragment.
        if (contextWeakReference != null) {
            context = contextWeakReference.get();
        } else {
            contextWeakReference = new WeakReference<Context>(getContext());
            context = contextWeakReference.get();
        }

        if (context != null) {
            // Inflated without a parent, so no parent layout params apply; onResume later sizes
            // the window to match its parent.
            alarmDialogBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.alarm_dialog,
                                                         null, false);
            // The layout's binding expressions receive this fragment as their AlarmDialogHandler.
            alarmDialogBinding.setHandler(this);

            circularMode = context.getResources().getBoolean(R.bool.circular_mode);
            utteranceGenerator = AlarmUtteranceGeneratorFactory.getAlarmUtteranceGenerator(context);

            alarmDialogBinding.dialogTitleBar.dialogTitle.setText(getResources().getString(R.string.alarm_title_text));
            // The AM/PM strings and use24HourSystem must be set before initDateFormat and
            // initLayoutWidgets, which read them.
            timePeriodShow = DateFormatSymbols.getInstance().getAmPmStrings();
            use24HourSystem = android.text.format.DateFormat.is24HourFormat(context);
            initDateFormat();
            initLayoutWidgets();

            List<GregorianCalendar> frequentAlarmList = getAlarmCalendars();
            recyclerView = alarmDialogBinding.frequentAlarmList;
            // A preset tap copies its time into the pickers and labels it with dateFormat;
            // Calendar.HOUR gives 0-11, so the 7:30 preset sets hour 7, minute 30 and period 0
            // (AM).
            frequentAlarmListAdapter = new FrequentAlarmAdapter(frequentAlarmList, (alarmTime) -> {
                alarmPickerHour.setValue(alarmTime.get(Calendar.HOUR));
                alarmPickerMinute.setValue(alarmTime.get(Calendar.MINUTE));
                alarmPickerPeriod.setValue(alarmTime.get(Calendar.AM_PM));
                selectedAlarmText = dateFormat.format(alarmTime.getTime());
            }, dateFormat);
            selectedDays = new HashSet<>();
            initFrequentAlarmListView(recyclerView, frequentAlarmListAdapter);
            // Requested before DialogFragment sets the dialog's content in onActivityCreated, as
            // requestWindowFeature requires.
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
 
            // A swipe adds its direction to whichever picker has accessibility focus; nothing
            // changes when no picker has it.
            alarmLayout.setOnTouchListener(new OnSwipeListener(context, true, true) {
                @Override
                public void onValueChanged(int direction) {
                    changePickerValue(findAccessibilityFocusedPicker(), direction);
                }
            });

            accessibilityManager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
            // A device with a keyboard (configuration keyboard not KEYBOARD_NOKEYS) gets selector
            // backgrounds and an explicit forward focus chain.
            setLayoutBackgrounds(getResources().getConfiguration().keyboard != Configuration.KEYBOARD_NOKEYS);
            setNextFocusForwards(getResources().getConfiguration().keyboard != Configuration.KEYBOARD_NOKEYS);
            // The context must be a MainActivity, because the announcement action comes from its
            // factory.
            announceAction = ((MainActivity) context).getSpeakResourceActionFactory().create(R.raw.alarm_title_text,
                    R.string.alarm_title_text);

            // When accessibility is off, a circular device hears a spoken title; when it is on,
            // the back chevron's accessibility importance is restored after a delay so TalkBack
            // can announce it.
            if (!accessibilityManager.isEnabled()) {
                if (circularMode) {
                    announceVUI();
                }
            } else {
                resetAccessibilityImportance(alarmDialogBinding.dialogTitleBar.backChevron);
            }

            // The method returns null if no context could be obtained.
            view = alarmDialogBinding.getRoot();
        } else {
            Timber.e("Context is null");
        }

        return view;
    }

    /**
     * Sets the next focus forwards for the dialog layout if the keyboard
     * and directional pad are being used to navigate.
     */
    private void setNextFocusForwards(boolean enable ) {
        Context context = contextWeakReference.get();

        if (context != null) {
            if (enable) {
                alarmDialogBinding.dialogTitleBar.backChevron.setNextFocusForwardId(R.id.leftPicker);
                alarmDialogBinding.leftPicker.setNextFocusForwardId(R.id.middlePicker);
                alarmDialogBinding.middlePicker.setNextFocusForwardId(R.id.rightPicker);
                alarmDialogBinding.rightPicker.setNextFocusForwardId(R.id.frequent_alarm_item_layout);
                alarmDialogBinding.frequentAlarmList.setNextFocusForwardId(R.id.alarm_repeat);
                alarmDialogBinding.alarmRepeat.setNextFocusForwardId(R.id.alarm_done);
                alarmDialogBinding.alarmDone.setNextFocusForwardId(R.id.back_chevron);
            }
        }
    }

    /**
     * Maps picker roles and ranges in three cases. 24-hour: left is hour 0-23, middle is minute,
     * and the right (period) picker is invisible but keeps its space. Japanese 12-hour: left is
     * period, middle is hour 0-11, right is minute. Other 12-hour: left is hour 1-12, middle is
     * minute, right is period. The visible separator always sits between hour and minute.
     */
    private void initLayoutWidgets() {
        if (use24HourSystem) {
            alarmPickerHour = alarmDialogBinding.leftPicker;
            alarmPickerMinute = alarmDialogBinding.middlePicker;
            alarmPickerPeriod = alarmDialogBinding.rightPicker;

            hoursValues = Utils.generateLocalizedNumbersArray(0, HOURS_24);
            alarmPickerHour.setMaxValue(HOURS_24);
            alarmPickerHour.setMinValue(0);

            alarmPickerPeriod.setVisibility(View.INVISIBLE);
            alarmDialogBinding.alarmPickerSeparatorLeft.alarmSeparatorText.setVisibility(View.VISIBLE);
            alarmDialogBinding.alarmPickerSeparatorRight.alarmSeparatorText.setVisibility(View.INVISIBLE);
        } else {
            if (Locale.getDefault().equals(Locale.JAPAN)) {
                alarmPickerHour = alarmDialogBinding.middlePicker;
                alarmPickerMinute = alarmDialogBinding.rightPicker;
                alarmPickerPeriod = alarmDialogBinding.leftPicker;

                alarmDialogBinding.alarmPickerSeparatorLeft.alarmSeparatorText.setVisibility(View.INVISIBLE);
                alarmDialogBinding.alarmPickerSeparatorRight.alarmSeparatorText.setVisibility(View.VISIBLE);

                alarmPickerHour.setMaxValue(11);
                alarmPickerHour.setMinValue(0);
            } else {
                alarmPickerHour = alarmDialogBinding.leftPicker;
                alarmPickerMinute = alarmDialogBinding.middlePicker;
                alarmPickerPeriod = alarmDialogBinding.rightPicker;

                hoursValues = Utils.generateLocalizedNumbersArray(1, 12);
                alarmPickerHour.setMaxValue(12);
                alarmPickerHour.setMinValue(1);

                alarmDialogBinding.alarmPickerSeparatorLeft.alarmSeparatorText.setVisibility(View.VISIBLE);
                alarmDialogBinding.alarmPickerSeparatorRight.alarmSeparatorText.setVisibility(View.INVISIBLE);
            }
        }
        
        // Each displayed-values array matches its picker's range: 24 labels for 0-23, 12 labels
        // for 1-12, 60 labels for minutes, and 2 labels for the period.
        alarmPickerHour.setDisplayedValues(hoursValues);

        minutesValues = Utils.generateLocalizedNumbersArray(0, 59);
        alarmPickerMinute.setMaxValue(59);
        alarmPickerMinute.setMinValue(0);
        alarmPickerMinute.setDisplayedValues(minutesValues);
        // The formatter pads single digits, so 5 is shown as "05".
        alarmPickerMinute.setFormatter(i -> String.format(Locale.getDefault(), "%02d", i));

        alarmPickerPeriod.setMinValue(0);
        alarmPickerPeriod.setMaxValue(1);
        alarmPickerPeriod.setDisplayedValues(timePeriodShow);

        alarmLayout = alarmDialogBinding.alarmLayout;

        alarmPickerHour.setOnValueChangedListener(this);
        alarmPickerMinute.setOnValueChangedListener(this);
        alarmPickerPeriod.setOnValueChangedListener(this);

        alarmPickerHour.setContentDescription(getResources().getString(R.string.content_description_hour_picker));
        alarmPickerMinute.setContentDescription(getResources().getString(R.string.content_description_minute_picker));
        alarmPickerPeriod.setContentDescription(getResources().getString(R.string.content_description_period_picker));

        // Landscape and circular layouts replace the picker block's layout params with explicit
        // margins.
        if (getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ||
                getResources().getBoolean(R.bool.circular_mode)) {
            setPickerLayoutMargins();
        }
    }

    /**
     * Retrieves the calendar objects for the frequent alarms.
     * @return ArrayList of calendar objects of the frequent alarms.
     */
    private List<GregorianCalendar> getAlarmCalendars() {
        List<GregorianCalendar> alarmList = new ArrayList<>();
        alarmList.add(new GregorianCalendar(0, 0, 0, 5, 0));
        alarmList.add(new GregorianCalendar(0, 0, 0, 6, 0));
        alarmList.add(new GregorianCalendar(0, 0, 0, 6, 30));
        alarmList.add(new GregorianCalendar(0, 0, 0, 7, 0));
        alarmList.add(new GregorianCalendar(0, 0, 0, 7, 30));
        alarmList.add(new GregorianCalendar(0, 0, 0, 8, 0));
        return alarmList;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Utils.enter();
        Bundle bundle = new Bundle();
        int hour = alarmPickerHour.getValue();
        int minute = alarmPickerMinute.getValue();
        int period = alarmPickerPeriod.getValue();

        bundle.putInt(BUNDLE_KEY_HOUR, hour);
        bundle.putInt(BUNDLE_KEY_MINUTE, minute);
        bundle.putInt(BUNDLE_KEY_TIME_PERIOD, period);

        outState.putBundle(BUNDLE_KEY_ALARM_DIALOG, bundle);
        Utils.leave();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        boolean keyboardShown = newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO;
        setLayoutBackgrounds(keyboardShown);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Utils.enter();

        hour = -1;
        minute = -1;
        period = -1;

        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(BUNDLE_KEY_ALARM_DIALOG)) {
                Bundle bundle = savedInstanceState.getBundle(BUNDLE_KEY_ALARM_DIALOG);
                if (bundle != null) {
                    if (bundle.containsKey(BUNDLE_KEY_HOUR)) {
                        hour = bundle.getInt(BUNDLE_KEY_HOUR);
                        alarmPickerHour.setValue(hour);
                    }
                    if (bundle.containsKey(BUNDLE_KEY_MINUTE)) {
                        minute = bundle.getInt(BUNDLE_KEY_MINUTE);
                        alarmPickerMinute.setValue(minute);
                    }
                    if (bundle.containsKey(BUNDLE_KEY_TIME_PERIOD)) {
                        period = bundle.getInt(BUNDLE_KEY_TIME_PERIOD);
                        alarmPickerPeriod.setValue(period);
                    }
                }
            }
        }
        Utils.leave();
    }

    /**
     * Initializes the time format used for the frequent alarm labels.
     */
    private void initDateFormat() {
        // The skeletons are reordered for the locale; for US English, "hm a" gives "h:mm a", so
        // 7:30 shows as "7:30 AM".
        String pattern = use24HourSystem ? "Hm" : "hm a";
        String desiredPattern = android.text.format.DateFormat.getBestDateTimePattern(Locale.getDefault(), pattern);
        dateFormat = new SimpleDateFormat(desiredPattern, Locale.getDefault());
    }

    /**
     * Instantiates the recycler view and sets its adapter.
     * @param recyclerView the recycler view object to set.
     * @param adapter the adapter to assign to the recycler view.
     */
    private void initFrequentAlarmListView(RecyclerView recyclerView, FrequentAlarmAdapter adapter) {
        // The number of grid columns comes from a resource; the measurement cache is turned off,
        // so grid items are measured again each time instead of reusing cached sizes.
        Context context = contextWeakReference.get();

        if (context != null) {
            recyclerView.setLayoutManager(new GridLayoutManager(context,
                    context.getResources().getInteger(R.integer.alarm_grid_span)));

            recyclerView.setAdapter(adapter);
            recyclerView.getLayoutManager().setMeasurementCacheEnabled(false);
        }
    }

    /**
     * Handle cancel of the dialog.
     */
    @Override
    public void onCancel() {
        // Tells the listener the alarm dialog was cancelled; nothing happens if initialize was
        // never called.
        if (utteranceListener != null) {
            utteranceListener.onUtteranceCancelled("alarm");
        }
    }

    /**
     * When the done button is clicked, the text that corresponds to the current values
     * of the 3 numbers is set as an utterance.
     */
    @Override
    public void onSetUtterance() {
        // Passes getUtterance() as is, so the listener receives null if the context was cleared.
        utteranceListener.onUtteranceSet(getUtterance(), "alarm");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses a full-screen theme without an action bar; onResume also forces the window to
        // MATCH_PARENT.
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Holo_NoActionBar_Fullscreen);
    }

    @Override
    public void onRepeatClicked() {
        // Builds the display text first, so the bundle carries text that matches the current
        // pickers.
        buildDisplayText();
        Context context = contextWeakReference.get();
        int hourValue, minuteValue, periodValue;

        if (context != null) {
            Bundle repeatBundle = new Bundle();

            hourValue = alarmPickerHour.getValue();
            minuteValue = alarmPickerMinute.getValue();
            // In 24-hour mode the period is derived from the hour, and the hour is not converted:
            // 14:05 sends hour 14, minute 5 and period 1, while 9:00 sends period 0.
            periodValue = (use24HourSystem) ? (alarmPickerHour.getValue() >= 12 ? 1 : 0) : alarmPickerPeriod.getValue();

            repeatBundle.putString(BUNDLE_KEY_SELECTED_TIME, selectedAlarmText);
            repeatBundle.putInt(BUNDLE_KEY_HOUR, hourValue);
            repeatBundle.putInt(BUNDLE_KEY_MINUTE, minuteValue);
            repeatBundle.putInt(BUNDLE_KEY_TIME_PERIOD, periodValue);

            utteranceListener.onCreateCustom(repeatBundle, "alarm");
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // With a keyboard, a focused view is shown as pressed, so its selector background
        // highlights it.
        if (getResources().getConfiguration().keyboard != Configuration.KEYBOARD_NOKEYS) {
            v.setPressed(hasFocus);
        }
    }

    @Override
    public void onDoneClicked() {
        onSetUtterance();
    }

    /**
     * Handled when the dialog is being resumed.
     */
    @Override
    public void onResume() {
        // Sets the window to MATCH_PARENT in both directions before super.onResume, so the dialog
        // fills the screen.
        Window window = getDialog().getWindow();

        if (window != null) {
            ViewGroup.LayoutParams params = window.getAttributes();
            if (params != null) {
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                getDialog().getWindow().setAttributes((WindowManager.LayoutParams) params);
            }
        }

        super.onResume();
    }

    /**
     * Handles the memory leak detection for the dialog.
     */
    @Override
    public void onDestroy() {
        // Registers the destroyed fragment with the application's reference watcher so a leak of
        // it can be detected; this is skipped if the context is gone.
        super.onDestroy();
        Context context = contextWeakReference.get();
        if (context != null) {
            AfeApplication.getRefWatcher(context).watch(this);
        } else {
            Timber.e("Context is null");
        }
    }

    /**
     * Keyboard mode gives each focusable title item and each picker its own selector drawable;
     * otherwise their backgrounds are cleared.
     */
    private void setLayoutBackgrounds(boolean isKeyboardMode) {
        Context context = contextWeakReference.get();
        if (context != null) {
            if (isKeyboardMode) {
                alarmDialogBinding.dialogTitleBar.backChevron.setBackground(context.
                        getDrawable(R.drawable.selector_menu_item));
                alarmDialogBinding.dialogTitleBar.dialogTitle.setBackground(context.
                        getDrawable(R.drawable.selector_menu_item));
                alarmPickerHour.setBackground(context.getDrawable(R.drawable.selector_menu_item));
                alarmPickerMinute.setBackground(context.getDrawable(R.drawable.selector_menu_item));
                alarmPickerPeriod.setBackground(context.getDrawable(R.drawable.selector_menu_item));
            } else {
                alarmDialogBinding.dialogTitleBar.backChevron.setBackground(null);
                alarmDialogBinding.dialogTitleBar.dialogTitle.setBackground(null);

                alarmPickerHour.setBackground(null);
                alarmPickerMinute.setBackground(null);
                alarmPickerPeriod.setBackground(null);

            }
        } else {
            Timber.e("Context is null");
        }
    }

    /**
     * The new params carry only margins, so any RelativeLayout rules from the XML are dropped. The
     * left margin differs by mode because the 24-hour layout hides the period picker.
     */
    private void setPickerLayoutMargins() {
        int topMargin;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        topMargin = (int) getResources().getDimension(R.dimen.alarm_picker_top_margin);
        int leftMargin = use24HourSystem ? (int) getResources().getDimension(R.dimen.alarm_picker_left_margin_24hr) :
                (int) getResources().getDimension(R.dimen.alarm_picker_left_margin_12hr);

        params.setMargins(leftMargin, topMargin, 0, 0);
        alarmDialogBinding.pickerLayout.setLayoutParams(params);
    }

    /**
     * Adds delta to the picker and then announces the whole time, so an accessibility user hears
     * "hour, minute" in 24-hour mode and "hour, minute, period" otherwise. A null picker or
     * cleared context makes this a no-op.
     */
    private void changePickerValue(NumberPicker picker, int delta) {
        Context context = contextWeakReference.get();

        if (context != null) {
            if (picker != null) {
                int value = picker.getValue();
                picker.setValue(value + delta);

                if (use24HourSystem) {
                    picker.announceForAccessibility(context.getResources().
                                    getString(R.string.alarm_picker_value_change_announcement_24hr,
                                            String.valueOf(alarmPickerHour.getValue()),
                                            String.valueOf(alarmPickerMinute.getValue())));
                } else {
                    picker.announceForAccessibility(context.getResources().
                                    getString(R.string.alarm_picker_value_change_announcement,
                            String.valueOf(alarmPickerHour.getValue()),
                            String.valueOf(alarmPickerMinute.getValue()),
                            alarmPickerPeriod.getDisplayedValues()[alarmPickerPeriod.getValue()]));
                }
            }
        }
    }

    /**
     * Checks hour, then minute, then period, and returns null when none has accessibility focus.
     */
    private NumberPicker findAccessibilityFocusedPicker() {
        NumberPicker picker = null;

        if (alarmPickerHour.isAccessibilityFocused()) {
            picker = alarmPickerHour;
        } else if (alarmPickerMinute.isAccessibilityFocused()) {
            picker = alarmPickerMinute;
        } else if (alarmPickerPeriod.isAccessibilityFocused()) {
            picker = alarmPickerPeriod;
        }

        return picker;
    }
}
