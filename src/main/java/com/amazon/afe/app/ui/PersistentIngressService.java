/*
 * Keeps a small floating icon on top of other apps as a foreground service, and dragging it or
 * tapping it opens the app's activities. Setup in onCreate reads settings and preferences,
 * inflates either a first-time tooltip layout or the regular icon, places it with WindowManager
 * and attaches the touch handling. On each touch release the icon snaps to an edge, and a press
 * that barely moved launches the main or gaze calibration activity. Visibility is recomputed when
 * the app changes between background and foreground or when the lock mode setting changes, and is
 * applied through delayed main-thread runnables. Position state in layoutParams, previousX/Y and
 * yHeightRatio is shared by the touch handler, resetLocation, onConfigurationChanged and the
 * dimming runnable, which saves it to preferences.
 */
package com.amazon.afe.app.ui;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.ContentObserver;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.amazon.afe.app.R;
import com.amazon.afe.app.framework.AfeApplication;
import com.amazon.afe.app.framework.AppLifecycleListener;
import com.amazon.afe.app.storage.preferences.DefaultPreferences;
import com.amazon.afe.app.storage.preferences.SharedPreferencesController;
import com.amazon.afe.app.util.AsyncTaskManager;
import com.amazon.afe.app.util.DeviceUtils;
import com.amazon.afe.app.util.TaskType;
import com.amazon.alexa.multimodal.settings.mapping.AlexaSettingsManagerFactory;
import com.amazon.alexa.multimodal.settings.mapping.IAlexaSettingsManager;

import java.util.concurrent.ExecutorService;

import timber.log.Timber;

/** Simple service that ensures Persistent Ingress overlay is present
 *  when Tap to Alexa is enabled.*/
