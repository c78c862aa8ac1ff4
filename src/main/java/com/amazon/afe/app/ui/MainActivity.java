/*
 * Runs the main screen: a ViewPager whose pages are RecyclerView grids, one TouchAccessTileAdapter
 * per page, fed by tile-list events from MainViewModel and kept in step with the shared
 * touchAccessTiles list and maxPageNum. Camera frames pass through the detection model, the
 * calibration ratio and offset, and a three-sample median to pick an EyeGazeSector. Holding one
 * sector past the dwell time clicks the matching tile or bottom-bar button, while animation and
 * optional speech mark the dwell. Lifecycle methods reload calibration, return to view mode,
 * launch permission and setup popups, and hand off to a picture-in-picture activity when the user
 * leaves under eye gaze.
 */
package com.amazon.afe.app.ui;

import amazon.fluid.widget.FluidToast;

import android.Manifest;
import android.arch.lifecycle.ViewModelProvider;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.databinding.DataBindingUtil;
import android.media.SoundPool;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.DragEvent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.amazon.afe.app.R;
import com.amazon.afe.app.actions.SpeakResourceAction;
import com.amazon.afe.app.actions.TextToSpeechAction;
import com.amazon.afe.app.databinding.MainBinding;
import com.amazon.afe.app.dependencies.MainComponent;
import com.amazon.afe.app.dependencies.MainModule;
import com.amazon.afe.app.detectionmodel.OpenCVDetectionModel;
import com.amazon.afe.app.event.EventSubscription;
import com.amazon.afe.app.framework.AfeApplication;
import com.amazon.afe.app.services.arcus.EyeGazeArcusService;
import com.amazon.afe.app.services.camera.CameraFrame;
import com.amazon.afe.app.services.metrics.MetricsService;
import com.amazon.afe.app.storage.LayoutSettingsStorage;
import com.amazon.afe.app.storage.preferences.SharedPreferencesController;
import com.amazon.afe.app.ui.adapters.TabLayoutAdapter;
import com.amazon.afe.app.ui.adapters.TouchAccessTileAdapter;
import com.amazon.afe.app.ui.adapters.ViewPagerAdapter;
import com.amazon.afe.app.ui.callbackListeners.RemoveTileCallback;
import com.amazon.afe.app.ui.callbackListeners.SendMessageListener;
import com.amazon.afe.app.ui.tiles.SingleturnTile;
import com.amazon.afe.app.ui.tiles.TouchAccessTile;
import com.amazon.afe.app.ui.view.CircleSpeechChrome;
import com.amazon.afe.app.ui.view.OnSwipeListener;
import com.amazon.afe.app.ui.viewModels.EyeGazeTutorialScreenViewModel;
import com.amazon.afe.app.ui.viewModels.EyeGazeTutorialVideoViewModel;
import com.amazon.afe.app.ui.viewModels.FeatureDiscoveryViewModel;
import com.amazon.afe.app.ui.viewModels.MainLayoutViewModel;
import com.amazon.afe.app.ui.viewModels.MoreOptionsViewModel;
import com.amazon.afe.app.ui.viewModels.ViewModelFactory;
import com.amazon.afe.app.util.BottomBarUtils;
import com.amazon.afe.app.util.DeviceUtils;
import com.amazon.afe.app.util.EyeGazeSector;
import com.amazon.afe.app.util.LocaleUtils;
import com.amazon.afe.app.util.Utils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.Random;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Serves as the touch listener for the draggable view in onTouch, as the handler bound to the
 * layout for clicks and page navigation, and as the SendMessageListener whose callbacks show or
 * hide the scrim and pause gaze dwell while a request is in flight.
 */
public class MainActivity extends AppCompatActivity implements ActivityCompat.OnRequestPermissionsResultCallback, View.OnTouchListener, MainHandler, SendMessageListener {

    // eye gaze constants
    public enum DIRECTIONS {IDLE, LEFT, RIGHT, UP, DOWN}
    /**
     * onCreate registers stopMainActivityReceiver for this action, and stopMainActivity sends it.
     * A matching broadcast stops the camera, unlocks orientation and finishes the whole task.
     */
    private static final String STOP_MAIN_ACTIVITY_ACTION = "com.amazon.afe.app.ui.MainActivity.stopActivity";
    /**
     * Rewritten in onCreate and onStart. It only decides whether the locale popup is started;
     * nothing else reads it.
     */
    private static boolean sLocaleSupported;
    /**
     * Rewritten in onCreate and onResume from the injected settings. While false, each of those
     * calls starts the enable popup again.
     */
    private static boolean sAlexaEnabled;
    /**
     * Upper bound used by limitFontScale: a system scale of 1.3 becomes 1.0, while 0.85 is kept as
     * it is.
     */
    private static final float DEFAULT_FONT_SCALE = 1.0f;
    static final int LAYOUT_BUTTON_WAIT_TIME = 700;

    ViewGroup rootLayout;
    EventSubscription tilesRetrievedSubscription;
    EventSubscription tileUpdateSubscription;
    EventSubscription tileCreatedSubscription;
    EventSubscription amazonKidsModeSubscription;
    ViewPagerAdapter viewPagerAdapter;
    private ViewPager.OnPageChangeListener pageAnnounceListener;
    private MainBinding binding;
    MainViewModel viewModel;
    SettingsMenuController settingsMenuController;
    LayoutSettingsStorage layoutSettingsStorage;
    LayoutDensityChanger layoutDensityChanger;
    CameraController cameraController;
    EyeGazeTutorialController eyeGazeTutorialController;
    EyeGazeModeController eyeGazeModeController;
    /**
     * Flat list of every tile on every page, replaced by a copy on each tile retrieval.
     * getNumberOfPages sorts it in place by page, highest first. The drag-and-drop helpers then
     * reorder it by index.
     */
    List<TouchAccessTile> touchAccessTiles = new ArrayList<>();
    /**
     * One adapter per page. A list index is expected to match that adapter's page, and
     * removeViewPage renumbers pages to keep that true. initTouchAccessTileAdapter replaces the
     * list object, so a remove listener built earlier still refers to the older list.
     */
    List<TouchAccessTileAdapter> touchAccessTileAdapters = new ArrayList<>();
    /**
     * Touch state for onTouch: y1 is the anchor raw Y, y2 the latest move Y, and yDelta their
     * difference. ACTION_UP zeroes both.
     */
    int y1 = 0, y2 = 0, yDelta;
    private View speechChrome;
    /**
     * Title taps left before the banner appears. onTitleClicked resets it to 4 after showing the
     * banner.
     */
    private int titleHitCountdown = 4;

    /**
     * X thresholds set by calculatePageChangeMargins. A drag held left of the left margin, or
     * right of the right margin, flips the page in BackgroundOnDragListener.
     */
    private double pageChangeLeftMargin;
    private double pageChangeRightMargin;
    private int displayWidth;
    /**
     * Highest zero-based page index, not a page count. With tiles on pages 0, 1 and 2 it is 2, and
     * the pager needs three adapters.
     */
    private int maxPageNum;
    /**
     * Set when the bottom bar changes page. Gaze frames are ignored until timeBeforeActivateGaze
     * ms have passed since then. Its starting value of 0 lets frames through as soon as the
     * activity starts.
     */
    private long timeEnteredPage = 0;
    MainComponent component;

    private long layoutButtonLastClickTime;
    private TextToSpeechAction speakBackAction;
    private TextToSpeechAction speakNextAction;

    // eye gaze variables
    private EyeGazeSector activeEyeGazeSector;
    /**
     * Start of the current dwell. It is reset on entering a sector, on moving to a new one, and
     * after each click, so a steady gaze on one tile clicks again after another full dwell.
     */
    private long timeEnteredSector = System.currentTimeMillis();
    /**
     * Milliseconds of gaze suppression after a page change. Overwritten from the eye gaze settings
     * in onCreate and onResume.
     */
    private int timeBeforeActivateGaze = 2000;
    /**
     * True from onStartMessage until onSuccessSendingMessage or onErrorSendingMessage. While true,
     * sector decisions are dropped on the main thread.
     */
    private boolean isTextRequestProcessing = false;
    /**
     * Lets layoutDensityChanger.updateLayoutTiles run only on the first non-empty tile retrieval
     * after onCreate, which resets it to false.
     */
    private boolean isFirstRefreshDone = false;
    /**
     * Frame counter for the camera subscription. The post-increment test passes on the fifth
     * eligible frame (counts 0 to 3 fail, 4 passes), then resets to 0, so one in five frames is
     * analysed. Frames blocked by the time or dialog checks never reach the increment.
     */
    private int eyeGazeBuffer = 0;
    private int frameBuffer = 0;
    @Inject OpenCVDetectionModel detectionModel;
    @Inject EyeGazeArcusService eyeGazeArcusService;
    @Inject MetricsService metricsService;

    /**
     * Decided in onCreate on API 26 and up. Both the intent extra and the stored
     * calibration-success flag must be true.
     */
    private boolean startInPip = false;
    private final String START_IN_PIP = "com.amazon.afe.app.ui.flag.START_IN_PIP";

    @Inject TextToSpeechAction.TextToSpeechActionFactory textToSpeechActionFactory;
    @Inject SpeakResourceAction.SpeakResourceActionFactory speakResourceActionFactory;
    @Inject TapToAlexaSettings tapToAlexaSettings;

    @Inject SharedPreferencesController sharedPreferencesController;



    /**
     * Built with one stream in onCreate and released in onDestroy. successSoundId is the loaded
     * success sound that eyeGazeSectorClick plays for tile selections.
     */
    private SoundPool soundPool;
    private int successSoundId;

    /**
     * Read once in onCreate. When true, each dwell decision on an already active sector draws the
     * median gaze point on the cursor view.
     */
    private boolean CURSOR_FLAG = false;

