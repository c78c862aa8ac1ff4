/*
 * Builds the fixed list of preset tiles for the grid and maps tiles to metric names.
 * getDefaultTiles reads a page size from resources, picking the eye-gaze or touch value from the
 * current settings. initDefaultTiles then creates the tiles in display order, giving each a grid
 * slot and page from a running counter. updateDefaultTilesPageNumber recomputes the pages so that
 * tiles hidden by Utils.shouldHideTile leave no gaps. Any exception along that path is retried up
 * to three times before a RuntimeException is thrown; tileIdToMetricName is independent of the
 * rest.
 */
package com.amazon.afe.app.services.tiles;

import android.content.Context;

import com.amazon.afe.app.R;
import com.amazon.afe.app.ui.TapToAlexaSettings;
import com.amazon.afe.app.ui.tiles.MultiTurnTile;
import com.amazon.afe.app.ui.tiles.TileManager;
import com.amazon.afe.app.ui.tiles.TouchAccessTile;
import com.amazon.afe.app.util.Utils;

import java.beans.ConstructorProperties;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * Service that provides the user interface tiles
 */
public class DefaultTileService implements TileService {

    /**
     * Number of times to retry getDefaultTiles
     */
    private static final int MAX_RETRIES = 3;

    /**
     * Tile manager being used to create default tiles
     */
    private final TileManager tileManager;

    /**
     * Tap to Alexa settings used by the app
     */
    private final TapToAlexaSettings tapToAlexaSettings;

    /**
     * Application context
     */
    private final Context context;

    /**
     * Constructor. Get objects via dependency injection.
     */
    @ConstructorProperties({"context", "tileManager", "tapToAlexaSettings"})
    @Inject
    public DefaultTileService(final Context context, final TileManager tileManager, final TapToAlexaSettings tapToAlexaSettings) {
        // The context supplies the tile label and utterance strings and the page-size integers, so
        // it must be able to reach the app's resources.
        this.context = context;
        this.tileManager = tileManager;
        this.tapToAlexaSettings = tapToAlexaSettings;
    }

