package com.amazon.afe.app.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.icu.text.MessageFormat;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.amazon.afe.app.storage.util.InputSanitization;
import com.amazon.afe.app.ui.tiles.MultiTurnTile;
import com.amazon.afe.app.ui.tiles.TouchAccessTile;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import timber.log.Timber;

/**
 * Assorted utility methods.
 */
public final class Utils {
    public static final int MAX_TAG_LENGTH = 23;
    public static final String MULTITURN_ACTION = "com.amazon.afe.Multiturn";
    public static final String UNICODE_RIGHT_TO_LEFT_MARK = "\u200f";
    /**
     * Renders a frame as, for example, "(Utils.java:42)".
     */
    private static final String CODE_LINE_FORMAT = "(%s:%d)";
    private static final String PERIOD = ".";
    private static final String ENTER = "Enter-> ";
    private static final String LEAVE = "Leave-> ";
    private static final int stackOffset = 1;
    /**
     * Captured once at class load, so localizeNumericString and formatCodeReference do not see
     * later locale changes. The other methods read Locale.getDefault() on each call.
     */
    private static final Locale defaultLocale = Locale.getDefault();
    private static final String LINE_SEPARATOR = System.lineSeparator();

    private Utils() {
        // Do not instantiate utility class.
    }

    /**
     * Prefixes the given text with a right-to-left mark when the default locale is laid out right to left.
     *
     * @param languageName the text to align
     * @return the text, prefixed with the right-to-left mark for right-to-left locales
     */
    public static String alignForLocale(String languageName) {
        // Direction is taken from the current default locale on every call.
        boolean isRightToLeft =
                TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;

        if (isRightToLeft) {
            // Add the right-to-left mark at the beginning of the text.
            return UNICODE_RIGHT_TO_LEFT_MARK + languageName;
        }

        return languageName;
    }

    /**
     * Converts a number to a displayable string for the default locale: digits for Japanese,
     * spelled out otherwise.
     * @param num the number to convert
     * @return the formatted number, or the plain digits if formatting produced an empty string
     */
    @SuppressLint("NewApi")
    public static String convertNumberToDisplayString(int num) {
        String formattedString = "";
        // The match is exact on ja_JP, so a Japanese locale with another country or none falls
        // through to spellout. The number format groups digits, e.g. 1234 gives "1,234".
        if (Locale.getDefault().equals(Locale.JAPAN)) {
            formattedString = MessageFormat.format("{0, number, integer}", num);
        } else {
            formattedString = MessageFormat.format("{0, spellout, integer}", num);
        }
        if (TextUtils.isEmpty(formattedString)) {
            formattedString = String.valueOf(num);
        }
        return formattedString;
    }

    /**
     * Converts a number to a spelled-out utterance string for the default locale, with
     * locale-specific adjustments for Spanish, French and Hindi.
     * @param number the number to convert
     * @return the spelled-out number, or null if the number could not be spelled out
     */
    @SuppressLint("NewApi")
    public static String convertNumberToUtteranceString(int number) {
        String formattedString = null;
        // This probe formats in the default locale. If it yields nothing, every branch is skipped
        // and null is returned.
        if (!TextUtils.isEmpty(MessageFormat.format("{0, spellout, integer}", number))) {
            if (Locale.getDefault().equals(Locale.JAPAN)) {
                formattedString = MessageFormat.format("{0, spellout, integer}", number);
            } else if (Locale.getDefault().equals(new Locale("es", "ES")) ||
                    Locale.getDefault().equals(new Locale("es", "MX"))) {
                // Join the words with U+2010 hyphens instead of spaces.
                formattedString = MessageFormat.format("{0, spellout, integer}", number);
                if (!TextUtils.isEmpty(formattedString)) {
                    formattedString = formattedString.replace(' ', '\u2010');
                }
            } else if (Locale.getDefault().equals(new Locale("fr", "FR")) ||
                    Locale.getDefault().equals(new Locale("fr", "CA"))) {
                formattedString = MessageFormat.format("{0, spellout, integer}", number);
                if (!TextUtils.isEmpty(formattedString)) {
                    // Only ASCII hyphens change here and spaces stay, so "vingt-deux" comes out
                    // joined by U+2010.
                    formattedString = formattedString.replace('-', '\u2010');
                }
            } else if (Locale.getDefault().equals(new Locale("hi", "IN"))) {
                // Spell the number out in UK English.
                MessageFormat formatter = new MessageFormat("{0, spellout, integer}");
                formatter.setLocale(Locale.UK);
                formattedString = formatter.format(new Object[]{number});
                // Sanitizing runs before the hyphen swap, so the U+2010 characters added next
                // never pass through getSanitizedText.
                formattedString = InputSanitization.getSanitizedText(formattedString, false);
                // '-' here is U+002D Hyphen-Minus, replaced by U+2010 Hyphen
                formattedString = formattedString.replace('-', '\u2010');
            } else {
                formattedString = MessageFormat.format("{0, spellout, integer}", number);
                // Locale checks are exact, so es-US or fr-BE end up here. This branch sanitizes
                // but keeps ASCII hyphens, while the ja, es and fr branches skip sanitizing.
                formattedString = InputSanitization.getSanitizedText(formattedString, false);
            }
        }

        return formattedString;
    }


