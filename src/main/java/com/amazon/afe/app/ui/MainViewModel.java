/*
 * Backs the main tile screen: it keeps the in-memory tile list under a read/write lock, writes
 * tile changes to the local database and, for some changes on non-tablet devices, to cloud
 * storage, and turns tile clicks and dialog results into text requests sent through the message
 * service. create must run first: it builds the main-thread handler, restores saved dialogs,
 * subscribes to database, message, tile, arcus and Kids-mode events, and starts a tile text
 * refresh. Database and cloud callbacks arrive off the main thread and post their events through
 * that handler. A request made before the message service is ready waits in requestText until the
 * service reports it is initialized. destroy cancels the subscriptions and clears the services,
 * after which the instance is no longer usable.
 */
package com.amazon.afe.app.ui;

import amazon.fluid.widget.FluidToast;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.databinding.ObservableField;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.UtteranceProgressListener;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;

import com.amazon.afe.app.R;
import com.amazon.afe.app.event.Event;
import com.amazon.afe.app.event.EventArgs;
import com.amazon.afe.app.event.EventSubscription;
import com.amazon.afe.app.framework.AfeApplication;
import com.amazon.afe.app.framework.ViewModel;
import com.amazon.afe.app.services.arcus.ArcusService;
import com.amazon.afe.app.services.camera.cameraservice.AlexaVisionCameraService;
import com.amazon.afe.app.services.cloudStorage.CloudStorageService;
import com.amazon.afe.app.services.cloudStorage.TTAInput;
import com.amazon.afe.app.services.cloudStorage.TTAInputGroup;
import com.amazon.afe.app.services.database.AFEDatabaseService;
import com.amazon.afe.app.services.environment.EnvironmentService;
import com.amazon.afe.app.services.identity.AccountService;
import com.amazon.afe.app.services.metrics.DefaultMetricsEvent;
import com.amazon.afe.app.services.metrics.MetricsService;
import com.amazon.afe.app.services.metrics.MetricsTimer;
import com.amazon.afe.app.services.settings.SettingsService;
import com.amazon.afe.app.services.text.MessageService;
import com.amazon.afe.app.services.tiles.TileService;
import com.amazon.afe.app.services.usermessage.UserMessageService;
import com.amazon.afe.app.storage.PersistentStorage;
import com.amazon.afe.app.ui.callbackListeners.CreateTileListener;
import com.amazon.afe.app.ui.callbackListeners.ErrorConfirmListener;
import com.amazon.afe.app.ui.callbackListeners.RemoveTileCallback;
import com.amazon.afe.app.ui.callbackListeners.SendMessageListener;
import com.amazon.afe.app.ui.callbackListeners.UtteranceListener;
import com.amazon.afe.app.ui.dialogFragments.AddTileFragment;
import com.amazon.afe.app.ui.dialogFragments.AlarmDialogFragment;
import com.amazon.afe.app.ui.dialogFragments.CustomAlarmDialogFragment;
import com.amazon.afe.app.ui.dialogFragments.CustomAlertDialogFragment;
import com.amazon.afe.app.ui.dialogFragments.CustomTimerDialogFragment;
import com.amazon.afe.app.ui.dialogFragments.ErrorDialogFragment;
import com.amazon.afe.app.ui.dialogFragments.QuickQuestionFragment;
import com.amazon.afe.app.ui.dialogFragments.TimerDialogFragment;
import com.amazon.afe.app.ui.tiles.MultiTurnTile;
import com.amazon.afe.app.ui.tiles.SingleturnTile;
import com.amazon.afe.app.ui.tiles.TileManager;
import com.amazon.afe.app.ui.tiles.TouchAccessTile;
import com.amazon.afe.app.ui.viewModels.MainLayoutViewModel;
import com.amazon.afe.app.ui.viewModels.SpeechGeneratorViewModel;
import com.amazon.afe.app.ui.viewModels.ViewModelFactory;
import com.amazon.afe.app.util.AsyncTaskManager;
import com.amazon.afe.app.util.DeviceUtils;
import com.amazon.afe.app.util.TaskType;
import com.amazon.afe.app.util.Utils;
import com.google.common.collect.ImmutableList;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * The ViewModel for the Main screen.
 */
