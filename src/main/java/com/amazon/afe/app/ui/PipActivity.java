/*
 * Runs the eye-gaze tracker inside a picture-in-picture window and sends the user back to
 * MainActivity when the gaze rests on the bottom right sector long enough. onCreate reads the
 * stored calibration and dwell settings, injects services and builds a transparent cue surface;
 * the first onResume enters PiP, starts the camera and subscribes to frames. Every fifth frame
 * goes through the detection model, is calibrated, smoothed by a three-reading median and mapped
 * to a sector, and the time spent in that sector first draws a cue circle and later triggers the
 * return. The isCameraInitialized flag, set by the camera callback and cleared by
 * stopCameraService, gates frame processing, and stopCameraService is reached from the return
 * path, the stop broadcast and onDestroy.
 */
package com.amazon.afe.app.ui;

import android.app.PictureInPictureParams;
import android.arch.lifecycle.Lifecycle;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.util.Rational;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.amazon.afe.app.R;
import com.amazon.afe.app.actions.TextToSpeechAction;
import com.amazon.afe.app.dependencies.MainComponent;
import com.amazon.afe.app.dependencies.MainModule;
import com.amazon.afe.app.detectionmodel.OpenCVDetectionModel;
import com.amazon.afe.app.event.EventSubscription;
import com.amazon.afe.app.framework.AfeApplication;
import com.amazon.afe.app.services.arcus.EyeGazeArcusService;
import com.amazon.afe.app.services.camera.CameraFrame;
import com.amazon.afe.app.services.camera.cameraservice.AlexaVisionCameraService;
import com.amazon.afe.app.services.metrics.MetricsService;
import com.amazon.afe.app.storage.preferences.SharedPreferencesController;
import com.amazon.afe.app.ui.view.PipImageView;
import com.amazon.afe.app.util.EyeGazeSector;
import com.amazon.afe.app.util.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An activity shown in picture-in-picture mode that tracks eye gaze and returns
 * to the main activity when the gaze dwells on the bottom right sector.
 */
public class PipActivity extends AppCompatActivity {

    /**
     * Used both to send the broadcast in stopPipActivity and to build the filter for the receiver
     * registered in onCreate, so the two always match.
     */
    private static final String STOP_PIP_ACTIVITY_ACTION = "com.amazon.afe.app.ui.PipActivity.stopActivity";

    @Inject
    MetricsService metricsService;
    @Inject
    AlexaVisionCameraService cameraService;
    @Inject
    OpenCVDetectionModel detectionModel;
    @Inject
    EyeGazeArcusService eyeGazeArcusService;
    @Inject
    TextToSpeechAction.TextToSpeechActionFactory textToSpeechActionFactory;
    @Inject
    TapToAlexaSettings tapToAlexaSettings;
    @Inject
    SharedPreferencesController sharedPreferencesController;

    MainComponent component;
    EventSubscription cameraFrameSubscription;

    /**
     * Set true only by the startCamera callback on SUCCESS_CAMERA_INITIALIZED and reset by
     * stopCameraService; frames are dropped while it is false, and it keeps
     * initializeCameraService from starting the camera twice.
     */
    boolean isCameraInitialized = false;

    /**
     * True from onCreate until startPip runs, so only the first onResume enters PiP; later resumes
     * outside PiP go back to MainActivity.
     */
    private boolean shouldEnterPip;

    /**
     * Real display size from getRealSize, passed to the detection model; deviceWidth and
     * deviceHeight come from display metrics, which can leave out system decorations, and are used
     * for the sector lookup.
     */
    int screenWidth;
    int screenHeight;
    private int deviceWidth;
    private int deviceHeight;

    /**
     * Counter for the one-in-five frame throttle in the frame handler.
     */
    int eyeGazeBuffer = 0;

    /**
     * Calibration applied as raw * ratio + offset; the defaults 1 and 0 leave readings unchanged
     * until onCreate loads the stored values.
     */
    private float x_ratio = 1;
    private float y_ratio = 1;
    private float x_offset = 0;
    private float y_offset =0;

