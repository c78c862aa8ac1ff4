/*
 * Runs a full-screen calibration session for an eye gaze tracker: onCreate binds each
 * GazeCalibrationViewModel LiveData to views, speech and sounds, and sends every fifth camera
 * frame through OpenCVDetectionModel into the view model's data collection. The activity reacts to
 * the view model. It starts the camera once when asked, moves and pulses the stimulus, and stores
 * four fitted parameters and a success flag in the private "AfeAutoCalibration" preferences.
 * MainViewModel owns the camera service, which is stopped in onStop and before returning to
 * MainActivity. onStart opens popups when the locale is unsupported or when camera or storage
 * permission is missing, and finishes the activity in the permission case.
 */
package com.amazon.afe.app.ui;

import android.Manifest;
import android.arch.lifecycle.ViewModelProvider;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.databinding.DataBindingUtil;
import android.media.SoundPool;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.amazon.afe.app.R;
import com.amazon.afe.app.actions.TextToSpeechAction;
import com.amazon.afe.app.databinding.ActivityGazeCalibrationBinding;
import com.amazon.afe.app.dependencies.MainComponent;
import com.amazon.afe.app.dependencies.MainModule;
import com.amazon.afe.app.detectionmodel.OpenCVDetectionModel;
import com.amazon.afe.app.event.EventSubscription;
import com.amazon.afe.app.framework.AfeApplication;
import com.amazon.afe.app.services.camera.CameraFrame;
import com.amazon.afe.app.services.metrics.MetricsService;
import com.amazon.afe.app.storage.preferences.SharedPreferencesController;
import com.amazon.afe.app.ui.viewModels.GazeCalibrationViewModel;
import com.amazon.afe.app.ui.viewModels.ViewModelFactory;
import com.amazon.afe.app.util.LocaleUtils;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * Activity to steer the data collection for automated eye gaze tracker calibration.
 */
public class GazeCalibrationActivity extends AppCompatActivity {
    /**
     * Static, so one value is shared by all instances; it is refreshed on every onStart before the
     * locale popup decision.
     */
    private static boolean sLocaleSupported;

    /**
     * Data-bound views of activity_gaze_calibration; every observer in onCreate changes
     * visibility, translation or animation through this binding.
     */
    ActivityGazeCalibrationBinding binding;
    /**
     * Source of every LiveData observed in onCreate, and the receiver of the detection result from
     * each processed camera frame.
     */
    GazeCalibrationViewModel gazeCalibrationViewModel;
    /**
     * Cache filled on first use by getComponent.
     */
    MainComponent component;
    /**
     * Holds the camera service and its isCameraInitialized flag; both the start-camera observer
     * and the frame callback check that flag.
     */
    private MainViewModel viewModel;
    private float density;
    /**
     * Kept so onDestroy can cancel the frame callback registered at the end of onCreate.
     */
    private EventSubscription cameraFrameSubscription;

    @Inject
    OpenCVDetectionModel detectionModel;

    @Inject
    SharedPreferencesController sharedPreferencesController;

    @Inject
    TextToSpeechAction.TextToSpeechActionFactory textToSpeechActionFactory;

    @Inject
    TapToAlexaSettings tapToAlexaSettings;

    @Inject
    MetricsService metricsService;

    /**
     * Pixel size of the default display, read once in onCreate and passed both to the view model
     * and to processImage for each frame.
     */
    private int screenWidth;
    private int screenHeight;
    /**
     * Released in onDestroy; its one loaded sample is successSoundId.
     */
    private SoundPool soundPool;
    private int successSoundId;
    private Animation stimulusAnimation;
    /** Counter used to downsample the camera frames. **/
    private int eyeGazeBuffer = 0;
    /**
     * Read once in onCreate, so a later change to the preference takes effect only when the
     * activity is created again.
     */
    private boolean isAudioFeebackEnabled;