    /**
     * Copies all bytes from an InputStream to an
     * OutputStream.
     *
     * @param input the InputStream to read from
     * @param output the OutputStream to write to
     * @return the number of bytes copied
     * @throws IOException In case of an I/O problem
     */
    public static long copyStream(InputStream input, OutputStream output)
            throws IOException {
        // Streams are neither flushed nor closed here; the caller owns both. The long count allows
        // totals past 2 GB.
        byte[] buffer = new byte[2048];
        long count = 0;
        int n = 0;
        while (-1 != (n = input.read(buffer))) {
            output.write(buffer, 0, n);
            count += n;
        }
        return count;
    }

    public static void enter() {
    }

    private static String formatCodeReference(@NonNull StackTraceElement stackTraceElement) {
        String fileName = stackTraceElement.getFileName();
        int lineNumber = stackTraceElement.getLineNumber();

        // A missing file name prints as "null", and a missing line prints as a negative number.
        return String.format(defaultLocale, CODE_LINE_FORMAT, fileName, lineNumber);
    }

    /**
     * Returns the localized numbers from start to count as strings
     *
     * @param start starting number index
     * @param count last number index
     * @return the localized numbers in a list of strings
     */
    public static String[] generateLocalizedNumbersArray(int start, int count) {
        // Both ends are inclusive: start 1 and count 12 give 12 entries, "1" to "12". A count of
        // start - 1 gives an empty array; anything lower throws NegativeArraySizeException.
        String[] numbersArray = new String[count - start + 1];
        int arrayCount = 0;
        for (int i = start; i <= count; i++) {
            numbersArray[arrayCount] = localizeNumericString(String.valueOf(i));
            arrayCount++;
        }
        return numbersArray;
    }

    /**
     * A helper method to format the current date time in UTC
     *
     * @return current date time in UTC
     */
    @SuppressLint("SimpleDateFormat")
    public static String getCurrentDateTimeInUTC() {
        // Each call builds a new formatter, so no SimpleDateFormat instance is shared across
        // threads. The output ends in a literal Z and has whole seconds, with no milliseconds.
        TimeZone timeZone = TimeZone.getTimeZone("UTC");
        SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        dateFormatter.setTimeZone(timeZone);
        return dateFormatter.format(new Date());
    }

    public static EyeGazeSector getEyeGazeSectorFromCoordinates(double x,
                                                                double y,
                                                                int maxWidth,
                                                                int maxHeight,
                                                                int marginX,
                                                                int marginY) {
        EyeGazeSector eyeGazeSector = null;
        // Midlines use integer division, so width 801 splits at 400, and a point exactly on a
        // midline counts as left or top. Sectors reach marginX and marginY past the screen edge.
        // With width 800, height 600 and margins 50, (400, 300) is TOP_LEFT, (401, 301) is
        // BOTTOM_RIGHT and (-50, 10) is null.
        if (( x > -marginX ) && ( x <= maxWidth / 2) && ( y <= maxHeight / 2 ) && ( y > -marginY )) {
            eyeGazeSector = EyeGazeSector.TOP_LEFT;
        } else if (( x > -marginX ) && ( x <= maxWidth / 2) && ( y > maxHeight/ 2 ) && ( y < maxHeight + marginY)) {
            eyeGazeSector = EyeGazeSector.BOTTOM_LEFT;
        } else if (( x > maxWidth / 2) && (x < maxWidth + marginX ) && ( y <= maxHeight / 2 ) && ( y > -marginY )) {
            eyeGazeSector = EyeGazeSector.TOP_RIGHT;
        } else if (( x > maxWidth / 2) && (x < maxWidth + marginX ) && ( y > maxHeight / 2 ) && ( y < maxHeight + marginY ) ) {
            eyeGazeSector = EyeGazeSector.BOTTOM_RIGHT;
        }
        // Null when the point lies outside every sector.
        return eyeGazeSector;
    }

    /**
     * Calculates the median from a collection of floats.
     *
     * @param collection collection of floats
     * @return median value
     */
    public static float getMedian(Collection<Float> collection) {
        // Sorting a copy leaves the caller's collection untouched. A null element throws during
        // the sort, and an empty collection throws because index -1 is read.
        List<Float> list = new ArrayList<>(collection);

        Collections.sort(list);

        float median;
        int middle = list.size() / 2;

        if (list.size() % 2 == 0) {
            // An even size averages the two middle values: {4, 1, 3, 2} gives (2 + 3) / 2 = 2.5.
            median = (list.get(middle - 1) + list.get(middle)) / 2;
        } else {
            median = list.get(middle);
        }

        return median;
    }

