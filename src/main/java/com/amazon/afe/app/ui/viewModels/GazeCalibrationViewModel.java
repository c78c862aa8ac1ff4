/*
 * Runs an eye-gaze calibration screen as a timed sequence on a main-looper Handler: tutorial text,
 * a wait until ten straight camera frames place the face inside an on-screen box, then thirteen
 * stimuli shown one at a time. The view observes LiveData fields and feeds camera frames to
 * collectCalibrationDataPoints, which both gates the tutorial on face position and records each
 * gaze estimate against the stimulus on screen. After the last stimulus, frames are trimmed and
 * fitted by a linear regression whose parameters are published, followed by success or error text
 * and a metrics event.
 */
package com.amazon.afe.app.ui.viewModels;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;

import com.amazon.afe.app.detectionmodel.OpenCVDetectionModel;
import com.amazon.afe.app.services.metrics.MetricsService;
import com.amazon.afe.app.ui.GazeCalibrationLinearRegression;

import java.beans.ConstructorProperties;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.Vector;
import java.util.stream.Collectors;

/**
 * ViewModel for eye gaze calibration
 */
public class GazeCalibrationViewModel extends ViewModel {
    /**
     * Mutable record pairing one stimulus position with one gaze estimate; stimulusIndex is the
     * 1-based position of the stimulus in CALIBRATION_ORDER, not its grid slot, and a zero
     * timestamp marks the record that only announces a stimulus.
     */
    public class FrameDatapoint {
        private double stimulusX, stimulusY, estimateX, estimateY;
        private int stimulusIndex;
        private long timestamp;

        /**
         * Names the constructor parameters for bean tooling that builds objects through
         * constructors.
         */
        @ConstructorProperties({ "stimulusX", "stimulusY", "stimulusIndex", "estimateX", "estimateY", "timestamp" })
        public FrameDatapoint(double stimulusX, double stimulusY, int stimulusIndex, double estimateX, double estimateY,
                              long timestamp) {
            this.stimulusX = stimulusX;
            this.stimulusY = stimulusY;
            this.stimulusIndex = stimulusIndex;
            this.estimateX = estimateX;
            this.estimateY = estimateY;
            this.timestamp = timestamp;
        }

        public double getEstimateX() { return estimateX; }
        public double getEstimateY() { return estimateY; }

        public int getStimulusIndex() { return stimulusIndex; }
        public double getStimulusX() { return stimulusX; }
        public double getStimulusY() { return stimulusY; }

        public long getTimestamp() { return timestamp; }


        public void setEstimateX(double estimateX) { this.estimateX = estimateX; }
        public void setEstimateY(double estimateY) { this.estimateY = estimateY; }

        public void setStimulusIndex(int stimulusIndex) { this.stimulusIndex = stimulusIndex; }
        public void setStimulusX(double stimulusX) { this.stimulusX = stimulusX; }
        public void setStimulusY(double stimulusY) { this.stimulusY = stimulusY; }

        public void setTimestamp(long timestamp) { this.timestamp = timestamp; }
    }
    // Pause (in milliseconds) between hiding one stimulus and showing the next
    private final long DELAY_BETWEEN_STIMULI = 500;

    // Delay (in milliseconds) before the first tutorial text and before the first stimulus
    private final long DELAY_BEFORE_START_CALIBRATION = 1000;
    // Time (in milliseconds) each tutorial text is shown
    private final long TEXT_SHOWN_DURATION = 5000;
    /**
     * How long (in milliseconds) the success text stays up before calibrationFinished is
     * published.
     */
    private final long SUCCESS_SCREEN_SHOWN_DURATION = 7000;

