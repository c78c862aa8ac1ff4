/*
 * Builds French alarm phrases by converting the input to a 0–23 hour and speaking it in one of
 * five forms. Midnight and noon get their own words with no label, hour one gets a special word,
 * and the rest are numbers with an hours label. Only hours 1–11 carry the morning period;
 * afternoon hours are spoken as 13–23 with no period. All pieces go into a single four-slot
 * template, with empty strings where a part does not apply. Recurring alarms use fixed templates
 * for weekdays and every day, and the shared template otherwise.
 */
package com.amazon.afe.app.ui.utteranceGenerators.alarmUtteranceGenerators;

import android.content.Context;

import com.amazon.afe.app.R;
import com.amazon.afe.app.util.Utils;

/**
 * Alarm utterance generator class for French language.
 *
 */
public class FrAlarmUtteranceGenerator extends AbstractAlarmUtteranceGenerator {

    public FrAlarmUtteranceGenerator(final Context context) {
        super(context);
    }

    @Override
    public String getDefaultAlarmUtterance(final int hour, final int minute, final int timePeriodIndex,
                                           final boolean is24HourFormat) {
        String hoursUtterance;
        String hoursLabel;
        String minutesUtterance;
        // Stays empty for midnight, noon and hours 13–23, because only the morning branches set
        // it.
        String timePeriod = "";
        if (context != null) {
            int hourValue = hour;

            if (!is24HourFormat) {
                // 12-hour input is mapped to 0–23: 12 AM becomes 0, 12 PM stays 12 and 1–11 PM
                // gain 12. So 7 PM becomes 19, spoken with the hours label and no period. 24-hour
                // input is used as given.
                if (timePeriodIndex == 1) { // Displayed time period is PM
                    if (hour == 12)
                        hourValue = hour;
                    else
                        hourValue = hour + 12;
                } else {
                    if (hour == 12)
                        hourValue = 0;
                }
            }

            if (hourValue > 12) {
                hoursUtterance = Utils.convertNumberToUtteranceString(hourValue);
                hoursLabel = context.getResources().getString(R.string.FR_hours);
            } else if (hourValue == 12) {
                hoursUtterance = context.getResources().getString(R.string.FR_noon);
                hoursLabel = "";
            } else if (hourValue == 1) {
                timePeriod = context.getResources().getString(R.string.FR_alarm_morning);
                hoursUtterance = context.getResources().getString(R.string.FR_one);
                hoursLabel = context.getResources().getString(R.string.FR_hour_one);
            } else if (hourValue == 0) {
                hoursUtterance = context.getResources().getString(R.string.FR_midnight);
                hoursLabel = "";
            } else {
                timePeriod = context.getResources().getString(R.string.FR_alarm_morning);
                hoursUtterance = Utils.convertNumberToUtteranceString(hourValue);
                hoursLabel = context.getResources().getString(R.string.FR_hours);
            }

            // A minute of 0 leaves the minute slot empty instead of spelling out zero.
            if (minute == 0) {
                minutesUtterance = "";
            } else {
                minutesUtterance = Utils.convertNumberToUtteranceString(minute);
            }

            return context.getResources().getString(R.string.FR_alarm_utterance,
                                                        hoursUtterance,
                                                        hoursLabel,
                                                        minutesUtterance,
                                                        timePeriod);
        }
        return null;
    }

    @Override
    public String getRecurringUtterance(final String selectedAlarmUtterance, final String recurringText,
                                        final int recurrenceType) {
        String result;
        if (context != null) {
            // 1: weekdays, 2: every day, anything else: selected days
            switch (recurrenceType) {
                case 1:
                    result = context.getResources().getString(R.string.FR_weekday_recurring_utterance,
                                                              selectedAlarmUtterance);
                    break;
                case 2:
                    result = context.getResources().getString(R.string.FR_everyday_recurring_utterance,
                                                              selectedAlarmUtterance);
                    break;
                // Type 0, selected days, reaches here with the joined day names.
                default:
                    result = context.getString(R.string.alarm_recurring_utterance,
                                           selectedAlarmUtterance,
                                           recurringText);

            }
            return result;
        }
        return null;
    }
}