public class MainViewModel implements ViewModel,
        CreateTileListener,
        ErrorConfirmListener,
        UtteranceListener {

    private static final String NUM_TIMES_TUTORIAL_SHOWN = "com.amazon.afe.app.ui.pref.NUM_TIMES_TUTORIAL_SHOWN";
    private static final String FEATURE_DISCOVERY_SHOWN = "com.amazon.afe.app.ui.pref.FEATURE_DISCOVERY_SHOWN";

    /**
     * No-op progress listener: each text-to-speech callback (start, done, error) is accepted and
     * ignored, for callers that must supply a listener but need no progress reports.
     */
    public static class UtteranceProgressListenerNoOp extends UtteranceProgressListener {
        @Override public void onStart(String utteranceId) {}
        @Override public void onDone(String utteranceId) {}
        @Override public void onError(String utteranceId) {}
    }

    /**
     * Builds client session info on start, receives the host from setHost, and is passed to each
     * TTAInput built for a cloud patch.
     */
    @Inject
    EnvironmentService environmentService;

    /** The cloud storage service, used to get and send data to the cloud */
    @Inject
    CloudStorageService cloudStorageService;

    @Inject
    UserMessageService userMessageService;

    /** The setting service used to get settings data */
    @Inject
    SettingsService settingsService;

    /** The account service used to get the account ID */
    @Inject
    AccountService accountService;

    @Inject
    AuthenticationExceptionHandler exceptionHandler;

    /** The message service, used to send text requests */
    @Inject
    MessageService messageService;

    /** The metric service, used to send metric */
    @Inject
    MetricsService metricsService;

    /** The database service, used for local storage */
    @Inject
    AFEDatabaseService afeDatabaseService;

    /** The arcus service, used to keep tile localization up to date. */
    @Inject
    ArcusService arcusService;

    /** The tiles service, used to get the default tiles and tile metric names */
    @Inject
    TileService tileService;

    /**
     * Holds the "tileLocale" key, the configuration locale string the stored tile texts were
     * written for; create seeds it and the tiles-updated subscription rewrites it after a
     * locale-driven update.
     */
    @Inject
    PersistentStorage persistentStorage;

    /**
     * Read before every send (Alexa enabled, parental control) and for the eye-gaze metrics on
     * start and on tile clicks.
     */
    @Inject
    TapToAlexaSettings tapToAlexaSettings;

    @Inject
    AlexaVisionCameraService cameraService;

    /**
     * Builds the single-turn tile in onCreateTileSet; also handed out through getTileManager.
     */
    @Inject
    TileManager tileManager;

    /**
     * Host activity, used for resources, fragments, shared preferences, starting calibration and
     * finishing with a result; destroy sets it to null.
     */
    @Inject
    AppCompatActivity activity;

    /** Whether database service has been successfully initialized */
    private boolean dbInitialized = false;

    /** Whether CSM has been successfully initialized */
    private boolean isCSMInitialized = false;
    /**
     * Receives the start, success and error outcomes of each text request. Only the one-argument
     * constructor sets it, and the send callbacks and the message-service failure path call it
     * directly, so it must be set before a request goes out.
     */
    private SendMessageListener SendMessageListener;
    /**
     * Text of a request waiting to be sent: set from an intent extra or when the message service
     * is not yet initialized, sent again once initialization succeeds, and cleared when a send
     * finishes or doneWithRequest runs.
     */
    String requestText;

    public boolean isEyeGazeTutorialScreenShowing;

    /**
     * Times how long the quick question text entry is open; started in notifyOnTileClicked for the
     * preset quick question tile, and recorded then cleared either when text is sent or when the
     * question is cancelled.
     */
    private MetricsTimer textInputScreenTimer;
    /**
     * Times from a tile or dialog request to its successful send, or to the local action of a
     * speech tile; it is set to null after recording so it is never recorded twice.
     */
    private MetricsTimer textRequestUplTimer;

    public boolean isEyeGazeTutorialVideoPlaying;

    /**
     * Taken from the activity in create; every dialog is shown through it, and saveState and
     * create use it to store and restore dialogs by tag.
     */
    FragmentManager fragmentManager;

    /**
     * Each dialog field below holds the instance currently shown under its tag ("alarm",
     * "customAlarm", "timer", "addTile", "customTimer", "quickQuestion", "errorDialog") or null;
     * dismissFragment and the cancel handlers null them, and saveState stores the ones the
     * fragment manager still holds.
     */
    AlarmDialogFragment alarmDialogFragment;

    CustomAlarmDialogFragment customAlarmDialogFragment;

    TimerDialogFragment timerDialogFragment;

    AddTileFragment addTileFragment;

    CustomTimerDialogFragment customTimerDialogFragment;

    QuickQuestionFragment quickQuestionFragment;

    ErrorDialogFragment errorDialogFragment;

    /**
     * Event fired when the Amazon Kids mode changes while the tiles are in view mode
     */
    Event<Boolean> amazonKidsModeEnabled;

    /**
     * a data structure to keep track of the touch access tiles
     */
    List<TouchAccessTile> touchAccessTiles;
    /**
     * Asynchronous subscription to arcusService's update for this event
     */
    private EventSubscription arcusUpdateSubscription;
    /**
     * Asynchronous subscription to database creation event
     */
    private EventSubscription dbInitSubscription;
    /**
     * Asynchronous subscription to client event initialization
     */
    private EventSubscription csmEventClientInitialization;
    /**
     * Asynchronous subscription to amazon kids mode update
     */
    private EventSubscription amazonKidsModeUpdateSubscription;

    /**
     * Subscription to the database's tiles-updated event, whose boolean value tells a bulk update
     * from a single one.
     */
    private EventSubscription tileUpdateSubscription;
    /**
     * Fires on the main thread with a ranked snapshot after a load, add or remove, or with empty
     * arguments when the database call fails.
     */
    Event<List<TouchAccessTile>> onTilesRetrieved;
    /**
     * Fires true after a successful add, remove or single tile update, and false when an add or
     * remove fails.
     */
    Event<Boolean> tilesUpdated;
    /**
     * Fires with the tile built from the add-tile dialog; this class does not store that tile
     * itself.
     */
    Event<TouchAccessTile> onTileCreated;

    /**
     * Set to INVISIBLE when an intent carries a request text and to VISIBLE for any other
     * non-Multiturn intent, so the screen stays hidden while an outside request is sent.
     */
    public final ObservableField<Integer> visibility = new ObservableField<>();
    // Keep track of whether the locale of tiles has been updated
    boolean localeUpdated = false;
    // Are we currently updating locale?
    boolean updatingLocale = false;

    private int authFailThreshold;

    /**
     * Guards touchAccessTiles: reads, rank assignment and snapshots take the read lock, while
     * replacing, adding, removing and rewriting tile text take the write lock. The thread holding
     * the write lock may also take the read lock, which updateTileVariables needs when it calls
     * getImmutableTileList.
     */
    ReentrantReadWriteLock tileLock;
    ReentrantReadWriteLock.ReadLock tileReadLock;
    ReentrantReadWriteLock.WriteLock tileWriteLock;

    /**
     * Created in create on the main looper; database and cloud callbacks post through it so tile
     * events fire on the main thread. It is null until create runs, so no tile callback may arrive
     * earlier.
     */
    private Handler mainHandler;
    /**
     * Open screen-creation timers keyed by class name, from notifyOnCreateStart until
     * notifyOnCreateFinish; created in create.
     */
    private Map<String, MetricsTimer> onCreateDurationTimers;

    /**
     * Set to false in create and to true when a Multiturn intent opens the quick question dialog.
     */
    public final ObservableField<Boolean> multiTurnFlag = new ObservableField<>();
    /**
     * Cached Kids-mode state: read from settings in create and updated by the settings
     * subscription; while true, executeSingleturn refuses the restricted tile ids.
     */
    boolean isAmazonKidsEnabled;
    /**
     * Set only when the camera callback reports success and cleared by stopCameraService; it
     * guards both starting and stopping the camera.
     */
    public boolean isCameraInitialized;
    private int cameraShutdownDelay;
    private int jpegQuality;
    private boolean ocrFilterEnabled;
    private float screenBrightness;
    private float screenAlpha;

    /**
     * Use this constructor when requests will be sent, because the send callbacks and the
     * message-service failure path call the listener without checking it. Injected fields are
     * filled in separately, and mainHandler and fragmentManager stay unset until create.
     */
    public MainViewModel(@NonNull SendMessageListener sendMessageListener) {
        this();
        SendMessageListener = sendMessageListener;
    }

    /**
     * Builds the events, flags and the empty tile list with its lock; no service is touched here,
     * so the instance is not usable until injection and create have run.
     */
    public MainViewModel() {
        onTilesRetrieved = new Event<>();
        tilesUpdated = new Event<>();
        onTileCreated = new Event<>();
        amazonKidsModeEnabled = new Event<>();
        this.isAmazonKidsEnabled = false;
        this.isCameraInitialized = false;
        this.isEyeGazeTutorialVideoPlaying = false;
        this.isEyeGazeTutorialScreenShowing = false;

        touchAccessTiles = new ArrayList<>();
        tileLock = new ReentrantReadWriteLock();
        tileReadLock = tileLock.readLock();
        tileWriteLock = tileLock.writeLock();

    }

    /**
     * Stops the camera and disallows picture-in-picture on the eye-gaze controller before starting
     * the calibration activity. The cast requires the host activity to be a MainActivity; any
     * other type throws ClassCastException here.
     */
    private void calibrateTileClick() {
        stopCameraService();
        ((MainActivity)activity).getEyeGazeModeController().setPipAllowed(false);
        Intent intent = new Intent(activity, GazeCalibrationActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Closes the dialog for the tag and forgets it. With keepFeedback true (from onUtteranceSet) a
     * custom alarm or timer also closes the plain dialog beneath it; with false (from
     * onUtteranceCancelled) that dialog stays open. Example: "customTimer" with true dismisses and
     * nulls both customTimerDialogFragment and timerDialogFragment. Tags without a case, including
     * "addTile" and "errorDialog", throw a RuntimeException.
     */
    private void dismissFragment(String fragmentTag, boolean keepFeedback) {
        switch (fragmentTag) {
            case "alarm":
                if (alarmDialogFragment != null) {
                    alarmDialogFragment.dismiss();
                }
                alarmDialogFragment = null;
                break;
            case "customAlarm":
                if (customAlarmDialogFragment != null) {
                    customAlarmDialogFragment.dismiss();
                }
                customAlarmDialogFragment = null;
                if(keepFeedback) {
                    if (alarmDialogFragment != null) {
                        alarmDialogFragment.dismiss();
                    }
                    alarmDialogFragment = null;
                }
                break;
            case "timer":
                if (timerDialogFragment != null) {
                    timerDialogFragment.dismiss();
                }
                timerDialogFragment = null;
                break;
            case "customTimer":
                if (customTimerDialogFragment != null) {
                    customTimerDialogFragment.dismiss();
                }
                customTimerDialogFragment = null;
                if(keepFeedback) {
                    if (timerDialogFragment != null) {
                        timerDialogFragment.dismiss();
                    }
                    timerDialogFragment = null;
                }
                break;
            case "quickQuestion":
                if (quickQuestionFragment != null) {
                    quickQuestionFragment.dismiss();
                }
                quickQuestionFragment = null;
                break;
            default:
                throw new RuntimeException("Invalid fragment tag");
        }
    }

    /** Handle a click on a SingleturnTile. Check if Amazon Kids Mode is enabled, run
     * applicable actions.
     * @param tile The TouchAccessTile that is clicked on
     */
    private void executeSingleturn(TouchAccessTile tile) {
        // In Kids mode the five tile ids listed below are refused with a banner and nothing is
        // sent; every other tile falls through to the same send as outside Kids mode.
        if (isAmazonKidsEnabled) {
            switch (tile.getTileID()) {
                // Tile IDs of restricted actions
                case TouchAccessTile.NEWS:
                case TouchAccessTile.SHOPPING_LIST:
                case TouchAccessTile.TO_DO:
                case TouchAccessTile.MOVIE:
                case TouchAccessTile.TRAFFIC:
                    // Show a warning that the action is disabled
                    FluidToast.Banner.makeText(
                        activity,
                        activity.getResources().getString(R.string.amazon_kids_toast_message),
                        0).show();
                    break;
                default:
                    // Speech tiles send their utterance with the speech generator prefix string in
                    // front; other tiles send the utterance unchanged.
                    if (tile.getIsSpeech()) {
                        notifySendText(
                            tile.getTileID(),
                            tile.getDisplayText(),
                            activity.getString(R.string.speech_generator_prefix) +
                                tile.getUtterance());
                    } else {
                        notifySendText(tile.getTileID(), tile.getDisplayText(), tile.getUtterance());
                    }
            }

        } else {
            if (tile.getIsSpeech()) {
                notifySendText(
                    tile.getTileID(),
                    tile.getDisplayText(),
                    activity.getString(R.string.speech_generator_prefix) +
                    tile.getUtterance());
            } else {
                notifySendText(tile.getTileID(), tile.getDisplayText(), tile.getUtterance());
            }
        }
    }

    /**
     * Fetches tiles from database
     */
    private void fetchTiles(boolean isSingleUpdate) {
        // Loads the stored tiles, replaces the in-memory list with them and posts onTilesRetrieved
        // with a ranked snapshot to the main thread; with isSingleUpdate true, the same posted
        // task then patches the cloud. On failure the list stays as it was and the event fires
        // with empty arguments.
        this.afeDatabaseService.getTiles(
            new AFEDatabaseService.FetchTilesCallback() {
                @Override
                public void onError(Throwable throwable) {
                    Timber.e(throwable, "Unable to fetch tiles");
                    mainHandler.post(() -> MainViewModel.this.onTilesRetrieved.fire(EventArgs.empty()));
                }

                @Override
                public void onSuccess(List<TouchAccessTile> tiles) {
                    MainViewModel.this.setTileList(tiles);
                    if(isSingleUpdate) {
                        mainHandler.post(
                            () -> {
                                MainViewModel.this.onTilesRetrieved.fire(EventArgs.of(getImmutableTileList()));
                                MainViewModel.this.patchToCloud(false);
                            }
                        );
                    } else {
                        mainHandler.post(() -> MainViewModel.this.onTilesRetrieved.fire(EventArgs.of(getImmutableTileList())));
                    }
                }
            }
        );
    }

    /**
     * Gives observers of multiTurnFlag a defined false value before any Multiturn intent arrives.
     */
    private void initMultiTurnFlag() {
        multiTurnFlag.set(false);
    }

    private void initSubscriptions() {
        Utils.enter();
        // The database subscription is made before init is called so its result is not missed.
        // When initialization succeeds, an empty table is filled with the default tiles, the list
        // is loaded into memory and the cloud copy is requested.
        this.dbInitSubscription =
            this.afeDatabaseService.onDatabaseInitialized().subscribe(
                args -> {
                    this.dbInitialized = args.get();
                    if (this.dbInitialized) {
                        // Only an empty table is seeded; initTiles adds each default without a
                        // cloud patch.
                        if (afeDatabaseService.checkTilesEmpty()) {
                            initTiles();
                        }
                        this.fetchTiles(false);
                        getFromCloud();
                    }
                });
        // Without a registered account the database is never opened and the activity closes.
        if (this.accountService.isAccountRegistered()) {
            this.afeDatabaseService.init();
        } else {
            activity.finish();
        }

        // A request made before the message service was ready waits in requestText and is sent
        // here once the service reports connected; a failed connection is passed to the listener
        // as error code -1.
        this.csmEventClientInitialization =
            this.messageService.onInitialized().subscribe(
            args -> {
                boolean isConnected = args.get();
                if (isConnected) {
                    this.isCSMInitialized = true;
                    if (!TextUtils.isEmpty(this.requestText)) {
                        this.notifySendText(0, "csm Initialization", this.requestText);
                    }
                } else {
                    this.SendMessageListener.onErrorSendingMessage(-1);
                }
            }
        );

        // Event value false means a bulk update: the list is reloaded and then patched to the
        // cloud through fetchTiles(true). True means a single update: if checkTileLocale started a
        // locale update, the current locale is stored as the tiles' locale and the update is
        // marked done, and then tilesUpdated fires.
        this.tileUpdateSubscription =
            this.afeDatabaseService.onTilesUpdated().subscribe(
            args -> {
                boolean isSingleUpdate = args.get();
                if(!isSingleUpdate) {
                    fetchTiles(true);
                } else {
                    if(updatingLocale) {
                        // Store locale of updated tiles
                        this.persistentStorage.edit().set(
                            "tileLocale",
                            activity.getResources().getConfiguration().locale.toString())
                            .commit();
                        localeUpdated = true;
                        updatingLocale = false;
                    }
                    this.tilesUpdated.fire(EventArgs.of(true));
                }
            }
        );

        // Listen for arcus updates, update tiles if they occur
        this.arcusUpdateSubscription =
            this.arcusService.onArcusConfigUpdated().subscribe(
                args -> {
                    boolean updateTiles = args.get();
                    // An arcus config change rewrites the preset tile texts on a background thread
                    // and saves the list right away as it stands.
                    if (updateTiles) {
                        updateTileVariables();
                        afeDatabaseService.updateTiles(getImmutableTileList());
                    }
                }
            );

        // Kids-mode changes from settings go through setAmazonKidsMode, which caches the value and
        // fires its event only in view mode.
        this.amazonKidsModeUpdateSubscription =
            this.settingsService.onAmazonKidsModeUpdated().subscribe(
                args -> setAmazonKidsMode(args.get())
            );
    }

    /**
     * A helper method to shorten/clean notifyTileClicked
     * @param tile The TouchAccessTile that is clicked on
     */
    private void notifyOnTileClicked(TouchAccessTile tile) {
        // Records one click metric, named by the tile service for this tile.
        String metricData = tileService.tileIdToMetricName(tile);
        this.metricsService.recordMetricsEvent(metricData, "TapToAlexa", null);
        // Only the preset quick question tile starts the text entry timer; notifySendText or
        // notifyQuickQuestionCanceled records it.
        if (tile.getPresetFlag() == 1 && tile.getTileID() == TouchAccessTile.QUICK_QUESTION) {
            textInputScreenTimer =
                this.metricsService.createTimerEvent("TEXT_REQUEST_ENTRY_DURATION",
                                                     "TextInput",
                                                     null);
        }
    }

    /**
     * Update tiles' display name and utterance when arcus event happens
     */
    private void updateTileVariables() {
        // Runs on a short-lived background thread and holds the write lock for the whole rewrite,
        // so readers wait until every preset tile has its new text. Callers return before it
        // finishes; checkTileLocale and checkTileUpdates also save the list immediately with
        // whatever text it holds at that moment.
        AsyncTaskManager.getExecutor(TaskType.SHORT_LIVED).execute(() -> {
            try{
                tileWriteLock.lock();
                // An empty list is left untouched and nothing is saved.
                if (!touchAccessTiles.isEmpty()) {
                    Locale locale = Locale.getDefault();
                    JSONObject config = this.arcusService.getJsonConfig();
                    try {
                        JSONArray localeTileArrayConfig;
                        // The config is keyed by language tag; a tag that is missing or null in it
                        // falls back to the "en-US" array. Example: with default locale fr-CA and
                        // no "fr-CA" key, tile texts come from "en-US".
                        if (!config.isNull(locale.toLanguageTag())) {
                            localeTileArrayConfig = config.getJSONArray(locale.toLanguageTag());
                            Timber.d("Update tiles to " + locale.toLanguageTag());
                        } else {
                            localeTileArrayConfig = config.getJSONArray("en-US");
                            Timber.d("Update tiles to en-US");
                        }
                        for (TouchAccessTile tile : touchAccessTiles) {
                            // Only preset tiles (flag 1) are rewritten; custom tiles keep their
                            // own text. The speech generator preset takes its text from a string
                            // resource, not from the config.
                            if (tile.getPresetFlag() == 1) {
                                if (tile.getDialogType() == MultiTurnTile.DialogType.SPEECH_GENERATOR) {
                                    tile.setDisplayText(activity.getResources().getString(R.string.tile_speech_generator));
                                    continue;
                                }

                                // The config array is indexed from tile id 1: tile id 3 reads
                                // element 2. Ids of 0 or less give a negative index and are
                                // skipped.
                                int index = tile.getTileID() - 1;
                                if (index >= 0) {
                                    tile.setDisplayText(
                                        localeTileArrayConfig.getJSONObject(index).getString("tileName"));
                                    tile.setUtterance(
                                        localeTileArrayConfig.getJSONObject(index).getString("utterance"));
                                }
                            }
                        }
                    } catch (JSONException ex) {
                        // A JSON error stops the loop: tiles already rewritten keep the new text,
                        // the rest keep the old, and the list is still saved below.
                        Timber.e("Tiles not updated");
                    }
                    // Saved while the write lock is held; getImmutableTileList takes the read
                    // lock, which the write-lock holder is allowed to acquire.
                    afeDatabaseService.updateTiles(getImmutableTileList());
                }
            } finally {
                tileWriteLock.unlock();
            }
        });
    }

    /**
     * Updates view model and database when adding a tile
     * @param tile The TouchAccessTile to add
     * @param isSingleUpdate whether update is sent to cloud
     */
    public void addTile(TouchAccessTile tile, boolean isSingleUpdate) {
        // The database is written first; the tile joins the in-memory list only after that write
        // succeeds, under the write lock. Events then fire on the main thread, tilesUpdated(true)
        // and onTilesRetrieved with a ranked snapshot, plus a cloud patch when isSingleUpdate is
        // true. On failure tilesUpdated(false) and an empty onTilesRetrieved fire and the list is
        // unchanged.
        this.afeDatabaseService.addTile(
            tile,
            new AFEDatabaseService.AddEntryCallback() {
                @Override
                public void onError(Throwable throwable) {
                    Timber.e(throwable, "Unable to add tile");
                    mainHandler.post(
                        () -> {
                            MainViewModel.this.tilesUpdated.fire(EventArgs.of(false));
                            MainViewModel.this.onTilesRetrieved.fire(EventArgs.empty());
                        }
                    );
                }

                @Override
                public void onSuccess() {
                    {
                        tileWriteLock.lock();
                        try {
                            touchAccessTiles.add(tile);
                        } finally {
                            tileWriteLock.unlock();
                        }
                    }
                    if(isSingleUpdate) {
                        mainHandler.post(
                            () -> {
                                MainViewModel.this.tilesUpdated.fire(EventArgs.of(true));
                                MainViewModel.this.onTilesRetrieved.fire(EventArgs.of(getImmutableTileList()));
                                // Update tiles to cloud
                                MainViewModel.this.patchToCloud(false);
                            }
                        );
                    } else {
                        mainHandler.post(
                            () -> {
                                MainViewModel.this.tilesUpdated.fire(EventArgs.of(true));
                                MainViewModel.this.onTilesRetrieved.fire(EventArgs.of(getImmutableTileList()));
                            }
                        );
                    }
                }
            }
        );
    }

    /**
     * Finishes the activity with RESULT_CANCELED and an empty intent.
     */
    public void cancel() {
        Intent intent = new Intent();
        activity.setResult(AppCompatActivity.RESULT_CANCELED, intent);
        activity.finish();
    }

    /**
     * Public method to check whether the persisted tile locale matches with the current
     * locale, and correct it if required.
     */
    public void checkTileLocale() {
        // Skipped once a locale update has completed this session (localeUpdated). The stored
        // value and the configuration locale are compared as Locale.toString strings, for example
        // "en_US" against "de_DE".
        if (this.persistentStorage.contains("tileLocale") && !localeUpdated) {
            String tileLocale = this.persistentStorage.getString("tileLocale");
            if (tileLocale == null) {
                Timber.w("unexpected null TILE_LOCALE LiveData from persistent storage.");
            } else if (!tileLocale.equals(activity.getResources().getConfiguration().locale.toString())) {
                tileReadLock.lock();
                try {
                    if (!touchAccessTiles.isEmpty()) {
                        // Update this to the current locale
                        updatingLocale = true;
                        updateTileVariables();
                        afeDatabaseService.updateTiles(getImmutableTileList());
                    }
                } finally {
                    tileReadLock.unlock();
                }
            }
        }
    }

    /**
     * Public method to update the tiles' texts and save them to the database.
     */
    public void checkTileUpdates() {
        // This database write uses the list as it is now; updateTileVariables saves the list again
        // on another thread once its text update is done.
        updateTileVariables();
        afeDatabaseService.updateTiles(getImmutableTileList());
    }

    @Override
    public void create(@Nullable Bundle savedInstanceState) {
        Utils.enter();

        // The handler must exist before initSubscriptions runs, because database callbacks post
        // through it.
        mainHandler = new Handler(Looper.getMainLooper());
        onCreateDurationTimers = new HashMap<>();

        fragmentManager = this.activity.getSupportFragmentManager();

        // After a configuration change, dialogs stored by saveState are looked up by the same tags
        // and given this view model as their listener again; a tag missing from the bundle yields
        // null and is skipped.
        if (savedInstanceState != null) {
            this.alarmDialogFragment = (AlarmDialogFragment) fragmentManager.getFragment(
                savedInstanceState,
                "alarm");
            if (this.alarmDialogFragment != null) {
                this.alarmDialogFragment.initialize(this);
            }

            this.customAlarmDialogFragment = (CustomAlarmDialogFragment) fragmentManager.getFragment(
                savedInstanceState,
                "customAlarm");
            if (this.customAlarmDialogFragment != null) {
                this.customAlarmDialogFragment.initialize(this);
            }

            this.timerDialogFragment = (TimerDialogFragment) fragmentManager.getFragment(
                savedInstanceState,
                "timer");
            if (this.timerDialogFragment != null) {
                this.timerDialogFragment.initialize(this);
            }

            this.addTileFragment = (AddTileFragment) fragmentManager.getFragment(
                savedInstanceState,
                "addTile");
            if (this.addTileFragment != null) {
                this.addTileFragment.initialize(this);
            }

            this.customTimerDialogFragment = (CustomTimerDialogFragment) fragmentManager.getFragment(
                savedInstanceState,
                "customTimer");
            if (this.customTimerDialogFragment != null) {
                this.customTimerDialogFragment.initialize(this);
            }

            this.quickQuestionFragment = (QuickQuestionFragment) fragmentManager.getFragment(
                savedInstanceState,
                "quickQuestion"
            );
            if (this.quickQuestionFragment != null) {
                this.quickQuestionFragment.initialize(this);
            }

            this.errorDialogFragment = (ErrorDialogFragment) fragmentManager.getFragment(
                savedInstanceState,
                "errorDialog"
            );
            if (this.errorDialogFragment != null) {
                this.errorDialogFragment.initialize(this);
            }
        }

        // Keep track of tile localization
        if (!this.persistentStorage.contains("tileLocale")) {
            this.persistentStorage.edit().set("tileLocale",
                                              activity.getResources().getConfiguration().locale.toString())
                                              .commit();
        }
        // The subscriptions also start the database; Kids mode is read afterwards and the tile
        // text refresh runs last.
        initSubscriptions();
        this.isAmazonKidsEnabled = this.settingsService.isAmazonKidsEnabled();
        initMultiTurnFlag();

        checkTileUpdates();
        Utils.leave();
    }

    /**
     * Creates a TTAInputGroup for a particular patch so that the appropriate tile attributes
     * are included in the patch.
     * @param ttaInputGroup The TTAInputGroup being created.
     * @param sendAll Whether to send only the default tile ordering, without custom tiles
     */
    public void createTTAInputGroupForPatch(TTAInputGroup ttaInputGroup, boolean sendAll) {
        // Fills the group under the read lock so the list cannot change while it is read. With
        // sendAll false, tiles with preset flag 0 are sent as full inputs, every tile id goes into
        // the ordering, and default ids absent from the list are marked disabled. Example: tiles
        // 1, 2, 150 with defaults 1, 2, 3 give ordering ["1","2","150"] and disabled {"3"}. With
        // sendAll true the ordering is just the default ids, and no inputs or disabled ids are
        // sent.
        this.tileReadLock.lock();
        try {
            List<TTAInput> ttaInputList = new ArrayList<>();
            List<String> orderingList = new ArrayList<>();
            Set<String> ttaInputsDisabledSet = new HashSet<>();
            if (!sendAll) {
                for (TouchAccessTile tile : this.touchAccessTiles) {
                    if (tile.getPresetFlag() == 0) {
                        TTAInput ttaInput = new TTAInput(tile, environmentService);
                        ttaInputList.add(ttaInput);
                    }
                    orderingList.add(String.valueOf(tile.getTileID()));
                }
                // determine default tiles that are missing from the current tiles
                for (TouchAccessTile defaultTile : tileService.getDefaultTiles()) {
                    if (!orderingList.contains(String.valueOf(defaultTile.getTileID()))) {
                        ttaInputsDisabledSet.add(String.valueOf(defaultTile.getTileID()));
                    }
                }
            } else {
                for (TouchAccessTile defaultTile : tileService.getDefaultTiles()) {
                    orderingList.add(String.valueOf(defaultTile.getTileID()));
                }
            }

            // Set custom tiles and the ids of disabled tiles
            ttaInputGroup.setTtaInputs(ttaInputList);
            ttaInputGroup.setDisabledTTAInputIds(ttaInputsDisabledSet);

            // Set attributes for ordering and layout
            TTAInputGroup.Attributes ttaInputAttributes =
                new TTAInputGroup.Attributes();
            ttaInputAttributes.setSchema("1p.taptoalexa.group");
            TTAInputGroup.Data ttaInputData = new TTAInputGroup.Data();
            SharedPreferences prefs =
                activity.getSharedPreferences("prefsname", Context.MODE_PRIVATE);
            // Layout density defaults to 2 when it was never stored.
            ttaInputData.setLayout(String.valueOf(prefs.getInt("LayoutDensity", 2)));
            ttaInputData.setOrdering(orderingList);
            ttaInputAttributes.setData(ttaInputData);
            ttaInputGroup.setAttributes(ttaInputAttributes);

            // increment revision and store to shared preference
            SharedPreferences sharedPrefs =
                activity.getSharedPreferences("CloudStoragePreference", Context.MODE_PRIVATE);
            // The revision counter lives in preferences and grows by one for each patch built;
            // with nothing stored, the first patch carries 3. commit writes synchronously, so the
            // next patch reads the new value.
            int revision = sharedPrefs.getInt("revision", 2) + 1;
            SharedPreferences.Editor editor = sharedPrefs.edit();
            editor.putInt("revision", revision);
            editor.commit();
            ttaInputGroup.setRevision(revision);

            ttaInputGroup.setLastUpdatedAt(Utils.getCurrentDateTimeInUTC());
        } finally {
            this.tileReadLock.unlock();
        }
    }

    @Override
    public void destroy() {
        // Cancels each subscription still active, then sets the services and the activity to null;
        // any later method that uses them fails with a NullPointerException, so destroy must be
        // the last call.
        messageService.notifyOnStop();
        this.afeDatabaseService.close();
        this.metricsService.destroy();
        if (tileUpdateSubscription != null && !tileUpdateSubscription.isUnsubscribed()) {
            tileUpdateSubscription.unsubscribe();
        }
        if (csmEventClientInitialization != null && !csmEventClientInitialization.isUnsubscribed()) {
            csmEventClientInitialization.unsubscribe();
        }
        if (dbInitSubscription != null && !dbInitSubscription.isUnsubscribed()) {
            dbInitSubscription.unsubscribe();
        }
        if (arcusUpdateSubscription != null && !arcusUpdateSubscription.isUnsubscribed()) {
            arcusUpdateSubscription.unsubscribe();
        }
        if (amazonKidsModeUpdateSubscription != null && !amazonKidsModeUpdateSubscription.isUnsubscribed()) {
            amazonKidsModeUpdateSubscription.unsubscribe();
        }
        SendMessageListener = null;
        activity = null;
        this.accountService = null;
        this.metricsService = null;
        this.environmentService = null;
        this.userMessageService = null;
        this.exceptionHandler = null;
        this.persistentStorage = null;
        this.messageService = null;
        this.afeDatabaseService = null;
        this.arcusService = null;
        this.settingsService = null;
        this.tileService = null;
        this.cloudStorageService =  null;
        this.cameraService = null;
    }

    /**
     * Acts only while a request text is pending: clears it and finishes the activity with
     * RESULT_OK. With no pending text nothing happens.
     */
    public void doneWithRequest() {
        if (!TextUtils.isEmpty(requestText)) {
            this.requestText = null;
            Intent intent = new Intent();
            activity.setResult(AppCompatActivity.RESULT_OK, intent);
            activity.finish();
        }
    }

    /**
     * Gets the tiles from the cloud; the get request is only sent when the device is not a tablet.
     */
    public void getFromCloud() {
        // Runs on a long-lived background thread; without an access token nothing is sent and
        // nothing is reloaded. Success and error both reload the tiles from the local database and
        // fire onTilesRetrieved.
        if (!DeviceUtils.isTablet()) {
            AsyncTaskManager.getExecutor(TaskType.LONG_LIVED).execute(() -> {
                String pfm = this.accountService.getPfm();
                this.accountService.getAccessToken(
                    accessToken -> {
                        if (accessToken != null) {
                            this.metricsService.recordMetricsEvent(
                                "TTA_CLOUD_GET_REQUEST",
                                "TTA_CLOUD_SERVICE",
                                null);
                            cloudStorageService.getTilesFromCloud(
                                accessToken,
                                pfm,
                                new CloudStorageService.GetRequestCallback() {
                                    @Override
                                    public void onError() {
                                        Timber.d("Get request to cloud service failed!");
                                        MainViewModel.this.metricsService.recordMetricsEvent(
                                            "TTA_CLOUD_GET_REQUEST_FAILED",
                                            "TTA_CLOUD_SERVICE",
                                            null);
                                        fetchTiles(false);
                                    }

                                    @Override
                                    public void onSuccess(
                                        List<TouchAccessTile> touchAccessTileList,
                                        Set<String> disabledTTAInputs,
                                        List<String> ordering) {
                                        Timber.d("Get request to cloud service succeeded!");
                                        MainViewModel.this.metricsService.recordMetricsEvent(
                                            "TTA_CLOUD_GET_REQUEST_SUCCEED",
                                            "TTA_CLOUD_SERVICE",
                                            null);
                                        fetchTiles(false);
                                    }

                                    @Override
                                    public void onVersionCheckFailed(boolean sendAll) {
                                        Timber.d("Version check failed for get request");
                                        MainViewModel.this.metricsService.recordMetricsEvent(
                                            "TTA_ClOUD_GET_REQUEST_VERSION_CHECK_FAILED",
                                            "TTA_CLOUD_SERVICE",
                                            null);
                                        patchToCloud(sendAll);
                                    }
                                });
                        }
                    });
            });
        }
    }


    /**
     * Updates the ranks of the touch access tiles and returns them as an Immutable List copy
     * @return Touch Access Tiles Immutably persisted as a List
     */
    public List<TouchAccessTile> getImmutableTileList() {
        // Ranks are rewritten from list position on every call, starting at 1: three tiles get
        // ranks 1, 2, 3. The returned list does not follow later changes to the in-memory list,
        // but it holds the same tile objects, so their ranks change with the next call.
        tileReadLock.lock();
        try {
            int rank = 0;
            for (TouchAccessTile tiles : touchAccessTiles) {
                rank += 1;
                tiles.setRank(rank);
            }

            return ImmutableList.copyOf(touchAccessTiles);
        } finally {
            tileReadLock.unlock();
        }
    }

    /**
     *
     * @return The metrics service
     */
    public MetricsService getMetricsService() {
        return this.metricsService;
    }

    /**
     * Matches the string form of the dialog type. Alarm, timer, quick question and add-new record
     * a start metric, create a new dialog with this as listener and show it under the tag
     * saveState uses; the speech generator is shown through its own view model. Any other type,
     * CALIBRATE included, does nothing here.
     */
    public void getTileDialogFragment(MultiTurnTile.DialogType dialogType) {
        switch (String.valueOf(dialogType)) {
            case "ALARM":
                metricsService.recordOccurrenceEvent("USER_STARTED_TAP_ALARM", "TapToAlexa",
                                                     true, null);
                this.alarmDialogFragment = AlarmDialogFragment.newInstance(this.activity);
                this.alarmDialogFragment.initialize(this);
                this.alarmDialogFragment.onShow(fragmentManager, "alarm");
                break;
            case "TIMER":
                metricsService.recordOccurrenceEvent("USER_STARTED_TAP_TIMER", "TapToAlexa",
                                                     true, null);
                this.timerDialogFragment = TimerDialogFragment.newInstance(this.activity);
                this.timerDialogFragment.initialize(this);
                this.timerDialogFragment.onShow(fragmentManager, "timer");
                break;
            case "QUICK_QUESTION":
                metricsService.recordOccurrenceEvent("USER_STARTED_TAP_QUICK_QUESTION",
                                                     "TapToAlexa",
                                                     true, null);
                this.quickQuestionFragment =
                    QuickQuestionFragment.newInstance(this.activity);
                this.quickQuestionFragment.initialize(this);
                this.quickQuestionFragment.onShow(fragmentManager, "quickQuestion");
                break;
            case "SPEECH_GENERATOR":
                ViewModelFactory.get(SpeechGeneratorViewModel.class).show(fragmentManager);
                break;
            case "ADD_NEW":
                metricsService.recordOccurrenceEvent("USER_STARTED_TAP_ADD_NEW", "TapToAlexa",
                                                     true, null);
                this.addTileFragment = AddTileFragment.newInstance(this.activity);
                this.addTileFragment.initialize(this);
                this.addTileFragment.show(fragmentManager, "addTile");
                break;
            default:
                break;
        }
    }

    public TileManager getTileManager() {
        return this.tileManager;
    }

    /**
     * Shows the error dialog with the code in its arguments under the tag "errorDialog";
     * onCancelErrorDialog closes it.
     */
    public void initErrorDialog(int errorCode) {
        Bundle args = new Bundle();
        args.putInt("errorCode", errorCode);
        this.errorDialogFragment = ErrorDialogFragment.newInstance(activity, args);
        this.errorDialogFragment.initialize(this);
        this.errorDialogFragment.onShow(fragmentManager, "errorDialog");
    }

    /**
     * When initing tiles there is no need to force a push to the cloud so the default is false
     */
    public void initTiles() {
        // Adds each default tile with isSingleUpdate false, so seeding fires local events but
        // sends no cloud patch per tile.
        for (TouchAccessTile defaultTile : this.tileService.getDefaultTiles()) {
            addTile(defaultTile, false);
        }
    }

    /**
     * Starts the camera only while no start has succeeded; the flag becomes true in the callback
     * on SUCCESS_CAMERA_INITIALIZED, and any other status records a failure metric and leaves it
     * false.
     */
    public void initializeCameraService(View viewOfLifecycleOwner) {
        if (!isCameraInitialized) {
            cameraService.startCamera(viewOfLifecycleOwner,
                (status) -> {
                    switch (status) {
                        case SUCCESS_CAMERA_INITIALIZED:
                            isCameraInitialized = true;
                            this.metricsService.recordMetricsEvent("CAMERA_INITIALIZED",
                                    "CAMERA", null);
                            break;
                        default:
                            this.metricsService.recordMetricsEvent("CAMERA_NOT_INITIALIZED",
                                    "CAMERA", null);
                            break;
                    }
                });
        }
    }

    /**
     * On API 23 and up any state other than LOCK_TASK_MODE_NONE counts as locked; API 21 and 22
     * use the older boolean; earlier versions report false.
     */
    public boolean isAppInLockTaskMode() {
        boolean isInLockTaskMode = false;
        ActivityManager am =
            (ActivityManager) this.activity.getSystemService(Context.ACTIVITY_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (am.getLockTaskModeState() != ActivityManager.LOCK_TASK_MODE_NONE) {
                isInLockTaskMode = true;
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            isInLockTaskMode = am.isInLockTaskMode();
        }

        return isInLockTaskMode;
    }

    /**
     * Method to record the error event with specific error code
     * @param errorCode CSMCallback errorCode
     */
    public void notifyCSMCallbackError(int errorCode) {
        // Maps codes to metric names: -1 TMS_INITIALIZATION_ERROR, 0 UNKNOWN_ERROR, 1 TIMEOUT, 3
        // INTERNAL_ERROR, 4 INVALID_EVENT; any other code, such as 2, is recorded as SERVER_ERROR.
        switch (errorCode) {
            case -1:
                this.metricsService.recordMetricsEvent(
                    "TMS_INITIALIZATION_ERROR",
                    "CSMCallbackError",
                    null);
                break;
            case 1:
                this.metricsService.recordMetricsEvent(
                    "TIMEOUT",
                    "CSMCallbackError",
                    null);
                break;
            case 0:
                this.metricsService.recordMetricsEvent(
                    "UNKNOWN_ERROR",
                    "CSMCallbackError",
                    null);
                break;
            case 3:
                this.metricsService.recordMetricsEvent(
                    "INTERNAL_ERROR",
                    "CSMCallbackError",
                    null);
                break;
            case 4:
                this.metricsService.recordMetricsEvent(
                    "INVALID_EVENT",
                    "CSMCallbackError",
                    null);
                break;
            default:
                this.metricsService.recordMetricsEvent(
                    "SERVER_ERROR",
                    "CSMCallbackError",
                    null);
                break;
        }
    }

    /**
     * Records and drops the timer started for this class; a finish without a matching start is
     * ignored.
     */
    public void notifyOnCreateFinish(@NonNull String clazz) {
        MetricsTimer timer = this.onCreateDurationTimers.get(clazz);
        if (timer != null) {
            timer.record(null);
            this.onCreateDurationTimers.remove(clazz);
        }
    }

    /**
     * The timer name is the upper-cased class name followed by ON_CREATE_DURATION with no
     * separator: "MainActivity" gives "MAINACTIVITYON_CREATE_DURATION". A second start for the
     * same name replaces the first timer without recording it. The map exists only after create.
     */
    public void notifyOnCreateStart(@NonNull String clazz) {
        this.onCreateDurationTimers.put(
            clazz,
            this.metricsService.createTimerEvent(
                clazz.toUpperCase() + "ON_CREATE_DURATION",
                clazz,
                null));
    }

    /**
     * At most one dialog is told of the restart: the quick question dialog if present, otherwise
     * the add-tile dialog.
     */
    public void notifyOnRestart() {
        if (this.quickQuestionFragment != null) {
            this.quickQuestionFragment.notifyOnRestart();
        } else if (this.addTileFragment != null) {
            this.addTileFragment.onRestart();
        }
        this.metricsService.recordMetricsEvent("APP_RESTART", "Application", null);
    }

    public void notifyOnStart() {
        // Initializing the message service leads to its onInitialized event, which lets a waiting
        // request go out.
        messageService.initialize();

        this.environmentService.generateClientSessionInfo(
            this.accountService.getDirectedAccountId());


        // Reported only when both times are set: a start of 1000 and an end of 1250 give 250 ms.
        if (AfeApplication.getIngressServiceStartTime() != null
            && AfeApplication.getEndOfIngressServiceStartTime() != null) {
            long duration = AfeApplication.getEndOfIngressServiceStartTime() -
            AfeApplication.getIngressServiceStartTime();
            Timber.d("INGRESS SERVICE START DURATION measured as: %dms", duration);
            DefaultMetricsEvent ingressServiceMetricsEvent =
                new DefaultMetricsEvent(
                    this.metricsService,
                    "INGRESS_SERVICE_START_DURATION",
                    "Application",
                    null);
            ingressServiceMetricsEvent.asData(duration);
            this.metricsService.record(ingressServiceMetricsEvent);
        }

        // Measured from the stored start time to now.
        if (AfeApplication.getMainActivityStartTime() != null) {
            long duration = System.currentTimeMillis() -
                            AfeApplication.getMainActivityStartTime();
            Timber.d("MAIN ACTIVITY START DURATION measured as: %dms", duration);
            DefaultMetricsEvent mainActivityStartMetricsEvent =
                new DefaultMetricsEvent(
                    this.metricsService,
                    "MAIN_ACTIVITY_START_DURATION",
                    "Application",
                    null);
            mainActivityStartMetricsEvent.asData(duration);
            this.metricsService.record(mainActivityStartMetricsEvent);
        }

        // Clearing the three times means each duration is reported once and not again on the next
        // start.
        AfeApplication.setMainActivityStartTime(null);
        AfeApplication.setIngressServiceStartTime(null);
        AfeApplication.setEndOfIngressServiceStartTime(null);

        this.metricsService.recordMetricsEvent("APP_START", "Application", null);
        if (this.tapToAlexaSettings.getEyeGazeSettings().getEyeGazeEnabled()) {
            this.metricsService.recordMetricsEvent("EYE_GAZE_APP_START",
                    "EYE_GAZE", null);
        }
    }

    /**
     * Records the app close and lets the message service stop.
     */
    public void notifyOnStop() {
        this.metricsService.recordMetricsEvent("APP_CLOSE", "Application", null);
        this.messageService.notifyOnStop();
    }

    /**
     * The entry timer is recorded even on cancel, then cleared so a later send does not record it
     * again.
     */
    public void notifyQuickQuestionCanceled() {
        this.metricsService.recordMetricsEvent("QUICK_QUESTION_CANCELED",
                                               "TextInput",
                                               null);
        if (textInputScreenTimer != null) {
            textInputScreenTimer.record(null);
            textInputScreenTimer = null;
        }
    }

    public void notifySendText(int tileID,
                               String displayText,
                               String requestText) {
        // The checks run in order and the first match wins: empty text is only logged, Alexa
        // disabled shows error dialog 5, lock task mode shows 4, and parental control shows 6.
        // Only when all pass is the text sent, lower-cased.
        if (TextUtils.isEmpty(requestText)) {
            Timber.e("Empty text request");
        } else if (!this.tapToAlexaSettings.getAlexaEnabled()) {
            initErrorDialog(5);
        } else if (isAppInLockTaskMode()) {
            initErrorDialog(4);

        } else if (this.tapToAlexaSettings.isParentalControlEnabled()) {
            initErrorDialog(6);

        } else {
            // Text was submitted, so the entry timer stops here.
            if (textInputScreenTimer != null) {
                textInputScreenTimer.record(null);
                textInputScreenTimer = null;
            }
            Timber.d(MessageFormat.format(
                "Tile \"{0}\" is sending text: \"{1}\". TileID: {2}",
                displayText,
                requestText.toLowerCase(),
                tileID));
            // Before the message service reports initialization, the text waits in requestText and
            // initialization is requested again; the onInitialized subscription sends it once
            // connected.
            if (this.isCSMInitialized) {
                messageService.sendMessage(
                    requestText.toLowerCase(),
                    new MessageService.SendTextCallback() {
                        @Override
                        public void onErrorSendingMessage(int errorCode) {
                            // A failure is recorded as the TEXT_REQUEST_SUCCESS occurrence with
                            // value false; the UPL timer is dropped unrecorded and the pending
                            // text is cleared.
                            MainViewModel.this.metricsService.recordOccurrenceEvent(
                                "TEXT_REQUEST_SUCCESS",
                                "TextInput",
                                false,
                                null);
                            MainViewModel.this.SendMessageListener.onErrorSendingMessage(errorCode);
                            MainViewModel.this.textRequestUplTimer = null;
                            MainViewModel.this.requestText = null;
                        }

                        @Override
                        public void onStartMessage() {
                            MainViewModel.this.metricsService.recordMetricsEvent(
                                "TEXT_REQUEST_SENT",
                                "TextInput",
                                null);
                            MainViewModel.this.SendMessageListener.onStartMessage();
                        }

                        @Override
                        public void onSuccessSendingMessage() {
                            // Success records the occurrence as true, notifies the listener,
                            // records a running UPL timer once and clears the pending text.
                            MainViewModel.this.metricsService.recordOccurrenceEvent(
                                "TEXT_REQUEST_SUCCESS", "TextInput", true, null);
                            MainViewModel.this.SendMessageListener.onSuccessSendingMessage();
                            if (textRequestUplTimer != null) {
                                Timber.d(
                                    "UPL utterance timer is running? %b, value: %sms, type: %s",
                                    textRequestUplTimer.getIsRunning(),
                                    textRequestUplTimer.getElapsedTime(),
                                    textRequestUplTimer.getEventName());
                                textRequestUplTimer.record(null);
                                textRequestUplTimer = null;
                            }
                            MainViewModel.this.requestText = null;
                        }
                    });
            } else {
                this.requestText = requestText;
                messageService.initialize();
            }
        }
    }

    public void notifyTileDeleted() {
        this.metricsService.recordMetricsEvent("TILE_DELETED", "TapToAlexa", null);
    }

    public void notifyTileMoved() {
        this.metricsService.recordMetricsEvent("TILE_MOVED", "TapToAlexa", null);
    }

    public void notifyUserCreatedTile(boolean success) {
        this.metricsService.recordOccurrenceEvent("USER_CREATED_TILE_SUCCESS",
                                                  "TapToAlexa",
                                                  success,
                                                  null);
    }

    /**
     * Closes and forgets the error dialog; when none is shown only the field is cleared.
     */
    @Override
    public void onCancelErrorDialog() {
        if (errorDialogFragment != null) {
            errorDialogFragment.dismiss();
        }
        errorDialogFragment = null;
    }

    /**
     * Opens the custom dialog on top of the alarm or timer dialog; only the alarm variant receives
     * the bundle. Its result returns through onUtteranceSet with tag "customAlarm" or
     * "customTimer". Any other type throws a RuntimeException.
     */
    @Override
    public void onCreateCustom(Bundle bundle, String fragmentType) {
        if ("alarm".equals(fragmentType)) {
            this.customAlarmDialogFragment = CustomAlarmDialogFragment.newInstance(
                this.activity,
                bundle);
            this.customAlarmDialogFragment.initialize(this);
            this.customAlarmDialogFragment.onShow(fragmentManager, "customAlarm");
        } else if ("timer".equals(fragmentType)) {
            this.customTimerDialogFragment = CustomTimerDialogFragment.newInstance(this.activity);
            this.customTimerDialogFragment.initialize(this);
            this.customTimerDialogFragment.onShow(fragmentManager, "customTimer");
        } else {
            throw new RuntimeException("Invalid custom fragment tag");
        }
    }

    @Override
    public void onCreateTileCancelled(String s) {
        // Closes and forgets the add-tile dialog without creating a tile.
        if (this.addTileFragment != null) {
            this.addTileFragment.dismiss();
        }

        this.addTileFragment = null;
    }

    @Override
    public void onCreateTileSet(String tileName,
                                String tileUtterance,
                                int tileIcon,
                                int tileColor, boolean isSpeech) {
        // The tile id is a random int plus 100. The tile is only announced through onTileCreated;
        // this method does not write it to the database, and it then closes the add-tile dialog.
        int tileId = new Random().nextInt(Integer.MAX_VALUE) + 100;
        TouchAccessTile ttaTile = this.tileManager.createSingleTurnTile(
            tileId, 
            tileName, 
            tileUtterance,
            tileIcon, 
            -1, 
            -1, 
            0, 
            isSpeech).withColor(tileColor);
        onTileCreated.fire(EventArgs.of(ttaTile));
        if (this.addTileFragment != null) {
            this.addTileFragment.dismiss();
        }

        this.addTileFragment = null;
    }

    /**
     * Handles a new intent. The Multiturn action opens the quick question dialog and raises
     * the multi-turn flag; otherwise a request text extra, if present, is sent.
     * @param intent: the new intent received by the activity.
     */
    public void onNewIntent(Intent intent) {
        String action = intent.getAction();
        // The Multiturn action opens the quick question dialog and sets multiTurnFlag to true. For
        // any other intent, a "requestText" extra is stored and hides the screen, and no extra
        // shows it.
        if ("com.amazon.afe.Multiturn".equals(action)) {
            getTileDialogFragment(MultiTurnTile.DialogType.QUICK_QUESTION);
            multiTurnFlag.set("com.amazon.afe.Multiturn".equals(action));
        } else {
            if (intent.hasExtra("requestText")) {
                this.requestText = intent.getStringExtra("requestText");
                visibility.set(View.INVISIBLE);
            } else {
                visibility.set(View.VISIBLE);
            }
            // Whatever requestText then holds is sent as a quick question request if it is not
            // empty.
            if (!TextUtils.isEmpty(this.requestText)) {
                notifySendText(TouchAccessTile.QUICK_QUESTION, "quickQuestion",
                               this.requestText);
            }
        }
    }

    @Override
    public void onRecordUserCreatedTileSuccess() {
        notifyUserCreatedTile(true);
    }

    public void onTileClicked(@NonNull TouchAccessTile tile) {
        // only allow tile clicks when tiles are in view mode
        if (ViewModelFactory.get(MainLayoutViewModel.class).isViewMode()) {
            if (tile instanceof SingleturnTile) {
                // The UPL timer starts on every single-turn click. A speech tile runs its own
                // action and the timer is recorded at once; other tiles go through
                // executeSingleturn, and the timer is recorded when the send succeeds.
                textRequestUplTimer =
                    this.metricsService.createTimerEvent(this.tileService.tileIdToMetricName(tile),
                                                    "TapToAlexaUpl", null);
                if (tile.getIsSpeech()) {
                    tile.getTileAction().doAction();
                    if (textRequestUplTimer != null) {
                        Timber.d(
                            "UPL utterance timer is running? %b, value: %sms, type: %s",
                            textRequestUplTimer.getIsRunning(),
                            textRequestUplTimer.getElapsedTime(),
                            textRequestUplTimer.getEventName());
                        textRequestUplTimer.record(null);
                        textRequestUplTimer = null;
                    }
                } else {
                    Timber.d("Clicked on a Singleturn Tile: %s", tile.getDisplayText());
                    executeSingleturn(tile);
                }
            } else {
                Timber.d("Clicked on a Multiturn Tile: %s", tile.getDisplayText());
                // Calibration opens its own activity; other multi-turn tiles open the dialog for
                // their type.
                if (tile.getDialogType() == MultiTurnTile.DialogType.CALIBRATE) {
                    calibrateTileClick();
                } else {
                    getTileDialogFragment(tile.getDialogType());
                }
            }
        }
        if (this.tapToAlexaSettings.getEyeGazeSettings().getEyeGazeEnabled()) {
            this.metricsService.recordMetricsEvent("EYE_GAZE_TILE_SELECTED",
                    "EYE_GAZE", null);
            if (tile.getIsSpeech()) {
                this.metricsService.recordMetricsEvent("EYE_GAZE_TILE_TTS_EVENT",
                        "EYE_GAZE", null);
            } else {
                this.metricsService.recordMetricsEvent("EYE_GAZE_TILE_ALEXA_ACTION_EVENT",
                        "EYE_GAZE", null);
            }
        }
        notifyOnTileClicked(tile);
    }

    /**
     * Updates view model and database when deleting a tile
     * @param tile The TouchAccessTile to remove
     * @param isSingleUpdate whether update is sent to cloud
     */
    public void onTileRemoved(@NonNull TouchAccessTile tile, boolean isSingleUpdate) {
        // Works like addTile: the database removal comes first, the tile leaves the in-memory list
        // only on success, and events then fire on the main thread, with a cloud patch when
        // isSingleUpdate is true. The delete metric is recorded only on success; on failure the
        // list is unchanged.
        this.afeDatabaseService.removeTile(
            tile,
            new AFEDatabaseService.RemoveEntryCallback() {
                @Override
                public void onError(Throwable throwable) {
                    Timber.e(throwable, "Unable to remove tile");
                    mainHandler.post(
                        () -> {
                            MainViewModel.this.tilesUpdated.fire(EventArgs.of(false));
                            MainViewModel.this.onTilesRetrieved.fire(EventArgs.empty());
                        }
                    );
                }

                @Override
                public void onSuccess() {
                    {
                        tileWriteLock.lock();
                        try {
                            touchAccessTiles.remove(tile);
                        } finally {
                            tileWriteLock.unlock();
                        }
                    }
                    if(isSingleUpdate) {
                        mainHandler.post(
                            () -> {
                                MainViewModel.this.tilesUpdated.fire(EventArgs.of(true));
                                MainViewModel.this.onTilesRetrieved.fire(EventArgs.of(getImmutableTileList()));
                                MainViewModel.this.patchToCloud(false);
                            }
                        );
                    } else {
                        mainHandler.post(
                            () -> {
                                MainViewModel.this.tilesUpdated.fire(EventArgs.of(true));
                                MainViewModel.this.onTilesRetrieved.fire(EventArgs.of(getImmutableTileList()));
                            }
                        );
                    }
                    notifyTileDeleted();
                }
            }
        );
    }

    public void onTileReordered(@NonNull List<TouchAccessTile> tiles, boolean isSingleUpdate) {
        // Writes the given order to the database, then reloads the list from it; the reload
        // replaces the in-memory list and, with isSingleUpdate true, patches the cloud.
        this.afeDatabaseService.updateTiles(tiles);
        fetchTiles(isSingleUpdate);
    }

    public void onTileSelectedForRemove(
        int position,
        int page,
        String tileUtterance,
        RemoveTileCallback callback) {
        // set up the alert dialog fragment to show up
        CustomAlertDialogFragment alertDialogFragment = CustomAlertDialogFragment.newInstance(
            this.activity);
        CustomAlertDialogFragment.CustomAlertDialogListener alertDialogListener =
            new CustomAlertDialogFragment.CustomAlertDialogListener() {
            @Override
            public void onAccept() {
                // remove the tile at the desired position
                callback.callback(position, page);
                alertDialogFragment.dismiss();
            }

            @Override
            public void onCancel() {
                alertDialogFragment.dismiss();
            }
        };
        alertDialogFragment.initialize(tileUtterance, alertDialogListener);
        alertDialogFragment.show(this.fragmentManager, "Dialog");
    }

    @Override
    public void onUtteranceCancelled(String callerTag) {
        // Returns the layout to view mode and closes only the cancelled dialog; the alarm or timer
        // dialog beneath a custom one stays open.
        ViewModelFactory.get(MainLayoutViewModel.class).switchToViewMode();
        dismissFragment(callerTag, false);
    }

    @Override
    public void onUtteranceSet(String utterance, String callerTag) {
        // Maps the dialog tag to a tile id and UPL event name: custom and plain alarms share the
        // alarm tile id but use separate event names. An unknown tag throws before anything is
        // dismissed.
        int tileId = 0;
        String eventName = null;
        switch (callerTag) {
            case "alarm":
                tileId = TouchAccessTile.ALARM;
                eventName = "PREDEFINED_ALARM";
                break;
            case "customAlarm":
                tileId = TouchAccessTile.ALARM;
                eventName = "PREDEFINED_CUSTOM_ALARM";
                break;
            case "timer":
                tileId = TouchAccessTile.TIMER;
                eventName = "PREDEFINED_TIMER";
                break;
            case "customTimer":
                tileId = TouchAccessTile.TIMER;
                eventName = "PREDEFINED_CUSTOM_TIMER";
                break;
            case "quickQuestion":
                tileId = TouchAccessTile.QUICK_QUESTION;
                eventName = "PREDEFINED_QUICK_QUESTION";
                break;
            default:
                throw new RuntimeException("Invalid fragment tag");
        }

        // The dialog, and the one beneath a custom dialog, closes first; the UPL timer then starts
        // so it measures from submission to the successful send.
        dismissFragment(callerTag, true);
        this.textRequestUplTimer = this.metricsService.createTimerEvent(eventName,
                                                                        "TapToAlexaUpl",
                                                                        null);
        notifySendText(tileId, callerTag, utterance);
    }

    /**
     * Sends the tiles to the cloud; the patch request is only sent when the device is not a tablet.
     * @param sendAll Whether to send only the default tile ordering, without custom tiles
     */
    public void patchToCloud(boolean sendAll) {
        // Runs on a long-lived background thread and needs an access token; without one nothing is
        // sent. The group is built under the tile read lock and advances the stored revision;
        // success and failure both reload the tiles from the local database.
        if (!DeviceUtils.isTablet()) {
            AsyncTaskManager.getExecutor(TaskType.LONG_LIVED).execute(() -> {
                String pfm = this.accountService.getPfm();
                this.accountService.getAccessToken(
                    accessToken -> {
                        if (accessToken != null) {
                            this.metricsService.recordMetricsEvent(
                                "TTA_CLOUD_PATCH_REQUEST",
                                "TTA_CLOUD_SERVICE",
                                null);
                            // Set arguments for patch
                            TTAInputGroup ttaInputGroup = new TTAInputGroup();
                            createTTAInputGroupForPatch(ttaInputGroup, sendAll);
                            this.cloudStorageService.patchTilesInCloud(
                                accessToken,
                                pfm,
                                ttaInputGroup,
                                new CloudStorageService.PatchRequestCallback() {
                                    @Override
                                    public void onError() {
                                        Timber.d("Patch request to cloud service failed!");
                                        MainViewModel.this.metricsService.recordMetricsEvent(
                                            "TTA_CLOUD_PATCH_REQUEST_FAILED",
                                            "TTA_CLOUD_SERVICE",
                                            null);
                                        fetchTiles(false);
                                    }

                                    @Override
                                    public void onSuccess() {
                                        Timber.d("Patch request to cloud service succeeded!");
                                        MainViewModel.this.metricsService.recordMetricsEvent(
                                            "TTA_CLOUD_PATCH_REQUEST_SUCCEED",
                                            "TTA_CLOUD_SERVICE",
                                            null);
                                        fetchTiles(false);
                                    }
                                });
                        }
                    });
            });
        }
    }

    public void resetTilesToDefault() {
        // get set of ids of tiles that are in the current list
        int id;
        // Ids are collected under the read lock, which is released before addTile runs, so no read
        // lock is held here when its callbacks take the write lock. Each missing default is added
        // again with a cloud patch, then the default order is written and reloaded with one more
        // patch. Example: defaults 1 to 5 with tiles 1, 2, 4 present adds tiles 3 and 5.
        Set<Integer> tileIdSet = new HashSet<>();
        tileReadLock.lock();
        try{
            for (TouchAccessTile tile : touchAccessTiles) {
                id = tile.getTileID();
                tileIdSet.add(id);
            }
        } finally {
            tileReadLock.unlock();
        }

        // restore tiles that have been removed
        for (TouchAccessTile defaultTile : tileService.getDefaultTiles()) {
            if (!tileIdSet.contains(defaultTile.getTileID())) {
                addTile(defaultTile, true);
            }
        }
        
        // finally, onTileReordered will contain the default ordering as well
        onTileReordered(tileService.getDefaultTiles(), true);
    }

    /**
     * Restarts the custom alarm or alarm fragment if it is open.
     */
    public void restartFragments() {
        // The custom alarm dialog takes priority: when open it is replaced by a new one with an
        // empty Bundle, not the one it was first opened with; otherwise an open alarm dialog is
        // replaced by a fresh one. Timer dialogs are not restarted.
        if (this.customAlarmDialogFragment != null) {
            this.customAlarmDialogFragment.dismiss();
            this.customAlarmDialogFragment = CustomAlarmDialogFragment.newInstance(this.activity,
                                                                                   new Bundle());
            this.customAlarmDialogFragment.initialize(this);
            this.customAlarmDialogFragment.onShow(fragmentManager, "customAlarm");

        } else if (this.alarmDialogFragment != null) {
            this.alarmDialogFragment.dismiss();
            this.alarmDialogFragment = AlarmDialogFragment.newInstance(this.activity);
            this.alarmDialogFragment.initialize(this);
            this.alarmDialogFragment.onShow(fragmentManager, "alarm");
        }
    }

    /**
     * save any Fragments if need be
     * @param bundle The Bundle provided to restore them to the same state if possible
     */
    @Override
    @Nullable
    public void saveState(Bundle bundle) {
        Utils.enter();
        // A dialog is stored only if its field is set and the fragment manager still holds it
        // under its tag, so dismissed dialogs are not written; create reads them back by the same
        // tags.
        if (this.alarmDialogFragment != null
            && fragmentManager.findFragmentByTag("alarm") != null) {
            fragmentManager.putFragment(bundle, "alarm", this.alarmDialogFragment);
        }
        if (this.customAlarmDialogFragment != null
            && fragmentManager.findFragmentByTag("customAlarm") != null) {
            fragmentManager.putFragment(bundle, "customAlarm", this.customAlarmDialogFragment);
        }
        if (this.timerDialogFragment != null
            && fragmentManager.findFragmentByTag("timer") != null) {
            fragmentManager.putFragment(bundle, "timer", this.timerDialogFragment);
        }
        if (this.addTileFragment != null
            && fragmentManager.findFragmentByTag("addTile") != null) {
            fragmentManager.putFragment(bundle, "addTile", this.addTileFragment);
        }
        if (this.customTimerDialogFragment != null
            && fragmentManager.findFragmentByTag("customTimer") != null) {
            fragmentManager.putFragment(bundle, "customTimer", this.customTimerDialogFragment);
        }
        if (this.quickQuestionFragment != null
            && fragmentManager.findFragmentByTag("quickQuestion") != null) {
            fragmentManager.putFragment(bundle, "quickQuestion", this.quickQuestionFragment);
        }
        if (this.errorDialogFragment != null
            && fragmentManager.findFragmentByTag("errorDialog") != null) {
            fragmentManager.putFragment(bundle, "errorDialog", this.errorDialogFragment);
        }
        Utils.leave();
    }

    public void setAmazonKidsMode(boolean isEnabled) {
        // The cached value always changes, but amazonKidsModeEnabled fires only while the layout
        // is in view mode.
        this.isAmazonKidsEnabled = isEnabled;
        if (ViewModelFactory.get(MainLayoutViewModel.class).isViewMode()) {
            amazonKidsModeEnabled.fire(EventArgs.of(isEnabled));
        }
    }

    public void setHost(@NonNull String host) {
        this.environmentService.setCoralHost(host);
    }

    public void setTileList(List<TouchAccessTile> tiles) {
        // Replaces the list with a new ArrayList of the given tiles, so later changes to the
        // caller's list do not reach it; the tile objects themselves are shared.
        tileWriteLock.lock();
        try {
            this.touchAccessTiles = new ArrayList<>(tiles);
        } finally {
            tileWriteLock.unlock();
        }
    }

    public void stopCameraService() {
        // Stops the camera only if the service is still set and a start has succeeded, then clears
        // the flag so initializeCameraService can start it again.
        if (cameraService != null) {
            if (isCameraInitialized) {
                cameraService.notifyOnStop();
                isCameraInitialized = false;
            }
        }
    }

}