    /**
     * Each holds at most three calibrated readings, oldest first, so poll removes the oldest.
     */
    private Queue<Float> queueX = new LinkedList<>();
    private Queue<Float> queueY = new LinkedList<>();
    private EyeGazeSector activeEyeGazeSector;
    /**
     * Milliseconds the gaze must stay in BOTTOM_RIGHT before the cue is drawn; onCreate also adds
     * it to the stored dwell time to form the return threshold.
     */
    private static int eyeGazeDwellBuffer = 2000;
    private long timeEnteredSector = System.currentTimeMillis();
    /**
     * Overwritten in onCreate as stored dwell time plus eyeGazeDwellBuffer; with the 2000 ms
     * default it stays 4000 ms.
     */
    int eyeGazeDwellTimeInMillisecondsWithBuffer = 4000;


    private final int pipCueCenterX = 245;
    private final int pipCueCenterY = 145;
    private final int pipCueRadius = 100;
    private Paint pipCuePaint;
    private Canvas canvas;

    private SurfaceHolder pipCueCanvasViewHolder;
    private EyeGazeModeController eyeGazeModeController;

    private final BroadcastReceiver stopPipActivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Checking the action ignores any intent that does not carry the stop action.
            if (null != intent.getAction() && intent.getAction().equals(STOP_PIP_ACTIVITY_ACTION)) {
                stopCameraService();
                eyeGazeModeController.unlockOrientation();

                /*
                 * Finish the PipActivity and remove its task.
                 */
                finishAndRemoveTask();
            }
        }
    };
    private final IntentFilter stopPipActivityFilter = new IntentFilter(STOP_PIP_ACTIVITY_ACTION);

    /**
     * Stacks the background image and a SurfaceView in pip_root; the surface is placed on top with
     * a transparent pixel format, so the cue circle drawn on it shows over the image and cleared
     * pixels reveal the image.
     */
    private void initPipCueCanvas() {
        FrameLayout frameLayout = findViewById(R.id.pip_root);

        PipImageView pipImageView = new PipImageView(this);
        pipImageView.setImageResource(R.drawable.pip_cue_background);
        pipImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        frameLayout.addView(pipImageView);

        pipCuePaint = new Paint();
        pipCuePaint.setColor(getResources().getColor(R.color.inner_selection_animation));
        // 255 * .8 truncates to 204, about 80 percent opacity.
        pipCuePaint.setAlpha((int) (255 * .8));
        pipCuePaint.setStyle(Paint.Style.FILL);

        SurfaceView pipCueSurfaceView = new SurfaceView(this);
        pipCueSurfaceView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        frameLayout.addView(pipCueSurfaceView);
        pipCueSurfaceView.setZOrderOnTop(true);
        // Kept for the frame handler, which locks and posts a canvas on it for every median
        // reading.
        pipCueCanvasViewHolder = pipCueSurfaceView.getHolder();
        pipCueCanvasViewHolder.setFormat(PixelFormat.TRANSPARENT);
    }

    private void initializeCameraFrameSubscription() {
        cameraFrameSubscription = cameraService.onCameraFrame().subscribe(cameraFrameResult -> {
            CameraFrame cameraFrame = cameraFrameResult.get();

            /*
             * Only process every fifth frame.
             */
            if (eyeGazeBuffer++ >= 4) {
                // The post-increment compares the old value: calls that see 0, 1, 2 and 3 return,
                // the fifth sees 4, resets to 0 and goes on, so frames 5, 10, 15 and so on are
                // processed.
                eyeGazeBuffer = 0;
            } else {
                return;
            }

            // Frames arriving before the camera callback reports success, or after
            // stopCameraService, stop here.
            if (cameraFrame != null && isCameraInitialized) {
                OpenCVDetectionModel.CameraParameters parameters =
                        detectionModel.processImage(cameraFrame, screenWidth, screenHeight);

                if (parameters != null) {
                    cameraFrame.release();
                    double rawX = parameters.getScreenX();
                    double rawY = parameters.getScreenY();

                    // Example: rawX 500 with x_ratio 1.2 and x_offset -40 gives 560.
                    double newRawX = rawX * x_ratio + x_offset;
                    double newRawY = rawY * y_ratio + y_offset;


                    /*
                     * In order to avoid too many false readings, keep the last readings in
                     * queues. Once each queue holds three readings, use the median of each
                     * as the reading and drop the oldest one; otherwise store the current
                     * reading.
                     */
                    if (queueX.size() >= 3 && queueY.size() >= 3) {
                        // Example: queued 30, 10, 20 sort to 10, 20, 30 and yield 20. Polling
                        // leaves two readings and the current reading is not offered, so the next
                        // processed frame only refills the queue and the one after it yields a
                        // median again.
                        double screenMedianX = getMedian(queueX);
                        double screenMedianY = getMedian(queueY);
                        queueX.poll();
                        queueY.poll();

                        int bufferWidth = 0;
                        int bufferHeight = 0;
                        try {
                            // On a JSONException both buffers end up 0, since bufferHeight is only
                            // assigned after bufferWidth succeeds and the catch zeroes
                            // bufferWidth.
                            JSONObject jsonObject = eyeGazeArcusService.getJsonConfig();

                            bufferWidth = jsonObject.getInt("bufferWidth");
                            bufferHeight = jsonObject.getInt("bufferHeight");
                        } catch (JSONException jsonException) {
                            // unable to process json
                            bufferWidth = 0;
                        }

                        // The sector lookup uses the display-metric size, not the real size given
                        // to processImage.
                        EyeGazeSector cursorSector = Utils.getEyeGazeSectorFromCoordinates(
                                screenMedianX, screenMedianY, deviceWidth, deviceHeight, bufferWidth, bufferHeight);

                        /*
                         * If the gaze has stayed in the bottom right sector longer than the
                         * dwell buffer, draw the cue
                         */
                        if (activeEyeGazeSector == EyeGazeSector.BOTTOM_RIGHT
                                && System.currentTimeMillis() - timeEnteredSector > eyeGazeDwellBuffer) {
                            // activeEyeGazeSector still holds the previous reading's sector here,
                            // because it is updated below. The cue appears once BOTTOM_RIGHT has
                            // been held for more than 2000 ms, before the return threshold is
                            // reached.
                            // lockCanvas gives null while the cue's surface is not there.
                            canvas = pipCueCanvasViewHolder.lockCanvas();
                            if (canvas != null) {
                                // CLEAR resets every pixel to transparent, so each post starts
                                // from an empty surface before the circle is drawn.
                                canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                                canvas.drawCircle(pipCueCenterX, pipCueCenterY, pipCueRadius, pipCuePaint);
                                pipCueCanvasViewHolder.unlockCanvasAndPost(canvas);
                            }
                        } else {
                            /*
                             * Otherwise clear the cue
                             */
                            canvas = pipCueCanvasViewHolder.lockCanvas();
                            if (canvas != null) {
                                canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                                pipCueCanvasViewHolder.unlockCanvasAndPost(canvas);
                            }
                        }

                        // The first reading or a change of sector restarts the dwell clock;
                        // staying in one sector lets the elapsed time grow. With default
                        // thresholds, entering BOTTOM_RIGHT at t=0 draws the cue on readings after
                        // 2000 ms and returns on the first same-sector reading after 4000 ms.
                        if (activeEyeGazeSector == null) {
                            activeEyeGazeSector = cursorSector;
                            timeEnteredSector = System.currentTimeMillis();
                        } else if (cursorSector != activeEyeGazeSector) {
                            activeEyeGazeSector = cursorSector;
                            timeEnteredSector = System.currentTimeMillis();
                        } else if ((cursorSector == EyeGazeSector.BOTTOM_RIGHT) &&
                                (System.currentTimeMillis() - timeEnteredSector > eyeGazeDwellTimeInMillisecondsWithBuffer)) {
                            // runOnUiThread makes the return, which starts and finishes
                            // activities, run on the UI thread whatever thread delivers frames.
                            runOnUiThread(this::returnToMainActivity);
                            // With the sector reset to null, the next reading restarts the dwell
                            // clock, so frames handled before the camera stops cannot trigger
                            // another return straight away.
                            activeEyeGazeSector = null;
                        }
                    } else {
                        // Only readings that find fewer than three values queued are stored.
                        queueX.offer((float) newRawX);
                        queueY.offer((float) newRawY);
                    }
                }
            }
        });
    }

    /**
     * Stopping the camera clears isCameraInitialized, so frames still arriving are dropped in the
     * frame handler.
     */
    private void returnToMainActivity() {
        getMetricsService().recordMetricsEvent("EYE_GAZE_PIP_INGRESS", "EYE_GAZE", null);
        stopCameraService();

        // Move this task to the back and bring MainActivity to the front.
        moveTaskToBack(true);
        Intent intent = new Intent(this, MainActivity.class);
        // With CLEAR_TOP, an existing MainActivity in the task has the activities above it removed
        // and comes forward instead of a second copy being stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * PictureInPictureParams needs API 26. shouldEnterPip is cleared before entering, so later
     * resumes take the not-in-PiP branch of onResume; a 1920 by 1080 display gives a ratio of
     * 1920/1080.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void startPip() {
        // Use the aspect ratio of the display for the PiP window
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;
        Rational ratio = new Rational(width, height);
        PictureInPictureParams.Builder pipBuilder = new PictureInPictureParams.Builder();

        // Set the aspect ratio of the PiP via pipBuilder
        pipBuilder.setAspectRatio(ratio).build();
        // Enter PiP state
        shouldEnterPip = false;
        enterPictureInPictureMode(pipBuilder.build());
    }

    /**
     * sends a broadcast to finish this activity.
     *
     * @param context the context used to send the broadcast
     */
    public static void stopPipActivity(Context context) {
        // Static, so any component with a Context can close the activity; the receiver registered
        // in onCreate does the work, so the broadcast acts only between onCreate and onDestroy of
        // an instance.
        Intent intent = new Intent(STOP_PIP_ACTIVITY_ACTION);
        context.sendBroadcast(intent);
    }

    /**
     * Fetches a reference to the main injection component.
     * If the component is not instantiated, the component
     * will be requested to the application.
     *
     * @return The main component to use for injection.
     */
    public MainComponent getComponent() {
        // Built on the first call by adding a MainModule for this activity to the application's
        // component, then cached, so later calls share it.
        if (component == null) {
            component = ((AfeApplication) getApplication()).getComponent()
                    .plus(new MainModule(this));
        }

        return component;
    }

    /*
     * return a float value that's the middle value of a queue. If the queue has
     * an even number of element, then return the average of the two middle
     * elements instead.
     */
    public float getMedian(Queue<Float> queue) {
        // Copies the queue so sorting leaves the queue's order, which poll depends on, untouched.
        // Example: 10, 20, 30, 40 gives (20 + 30) / 2 = 25. An empty queue reaches ls.get(-1) and
        // throws IndexOutOfBoundsException; the frame handler calls it only with three readings.
        List<Float> ls = new ArrayList<>(queue);
        float result;
        Collections.sort(ls);
        int l = ls.size();

        if (l % 2 == 0) {
            result = (ls.get(l / 2 - 1) + ls.get(l / 2)) / 2;
        } else {
            result = ls.get(l / 2);
        }
        return result;
    }

    public MetricsService getMetricsService() {
        return metricsService;
    }

    /**
     * The status arrives later through the callback, so frames before success are dropped. Any
     * other status records CAMERA_NOT_INITIALIZED and leaves the flag false, so a later call tries
     * again.
     */
    public void initializeCameraService(View view) {
        if (!isCameraInitialized) {
            // Initialize camera
            cameraService.startCamera(view, cameraStartStatus -> {
                switch (cameraStartStatus) {
                    case SUCCESS_CAMERA_INITIALIZED:
                        isCameraInitialized = true;
                        getMetricsService().recordMetricsEvent("CAMERA_INITIALIZED", "CAMERA", null);
                        break;
                    default:
                        getMetricsService().recordMetricsEvent("CAMERA_NOT_INITIALIZED", "CAMERA", null);
                }
            });
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set before the first onResume, which reads it to decide whether to enter PiP.
        shouldEnterPip = true;
        // Paired with unregisterReceiver in onDestroy.
        registerReceiver(stopPipActivityReceiver, stopPipActivityFilter);

        deviceWidth = getResources().getDisplayMetrics().widthPixels;
        deviceHeight = getResources().getDisplayMetrics().heightPixels;

        // When nothing is stored the defaults give a 2000 + 2000 = 4000 ms return threshold,
        // ratios of 1 and offsets of 0.
        SharedPreferences eyeGazePrefs = getSharedPreferences("AfeAutoCalibration", MODE_PRIVATE);
        eyeGazeDwellTimeInMillisecondsWithBuffer =
                eyeGazePrefs.getInt("eyeGazeDwellTime", 2000) + eyeGazeDwellBuffer;
        x_ratio = eyeGazePrefs.getFloat("x_ratio", 1.0f);
        y_ratio = eyeGazePrefs.getFloat("y_ratio", 1.0f);
        x_offset = eyeGazePrefs.getFloat("x_offset", 0.0f);
        y_offset = eyeGazePrefs.getFloat("y_offset", 0.0f);

        // Must precede the uses of cameraService and the injected settings below.
        getComponent().inject(this);

        Display mdisp = getWindowManager().getDefaultDisplay();
        Point mdispSize = new Point();
        mdisp.getRealSize(mdispSize);
        screenWidth = mdispSize.x;
        screenHeight = mdispSize.y;

        cameraService.setCameraPreviewEnabled(false);
        setContentView(R.layout.pip_layout);
        initPipCueCanvas();

        // Built after injection because it takes tapToAlexaSettings, the preference sources and
        // the speech factory; the receiver, onPause, onResume and onPictureInPictureModeChanged
        // call it to lock or unlock orientation.
        eyeGazeModeController = new EyeGazeModeController(this, tapToAlexaSettings, null,
                getSupportFragmentManager(), null, sharedPreferencesController.getEyeGazeCalibrationPreferences(),
                sharedPreferencesController.getDefaultPreferences(), textToSpeechActionFactory);
    }

    @Override
    public void onDestroy() {
        // Stops the camera and drops the frame subscription before the receiver registered in
        // onCreate is unregistered.
        stopCameraService();

        if (cameraFrameSubscription != null) {
            cameraFrameSubscription.unsubscribe();
        }
        cameraFrameSubscription = null;
        eyeGazeModeController = null;
        unregisterReceiver(stopPipActivityReceiver);
        super.onDestroy();
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.O)
    protected void onPause() {
        /*
         * While PiPActivity is in PiP mode, keep the orientation locked.
         */
        if (isInPictureInPictureMode()) {
            eyeGazeModeController.lockOrientation();
        }
        super.onPause();
    }

    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig) {
        // CREATED means the activity is not started, so leaving PiP in that state did not come
        // with a resume; leaving PiP while resuming is handled by onResume.
        if(!isInPictureInPictureMode
                && getLifecycle().getCurrentState() == Lifecycle.State.CREATED) {
            /*
             * If PiP mode is left while the activity is not resumed, disable eye gaze,
             * clean up, and finish the task.
             */
            tapToAlexaSettings.getEyeGazeSettings().setEyeGazeEnabled(false);
            eyeGazeModeController.unlockOrientation();
            finishAndRemoveTask();
        }
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.O)
    public void onResume() {
        if (shouldEnterPip) {
            startPip();
            // Camera start comes after entering PiP and uses the PiP layout's camera view.
            initializeCameraService(findViewById(R.id.java_surface_view_pip));
            // Frames received before the camera callback reports success are dropped by the
            // isCameraInitialized check.
            initializeCameraFrameSubscription();
            eyeGazeModeController.lockOrientation();
        } else if (!isInPictureInPictureMode()){
            /*
             * App should move back to MainActivity if it is no longer in PiP mode.
             */
            returnToMainActivity();
        }

        super.onResume();
    }

    /*
     * Turn off the camera if it was initialized
     */
    public void stopCameraService() {
        // cameraService is null before injection. Once the flag is cleared, repeated calls do
        // nothing, so notifyOnStop is sent once per camera start.
        if (cameraService != null) {
            if (isCameraInitialized) {
                cameraService.notifyOnStop();
                isCameraInitialized = false;
            }
        }
    }
}