    /**
     * Limit font scale for conservative font mode.
     */
    private void limitFontScale() {
        // Limit the font size.
        Configuration configuration = getResources().getConfiguration();
        // Conservative font mode: limit font scale factor.
        configuration.fontScale = Math.min(1.0F, configuration.fontScale);
        // Refreshes the metrics from the default display, then ties scaledDensity to the clamped
        // scale: with density 2.0 and a user fontScale of 1.3, fontScale becomes 1.0 and
        // scaledDensity 2.0; a scale of 0.85 is kept, giving 1.7.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(metrics);
        metrics.scaledDensity = configuration.fontScale * metrics.density;
        // Update app resource configuration to scale font of running app.
        getBaseContext().getResources().updateConfiguration(configuration, metrics);
    }

    /**
     * Stops the camera first, then uses FLAG_ACTIVITY_CLEAR_TOP so an existing MainActivity in the
     * task is brought forward with the activities above it cleared, and finishes this one so Back
     * does not return to calibration.
     */
    private void returnToMainActivity() {
        viewModel.stopCameraService();

        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Writes to the same private "AfeAutoCalibration" file as the regression parameters; apply()
     * writes asynchronously. The shown code calls it only with true, from the calibration-finished
     * observer.
     */
    private void setCalibrationFlag(boolean success) {
        SharedPreferences prefs = getSharedPreferences("AfeAutoCalibration", MODE_PRIVATE);
        prefs.edit().putBoolean("EyeGazeCalibrationSuccess", success).apply();
    }

    /**
     * Creates the MainModule subcomponent on the first call and caches it in component; later
     * calls reuse it.
     */
    public MainComponent getComponent() {
        if (component == null) {
            component = ((AfeApplication) getApplication()).getComponent().plus(new MainModule(this));
        }
        return component;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ((AfeApplication) getApplication()).getComponent()
                .plus(new MainModule(this)).inject(this);

        setContentView(R.layout.activity_gaze_calibration);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_gaze_calibration);

        // Hide the status bar as soon as the activity enters.
        this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);

        // Here we construct the MainComponent that will allow us to inject
        // the MainViewModel. We will use this view model throughout the activity lifecycle.
        viewModel = getComponent().inject(new MainViewModel());

        // Limit the font scale.
        limitFontScale();

        // Lock screen orientation per Eye Gaze Settings.
        EyeGazeModeController eyeGazeModeController = new EyeGazeModeController(this,
                tapToAlexaSettings, null,
                getSupportFragmentManager(), null,
                sharedPreferencesController.getEyeGazeCalibrationPreferences(),
                sharedPreferencesController.getDefaultPreferences(),
                textToSpeechActionFactory);

        // Runs after injection because the controller is built from the injected settings,
        // preferences and speech factory.
        eyeGazeModeController.lockOrientation();

        // Screen size and density are captured once here, before the view model setup and the
        // frame subscription below that depend on them.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        density = displayMetrics.density;

        // The provider is scoped to this activity, and the MetricsService supplier is registered
        // before get, so the factory already has it when it builds GazeCalibrationViewModel.
        ViewModelFactory.setProvider(new ViewModelProvider(this, new ViewModelFactory()));
        ViewModelFactory.addSupplier(MetricsService.class,
                ((AfeApplication) getApplication()).getComponent()::metricsService);
        gazeCalibrationViewModel = ViewModelFactory.get(GazeCalibrationViewModel.class);
        binding.setViewModel(gazeCalibrationViewModel);
        // Stimulus positions are derived from the full pixel size plus the outer animation bar
        // dimension; the dwell time comes from a resource integer.
        gazeCalibrationViewModel.initCalibrationStimulusPositions(screenWidth, screenHeight,
                getResources().getDimension(R.dimen.eye_gaze_outer_animation_bar));
        gazeCalibrationViewModel.setStimulusShownDuration(
                getResources().getInteger(R.integer.eye_gaze_dwell_time));
        gazeCalibrationViewModel.setScreenWidth(screenWidth);
        gazeCalibrationViewModel.setScreenHeight(screenHeight);
        gazeCalibrationViewModel.setDensity(density);