    /**
     * Number of earliest frames discarded from each stimulus's group in filterInvalidData, e.g. a
     * stimulus with 5 recorded frames keeps its last 3 and one with 2 keeps none.
     */
    private final int INVALID_FRAMES_NEW_STIMULUS = 2;
    private final static float BBOX_X = 550;           // bounding box x coord
    private final static float BBOX_Y = 73;            // bounding box Y coord
    private final static float BBOX_WIDTH = 416;       // bounding box width
    private final static float BBOX_HEIGHT = 641;      // bounding box height
    /**
     * The check is a rolling window: faceDetectionQueue must hold this many passing results in a
     * row.
     */
    private final static int NUM_OF_FRAMES_TO_START_CALIBRATION = 10;   // # of frames w/ correct face detection
    /**
     * Multiplies the BBOX_ constants to get pixels; faceDetectionCheck also relies on screenWidth
     * and screenHeight, so all three setters must run before frames arrive.
     */
    private float density;
    private int screenWidth;
    private int screenHeight;
    /**
     * Milliseconds each stimulus stays visible; one stimulus cycle lasts this plus
     * DELAY_BETWEEN_STIMULI, e.g. 2000 gives a new stimulus every 2500 ms.
     */
    private long stimulusShownDuration;
    /**
     * Positions indexed by grid slot (0-8 the 3x3 grid row by row, 9-12 the quadrant centres),
     * each an [x, y] list; null until initCalibrationStimulusPositions runs, which must happen
     * before the first stimulus.
     */
    Vector<List<Float>> calibrationStimulusPositions;
    /**
     * Every frame recorded during the stimulus phase; replaced by the filtered list in
     * filterInvalidData and by an empty list after a successful fit.
     */
    List<FrameDatapoint> frameDatapointList = new ArrayList<>();

    // Order in which the stimuli should appear on screen - zero-indexed, 3x3 grid + 4 quadrants
    final int[] CALIBRATION_ORDER = {8, 4, 2, 3, 12, 11, 7, 1, 9, 0, 10, 6, 5};
    // The previous stimulus coordinates
    private int stimulusIndex = 0;
    private float stimulusX, stimulusY;
    /**
     * Set when the first stimulus appears and reset by restartCalibrationSession; only frames
     * strictly between this and endTimeStamp survive filtering.
     */
    private long startTimestamp = 0;
    private long endTimeStamp = 0;
    /**
     * Next step of advanceTextRunnable; starts at 0 and is set back to 1 by
     * restartCalibrationSession.
     */
    private int textIdx;

    /**
     * hideText clears every text flag and both bounding boxes here but leaves stimulusVisible,
     * calibrationFinished, startCamera and cameraPreviewVisible unchanged.
     */
    private final MutableLiveData<Boolean>
            calibrationOverviewTextVisible = new MutableLiveData<>(),
            boundingBoxExplanationTextVisible = new MutableLiveData<>(),
            beginningCalibrationTextVisible = new MutableLiveData<>(),
            calibrationExplanationTextVisible = new MutableLiveData<>(),
            letsBeginTextVisible = new MutableLiveData<>(),
            calibrationErrorTextVisible = new MutableLiveData<>(),
            calibrationSuccessfulTextVisible = new MutableLiveData<>(),
            stimulusVisible = new MutableLiveData<>(),
            calibrationFinished = new MutableLiveData<>(),
            startCamera = new MutableLiveData<>(),
            redBoundingBoxVisible = new MutableLiveData<>(),
            greenBoundingBoxVisible = new MutableLiveData<>(),
            cameraPreviewVisible = new MutableLiveData<>();

    private final MutableLiveData<FrameDatapoint> stimulusPosition = new MutableLiveData<>();

    /**
     * Receives the regression output once per successful calibration.
     */
    private final MutableLiveData<Double[]> generateCalibrationParameters = new MutableLiveData<>();

    /**
     * Latest record for the current stimulus; each recorded frame copies its stimulus fields, so
     * they carry over until updateStimulusRunnable replaces it.
     */
    private FrameDatapoint frameDatapoint;

    /**
     * Set by startCalibration and cleared after the last stimulus; frames are recorded only while
     * it is true.
     */
    boolean isCalibrationStarted = false;
    boolean isFaceDetected = false;