    /**
     * Returns the default Tiles.
     *
     * @return Default tiles.
     */
    private List<TouchAccessTile> initDefaultTiles(final int pageSize) {

        // Running position in display order. Arguments are evaluated left to right, so
        // gridLocation gets the current value, then counter++ yields that same value for the page
        // division before it is incremented.
        int counter = 0;
        List<TouchAccessTile> tileList = new ArrayList<>();

        // First tile: gridLocation 0 and page 0 / pageSize = 0. With a page size of 6, the seventh
        // tile (index 6) is the first one on page 1.
        tileList.add(tileManager.createMultiTurnTile(
                13 /* tileId */,
                context.getString(R.string.tile_add_new) /* label */,
                MultiTurnTile.DialogType.ADD_NEW /* dialogType */,
                R.drawable.add_new_vdna /* resourceId */,
                counter /* gridLocation */,
                counter++/ pageSize  /* page */,
                1 /* presetFlag */));

        tileList.add(tileManager.createMultiTurnTile(
                12 /* tileId */,
                context.getString(R.string.tile_quick_question) /* label */,
                MultiTurnTile.DialogType.QUICK_QUESTION /* dialogType */,
                R.drawable.f_ic_keyboard /* resourceId */,
                counter /* gridLocation */,
                counter++/ pageSize  /* page */,
                1 /* presetFlag */));

        tileList.add(tileManager.createMultiTurnTile(
                15 /* tileId */,
                context.getString(R.string.tile_speech_generator) /* label */,
                MultiTurnTile.DialogType.SPEECH_GENERATOR /* dialogType */,
                R.drawable.speech_tile_icon /* resourceId */,
                counter  /* gridLocation */,
                counter++/ pageSize  /* page */,
                1 /* presetFlag */));

        // Single-turn tiles take a fixed utterance string in place of a dialog type, plus a
        // trailing boolean, which is false for every preset here.
        tileList.add(tileManager.createSingleTurnTile(
                14 /* tileId */,
                context.getString(R.string.tile_stop)/* label */,
                context.getString(R.string.afe_tile_stop_utterance)/* utterance */,
                R.drawable.f_ic_stop/* resourceId */,
                counter /* gridLocation */,
                counter++/ pageSize  /* page */,
                1 /* presetFlag */,
                false));

        tileList.add(tileManager.createSingleTurnTile(
                2 /* tileId */,
                context.getString(R.string.tile_weather) /* label */,
                context.getString(R.string.afe_tile_weather_utterance) /* utterance */,
                R.drawable.f_ic_cloudy/* resourceId */,
                counter /* gridLocation */,
                counter++/ pageSize  /* page */,
                1 /* presetFlag */,
                false));

        tileList.add(tileManager.createMultiTurnTile(
                3 /* tileId */,
                context.getString(R.string.tile_timer) /* label */,
                MultiTurnTile.DialogType.TIMER/* dialogType */,
                R.drawable.f_ic_timer/* resourceId */,
                counter /* gridLocation */,
                counter++/ pageSize  /* page */,
                1 /* presetFlag */));

        tileList.add(tileManager.createSingleTurnTile(
                5 /* tileId */,
                context.getString(R.string.tile_news)/* label */,
                context.getString(R.string.afe_tile_news_utterance)/* utterance */,
                R.drawable.f_ic_radio/* resourceId */,
                counter  /* gridLocation */,
                counter++/ pageSize  /* page */,
                1 /* presetFlag */,
                false));

        tileList.add(tileManager.createMultiTurnTile(
                4 /* tileId */,
                context.getString(R.string.tile_alarm)/* label */,
                MultiTurnTile.DialogType.ALARM/* dialogType */,
                R.drawable.f_ic_alarm_clock/* resourceId */,
                counter  /* gridLocation */,
                counter++/ pageSize  /* page */,
                1 /* presetFlag */));

        tileList.add(tileManager.createSingleTurnTile(
                6 /* tileId */,
                context.getString(R.string.tile_shopping)/* label */,
                context.getString(R.string.afe_tile_shopping_utterance)/* utterance */,
                R.drawable.f_ic_list_check/* resourceId */,
                counter  /* gridLocation */,
                counter++/ pageSize  /* page */,
                1 /* presetFlag */,
                false));

        tileList.add(tileManager.createSingleTurnTile(
                7 /* tileId */,
                context.getString(R.string.tile_todo)/* label */,
                context.getString(R.string.afe_tile_todo_utterance)/* utterance */,
                R.drawable.f_ic_list_check/* resourceId */,
                counter  /* gridLocation */,
                counter++/ pageSize  /* page */,
                1 /* presetFlag */,
                false));

        // theaters tile for es-ES and es-MX, movies for all other locales
        if (Locale.getDefault().equals(new Locale("es", "ES"))
                || Locale.getDefault().equals(new Locale("es", "MX"))) {
            // The tile id, icon and slot are the same in both branches; only the label and
            // utterance strings differ. The equality check is exact, so a default locale that also
            // carries a variant or script takes the else branch.
            tileList.add(tileManager.createSingleTurnTile(
                    9 /* tileId */,
                    context.getString(R.string.tile_theaters)/* label */,
                    context.getString(R.string.tile_theaters_utterance_es)/* utterance */,
                    R.drawable.f_ic_movie/* resourceId */,
                    counter  /* gridLocation */,
                    counter++ / pageSize  /* page */,
                    1 /* presetFlag */,
                    false));
        } else {
            tileList.add(tileManager.createSingleTurnTile(
                    9 /* tileId */,
                    context.getString(R.string.tile_movie)/* label */,
                    context.getString(R.string.afe_movie_utterance)/* utterance */,
                    R.drawable.f_ic_movie/* resourceId */,
                    counter  /* gridLocation */,
                    counter++/ pageSize  /* page */,
                    1 /* presetFlag */,
                    false));
        }

        tileList.add(tileManager.createSingleTurnTile(
                8 /* tileId */,
                context.getString(R.string.tile_sports)/* label */,
                context.getString(R.string.afe_tile_sports_utterance)/* utterance */,
                R.drawable.f_ic_sports/* resourceId */,
                counter  /* gridLocation */,
                counter++/ pageSize  /* page */,
                1 /* presetFlag */,
                false));

        tileList.add(tileManager.createSingleTurnTile(
                11 /* tileId */,
                context.getString(R.string.tile_joke)/* label */,
                context.getString(R.string.afe_tile_joke_utterance)/* utterance */,
                R.drawable.f_ic_emoji/* resourceId */,
                counter  /* gridLocation */,
                counter++/ pageSize  /* page */,
                1 /* presetFlag */,
                false));

        tileList.add(tileManager.createSingleTurnTile(
                10 /* tileId */,
                context.getString(R.string.tile_traffic)/* label */,
                context.getString(R.string.afe_tile_traffic_utterance)/* utterance */,
                R.drawable.f_ic_echo_auto/* resourceId */,
                counter  /* gridLocation */,
                counter++/ pageSize  /* page */,
                1 /* presetFlag */,
                false));

        tileList.add(tileManager.createSingleTurnTile(
                1 /* tileId */,
                context.getString(R.string.tile_music)/* label */,
                context.getString(R.string.afe_tile_music_utterance)/* utterance */,
                R.drawable.f_ic_music/* resourceId */,
                counter /* gridLocation */,
                counter++/ pageSize  /* page */,
                1 /* presetFlag */,
                false));

        // The sixteenth and last tile, index 15; with a page size of 6 it lands on page 15 / 6 =
        // 2.
        tileList.add(tileManager.createMultiTurnTile(
                16 /* tileId */,
                context.getString(R.string.calibrate) /* label */,
                MultiTurnTile.DialogType.CALIBRATE /* dialogType */,
                R.drawable.ic_turns_traffic_circle /* resourceId */,
                counter  /* gridLocation */,
                counter++ / pageSize  /* page */,
                1 /* presetFlag */));

        if (tileList.isEmpty()) {
            throw new RuntimeException("Default tiles not initialized");
        }
        // A new mutable list is built on every call, so callers can change its tiles without
        // affecting later calls.
        return tileList;
    }