    /**
     * Calibrated gaze samples, filled up to three. A frame that finds three computes the medians
     * and drops the oldest sample without queueing its own, so decisions come on every other
     * analysed frame.
     */
    private Queue<Float> queueX = new LinkedList<>();
    private Queue<Float> queueY = new LinkedList<>();
    private double screenXSum = 0.0;
    private double screenYSum = 0.0;
    /**
     * Calibration loaded from preferences in onResume and applied as value times ratio plus
     * offset. With the defaults of 1 and 0 the coordinates pass through unchanged.
     */
    private float x_ratio = 1.0f, y_ratio = 1.0f;
    private float x_offset = 0.0f, y_offset = 0.0f;
    private DIRECTIONS curDirection = DIRECTIONS.IDLE;


    /**
     * Dwell length before a gaze click. It is also the selection animation's duration, so the
     * animation ends about when the click fires. It is updated from preferences in onCreate and
     * onResume and through the setter.
     */
    int eyeGazeDwellTimeInMilliseconds = 2000;
    /**
     * Re-read from the calibration preferences at the start of every dwell in startDwell.
     */
    boolean gazeModeSpeakTile = false;
    private static final String EYE_GAZE_AUDIO_FEEDBACK_ENABLED = "eyeGazeAudioFeedback";

    /**
     * Held so removeSubscriptions can unsubscribe the frame handler and set the field to null
     * during onDestroy.
     */
    EventSubscription cameraFrameSubscription;

    /**
     * Builds the activity-scoped component on first use by adding a MainModule for this activity
     * to the application component. onCreate calls it twice, and both calls get the same instance.
     */
    public MainComponent getComponent() {
        if (component == null) {
            component = ((AfeApplication)getApplication()).getComponent().plus(new MainModule(this));
        }
        return component;
    }

    /**
     * Static, so it holds the view model rather than the activity. It forwards each tile click to
     * MainViewModel.onTileClicked.
     */
    public static class TouchAccessTileOnItemClickListener implements TouchAccessTileAdapter.OnItemClickListener<TouchAccessTile> {

        MainViewModel viewModel;
        public TouchAccessTileOnItemClickListener(MainViewModel viewModel) {
            this.viewModel = viewModel;
        }
        @Override
        public void onItemClick(TouchAccessTile item) {
            viewModel.onTileClicked(item);
        }
    }

    /**
     * After the view model removes the tile, focus and pressed state move to the title text, so
     * focus lands on a view that is still shown.
     */
    public static class TouchAccessTileOnItemRemoveListener implements TouchAccessTileAdapter.OnItemRemoveListener<TouchAccessTile> {

        MainViewModel viewModel;
        MainBinding binding;

        public TouchAccessTileOnItemRemoveListener(MainViewModel viewModel, MainBinding binding) {
            this.viewModel = viewModel;
            this.binding = binding;
        }
        @Override
        public void onItemRemoved(TouchAccessTile item) {
            viewModel.onTileRemoved(item, true);
            binding.touchAccessTitleText.requestFocus();
            binding.touchAccessTitleText.setPressed(true);
        }
    }

    /**
     * A drag reorder inside one page is first passed to the view model with the full new list, and
     * the tile-moved notice follows it.
     */
    public static class TouchAccessTileOnItemUpdateListener implements TouchAccessTileAdapter.OnItemUpdateListener<TouchAccessTile> {

        MainViewModel viewModel;
        public TouchAccessTileOnItemUpdateListener(MainViewModel viewModel) {
            this.viewModel = viewModel;
        }
        @Override
        public void onItemUpdate(List<TouchAccessTile> items) {
            viewModel.onTileReordered(items, true);
            viewModel.notifyTileMoved();
        }
    }

    /**
     * The view model finds the tile and reports its index and page through the callback. Every
     * adapter whose page matches then dismisses that index, and null entries in the list are
     * skipped.
     */
    public static class TouchAccessTileOnItemSelectedForRemove implements TouchAccessTileAdapter.OnItemSelectedForRemove<TouchAccessTile> {

        MainViewModel viewModel;
        List<TouchAccessTileAdapter> touchAccessTileAdapters;
        public TouchAccessTileOnItemSelectedForRemove(MainViewModel viewModel, List<TouchAccessTileAdapter> touchAccessTileAdapters) {
            this.viewModel = viewModel;
            this.touchAccessTileAdapters = touchAccessTileAdapters;
        }
        @Override
        public void onItemSelected(int tileID, int tilePage, String tileText) {
            viewModel.onTileSelectedForRemove(tileID, tilePage, tileText, new RemoveTileCallback() {
                @Override
                public void callback(int index, int page) {
                    for (TouchAccessTileAdapter touchAccessTileAdapter:touchAccessTileAdapters) {
                        if (touchAccessTileAdapter != null && touchAccessTileAdapter.getPage() == page) {
                            touchAccessTileAdapter.onTileDismiss(index);
                        }
                    }
                }
            });
        }

    }

    public LayoutSettingsStorage getLayoutSettingsStorage() {
        return layoutSettingsStorage;
    }

    public SpeakResourceAction.SpeakResourceActionFactory getSpeakResourceActionFactory() {
        return speakResourceActionFactory;
    }

    public MainViewModel getViewModel() {
        return viewModel;
    }

    public List<TouchAccessTileAdapter> getTileAdapters() {
        return touchAccessTileAdapters;
    }

    public List<TouchAccessTile> getTiles() {
        return touchAccessTiles;
    }

    public CameraController getCameraController() {
        return cameraController;
    }

    public EyeGazeModeController getEyeGazeModeController() {
        return eyeGazeModeController;
    }

    /**
     * Thin delegate to the view model, with the surface view supplied by the caller.
     */
    public void initCameraService(View javaSurfaceView) {
        viewModel.initializeCameraService(javaSurfaceView);
    }

