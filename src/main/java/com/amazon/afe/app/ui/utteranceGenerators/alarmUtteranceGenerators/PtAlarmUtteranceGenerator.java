/*
 * Builds Brazilian Portuguese alarm and recurring-alarm utterances from the inherited context's
 * string resources. getDefaultAlarmUtterance turns a 12- or 24-hour time into a spoken hour from 1
 * to 12 and an am or pm word, then fills a template with or without minutes. getRecurringUtterance
 * picks a template by repeat type. Both return null when the context is null.
 */
package com.amazon.afe.app.ui.utteranceGenerators.alarmUtteranceGenerators;

import android.content.Context;

import com.amazon.afe.app.R;
import com.amazon.afe.app.util.Utils;

public class PtAlarmUtteranceGenerator extends AbstractAlarmUtteranceGenerator {
    /**
     * This class is the PT specific overrides for the Alexa alarm utterance generator.
     *
     * @param context the current activity context
     */
    public PtAlarmUtteranceGenerator(final Context context) {
        super(context);
    }

    /**
     * Hour 1 gets its own resource and every other hour goes through
     * Utils.convertNumberToUtteranceString. This includes 13 in 24-hour form, because 13 is
     * reduced to 1 first.
     */
    private String getConvertedPTHour(int hour) {
        if (hour == 1) {
            return context.getResources().getString(R.string.alarm_utterance_one_pt_BR);
        }
        return Utils.convertNumberToUtteranceString(hour);
    }

    @Override
    public String getDefaultAlarmUtterance(int hour, int min, int amPmOffset, boolean is24HourFormat) {
        String convertedHour;
        String pm;
        if (context == null) {
            return null;
        } else if (!is24HourFormat) {
            // In 12-hour form only 12:00 with amPmOffset 0 is midnight. 12:30 with offset 0 falls
            // through and is spoken as 12 with the am word.
            if (hour == 12 && min == 0 && amPmOffset == 0) {
                return context.getResources().getString(R.string.alarm_utterance_midnight_pt_BR);
            }

            convertedHour = getConvertedPTHour(hour);

            if (amPmOffset == 1) {
                pm = context.getResources().getString(R.string.time_period_utterance_pm_pt_BR);
            } else {
                pm = context.getResources().getString(R.string.time_period_utterance_am_pt_BR);
            }
        } else {
            if (hour == 0 && min == 0) {
                return context.getResources().getString(R.string.alarm_utterance_midnight_pt_BR);
            }

            // Maps 24-hour values to 1–12: 15 becomes 3 with pm, 12 stays 12 with pm, 0 becomes 12
            // with am, and 1–11 keep am.
            if (hour > 12) {
                convertedHour = getConvertedPTHour(hour - 12);
                pm = context.getResources().getString(R.string.time_period_utterance_pm_pt_BR);
            } else if (hour == 12) {
                convertedHour = getConvertedPTHour(hour);
                pm = context.getResources().getString(R.string.time_period_utterance_pm_pt_BR);
            } else if (hour == 0) {
                convertedHour = getConvertedPTHour(hour + 12);
                pm = context.getResources().getString(R.string.time_period_utterance_am_pt_BR);
            } else {
                convertedHour = getConvertedPTHour(hour);
                pm = context.getResources().getString(R.string.time_period_utterance_am_pt_BR);
            }
        }

        // Whole hours use the template without minutes. Any other minute is converted and passed
        // between the hour and the period.
        if (min == 0) {
            return context.getResources().getString(R.string.alarm_utterance_no_minutes_pt_BR, convertedHour,
                    pm);
        }

        String minute = Utils.convertNumberToUtteranceString(min);
        return context.getResources().getString(R.string.alarm_sending_utterance, convertedHour, minute, pm);
    }

    @Override
    public String getRecurringUtterance(String days, String hour, int repeatsType) {
        if (context == null) {
            return null;
        }
        // Types 1 and 2 fill their templates with days only, so hour is used only by the default
        // template, whose hyphens are then turned into spaces.
        switch (repeatsType) {
            case 1:
                return context.getResources().getString(R.string.weekday_recurring_utterance_pt_BR, days);
            case 2:
                return context.getResources().getString(R.string.everyday_recurring_utterance_pt_BR, days);
            default:
                return context.getString(R.string.alarm_recurring_utterance_pt_BR, days, hour).replace('-', ' ');
        }
    }
}