    /**
     * Update the page number given the Density of the settings
     *
     * @param tileList list of tiles that make up the grid display
     * @param pageSize number of tiles on one page
     */
    private List<TouchAccessTile> updateDefaultTilesPageNumber (List<TouchAccessTile> tileList, int pageSize) {

        // Counts hidden tiles seen so far in list order, so a hidden tile moves only the tiles
        // after it forward.
        int hiddenTiles = 0;
        for (TouchAccessTile tile : tileList) {
            // Hidden tiles don't take up a grid slot
            if (Utils.shouldHideTile(tile, tapToAlexaSettings.getEyeGazeSettings().getEyeGazeEnabled())) {
                hiddenTiles++;
            } else {
                // Position among the visible tiles divided by the page size. Example: rank 7 with
                // 2 hidden tiles before it and a page size of 4 gives (7 - 2) / 4 = 1. The page
                // comes from getRank, not from the grid location set earlier.
                tile.setPage((tile.getRank() - hiddenTiles) / pageSize);
            }
        }
        return tileList;
    }

    @Override
    public List<TouchAccessTile> getDefaultTiles() {
        // Counts failed attempts; a successful attempt returns straight from inside the loop.
        int retries = 0;

        while (retries < MAX_RETRIES) {
            try {
                // The page size is read again on every attempt. A value of zero makes the integer
                // divisions in initDefaultTiles throw ArithmeticException, which ends up as the
                // final RuntimeException after three failures.
                final int pageSize;
                if (tapToAlexaSettings.getEyeGazeSettings().getEyeGazeEnabled()) {
                    // Eye gaze page size determined by Eye tracker density (number of tiles on screen with eye gaze)
                    pageSize = context.getResources().getInteger(R.integer.page_size_eye_gaze_default_density);
                } else {
                    // Touch access page size determined by resource density
                    pageSize = context.getResources().getInteger(R.integer.page_size_default_density);
                }

                // The same page size has to go to both steps so that the initial and recomputed
                // pages agree.
                return updateDefaultTilesPageNumber(initDefaultTiles(pageSize), pageSize);
            } catch (Exception e) {
                // Catches every exception, including RuntimeExceptions from the tile manager,
                // resources or settings, and makes another attempt.
                retries++;
                Timber.e("Returning default tiles failed on retry " + retries + " of " + MAX_RETRIES + " error: " + e);
                // Leaves the loop after the third failure, so the tiles are built at most three
                // times.
                if (retries >= MAX_RETRIES) {
                    Timber.e("Max retries exceeded.");
                    break;
                }
            }
        }
        // Reached only after every attempt has failed; the last exception is logged but not
        // attached.
        throw new RuntimeException("Returning default tiles failed on all of " + MAX_RETRIES + " retries");
    }

