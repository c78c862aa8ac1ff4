/*
 * Shows a full-screen dialog where the user picks how an alarm at an already chosen time repeats:
 * not at all, on weekdays, every day, or on one day tapped in a grid. It turns that choice into an
 * utterance string. newInstance seeds the time fields from a bundle, and onCreateView inflates the
 * binding, builds the day grid and applies the starting mode. The three mode setters keep button
 * selection, the adapter's toggle state, selectedDays and recurringMode in step. onDoneClicked
 * asks the alarm utterance generator for text and hands it, with a prefix, to the listener given
 * to initialize. Time fields survive recreation through a nested bundle; the day selection does
 * not.
 */
package com.amazon.afe.app.ui.dialogFragments;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.databinding.DataBindingUtil;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.accessibility.AccessibilityManager;
import android.widget.RelativeLayout;

import com.amazon.afe.app.R;
import com.amazon.afe.app.actions.SpeakResourceAction;
import com.amazon.afe.app.databinding.AlarmRecurringPageBinding;
import com.amazon.afe.app.framework.AfeApplication;
import com.amazon.afe.app.ui.MainActivity;
import com.amazon.afe.app.ui.adapters.DayOfWeekAdapter;
import com.amazon.afe.app.ui.callbackListeners.UtteranceListener;
import com.amazon.afe.app.ui.dialogHandlers.CustomAlarmDialogHandler;
import com.amazon.afe.app.ui.utteranceGenerators.alarmUtteranceGenerators.AbstractAlarmUtteranceGenerator;
import com.amazon.afe.app.ui.utteranceGenerators.alarmUtteranceGenerators.AlarmUtteranceGeneratorFactory;
import com.amazon.afe.app.util.Utils;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.HashSet;

import timber.log.Timber;

/**
 * binding.setHandler(this) gives this object to the layout as its CustomAlarmDialogHandler, whose
 * callbacks are the onCancel, onFocusChange and on...Clicked overrides below.
 */
