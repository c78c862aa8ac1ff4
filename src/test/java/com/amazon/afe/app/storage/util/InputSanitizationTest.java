/*
 * Checks InputSanitization.getSanitizedText. Disallowed characters become spaces, runs of
 * whitespace collapse to one space, and the ends are trimmed. Letters from other scripts,
 * apostrophes and commas are kept. Emoji survive only when the second argument is true. Input made
 * only of disallowed characters gives an empty string, empty input throws, and output is cut to
 * 1000 characters.
 */
package com.amazon.afe.app.storage.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InputSanitizationTest {

    @Test
    public void replacesInvalidCharactersAndSqueezesWhitespace() {
        // "!" becomes the inner space, and "?" becomes a trailing space that is trimmed.
        assertEquals("Hi there", InputSanitization.getSanitizedText("Hi!there?", false));
        assertEquals("what's the weather, today", InputSanitization.getSanitizedText("  what's   the\t\tweather, <today> ", false));
        assertEquals("नमस्ते दुनिया", InputSanitization.getSanitizedText("नमस्ते @ दुनिया", false));
    }

    @Test
    public void keepsEmojiInTitlesOnly() {
        assertEquals("Music \uD83C\uDFB5", InputSanitization.getSanitizedText("Music \uD83C\uDFB5", true));
        // Without the title flag the emoji is dropped, and the space before it is trimmed.
        assertEquals("Music", InputSanitization.getSanitizedText("Music \uD83C\uDFB5", false));
    }

    @Test
    public void onlyInvalidCharactersGiveAnEmptyString() {
        assertEquals("", InputSanitization.getSanitizedText("#$%^&*", false));
    }

    @Test(expected = IllegalArgumentException.class)
    public void rejectsEmptyInput() {
        InputSanitization.getSanitizedText("", false);
    }

    @Test
    public void capsTheResultAtAThousandCharacters() {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 1200; i++) {
            text.append('a');
        }
        // 1200 letters in, 1000 out.
        assertEquals(1000, InputSanitization.getSanitizedText(text.toString(), false).length());
    }
}