    /**
     * Recent faceDetectionCheck results, holding at most NUM_OF_FRAMES_TO_START_CALIBRATION
     * entries.
     */
    private Queue<Boolean> faceDetectionQueue = new LinkedList<>();

    @NonNull
    private final MetricsService metricsService;

    /**
     * Runs every timed step on the main thread, where LiveData.setValue must be called.
     */
    private final Handler runnableHandler = new Handler(Looper.getMainLooper());

    private GazeCalibrationLinearRegression calibrationLinearRegression;

    public GazeCalibrationViewModel(@NonNull MetricsService metricsService) {
        this.metricsService = metricsService;
        // Sized for one entry per stimulus in the calibration order.
        calibrationLinearRegression = new GazeCalibrationLinearRegression(CALIBRATION_ORDER.length);
        // Starts the tutorial automatically; textIdx is 0, so the first run shows the overview
        // text.
        runnableHandler.postDelayed(advanceTextRunnable, DELAY_BEFORE_START_CALIBRATION);
    }

    /**
     * Show the next stimulus in the calibration order, or finish once all have been shown
     */
    private final Runnable updateStimulusRunnable = new Runnable() {
        @RequiresApi(api = Build.VERSION_CODES.N)
        @Override
        public void run() {
            if (stimulusIndex < CALIBRATION_ORDER.length) {
                // Display the next point in our calibration
                int idx = CALIBRATION_ORDER[stimulusIndex++];
                // stimulusIndex was post-incremented above, so the first run uses
                // CALIBRATION_ORDER[0] = 8, the bottom-right grid slot, and tags its records with
                // index 1.
                List<Float> pos = calibrationStimulusPositions.get(idx);
                stimulusX = pos.get(0);
                stimulusY = pos.get(1);

                // Zero estimate and timestamp; this record is the template
                // collectCalibrationDataPoints copies for every frame of this stimulus.
                frameDatapoint = new FrameDatapoint(stimulusX, stimulusY, stimulusIndex, 0, 0, 0);
                stimulusPosition.setValue(frameDatapoint);
                stimulusVisible.setValue(true);

                // Only the first stimulus sets the start, so frames recorded before any stimulus
                // appeared fall outside the fit window.
                if (startTimestamp == 0) {
                    startTimestamp = System.currentTimeMillis();
                }

                // Both delays count from now, leaving a DELAY_BETWEEN_STIMULI gap with no stimulus
                // shown; frames in that gap are still recorded against this stimulus.
                runnableHandler.postDelayed(this, stimulusShownDuration + DELAY_BETWEEN_STIMULI);
                runnableHandler.postDelayed(hideStimulusRunnable, stimulusShownDuration);
            } else {
                // All the stimuli have been shown, wrap up the calibration
                isCalibrationStarted = false;
                // Closes the fit window before the regression runs; later frames are no longer
                // recorded because isCalibrationStarted is now false.
                endTimeStamp = System.currentTimeMillis();
                stimulusVisible.setValue(false);
                endCalibration();
            }
        }
    };

    /**
     * Hide the current stimulus
     */
    private final Runnable hideStimulusRunnable = new Runnable() {
        @Override
        public void run() {
            stimulusVisible.setValue(false);
        }
    };

