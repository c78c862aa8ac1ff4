/*
 * Chooses the alarm utterance generator for the current default locale by exact Locale.equals
 * matches against a fixed list of language and country pairs, and falls back to English for
 * anything else. Because the country must match too, Italian with no country, or German as used in
 * Austria, still gets the English generator.
 */
package com.amazon.afe.app.ui.utteranceGenerators.alarmUtteranceGenerators;

import android.content.Context;

import java.util.Locale;

/**
 * Factory class to return specific locale
 * alarm utterance generator.
 *
 */
public class AlarmUtteranceGeneratorFactory {
    public static AbstractAlarmUtteranceGenerator getAlarmUtteranceGenerator (final Context context) {
        // The default locale is read on every call, so a change to it affects only generators
        // created afterwards.
        Locale locale = Locale.getDefault();
        AbstractAlarmUtteranceGenerator utteranceGenerator;
        if (Locale.ITALY.equals(locale)) {
            utteranceGenerator = new ItAlarmUtteranceGenerator(context);
        } else if (Locale.GERMANY.equals(locale)) {
            utteranceGenerator = new DeAlarmUtteranceGenerator(context);
        } else if (Locale.FRANCE.equals(locale) || new Locale("fr", "CA").equals(locale)) {
            utteranceGenerator = new FrAlarmUtteranceGenerator(context);
        } else if (Locale.JAPAN.equals(locale)) {
            utteranceGenerator = new JaAlarmUtteranceGenerator(context);
        } else if (new Locale("es", "ES").equals(locale)
                 || new Locale("es", "MX").equals(locale)
                 || new Locale("es", "US").equals(locale)) {
            utteranceGenerator = new EsAlarmUtteranceGenerator(context);
        } else if (new Locale("hi", "IN").equals(locale)) {
            utteranceGenerator = new HiAlarmUtteranceGenerator(context);
        } else if (new Locale("pt", "BR").equals(locale)) {
            utteranceGenerator = new PtAlarmUtteranceGenerator(context);
        } else if (new Locale("ar", "SA").equals(locale)) {
            utteranceGenerator = new ArAlarmUtteranceGenerator(context);
        } else {
            // Reached for every locale not listed above, including all English variants.
            utteranceGenerator = new EnAlarmUtteranceGenerator(context);
        }
        return utteranceGenerator;
    }
}
