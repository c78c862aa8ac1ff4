/*
 * Builds English alarm phrases with a single template that always takes hours, minutes and an AM
 * or PM word. The recurring phrase appends the recurrence text to the time through the shared
 * template, whatever the recurrence type.
 */
package com.amazon.afe.app.ui.utteranceGenerators.alarmUtteranceGenerators;

import android.content.Context;

import com.amazon.afe.app.R;
import com.amazon.afe.app.util.Utils;

/**
 * Alarm utterance generator class for English language.
 *
 */
public class EnAlarmUtteranceGenerator extends AbstractAlarmUtteranceGenerator {

    public EnAlarmUtteranceGenerator(final Context context) {
        super(context);
    }
    @Override
    public String getDefaultAlarmUtterance(final int hour, final int minute, final int timePeriodIndex,
                                           final boolean is24HourFormat) {

        if (context != null) {
            String hoursUtterance;
            String minutesUtterance;
            String selectedTimePeriod;

            if (!is24HourFormat) {
                // 12-hour input is spoken as given, with the period word taken from the index.
                hoursUtterance = Utils.convertNumberToUtteranceString(hour);
                minutesUtterance = Utils.convertNumberToUtteranceString(minute);
                selectedTimePeriod = timePeriodUtterance[timePeriodIndex];
            } else {

                // 24-hour input is mapped to the 12-hour clock: 0 becomes 12 AM, 1–11 stay AM, 12
                // stays PM, and 13–23 lose 12 and become PM. So 18:05 is spoken as six, five, PM.
                if (hour > 12) {
                    hoursUtterance = Utils.convertNumberToUtteranceString(hour - 12);
                    selectedTimePeriod = context.getResources().getString(R.string.time_period_utterance_pm);
                } else if (hour == 12) {
                    hoursUtterance = Utils.convertNumberToUtteranceString(hour);
                    selectedTimePeriod = context.getResources().getString(R.string.time_period_utterance_pm);
                } else if (hour == 0) {
                    hoursUtterance = Utils.convertNumberToUtteranceString(hour + 12);
                    selectedTimePeriod = context.getResources().getString(R.string.time_period_utterance_am);
                } else {
                    hoursUtterance = Utils.convertNumberToUtteranceString(hour);
                    selectedTimePeriod = context.getResources().getString(R.string.time_period_utterance_am);
                }

                // The minute is always passed on, including 0, so the template always receives a
                // minute part.
                minutesUtterance = Utils.convertNumberToUtteranceString(minute);
            }

            return context.getResources().getString(R.string.alarm_sending_utterance,
                    hoursUtterance,
                    minutesUtterance,
                    selectedTimePeriod);
        }
        return null;
    }

    @Override
    public String getRecurringUtterance(final String selectedAlarmUtterance, final String recurringText,
                                        final int recurrenceType) {
        if (context != null) {
            // recurrenceType is ignored here; the base class has already turned it into weekday,
            // every-day or day-list text.
            return context.getString(R.string.alarm_recurring_utterance,
                    selectedAlarmUtterance,
                    recurringText);
        }
        return null;
    }
}