    /**
     * Builds the screen once per activity instance. Later intents that arrive while it lives go
     * through onNewIntent, which repeats only part of this setup.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.N)
    protected void onCreate(Bundle savedInstanceState) {
        // call super first
        super.onCreate(savedInstanceState);

        // Paired with Utils.leave at the end of this method.
        Utils.enter();
        // set the content view programmatically
        setContentView(R.layout.main);
        binding = DataBindingUtil.setContentView(this, R.layout.main);

        // Binds this activity as the layout's handler, so clicks declared in the layout reach
        // methods here such as onTitleClicked and the page buttons.
        binding.setHandler(this);

        // Replaces the default handler for uncaught exceptions on every thread of the process. It
        // is installed before injection so failures in the rest of setup reach it.
        Thread.setDefaultUncaughtExceptionHandler(new AppExceptionHandler(this));

        // Field injection has to come first: the settings, factories and preference controller it
        // fills are read throughout the rest of onCreate.
        getComponent().inject(this);

        // The view model is injected by the same component and created before the factory
        // suppliers, which hand it out through getViewModel.
        viewModel = getComponent().inject(new MainViewModel(this));

        // Registered here and unregistered in onDestroy, so the stop broadcast is received for the
        // activity's whole life, including while it is stopped.
        registerReceiver(stopMainActivityReceiver, stopMainActivityFilter);

        // Preferences holding the calibration results. Here they supply the success flag and the
        // dwell time, and onResume reads the ratios and offsets from them.
        SharedPreferences settings = getSharedPreferences("AfeAutoCalibration", Context.MODE_PRIVATE);

        // check if we need to start the main activity in PiP mode
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                startInPip = extras.getBoolean(START_IN_PIP, false) && settings.getBoolean("EyeGazeCalibrationSuccess",false);
            }
        }

        limitFontScale();

        setTheme(R.style.Internal_Speech_v21_Theme_Fluid_Dark_Context);

        // If the popup activity cannot be found, the exception is only logged and setup carries
        // on.
        sLocaleSupported = LocaleUtils.isSupportedLocale(getApplicationContext());
        // If locale not supported, launch LocalePopupWindow
        if (!sLocaleSupported) {
            try {
                startActivity(new Intent(MainActivity.this, LocalePopupWindow.class));
            } catch(ActivityNotFoundException e) {
                Timber.d(e, "locale not supported pop up window failed to launch");
            }
        }

        sAlexaEnabled = tapToAlexaSettings.getAlexaEnabled();
        // If alexa is disabled, launch EnableAlexaPopupLWindow
        if (!sAlexaEnabled) {
            try {
                startActivity(new Intent(MainActivity.this, EnableAlexaPopupWindow.class));
            } catch(ActivityNotFoundException e) {
                Timber.d(e, "alexa not enabled pop up window failed to launch");
            }
        }

        // use a ViewModelFactory to create objects needed to populate the resources of the main layout
        final ViewModelFactory viewModelFactory = new ViewModelFactory();
        // A fresh provider is bound to this activity. Each supplier below is a lambda that reads
        // its field when a view model is built later, so fields still null here, such as
        // layoutDensityChanger, resolve to the objects built further down.
        ViewModelFactory.setProvider(new ViewModelProvider(this, viewModelFactory));
        ViewModelFactory.addSupplier(LayoutSettingsStorage.class, this::getLayoutSettingsStorage);
        ViewModelFactory.addSupplier(MetricsService.class, ()->getViewModel().getMetricsService());
        ViewModelFactory.addSupplier(LayoutDensityChanger.class, ()->layoutDensityChanger);
        ViewModelFactory.addSupplier(SettingsMenuController.class, ()->settingsMenuController);
        ViewModelFactory.addSupplier(CameraController.class, ()->cameraController);
        ViewModelFactory.addSupplier(EyeGazeTutorialController.class, ()->eyeGazeTutorialController);
        ViewModelFactory.addSupplier(EyeGazeModeController.class, ()->eyeGazeModeController);
        ViewModelFactory.addSupplier(SharedPreferencesController.class, ()->sharedPreferencesController);
        // The accessibility manager is looked up on each request, not cached.
        ViewModelFactory.addSupplier(AccessibilityManager.class, ()->getSystemService(Context.ACCESSIBILITY_SERVICE));
        ViewModelFactory.addSupplier(TextToSpeechAction.TextToSpeechActionFactory.class, ()->textToSpeechActionFactory);
        ViewModelFactory.addSupplier(SpeakResourceAction.SpeakResourceActionFactory.class, ()->speakResourceActionFactory);
        ViewModelFactory.addSupplier(TapToAlexaSettings.class, ()->tapToAlexaSettings);
        ViewModelFactory.addSupplier(MainViewModel.class, this::getViewModel);
        // Receives the saved state, which onSaveInstanceState filled through viewModel.saveState,
        // so the view model can restore itself on recreation.
        viewModel.create(savedInstanceState);
        viewModel.notifyOnCreateStart(MainActivity.class.getSimpleName());

        // Cached for onTouch, which invalidates it after each touch event.
        rootLayout = binding.rootLayout;
        speechChrome = binding.speechChrome;

        if (DeviceUtils.isTablet()) {
            // reset back chevron to remove it and its space requirement if showing on a tablet
            binding.backChevron.setVisibility(View.INVISIBLE);
        }

        viewModel.notifyOnCreateFinish(MainActivity.class.getSimpleName());

        // Retrieve screen width and height
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // The frame lambda captures these two values and passes them to processImage for every
        // frame. The sector mapping reads the display metrics again on each decision.
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int screenWidth = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;
        // One stream, so only one success sound plays at a time.
        soundPool = new SoundPool.Builder().setMaxStreams(1).build();
        // The load runs asynchronously; the returned id is what eyeGazeSectorClick later plays.
        successSoundId = soundPool.load(this, R.raw.ful_ui_success_generic_1, 1);

        isFirstRefreshDone = false;

        // Read only here, so a cursor setting changed later takes effect the next time the
        // activity is created.
        CURSOR_FLAG = tapToAlexaSettings.getEyeGazeSettings().getShowEyeGazeCursor();
        // Read the global variables from the sharedPreference
        eyeGazeDwellTimeInMilliseconds = settings.getInt("eyeGazeDwellTime", 2000);
        timeBeforeActivateGaze = tapToAlexaSettings.getEyeGazeSettings().getEyeGazeActivationBufferTime();

        // Handles each camera frame off the main thread. The queue, counter and buffer state are
        // touched only here, and all view work is posted through runOnUiThread.
        cameraFrameSubscription = viewModel.cameraService.onCameraFrame().subscribe(args -> {
            CameraFrame cf = args.get();
            // Gating example: with a 2000 ms buffer and a page change at time T, frames before
            // T+2000 are skipped, and so are frames arriving while the error dialog fragment
            // exists.
            if (System.currentTimeMillis() - timeEnteredPage >= timeBeforeActivateGaze &&
                    viewModel.errorDialogFragment == null && eyeGazeBuffer++ >= 4) {
                eyeGazeBuffer = 0;

                // The frame is analysed only when present, the camera is initialised and neither
                // eye gaze tutorial is on screen.
                if (cf != null && viewModel.isCameraInitialized && !viewModel.isEyeGazeTutorialVideoPlaying && !viewModel.isEyeGazeTutorialScreenShowing) {
                    OpenCVDetectionModel.CameraParameters cameraParameters = detectionModel.processImage(cf, screenWidth, screenHeight);
                    // No result means nothing was detected. The active sector is cleared and every
                    // animation stopped, so a dwell starts over once detection returns. The sample
                    // queues are left unchanged.
                    if (cameraParameters == null) {
                        runOnUiThread(() -> {
                            activeEyeGazeSector = null;
                            clearAllAnimation();
                        });
                    } else {
                        cf.release();
                        // Coordinates are read from the parameters after the frame itself is
                        // released.
                        double screen_X = cameraParameters.getScreenX();
                        double screen_Y = cameraParameters.getScreenY();

                        // apply the calibration ratio and offset
                        double modifiedX = screen_X * x_ratio + x_offset;
                        double modifiedY = screen_Y * y_ratio + y_offset;

                        // Both buffers stay 0 unless the config below supplies them.
                        int bufferWidth = 0;
                        int bufferHeight = 0;

                        // process data only when there are 3 or more queue items
                        if (queueX.size() >= 3 && queueY.size() >= 3)
                        {
                            double medianX = Utils.getMedian(queueX);
                            double medianY = Utils.getMedian(queueY);

                            // maintain the queue
                            queueX.poll();
                            queueY.poll();

                            //check buffer
                            JSONObject eyeGazeConfig = eyeGazeArcusService.getJsonConfig();

                            try {
                                bufferWidth = eyeGazeConfig.getInt("bufferWidth");
                                bufferHeight = eyeGazeConfig.getInt("bufferHeight");
                            }
                            catch (JSONException e) {
                                // fall back to no buffer width
                                bufferWidth = 0;
                            }

                            // The sector comes from the median point and the current display size,
                            // shrunk by the buffer margins.
                            EyeGazeSector eyeGazeSector = Utils.getEyeGazeSectorFromCoordinates(
                                    medianX,
                                    medianY,
                                    getResources().getDisplayMetrics().widthPixels,
                                    getResources().getDisplayMetrics().heightPixels, bufferWidth, bufferHeight);

                            // The decision works the views, so it runs on the main thread, not the camera's.
                            // Dwell tracking is suspended while a text request is in flight.
                            // onStartMessage sets the flag, and onSuccessSendingMessage and
                            // onErrorSendingMessage clear it.
                            runOnUiThread(() -> {
                                if (!isTextRequestProcessing) {
                                    // With no active sector, the first decision starts a dwell. A
                                    // top-right dwell on a page with fewer than two tiles is
                                    // nulled again by startAnimation, so every later decision
                                    // there comes back through startDwell.
                                    if (activeEyeGazeSector == null) {
                                        // the user was not intending to select anything and is starting to now
                                        activeEyeGazeSector = eyeGazeSector;
                                        timeEnteredSector = System.currentTimeMillis();
                                        startDwell(eyeGazeSector);
                                    } else {
                                        // Moving to another sector stops the old animation before
                                        // the new dwell starts, so two targets never animate at
                                        // once.
                                        if (eyeGazeSector != activeEyeGazeSector) {
                                            // the user is moving from one sector to another
                                            stopAnimation(activeEyeGazeSector);
                                            timeEnteredSector = System.currentTimeMillis();
                                            activeEyeGazeSector = eyeGazeSector;
                                            startDwell(eyeGazeSector);
                                        } else if ((System.currentTimeMillis() - timeEnteredSector) > eyeGazeDwellTimeInMilliseconds) {
                                            eyeGazeSectorClick(eyeGazeSector);
                                        }

                                        // The cursor is drawn only on decisions that land here,
                                        // where a dwell was already active, and it uses the
                                        // calibrated median point.
                                        if (CURSOR_FLAG)
                                            binding.screenCursorPoint.drawPoint((float) medianX, (float) medianY);
                                    }
                                }
                            });

                        }
                        else {
                            // add the calibrated sample to the queue
                            queueX.offer((float) modifiedX);
                            queueY.offer((float) modifiedY);

                        }
                    }
                }
            }
        });

        // Frames are still delivered to the subscription; only the preview is turned off.
        viewModel.cameraService.setCameraPreviewEnabled(false);
        // The controllers are built after the factory suppliers, and from here on those suppliers
        // return them instead of null.
        settingsMenuController = new SettingsMenuController(this);
        layoutSettingsStorage = new LayoutSettingsStorage(this, viewModel.environmentService, tapToAlexaSettings);
        layoutDensityChanger = new LayoutDensityChanger(this, layoutSettingsStorage, tapToAlexaSettings);
        // The callback lets the camera controller restart the camera on the current surface view
        // through the view model.
        cameraController = new CameraController(this, ()-> getViewModel().initializeCameraService(findViewById(R.id.java_surface_view)));
        eyeGazeTutorialController = new EyeGazeTutorialController(new int[] {0, 0});
        // clearAllAnimation is passed in as a callback, so the mode controller can stop every
        // dwell animation and clear the active sector.
        eyeGazeModeController = new EyeGazeModeController(this, tapToAlexaSettings, cameraController, getSupportFragmentManager(),
                ()->clearAllAnimation(), sharedPreferencesController.getEyeGazeCalibrationPreferences(),
                sharedPreferencesController.getDefaultPreferences(), textToSpeechActionFactory);

        // Built once from the bottom-bar labels; speakTileName runs them when a dwell starts on
        // the back or next sector.
        speakBackAction = textToSpeechActionFactory.create(getString(R.string.bottom_bar_back_display_text), true);
        speakNextAction = textToSpeechActionFactory.create(getString(R.string.bottom_bar_next_display_text), true);
        layoutButtonLastClickTime = 0;
        // Margins must exist before the background drag listener from initBackground can compare
        // drag positions against them.
        calculatePageChangeMargins();
        // The tile subscriptions are in place before the intent is handled at the end, so tile
        // events it triggers reach the pager code.
        initTileSubscriptions();
        initBackground();
        initTitleContentDescription();
        // Passes true when the device reports a keyboard, which gives the title its selector
        // background.
        setLayoutBackgrounds(getResources().getConfiguration().keyboard != Configuration.KEYBOARD_NOKEYS);

        // start up in PIP mode if required
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && startInPip) {
            startPip();
        }

        // launch feature discovery page if user does not have eye gaze enabled
        if (DeviceUtils.supportsEyeGaze()
                && !tapToAlexaSettings.getEyeGazeSettings().getEyeGazeEnabled()
                && !sharedPreferencesController.getFeatureDiscoveryPreferences().getFeatureDiscoveryShown()) {
            launchFeatureDiscovery();
        }

        // Last, since sending a text shows the scrim, which needs the layout settings above.
        viewModel.onNewIntent(getIntent());

        Utils.leave();
    }

    /**
     * When eye gaze is on, the camera is stopped and every dwell cleared first, so no gaze click
     * fires behind the options sheet. Edit mode is then left before the sheet opens.
     */
    public void openSettingsFragment(View view) {
        // stop the cam if eye gaze is enabled
        if (tapToAlexaSettings.getEyeGazeSettings().getEyeGazeEnabled()) {
            viewModel.stopCameraService();
            clearAllAnimation();
        }

        // if we are in edit mode when the settings fragment is opened,
        // we want to switch back to view mode
        MainLayoutViewModel mainViewModel = ViewModelFactory.get(MainLayoutViewModel.class);
        if (mainViewModel.isEditMode()) {
            mainViewModel.switchToViewMode();
        }
        ViewModelFactory.get(MoreOptionsViewModel.class).show(getSupportFragmentManager());
    }

