/*
 * Caches a static map from tile icon names to drawable resource IDs and answers lookups in both
 * directions. initialize fills the map with built-in entries. When Resources are given, it also
 * adds each drawable listed in R.array.tile_icons under its resource entry name. Until initialize
 * runs, every lookup misses. getResourceID also accepts the older selector names by translating
 * them to current names before a second lookup.
 */
package com.amazon.afe.app.util;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringDef;

import com.amazon.afe.app.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.Map;

/**
 * This class cache image resource IDs so we don't need to look them up every time.
 */
public final class ImageResourceMap {

    /**
     * SOURCE retention means lint checks the allowed strings only at build time; at runtime any
     * string can be passed.
     */
    @Retention(RetentionPolicy.SOURCE)
    @StringDef({
            SMART_HOME_TILE_ICON,
            TRAFFIC_TILE_ICON,
            MOVIE_TILE_ICON,
            SPORTS_TILE_ICON,
            LIST_TILE_ICON,
            FLASH_BRIEFING_TILE_ICON,
            ALARM_TILE_ICON,
            TIMER_TILE_ICON,
            WEATHER_TILE_ICON,
            MUSIC_TILE_ICON,
            JOKE_TILE_ICON,
            CLEAR_NIGHT_TILE_ICON,
            COMMUNICATIONS_TILE_ICON,
            SUNNY_TILE_ICON,
            CALIBRATE_TILE_ICON,
            QUICK_QUESTION_TILE_ICON,
            GENERATE_SPEECH_ICON,
            STOP_TILE_ICON,
            ADD_NEW_TILE_ICON
    })
    public @interface TileIconDef {
    }

    /**
     * Older names that getResourceID still accepts. getNewResourceName translates each of these 14
     * to its current counterpart.
     */
    private static final String OLD_SMART_HOME_TILE_ICON = "selector_smart_home";
    private static final String OLD_TRAFFIC_TILE_ICON = "selector_traffic";
    private static final String OLD_MOVIE_TILE_ICON = "selector_movie";
    private static final String OLD_SPORTS_TILE_ICON = "selector_sports";
    private static final String OLD_LIST_TILE_ICON = "selector_list";
    private static final String OLD_FLASH_BRIEFING_TILE_ICON = "selector_flash_briefing";
    private static final String OLD_ALARM_TILE_ICON = "selector_alarm";
    private static final String OLD_TIMER_TILE_ICON = "selector_timer";
    private static final String OLD_WEATHER_TILE_ICON = "selector_weather";
    private static final String OLD_MUSIC_TILE_ICON = "selector_music";
    private static final String OLD_JOKE_TILE_ICON = "selector_joke";
    private static final String OLD_CLEAR_NIGHT_TILE_ICON = "selector_clear_night";
    private static final String OLD_COMMUNICATIONS_TILE_ICON = "selector_communications";
    private static final String OLD_SUNNY_TILE_ICON = "selector_sunny";

    public static final String SMART_HOME_TILE_ICON = "smart_home_tile_icon";
    public static final String TRAFFIC_TILE_ICON = "traffic_tile_icon";
    public static final String MOVIE_TILE_ICON = "movie_tile_icon";
    public static final String SPORTS_TILE_ICON = "sports_tile_icon";
    public static final String LIST_TILE_ICON = "list_tile_icon";
    public static final String FLASH_BRIEFING_TILE_ICON = "flash_briefing_tile_icon";
    public static final String ALARM_TILE_ICON = "alarm_tile_icon";
    public static final String TIMER_TILE_ICON = "timer_tile_icon";
    public static final String WEATHER_TILE_ICON = "weather_tile_icon";
    public static final String MUSIC_TILE_ICON = "music_tile_icon";
    public static final String JOKE_TILE_ICON = "joke_tile_icon";
    public static final String CLEAR_NIGHT_TILE_ICON = "clear_night_tile_icon";
    public static final String COMMUNICATIONS_TILE_ICON = "communications_tile_icon";
    public static final String SUNNY_TILE_ICON = "sunny_tile_icon";
    public static final String QUICK_QUESTION_TILE_ICON = "quick_question_tile_icon";
    public static final String ADD_NEW_TILE_ICON = "add_new_tile_icon";
    /**
     * Zero is never a valid Android resource ID, so it can mark a miss without clashing with a
     * real drawable.
     */
    public static final int RESOURCE_NOT_FOUND = 0;
    public static final String STOP_TILE_ICON = "stop_tile_icon";
    public static final String GENERATE_SPEECH_ICON = "generate_speech_icon";
    public static final String CALIBRATE_TILE_ICON = "calibrate_tile_icon";

