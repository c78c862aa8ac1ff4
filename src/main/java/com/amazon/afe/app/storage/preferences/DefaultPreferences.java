package com.amazon.afe.app.storage.preferences;

import android.content.Context;
import android.content.res.AssetManager;
import android.preference.PreferenceManager;
import android.view.Surface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.beans.ConstructorProperties;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * Stores app-wide preferences
 *
 */
public class DefaultPreferences extends PreferencesFile {
    /**
     * The asset files and their file names
     */
    public enum Files {
        /**
         * Each constant's filename has three uses: the bundled asset opened for copying, the name
         * of the local copy in the app files directory, and the preference key for that file's
         * last copy time. Renaming a constant's file changes all three.
         */
        POG_MODEL("pog_model.pb"),
        MODEL("gaze_estimation_20221118-084821_v2.pb"),
        CASCADE("haarcascade_frontalface_default.xml"),
        CALIBRATION("calibration.json"),
        CAMERA_PARAMS("sunstone_ffc_camera_param.json");

        final String filename;

        @ConstructorProperties("filename")
        private Files(String filename){
            this.filename = filename;
        }

        public String getFilename(){
            return filename;
        }
    }


    /**
     * 24 h × 60 min × 60 s × 1000 ms = 86,400,000 ms. A local asset copy younger than this is
     * reused without being copied again.
     */
    private static final long ONE_DAY_MS = 86400000;

    private final LongPair lastSyncAttempt = new LongPair(
            "com.amazon.afe.app.services.arcus.pref.LAST_SYNC_ATTEMPT",
            0);
    /**
     * Holds one last-copy-time entry per Files constant, keyed by the asset filename and
     * defaulting to 0. A constant added to Files gets its entry here automatically, so the
     * per-file lookups below always find it.
     */
    private final Map<Files, LongPair> lastSyncAttemptFiles = new HashMap<Files, LongPair>() {{
        for (Files files :
                Files.values()) {
            put(files, new LongPair(files.getFilename(), 0));
        }
    }};
    private final BoolPair lastDbUpdateSuccessful = new BoolPair(
            "com.amazon.afe.app.storage.pref.LAST_DB_UPDATE",
            false);
    private final LongPair firstKnownAppOpen = new LongPair(
            "com.amazon.afe.app.services.metrics.pref.FIRST_KNOWN_APP_OPEN_TIME",
            0);

    private final BoolPair firstTimeEnablement = new BoolPair(
            "com.amazon.afe.app.ui.pref.FIRST_TIME_ENABLEMENT",
            true);

    /**
     * Both coordinates read as -1 until a position has been stored.
     */
    private final IntPair previousIngressX = new IntPair(
            "com.amazon.afe.app.ui.pref.PREF_PREVIOUS_X",
            -1);

    private final IntPair previousIngressY = new IntPair(
            "com.amazon.afe.app.ui.pref.PREF_PREVIOUS_Y",
            -1);

    private final LongPair lastSyncAttemptEyeGaze = new LongPair(
            "com.amazon.afe.app.services.arcus.pref.EYE_GAZE_LAST_SYNC_ATTEMPT",
            0);

    private final BoolPair lastKnownAutoRotationStatus = new BoolPair(
            "com.amazon.afe.app.ui.pref.LAST_KNOWN_AUTO_ROTATION_STATUS",
            false);

    /**
     * Reads back as Surface.ROTATION_270 until a rotation has been stored.
     */
    private final IntPair lastKnownUserRotation = new IntPair(
            "com.amazon.afe.app.ui.pref.LAST_KNOWN_USER_ROTATION",
            Surface.ROTATION_270);

    private final BoolPair appOrientationLocked = new BoolPair(
            "com.amazon.afe.app.ui.pref.APP_ORIENTATION_LOCKED",
            false);

    /**
     * Local asset copies are written to this directory, which is the app's private files
     * directory.
     */
    private final File assetDir;

    /**
     * Uses the app's default SharedPreferences file, so these keys share that file with anything
     * else writing to it. The other preference classes use their own named files.
     */
    @Inject
    DefaultPreferences(@NonNull Context context) {
        super(PreferenceManager.getDefaultSharedPreferences(
                context
        ));
        assetDir = context.getFilesDir();
    }

