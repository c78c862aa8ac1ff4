/*
 * Produces Arabic alarm phrases by spelling out the hour and minute with Utils, then rewriting
 * chosen number words through plain string replacement, and choosing a period word from the AM/PM
 * index. For recurring alarms it puts a prefix before each weekday name found in the recurrence
 * text, then fills the shared recurring template. The constants serve as search keys and
 * replacement text, so they must match exactly what Utils and the Arabic weekday names produce.
 */
package com.amazon.afe.app.ui.utteranceGenerators.alarmUtteranceGenerators;

import android.content.Context;

import com.amazon.afe.app.R;
import com.amazon.afe.app.util.Utils;

/**
 * Alarm utterance generator class for Arabic language.
 *
 */
public class ArAlarmUtteranceGenerator extends AbstractAlarmUtteranceGenerator{
    private static final String ARABIC_THREE = "ثلاثة";
    private static final String ARABIC_MORNING = "الصبح";
    private static final String ARABIC_EVENING = "مساء";
    private static final String ARABIC_MONDAY = "الاثنين";
    private static final String ARABIC_TUESDAY = "الثلاثاء";
    private static final String ARABIC_WEDNESDAY = "الأربعاء";
    private static final String ARABIC_THURSDAY = "الخميس";
    private static final String ARABIC_FRIDAY = "الجمعة";
    private static final String ARABIC_SATURDAY = "السبت";
    private static final String ARABIC_SUNDAY = "الأحد";

    private static final String ARABIC_AND_TEN_SHORT = "وعشر ";
    private static final String ARABIC_AND_TEN = "وعشرة ";
    private static final String ARABIC_DUAL = "إثنان";
    private static final String ARABIC_TWO = "اثنان";

    public ArAlarmUtteranceGenerator(final Context context) {
        super(context);

    }

    @Override
    public String getDefaultAlarmUtterance(final int hour, final int minute, final int timePeriodIndex,
                                           final boolean is24HourFormat) {
        if (context != null) {
            // The hour is spelled out as passed in, with no 12/24-hour conversion, so
            // is24HourFormat does not change the wording.
            String hoursUtterance = Utils.convertNumberToUtteranceString(hour);
            String minutesUtterance = "";
            // A minute of 0 leaves the minute part empty, so the result is just the hour followed
            // by the period word.
            if (minute != 0) {
                String minutesString = Utils.removeSecondSpace(Utils.convertNumberToUtteranceString(minute));
                minutesUtterance = " و" + minutesString + " دقيقة";
            }

            String selectedTimePeriod = timePeriodUtterance[timePeriodIndex];

            // Comparing the chosen text with the PM resource is the same as checking for index 1,
            // as long as the AM and PM resources differ.
            boolean isEvening = context.getResources().getString(R.string.time_period_utterance_pm).equals(selectedTimePeriod);
            String timePeriod = isEvening ? ARABIC_EVENING : ARABIC_MORNING;

            hoursUtterance = hoursUtterance.replace(ARABIC_THREE,"ثلاث");
            minutesUtterance = minutesUtterance.replace(ARABIC_THREE,"ثلاث");

            hoursUtterance = hoursUtterance.replace(ARABIC_DUAL, ARABIC_TWO);
            minutesUtterance = minutesUtterance.replace(ARABIC_DUAL, ARABIC_TWO);

            // Both constants end in a space, so this rewrite only applies where the word is
            // followed by another word.
            hoursUtterance = hoursUtterance.replace(ARABIC_AND_TEN_SHORT, ARABIC_AND_TEN);
            minutesUtterance = minutesUtterance.replace(ARABIC_AND_TEN_SHORT, ARABIC_AND_TEN);

            return String.format("%s%s %s", hoursUtterance, minutesUtterance, timePeriod);
        }
        return null;
    }

    @Override
    public String getRecurringUtterance(final String selectedAlarmUtterance, final String recurringText,
                                        final int recurrenceType) {
        if (context != null) {
            // recurrenceType is not consulted. Every weekday name found anywhere in the text gets
            // its prefix, and text containing no name, such as the weekday or every-day resources,
            // passes through unchanged.
            String day = recurringText.replace(ARABIC_MONDAY,"كل " + ARABIC_MONDAY).
                    replace(ARABIC_TUESDAY, "كل " + ARABIC_TUESDAY).
                    replace(ARABIC_WEDNESDAY, "كل يوم أربعاء").
                    replace(ARABIC_THURSDAY, "كل خميس").
                    replace(ARABIC_FRIDAY, "كل " + ARABIC_FRIDAY).
                    replace(ARABIC_SATURDAY, "كل " + ARABIC_SATURDAY).
                    replace(ARABIC_SUNDAY, "كل " + ARABIC_SUNDAY);

            return context.getString(R.string.alarm_recurring_utterance,
                    selectedAlarmUtterance,
                    day);
        }
        return null;
    }
}