    /*
    Open fragment to explain the features of eye gaze
     */
    public void openEyeGazeTutorialScreenFragment() {
        // The flag is set before the camera stops, and the frame handler also checks it, so no
        // frame reaches detection while the tutorial screen shows.
        viewModel.isEyeGazeTutorialScreenShowing = true;
        viewModel.stopCameraService();
        ViewModelFactory.get(EyeGazeTutorialScreenViewModel.class).show(getSupportFragmentManager());
    }

    /*
    Open fragment to play video demonstrating the eye gaze
     */
    public void openEyeGazeTutorialVideoFragment() {
        // Unlike the tutorial screen, the camera keeps running here; only the flag stops frames
        // from being analysed.
        viewModel.isEyeGazeTutorialVideoPlaying = true;
        ViewModelFactory.get(EyeGazeTutorialVideoViewModel.class).show(getSupportFragmentManager());
    }

    /**
     * Shown through a view model from the factory; onCreate calls it only while eye gaze is off
     * and the discovery flag is unset.
     */
    public void launchFeatureDiscovery() {
        ViewModelFactory.get(FeatureDiscoveryViewModel.class).show(getSupportFragmentManager());
    }


    @Override
    public void onStartMessage() {
        // The flag pauses dwell decisions on the main thread until one of the two completion
        // callbacks clears it.
        isTextRequestProcessing = true;
        showScrim();
    }

    @Override
    public void onSuccessSendingMessage() {
        // Clears the flag and the scrim before the view model is told the request is done, so gaze
        // selection resumes straight away.
        isTextRequestProcessing = false;
        dismissScrim();
        viewModel.doneWithRequest();
    }

    @Override
    public void onErrorSendingMessage(final int errorCode) {

        // Error handling: with Wi-Fi off, dialog 2 is shown for any code. With Wi-Fi on, only code
        // 5 shows dialog 3 and other codes show nothing. The view model is told of every error
        // code.
        isTextRequestProcessing = false;
        dismissScrim();
        if (isWifiOn()) {
            if (errorCode == 5) {
                viewModel.initErrorDialog(3);
            }
        } else{
            viewModel.initErrorDialog(2);
        }
        viewModel.notifyCSMCallbackError(errorCode);
    }

    @Override
    public void goToNextPage() {
        // Any dwell is cleared so it cannot carry over to the new page. The page switch is posted
        // 100 ms later, but timeEnteredPage is stamped now, so the gaze buffer counts from the
        // request.
        clearAllAnimation();
        // Delay 100ms before changing the page
        binding.touchAccessViewpager.postDelayed(() -> binding.touchAccessViewpager.setCurrentItem(
                BottomBarUtils.getNextPage(getCurrentViewPagerPageNumber(), maxPageNum),
                true), 100);
        timeEnteredPage = System.currentTimeMillis();
    }

    @Override
    public void goToPreviousPage() {
        // Mirrors goToNextPage: the target page comes from BottomBarUtils, the switch is posted
        // 100 ms later, and the gaze buffer restarts now.
        clearAllAnimation();
        // Delay 100ms before changing the page
        binding.touchAccessViewpager.postDelayed(() -> binding.touchAccessViewpager.setCurrentItem(
                BottomBarUtils.getPreviousPage(getCurrentViewPagerPageNumber(), maxPageNum),
                true), 100);
        timeEnteredPage = System.currentTimeMillis();
    }

    public void showScrim() {
        // The circular_mode resource decides whether the chrome is a CircleSpeechChrome that
        // stretches or a view that is just shown. Either way, the layout then switches to send
        // mode.
        if (MainActivity.this.getResources().getBoolean(R.bool.circular_mode)) {
            ((CircleSpeechChrome)speechChrome).startStretching();
        } else {
            speechChrome.setVisibility(View.VISIBLE);
        }
        ViewModelFactory.get(MainLayoutViewModel.class).switchToSendMode();
    }

    public void dismissScrim() {
        // Reverses showScrim and puts the layout back in view mode. initViewPager also calls it,
        // so rebuilding the pager always ends in view mode.
        if (MainActivity.this.getResources().getBoolean(R.bool.circular_mode)) {
            ((CircleSpeechChrome)speechChrome).stopStretching();
        } else {
            speechChrome.setVisibility(View.INVISIBLE);
        }
        ViewModelFactory.get(MainLayoutViewModel.class).switchToViewMode();
    }

    /**
     * Holds the activity weakly and passes each swipe value to updateViewPager as a page offset,
     * such as -1 or +1.
     */
    public static class PageSwipeListener extends OnSwipeListener {

        private WeakReference<Context> contextWeakReference;
        public PageSwipeListener(Context context, boolean directGesture, boolean bubbleGesture) {
            super(context, directGesture, bubbleGesture);
            this.contextWeakReference = new WeakReference<>(context);
        }
        @Override
        public void onValueChanged(int value) {
            ((MainActivity)this.contextWeakReference.get()).updateViewPager(value);
        }
    }

    /**
     * Flips pages while a tile is dragged near the screen edges and moves a tile dropped on the
     * background to the end of the current page. The moved flag lets only one flip happen in each
     * 600 ms window.
     */
    public static class BackgroundOnDragListener implements View.OnDragListener {
        int curPage;
        boolean moved = false;
        boolean movingLeft;
        boolean movingRight;
        private WeakReference<Context> contextWeakReference;

        public BackgroundOnDragListener(Context context) {
            this.contextWeakReference = new WeakReference<>(context);
        }
        @Override
        public boolean onDrag(View view, DragEvent event) {
            final MainActivity context = ((MainActivity)this.contextWeakReference.get());
            switch (event.getAction()) {
                case DragEvent.ACTION_DRAG_ENTERED:
                    break;
                // Example with a 1080 px screen: margins at 54 and 1026. A drag at x 40 on page 2
                // moves to page 1; for the next 600 ms moved stays true, the direction flags stay
                // false and no further flip happens.
                case DragEvent.ACTION_DRAG_LOCATION:
                    float currentX = event.getX();
                    curPage = context.binding.touchAccessViewpager.getCurrentItem();

                    if (!moved) {
                        movingLeft = currentX < context.pageChangeLeftMargin;
                        movingRight = currentX > context.pageChangeRightMargin;
                    }

                    if (movingLeft && !movingRight && curPage > 0) {
                        context.binding.touchAccessViewpager.setCurrentItem(curPage - 1);
                        moved = true;
                        movingLeft = false;
                        movingRight = false;
                        new Handler().postDelayed(() -> moved = false, 600);
                    } else if (movingRight && !movingLeft && curPage < context.maxPageNum) {
                        context.binding.touchAccessViewpager.setCurrentItem(curPage + 1);
                        moved = true;
                        movingLeft = false;
                        movingRight = false;
                        new Handler().postDelayed(() -> moved = false, 600);
                    }
                    break;
                case DragEvent.ACTION_DRAG_EXITED:
                    break;
                // The drag's ClipData must hold the tile id as text at item index 2. The tile
                // moves only when the id is found and the current page has fewer tiles than the
                // per-page limit, so a drop on a full page changes nothing.
                case DragEvent.ACTION_DROP:
                    curPage = context.binding.touchAccessViewpager.getCurrentItem();
                    ClipData clipData = event.getClipData();
                    String tileID = (String) clipData.getItemAt(2).getText();
                    int tileIndex = context.findTileByTileID(Integer.parseInt(tileID));
                    int numTilesPerPage = context.getLayoutSettingsStorage().getNumTilesPerPage();
                    if (tileIndex != -1 && context.touchAccessTileAdapters.get(curPage).getTiles().size() < numTilesPerPage) {
                        context.insertSelectedTileToPageEnd(curPage, tileIndex);
                    }
                    view.invalidate();
                    break;
                case DragEvent.ACTION_DRAG_ENDED:
                    break;
            }
            // Returns true for every action, so the listener keeps getting the location and drop
            // events of every drag.
            return true;
        }
    }