        // Load the eye gaze feedback sound.
        soundPool = new SoundPool.Builder()
                .setMaxStreams(1)
                .build();
        // SoundPool loads asynchronously: successSoundId is returned at once, but a play issued
        // before loading completes produces no sound.
        successSoundId = soundPool.load(this, R.raw.ful_ui_success_generic_1, 1);

        // Load the eye gaze tracker calibration stimulus animation.
        stimulusAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.selection_animation);

        // Set eye gaze audio feedback.
        isAudioFeebackEnabled = sharedPreferencesController.getEyeGazeCalibrationPreferences().getEyeGazeAudioFeedback();

        // Hook viewModel instruction page variables to the XML layout.
        gazeCalibrationViewModel.getCalibrationOverviewTextVisible().observe(this, visible -> {
            // Every text observer follows this pattern: a null value leaves visibility unchanged,
            // and speech runs only when the value is true and audio feedback is on. Here the title
            // action is triggered before the body text.
            if (visible != null) {
                binding.calibrationOverviewText.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
            TextToSpeechAction calibrationOverviewTitleTts =
                    textToSpeechActionFactory.create(getString(R.string.calibration_overview_title), true);
            TextToSpeechAction calibrationOverviewTextTts =
                    textToSpeechActionFactory.create(getString(R.string.calibration_overview_text), false);

            if (visible && isAudioFeebackEnabled) {
                calibrationOverviewTitleTts.doAction();
                calibrationOverviewTextTts.doAction();
            }
        });

        // Same pattern as above, with one spoken line.
        gazeCalibrationViewModel.getBoundingBoxExplanationTextVisible().observe(this, visible -> {
            if (visible != null) {
                binding.boundingBoxExplanationText.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
            TextToSpeechAction boundingBoxExplanationTextTts =
                    textToSpeechActionFactory.create(getString(R.string.bounding_box_explanation_text), true);
            if (visible && isAudioFeebackEnabled) {
                boundingBoxExplanationTextTts.doAction();
            }
        });

        gazeCalibrationViewModel.getBeginningCalibrationTextVisible().observe(this, visible -> {
            if (visible != null) {
                binding.beginningCalibrationText.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
            TextToSpeechAction beginningCalibrationTextTts =
                    textToSpeechActionFactory.create(getString(R.string.beginning_calibration_text), true);
            if (visible && isAudioFeebackEnabled) {
                beginningCalibrationTextTts.doAction();
            }
        });

        gazeCalibrationViewModel.getCalibrationExplanationTextVisible().observe(this, visible -> {
            if (visible != null) {
                binding.calibrationExplanationText.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
            TextToSpeechAction calibrationExplanationTextTts =
                    textToSpeechActionFactory.create(getString(R.string.gaze_calibration_explanation_text),
                            true);
            if (visible && isAudioFeebackEnabled) {
                calibrationExplanationTextTts.doAction();
            }
        });

        gazeCalibrationViewModel.getLetsBeginTextVisible().observe(this, visible -> {
            if (visible != null) {
                binding.letsBeginText.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
            TextToSpeechAction letsBeginTextTts =
                    textToSpeechActionFactory.create(getString(R.string.gaze_calibration_lets_begin_text), true);
                if (visible && isAudioFeebackEnabled) {
                    letsBeginTextTts.doAction();
                }
        });

        gazeCalibrationViewModel.getCalibrationSuccessfulTextVisible().observe(this, visible -> {
            if (visible != null) {
                binding.calibrationSuccessfulText.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
            TextToSpeechAction calibrationSuccessfulTitleTts =
                    textToSpeechActionFactory.create(getString(R.string.calibration_successful_title), false);
            TextToSpeechAction calibrationSuccessfulSubTextTts =
                    textToSpeechActionFactory.create(getString(R.string.calibration_successful_subtext), false);
            if (visible && isAudioFeebackEnabled) {
                // Unlike the stimulus chime, this success sound depends on the audio feedback
                // setting, and the title and subtext speech follow it.
                soundPool.play(successSoundId, 1, 1, 0, 0, 1);
                calibrationSuccessfulTitleTts.doAction();
                calibrationSuccessfulSubTextTts.doAction();
            }
        });

        gazeCalibrationViewModel.getCalibrationErrorTextVisible().observe(this, visible -> {
            if (visible != null) {
                binding.calibrationErrorText.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
            TextToSpeechAction calibrationErrorTitleTts =
                    textToSpeechActionFactory.create(getString(R.string.calibration_error_title), true);
            TextToSpeechAction calibrationErrorSubtextTts =
                    textToSpeechActionFactory.create(getString(R.string.calibration_error_subtext), false);
            if (visible && isAudioFeebackEnabled) {
                calibrationErrorTitleTts.doAction();
                calibrationErrorSubtextTts.doAction();
            }
        });

        // Coordinates are applied as translations relative to the stimulus view's layout position,
        // converted from the view model's values to float.
        gazeCalibrationViewModel.getStimulusPosition().observe(this, stimulusPosition -> {
            if (stimulusPosition != null) {
                binding.stimulus.setTranslationX((float) stimulusPosition.getStimulusX());
                binding.stimulus.setTranslationY((float) stimulusPosition.getStimulusY());
            }
        });

        gazeCalibrationViewModel.getStimulusVisible().observe(this, stimulusVisible -> {
            // Null is treated like false: the stimulus is hidden and the inner circle's pulse is
            // cleared. Showing it restarts the loaded animation and plays the chime whatever the
            // audio feedback setting is.
            if ((stimulusVisible == null) || !stimulusVisible) {
                binding.stimulus.setVisibility(View.GONE);
                binding.innerCircleStimulus.clearAnimation();
            } else {
                binding.stimulus.setVisibility(View.VISIBLE);
                binding.innerCircleStimulus.startAnimation(stimulusAnimation);
                soundPool.play(successSoundId, 1, 1, 0, 0, 1);
            }
        });

        gazeCalibrationViewModel.getCalibrationFinished().observe(this, finished -> {
            // Any non-null value, true or false, records success and returns to MainActivity.
            if (finished != null) {
                setCalibrationFlag(true);
                returnToMainActivity();
            }
        });

        gazeCalibrationViewModel.getStartCamera().observe(this, readyToStartCamera -> {
            // The isCameraInitialized check means repeated true values start the camera only once
            // per MainViewModel.
            if ((readyToStartCamera != null)
                    && readyToStartCamera
                    && !viewModel.isCameraInitialized) {
                binding.cameraHolder.setVisibility(View.VISIBLE);
                viewModel.initializeCameraService(findViewById(R.id.java_surface_view_calibration));
                viewModel.cameraService.setCameraPreviewEnabled(true);
            }
        });

        gazeCalibrationViewModel.getRedBoundingBoxVisible().observe(this, isVisible -> {
            if (isVisible != null) {
                binding.redBoundingbox.setVisibility(isVisible ? View.VISIBLE : View.GONE);
            }
        });

        gazeCalibrationViewModel.getGreenBoundingBoxVisible().observe(this, isVisible -> {
            if (isVisible != null) {
                binding.greenBoundingbox.setVisibility(isVisible ? View.VISIBLE : View.GONE);
            }
        });

        // False slides the camera surface right by its own width, out of view, and fades the
        // overlay to full opacity; true or null slides the surface back to zero.
        gazeCalibrationViewModel.getCameraPreviewVisible().observe(this, returnToMainActivity -> {
            if ((returnToMainActivity != null) && !returnToMainActivity) {
                binding.javaSurfaceViewCalibration.animate().translationX(binding.javaSurfaceViewCalibration.getWidth());
                binding.overlayView.animate().alpha(1.0f);
            } else {
                binding.javaSurfaceViewCalibration.animate().translationX(0);
            }
        });

        gazeCalibrationViewModel.getGenerateCalibrationParameters().observe(this, calibrationParams -> {
            if (calibrationParams != null) {
                /* Calibrator outputs 4 parameters. Write the results to the shared preferences. */
                SharedPreferences prefs = getSharedPreferences("AfeAutoCalibration", MODE_PRIVATE);
                SharedPreferences.Editor prefEdit = prefs.edit();
                // Indices 0 to 3 are stored as x ratio, y ratio, x offset and y offset, the same
                // order in which GazeCalibrationLinearRegression.fit builds its array; commit()
                // then writes synchronously on the calling thread.
                prefEdit.putFloat(GazeCalibrationLinearRegression.OUTPUT_X_RATIO, calibrationParams[0].floatValue());
                prefEdit.putFloat(GazeCalibrationLinearRegression.OUTPUT_Y_RATIO, calibrationParams[1].floatValue());
                prefEdit.putFloat(GazeCalibrationLinearRegression.OUTPUT_X_OFFSET, calibrationParams[2].floatValue());
                prefEdit.putFloat(GazeCalibrationLinearRegression.OUTPUT_Y_OFFSET, calibrationParams[3].floatValue());
                prefEdit.commit();
            }
        });

        // Subscription of camera frames.
        cameraFrameSubscription = (viewModel.cameraService.onCameraFrame()).subscribe((x) -> {
            // Downsample the camera frames: process only every fifth frame.
            if (eyeGazeBuffer++ >= 4) {
                // Trace: the counter reads 0, 1, 2 and 3 and fails the test, incrementing each
                // time; on the fifth frame it reads 4, passes and is reset here, so frames 5, 10,
                // 15 and so on are processed.
                eyeGazeBuffer = 0;
                CameraFrame cameraFrame = x.get();
                // A null frame or an uninitialized camera skips detection for this slot without
                // rewinding the counter, so the next attempt comes five frames later.
                if (cameraFrame != null && viewModel.isCameraInitialized) {
                    OpenCVDetectionModel.CameraParameters cameraParams = detectionModel.processImage(
                            cameraFrame, screenWidth, screenHeight);
                    gazeCalibrationViewModel.collectCalibrationDataPoints(cameraParams);
                    // Released only after detection and data collection have used the frame.
                    cameraFrame.release();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Frees the sound pool and cancels the frame subscription before the superclass teardown;
        // the isUnsubscribed check avoids a second unsubscribe.
        if (soundPool != null) {
            soundPool.release();
        }
        if ((cameraFrameSubscription != null) && !cameraFrameSubscription.isUnsubscribed()) {
            cameraFrameSubscription.unsubscribe();
        }

        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, so the Alexa popup opens again each time the user returns while
        // Alexa stays disabled.
        if (!tapToAlexaSettings.getAlexaEnabled()) {
            Intent disabledPopup = new Intent(this, EnableAlexaPopupWindow.class);
            startActivity(disabledPopup);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Evaluated on each start; if the locale popup fails to launch, the error is only logged
        // and calibration continues.
        sLocaleSupported = LocaleUtils.isSupportedLocale(getApplicationContext());

        if (!sLocaleSupported) {
            try {
                Intent disabledPopup = new Intent(this, LocalePopupWindow.class);
                startActivity(disabledPopup);
            } catch (ActivityNotFoundException ex) {
                Timber.d(ex, "locale not supported pop up window failed to launch");
            }
        }

        // If any one of camera, read storage or write storage permission is missing, the request
        // popup opens and this activity finishes; unlike the locale case, this launch is not
        // wrapped in a try.
        if (((ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) ||
                (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) ||
                (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED))) {

            Intent permissionRequestPopup = new Intent(this, PermissionRequestPopupWindow.class);
            startActivity(permissionRequestPopup);
            finish();
        }
    }

    @Override
    protected void onStop() {
        // Stops the camera whenever the activity leaves the screen, before the superclass stop.
        viewModel.stopCameraService();
        super.onStop();
    }

    /**
     * Public with a single View parameter, the form Android requires for a layout onClick handler;
     * it hands the restart to the view model.
     */
    public void restartCalibrationSession(View view) {
        gazeCalibrationViewModel.restartCalibrationSession();
    }
}
