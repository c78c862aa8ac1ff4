/*
 * Builds a spoken alarm phrase from an hour, a minute, an AM/PM index and recurrence settings,
 * leaving the wording for each locale to subclasses. getRepeatAlarmUtterance asks the subclass for
 * the bare time phrase and builds the recurrence text here. Only when that text is non-empty does
 * it pass both back to the subclass's getRecurringUtterance. The AM/PM words and weekday names are
 * loaded once in the constructor and shared with subclasses, which may overwrite them. The latest
 * result is also stored in a field, so an instance keeps state between calls.
 */
package com.amazon.afe.app.ui.utteranceGenerators.alarmUtteranceGenerators;

import android.content.Context;
import android.text.TextUtils;

import com.amazon.afe.app.R;

import java.text.DateFormatSymbols;
import java.util.Set;

/**
 * Abstract class for alarm utterance generator.
 *
 */
public abstract class AbstractAlarmUtteranceGenerator {
    protected Context context;
    /**
     * Index 0 holds the AM word and index 1 the PM word; subclasses that index it with a
     * timePeriodIndex outside 0–1 throw ArrayIndexOutOfBoundsException.
     */
    protected String[] timePeriodUtterance;
    protected String[] fullDayTexts;
    protected String selectedAlarmUtterance;

    public AbstractAlarmUtteranceGenerator(final Context context) {
        this.context = context;
        timePeriodUtterance = new String[] {context.getResources().getString(R.string.time_period_utterance_am),
                                context.getResources().getString(R.string.time_period_utterance_pm)};
        // getWeekdays is indexed by the Calendar day constants, 1 for Sunday through 7 for
        // Saturday, with an empty entry at 0. The names come from the default locale at
        // construction time.
        fullDayTexts = DateFormatSymbols.getInstance().getWeekdays();
    }

    public abstract String getDefaultAlarmUtterance(final int hour, final int minute,
                                     final int timePeriodIndex,
                                     final boolean is24HourFormat);

    protected String getOriginRecurringUtterance(final int recurrenceType, final Set<Integer> recurringDays) {
        String recurringText;

        // 0: selected days, 1: weekdays, anything else: every day
        if (recurrenceType == 0) {
            recurringText = getSelectedDaysOfWeekUtterance(recurringDays);
        }
        else if (recurrenceType == 1) {
            recurringText = context.getString(R.string.alarm_recurring_text_weekday);
        }
        else {
            recurringText = context.getString(R.string.alarm_recurring_text_day);
        }

        return recurringText;
    }

    public abstract String getRecurringUtterance(final String selectedAlarmUtterance,
                                                 final String recurringText,
                                                 final int recurrenceType);
    public String getRepeatAlarmUtterance(final int hour, final int minute,
                                          final int timePeriodIndex,
                                          final boolean is24HourFormat,
                                          final int recurrenceType,
                                          final Set<Integer> recurringDays) {

        this.selectedAlarmUtterance = getDefaultAlarmUtterance(hour, minute, timePeriodIndex, is24HourFormat);
        String recurringText = getOriginRecurringUtterance(recurrenceType, recurringDays);
        // A selected-days type with an empty set yields null here, so the bare time phrase is
        // returned unchanged.
        if (!TextUtils.isEmpty(recurringText)) {
            this.selectedAlarmUtterance = getRecurringUtterance(selectedAlarmUtterance, recurringText, recurrenceType);
        }

        return this.selectedAlarmUtterance;
    }

    /**
     * Joins the weekday names of the set's elements with single spaces, in the set's iteration
     * order. For example, days 2 and 4 iterated in that order under an English locale give "Monday
     * Wednesday". An empty set returns null, and a day above 7 or below 0 throws.
     */
    protected String getSelectedDaysOfWeekUtterance(final Set<Integer> recurringDays) {
        String selectedDaysUtterance = null;
        if (!recurringDays.isEmpty()) {
            StringBuilder recurringText = new StringBuilder();
            boolean isFirst = true;
            for (Integer day : recurringDays) {
                if (isFirst) {
                    isFirst = false;
                } else {
                    recurringText.append(" ");
                }
                recurringText.append(fullDayTexts[day]);
            }
            selectedDaysUtterance = recurringText.toString();
        }
        return selectedDaysUtterance;
    }

}
