package com.amazon.afe.app.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

import com.amazon.afe.app.R;
import com.amazon.afe.app.services.environment.EnvironmentService;
import com.amazon.afe.app.ui.MainActivity;
import com.amazon.afe.app.ui.TapToAlexaSettings;
import com.amazon.afe.app.util.TileLayoutSetting;
import com.google.common.base.Function;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;

import timber.log.Timber;

import static com.amazon.afe.app.util.TileLayoutSetting.DEFAULT_DENSITY;
import static com.amazon.afe.app.util.TileLayoutSetting.EYE_GAZE_DENSITY;
import static com.amazon.afe.app.util.TileLayoutSetting.HIGH_DENSITY;
import static com.amazon.afe.app.util.TileLayoutSetting.LOW_DENSITY;
import static com.amazon.afe.app.util.TileLayoutSetting.MEDIUM_DENSITY;

/**
 * The context is held weakly, and every method casts it to MainActivity. getDimension and
 * getValueFromResources return 0 if the activity is gone; the other methods need it alive.
 */
public class LayoutSettingsStorage {
    private static final int LOW_DENSITY_LAYOUT_ID = 0;
    private static final int PORTRAIT_SPANCOUNT_LOW_DENSITY = 1;
    private static final int PORTRAIT_SPANCOUNT_DEFAULT = 2;
    /**
     * Width threshold in dp (widthPixels / scaledDensity), e.g. 1080px at 3.0 gives 360dp, which
     * is below 600.
     */
    private static final float DEFAULT_PORTRAIT_DP = 600;


    /**
     * Stored layout ids are used as indices into this array, so its order has to match each
     * setting's getLayoutId(). LOW_DENSITY_LAYOUT_ID assumes LOW_DENSITY is at index 0.
     */
    static final TileLayoutSetting[] TILE_DENSITY_SETTINGS = { LOW_DENSITY,
                                                               MEDIUM_DENSITY,
                                                               DEFAULT_DENSITY,
                                                               HIGH_DENSITY,
                                                               EYE_GAZE_DENSITY };
    private WeakReference<Context> contextWeakReference;
    private boolean layoutSettingsEnabled;
    private final TapToAlexaSettings tapToAlexaSettings;

    public LayoutSettingsStorage(MainActivity mainActivity, EnvironmentService environmentService, TapToAlexaSettings tapToAlexaSettings) {
        contextWeakReference = new WeakReference<>(mainActivity);
        // the layout settings are disabled on the ROOK
        layoutSettingsEnabled = !environmentService.getDeviceInformation().getDeviceKind().equals("rook");
        this.tapToAlexaSettings = tapToAlexaSettings;
    }

    public LayoutSettingsStorage(MainActivity context, TapToAlexaSettings tapToAlexaSettings) {
        contextWeakReference = new WeakReference<>(context);
        // Here the enabled flag comes from the activity, not the environment service.
        layoutSettingsEnabled = context.isLayoutSettingsEnabled();
        this.tapToAlexaSettings = tapToAlexaSettings;
    }

    /**
     * @param methodName name of the TileLayoutSetting getter returning a dimension resource ID
     * @return the float value for the dimension specified under resource ID by methodName
     */
    public float getDimension(String methodName) {
        // Calls the named no-arg getter on the current setting by reflection. An unknown name, a
        // non-int result or a missing activity is logged and gives 0.
        try {
            Class methodDimenDP = TileLayoutSetting.class;
            Method method = methodDimenDP.getDeclaredMethod(methodName);
            int id = (int) method.invoke(getTileLayoutSetting());
            return ((MainActivity) contextWeakReference.get()).getResources().getDimension(id);
        } catch (Exception e) {
            Timber.e(e, "Unable to get value from resources.");
        }
        return 0;
    }

    /**
     * Return the id for the layout settings currently in use
     *
     * @return layout id, an index into TILE_DENSITY_SETTINGS
     */
    public int getLayoutId() {
        // With layout settings disabled, the default density is used whatever the stored prefs or
        // eye-gaze state.
        if (!layoutSettingsEnabled) {
            return DEFAULT_DENSITY.getLayoutId();
        }
        SharedPreferences prefs = ((MainActivity) contextWeakReference.get()).getSharedPreferences("prefsname",
                                                                                                                        Context.MODE_PRIVATE);
        // Eye-gaze and normal mode keep separate stored densities with different defaults, so each
        // mode keeps its own last choice.
        return ((tapToAlexaSettings.getEyeGazeSettings().getEyeGazeEnabled()) ?
                prefs.getInt("EyeGazeLayoutDensity", EYE_GAZE_DENSITY.getLayoutId()) :
                prefs.getInt("LayoutDensity", DEFAULT_DENSITY.getLayoutId()));
    }

    public int getNumTilesPerPage() {
        return getNumTilesPerPage(getLayoutId());
    }

    public int getNumTilesPerPage(int layoutId) {
        // layoutId is used as an array index unchecked; an out-of-range id throws
        // ArrayIndexOutOfBoundsException.
        return ((MainActivity) contextWeakReference.get()).getResources().getInteger(TILE_DENSITY_SETTINGS[layoutId].getNumTilesPerPage());
    }

    /**
     * Gets the appropriate number of spans for the current resolution and orientation
     *
     * @return the number of spans
     */
    public int getSpanCount() {
        return getSpanCount(getLayoutId());
    }