    /**
     * Filled by initialize and never cleared. Calling initialize again overwrites matching keys
     * and keeps every earlier key.
     */
    private static Map<String, Integer> resourceMap = new HashMap<>();

    private ImageResourceMap() {
    }

    /**
     * Get the corresponding icon resource name for given id.
     */
    public static String getResourceName(int iconResourceId) {
        // Linear scan over all keys. If several names map to one ID, for example an XML entry
        // sharing a built-in drawable, HashMap iteration order decides which name is returned.
        // Returns null when no name maps to the ID.
        for (String icon : resourceMap.keySet()) {
            // The int argument is boxed to Integer for equals, so IDs are compared by value.
            if (resourceMap.get(icon).equals(iconResourceId)) {
                return icon;
            }
        }
        return null;
    }

    /**
     * Look up resource ID from cache via resource name.
     * If old resource name passed in, try to generate and look up corresponding new resource name.
     *
     * @param icon tile icon name, should be one of the *_TILE_ICON constants from this class.
     * @return Resource ID. Return RESOURCE_NOT_FOUND if no corresponding resource found.
     */
    //noinspection ResourceType
    @TileIconDef
    public static int getResourceID(@TileIconDef String icon) {
        int integer = RESOURCE_NOT_FOUND;
        // Example: "selector_music" is not a key, so it is translated to "music_tile_icon", which
        // gives R.drawable.f_ic_music once initialize has run.
        if (resourceMap.containsKey(icon)) {
            integer = resourceMap.get(icon);
        } else {
            String newResourceName = getNewResourceName(icon);
            if (resourceMap.containsKey(newResourceName)) {
                integer = resourceMap.get(newResourceName);
            }
        }
        return integer;
    }

    /**
     * Only the 14 older names have a translation; any other input returns the empty string.
     */
    private static String getNewResourceName(String oldName) {
        String newName = "";
        if (OLD_SPORTS_TILE_ICON.equals(oldName)) {
            newName = SPORTS_TILE_ICON;
        } else if (OLD_MUSIC_TILE_ICON.equals(oldName)) {
            newName = MUSIC_TILE_ICON;
        } else if (OLD_FLASH_BRIEFING_TILE_ICON.equals(oldName)) {
            newName = FLASH_BRIEFING_TILE_ICON;
        } else if (OLD_SMART_HOME_TILE_ICON.equals(oldName)) {
            newName = SMART_HOME_TILE_ICON;
        } else if (OLD_TRAFFIC_TILE_ICON.equals(oldName)) {
            newName = TRAFFIC_TILE_ICON;
        } else if (OLD_LIST_TILE_ICON.equals(oldName)) {
            newName = LIST_TILE_ICON;
        } else if (OLD_ALARM_TILE_ICON.equals(oldName)) {
            newName = ALARM_TILE_ICON;
        } else if (OLD_TIMER_TILE_ICON.equals(oldName)) {
            newName = TIMER_TILE_ICON;
        } else if (OLD_WEATHER_TILE_ICON.equals(oldName)) {
            newName = WEATHER_TILE_ICON;
        } else if (OLD_MOVIE_TILE_ICON.equals(oldName)) {
            newName = MOVIE_TILE_ICON;
        } else if (OLD_CLEAR_NIGHT_TILE_ICON.equals(oldName)) {
            newName = CLEAR_NIGHT_TILE_ICON;
        } else if (OLD_JOKE_TILE_ICON.equals(oldName)) {
            newName = JOKE_TILE_ICON;
        } else if (OLD_COMMUNICATIONS_TILE_ICON.equals(oldName)) {
            newName = COMMUNICATIONS_TILE_ICON;
        } else if (OLD_SUNNY_TILE_ICON.equals(oldName)) {
            newName = SUNNY_TILE_ICON;
        }
        return newName;
    }

