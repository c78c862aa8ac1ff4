/*
 * Builds Japanese alarm phrases from templates that take the period word before the hour, with a
 * separate template when the minute is 0. Recurring alarms use fixed templates for weekdays and
 * every day. For a day list, the template receives the days before the time, and a suffix is then
 * rewritten across the whole result.
 */
package com.amazon.afe.app.ui.utteranceGenerators.alarmUtteranceGenerators;

import android.content.Context;

import com.amazon.afe.app.R;
import com.amazon.afe.app.util.Utils;

import java.text.DateFormatSymbols;

/**
 * Alarm utterance generator class for Japanese language.
 *
 */
public class JaAlarmUtteranceGenerator extends AbstractAlarmUtteranceGenerator {


    public JaAlarmUtteranceGenerator(final Context context) {
        super(context);
    }

    @Override
    public String getDefaultAlarmUtterance(final int hour, final int minute, final int timePeriodIndex,
                                           final boolean is24HourFormat) {
        String hoursUtterance;
        String minutesUtterance;
        String timePeriod;

        if (context != null) {
            int hourValue = hour;

            if (is24HourFormat) {
                // 24-hour mode takes the AM/PM words from the default locale's DateFormatSymbols,
                // index 0 for AM and 1 for PM, instead of the string resources used in 12-hour
                // mode.
                String[] timePeriodStringList = DateFormatSymbols.getInstance().getAmPmStrings();

                // Hours 12–23 lose 12 and take the PM word, so 12 becomes 0 and 15 becomes 3; 0–11
                // are spoken as given with the AM word.
                if (hour > 11) {
                    timePeriod = timePeriodStringList[1];
                    hourValue -= 12;
                } else {
                    timePeriod = timePeriodStringList[0];
                }
            } else {
                // 12-hour input keeps its hour and uses the resource period word for the index.
                timePeriod = timePeriodUtterance[timePeriodIndex];
            }
            hoursUtterance = Utils.convertNumberToUtteranceString(hourValue);
            minutesUtterance = Utils.convertNumberToUtteranceString(minute);

            if (minute == 0) {
                return context.getResources().getString(R.string.JA_alarm_utterance_no_minutes,
                        timePeriod, hoursUtterance);
            }
            return context.getResources().getString(R.string.JA_alarm_utterance,
                    timePeriod, hoursUtterance, minutesUtterance);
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
                    result = context.getResources().getString(R.string.JA_weekday_recurring_utterance,
                                                              selectedAlarmUtterance);
                    break;
                case 2:
                    result = context.getResources().getString(R.string.JA_everyday_recurring_utterance,
                                                              selectedAlarmUtterance);
                    break;
                // Type 0 reaches here. The replacement also changes any matching text inside the
                // alarm phrase, not only in the day list.
                default:
                    // turns the day name suffix "曜日" into "曜に"
                    result = context.getResources().getString(R.string.JA_single_day_recurring_utterance,
                            recurringText, selectedAlarmUtterance).replace("曜日", "曜に");
            }
            return result;
        }
        return null;
    }
}