    /**
     * Gets the appropriate number of spans for the current resolution and orientation
     *
     * @return the number of spans
     */
    public int getSpanCount(int layoutId) {
        // compare the display width in dp with 600dp to pick the appropriate span count
        DisplayMetrics displayMetrics = new DisplayMetrics();
        MainActivity mainActivity = (MainActivity) contextWeakReference.get();
        mainActivity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Float division, so the dp width keeps its fraction before the comparison.
        int width = displayMetrics.widthPixels;
        float scaledDensity = displayMetrics.scaledDensity;
        // narrow portrait displays use the span count from resources
        if (mainActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT &&
            (width / scaledDensity) < DEFAULT_PORTRAIT_DP) {
            return mainActivity.getResources().getInteger(TILE_DENSITY_SETTINGS[layoutId].getSpanCount());
        }
        // Wide portrait (600dp or more) outside circular mode ignores resources: 1 span for low
        // density, 2 for every other layout.
        if (mainActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT
            && !mainActivity.getResources().getBoolean(R.bool.circular_mode) ) {
            return (layoutId == LOW_DENSITY_LAYOUT_ID) ? PORTRAIT_SPANCOUNT_LOW_DENSITY : PORTRAIT_SPANCOUNT_DEFAULT;
        }
        // Landscape, and wide portrait in circular mode, use the resource span count.
        return mainActivity.getResources().getInteger(TILE_DENSITY_SETTINGS[layoutId].getSpanCount());
    }

    /**
     * @return the TileLayoutSetting from the list of TileLayoutSettings corresponding
     *         to the current layout ID.
     */
    public TileLayoutSetting getTileLayoutSetting() {
        int id = getLayoutId();
        return TILE_DENSITY_SETTINGS[id];
    }

    /**
     * Return the value from resources for the given TileLayoutSetting's resource ID.
     *
     * @param function the TileLayoutSetting's resource ID
     * @return the value of the resource corresponding to function
     * @see TileLayoutSetting#getRowHeight()
     */
    public int getValueFromResources(int layoutId, Function<TileLayoutSetting, Integer> function) {
        try {
            MainActivity mainActivity = (MainActivity) contextWeakReference.get();
            int resourceId = function.apply(TILE_DENSITY_SETTINGS[layoutId]);
            // The resource type name picks the getter. A dimen is truncated to int (12.7px gives
            // 12). Other types and any exception give 0.
            switch (mainActivity.getResources().getResourceTypeName(resourceId)) {
                case "dimen":
                    return (int) mainActivity.getResources().getDimension(resourceId);
                case "integer":
                    return mainActivity.getResources().getInteger(resourceId);
                // add additional resource type cases here
            }
        } catch (Exception e) {
            Timber.e(e, "Unable to get value from resources.");
        }
        return 0;
    }


    /**
     * Return the value from resources for the given TileLayoutSetting's resource ID.
     *
     * @param function the TileLayoutSetting's resource ID
     * @return the value of the resource corresponding to function
     * @see TileLayoutSetting#getRowHeight()
     */
    public int getValueFromResources(Function<TileLayoutSetting, Integer> function) {
        return getValueFromResources(getLayoutId(), function);
    }

    /**
     * @return a boolean representation of whether or not the changing of layout settings
     *         is allowed.
     */
    public boolean isLayoutSettingsEnabled() {
        return layoutSettingsEnabled;
    }

    /**
     * Saves the settings id of the selected button
     */
    public int saveLayoutFromButtonID(int id) {
        int selectedLayout;
        // Three view ids map to each size. Large maps to LOW_DENSITY and small to HIGH_DENSITY,
        // and any unknown id falls back to DEFAULT_DENSITY.
        switch (id) {
            case R.id.layout_large_button:
            case R.id.layout_large_header:
            case R.id.layout_large_subtext:
                selectedLayout = LOW_DENSITY.getLayoutId();
                break;
            case R.id.layout_medium_button:
            case R.id.layout_medium_header:
            case R.id.layout_medium_subtext:
                selectedLayout = MEDIUM_DENSITY.getLayoutId();
                break;
            case R.id.layout_small_button:
            case R.id.layout_small_header:
            case R.id.layout_small_subtext:
                selectedLayout = HIGH_DENSITY.getLayoutId();
                break;
            default:
                selectedLayout = DEFAULT_DENSITY.getLayoutId();
                break;
        }
        // Saved before returning, so with layout settings enabled and eye gaze unchanged,
        // getLayoutId() next reads this id.
        saveLayoutFromLayoutID(selectedLayout);
        return selectedLayout;
    }

    /**
     * saves the settings of the selected layout id
     */
    public void saveLayoutFromLayoutID(int id) {
        SharedPreferences prefs = ((MainActivity)contextWeakReference.get()).getSharedPreferences("prefsname", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = prefs.edit();
        // Writes under the key for the current eye-gaze mode, the same key getLayoutId() reads.
        if (tapToAlexaSettings.getEyeGazeSettings().getEyeGazeEnabled()) {
            prefsEditor.putInt("EyeGazeLayoutDensity", id);
        } else {
            prefsEditor.putInt("LayoutDensity", id);
        }
        // commit() writes synchronously, so the value is persisted when this method returns.
        prefsEditor.commit();
    }
}
