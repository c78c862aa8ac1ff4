/*
 * Checks, one language at a time, the spoken text the alarm utterance generators build for a
 * one-off alarm and for a repeating alarm. Each test picks a locale through generatorFor, then
 * calls the generator with an hour, a minute, an AM/PM index and a flag. Judging by the expected
 * strings, the flag marks the hour as read on a 24-hour clock: 13 with true gives "one twenty
 * p.m.". After each test, restoreLocale puts back the JVM default locale that the test instance
 * captured.
 */
package com.amazon.afe.app.ui.utteranceGenerators.alarmUtteranceGenerators;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;

/**
 * The alarm utterances of each language, built through the factory the alarm dialogs use, in
 * that language's resources.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AlarmUtteranceGeneratorTest {
    /**
     * Index passed as the third argument; it only matters for 12-hour input, since with the
     * 24-hour flag set 13:20 is spoken as p.m. even though AM is passed.
     */
    private static final int AM = 0;
    private static final int PM = 1;
    /**
     * Repeat modes passed as the fifth argument; only SELECTED_DAYS reads the day set, and the
     * WEEKDAYS and EVERY_DAY calls here are always given NO_DAYS.
     */
    private static final int SELECTED_DAYS = 0;
    private static final int WEEKDAYS = 1;
    private static final int EVERY_DAY = 2;
    /**
     * With SELECTED_DAYS this empty set makes the repeat utterance fall back to the plain time, as
     * the last English assertion expects.
     */
    private static final Set<Integer> NO_DAYS = Collections.emptySet();
    /** Calendar.MONDAY and Calendar.SATURDAY, in this order */
    private static final Set<Integer> MONDAY_SATURDAY = new LinkedHashSet<>(Arrays.asList(2, 7));

    /**
     * Read when JUnit creates the instance for a test, so it holds the default from before that
     * test changed it.
     */
    private final Locale defaultLocale = Locale.getDefault();

    @After
    public void restoreLocale() {
        // Without this, the locale one test sets would leak into the tests that run after it.
        Locale.setDefault(defaultLocale);
    }

    /**
     * Sets both the JVM default and the resource qualifiers so that string lookup and any code
     * reading Locale.getDefault see the same locale; the qualifier uses Android's region form, for
     * example "de-rDE".
     */
    private static AbstractAlarmUtteranceGenerator generatorFor(String language, String country) {
        Locale.setDefault(new Locale(language, country));
        RuntimeEnvironment.setQualifiers(language + "-r" + country);
        return AlarmUtteranceGeneratorFactory.getAlarmUtteranceGenerator(RuntimeEnvironment.getApplication());
    }

    @Test
    public void englishSpeaksTwelveHourTimeAndRepeats() {
        AbstractAlarmUtteranceGenerator generator = generatorFor("en", "US");

        assertEquals("seven thirty a.m.", generator.getDefaultAlarmUtterance(7, 30, AM, false));
        // English: hour 0 on the 24-hour clock is spoken as twelve a.m., hour 12 as twelve p.m.
        // even with AM passed, and a zero minute is spoken as "zero".
        assertEquals("twelve thirty a.m.", generator.getDefaultAlarmUtterance(0, 30, AM, true));
        assertEquals("twelve zero p.m.", generator.getDefaultAlarmUtterance(12, 0, AM, true));
        assertEquals("one twenty p.m.", generator.getDefaultAlarmUtterance(13, 20, AM, true));
        assertEquals("seven thirty a.m. every weekday",
                generator.getRepeatAlarmUtterance(7, 30, AM, false, WEEKDAYS, NO_DAYS));
        assertEquals("seven thirty a.m. every day",
                generator.getRepeatAlarmUtterance(7, 30, AM, false, EVERY_DAY, NO_DAYS));
        // Days are spoken in the set's iteration order, which the LinkedHashSet keeps as Monday
        // then Saturday.
        assertEquals("seven thirty a.m. every Monday Saturday",
                generator.getRepeatAlarmUtterance(7, 30, AM, false, SELECTED_DAYS, MONDAY_SATURDAY));
        // no day chosen: the plain time
        assertEquals("seven thirty a.m.", generator.getRepeatAlarmUtterance(7, 30, AM, false, SELECTED_DAYS, NO_DAYS));
    }

    @Test
    public void otherLocalesOfALanguageFallBackToEnglish() {
        // fr-BE gets the English generator while fr-FR gets French below, so the factory matches
        // on the country as well as the language.
        assertTrue(generatorFor("fr", "BE") instanceof EnAlarmUtteranceGenerator);
        assertTrue(generatorFor("en", "GB") instanceof EnAlarmUtteranceGenerator);
    }

    @Test
    public void germanSpeaksTheAfternoonOnTheTwentyFourHourClock() {
        AbstractAlarmUtteranceGenerator generator = generatorFor("de", "DE");

        assertEquals("sieben Uhr dreißig morgens", generator.getDefaultAlarmUtterance(7, 30, AM, false));
        // German: 3:03 PM on the 12-hour clock is spoken as fifteen with no period word, while
        // morning hours add "morgens".
        assertEquals("fünfzehn Uhr drei", generator.getDefaultAlarmUtterance(3, 3, PM, false));
        assertEquals("ein Uhr fünf morgens", generator.getDefaultAlarmUtterance(1, 5, AM, false));
        // 12 AM on the 12-hour clock is hour zero, and a zero minute is left out; 12 on the
        // 24-hour clock is noon with "mittags".
        assertEquals("null Uhr", generator.getDefaultAlarmUtterance(12, 0, AM, false));
        assertEquals("zwölf Uhr mittags", generator.getDefaultAlarmUtterance(12, 0, AM, true));
        assertEquals("sieben Uhr morgens an Wochentagen",
                generator.getRepeatAlarmUtterance(7, 0, AM, false, WEEKDAYS, NO_DAYS));
        assertEquals("sieben Uhr morgens jeden Montag Samstag",
                generator.getRepeatAlarmUtterance(7, 0, AM, false, SELECTED_DAYS, MONDAY_SATURDAY));
    }

    @Test
    public void spanishMidnightAndWeekendPlural() {
        AbstractAlarmUtteranceGenerator spain = generatorFor("es", "ES");
        // Spanish: 13:20 becomes "una" with the afternoon phrase; hour zero on either clock is
        // spoken "cero".
        assertEquals("una y veinte de la tarde", spain.getDefaultAlarmUtterance(13, 20, AM, true));
        assertEquals("cero de la mañana", spain.getDefaultAlarmUtterance(0, 0, AM, true));
        assertEquals("cero de la mañana", spain.getDefaultAlarmUtterance(12, 0, AM, false));
        assertEquals("siete de la mañana todos los lunes sábados",
                spain.getRepeatAlarmUtterance(7, 0, AM, false, SELECTED_DAYS, MONDAY_SATURDAY));

        // only Mexico says twelve for hour zero
        assertEquals("doce de la mañana", generatorFor("es", "MX").getDefaultAlarmUtterance(0, 0, AM, true));
    }

    @Test
    public void frenchNamesNoonAndMidnight() {
        AbstractAlarmUtteranceGenerator generator = generatorFor("fr", "FR");

        // French output is compared through words() so that runs of whitespace in the generated
        // text do not matter.
        assertEquals("une heure cinq du matin", words(generator.getDefaultAlarmUtterance(1, 5, AM, false)));
        assertEquals("quinze heures trois", words(generator.getDefaultAlarmUtterance(3, 3, PM, false)));
        // 12 AM becomes "minuit", and 12:15 PM becomes "midi" followed by the minutes.
        assertEquals("minuit", words(generator.getDefaultAlarmUtterance(12, 0, AM, false)));
        assertEquals("midi quinze", words(generator.getDefaultAlarmUtterance(12, 15, PM, false)));
        // the same time on both clocks gives the same words
        assertEquals(generator.getDefaultAlarmUtterance(3, 3, PM, false), generator.getDefaultAlarmUtterance(15, 3, AM, true));
        assertEquals("sept heures trente du matin en semaine",
                words(generator.getRepeatAlarmUtterance(7, 30, AM, false, WEEKDAYS, NO_DAYS)));
    }

    @Test
    public void italianDropsTheAccentAndSaysTwelveForMidnight() {
        AbstractAlarmUtteranceGenerator generator = generatorFor("it", "IT");

        // Italian speaks 23 minutes as the two words "venti tre".
        assertEquals("sette e venti tre di mattina", generator.getDefaultAlarmUtterance(7, 23, AM, false));
        assertEquals("una e cinque di mattina", generator.getDefaultAlarmUtterance(1, 5, AM, false));
        // Here 0 on the 24-hour clock gives "dodici" while 12 AM on the 12-hour clock gives
        // "zero".
        assertEquals("dodici di mattina", generator.getDefaultAlarmUtterance(0, 0, AM, true));
        assertEquals("zero di mattina", generator.getDefaultAlarmUtterance(12, 0, AM, false));
        assertEquals("sette di mattina tutti i giorni",
                generator.getRepeatAlarmUtterance(7, 0, AM, false, EVERY_DAY, NO_DAYS));
    }

    @Test
    public void japanesePutsThePeriodFirst() {
        AbstractAlarmUtteranceGenerator generator = generatorFor("ja", "JP");

        // Japanese puts the period word before the hour, and the repeat phrase before the whole
        // time.
        assertEquals("午前七時三十分", generator.getDefaultAlarmUtterance(7, 30, AM, false));
        assertEquals("午後九時", generator.getDefaultAlarmUtterance(21, 0, AM, true));
        assertEquals("平日の午前七時三十分", generator.getRepeatAlarmUtterance(7, 30, AM, false, WEEKDAYS, NO_DAYS));
        // A single selected day, Calendar.MONDAY (2), gives the weekly form.
        assertEquals("毎週月曜に午前七時三十分",
                generator.getRepeatAlarmUtterance(7, 30, AM, false, SELECTED_DAYS, Collections.singleton(2)));
    }

    @Test
    public void hindiSpeaksTheTimeAndDaysInEnglish() {
        AbstractAlarmUtteranceGenerator generator = generatorFor("hi", "IN");

        // Hindi keeps the time in English words and puts the repeat phrase in Hindi script in
        // front of the time, with the day names in English.
        assertEquals("nine zero p.m.", generator.getDefaultAlarmUtterance(21, 0, AM, true));
        assertEquals("सोमवार से शुक्रवार seven thirty a.m.",
                generator.getRepeatAlarmUtterance(7, 30, AM, false, WEEKDAYS, NO_DAYS));
        assertEquals("हर Monday Saturday seven thirty a.m.",
                generator.getRepeatAlarmUtterance(7, 30, AM, false, SELECTED_DAYS, MONDAY_SATURDAY));
    }

    @Test
    public void portugueseMidnightAndHourOne() {
        AbstractAlarmUtteranceGenerator generator = generatorFor("pt", "BR");

        // Portuguese uses the midnight word only at exactly 12:00 AM, while 12:30 AM stays "doze";
        // hour one takes the form "uma".
        assertEquals("à meia-noite", generator.getDefaultAlarmUtterance(12, 0, AM, false));
        assertEquals("às doze e trinta da manhã", generator.getDefaultAlarmUtterance(12, 30, AM, false));
        assertEquals("às uma e vinte da tarde", generator.getDefaultAlarmUtterance(13, 20, AM, true));
        assertEquals("às sete da manhã todos os dias",
                generator.getRepeatAlarmUtterance(7, 0, AM, false, EVERY_DAY, NO_DAYS));
        assertEquals("às sete da manhã toda segunda feira",
                generator.getRepeatAlarmUtterance(7, 0, AM, false, SELECTED_DAYS, Collections.singleton(2)));
    }

    @Test
    public void arabicUsesTheFeminineThreeAndEveryBeforeDays() {
        AbstractAlarmUtteranceGenerator generator = generatorFor("ar", "SA");

        // Arabic repeats the "every" word before each selected day.
        assertEquals("سبعة الصبح", generator.getDefaultAlarmUtterance(7, 0, AM, false));
        assertEquals("ثلاث وخمسة وأربعون دقيقة مساء", generator.getDefaultAlarmUtterance(3, 45, PM, false));
        assertEquals("سبعة الصبح كل الاثنين كل السبت",
                generator.getRepeatAlarmUtterance(7, 0, AM, false, SELECTED_DAYS, MONDAY_SATURDAY));
    }

    /**
     * Trims the ends and collapses each whitespace run to one space, so "  minuit " compares as
     * "minuit".
     */
    private static String words(String text) {
        return text.trim().replaceAll("\\s+", " ");
    }
}