    private void initTileSubscriptions() {
        // Each retrieval rebuilds the page state from the new tile list, then asks the view model
        // to check tile locale and tile updates.
        tilesRetrievedSubscription = viewModel.onTilesRetrieved.subscribe((eventArgs) -> {
            // An empty event only clears the list; the adapters, pages and maxPageNum stay as they
            // were.
            if (eventArgs.isEmpty()) {
                touchAccessTiles = new ArrayList<>();
            } else {
                // Copied so that sorting in getNumberOfPages and later reordering leave the
                // event's list untouched.
                touchAccessTiles = new ArrayList<>(eventArgs.get());
                maxPageNum = getNumberOfPages(touchAccessTiles);
                if (!touchAccessTiles.isEmpty()) {
                    if (!isFirstRefreshDone) { // Only update the tile layout on the first refresh
                        layoutDensityChanger.updateLayoutTiles();
                        isFirstRefreshDone = true;
                    }
                    // The layout is rebuilt only when there are fewer adapters than pages.
                    // Example: maxPageNum 2 needs three adapters, so two adapters trigger
                    // initMainLayout and three or more are kept.
                    if (touchAccessTileAdapters.size() <= maxPageNum) {
                        initMainLayout();
                    }
                    // remove all unused pages if the page is empty.
                    // build the list of indexes to remove from touchAccessTileAdapters
                    // note: empty pages still count as pages, so make sure to start from the last one when removing
                    // otherwise, the indexes will be off
                    List<Integer> indexesToRemove = new ArrayList<>();
                    // Every adapter gets the whole list. An adapter whose getTiles comes back
                    // empty afterwards is marked for removal by its list index.
                    for (TouchAccessTileAdapter touchAccessTileAdapter:touchAccessTileAdapters) {
                        touchAccessTileAdapter.setTiles(touchAccessTiles);
                        if (touchAccessTileAdapter.getTiles().isEmpty()) {
                            indexesToRemove.add(touchAccessTileAdapters.indexOf(touchAccessTileAdapter));
                        }
                    }
                    if (indexesToRemove.size() != 0) {
                        // Example: with pages 1 and 3 empty, page 3 is removed first, so index 1
                        // still names the right page when its turn comes.
                        for (int i = indexesToRemove.size()-1; i >= 0; i--) {
                            removeViewPage(indexesToRemove.get(i));
                        }
                    }
                    // The locale check runs only until the view model records a locale update; the
                    // update check runs on every non-empty retrieval.
                    if (!viewModel.localeUpdated) {
                        // look for locale discrepancy; fix it if it exists and is allowed
                        viewModel.checkTileLocale();
                    }
                    viewModel.checkTileUpdates();
                }
            }
        });

        // when tile status is updated, notify adapters of changes
        tileUpdateSubscription = viewModel.tilesUpdated.subscribe((eventArgs)-> {
            // Only a true event refreshes the adapters; a false one is ignored.
            if (eventArgs.get()) {
                for (TouchAccessTileAdapter touchAccessTileAdapter: touchAccessTileAdapters) {
                    touchAccessTileAdapter.notifyDataSetChanged();
                }
            }
        });

        // The created tile goes through addTile, which chooses its page. The manage title is made
        // accessible again even when the event is empty.
        tileCreatedSubscription = viewModel.onTileCreated.subscribe((eventArgs)-> {
            if (!eventArgs.isEmpty()) {
                SingleturnTile t = (SingleturnTile) eventArgs.get();
                addTile(t.getDisplayText(), t.getUtterance(), t.getDrawableId(), t.getColor(), t.isSpeech());
            }
            binding.titleBarTextManage.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        });

        // Every adapter gets the new kids-mode flag and redraws.
        amazonKidsModeSubscription = viewModel.amazonKidsModeEnabled.subscribe((eventArgs) -> {
            for (TouchAccessTileAdapter touchAccessTileAdapter: touchAccessTileAdapters) {
                touchAccessTileAdapter.setPermittedInAmazonKids(eventArgs.get());
                touchAccessTileAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Adds a tile on the current page, or on the first later page with room, creating a page past
     * the last one when every page is full. The pager then moves to that page.
     */
    public void addTile(String displayText, String utterance, int drawableId, int color, boolean isSpeech) {
        // set a new random tile ID as this is a new tile
        int tileID = (new Random().nextInt(Integer.MAX_VALUE)) + 100;
        int page = binding.touchAccessViewpager.getCurrentItem();
        boolean added = false;
        // if we are on a full page or beyond the max page indexes, search for an appropriate page index or make a new one
        while (!added) {
            if (page > maxPageNum) {
                addViewPage(page);
                maxPageNum = page;
                viewModel.addTile(viewModel.getTileManager().createSingleTurnTile(tileID, displayText, utterance, drawableId, touchAccessTiles.size()+1, page, 0, isSpeech).withColor(color), true);
                added = true;
            } else {
                int maxTileCount = layoutSettingsStorage.getNumTilesPerPage();
                int pageTileCount = touchAccessTileAdapters.get(page).getTiles().size();
                if (pageTileCount < maxTileCount) {
                    viewModel.addTile(viewModel.getTileManager().createSingleTurnTile(tileID, displayText, utterance, drawableId, touchAccessTiles.size() + 1, page, 0, isSpeech).withColor(color), true);
                    added = true;
                } else {
                    page++;
                }
            }
        }
        binding.touchAccessViewpager.setCurrentItem(page, true);
    }

    private void removeViewPage(int page) {
        // The last page index before removal. When the removed page is that last one, nothing
        // needs renumbering.
        int numViewPages = viewPagerAdapter.getCount()-1;
        viewPagerAdapter.removeView(page);
        touchAccessTileAdapters.remove(page);
        // Example: pages 0 to 3 with page 1 removed. Tiles and adapters on pages 2 and 3 become 1
        // and 2, those adapters reload their tiles, and maxPageNum drops to 2.
        if (page != numViewPages) {
            for (TouchAccessTile tat : touchAccessTiles) {
                if (tat.getPage()>page) {
                    tat.setPage(tat.getPage()-1);
                }
            }
            for (TouchAccessTileAdapter tatAdapter : touchAccessTileAdapters) {
                if (tatAdapter.getPage()>page) {
                    tatAdapter.setPage(tatAdapter.getPage()-1);
                    tatAdapter.setTiles(touchAccessTiles);
                }
            }
        }
        maxPageNum = viewPagerAdapter.getCount()-1;
    }

    /**
     * Appends one page to the live pager without rebuilding it. The new adapter's mode follows the
     * current layout mode, and its RecyclerView uses the stored span count.
     */
    private void addViewPage(int page) {
        TouchAccessTileOnItemClickListener touchAccessTileOnItemClickListener = new TouchAccessTileOnItemClickListener(this.viewModel);
        TouchAccessTileOnItemRemoveListener touchAccessTileOnItemRemoveListener = new TouchAccessTileOnItemRemoveListener(viewModel, binding);
        TouchAccessTileOnItemUpdateListener touchAccessTileOnItemUpdateListener = new TouchAccessTileOnItemUpdateListener(viewModel);
        // Gets the current list object, so this listener sees the adapter appended below.
        TouchAccessTileOnItemSelectedForRemove touchAccessTileOnItemSelectedForRemove = new TouchAccessTileOnItemSelectedForRemove(viewModel, touchAccessTileAdapters);
        TouchAccessTileAdapter touchAccessTileAdapter = new TouchAccessTileAdapter(this, touchAccessTileOnItemClickListener, touchAccessTileOnItemRemoveListener, touchAccessTileOnItemUpdateListener, touchAccessTileOnItemSelectedForRemove, page, tapToAlexaSettings);
        if (ViewModelFactory.get(MainLayoutViewModel.class).isViewMode()) {
            touchAccessTileAdapter.setMode(TouchAccessTileAdapter.Mode.VIEW);
        } else {
            touchAccessTileAdapter.setMode(TouchAccessTileAdapter.Mode.MANAGE);
        }
        this.touchAccessTileAdapters.add(touchAccessTileAdapter);
        int numTiles= layoutSettingsStorage.getSpanCount();
        RecyclerView rv = new RecyclerView(MainActivity.this);
        GridLayoutManager glm = new GridLayoutManager(MainActivity.this, numTiles);
        rv.setAdapter(touchAccessTileAdapter);
        rv.setLayoutManager(glm);
        viewPagerAdapter.addView(rv);
    }

    /**
     * Use the stable device density on tablets
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        // get the current configuration
        Configuration configuration = newBase.getResources().getConfiguration();

        // Runs before onCreate, so the whole activity, including the layout inflated there, uses
        // the context built here. On tablets the density is pinned to the device's stable density.
        if (DeviceUtils.isTablet()) {
            configuration.densityDpi=DisplayMetrics.DENSITY_DEVICE_STABLE;
        }

        Context context = newBase.createConfigurationContext(configuration);
        super.attachBaseContext(context);
    }

    /**
     * Cap the font scale at the default scale
     */
    private void limitFontScale() {
        // Clamps the current configuration's font scale, then rebuilds scaledDensity from it.
        // Example: a density of 2.0 with a system scale of 1.3 gives a scaledDensity of 2.0 after
        // clamping.
        Configuration configuration = getResources().getConfiguration();
        configuration.fontScale = Math.min(DEFAULT_FONT_SCALE, configuration.fontScale);
        Context context = getBaseContext();
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // update display metrics and rebuild all attributes from scratch
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);
        metrics.scaledDensity = configuration.fontScale * metrics.density;
        context.getResources().updateConfiguration(configuration, metrics);
    }


    /**
     * calculate the point at which the image is likely to
     * be overlapping the side of the screen in order to determine when to switch pages
     */
    private void calculatePageChangeMargins() {
        // Example: a 1080 px wide display gives a left margin of 54 and a right margin of 1026.
        // onConfigurationChanged calls this again after rotation.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        displayWidth = displayMetrics.widthPixels;
        pageChangeLeftMargin = displayWidth * .05;
        pageChangeRightMargin = displayWidth - pageChangeLeftMargin;
    }

    /*
        ACTIVITY LIFECYCLE METHODS
     */
    @Override
    protected void onStart() {
        super.onStart();
        // Each start runs the locale check again and, when eye gaze is on, the permission check,
        // which leaves this activity if the camera permission or either storage permission is
        // missing.
        viewModel.notifyOnStart();

        sLocaleSupported = LocaleUtils.isSupportedLocale(getApplicationContext());
        // If locale not supported, launch LocalePopupWindow
        if (!sLocaleSupported) {
            try {
                startActivity(new Intent(MainActivity.this, LocalePopupWindow.class));
            } catch (ActivityNotFoundException e) {
                Timber.d(e, "locale not supported pop up window failed to launch");
            }
        }

        // if eye gaze is enabled but a required permission is missing, re-request the permissions
        if ((tapToAlexaSettings.getEyeGazeSettings().getEyeGazeEnabled()) &&
                ((ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) ||
                (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED))) {
            // don't enter PiP mode when leaving for the permission request
            eyeGazeModeController.setPipAllowed(false);
            // goes to PermissionRequestPopupWindow to re-request permissions
            startActivity(new Intent(MainActivity.this, PermissionRequestPopupWindow.class));
            // The activity finishes after starting the popup, so it is created again once the
            // popup is done.
            finish();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    protected void onUserLeaveHint() {
        // Starting an activity from here also triggers this callback, which is why onStart turns
        // PiP off before leaving for the permission popup.
        super.onUserLeaveHint();
        // This will be called when the user clicks the Home button
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && tapToAlexaSettings.getEyeGazeSettings().getEyeGazeEnabled() && eyeGazeModeController.isPipAllowed()) {
            startPip();
        }
        // allow PiP mode again for the next time the user leaves
        eyeGazeModeController.setPipAllowed(true);
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void startPip() {
        // The camera is stopped before the hand-off, and this activity finishes once PipActivity
        // is started.
        viewModel.stopCameraService();
        startActivity(new Intent(MainActivity.this, PipActivity.class));
        finish();
    }

    @Override
    protected void onResume() {
        // Calibration is reloaded on every resume, so values saved while the activity was in the
        // background take effect here. Missing keys give ratio 1 and offset 0.
        SharedPreferences settings = getSharedPreferences("AfeAutoCalibration", Context.MODE_PRIVATE);
        x_ratio = settings.getFloat("x_ratio", 1.0f);
        y_ratio = settings.getFloat("y_ratio", 1.0f);
        x_offset = settings.getFloat("x_offset", 0.0f);
        y_offset = settings.getFloat("y_offset", 0.0f);

        eyeGazeDwellTimeInMilliseconds = settings.getInt("eyeGazeDwellTime", 2000);
        timeBeforeActivateGaze = tapToAlexaSettings.getEyeGazeSettings().getEyeGazeActivationBufferTime();

        // The weak reference and the binding are set before super.onResume, so the layout view
        // model can reach this activity once the binding's click handlers are in place.
        MainLayoutViewModel mainViewModel = ViewModelFactory.get(MainLayoutViewModel.class);
        // create a reference to the activity for binding appropriate UI changes to the activity from the layoutViewModel
        mainViewModel.setMainActivityWeakReference(new WeakReference<>(this));
        // bind the layoutViewModel to the binding so that when onClick it will trigger logic in the layoutViewModel
        binding.setViewModel(mainViewModel);

        super.onResume();

        // set main to View mode on resume
        resumeViewMode();
        // stop the pip activity if it is running
        PipActivity.stopPipActivity(MainActivity.this);

        // set the title bar text depending on whether eye gaze is enabled
        if (tapToAlexaSettings.getEyeGazeSettings().getEyeGazeEnabled()) {
            mainViewModel.setTapToAlexaTitle(getString(R.string.eye_gaze_title_bar_title));
        } else {
            mainViewModel.setTapToAlexaTitle(getString(R.string.title_bar_title));
        }

        // Puts focus and the pressed state on the title, as the remove listener and
        // initTitleContentDescription also do.
        binding.touchAccessTitleText.requestFocus();
        binding.touchAccessTitleText.setPressed(true);
        
        sAlexaEnabled = tapToAlexaSettings.getAlexaEnabled();
        // If alexa is disabled, launch EnableAlexaPopupLWindow
        if (!sAlexaEnabled) {
            try {
                startActivity(new Intent(MainActivity.this, EnableAlexaPopupWindow.class));
            } catch (ActivityNotFoundException e) {
                Timber.d(e, "alexa not enabled pop up window failed to launch");
            }
        }

        // show the eye gaze tutorial if it has not been shown yet and calibration succeeded
        if (tapToAlexaSettings.getEyeGazeSettings().getEyeGazeEnabled() &&
                sharedPreferencesController.getEyeGazeTutorialPreferences().getTutorialCounter() == 0 &&
                !viewModel.isEyeGazeTutorialScreenShowing &&
                getSharedPreferences("AfeAutoCalibration", Context.MODE_PRIVATE).getBoolean("EyeGazeCalibrationSuccess", false)) {
            openEyeGazeTutorialScreenFragment();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // don't refresh the view if we're in pip mode
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N || !isInPictureInPictureMode()) {

            // set the background if a hardware keyboard is available
            setLayoutBackgrounds(newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO);

            // rebuild the view pager to recalculate width based on new orientation
            int currentViewPagerPageNumber = binding.touchAccessViewpager.getCurrentItem();
            initViewPager();
            binding.touchAccessViewpager.setCurrentItem(currentViewPagerPageNumber);

            limitFontScale();
            calculatePageChangeMargins();
            viewModel.restartFragments();
        }
    }

    /**
     * sets the background for the title
     */
    private void setLayoutBackgrounds(boolean hideKeyboard) {
        // True gives the title a selector background; false removes the background. Callers pass
        // true when a hardware keyboard is present.
        if (hideKeyboard) {
            binding.touchAccessTitleText.setBackground(getDrawable(R.drawable.selector_menu_item));
        } else {
            binding.touchAccessTitleText.setBackground(null);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Always call overridePendingTransition to disable transition animations
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onStop() {
        super.onStop();
        viewModel.notifyOnStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        viewModel.notifyOnRestart();
    }

    @Override
    protected void onDestroy() {
        // The view model is torn down and subscriptions removed before the fields are nulled, so
        // no tile or frame event reaches a cleared controller. The receiver is unregistered to
        // match onCreate, and the sound pool is released.
        viewModel.destroy();
        removeSubscriptions();
        ViewModelFactory.close();
        settingsMenuController = null;
        layoutSettingsStorage = null;
        layoutDensityChanger = null;
        cameraController = null;
        eyeGazeTutorialController = null;
        eyeGazeModeController = null;
        sharedPreferencesController = null;
        unregisterReceiver(stopMainActivityReceiver);
        soundPool.release();
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Utils.enter and Utils.leave bracket the view model's state save, as they bracket
        // onCreate.
        super.onSaveInstanceState(outState);
        Utils.enter();
        viewModel.saveState(outState);
        Utils.leave();
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // drag the view vertically within the upper part of the root layout
        final int rawY = (int) event.getRawY();
        // Example: a finger down at raw Y 500 that moves to 470 gives yDelta 30, so both margins
        // grow by 30 and 470 becomes the new anchor. A rejected move keeps the anchor, so the next
        // delta is measured from it.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                y1 = rawY;
                yDelta = y1 - y2;
                break;
            case MotionEvent.ACTION_UP:
                y1 = 0;
                y2 = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                y2 = rawY;
                yDelta = y1 - y2;
                int quarterBottom = binding.rootLayout.getBottom() / 4;
                int halfHeight = binding.rootLayout.getHeight() / 2;
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                // The new top margin must stay above 0 and below half the root height minus a
                // quarter of its bottom. For a root at 0 to 1600, that limit is 800 - 400 = 400.
                if (layoutParams.topMargin + yDelta < halfHeight - quarterBottom && layoutParams.topMargin + yDelta > 0) {
                    layoutParams.topMargin += yDelta;
                    layoutParams.bottomMargin += yDelta;
                    y1 = y2;
                    view.setLayoutParams(layoutParams);
                }
                break;
            default:
                break;
        }
        rootLayout.invalidate();
        return true;
    }

    @Override
    public void onUserInteraction() {
        // intentionally left empty
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        onUserInteraction();
        return super.dispatchTouchEvent(ev);
    }

    public void onClearText(View view) {
        // this will trigger if an EditText box is selected and the user chooses to clear the EditText box.
        ViewGroup parentLayout = (ViewGroup) view.getParent();
        EditText e;
        // The button's parent is searched for the field that goes with the button. Any other
        // button id clears the speech generator field.
        if (view.getId() == R.id.quick_question_reset_text_button) {
            e = (EditText)parentLayout.findViewById(R.id.quick_question_edittext);
        } else if (view.getId() == R.id.utterance_reset_text_button) {
            e = (EditText)parentLayout.findViewById(R.id.utterance_edittext);
        } else if (view.getId() == R.id.name_reset_text_button) {
            e = (EditText)parentLayout.findViewById(R.id.name_edittext);
        } else {
            e = (EditText)parentLayout.findViewById(R.id.speech_generator_edittext);
        }
        e.setText("");
    }

    public boolean isLayoutSettingsEnabled() {
        return layoutSettingsStorage.isLayoutSettingsEnabled();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // only mirror focus as pressed state when a hardware keyboard is present
        if (!(v instanceof EditText) && getResources().getConfiguration().keyboard != Configuration.KEYBOARD_NOKEYS) {
            v.setPressed(hasFocus);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // use a ViewModelFactory to recreate objects needed at new intent arrival
        final ViewModelFactory viewModelFactory = new ViewModelFactory();
        // A new provider replaces the one from onCreate. All fragments are then removed, each in
        // its own transaction, before the tile layout is updated and the intent is passed on.
        ViewModelFactory.setProvider(new ViewModelProvider(this, viewModelFactory));
        for (Fragment f : getSupportFragmentManager().getFragments()) {
            if (f != null) { // to check if the fragment still exists
                getSupportFragmentManager().beginTransaction().remove(f).commit();
            }
        }
        layoutDensityChanger.updateLayoutTiles();
        viewModel.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code is handled. Only a RESULT_OK with a non-empty requestText stores it,
        // shows the scrim and sends it as text.
        if (resultCode == RESULT_OK) {
            String requestText = data.getStringExtra("requestText");
            if (!TextUtils.isEmpty(requestText)){
                viewModel.requestText = requestText;
                showScrim();
                viewModel.notifySendText(0, "Activity Resume", requestText);
            }
        }
    }

    @Override
    public void onCancel() {
        viewModel.cancel();
    }

    @Override
    public void onBackPressed() {
        // The view model hears the stop before the default back handling runs.
        viewModel.notifyOnStop();
        super.onBackPressed();
    }

    public void initMainLayout() {
        // The camera and orientation lock follow the eye gaze setting. Adapters are rebuilt before
        // the pager, because initViewPager wraps the current adapters and the tab adapter reads
        // the pager.
        if (tapToAlexaSettings.getEyeGazeSettings().getEyeGazeEnabled()) {
            viewModel.initializeCameraService(findViewById(R.id.java_surface_view));
            eyeGazeModeController.lockOrientation();
        } else {
            viewModel.stopCameraService();
            eyeGazeModeController.unlockOrientation();
        }
        initTouchAccessTileAdapter();
        initViewPager();
        initTabLayout();
    }

    private final BroadcastReceiver stopMainActivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any other action, or an intent with no action, is ignored.
            if (intent.getAction() != null && intent.getAction().equals(STOP_MAIN_ACTIVITY_ACTION)) {
                viewModel.stopCameraService();
                eyeGazeModeController.unlockOrientation();
                finishAndRemoveTask();
            }
        }
    };
    public static void stopMainActivity(Context context) {
        // notifies the main activity to finish
        Intent broadcastIntent = new Intent(STOP_MAIN_ACTIVITY_ACTION);
        context.sendBroadcast(broadcastIntent);
    }

    /**
     * Initialised with the activity object, so it exists before onCreate registers the receiver
     * with it.
     */
    private final IntentFilter stopMainActivityFilter = new IntentFilter(STOP_MAIN_ACTIVITY_ACTION);

    private int getCurrentViewPagerPageNumber() {
        return binding.touchAccessViewpager.getCurrentItem();
    }

    private void updateViewPager(int value) {
        int currentPage = getCurrentViewPagerPageNumber();
        // Targets outside 0 to the pager's child view count are ignored, not clamped. From page 0,
        // a value of -1 does nothing.
        int newPage = currentPage + value;
        if ((newPage >= 0) && newPage < binding.touchAccessViewpager.getChildCount()) {
            binding.touchAccessViewpager.setCurrentItem(newPage);
        }
    }

    private void initViewPager() {
        // Builds a new RecyclerView for each adapter, in page order, each using the stored span
        // count.
        dismissScrim();
        int numTiles = layoutSettingsStorage.getSpanCount();
        List<View> views = new ArrayList<>();
        for (TouchAccessTileAdapter tileAdapter: touchAccessTileAdapters) {
            RecyclerView rv = new RecyclerView(MainActivity.this);
            GridLayoutManager glm = new GridLayoutManager(MainActivity.this, numTiles);
            rv.setAdapter(tileAdapter);
            rv.setLayoutManager(glm);
            views.add(rv);
        }
        Configuration configuration = getResources().getConfiguration();
        // In right-to-left layouts the views are reversed and the pager starts on the last
        // position, so page 0 is shown on the right.
        if (configuration.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            Collections.reverse(views);
        }
        viewPagerAdapter = new ViewPagerAdapter(MainActivity.this, views);
        binding.touchAccessViewpager.setAdapter(viewPagerAdapter);
        binding.touchAccessViewpager.setOffscreenPageLimit(getResources().getInteger(R.integer.offscreen_page_limit));
        // announce page number changes with talkback
        if (pageAnnounceListener != null) {
            binding.touchAccessViewpager.removeOnPageChangeListener(pageAnnounceListener);
        }
        pageAnnounceListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int position) {
                // Announces the page as one-based, along with the pager's child view count.
                binding.touchAccessViewpager.announceForAccessibility(getString(R.string.swipe_page_description,
                        String.valueOf(binding.touchAccessViewpager.getCurrentItem() + 1),
                        String.valueOf(binding.touchAccessViewpager.getChildCount())));
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        };
        binding.touchAccessViewpager.addOnPageChangeListener(pageAnnounceListener);
        if (configuration.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            binding.touchAccessViewpager.setCurrentItem(views.size() - 1);
        }

        // use this listener to retrieve a swipe gesture to hop over a page of tiles
        binding.rootLayout.setOnTouchListener(new PageSwipeListener(this, false, true));
    }

    private void initTabLayout() {
        // The tab adapter is built on the current pager, so it has to be rebuilt after
        // initViewPager, and the tile position is set after both.
        RecyclerView tabLayout = binding.tabLayout;
        TabLayoutAdapter tabLayoutAdapter = new TabLayoutAdapter(binding.touchAccessViewpager);
        LinearLayoutManager tabLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        tabLayout.setAdapter(tabLayoutAdapter);
        tabLayout.setLayoutManager(tabLayoutManager);
        layoutDensityChanger.setTileLayoutPosition();
     }

    private void initTouchAccessTileAdapter() {
        // A new list is created on each call. Adapters for pages 0 to maxPageNum take the current
        // kids-mode flag, and one set of listeners is shared by every page.
        touchAccessTileAdapters = new ArrayList<>();
        TouchAccessTileOnItemClickListener tatOnClickListener = new TouchAccessTileOnItemClickListener(viewModel);
        TouchAccessTileOnItemRemoveListener tatOnDismissListener = new TouchAccessTileOnItemRemoveListener(viewModel, binding);
        TouchAccessTileOnItemUpdateListener touchAccessTileOnItemUpdateListener = new TouchAccessTileOnItemUpdateListener(viewModel);
        TouchAccessTileOnItemSelectedForRemove touchAccessTileOnItemSelectedForRemove = new TouchAccessTileOnItemSelectedForRemove(viewModel, touchAccessTileAdapters);
        for (int i = 0; i <= maxPageNum; i++) {
            TouchAccessTileAdapter touchAccessTileAdapter = new TouchAccessTileAdapter(this, tatOnClickListener, tatOnDismissListener, touchAccessTileOnItemUpdateListener, touchAccessTileOnItemSelectedForRemove, i, tapToAlexaSettings);
            touchAccessTileAdapter.setPermittedInAmazonKids(viewModel.isAmazonKidsEnabled);
            touchAccessTileAdapters.add(touchAccessTileAdapter);
        }
    }

    // update the tile adapters to the current layout mode
    public void refreshView() {
        MainLayoutViewModel mainLayoutViewModel = ViewModelFactory.get(MainLayoutViewModel.class);
        TouchAccessTileAdapter.Mode currentMode;
        // Edit mode stops the camera and saves the current tile order. View mode with eye gaze on
        // restarts the camera and locks orientation. Every other case only sets view mode.
        if (mainLayoutViewModel.isEditMode()) {
            viewModel.stopCameraService();
            currentMode = TouchAccessTileAdapter.Mode.MANAGE;
            viewModel.onTileReordered(touchAccessTiles, true);
        } else if (mainLayoutViewModel.isViewMode() && tapToAlexaSettings.getEyeGazeSettings().getEyeGazeEnabled()) {
            viewModel.initializeCameraService(findViewById(R.id.java_surface_view));
            eyeGazeModeController.lockOrientation();
            currentMode = TouchAccessTileAdapter.Mode.VIEW;
        }
        else {
            currentMode = TouchAccessTileAdapter.Mode.VIEW;
        }
        for (TouchAccessTileAdapter tileAdapter: touchAccessTileAdapters) {
            tileAdapter.setMode(currentMode);
            tileAdapter.notifyDataSetChanged();
        }
         // Pending bindings run before everything is invalidated, so the next frame shows the new
         // mode.
         binding.executePendingBindings();
         binding.invalidateAll();
    }

    public void removeSubscriptions() {
        // Each subscription is unsubscribed at most once. Only the camera subscription is also set
        // to null.
        if (tilesRetrievedSubscription != null && !tilesRetrievedSubscription.isUnsubscribed()) {
            tilesRetrievedSubscription.unsubscribe();
        }

        if (tileUpdateSubscription != null && !tileUpdateSubscription.isUnsubscribed()) {
            tileUpdateSubscription.unsubscribe();
        }

        if (tileCreatedSubscription != null && !tileCreatedSubscription.isUnsubscribed()) {
            tileCreatedSubscription.unsubscribe();
        }

        if (amazonKidsModeSubscription != null && !amazonKidsModeSubscription.isUnsubscribed()) {
            amazonKidsModeSubscription.unsubscribe();
        }

        if (cameraFrameSubscription != null && !cameraFrameSubscription.isUnsubscribed()) {
            cameraFrameSubscription.unsubscribe();
            cameraFrameSubscription = null;
        }
    }

    /**
     * Sorts the given list in place, highest page first; Collections.sort is stable, so tiles keep
     * their order within a page. Pages 0, 2 and 1 give 2. An empty list gives 0, so there is still
     * one page.
     */
    private int getNumberOfPages(List<TouchAccessTile> tiles) {
        int maxPage = 0;
        if (!tiles.isEmpty()) {
            // sort the tiles by page number descending
            Collections.sort(tiles, (o1, o2) -> Integer.valueOf(o2.getPage()).compareTo(o1.getPage()));
            // retrieve the highest page number
            maxPage = tiles.get(0).getPage();
        }
        return maxPage;
    }

    private void initBackground() {
        // The listener holds the activity weakly and reads the margins that
        // calculatePageChangeMargins set.
        binding.rootLayout.setOnDragListener(new BackgroundOnDragListener(this));
    }

    public void resumeViewMode() {
        // Unlike refreshView, this forces view mode on every adapter without touching the camera.
        MainLayoutViewModel mainLayoutViewModel= ViewModelFactory.get(MainLayoutViewModel.class);
        mainLayoutViewModel.switchToViewMode();
        for (TouchAccessTileAdapter tileAdapter: touchAccessTileAdapters) {
            tileAdapter.setMode(TouchAccessTileAdapter.Mode.VIEW);
            tileAdapter.notifyDataSetChanged();
        }
    }

    private void initTitleContentDescription() {
        // The page numbers are read when the runnable runs, 500 ms after posting, not when it is
        // posted.
        binding.touchAccessTitleText.postDelayed(() -> {
            // set the content description and announce the page after a short delay
            binding.touchAccessTitleText.setContentDescription(getString(R.string.title_description));
            binding.touchAccessTitleText.announceForAccessibility(getString(R.string.swipe_page_description,
                    String.valueOf(binding.touchAccessViewpager.getCurrentItem() + 1),
                    String.valueOf(binding.touchAccessViewpager.getChildCount())));
        }, 500);
        binding.touchAccessTitleText.requestFocus();
        binding.touchAccessTitleText.setPressed(true);
    }

    @Override
    public void onTitleClicked() {


        // Example: starting at 4, the fourth tap brings the count to 0, shows the version banner
        // and resets it to 4.
        if (titleHitCountdown > 0) {
            titleHitCountdown--;
            if (titleHitCountdown == 0) {
                String versionString = String.format(getResources().getString(R.string.version), "1.0.202724.0");
                FluidToast.Banner.makeText(this, versionString, Toast.LENGTH_SHORT).show();
                titleHitCountdown = 4;
            }
        }
    }

    private boolean isWifiOn() {
        // Reports only whether Wi-Fi is switched on, not whether a network is reachable.
        WifiManager mWifi = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return mWifi.isWifiEnabled();
    }

    private int findTileByTileID(int tileID) {
        // Returns the list position of the first tile with the id, or -1 when none matches.
        for (TouchAccessTile t : touchAccessTiles) {
            if (t.getTileID() == tileID) {
                return touchAccessTiles.indexOf(t);
            }
        }
        return -1;
    }

    private void insertSelectedTileToPageEnd(int page, int tileIndex) {
        // Add the dragged tile to page end
        TouchAccessTile tileToMove = touchAccessTiles.get(tileIndex);
        tileToMove.setPage(page);
        List<TouchAccessTile> pageTiles = touchAccessTileAdapters.get(page).getTiles();
        TouchAccessTile lastTileOnThePage = pageTiles.get(pageTiles.size()-1);
        int tileToAddIndex = findTileByTileID(lastTileOnThePage.getTileID());
        boolean sourceBeforeTarget = tileToAddIndex < tileIndex;
        if (sourceBeforeTarget) {
            // the insertion point is before the dragged tile, so remove it first and then insert it
            touchAccessTiles.remove(tileIndex);
            touchAccessTiles.add(tileToAddIndex+1,tileToMove);
        } else {
            // the insertion point is after the dragged tile, so insert first to keep tileToAddIndex valid, then remove the old entry
            touchAccessTiles.add(tileToAddIndex+1, tileToMove);
            touchAccessTiles.remove(tileIndex);
        }
        viewModel.onTileReordered(touchAccessTiles, true);
        viewModel.notifyTileMoved();
    }

    private TouchAccessTileAdapter getCurrentTouchAccessTileAdapter() {
        // Uses the pager's current position directly as the adapter list index.
        return touchAccessTileAdapters.get(getCurrentViewPagerPageNumber());
    }


    /**
     * Affects only later dwells: the click test reads it on each decision, and the animation
     * length is read when a dwell starts.
     */
    public void setEyeGazeDwellTimeInMilliseconds(int dwellTime) {
        this.eyeGazeDwellTimeInMilliseconds = dwellTime;
    }

    /**
     * Below are eyeGaze methods
     * ***********************************************************************************
     */


    private void eyeGazeSectorClick(EyeGazeSector sector) {

        // Restarting the dwell clock here, together with clearAllAnimation nulling the active
        // sector, means a held gaze needs a full new dwell before it clicks again.
        timeEnteredSector = System.currentTimeMillis();

        TouchAccessTileAdapter adapter = getCurrentTouchAccessTileAdapter();

        // The bottom sectors press the back and next buttons through their click listeners. The
        // top sectors play the success sound and click tile 0 or 1 of the current page.
        if (sector == EyeGazeSector.BOTTOM_LEFT) {
            binding.backButton.callOnClick();
        } else if (sector == EyeGazeSector.BOTTOM_RIGHT) {
            binding.nextButton.callOnClick();
        } else if (sector == EyeGazeSector.TOP_LEFT) {
            final TouchAccessTile tile = adapter.getTiles().get(0);
            soundPool.play(successSoundId, 1, 1, 0, 0, 1);
            viewModel.onTileClicked(tile);
        } else if (sector == EyeGazeSector.TOP_RIGHT) {
            final TouchAccessTile tile = adapter.getTiles().get(1);
            soundPool.play(successSoundId, 1, 1, 0, 0, 1);
            viewModel.onTileClicked(tile);
        }


        clearAllAnimation();
    }


    /**
     * Speaks what a dwell would select: tile 0 or 1 of the current page by its display text, or
     * the back or next label. The top-right case stays silent when the page has fewer than two
     * tiles.
     */
    private void speakTileName(EyeGazeSector sector) {
        TouchAccessTileAdapter adapter = getCurrentTouchAccessTileAdapter();

        if (sector == EyeGazeSector.TOP_LEFT) {
            final TouchAccessTile tile = adapter.getTiles().get(0);
            tile.getReadDisplayTextAction().doAction();
        } else if (sector == EyeGazeSector.TOP_RIGHT) {
            if (adapter.getTiles().size() >= 2) {
                final TouchAccessTile tile = adapter.getTiles().get(1);

                tile.getReadDisplayTextAction().doAction();
            }
        } else if (sector == EyeGazeSector.BOTTOM_LEFT) {
            speakBackAction.doAction();
        } else if (sector == EyeGazeSector.BOTTOM_RIGHT) {
            speakNextAction.doAction();
        }
    }


    private void startDwell(EyeGazeSector eyeGazeSector) {
        // The preference is read again for each dwell, so turning audio feedback on or off applies
        // from the next dwell.
        gazeModeSpeakTile  = sharedPreferencesController.getEyeGazeCalibrationPreferences().getEyeGazeAudioFeedback();

        if (gazeModeSpeakTile) {
            speakTileName(eyeGazeSector);
        }

        startAnimation(eyeGazeSector);
    }


    /**
     * Starts the selection animation on the dwelled target, lasting the dwell time. Top targets
     * animate through the adapter; bottom targets show both selection circles and animate the
     * inner one.
     */
    private void startAnimation(EyeGazeSector eyeGazeSector) {
        // animate the target being dwelled on

        TouchAccessTileAdapter adapter = getCurrentTouchAccessTileAdapter();
        Animation an = AnimationUtils.loadAnimation(this, R.anim.selection_animation);
        an.setDuration(eyeGazeDwellTimeInMilliseconds);

        if (eyeGazeSector == EyeGazeSector.TOP_LEFT) {
            adapter.startTileAnimation(0, an);
        } else if (eyeGazeSector == EyeGazeSector.TOP_RIGHT) {
            if (adapter.getTiles().size()>=2) {
                adapter.startTileAnimation(1, an);
            } else {
                // Clearing the sector here makes the next decision start a new dwell instead of
                // counting toward a click.
                activeEyeGazeSector = null; // cancel out since we are not able to click
            }
        } else if (eyeGazeSector == EyeGazeSector.BOTTOM_LEFT) {
            binding.innerCircleSelectionBack.setVisibility(View.VISIBLE);
            binding.outerCircleSelectionBack.setVisibility(View.VISIBLE);
            binding.innerCircleSelectionBack.startAnimation(an);
        } else if (eyeGazeSector == EyeGazeSector.BOTTOM_RIGHT) {
            binding.innerCircleSelectionNext.setVisibility(View.VISIBLE);
            binding.outerCircleSelectionNext.setVisibility(View.VISIBLE);
            binding.innerCircleSelectionNext.startAnimation(an);
        }
    }

    private void stopAnimation(EyeGazeSector sector) {
        // The top-right tile is stopped only when the page has two tiles. For the bottom sectors,
        // the animation is cleared and both circles are hidden again.
        TouchAccessTileAdapter adapter = getCurrentTouchAccessTileAdapter();

        if (sector == EyeGazeSector.TOP_LEFT) {
            adapter.stopTileAnimation(0);
        } else if (sector == EyeGazeSector.TOP_RIGHT) {
            if (adapter.getTiles() != null) {
                if (adapter.getTiles().size()>=2) {
                    adapter.stopTileAnimation(1);
                }
            }
        } else if (sector == EyeGazeSector.BOTTOM_LEFT) {
            binding.innerCircleSelectionBack.clearAnimation();
            binding.innerCircleSelectionBack.setVisibility(View.INVISIBLE);
            binding.outerCircleSelectionBack.setVisibility(View.INVISIBLE);
        } else if (sector == EyeGazeSector.BOTTOM_RIGHT) {
            binding.innerCircleSelectionNext.clearAnimation();
            binding.innerCircleSelectionNext.setVisibility(View.INVISIBLE);
            binding.outerCircleSelectionNext.setVisibility(View.INVISIBLE);
        }
    }

    private void clearAllAnimation() {
        // Stops every sector's animation on the current page and clears the active sector. The eye
        // gaze mode controller is handed this as its clear callback.
        for (EyeGazeSector eyeGazeSector:EyeGazeSector.values()) {
            stopAnimation(eyeGazeSector);
        }
        activeEyeGazeSector = null;
    }
}