public class PersistentIngressService extends Service implements
        AppLifecycleListener.AppVisibilityListener {
    /**
     * Shared by the channel created in initialize and the notification built in
     * ensureRunningInForeground; the two must match on O and above, or the foreground notification
     * has no channel to be posted to.
     */
    String NOTIFICATION_CHANNEL_ID = "tta_persistent_ingress_service";
    String NOTIFICATION_CHANNEL_NAME = "Tap to Alexa Persistent Ingress Service";

    /** Key used to get enforced lock mode notification from Freetime/Amazon Kids. */
    public static final String AMAZON_KIDS_LOCK_MODE_KEY = "freetime_lock_mode";

    /** List of values used to check lock mode notification from Freetime/Amazon Kids. */
    public static final String[] AMAZON_KIDS_LOCKED_VALUES = {"DINNER_TIME", "BED_TIME"};

    /**
     * Created in onCreate; initialize, the touch handler and toggleIngressVisibility all read it,
     * so none of them may run before onCreate.
     */
    private TapToAlexaSettings tapToAlexaSettings = null;
    /** Maximum drag distance in pixels for a touch to still count as a tap. */
    private static final int ONCLICK_BOUND = 10;
    private WindowManager windowManager;
    private View persistentIngressLayout;
    private WindowManager.LayoutParams layoutParams;
    /**
     * Position where the icon last came to rest, used to tell a tap from a drag and written to
     * preferences by opacityRunnable.
     */
    private int previousX;
    private int previousY;
    /**
     * Vertical position as a fraction of screen height; for example y 900 on a 1800 pixel screen
     * gives 0.5, which onConfigurationChanged applies to the new height.
     */
    private float yHeightRatio;
    private int screenWidth;
    private int screenHeight;
    /**
     * Computed by toggleIngressVisibility but applied only later by visibilityRunnable, which
     * reads whatever value is current when it runs.
     */
    private int layoutVisibility = View.VISIBLE;
    /**
     * Largest distance from previousX/Y seen during the current gesture, reset on each ACTION_UP.
     */
    private int maxTouchX;
    private int maxTouchY;

    /**
     * Icon dimension plus a small margin on both sides, in pixels; edge snapping subtracts it from
     * the screen size so the whole icon stays on screen.
     */
    private int iconLayoutSize;
    private int iconMargin;
    /**
     * Milliseconds of idle time before the icon is dimmed and its position saved.
     */
    private static final int OPACITY_DELAY_INTERVAL = 3000;
    private static final int VISIBILITY_DELAY_INTERVAL = 500;
    /**
     * Bound to the main looper so the posted runnables change views on the UI thread.
     */
    private Handler handler;
    private Runnable opacityRunnable;
    private Runnable visibilityRunnable;

    private DefaultPreferences defaultPreferences;

    /** Whether the first-time tooltip layout is shown. */
    private boolean isFirstTimeEnablement;

    /**
     * Created in initialize; it supplies both the lock mode value and the URI that the lock
     * observer watches.
     */
    IAlexaSettingsManager iAlexaSettingsManager;

    /** Observer registered for the Amazon Kids lock mode setting. */
    private ContentObserver amazonKidsLockObserver;

    /**
     * Position writes are submitted here so the preference save stays off the main thread.
     */
    private ExecutorService saveIngressLocationExecutorService =
            AsyncTaskManager.getExecutor(TaskType.LONG_LIVED);

    /** Flag for starting the app in PIP mode, used to start MainActivity */
    private static final String START_IN_PIP = "com.amazon.afe.app.ui.flag.START_IN_PIP";

    /** Whether or not to use a circular UI. */
    private boolean circularMode;


    /**
     * Ensure that the service is running in the foreground, ideally with a persistent notification.
     */
    private void ensureRunningInForeground() {
        // The notification id passed here is 101. On O and above the notification uses the channel
        // made in initialize, which exists because onCreate runs before onStartCommand; older
        // versions post an empty Notification.
        startForeground(101,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
                        .setCategory(Notification.CATEGORY_SERVICE)
                        .setSmallIcon(R.drawable.ic_tap_to_alexa)
                        .setPriority(3).build()
                : new Notification());
    }

    /**
     * Initialize the ingress location. If there exists previously saved ingress location coordinates set ingress
     * position to previous coordinates. Otherwise, set ingress position based on screen size and device type
     */
    private void initLocation() {
        final int[] previousIngressCoordinates = defaultPreferences.getPreviousIngressCoordinates();
        // Both saved components must be non-negative to count as a saved position; any negative
        // value falls through to the default placements.
        if (previousIngressCoordinates[0] >= 0 && previousIngressCoordinates[1] >= 0) {
            layoutParams.x = previousIngressCoordinates[0];
            layoutParams.y = previousIngressCoordinates[1];
        } else if (circularMode) {
            // Bottom centre; for example with screenWidth 1080 and iconLayoutSize 120, x is 480.
            layoutParams.x = (screenWidth - iconLayoutSize) / 2;
            layoutParams.y = screenHeight - iconLayoutSize - iconMargin;
        } else if ("A2MDL5WTJIU8SZ".equals(DeviceUtils.getDeviceType())) {
            // Bottom right corner
            layoutParams.x = screenWidth - iconLayoutSize - iconMargin;
            layoutParams.y = screenHeight - iconLayoutSize - iconMargin;
        } else {
            // Update to bottom right of device
            final int hitArrowHorizontalMargin =
                    getResources().getDimensionPixelSize(R.dimen.pi_hint_margin_horizontal);
            final int hitArrowVerticalMargin =
                    getResources().getDimensionPixelSize(R.dimen.pi_hint_margin_vertical);
            // The tooltip is offset by the hint margins from the full display size in system
            // metrics.
            final int xCoord = Resources.getSystem().getDisplayMetrics().widthPixels;
            final int yCoord = Resources.getSystem().getDisplayMetrics().heightPixels;
            // Away from navigation bar, so subtract margins
            layoutParams.x = xCoord - hitArrowHorizontalMargin;
            layoutParams.y = yCoord - hitArrowVerticalMargin;
        }

        // Recording the start as the resting position lets the first touch without movement count
        // as a tap.
        previousX = layoutParams.x;
        previousY = layoutParams.y;
        yHeightRatio = (float) layoutParams.y / (float) screenHeight;
    }

    private void initialize() {
        // Setup order matters: the settings manager must exist before the observer is registered,
        // screen and icon sizes before initLocation, and the handler and runnables before
        // toggleIngressVisibility posts to them.
        boolean eyeGazeEnabled = tapToAlexaSettings.getEyeGazeSettings()
                .getEyeGazeEnabled();
        // Only when gaze is enabled and calibration has already succeeded is the main activity
        // opened at once, flagged to start in picture-in-picture.
        boolean calibrationSuccess = getSharedPreferences("AfeAutoCalibration", Context.MODE_PRIVATE).
                getBoolean("EyeGazeCalibrationSuccess", false);

        if (eyeGazeEnabled && calibrationSuccess) {
            Intent intent = new Intent(this, MainActivity.class);
            // NEW_TASK is needed because the activity is started from a Service context rather
            // than from an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(START_IN_PIP, true);
            startActivity(intent);
        }

        //Create the Notification Channel in case of Oreo and above
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, NOTIFICATION_CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // Creating a channel whose id already exists does not add a second one, so running
            // this on every rebuild is harmless.
            notificationManager.createNotificationChannel(mChannel);
        }

        // The tooltip is offered only on tablets; elsewhere the flag is forced false even if the
        // preference is still true, and the regular layout is used.
        isFirstTimeEnablement = defaultPreferences.getFirstTimeEnablement();
        // Only used on tablet devices for now.
        isFirstTimeEnablement = isFirstTimeEnablement && DeviceUtils.isTablet();

        if (isFirstTimeEnablement) {
            // Inflated with no parent because the view is attached through WindowManager, not a
            // view hierarchy.
            persistentIngressLayout = LayoutInflater.from(this)
                    .inflate(R.layout.first_time_persistent_ingress_layout, null);

            final Button gotItButton = persistentIngressLayout.findViewById(R.id.tooltip_got_it_button);
            gotItButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The preference is cleared before the rebuild so that initialize, run again
                    // from onCreate, reads false and inflates the regular layout.
                    defaultPreferences.setFirstTimeEnablement(false);
                    // remove all child views
                    ((RelativeLayout) persistentIngressLayout.findViewById(R.id.persistent_ingress_root))
                            .removeAllViews();
                    // need to build UI used in conjunction with tooltip
                    removeOverlay();
                    // onCreate repeats the whole setup with a new layout, listener and observer,
                    // which is why removeOverlay detaches the old ones first.
                    onCreate();
                }
            });

            final ImageView earconImageView = persistentIngressLayout.findViewById(R.id.persistent_ingress_icon);
            earconImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    defaultPreferences.setFirstTimeEnablement(false);
                    // remove all child views
                    ((RelativeLayout) persistentIngressLayout.findViewById(R.id.persistent_ingress_root))
                            .removeAllViews();
                    // need to build UI used in conjunction with tooltip
                    removeOverlay();
                    // After the same rebuild as the tooltip button, this goes on to open the main
                    // activity, as a tap on the regular icon would.
                    onCreate();

                    // continue with onClick action
                    Intent intent = new Intent(PersistentIngressService.this, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            });

        } else {
            persistentIngressLayout = LayoutInflater.from(this)
                    .inflate(R.layout.persistent_ingress_layout, null);
        }

        // Registers for onBecameBackground and onBecameForeground; unregistered in onDestroy and
        // removeOverlay.
        AppLifecycleListener.getInstance(getApplication()).addListener(this);

        iAlexaSettingsManager = new AlexaSettingsManagerFactory().getAlexaSettingsManager(this);
        registerAmazonKidsLockSettingsResolver();

        // Picks which snapping scheme resetLocation and initLocation use.
        circularMode = getResources().getBoolean(R.bool.circular_mode);

        screenHeight = Resources.getSystem().getDisplayMetrics().heightPixels;
        screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;

        iconLayoutSize = getResources().getDimensionPixelSize(R.dimen.persistent_ingress_icon) + 2 * getResources().getDimensionPixelOffset(R.dimen.margin_xxxxsmall);
        iconMargin = getResources().getDimensionPixelOffset(R.dimen.margin_xxsmall);

        final int layoutType;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Overlays from apps must use TYPE_APPLICATION_OVERLAY on O and above; older versions
            // use TYPE_PHONE.
            layoutType = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutType = WindowManager.LayoutParams.TYPE_PHONE;
        }
        // FLAG_NOT_FOCUSABLE keeps key input with the window underneath, and WRAP_CONTENT sizes
        // the window to the inflated layout.
        layoutParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                layoutType,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
            // TOP and START gravity make x and y offsets from the top-left corner, which all the
            // position arithmetic assumes.
            layoutParams.gravity = Gravity.TOP | Gravity.START;

        initLocation();

        handler = new Handler(Looper.getMainLooper());
        opacityRunnable = new Runnable() {
            @Override
            public void run() {
                // Dims the idle icon to half opacity, then saves its resting position in the
                // background.
                persistentIngressLayout.setAlpha(0.5f);

                // Store ingress coordinates
                saveIngressLocationExecutorService.submit(() -> {
                    defaultPreferences.setPreviousIngressCoordinates(previousX, previousY);
                });
            }
        };
        visibilityRunnable = new Runnable() {
            @Override
            public void run() {
                persistentIngressLayout.setVisibility(layoutVisibility);
            }
        };

        // Posts visibilityRunnable after the delay, so the visibility is set after the view has
        // been added below.
        toggleIngressVisibility(true);

        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        windowManager.addView(persistentIngressLayout, layoutParams);

        // The tooltip layout gets no dimming and no drag handling; its own button and icon
        // listeners handle clicks.
        if (!isFirstTimeEnablement) {
            handler.postDelayed(opacityRunnable, OPACITY_DELAY_INTERVAL);

            persistentIngressLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Timber.d("Ingress onclick, start MainActivity");

                    Intent intent = new Intent(PersistentIngressService.this, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            });

            persistentIngressLayout.setOnTouchListener(new View.OnTouchListener() {
                // Per-gesture anchors: window position and raw finger position captured at
                // ACTION_DOWN.
                private float initTouchX;
                private float initTouchY;
                private int initX;
                private int initY;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            initX = layoutParams.x;
                            initY = layoutParams.y;

                            initTouchX = event.getRawX();
                            initTouchY = event.getRawY();
                            // The pending dim is cancelled so the icon stays fully opaque while
                            // touched.
                            handler.removeCallbacks(opacityRunnable);
                            persistentIngressLayout.setAlpha(1.0f);
                            break;
                        case MotionEvent.ACTION_UP:
                            handler.postDelayed(opacityRunnable, OPACITY_DELAY_INTERVAL);
                            // The icon is snapped first, so the tap test compares the snapped
                            // position with the previous resting spot. For example, resting at
                            // (20, 500) with a 6 pixel wobble, the icon snaps back to (20, 500)
                            // and 6 is under 10, so it counts as a tap; a 12 pixel wobble that
                            // snaps back does not.
                            resetLocation((float)layoutParams.x, (float)layoutParams.y, layoutParams);
                            if ((previousX == layoutParams.x) && (previousY == layoutParams.y)
                                    && maxTouchX < ONCLICK_BOUND && maxTouchY < ONCLICK_BOUND) {

                                boolean calibrationSuccess = getSharedPreferences("AfeAutoCalibration",
                                        Context.MODE_PRIVATE).getBoolean("EyeGazeCalibrationSuccess", false);

                                // With gaze enabled but not yet calibrated, a tap opens
                                // calibration instead of the main activity.
                                if (tapToAlexaSettings.getEyeGazeSettings().getEyeGazeEnabled() && !calibrationSuccess) {
                                    Intent intent = new Intent(PersistentIngressService.this, GazeCalibrationActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                } else {
                                    AfeApplication.setMainActivityStartTime(System.currentTimeMillis());
                                    Timber.d("Ingress onTouch ACTION_UP, start MainActivity");

                                    Intent intent = new Intent(PersistentIngressService.this, MainActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                }
                            }

                            // Clears the per-gesture distance and makes the snapped position the
                            // new resting spot for the next tap test and save.
                            maxTouchX = 0;
                            maxTouchY = 0;
                            previousX = layoutParams.x;
                            previousY = layoutParams.y;
                            break;
                        case MotionEvent.ACTION_MOVE:
                            // Moves by the raw finger delta from the down point; for example initX
                            // 20, down rawX 50 and current rawX 130 give x 100.
                            layoutParams.x = initX + (int) (event.getRawX() - initTouchX);
                            layoutParams.y = initY + (int) (event.getRawY() - initTouchY);
                            // Distance is measured from the resting position rather than from the
                            // previous move, so it tracks how far the gesture ever strayed.
                            maxTouchX = Math.max(maxTouchX, Math.abs(layoutParams.x - previousX));
                            maxTouchY = Math.max(maxTouchY, Math.abs(layoutParams.y - previousY));
                            windowManager.updateViewLayout(persistentIngressLayout, layoutParams);
                            break;
                        default:
                            // Other actions are not consumed.
                            return false;
                    }
                    return true;
                }
            });
        }
    }

    /**
     * Return whether or not Amazon Kids lock mode is enabled.
     * Returns true if user is Amazon Kids enabled, and lock mode is bedtime/dinnertime
     */
    private final boolean isAmazonKidsLocked() {
        // The stored value is compared case-insensitively against the locked values; a null or any
        // other value means not locked.
        final String lockmode = iAlexaSettingsManager.getString(AMAZON_KIDS_LOCK_MODE_KEY);
        Timber.d("Freetime(Amazon Kids) lock mode: %s", lockmode);
        for (String lockModeString : AMAZON_KIDS_LOCKED_VALUES) {
            if (lockModeString.equalsIgnoreCase(lockmode)) {
                return true;
            }
        }
        return false;
    }

    /**
     * In circular mode the lines x = y and x + y = screenWidth split the screen into four regions,
     * each snapping to the middle of one edge. With width 1080 and height 1920, (100, 1500) goes
     * to bottom centre, (100, 300) to left middle, (900, 300) to right middle and (500, 100) to
     * top centre.
     */
    private void resetLocation(float xCoord, float yCoord, WindowManager.LayoutParams lParams) {
        if (circularMode) {
            if (xCoord < yCoord) {
               if (xCoord + yCoord > screenWidth) {
                   lParams.x = (screenWidth - iconLayoutSize) / 2;
                   lParams.y = screenHeight - iconLayoutSize - iconMargin;

               } else {
                   lParams.x = iconMargin;
                   lParams.y = (screenHeight - iconLayoutSize) / 2;

               }
            } else {
               if (xCoord + yCoord > screenWidth) {
                   lParams.x = screenWidth - iconLayoutSize - iconMargin;
                   lParams.y = (screenHeight - iconLayoutSize) / 2;
               } else  {
                   lParams.x = (screenWidth - iconLayoutSize) / 2;
                   lParams.y = iconMargin;
               }
            }
        } else {
            // Otherwise x snaps to the nearer side by comparing the icon's left edge with half the
            // width, and y is kept unless it leaves the range from iconMargin to screenHeight -
            // iconLayoutSize - iconMargin, where it is clamped.
            if (xCoord < screenWidth / 2) {
                lParams.x = iconMargin;
            } else {
                lParams.x = screenWidth - iconLayoutSize - iconMargin;
            }

            if (yCoord < iconMargin) {
                lParams.y = iconMargin;
            } else if (yCoord > screenHeight - iconLayoutSize - iconMargin) {
                lParams.y = screenHeight - iconLayoutSize - iconMargin;
            }
        }

        // Keeping the ratio current lets onConfigurationChanged restore the same relative height.
        yHeightRatio = (float) lParams.y / (float) screenHeight;

        windowManager.updateViewLayout(persistentIngressLayout, lParams);
    }
    private void toggleIngressVisibility(final boolean keepVisible) {
        // Hidden when the caller asks for it or when lock mode is active; otherwise visible unless
        // the tablet check below overrides it.
        if (!keepVisible || isAmazonKidsLocked()) {
            layoutVisibility = View.INVISIBLE;
        } else {
            layoutVisibility = View.VISIBLE;
        }

        if (DeviceUtils.isTablet()) {
            Timber.d("Alexa is enabled on Tablet: " + tapToAlexaSettings.getAlexaEnabled());
            Timber.d("Tap To Alexa is supported on Tablet: " + tapToAlexaSettings.getTapToAlexaSupported());
            // On tablets the icon is also hidden when either the enabled or the supported setting
            // is false, whatever the caller asked.
            final boolean disableIngressOnTablet = ((!tapToAlexaSettings.getAlexaEnabled())
                    || (!tapToAlexaSettings.getTapToAlexaSupported()));
            if (disableIngressOnTablet) {
                layoutVisibility = View.INVISIBLE;
            }
        }

        // Each call posts another runnable, but every one applies the field's value at run time,
        // so the last computed visibility wins.
        handler.postDelayed(visibilityRunnable, VISIBILITY_DELAY_INTERVAL);

        Timber.d("Ingress visibility: " + layoutVisibility);
    }

    @Override
    public void onBecameBackground() {
        // make visible only if lock mode is not set
        toggleIngressVisibility(true);
    }

    @Override
    public void onBecameForeground() {
        // set visibility to invisible even if lock mode is not set
        toggleIngressVisibility(false);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only started.
        return null;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Screen size is re-read from the full display metrics after a rotation or other change.
        screenHeight = Resources.getSystem().getDisplayMetrics().heightPixels;
        screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;

        // The tooltip keeps its margin-based offset from the bottom-right corner.
        if (isFirstTimeEnablement) {
            // Update to bottom right of device
            final int hitArrowHorizontalMargin =
                    getResources().getDimensionPixelSize(R.dimen.pi_hint_margin_horizontal);
            final int hitArrowVerticalMargin =
                    getResources().getDimensionPixelSize(R.dimen.pi_hint_margin_vertical);
            // Away from navigation bar, so subtract margins
            layoutParams.x = screenWidth - hitArrowHorizontalMargin;
            layoutParams.y = screenHeight - hitArrowVerticalMargin;
        } else {
            // Dimensions are re-read because resources can differ in the new configuration. x
            // snaps by comparing the old x with the new half width, and y is scaled from the
            // ratio; for example ratio 0.5 on a new height of 1080 gives 540.
            iconLayoutSize = getResources().getDimensionPixelSize(R.dimen.persistent_ingress_icon) + 2 * getResources().getDimensionPixelOffset(R.dimen.margin_xxxxsmall);
            iconMargin = getResources().getDimensionPixelOffset(R.dimen.margin_xxsmall);


            if (layoutParams.x < screenWidth / 2) {
                layoutParams.x = iconMargin;
            } else {
                layoutParams.x = screenWidth - iconLayoutSize - iconMargin;
            }

            layoutParams.y = (int) (yHeightRatio * screenHeight);
        }
        // Only the regular icon follows the saved height ratio; the tooltip keeps its margin-based
        // position.
        if (!isFirstTimeEnablement) {
            layoutParams.y = (int) (yHeightRatio * screenHeight);
        }

        windowManager.updateViewLayout(persistentIngressLayout, layoutParams);
    }

    @SuppressLint({"InflateParams", "ClickableViewAccessibility"})
    @Override
    public void onCreate() {
        // Runs when the system creates the service and again from the tooltip listeners to rebuild
        // the overlay.
        super.onCreate();

        tapToAlexaSettings = new TapToAlexaSettings(getContentResolver());

        // Preferences hold the first-time flag and the last saved icon coordinates.
        defaultPreferences = new SharedPreferencesController(this).getDefaultPreferences();
        initialize();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppLifecycleListener.getInstance(getApplication()).removeListener(this);
        // The view and observer are removed only if setup got far enough to create the layout.
        if (persistentIngressLayout != null) {
            windowManager.removeView(persistentIngressLayout);
            getContentResolver().unregisterContentObserver(amazonKidsLockObserver);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Ensure that the service is running in the foreground
        ensureRunningInForeground();
        // Records when the service finished starting, for the app's startup timing.
        AfeApplication.setEndOfIngressServiceStartTime(System.currentTimeMillis());
        // START_STICKY asks the system to recreate the service after it is killed, and this method
        // then puts it back in the foreground.
        return START_STICKY;
    }

    /** This method registers observer on AMAZON_KIDS_LOCK_MODE_KEY via AUS content provider and makes use
     * of toggleIngressView to bring ingress visibility to invisible in the case of enforcedlocking and
     * to that of visible in the case of un-enforcedlocking.
     */
    public void registerAmazonKidsLockSettingsResolver() {
        // The main-looper handler delivers onChange on the UI thread. It passes true and lets the
        // lock check inside toggleIngressVisibility decide whether to hide the icon.
        final ContentObserver contentObserver = new ContentObserver(new Handler(
                Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                Timber.d("freetime(Amazon Kids) lock mode changed");
                // toggleIngressVisibility to visible
                toggleIngressVisibility(true);
            }
        };
        // With notifyForDescendants true, changes to URIs below the key's URI also trigger the
        // observer.
        this.getContentResolver().registerContentObserver(iAlexaSettingsManager.getUriFor(AMAZON_KIDS_LOCK_MODE_KEY),
                true, contentObserver);
        // Kept so onDestroy and removeOverlay can unregister the same observer instance.
        amazonKidsLockObserver = contentObserver;
    }

    /** Detaches the current overlay, lifecycle listener and lock mode observer before a rebuild. */
    private void removeOverlay() {
        // Lifecycle listener and observer are detached too, because the following onCreate
        // registers new ones.
        windowManager.removeView(persistentIngressLayout);
        AppLifecycleListener.getInstance(getApplication()).removeListener(this);
        getContentResolver().unregisterContentObserver(amazonKidsLockObserver);
    }
}