    /**
     * Returns a string holding the simple class name based on a particular StackTraceElement.
     *
     * @param stackTraceElement the stacktrace element.
     * @return a string holding the simple class name based on a particular StackTraceElement.
     * @see StackTraceElement#getClassName()
     */
    private static String getSimpleClassName(@NonNull StackTraceElement stackTraceElement) {
        String className = stackTraceElement.getClassName();
        // With no period, lastIndexOf returns -1 and the whole name is kept; nested classes keep
        // their "Outer$Inner" form.
        return className.substring(className.lastIndexOf(PERIOD) + 1);
    }

    @NonNull
    public static String getStackTraceString(){
        StackTraceElement[] stackTraceElements = new Throwable().getStackTrace();
        StringBuilder stringBuilder = new StringBuilder();
        // Starting at 1 drops this method's own frame. Every frame, the last included, ends with a
        // line separator.
        for (int i = 1; i < stackTraceElements.length; i++) {
            stringBuilder.append(stackTraceElements[i].toString());
            stringBuilder.append(LINE_SEPARATOR);
        }

        return stringBuilder.toString();
    }

    public static boolean isJUnitTest() {
        // Scans the whole current stack, so the cost grows with stack depth; any org.junit frame
        // counts.
        for (StackTraceElement element : Arrays.asList(Thread.currentThread().getStackTrace())) {
            if (element.getClassName().startsWith("org.junit.")) {
                return true;
            }
        }
        return false;
    }

    public static void leave() {
    }

    /**
     * Some languages like Arabic has special numbers for numerics instead of using the European numerals 0-9
     * (so-called Arabic numerals). This utility method replaces the digits for the ar-SA locale.
     *
     * @param numericStringInput input form the device
     * @return string with localized numerals
     */
    public static String localizeNumericString(String numericStringInput) {
        String localizedNumericString = numericStringInput;

        // Only an exact ar-SA default, as captured at class load, is converted; other Arabic
        // locales keep ASCII digits. No replacement produces an ASCII digit, so the order of the
        // replaceAll calls does not matter: "105" becomes U+0661 U+0660 U+0665.
        if (new Locale("ar", "SA").equals(defaultLocale)) {
            localizedNumericString = localizedNumericString.replaceAll( "1", "\u0661" )
                    .replaceAll( "2", "\u0662" )
                    .replaceAll( "3", "\u0663" )
                    .replaceAll( "4", "\u0664" )
                    .replaceAll( "5", "\u0665" )
                    .replaceAll( "6", "\u0666" )
                    .replaceAll( "7", "\u0667" )
                    .replaceAll( "8", "\u0668" )
                    .replaceAll( "9", "\u0669" )
                    .replaceAll( "0", "\u0660" );
        }

        return localizedNumericString;
    }

    public static String removeSecondSpace(String str) {
        String temp = str;
        int count = 0;

        // Only the ASCII space counts: "a b c d" becomes "a bc d". Fewer than two spaces returns
        // the input unchanged, and null input throws.
        for (int i = 0; i < str.length(); i++) {
            if (str.charAt(i) == ' ')
                count++;

            if (count == 2) {
                temp = str.substring(0, i);
                temp += str.substring(i + 1);

                break;
            }
        }

        return temp;
    }

    /**
     * Returns true if the current Tile should be hidden, false otherwise.
     * @param tile the current tile
     * @param isMultiTurnOnGoing true if multi-turn action is in progress.
     * @return true if the current Tile should be hidden, false otherwise.
     */
    public static boolean shouldHideTile(TouchAccessTile tile, boolean isMultiTurnOnGoing) {
        // Calibrate tiles are checked first, so they show only during multi-turn even when they
        // are MultiTurnTile instances.
        if (tile.getDialogType() == MultiTurnTile.DialogType.CALIBRATE) {
            return !isMultiTurnOnGoing;
        }

        // Outside multi-turn nothing else is hidden; during it, every MultiTurnTile is hidden.
        return isMultiTurnOnGoing && tile instanceof MultiTurnTile;
    }

    /**
     * A util method to make the keyboard shown
     *
     * @param message field that requires a keyboard input
     */
    public static void showKeyboard(final EditText message) {
        // Make sure focus is on EditText so keyboard will show
        message.requestFocus();
        // Sends a synthetic press at (10, 10) inside the view; the matching release follows 200 ms
        // later on the view's message queue.
        message.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 10f, 10f, 0));

        message.postDelayed(new Runnable() {
            @Override
            public void run() {
                message.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10f, 10f, 0));
            }
        }, 200);
    }

    /**
     * A util method to help show centered toast
     *
     * @param activity Activity that called this method
     * @param toastMessage String that needs to be shown to the user
     */
    public static void showToast(final Activity activity, final String toastMessage) {
        // A null activity only logs a warning; no toast is shown and no exception is thrown.
        if (activity == null) {
            Timber.w(String.format("A Toast was requested, but the Activity was null." +
                    "\nThe message was: \"%s\"", toastMessage));
            return;
        }
        // Posting through runOnUiThread lets callers use this from any thread; on the UI thread it
        // runs at once.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(activity, toastMessage, Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        });
    }
}
