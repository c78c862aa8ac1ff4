/*
 * Builds German alarm phrases by turning a 12-hour input into a 24-hour-style hour, adding a
 * morning or afternoon phrase only for some hours, and choosing between a template with minutes
 * and one without. Recurring alarms use their own templates for weekdays and for every day, and
 * otherwise a template filled with the trimmed day list.
 */
package com.amazon.afe.app.ui.utteranceGenerators.alarmUtteranceGenerators;

import android.content.Context;

import com.amazon.afe.app.R;
import com.amazon.afe.app.util.Utils;

/**
 * Alarm utterance generator class for German language.
 *
 */
public class DeAlarmUtteranceGenerator extends AbstractAlarmUtteranceGenerator {

    public DeAlarmUtteranceGenerator(final Context context) {
        super(context);
    }

    @Override
    public String getDefaultAlarmUtterance(final int hour, final int minute, final int timePeriodIndex,
                                           final boolean is24HourFormat) {

        if (context != null) {
            int alarmHour;
            String alarmHourUtterance;
            String alarmMinuteUtterance;
            String alarmTimePeriod = "";
            // In 12-hour mode, 12 AM is spoken as zero with no period, and 1–11 AM keep their
            // value plus the morning phrase. 1–11 PM become 13–23 with no period, so 3 PM is
            // spoken as fifteen, and 12 PM stays twelve with the afternoon phrase.
            if (!is24HourFormat) {
                if (timePeriodIndex == 0) {
                    if (hour == 12) {
                        alarmHour = hour;
                        alarmHourUtterance = Utils.convertNumberToUtteranceString(0);
                    } else {
                        alarmHour = hour;
                        alarmHourUtterance = Utils.convertNumberToUtteranceString(alarmHour);
                        alarmTimePeriod = context.getResources().getString(R.string.DE_morning_time_period);
                    }
                    alarmMinuteUtterance = Utils.convertNumberToUtteranceString(minute);
                } else {
                    if (hour < 12) {
                        alarmHour = hour + 12;
                    } else {
                        alarmHour = hour;
                        alarmTimePeriod = context.getResources().getString(R.string.DE_afternoon_time_period);
                    }
                    alarmHourUtterance = Utils.convertNumberToUtteranceString(alarmHour);
                    alarmMinuteUtterance = Utils.convertNumberToUtteranceString(minute);
                }
            } else {
                // In 24-hour mode the hour is spoken as given; only 12 gets the afternoon phrase
                // and 1–11 the morning phrase, while 0 and 13–23 get none.
                alarmHour = hour;
                alarmHourUtterance = Utils.convertNumberToUtteranceString(hour);
                alarmMinuteUtterance = Utils.convertNumberToUtteranceString(minute);
                if (hour == 12) {
                    alarmTimePeriod = context.getResources().getString(R.string.DE_afternoon_time_period);
                } else if (hour < 12 && hour > 0) {
                    alarmTimePeriod = context.getResources().getString(R.string.DE_morning_time_period);
                }
            }
            // alarmHour is still 12 after the 12 AM case, so this special word applies only to 1
            // AM or to hour 1 in 24-hour mode.
            if (alarmHour == 1) {
                alarmHourUtterance = context.getResources().getString(R.string.DE_one);
            }
            // trim removes whitespace left at the ends when the period phrase is empty.
            if (minute == 0) {
                return context.getResources().getString(R.string.alarm_utterance_without_minute, alarmHourUtterance, alarmTimePeriod).trim();
            } else {
                return context.getResources().getString(R.string.alarm_utterance, alarmHourUtterance, alarmMinuteUtterance, alarmTimePeriod).trim();
            }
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
                    result = context.getResources().getString(R.string.DE_weekday_recurring_utterance,
                                                              selectedAlarmUtterance);
                    break;
                case 2:
                    result = context.getResources().getString(R.string.DE_everyday_recurring_utterance,
                                                              selectedAlarmUtterance);
                    break;
                // recurrenceType 0, the selected-days case in the base class, lands here with the
                // joined day names.
                default: {
                    String days = recurringText.trim();
                    result = context.getString(R.string.alarm_recurring_utterance_DE,
                                                selectedAlarmUtterance,
                                                days);
                }

            }
            return result;
        }
        return null;
    }
}
