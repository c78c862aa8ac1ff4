/*
 * Builds Hindi alarm phrases with the same hour and period logic as the English generator, but
 * with Hindi AM/PM words and its own recurring templates for weekdays, every day and selected
 * days. The constructor replaces the AM/PM words and weekday names that the base constructor
 * loaded, so it must run after super. The base class then builds the selected-days text from these
 * replaced names.
 */
package com.amazon.afe.app.ui.utteranceGenerators.alarmUtteranceGenerators;

import android.content.Context;

import com.amazon.afe.app.R;
import com.amazon.afe.app.util.Utils;

import java.text.DateFormatSymbols;
import java.util.Locale;

/**
 * Alarm utterance generator class for Hindi language.
 *
 */
public class HiAlarmUtteranceGenerator extends AbstractAlarmUtteranceGenerator {
    public HiAlarmUtteranceGenerator(final Context context) {
        super(context);
        timePeriodUtterance[0] = context.getResources().getString(R.string.time_period_utterance_am_HI);
        timePeriodUtterance[1] = context.getResources().getString(R.string.time_period_utterance_pm_HI);

        // Weekday names come from the fixed en/UK locale instead of the default one, so the day
        // list in the recurring phrase is the same whatever the device locale.
        fullDayTexts = DateFormatSymbols.getInstance(new Locale("en", "UK")).getWeekdays();
    }

    @Override
    public String getDefaultAlarmUtterance(final int hour, final int minute, final int timePeriodIndex,
                                           final boolean is24HourFormat) {
        if (context != null) {
            String hoursUtterance;
            String minutesUtterance;
            String selectedTimePeriod;

            // 12-hour input is spoken as given, with the Hindi period word for the index.
            if (!is24HourFormat) {
                hoursUtterance = Utils.convertNumberToUtteranceString(hour);
                minutesUtterance = Utils.convertNumberToUtteranceString(minute);
                selectedTimePeriod = timePeriodUtterance[timePeriodIndex];
            } else {

                // 24-hour input is mapped to the 12-hour clock: 0 becomes 12 with the AM word,
                // 1–11 keep the AM word, 12 uses the PM word, and 13–23 lose 12 and use the PM
                // word. So 21 is spoken as nine.
                if (hour > 12) {
                    hoursUtterance = Utils.convertNumberToUtteranceString(hour - 12);
                    selectedTimePeriod = context.getResources().getString(R.string.time_period_utterance_pm_HI);
                } else if (hour == 12) {
                    hoursUtterance = Utils.convertNumberToUtteranceString(hour);
                    selectedTimePeriod = context.getResources().getString(R.string.time_period_utterance_pm_HI);
                } else if (hour == 0) {
                    hoursUtterance = Utils.convertNumberToUtteranceString(hour + 12);
                    selectedTimePeriod = context.getResources().getString(R.string.time_period_utterance_am_HI);
                } else {
                    hoursUtterance = Utils.convertNumberToUtteranceString(hour);
                    selectedTimePeriod = context.getResources().getString(R.string.time_period_utterance_am_HI);
                }

                minutesUtterance = Utils.convertNumberToUtteranceString(minute);
            }

            // The shared alarm_sending_utterance template receives hours, minutes and period in
            // the same order as in the English generator.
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
            String result;
            // 1: weekdays, 2: every day, anything else: selected days
            switch (recurrenceType) {
                case 1:
                    result = context.getResources().getString(R.string.HI_weekday_recurring_utterance,
                                                              selectedAlarmUtterance);
                    break;
                case 2:
                    result = context.getResources().getString(R.string.HI_everyday_recurring_utterance,
                                                              selectedAlarmUtterance);
                    break;
                // Type 0, the selected-days case, reaches here with the English weekday names
                // joined by spaces.
                default:
                    result = context.getString(R.string.alarm_recurring_utterance_HI,
                                                              selectedAlarmUtterance,
                                                              recurringText);
            }
            return result;
        }
        return null;
    }
}
