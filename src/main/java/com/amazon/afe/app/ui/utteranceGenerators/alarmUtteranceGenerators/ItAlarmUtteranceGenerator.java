/*
 * Builds Italian alarm phrases by choosing a morning or afternoon word, changing only the midnight
 * hours, and filling a template with or without minutes. It then replaces every é in the result
 * with a plain e. Recurring alarms use fixed templates for weekdays and every day, and the shared
 * template otherwise.
 */
package com.amazon.afe.app.ui.utteranceGenerators.alarmUtteranceGenerators;

import android.content.Context;

import com.amazon.afe.app.R;
import com.amazon.afe.app.util.Utils;

/**
 * Alarm utterance generator class for Italian language.
 *
 */
public class ItAlarmUtteranceGenerator extends AbstractAlarmUtteranceGenerator {

    public ItAlarmUtteranceGenerator(final Context context) {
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

            // In 24-hour mode the hour is spoken as given except 0, which becomes 12 with the
            // morning word. 12–23 get the afternoon word, so 15:00 is spoken as fifteen.
            if (is24HourFormat) {
                if (hourValue > 11) {
                    timePeriod = context.getResources().getString(R.string.IT_alarm_afternoon);
                } else if (hourValue == 0){
                    hourValue += 12;
                    timePeriod = context.getResources().getString(R.string.IT_alarm_morning);
                } else {
                    timePeriod = context.getResources().getString(R.string.IT_alarm_morning);
                }
            } else {
                // In 12-hour mode the hour is kept except for 12 AM, which becomes 0; the period
                // word follows the index.
                timePeriod = (timePeriodIndex == 0) ?
                        context.getResources().getString(R.string.IT_alarm_morning) :
                        context.getResources().getString(R.string.IT_alarm_afternoon);
                if (hourValue == 12 && timePeriodIndex == 0) {
                    hourValue = 0;
                }
            }

            // the hour one has its own wording
            if (hourValue == 1) {
                hoursUtterance = context.getResources().getString(R.string.IT_hour_one);
            } else {
                hoursUtterance = Utils.convertNumberToUtteranceString(hourValue);
            }
            // The minute words are built even for 0, but the zero-minute template takes only the
            // hour and period words.
            minutesUtterance = Utils.convertNumberToUtteranceString(minute);

            String text;
            if (minute == 0) {
                text = context.getResources().getString(R.string.IT_alarm_zero_min_utterance,
                        hoursUtterance, timePeriod);
            } else {
                text = context.getResources().getString(R.string.IT_alarm_utterance,
                        hoursUtterance, minutesUtterance, timePeriod);
            }
            // The replacement covers the whole text, including the template words and the
            // spelled-out numbers.
            return text.replace('é','e');
        }
        return null;
    }

    @Override
    public String getRecurringUtterance(final String selectedAlarmUtterance, final String recurringText,
                                        final int recurrenceType) {
        if (context != null) {
            String result;
            // 1: weekdays, 2: every day, anything else: selected days
            switch (recurrenceType) {
                case 1:
                    result = context.getResources().getString(R.string.IT_weekday_recurring_utterance,
                                                              selectedAlarmUtterance);
                    break;
                case 2:
                    result = context.getResources().getString(R.string.IT_everyday_recurring_utterance,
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
