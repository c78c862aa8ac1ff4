/*
 * Holds app-wide constants in a class that cannot be instantiated: per-country identifier strings,
 * one set that groups most of them, integer error and mode codes, and string keys and tags. The
 * static initializer fills PFM_EU once when the class loads, so the set is complete before any
 * code can read it. Every other member is a compile-time constant, so classes that use them get
 * the values copied in when compiled and must be rebuilt to see a change here.
 */
package com.amazon.afe.app.util;

import java.util.HashSet;
import java.util.Set;

public final class TTAConstants {
    /**
     * The private constructor leaves the class as a namespace for static members only.
     */
    private TTAConstants() {
        // To avoid instantiation
    }

    /**
     * Each mode is declared in a fixed order, so its ordinal shifts if a mode is inserted before
     * it; compare against the constants rather than ordinals.
     */
    public enum ActionMode {
        /**
         * Action mode for working with Tiles when in "View" mode
         */
        VIEW_MODE,
        /**
         * Action mode for working with Tiles when in "Edit" mode
         */
        EDIT_MODE,
        /**
         * Action mode for working with Tiles when in "Send" mode
         */
        SEND_MODE
    }

    // General Constants
    public static final String PFM_US = "ATVPDKIKX0DER"; //US
    public static final String PFM_UK = "A1F83G8C2ARO7P"; //UK
    public static final String PFM_UK_2 = "AM7DNVYQULIQ5";  //UK
    public static final String PFM_UK_3 = "AGJTXQVCWGLM9";  //UK
    public static final String PFM_DE = "A1PA6795UKMFR9"; //Germany
    public static final String PFM_DE_2 = "A1KU16HT7ALXJ0";  //Germany
    public static final String PFM_FR = "A13V1IB3VIYZZH"; //France
    public static final String PFM_FR_2 = "A2905VW864VWWF";  //France
    public static final String PFM_IT = "APJ6JRA9NG5V4";  //Italy
    public static final String PFM_IT_2 = "A1TERGVA4U2MLK"; //Italy
    public static final String PFM_IT_3 = "A1MXLG8EWCHHOD"; //Italy
    public static final String PFM_ES = "A1RKKUPIHCS9HS"; //Spain
    public static final String PFM_ES_2 = "ACDNLAE5F4JT1";  //Spain
    public static final String PFM_EG = "ARBP9OOSHTCHU"; //Egypt
    public static final String PFM_IN = "A21TJRUUN4KGV";  //India
    public static final String PFM_IN_2 = "A3M22N3OY5KY7Q"; //India
    public static final String PFM_IN_3 = "A2D32KE73PNS33"; //India
    public static final String PFM_IN_4 = "A2ACQFO88DPSZS"; //India
    public static final String PFM_NL = "A1805IZSGTT6HS"; //Netherlands
    public static final String PFM_AE = "A2VIGQ35RCS4UG";  //UAE
    public static final String PFM_SA = "A17E79C6D8DWNP"; //Saudi Arabia
    public static final String PFM_SE = "A2NODRKZP88ZB9"; //Sweden
    public static final String PFM_PL = "A1C3SOZRARQ6R3"; //Poland
    public static final String PFM_TR = "A33AVAJ2PDY3EV"; //Turkey
    public static final String PFM_BE = "AMEN7PMS3EDWL"; //Belgium
    public static final String PFM_JP = "A1VC38T7YXB528"; //Japan
    /**
     * Holds 24 of the 26 identifiers above: every one except PFM_US and PFM_JP. Membership is an
     * exact, case-sensitive string match. A new identifier that should count here must also be
     * added in the static block below, or contains() will return false for it.
     */
    public static final Set<String> PFM_EU = new HashSet<String>();