    @Override
    public String tileIdToMetricName(final TouchAccessTile currentTile) {
        String metricsName;

        // Only tiles with presetFlag 1 are matched by id; every other flag value is reported as a
        // user-defined tile.
        if (currentTile.getPresetFlag() == 1) {
            switch(currentTile.getTileID()) {
                case TouchAccessTile.MUSIC:
                    metricsName = "PREDEFINED_MUSIC";
                    break;
                case TouchAccessTile.WEATHER:
                    metricsName = "PREDEFINED_WEATHER";
                    break;
                case TouchAccessTile.TIMER:
                    metricsName = "PREDEFINED_TIMER";
                    break;
                case TouchAccessTile.ALARM:
                    metricsName = "PREDEFINED_ALARM";
                    break;
                case TouchAccessTile.NEWS:
                    metricsName = "PREDEFINED_FLASHBRIEFING";
                    break;
                case TouchAccessTile.SHOPPING_LIST:
                    metricsName = "PREDEFINED_SHOPPING_LIST";
                    break;
                case TouchAccessTile.TO_DO:
                    metricsName = "PREDEFINED_TO_DO_LIST";
                    break;
                case TouchAccessTile.SPORTS:
                    metricsName = "PREDEFINED_SPORTS";
                    break;
                case TouchAccessTile.MOVIE:
                    metricsName = "PREDEFINED_MOVIES";
                    break;
                case TouchAccessTile.TRAFFIC:
                    metricsName = "PREDEFINED_TRAFFIC";
                    break;
                case TouchAccessTile.JOKE:
                    metricsName = "PREDEFINED_JOKE";
                    break;
                case TouchAccessTile.QUICK_QUESTION:
                    metricsName = "PREDEFINED_QUICK_QUESTION";
                    break;
                case TouchAccessTile.ADD_NEW:
                    metricsName = "PREDEFINED_ADD_NEW";
                    break;
                case TouchAccessTile.STOP:
                    metricsName = "PREDEFINED_STOP";
                    break;
                case TouchAccessTile.SPEECH_GENERATOR:
                    metricsName = "PREDEFINED_SPEECH_GENERATOR";
                    break;
                // Tile id 16, which initDefaultTiles gives the calibrate preset, is reported as a
                // user-defined tile even though it is a preset.
                case 16:
                    metricsName = "USER_DEFINED_TILE";
                    break;
                // A preset tile whose id matches none of these cases throws instead of returning a
                // name.
                default:
                    throw new RuntimeException("Invalid preset tile");
            }
        } else {
            // Any presetFlag other than 1 lands here, whatever the tile id is.
            metricsName = "USER_DEFINED_TILE";
        }
        return metricsName;
    }
}