    /**
     * Initialize resource map. This method must be run before calling {@link #getResourceID}
     */
    public static void initialize() {
        initialize(null);
    }

    /**
     * Initialize resource map with resource xml.
     * This method must be run before calling {@link #getResourceID}
     *
     * @param xmlResources XML resources for initialization.
     */
    public static void initialize(Resources xmlResources) {
        // The built-in entries are put first, so an XML-defined icon with the same entry name
        // replaces them.
        resourceMap.put(MUSIC_TILE_ICON, R.drawable.f_ic_music);
        resourceMap.put(WEATHER_TILE_ICON, R.drawable.f_ic_cloudy);
        resourceMap.put(TIMER_TILE_ICON, R.drawable.f_ic_timer);
        resourceMap.put(ALARM_TILE_ICON, R.drawable.f_ic_alarm_clock);
        resourceMap.put(FLASH_BRIEFING_TILE_ICON, R.drawable.f_ic_radio);
        resourceMap.put(LIST_TILE_ICON, R.drawable.f_ic_list_check);
        resourceMap.put(SPORTS_TILE_ICON, R.drawable.f_ic_sports);
        resourceMap.put(MOVIE_TILE_ICON, R.drawable.f_ic_movie);
        resourceMap.put(TRAFFIC_TILE_ICON, R.drawable.f_ic_echo_auto);
        resourceMap.put(JOKE_TILE_ICON, R.drawable.f_ic_emoji);
        resourceMap.put(SMART_HOME_TILE_ICON, R.drawable.f_ic_smart_light);
        resourceMap.put(CLEAR_NIGHT_TILE_ICON, R.drawable.f_ic_clear_night);
        resourceMap.put(COMMUNICATIONS_TILE_ICON, R.drawable.f_ic_sms);
        resourceMap.put(SUNNY_TILE_ICON, R.drawable.f_ic_sunny);
        resourceMap.put(QUICK_QUESTION_TILE_ICON, R.drawable.f_ic_keyboard);
        resourceMap.put(ADD_NEW_TILE_ICON, R.drawable.add_new_vdna);
        resourceMap.put(STOP_TILE_ICON, R.drawable.f_ic_stop);
        resourceMap.put(GENERATE_SPEECH_ICON, R.drawable.speech_tile_icon);
        resourceMap.put(CALIBRATE_TILE_ICON, R.drawable.ic_turns_traffic_circle);

        // With null, as passed by initialize(), only the 19 built-in entries are present.
        if (xmlResources != null) {
            // Keys here are resource entry names, so a drawable listed as @drawable/foo is stored
            // under "foo".
            forEachXmlDefinedIcon((key, value) -> {
                resourceMap.put(key, value);
            }, xmlResources);
        }
    }

    /**
     * Interface used by {@link #forEachXmlDefinedIcon}
     */
    public interface TileIconOperation {
        /**
         * Execute this operation with the given icon name and resource ID.
         */
        void execute(String iconName, @DrawableRes int resourceId);
    }

    /**
     * Run operation on what is defined in R.array.tile_icons.
     */
    public static void forEachXmlDefinedIcon(TileIconOperation operation, Resources resources) {
        // A TypedArray must be recycled after use, which happens once the loop ends.
        TypedArray iconResourceArray = resources.obtainTypedArray(R.array.tile_icons);
        for (int i = 0; i < iconResourceArray.length(); i++) {
            // An item that is not a resource reference gives the default 0. getResourceEntryName
            // throws Resources.NotFoundException for 0, which ends the loop before recycle runs.
            int resId = iconResourceArray.getResourceId(i, 0);
            String resName = resources.getResourceEntryName(resId);

            // The operation is called once for each array item, in array order.
            operation.execute(resName, resId);
        }
        iconResourceArray.recycle();
    }
}