public class CustomAlarmDialogFragment extends DialogFragment implements
        TileDialogFragment, CustomAlarmDialogHandler {
    /**
     * These keys are read from the bundle passed to newInstance and also written inside the nested
     * bundle saved under BUNDLE_KEY_CUSTOM_ALARM_DIALOG.
     */
    private static final String BUNDLE_KEY_SELECTED_TIME = "selectedTime";
    private static final String BUNDLE_KEY_HOUR = "hour";
    private static final String BUNDLE_KEY_MINUTE = "minute";
    private static final String BUNDLE_KEY_TIME_PERIOD = "timeperiod";
    private static final String BUNDLE_KEY_CUSTOM_ALARM_DIALOG = "customAlarmDialog";
    /**
     * These limit how many tapped days may stay selected; onCreateView sets maxSelection to the
     * single value, so the click listener clears earlier days before adding a new one.
     */
    private static final int MAX_SELECTION_MULTI = 7;
    private static final int MAX_SELECTION_SINGLE = 1;

    boolean circularMode;
    /**
     * A weak reference does not by itself keep the activity alive; every use below checks get()
     * for null and then skips its work.
     */
    WeakReference<Context> contextWeakReference;
    boolean use24HourSystem;
    RelativeLayout alarmRecurringLayout;
    View buttonEveryday;
    View buttonWeekday;
    RecyclerView recyclerView;
    DayOfWeekAdapter dayOfWeekAdapter;
    /**
     * Holds Calendar day constants (Calendar.SUNDAY to Calendar.SATURDAY) that the alarm repeats
     * on; only the mode setters and the grid click listener change it.
     */
    HashSet<Integer> selectedDays;
    /**
     * Set by onDoneClicked and read by getUtterance; it is null until Done is pressed.
     */
    String selectedAlarmUtterance;
    AbstractAlarmUtteranceGenerator utteranceGenerator;
    AlarmRecurringPageBinding binding;
    UtteranceListener utteranceListener;
    private AccessibilityManager accessibilityManager;
    private int[] dayIndices;
    private SpeakResourceAction announceAction;
    /**
     * The display form of the chosen time; it is localized in initLayoutWidgets and again when
     * restored, and is shown in selectedTimeText.
     */
    private String selectedTime;
    int hour;
    int minute;
    int period;
    /**
     * 0 means no repetition, 1 means weekdays and 2 means every day, the same values passed to
     * onToggleDays; it is not saved across recreation.
     */
    int recurringMode;
    int maxSelection;

    /**
     * Speaks the repeat hint prepared in onCreateView; announceAction is null until then, so an
     * earlier call does nothing.
     */
    private void announceVUI() {
        if (announceAction != null) {
            announceAction.doAction(this.getContext());
        }
    }

    private void initDayOfWeekList(final RecyclerView recyclerView,
            DayOfWeekAdapter dayOfWeekAdapter) {
        Context context = contextWeakReference.get();

        // If the context is gone, the list gets neither a layout manager nor an adapter and stays
        // empty.
        if (context != null) {
            RecyclerView.LayoutManager layoutManager;

            // Round screens use a grid whose column count comes from resources and shift every row
            // after the first.
            if (circularMode) {
                Resources resources = getResources();
                // Half the sum of two dimensions; it is used below as the sideways shift for items
                // beyond the first row.
                final int offsetVertical = (resources
                        .getDimensionPixelOffset(R.dimen.day_of_week_list_offset) +
                        resources.getDimensionPixelOffset(R.dimen.layout_margin_xsmall)) / 2;

                final int offsetHorizontal = resources
                        .getDimensionPixelOffset(R.dimen.number_picker_label_bottom_margin) / 2;

                final int dayOfWeekSpan = resources.getInteger(R.integer.day_of_week_span);

                layoutManager = new GridLayoutManager(context, dayOfWeekSpan);
                recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                    @Override
                    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                            RecyclerView.State state) {
                        // A position greater than span - 1 means the item is in the second row or
                        // later; for example, if the span were 4, positions 4 to 6 would get the
                        // shift.
                        if (((RecyclerView.LayoutParams) view.getLayoutParams())
                                .getViewLayoutPosition() > dayOfWeekSpan - 1) {
                            // A positive left offset with an equal negative right offset moves the
                            // item right by offsetVertical without changing its width; top and
                            // bottom each get offsetHorizontal.
                            outRect.set(offsetVertical, offsetHorizontal, -offsetVertical,
                                    offsetHorizontal);
                        } else {
                            outRect.set(0, offsetHorizontal, 0, offsetHorizontal);
                        }
                    }
                });
            } else {
                layoutManager = new GridLayoutManager(context, context.getResources().getInteger(
                        R.integer.grid_span_default_density));
            }
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(dayOfWeekAdapter);
        }
    }

    /**
     * Caches views from the binding so the mode setters can reach them; it must run after
     * inflation and before any mode setter.
     */
    private void initLayoutWidgets() {
        buttonEveryday = binding.alarmRecurringEveryday;
        buttonWeekday = binding.alarmRecurringEveryWeekday;
        recyclerView = binding.dayOfWeekList;
        alarmRecurringLayout = binding.alarmRecurringLayout;

        // At this point selectedTime comes from newInstance; the localized form replaces the
        // stored one, so later saves store the localized text.
        selectedTime = Utils.localizeNumericString(selectedTime);
        binding.selectedTimeText.setText(selectedTime);
    }

    /**
     * A key missing from state leaves its field at the Java default: null for selectedTime and 0
     * for hour, minute and period. state must not be null. A dialog rebuilt by the framework skips
     * this method and takes its context from getActivity in onCreateView.
     */
    public static CustomAlarmDialogFragment newInstance(Context context, Bundle state) {
        CustomAlarmDialogFragment dialog = new CustomAlarmDialogFragment();
        dialog.contextWeakReference = new WeakReference<>(context);

        if (state.containsKey(BUNDLE_KEY_SELECTED_TIME)) {
            dialog.selectedTime = state.getString(BUNDLE_KEY_SELECTED_TIME);
        }
        if (state.containsKey(BUNDLE_KEY_HOUR)) {
            dialog.hour = state.getInt(BUNDLE_KEY_HOUR);
        }
        if (state.containsKey(BUNDLE_KEY_MINUTE)) {
            dialog.minute = state.getInt(BUNDLE_KEY_MINUTE);
        }
        if (state.containsKey(BUNDLE_KEY_TIME_PERIOD)) {
            dialog.period = state.getInt(BUNDLE_KEY_TIME_PERIOD);
        }
        return dialog;
    }

    /**
     * Marks the view important for accessibility 500 ms later rather than at once; onCreateView
     * uses this on the back chevron when accessibility is enabled.
     */
    private void resetAccessibilityImportance(final View view) {
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            }
        }, 500);
    }

    /**
     * With a hardware keyboard, the back chevron, the title and the time text get the
     * selector_menu_item drawable; otherwise their backgrounds are cleared. Called from
     * onCreateView and on configuration changes.
     */
    private void setLayoutBackgrounds(boolean hardKeyboardAvailable) {
        Context context = contextWeakReference.get();

        if (context != null) {
            if (hardKeyboardAvailable) {
                binding.dialogTitleBar.backChevron.setBackground(context.getDrawable(R.drawable.selector_menu_item));
                binding.dialogTitleBar.dialogTitle.setBackground(context.getDrawable(R.drawable.selector_menu_item));
                binding.selectedTimeText.setBackground(context.getDrawable(R.drawable.selector_menu_item));
            } else {
                binding.dialogTitleBar.backChevron.setBackground(null);
                binding.dialogTitleBar.dialogTitle.setBackground(null);
                binding.selectedTimeText.setBackground(null);
            }
        } else {
            Timber.e("context is null");
        }
    }

    /**
     * Clears both buttons, the layout's children, the adapter's toggles and selectedDays; the grid
     * click listener calls this before it adds the tapped day.
     */
    private void setToDefaultMode() {
        buttonWeekday.setSelected(false);
        buttonEveryday.setSelected(false);
        // Passes setSelected(false) on to every child of the layout.
        alarmRecurringLayout.dispatchSetSelected(false);
        dayOfWeekAdapter.onToggleDays(0);
        selectedDays.clear();
        recurringMode = 0;
    }

    /**
     * Reuses setToWeekdayMode to clear the set and fill Monday to Friday, then flips the buttons
     * and adds Saturday and Sunday. selectedDays ends with all seven days and recurringMode is 2.
     * Calling the weekday setter after the adds would clear the weekend.
     */
    private void setToEverydayMode() {
        setToWeekdayMode();
        buttonWeekday.setSelected(false);
        buttonEveryday.setSelected(true);
        dayOfWeekAdapter.onToggleDays(2);
        selectedDays.add(Calendar.SATURDAY);
        selectedDays.add(Calendar.SUNDAY);
        recurringMode = 2;
    }

    private void setToWeekdayMode() {
        buttonWeekday.setSelected(true);
        buttonEveryday.setSelected(false);
        dayOfWeekAdapter.onToggleDays(1);
        selectedDays.clear();
        selectedDays.add(Calendar.MONDAY);
        selectedDays.add(Calendar.TUESDAY);
        selectedDays.add(Calendar.WEDNESDAY);
        selectedDays.add(Calendar.THURSDAY);
        selectedDays.add(Calendar.FRIDAY);
        recurringMode = 1;
    }

    /**
     * Returns the seven Calendar day constants in display order, starting at the locale's first
     * day of the week. The == 7 branch keeps Saturday as 7 instead of 7 % 7 = 0, and later values
     * wrap with % 7. For example, a first day of Monday (2) gives 2, 3, 4, 5, 6, 7 and then 8 % 7
     * = 1, that is Monday to Sunday; Sunday (1) gives 1 to 7. currentDate never goes past 13, so 0
     * never appears.
     */
    public int[] getDayIndices() {
        int[] dayIndices = new int[7];
        //Need this in order to compensate for non-default First Days of Week
        int currentDate = Calendar.getInstance().getFirstDayOfWeek();

        for (int i =0; i < 7; i++) {
            if (currentDate == 7) {
                dayIndices[i] = currentDate;
                ++currentDate;
            } else {
                dayIndices[i] = currentDate % 7;
                ++currentDate;
            }
        }
        return dayIndices;
    }

    /**
     * Formats the stored utterance into R.string.afe_alarm_utterance_prefix; before Done is
     * pressed the argument is null.
     */
    @Override
    public String getUtterance() {
        return getString(R.string.afe_alarm_utterance_prefix, selectedAlarmUtterance);
    }

    @Override
    public void initialize(UtteranceListener listener) {
        this.utteranceListener = listener;
    }

    @Override
    public void onActivityCreated(Bundle state) {
        super.onActivityCreated(state);
        Utils.enter();
        if (state != null && state.containsKey(BUNDLE_KEY_CUSTOM_ALARM_DIALOG)) {
            Bundle customAlarmDialogState = state.getBundle(BUNDLE_KEY_CUSTOM_ALARM_DIALOG);
            if (customAlarmDialogState != null) {
                if (customAlarmDialogState.containsKey(BUNDLE_KEY_SELECTED_TIME)) {
                    selectedTime = customAlarmDialogState.getString(BUNDLE_KEY_SELECTED_TIME);

                    selectedTime = Utils.localizeNumericString(selectedTime);

                    // binding is null when onCreateView found no context.
                    if (binding != null) {
                        binding.selectedTimeText.setText(selectedTime);
                        // The content description is rebuilt because it embeds the displayed time
                        // text.
                        binding.selectedTimeText.setContentDescription(getResources()
                                .getString(R.string.content_description_selected_time,
                                        binding.selectedTimeText.getText()));
                    }
                }
                if (customAlarmDialogState.containsKey(BUNDLE_KEY_HOUR)) {
                    hour = customAlarmDialogState.getInt(BUNDLE_KEY_HOUR);
                }
                if (customAlarmDialogState.containsKey(BUNDLE_KEY_MINUTE)) {
                    minute = customAlarmDialogState.getInt(BUNDLE_KEY_MINUTE);
                }
                if (customAlarmDialogState.containsKey(BUNDLE_KEY_TIME_PERIOD)) {
                    period = customAlarmDialogState.getInt(BUNDLE_KEY_TIME_PERIOD);
                }
            }
        }
        Utils.leave();
    }

    @Override
    public void onCancel() {
        if (utteranceListener != null) {
            utteranceListener.onUtteranceCancelled("customAlarm");
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // HARDKEYBOARDHIDDEN_NO means a hardware keyboard is exposed right now; onCreateView
        // instead tests whether the device reports any keys at all.
        setLayoutBackgrounds(newConfig.hardKeyboardHidden ==
                Configuration.HARDKEYBOARDHIDDEN_NO);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Holo_NoActionBar_Fullscreen);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        Utils.enter();
        Context context = null;
        // A fragment recreated by the framework did not pass through newInstance, so its reference
        // is built from the hosting activity.
        if (contextWeakReference != null) {
            context = contextWeakReference.get();
        } else {
            contextWeakReference = new WeakReference<>(getActivity());
            context = contextWeakReference.get();
        }

        View rootView = null;

        if (context != null) {
            // Inflated without a parent; the DialogFragment places the returned root in its
            // dialog.
            binding = DataBindingUtil.inflate(LayoutInflater.from(context),
                    R.layout.alarm_recurring_page, null, false);

            binding.setHandler(this);
            // This must come before the content description below, which embeds the time text set
            // there, and before the mode setters, which use the cached views.
            initLayoutWidgets();
            maxSelection = MAX_SELECTION_SINGLE;
            selectedDays = new HashSet<>();
            use24HourSystem = android.text.format.DateFormat
                    .is24HourFormat(context);
            circularMode = context.getResources().getBoolean(R.bool.circular_mode);

            utteranceGenerator = AlarmUtteranceGeneratorFactory.getAlarmUtteranceGenerator(context);

            binding.dialogTitleBar.dialogTitle.setText(getResources().
                    getString(R.string.alarm_title_text));
            binding.selectedTimeText.setContentDescription(getResources()
                    .getString(R.string.content_description_selected_time,
                            binding.selectedTimeText.getText()));

            // requestWindowFeature has to run before the dialog's content view is set, which
            // DialogFragment does after onCreateView returns.
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

            if (circularMode) {
                binding.dialogTitleBar.dialogTitle.setText(getResources().
                        getString(R.string.alarm_repeat_hint));
            } else {
                binding.dialogTitleBar.dialogTitle.setText(getResources().
                        getString(R.string.repeat_alarm_title));
            }
            // The adapter gets the same locale-dependent day order that getDayIndices computes.
            dayIndices = getDayIndices();
            // Because maxSelection is MAX_SELECTION_SINGLE, each tap first resets to no
            // repetition, which leaves only the tapped day in selectedDays with recurringMode 0.
            dayOfWeekAdapter = new DayOfWeekAdapter(new DayOfWeekAdapter.ClickListener() {
                @Override
                public void onClick(Object dayOfWeekIndex) {
                    if (maxSelection == MAX_SELECTION_SINGLE) {
                        setToDefaultMode();
                    }
                    selectedDays.add((Integer) dayOfWeekIndex);
                }
            });
            dayOfWeekAdapter.setDayOfWeekIndices(dayIndices);
            initDayOfWeekList(recyclerView, dayOfWeekAdapter);

            // 1 = weekdays, 2 = every day, anything else = no repetition
            switch (recurringMode) {
                case 2:
                    setToEverydayMode();
                    break;
                case 1:
                    setToWeekdayMode();
                    break;
                // A new fragment has recurringMode 0 unless it was set before showing, so this
                // branch usually runs, and it also sets up a recreated dialog.
                default:
                    setToDefaultMode();
                    break;
            }

            accessibilityManager = (AccessibilityManager)
                    context.getSystemService(Context.ACCESSIBILITY_SERVICE);
            // The cast requires the context to be a MainActivity; any other host throws
            // ClassCastException here.
            MainActivity mainActivity = (MainActivity) context;
            announceAction = mainActivity.getSpeakResourceActionFactory()
                    .create(R.raw.alarm_repeat_hint, R.string.alarm_repeat_hint);
            // Without accessibility services, the hint is spoken through announceAction, on round
            // screens only; with them, the back chevron's accessibility importance is restored
            // after a delay instead.
            if (!accessibilityManager.isEnabled()) {
                if (circularMode) {
                    announceVUI();
                }
            } else {
                resetAccessibilityImportance(binding.dialogTitleBar.backChevron);
            }
            // KEYBOARD_NOKEYS means the device reports no physical keys; any other value turns on
            // the selector backgrounds.
            setLayoutBackgrounds(getResources().getConfiguration().keyboard
                    != Configuration.KEYBOARD_NOKEYS);

            rootView = binding.getRoot();
        } else {
            Timber.e("context is null");
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Context context = contextWeakReference.get();

        if (context != null) {
            // Hands the destroyed fragment to the application's ref watcher, which flags it if it
            // is not garbage collected.
            AfeApplication.getRefWatcher(context).watch(this);
        } else {
            Timber.e("context is null");
        }
    }

    @Override
    public void onDoneClicked() {
        // Checking the listener here also covers onSetUtterance, which calls the listener without
        // a check.
        if (utteranceListener != null) {
            // selectedDays is empty when recurringMode is 0 and no day was tapped; the generator
            // receives it as it is.
            selectedAlarmUtterance = utteranceGenerator.getRepeatAlarmUtterance(
                    hour, minute, period, use24HourSystem, recurringMode, selectedDays);
            onSetUtterance();
        }
    }

    @Override
    public void onEverydayClicked() {
        Context context = contextWeakReference.get();

        if (context != null) {
            // The button works as a toggle, so a second tap returns to no repetition; the spoken
            // text wraps the button's content description in the selected or deselected string.
            if (buttonEveryday.isSelected()) {
                buttonEveryday.announceForAccessibility(context.getResources().
                        getString(R.string.content_description_deselected,
                        buttonEveryday.getContentDescription()));
                setToDefaultMode();
            } else {
                buttonEveryday.announceForAccessibility(context.getResources().
                        getString(R.string.content_description_selected,
                        buttonEveryday.getContentDescription()));
                setToEverydayMode();
            }
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Focus is shown as the pressed state only when physical keys exist, so key navigation
        // highlights the focused view.
        if (getResources().getConfiguration().keyboard != Configuration.KEYBOARD_NOKEYS) {
            v.setPressed(hasFocus);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle state) {
        super.onSaveInstanceState(state);
        Utils.enter();
        Bundle customAlarmDialogBundle = new Bundle();
        customAlarmDialogBundle.putString(BUNDLE_KEY_SELECTED_TIME, selectedTime);
        customAlarmDialogBundle.putInt(BUNDLE_KEY_HOUR, hour);
        customAlarmDialogBundle.putInt(BUNDLE_KEY_MINUTE, minute);
        customAlarmDialogBundle.putInt(BUNDLE_KEY_TIME_PERIOD, period);

        state.putBundle(BUNDLE_KEY_CUSTOM_ALARM_DIALOG, customAlarmDialogBundle);
        Utils.leave();
    }

    @Override
    public void onSetUtterance() {
        // Sends getUtterance's prefixed text to the listener with the "customAlarm" tag.
        utteranceListener.onUtteranceSet(getUtterance(), "customAlarm");
    }

    @Override
    public void onShow(FragmentManager fragmentManager, String tag) {
        show(fragmentManager, tag);
    }

    @Override
    public void onWeekdayClicked() {
        Context context = contextWeakReference.get();

        if (context != null) {
            if (buttonWeekday.isSelected()) {
                buttonWeekday.announceForAccessibility(context.getResources().
                        getString(R.string.content_description_deselected,
                        buttonWeekday.getContentDescription()));
                setToDefaultMode();
            } else {
                buttonWeekday.announceForAccessibility(context.getResources().
                        getString(R.string.content_description_selected,
                        buttonWeekday.getContentDescription()));
                setToWeekdayMode();
            }
        }
    }
}