    /**
     * Show a series of steps explaining how to perform the tutorial calibration,
     * and then start the calibration.
     */
    private final Runnable advanceTextRunnable = new Runnable() {
        @Override
        public void run() {
            // Post-increment means each run performs one step and leaves textIdx at the next;
            // steps 0 and 2-4 reschedule themselves after TEXT_SHOWN_DURATION.
            switch (textIdx++) {
                case 0:
                    showCalibrationOverviewText();
                    runnableHandler.postDelayed(this, TEXT_SHOWN_DURATION);
                    break;
                case 1:
                    // Start the camera to capture eye gaze
                    startCamera.setValue(true);

                    // Show explanatory text about face bounding box
                    showBoundingBoxExplanationText();
                    // No reschedule here: the sequence waits until collectCalibrationDataPoints
                    // sees the face inside the box and posts this runnable again for step 2.
                    break;
                case 2:
                    // Show explanatory text about how to position yourself in the bounding box
                    showBeginningCalibrationText();
                    runnableHandler.postDelayed(this, TEXT_SHOWN_DURATION);
                    break;
                case 3:
                    // Now show calibration explanation text
                    showCalibrationExplanationText();
                    runnableHandler.postDelayed(this, TEXT_SHOWN_DURATION);
                    break;
                case 4:
                    // Show the last explanatory text
                    showLetsBeginText();
                    runnableHandler.postDelayed(this, TEXT_SHOWN_DURATION);
                    break;
                default:
                    // We have shown all the tutorial text, start the actual calibration
                    startCalibration();
                    break;
            }
        }
    };


