/*
 * Builds Spanish alarm phrases for the Spanish locales the factory sends here, reading the default
 * locale again at call time for regional behaviour. The time phrase maps the hour onto a 12-hour
 * clock with a morning or afternoon word, uses a special word for hour one and drops the minutes
 * when they are 0. Recurring alarms use fixed templates for weekdays and every day. Otherwise the
 * day list is pluralised when it names Saturday or Sunday and goes into a template chosen by
 * region.
 */
package com.amazon.afe.app.ui.utteranceGenerators.alarmUtteranceGenerators;

import android.content.Context;

import com.amazon.afe.app.R;
import com.amazon.afe.app.util.Utils;

import java.util.Locale;

/**
 * Alarm utterance generator class for Spanish(US, MX, ES) language.
 *
 */
public class EsAlarmUtteranceGenerator extends AbstractAlarmUtteranceGenerator {

    public EsAlarmUtteranceGenerator(final Context context) {
        super(context);
    }

    @Override
    public String getDefaultAlarmUtterance(final int hour, final int minute, final int timePeriodIndex,
                                           final boolean is24HourFormat) {
        String hourUtterance;
        String minuteUtterance;
        String timePeriod;

        Locale spanishLocale = new Locale("es", "MX");
        if (context != null) {
            int hourValue = hour;

            // In 24-hour mode, 13–23 lose 12 and 12 stays, all with the afternoon word; 1–11 keep
            // their value with the morning word. Hour 0 becomes 12 only when the default locale is
            // es_MX, so 0:30 is spoken as twelve there and as zero elsewhere.
            if (is24HourFormat) {
                 if (hourValue > 11) {
                    if (hourValue != 12) {
                        hourValue -= 12;
                    }
                    timePeriod = context.getResources().getString(R.string.ES_alarm_afternoon);
                 } else {
                     if (hourValue == 0 && spanishLocale.equals(Locale.getDefault())) {
                         hourValue += 12;
                     }
                     timePeriod = context.getResources().getString(R.string.ES_alarm_morning);
                 }
            } else {
                // In 12-hour mode 12 AM becomes 0, while 12 PM and the other hours are spoken as
                // given.
                if (hourValue == 12 && timePeriodIndex == 0) {
                    hourValue = 0;
                }
                timePeriod = timePeriodIndex == 0 ? context.getResources().getString(R.string.ES_alarm_morning) :
                        context.getResources().getString(R.string.ES_alarm_afternoon);
            }

            // the hour one has its own wording
            if (hourValue == 1) {
                hourUtterance = context.getResources().getString(R.string.ES_hour_one);
            } else {
                hourUtterance = Utils.convertNumberToUtteranceString(hourValue);
            }
            minuteUtterance = Utils.convertNumberToUtteranceString(minute);

            // With minute 0 the zero-minute template takes only the hour and period words.
            if (minute == 0) {
                return context.getResources().getString(R.string.ES_alarm_zero_min_utterance, hourUtterance, timePeriod);
            }
            return context.getResources().getString(R.string.ES_alarm_utterance, hourUtterance, minuteUtterance, timePeriod);
        }
        return null;
    }

    @Override
    public String getRecurringUtterance(final String selectedAlarmUtterance, final String recurringText,
                                        final int recurrenceType) {
        if (context != null) {
            String result;
            String days;
            // 1: weekdays, 2: every day, anything else: selected days
            switch (recurrenceType) {
                case 1:
                    result = context.getResources().getString(R.string.ES_weekday_recurring_utterance,
                                                              selectedAlarmUtterance);
                    break;
                case 2:
                    result = context.getResources().getString(R.string.ES_everyday_recurring_utterance,
                                                              selectedAlarmUtterance);
                    break;
                default: {
                    days = recurringText;
                    // The suffix is added once, after trimming, to the end of the whole list
                    // whenever either weekend name appears anywhere in it.
                    if (recurringText != null &&
                           (recurringText.contains(context.getResources().getString(R.string.ES_Saturday)) ||
                             recurringText.contains(context.getResources().getString(R.string.ES_Sunday)))) {
                        days = recurringText.trim() + context.getResources().getString(R.string.alarm_utterance_postfix_s);
                    }

                    Locale spanishLocale = new Locale("es", "ES");
                    Locale spanishUSLocale = new Locale("es", "US");
                    // es_ES and es_US get their own templates; any other default locale, es_MX
                    // included, gets the Mexican one.
                    if (spanishLocale.equals(Locale.getDefault())) {
                        result = context.getString(R.string.es_ES_alarm_recurring_utterance, selectedAlarmUtterance, days);
                    } else if (spanishUSLocale.equals(Locale.getDefault())) {
                        result = context.getString(R.string.es_US_alarm_recurring_utterance, selectedAlarmUtterance, days);
                    } else {
                        result = context.getString(R.string.es_MX_alarm_recurring_utterance, selectedAlarmUtterance, days);
                    }
                }

            }
            return result;
        }
        return null;
    }
}
