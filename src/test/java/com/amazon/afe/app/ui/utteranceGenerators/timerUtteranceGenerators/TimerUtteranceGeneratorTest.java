/*
 * Checks the sentence that asks for a timer, built from hours, minutes and seconds in three
 * locales, using the same locale setup and restore as the alarm tests. Zero parts are left out,
 * and "and" joins the last part only when more than one part remains.
 */
package com.amazon.afe.app.ui.utteranceGenerators.timerUtteranceGenerators;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TimerUtteranceGeneratorTest {
    private final Locale defaultLocale = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(defaultLocale);
    }

    private static TimerUtteranceGenerator generatorFor(String language, String country) {
        Locale.setDefault(new Locale(language, country));
        RuntimeEnvironment.setQualifiers(language + "-r" + country);
        // A new generator is built after the locale is set, so it reads that locale's resources.
        return new TimerUtteranceGenerator(RuntimeEnvironment.getApplication());
    }

    @Test
    public void speaksOnlyTheNonZeroParts() {
        TimerUtteranceGenerator generator = generatorFor("en", "US");

        // Unit words stay plural even for a count of one, as in "one hours".
        assertEquals("set a timer for one hours thirty minutes and five seconds", generator.getTimerUtterance(1, 30, 5));
        assertEquals("set a timer for three minutes", generator.getTimerUtterance(0, 3, 0));
        assertEquals("set a timer for ten seconds", generator.getTimerUtterance(0, 0, 10));
        // With minutes zero, hours and seconds are still joined by "and".
        assertEquals("set a timer for two hours and ten seconds", generator.getTimerUtterance(2, 0, 10));
    }

    @Test
    public void italianUsesDigits() {
        // Italian writes the counts as digits, not words.
        assertEquals("imposta un timer di 1 ore 30 minuti e 5 secondi", generatorFor("it", "IT").getTimerUtterance(1, 30, 5));
    }

    @Test
    public void arabicJoinsAndToTheNumber() {
        // Arabic joins the "and" prefix straight onto the next number, with no space.
        assertEquals("اضبط المؤقت على واحد ساعات وثلاثون دقائق وخمسة ثواني", generatorFor("ar", "SA").getTimerUtterance(1, 30, 5));
        assertEquals("اضبط المؤقت على عشرة ثواني", generatorFor("ar", "SA").getTimerUtterance(0, 0, 10));
    }
}