    /**
     * Fits the linear regression model that maps the estimated screen coordinates
     * to the stimulus coordinates.
     *
     * Given the frameDatapointList, this function first filters out datapoints outside
     * the calibration time range and the first frames after each new stimulus. It then
     * calls calibrationLinearRegression to compute the calibration parameters.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    private boolean calibrateData () {
        boolean calibrationSuccessful = false;
        // Any exception from filtering, list building or the regression is swallowed and reported
        // as false, leaving frameDatapointList in its filtered state.
        try {
            // Filter out invalid datapoints
            filterInvalidData();

            List<Double> stimulusXCoord = frameDatapointList.stream()
                    .map(FrameDatapoint::getStimulusX)
                    .collect(Collectors.toList());
            List<Double> stimulusYCoord = frameDatapointList.stream()
                    .map(FrameDatapoint::getStimulusY)
                    .collect(Collectors.toList());
            List<Double> estimateXCoord = frameDatapointList.stream()
                    .map(FrameDatapoint::getEstimateX)
                    .collect(Collectors.toList());
            List<Double> estimateYCoord = frameDatapointList.stream()
                    .map(FrameDatapoint::getEstimateY)
                    .collect(Collectors.toList());

            // Estimates are the inputs and stimulus positions the targets, in index-aligned lists
            // ordered by stimulus and then by time.
            Double[] params = calibrationLinearRegression.getCalibrationParameters(
                    estimateXCoord, estimateYCoord, stimulusXCoord, stimulusYCoord);

            generateCalibrationParameters.setValue(params);

            // Clearing only after success keeps the filtered frames if the regression throws.
            frameDatapointList = new ArrayList<>();
            calibrationSuccessful = true;
        } catch (Exception ignored) {}
        return calibrationSuccessful;
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    private void endCalibration() {
        if (calibrateData()) {
            showCalibrationSuccessText();

            // Once done, show success state for 7 seconds before closing this screen
            runnableHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Publishes false once the success text has been up for
                    // SUCCESS_SCREEN_SHOWN_DURATION.
                    calibrationFinished.setValue(false);
                }
            }, SUCCESS_SCREEN_SHOWN_DURATION);
            metricsService.recordMetricsEvent("EYE_GAZE_CALIBRATION_SUCCESSFUL", "EYE_GAZE", null);
        } else {
            showCalibrationErrorText();
            metricsService.recordMetricsEvent("EYE_GAZE_CALIBRATION_FAILURE", "EYE_GAZE", null);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    private void filterInvalidData() {
        // Sorting first keeps each stimulus group in time order, so the frames removed below are
        // the earliest ones.
        frameDatapointList.sort((data1, data2) -> Long.compare(data1.getTimestamp(), data2.getTimestamp()));
        // Filter out elements outside of timestamp range
        frameDatapointList =
                frameDatapointList.stream()
                        .filter(data -> data.timestamp > startTimestamp && data.timestamp < endTimeStamp)
                        .collect(Collectors.toList());

        // One bucket per stimulus, indexed by stimulusIndex - 1; an index outside 1-13 makes get
        // throw, which calibrateData turns into a failure.
        List<List<FrameDatapoint>> groupedFrameData = new ArrayList<>(CALIBRATION_ORDER.length);
        for (int i = 0; i < CALIBRATION_ORDER.length; ++i) {
            groupedFrameData.add(new ArrayList<>());
        }

        for (FrameDatapoint frameDatapoint: frameDatapointList) {
            groupedFrameData.get(frameDatapoint.getStimulusIndex() - 1).add(frameDatapoint);
        }

        // Drop the first frames recorded after each new stimulus appears
        for (List<FrameDatapoint> frameDatapoints: groupedFrameData) {
            // subList(...).clear() removes from the bucket in place; Math.min stops short buckets
            // from throwing, e.g. a bucket of 1 just becomes empty.
            frameDatapoints.subList(0, Math.min(INVALID_FRAMES_NEW_STIMULUS, frameDatapoints.size())).clear();
        }

        // Rebuilds the list in calibration order, stimulus 1's frames first.
        frameDatapointList = new ArrayList<>();
        for (List<FrameDatapoint> frameDatapoints: groupedFrameData) {
            frameDatapointList.addAll(frameDatapoints);
        }
    }

    private void hideText() {
        redBoundingBoxVisible.setValue(false);
        greenBoundingBoxVisible.setValue(false);
        calibrationOverviewTextVisible.setValue(false);
        boundingBoxExplanationTextVisible.setValue(false);
        beginningCalibrationTextVisible.setValue(false);
        calibrationExplanationTextVisible.setValue(false);
        letsBeginTextVisible.setValue(false);
        calibrationErrorTextVisible.setValue(false);
        calibrationSuccessfulTextVisible.setValue(false);
    }


    private void showBeginningCalibrationText() {
        hideText();
        beginningCalibrationTextVisible.setValue(true);
        // The green box replaces the red one from the bounding-box step, since this step is
        // reached only after the face was detected inside the box.
        greenBoundingBoxVisible.setValue(true);
    }

    private void showBoundingBoxExplanationText() {
        hideText();
        boundingBoxExplanationTextVisible.setValue(true);
        redBoundingBoxVisible.setValue(true);
    }
    private void showCalibrationErrorText() {
        hideText();
        calibrationErrorTextVisible.setValue(true);
    }

    private void showCalibrationExplanationText() {
        hideText();
        // Hides the camera preview for the stimulus phase; restartCalibrationSession turns it back
        // on.
        cameraPreviewVisible.setValue(false);
        calibrationExplanationTextVisible.setValue(true);
    }
    private void showCalibrationOverviewText() {
        hideText();
        calibrationOverviewTextVisible.setValue(true);
    }
    private void showCalibrationSuccessText() {
        hideText();
        calibrationSuccessfulTextVisible.setValue(true);
    }
    private void showLetsBeginText() {
        hideText();
        letsBeginTextVisible.setValue(true);
    }
    private void startCalibration() {
        this.isCalibrationStarted = true;
        hideText();
        // Collection is enabled a second before the first stimulus, but nothing is recorded until
        // updateStimulusRunnable sets frameDatapoint.
        runnableHandler.postDelayed(updateStimulusRunnable, DELAY_BEFORE_START_CALIBRATION);
    }

    public void collectCalibrationDataPoints(OpenCVDetectionModel.CameraParameters cameraParameters) {
        // Frames without camera parameters are ignored.
        if (cameraParameters == null || this.stimulusIndex > CALIBRATION_ORDER.length) { return; }

        if (!this.isFaceDetected) {
            // Fills the window with one result per frame; once it holds
            // NUM_OF_FRAMES_TO_START_CALIBRATION results, the next frame tests the window instead
            // of adding to it.
            if (faceDetectionQueue.size() < NUM_OF_FRAMES_TO_START_CALIBRATION) {
                faceDetectionQueue.offer(faceDetectionCheck(cameraParameters));
            } else {
                if (queueAllElementsCheck(faceDetectionQueue)) {
                    this.isFaceDetected = true;
                    // Posting rather than calling run directly keeps the text step and its
                    // LiveData updates on the main looper; isFaceDetected stops further posts
                    // until a restart.
                    runnableHandler.post(advanceTextRunnable);
                } else {
                    // A failing window drops its oldest result, so the next frame adds a fresh one
                    // and the frame after retests, giving a sliding ten-frame check.
                    faceDetectionQueue.poll();
                }
            }
        }

        // No stimulus has been shown yet until the first update runs
        if (isCalibrationStarted && frameDatapoint != null) {
            double screenX = cameraParameters.getScreenX();
            double screenY = cameraParameters.getScreenY();
            // Copies the current stimulus and stamps the frame's estimate with the wall-clock time
            // filterInvalidData compares against the fit window.
            frameDatapoint = new FrameDatapoint(frameDatapoint.getStimulusX(), frameDatapoint.getStimulusY(),
                    frameDatapoint.getStimulusIndex(), screenX, screenY, System.currentTimeMillis());
            frameDatapointList.add(frameDatapoint);
        }

    }

    /**
     * Face values are fractions scaled to screen pixels; horizontal edges are measured from the
     * right (screenWidth - faceX), and the face may overhang the box sideways by 60% of BBOX_WIDTH
     * but must sit strictly inside it vertically. With density 2 the mirrored face must lie
     * between 600.8 and 2431.2 px across and between 146 and 1428 px down.
     */
    public boolean faceDetectionCheck(OpenCVDetectionModel.CameraParameters cameraParameters) {
        double faceX = cameraParameters.getFaceX() * this.screenWidth;
        double faceY = cameraParameters.getFaceY() * this.screenHeight;
        double faceWidth = cameraParameters.getFaceWidth() * this.screenWidth;
        double faceHeight = cameraParameters.getFaceHeight() * this.screenHeight;

        boolean faceXCheck = (float) (this.screenWidth - faceX - faceWidth) > (BBOX_X - 0.6f * BBOX_WIDTH) * density;
        boolean faceWidthCheck = (float) (this.screenWidth - faceX) < (0.6f * BBOX_WIDTH + (BBOX_X + BBOX_WIDTH)) * density;
        boolean faceHeightCheck = (float) (faceY) > BBOX_Y * density;
        boolean faceYCheck = (float) (faceY + faceHeight) < (BBOX_Y + BBOX_HEIGHT) * density;

        return faceXCheck && faceWidthCheck && faceHeightCheck && faceYCheck;
    }