    /**
     * Returns the local file path string of the given bundled asset if it exists. If the local
     * copy is missing or outdated, copy the bundled asset into the local file.
     * @param assetManager asset manager
     * @param file file of interest
     * @return local file path
     */
    @Nullable
        public String getAssetFilePath(@NonNull AssetManager assetManager, @NonNull Files file){
        // A local copy is reused for up to one day after its recorded copy time. After that, or
        // when no copy exists, the bundled asset is copied over it. A stored time of 0 is older
        // than a day, so the first call copies.
        String filename = file.getFilename();
        File outFile = new File(assetDir, filename);
        if (outFile.exists()) {
            long lastPutTime = getLastSyncAttempt(file);
            long timeNow = System.currentTimeMillis();
            // Example: copied at 1,000,000 ms and checked at 87,400,000 ms. The difference is
            // 86,400,000, which equals ONE_DAY_MS, so the copy is still reused; one ms later it is
            // copied again.
            if (timeNow - lastPutTime <= ONE_DAY_MS) {
                // will check file sync again after 1 day if it exists
                return outFile.getAbsolutePath();
            }
        }
        // Both streams are closed when the block exits, including when it exits through an
        // exception.
        try (BufferedInputStream inBuf = new BufferedInputStream(
                assetManager.open(filename)
        );
             FileOutputStream outStream = new FileOutputStream(outFile)) {

            byte[] buffer = new byte[inBuf.available()];
            inBuf.read(buffer);
            outStream.write(buffer);
            setLastSyncAttempt(file, System.currentTimeMillis());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return outFile.getAbsolutePath();
    }

    /**
     * Lists the values that resetForDebugging() writes back. The eye-gaze sync time, auto-rotation
     * status, user rotation and orientation lock are not listed, so a reset leaves them as they
     * are.
     */
    @Override
    List<Pair> getDefaultValues() {
        List<Pair> list = new ArrayList<>(
                Arrays.asList(
                        lastSyncAttempt,
                        lastDbUpdateSuccessful,
                        firstKnownAppOpen,
                        firstTimeEnablement,
                        previousIngressX,
                        previousIngressY
                )
        );
        // Resets every per-file copy time to 0, so the next getAssetFilePath call for each file
        // copies the asset again.
        list.addAll(lastSyncAttemptFiles.values());
        return list;
    }

    /**
     * Gets the time when the app was opened for the first time.
     *
     * @return Returns ms from epoch, or 0 if unset
     */
    public long getFirstKnownAppOpen() {
        return firstKnownAppOpen.getValueFromFile();
    }

    /**
     * Gets the stored first time enablement state.
     *
     * @return the stored state, true if unset.
     */
    public boolean getFirstTimeEnablement() {
        return firstTimeEnablement.getValueFromFile();
    }

    /**
     * Gets if the last DB update was successful.
     *
     * @return true if it was successful, false otherwise.
     */
    public boolean getLastDbUpdateSuccessful() {
        return lastDbUpdateSuccessful.getValueFromFile();
    }

    /**
     * Gets the last known state of auto-rotate.
     *
     * @return true if it was on, false otherwise.
     */
    public boolean getLastKnownAutoRotationStatus() {
        return lastKnownAutoRotationStatus.getValueFromFile();
    }

    /**
     * Gets the last known user rotation orientation.
     *
     * @return int value of the last known user rotation orientation.
     */
    public int getLastKnownUserRotation() {
        return lastKnownUserRotation.getValueFromFile();
    }

    /**
     * Gets the time when we last synced
     *
     * @return Returns ms from epoch, or 0 if unset
     */
    public long getLastSyncAttempt() {
        return lastSyncAttempt.getValueFromFile();
    }

    /**
     * Gets the time when we last synced this file
     *
     * @return Returns ms from epoch, or 0 if unset
     */
    public long getLastSyncAttempt(Files files) {
        // The map has an entry for every constant, so this returns 0 only for a null argument or a
        // never-stored time.
        if(lastSyncAttemptFiles.containsKey(files)) {
            LongPair file = lastSyncAttemptFiles.get(files);
            if (file != null) return file.getValueFromFile();
        }
        return 0;
    }

    public long getLastSyncAttemptEyeGaze() {
        return lastSyncAttemptEyeGaze.getValueFromFile();
    }


    /**
     * Gets the previous X and Y coordinates
     *
     * @return int array with X and Y coordinates
     */
    public int[] getPreviousIngressCoordinates() {
        int x = previousIngressX.getValueFromFile();
        int y = previousIngressY.getValueFromFile();

        // Index 0 is x and index 1 is y; both are -1 if never stored.
        return new int[]{x, y};
    }

    /**
     * Gets the state of App Orientation when locked by user
     *
     * @return true if app orientation is locked false otherwise
     */
    public boolean getAppOrientationLocked() {
        return appOrientationLocked.getValueFromFile();
    }

    /**
     * Sets the state of the App Orientation. True to lock the orientation.
     */
    public void setAppOrientationLocked(boolean orientationLocked) {
        appOrientationLocked.putNewValue(orientationLocked);
    }

    /**
     * Sets the time when we first knew that the app was opened
     *
     * @param timeEpoch ms from epoch
     */
    public void setFirstKnowAppOpen(long timeEpoch) {
        firstKnownAppOpen.putNewValue(timeEpoch);
    }


    /**
     * Sets a new state for FirstTimeEnablement.
     */
    public void setFirstTimeEnablement(boolean firstTimeEnablement) {
        this.firstTimeEnablement.putNewValue(firstTimeEnablement);
    }

    /**
     * Sets a new state for LastDbUpdateSuccessful.
     */
    public void setLastDbUpdateSuccessful(boolean lastDbUpdateSuccessful) {
        this.lastDbUpdateSuccessful.putNewValue(lastDbUpdateSuccessful);
    }

    public void setLastKnownAutoRotationStatus(boolean autoRotate) {
        lastKnownAutoRotationStatus.putNewValue(autoRotate);
    }

    public void setLastKnownUserRotation(int userRotation) {
        lastKnownUserRotation.putNewValue(userRotation);
    }

    /**
     * Sets the time when we last synced
     *
     * @param timeEpoch ms from epoch
     */
    public void setLastSyncAttempt(long timeEpoch) {
        lastSyncAttempt.putNewValue(timeEpoch);
    }

    /**
     * Sets the time when we last synced this file
     *
     * @param timeEpoch ms from epoch
     */
    public void setLastSyncAttempt(Files files, long timeEpoch) {
        // A null argument matches no entry, so nothing is stored.
        if(lastSyncAttemptFiles.containsKey(files)) {
            LongPair file = lastSyncAttemptFiles.get(files);
            if (file != null) file.putNewValue(timeEpoch);
        }
    }

    public void setLastSyncAttemptEyeGaze(long timeEpoch) {
        lastSyncAttemptEyeGaze.putNewValue(timeEpoch);
    }


    /**
     * Sets the previous X and Y coordinates
     *
     * @param x The x axis coordinate
     * @param y The y axis coordinate
     */
    public void setPreviousIngressCoordinates(int x, int y) {
        // Each coordinate goes through its own putNewValue call and so its own editor and apply().
        previousIngressX.putNewValue(x);
        previousIngressY.putNewValue(y);
    }
}
