package com.amazon.afe.app.storage.util;

import android.text.TextUtils;

import java.util.regex.Pattern;

import timber.log.Timber;

/**
 * Provides utilities related to sanitizing the input.
 */
public final class InputSanitization {
    /**
     * Caps both what gets logged and the length of the returned text, so the result is never
     * longer than 1000 characters.
     */
    private static final int MAX_INPUT_LOG_LENGTH = 1000;

    /**
     * Allowed only in titles; utterances reject these characters.
     */
    private static final String EMOJI_UNICODE_RANGE =
            "\\uD83C\\uDF00-\\uD83D\\uDDFF\\uD83E\\uDD00-\\uD83E\\uDDFF"
                    + "\\uD83D\\uDE00-\\uD83D\\uDE4F\\uD83D\\uDE80-\\uD83D\\uDEFF"
                    + "\\u2600-\\u26ff\\u2700-\\u27bf"
                    + "\\uD83C\\uDDE6-\\uD83C\\uDDFF\\uD83C\\uDD91-\\uD83C\\uDE51\\uD83C\\uDC04\\uD83C\\uDCCF\\uD83C\\uDD70-\\uD83C\\uDD71\\uD83C\\uDD7E-\\uD83C\\uDD7F\\uD83C\\uDD8E"
                    + "\\u3030\\u2b50\\u2b55\\u2934-\\u2935\\u2b05-\\u2b07\\u2b1b-\\u2b1c\\u3297\\u3299\\u303d\\u00a9\\u00ae\\u2122\\u23f3\\u24c2\\u23e9-\\u23ef\\u25b6\\u23f8-\\u23fa";

    private static final String WHITELISTED_CHAR_CLASSES_UTTERANCE =
            "\\p{L}\\p{Digit}\\p{Space}.,'\\-" + // Unicode letters, Digits, Spaces
                    "\\u0901-\\u0970" + // Devanagari range
                    "\\u064B-\\u0652";         // Arabic range
    private static final String WHITELISTED_CHAR_CLASSES_TITLE =
            WHITELISTED_CHAR_CLASSES_UTTERANCE +
                    EMOJI_UNICODE_RANGE;

    /**
     * Matches runs of two or more, so a single tab or newline stays as it is unless it sits at
     * either end, where trim removes it.
     */
    private static final Pattern CONSECUTIVE_WHITESPACE_PATTERN = Pattern.compile("[\\s]{2,}");
    /**
     * Everything outside the allowed classes is invalid. Letters, digits, whitespace and the marks
     * . , ' - are kept.
     */
    private static final Pattern INVALID_CHARS_PATTERN_UTTERANCE = Pattern.compile("[^" + WHITELISTED_CHAR_CLASSES_UTTERANCE + "]");
    private static final Pattern INVALID_CHARS_PATTERN_TITLE = Pattern.compile("[^" + WHITELISTED_CHAR_CLASSES_TITLE + "]");

    private InputSanitization() {
    }

    /**
     * Returns the sanitized version string that remove all invalid character and replace
     * consecutive white spaces with one single white space.
     *
     * @param text      An arbitrary string as input.
     * @param isTitle   If the text is a title string.
     * @return The sanitized version of the input text string.
     */
    public static String getSanitizedText(String text, boolean isTitle) {
        Timber.d("Raw text command = '%s'", text.substring(0, Math.min(text.length(), MAX_INPUT_LOG_LENGTH)));

        // An empty input is rejected, but input made only of invalid characters returns an empty
        // string instead.
        if (TextUtils.isEmpty(text)) {
            throw new IllegalArgumentException("The valid characters of text message input is empty.");
        }

        // Remove invalid characters by replacing them with a white space
        String invalidCharReplaced;
        // Invalid characters become spaces rather than being dropped, so words on either side stay
        // apart, e.g. "Hi!there?" becomes "Hi there ".
        if (isTitle) {
            invalidCharReplaced = INVALID_CHARS_PATTERN_TITLE.matcher(text).replaceAll(" ");
        } else {
            invalidCharReplaced = INVALID_CHARS_PATTERN_UTTERANCE.matcher(text).replaceAll(" ");
        }

        // Compress consecutive white spaces into a single white space
        String consecutiveCompressed = CONSECUTIVE_WHITESPACE_PATTERN.matcher(invalidCharReplaced).replaceAll(" ");

        // Prevent log spam by trimming before logging anything
        String resultString = consecutiveCompressed.substring(0, Math.min(consecutiveCompressed.length(), MAX_INPUT_LOG_LENGTH)).trim();

        if (!TextUtils.isEmpty(resultString)) {
            Timber.d("Sanitized text command = '%s'", resultString);
        } else {
            // If the sanitized string is effectively empty, return empty string rather than a blank space
            resultString = "";
        }
        return resultString;
    }
}