    static {
        // The order of these adds has no effect, since a HashSet keeps no insertion order and
        // ignores a repeated value.
        PFM_EU.add(PFM_UK);
        PFM_EU.add(PFM_DE);
        PFM_EU.add(PFM_FR);
        PFM_EU.add(PFM_IT);
        PFM_EU.add(PFM_ES);
        PFM_EU.add(PFM_EG);
        PFM_EU.add(PFM_IN);
        PFM_EU.add(PFM_NL);
        PFM_EU.add(PFM_AE);
        PFM_EU.add(PFM_SA);
        PFM_EU.add(PFM_IN_2);
        PFM_EU.add(PFM_IN_3);
        PFM_EU.add(PFM_TR);
        PFM_EU.add(PFM_PL);
        PFM_EU.add(PFM_SE);
        PFM_EU.add(PFM_BE);
        PFM_EU.add(PFM_UK_2);
        PFM_EU.add(PFM_DE_2);
        PFM_EU.add(PFM_FR_2);
        PFM_EU.add(PFM_IT_2);
        PFM_EU.add(PFM_ES_2);
        PFM_EU.add(PFM_UK_3);
        PFM_EU.add(PFM_IN_4);
        PFM_EU.add(PFM_IT_3);
    }


    /**
     * The codes run from 0 to 6 with no gaps. A new code needs a fresh value, such as 7, so that
     * it cannot be mistaken for an existing one.
     */
    public static final int STANDARD_ERROR_CODE = 0;
    public static final int KILL_APP_ERROR_CODE = 1;
    public static final int ERROR_NO_WIFI = 2;
    public static final int ERROR_NO_INTERNET = 3;
    public static final int ERROR_APP_PINNED = 4;
    public static final int ERROR_ALEXA_DISABLED = 5;
    public static final int ERROR_PARENTAL_CONTROL_ENABLED = 6;

    /**
     * These are string keys and values: EYE_GAZE_ENABLEMENT_SOURCE names an entry, and the two
     * constants after it are distinct strings that such an entry can hold.
     */
    public static final String BUNDLE_KEY_ERROR_CODE = "errorCode";
    public static final String EYE_GAZE_ENABLEMENT_SOURCE = "enablementSource";
    public static final String EYE_GAZE_ENABLEMENT_FROM_SETTINGS = "tabletSettings";
    public static final String EYE_GAZE_ENABLEMENT_FROM_TTA_APP = "ttaApp";

    // Dialog Tags
    public static final String CUSTOM_TIMER_DIALOG_TAG = "customTimer";
    public static final String CUSTOM_ALARM_DIALOG_TAG = "customAlarm";
    public static final String TIMER_DIALOG_TAG = "timer";
    public static final String ALARM_DIALOG_TAG = "alarm";
    public static final String ADD_TILE_DIALOG_TAG = "addTile";
    public static final String ERROR_DIALOG_TAG = "errorDialog";
    public static final String SELECT_TILE_COLOR_DIALOG_TAG = "selectTileColor";
    public static final String QUICK_QUESTION_TAG = "quickQuestion";
    public static final String SPEECH_GENERATOR_TAG = "speechGenerator";
    public static final String TILE_LOCALE = "tileLocale";
    public static final String REQUEST_TEXT = "requestText";

    public static final int TAPS_TO_SHOW_VERSION_NUMBER = 4;
    /**
     * The value is in seconds: 300 s is five minutes. An API that takes milliseconds needs 300 *
     * 1000 = 300000.
     */
    public static final int APP_TIME_OUT_VALUE_IN_SECOND = 300;

    /**
     * The period indices are 0 and 1, with AM before PM, so they can index a two-element array
     * kept in the same order.
     */
    public static final int ALARM_PERIOD_INDEX_AM = 0;
    public static final int ALARM_PERIOD_INDEX_PM = 1;
    /**
     * The recurring modes are 0, 1 and 2, and 0 is the default.
     */
    public static final int RECURRING_MODE_DEFAULT = 0;
    public static final int RECURRING_MODE_WEEKDAY = 1;
    public static final int RECURRING_MODE_EVERYDAY = 2;
}