    public LiveData<Boolean> getBeginningCalibrationTextVisible() { return beginningCalibrationTextVisible; }
    public LiveData<Boolean> getBoundingBoxExplanationTextVisible() { return boundingBoxExplanationTextVisible; }
    public LiveData<Boolean> getCalibrationErrorTextVisible() { return calibrationErrorTextVisible; }
    public LiveData<Boolean> getCalibrationExplanationTextVisible() { return calibrationExplanationTextVisible; }
    public LiveData<Boolean> getCalibrationFinished() { return calibrationFinished; }
    public LiveData<Boolean> getCalibrationOverviewTextVisible() { return calibrationOverviewTextVisible; }

    public Vector<List<Float>> getCalibrationStimulusPositions() { return calibrationStimulusPositions; }
    public LiveData<Boolean> getCalibrationSuccessfulTextVisible() { return calibrationSuccessfulTextVisible; }
    public MutableLiveData<Boolean> getCameraPreviewVisible() { return cameraPreviewVisible; }
    public MutableLiveData<Double[]> getGenerateCalibrationParameters() { return generateCalibrationParameters; }
    public MutableLiveData<Boolean> getGreenBoundingBoxVisible() { return greenBoundingBoxVisible; }
    public LiveData<Boolean> getLetsBeginTextVisible() { return letsBeginTextVisible; }

    public MutableLiveData<Boolean> getRedBoundingBoxVisible() { return redBoundingBoxVisible; }
    public LiveData<Boolean> getStartCamera() { return startCamera; }
    public LiveData<FrameDatapoint> getStimulusPosition() { return stimulusPosition; }
    public LiveData<Boolean> getStimulusVisible() { return stimulusVisible; }


    /**
     * Builds the stimulus positions: a 3x3 grid followed by the four quadrant centres.
     */
    public void initCalibrationStimulusPositions(int width, int height, float padding) {
        // Allow some padding so the stimulus isn't visible right up against the edge
        final float interpolationRange = 1.0f;
        // Padding is subtracted once, so the grid spans 0 to width - padding; e.g. width 1000 and
        // padding 100 give grid columns at 0, 450 and 900 and quadrant centres at 225 and 675.
        float paddedWidth = width - padding;
        float paddedHeight = height - padding;

        Vector<List<Float>> stimulusPositions = new Vector<>();

        // Uniformly spread out 3x3 stimulus
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 3; col++) {
                // Slot index is row * 3 + col, matching the grid slots used in CALIBRATION_ORDER;
                // an interpolationRange of 1.0 leaves values unscaled.
                stimulusPositions.add(Arrays.asList((paddedWidth / 2.0f) * col * interpolationRange,
                        (paddedHeight / 2.0f) * row * interpolationRange));
            }
        }

        // Add quadrants
        stimulusPositions.add(Arrays.asList(paddedWidth / 4.0f, paddedHeight / 4.0f));
        stimulusPositions.add(Arrays.asList((paddedWidth * 3) / 4.0f, paddedHeight / 4.0f));
        stimulusPositions.add(Arrays.asList(paddedWidth / 4.0f, (paddedHeight * 3) / 4.0f));
        stimulusPositions.add(Arrays.asList((paddedWidth * 3) / 4.0f, (paddedHeight * 3) / 4.0f));

        calibrationStimulusPositions = stimulusPositions;
    }

    /**
     * Remove any remaining callbacks when the viewmodel is disposed
     */
    @Override
    public void onCleared() {
        super.onCleared();
        if (runnableHandler != null) {
            // Drops pending stimulus, text and success callbacks so none fire after the ViewModel
            // is cleared.
            runnableHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Check face detection queue to see if any members of queue are false.
     *
     * @return True if all elements of queue are true. False otherwise or if queue is empty.
     */
    public boolean queueAllElementsCheck(Queue<Boolean> faceDetectionQueue) {
        if (faceDetectionQueue.isEmpty()) {
            return false;
        }

        for (boolean element : faceDetectionQueue) {
            if (!element) {
                return false;
            }
        }
        return true;
    }

    /**
     * Restart the calibration process from the bounding box explanation step.
     */
    public void restartCalibrationSession() {
        // textIdx 1 makes the posted run repeat the bounding-box step, which starts the camera and
        // then waits for face detection again.
        this.textIdx = 1;
        this.stimulusIndex = 0;
        this.isCalibrationStarted = false;
        this.isFaceDetected = false;
        this.faceDetectionQueue.clear();
        this.frameDatapointList.clear();
        this.frameDatapoint = null;
        // endTimeStamp is left alone; it is overwritten when the next calibration ends.
        this.startTimestamp = 0;
        runnableHandler.post(advanceTextRunnable);
        // Restores the preview hidden by the calibration explanation step.
        this.cameraPreviewVisible.setValue(true);
    }

    public void setDensity(float density) {
        this.density = density;
    }

    public void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    /**
     * Read each time a stimulus is scheduled, so a change applies from the next stimulus.
     */
    public void setStimulusShownDuration(long stimulusShownDuration) {
        this.stimulusShownDuration = stimulusShownDuration;
    }
}
