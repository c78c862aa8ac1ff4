/*
 * Checks the tablet main screen under Robolectric. Tile taps reach the assistant either as text
 * through TextMessengerService or as a JSON event through EventServiceProvider, and send rules and
 * error codes open the "errorDialog" fragment with the matching string. Text also arrives from
 * another app's intent and from a multi-turn directive, and paging is checked through next, back,
 * tabs, rotation and a right-to-left language. setUp fixes device settings and resets the static
 * fakes, which keep their state across tests. Activities start either through start(), which uses
 * AppStart, or through launch(), which uses an ActivityController; both wait for
 * touchAccessTileAdapters to be filled.
 */
package com.amazon.afe.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.HandlerThread;
import android.os.Looper;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.widget.EditText;
import android.widget.TextView;

import amazon.speech.simclient.event.EventServiceProvider;

import com.amazon.afe.app.AppStart;
import com.amazon.afe.app.R;
import com.amazon.afe.app.services.settings.DefaultSettingsService;
import com.amazon.afe.app.services.text.ListenReceiver;
import com.amazon.afe.app.ui.tiles.TouchAccessTile;
import com.amazon.dee.app.TextMessengerService;
import com.amazon.settings.provider.SettingsProxyProvider;

import com.squareup.leakcanary.internal.LeakCanaryInternals;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAccessibilityManager;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

/**
 * The main screen on a tablet: tiles send their utterance to the voice assistant's text messenger,
 * failures open the error dialog, other apps and multi-turn directives hand in text, and the pages
 * change with next, back and the tabs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h600dp-land")
public class MainActivityTest {

    /**
     * This is the current test's Robolectric application, fetched again in each setUp.
     */
    private Application app;

    /**
     * A device starts the Application once per process, Robolectric once per test: LeakCanary,
     * which the Application installs, accepts one install per process, so it is forgotten between
     * tests. Its delayed checks and the crash handler the started app sets would outlive the test
     * (on a device they end with the process), so they end here too.
     */
    @BeforeClass
    @AfterClass
    public static void forgetLeakCanary() {
        // Lets the next test's Application install LeakCanary again.
        LeakCanaryInternals.installedRefWatcher = null;
        // Quitting each LeakCanary handler thread stops its delayed checks; other HandlerThreads
        // keep running.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof HandlerThread && thread.getName().startsWith("LeakCanary")) {
                ((HandlerThread) thread).quit();
            }
        }
        // Clearing the default handler stops a crash handler set by this test's app from catching
        // exceptions in later tests.
        Thread.setDefaultUncaughtExceptionHandler(null);
    }

    @After
    public void tearDown() {
        // The same cleanup as around the class runs after each test, so every test starts with no
        // watcher and no leftover threads.
        forgetLeakCanary();
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // This is fixed before any launch, so every test sees the same product config value.
        ShadowSystemProperties.override("ro.product.config.type", "ATNLRCEBX3W4P");
        // The assistant-enabled setting at 1 is the baseline; the send-rules test sets it to 0 and
        // then back.
        Settings.Secure.putInt(app.getContentResolver(), "alexa_enabled", 1);
        AppStart.registerHosts(app);
        TextMessengerService.received.clear();
        // failWith is static too; with 0, the tap test expects no error dialog.
        TextMessengerService.failWith = 0;
    }

    @Test
    public void tileTapSendsItsUtteranceAndTheScrimClearsOnTheReply() throws Exception {
        MainActivity activity = start();
        TouchAccessTile weather = tile(activity, "Weather");

        // The click goes to the grid cell rather than the label, so the cell's click listener
        // runs.
        tileView(activity, "Weather").performClick();
        idle();

        // Messages arrive lower-cased, so the expected utterance is lower-cased as well.
        assertEquals(weather.getUtterance().toLowerCase(), TextMessengerService.received.get(0));
        // The speech_chrome scrim is back to INVISIBLE once the reply has come.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.speech_chrome).getVisibility());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("errorDialog"));
    }

    @Test
    public void onADeviceWithTheAssistantOffTheStartOpensTheEnablePopup() throws Exception {
        // The property is cleared in finally, so a failed start cannot leave the assistant off for
        // later tests.
        System.setProperty("alexa", "off");
        try {
            start();
        } finally {
            System.clearProperty("alexa");
        }
        // The popup is read from the next Intent Robolectric recorded as started; no activity is
        // actually launched.
        assertEquals(EnableAlexaPopupWindow.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void onADeviceWithTheEventServiceATileIsSentAsAnEvent() throws Exception {
        // Under this property value the tile must go out as an event and not as text, as the
        // asserts below check.
        System.setProperty("assistant", "events");
        EventServiceProvider.received.clear();
        MainActivity activity;
        try {
            activity = start();
        } finally {
            System.clearProperty("assistant");
        }

        tileView(activity, "Weather").performClick();
        idle();

        // Nothing goes to the text messenger; the event carries the utterance unchanged, not
        // lower-cased, as the JSON string value of textMessage.
        assertTrue(TextMessengerService.received.isEmpty());
        assertEquals("{\"textMessage\":\"" + tile(activity, "Weather").getUtterance() + "\"}",
                EventServiceProvider.received.get(0));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("errorDialog"));
    }

    /** Starts the app as AppStart does, on a tablet, and waits for its tiles. */
    private static MainActivity start() throws Exception {
        // Waits on the field itself rather than on getTiles(), so the pages exist before the test
        // taps a tile.
        MainActivity activity = (MainActivity) AppStart.launch("tablet");
        await(() -> !activity.touchAccessTileAdapters.isEmpty());
        return activity;
    }

    @Test
    public void failedReplyOpensTheErrorDialog() {
        // With failWith at 5 the reply fails, and the test expects the trouble-connecting string
        // in the dialog.
        TextMessengerService.failWith = 5;
        MainActivity activity = launch(new Intent(app, MainActivity.class)).get();

        tileView(activity, "Weather").performClick();
        idle();

        assertEquals(activity.getString(R.string.afe_trouble_connecting_error), errorText(activity));
    }

    @Test
    public void errorCodesMapToTheirMessages() {
        MainActivity activity = launch(new Intent(app, MainActivity.class)).get();
        // Each row pairs a code passed to initErrorDialog with the string the dialog must show;
        // for example, code 2 shows afe_no_wifi_error.
        int[][] messages = {
                {2, R.string.afe_no_wifi_error},
                {3, R.string.afe_trouble_connecting_error},
                {4, R.string.system_prompt_error_app_pinned},
                {5, R.string.system_prompt_error_earphones_connected},
                {6, R.string.system_prompt_error_parental_control}};
        for (int[] message : messages) {
            activity.getViewModel().initErrorDialog(message[0]);
            idle();
            assertEquals(activity.getString(message[1]), errorText(activity));
            // The dialog is closed before the next code, so errorText reads the new dialog rather
            // than the old one.
            closeErrorDialog(activity);
        }
    }

    @Test
    public void sendRulesStopTheTextBeforeTheAssistant() {
        MainActivity activity = launch(new Intent(app, MainActivity.class)).get();

        // Each rule is switched on alone, checked and switched back before the next one, so each
        // message comes from a single rule.
        Settings.Secure.putInt(app.getContentResolver(), "alexa_enabled", 0);
        tileView(activity, "Weather").performClick();
        idle();
        // With the assistant setting at 0, the test expects the earphones-connected message.
        assertEquals(activity.getString(R.string.system_prompt_error_earphones_connected), errorText(activity));
        closeErrorDialog(activity);
        Settings.Secure.putInt(app.getContentResolver(), "alexa_enabled", 1);

        ActivityManager activityManager = (ActivityManager) activity.getSystemService(Activity.ACTIVITY_SERVICE);
        // Pinning the task through the shadow ActivityManager sets off the app-pinned rule, and
        // LOCK_TASK_MODE_NONE undoes it afterwards.
        shadowOf(activityManager).setLockTaskModeState(ActivityManager.LOCK_TASK_MODE_PINNED);
        tileView(activity, "Weather").performClick();
        idle();
        assertEquals(activity.getString(R.string.system_prompt_error_app_pinned), errorText(activity));
        closeErrorDialog(activity);
        shadowOf(activityManager).setLockTaskModeState(ActivityManager.LOCK_TASK_MODE_NONE);

        // parental_control at 1 sets off the parental-control message.
        Settings.Secure.putInt(app.getContentResolver(), "parental_control", 1);
        tileView(activity, "Weather").performClick();
        idle();
        assertEquals(activity.getString(R.string.system_prompt_error_parental_control), errorText(activity));
        closeErrorDialog(activity);
        Settings.Secure.putInt(app.getContentResolver(), "parental_control", 0);
    }

    @Test
    public void speechTileSpeaksItsTextAndOpensThePopupWhenTheEngineLacksTheAppsLanguage() throws Exception {
        MainActivity activity = start();
        // The trailing true makes this a tile whose text is spoken on the device, as the engine
        // checks below show.
        activity.addTile("Hello", "Hello, how are you?", R.drawable.speech_tile_icon, 0, true);
        // The label is waited for in the view tree, because the new tile is stored and bound
        // asynchronously.
        await(() -> find(activity.getWindow().getDecorView(), "Hello", false) != null);

        tileView(activity, "Hello").performClick();
        idle();
        // Robolectric keeps the last TextToSpeech created; its shadow reports what was spoken and
        // in which queue mode.
        ShadowTextToSpeech engine = Shadow.extract(ShadowTextToSpeech.getLastTextToSpeechInstance());
        assertEquals("Hello, how are you?", engine.getLastSpokenText());
        // QUEUE_ADD appends the text after anything already being spoken.
        assertEquals(TextToSpeech.QUEUE_ADD, engine.getQueueMode());
        // No popup opens while the app's language is the default one.
        assertNull(shadowOf(app).getNextStartedActivity());

        // Adding the fr-rFR qualifier switches the app's locale; the popup is then expected, yet
        // the text is still spoken, which makes two entries.
        RuntimeEnvironment.setQualifiers("+fr-rFR");
        tileView(activity, "Hello").performClick();
        idle();
        assertEquals(TextToSpeechPopupWindow.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(2, engine.getSpokenTextList().size());
    }

    @Test
    public void kidsModeSetOnTheDeviceHoldsBackItsTilesLive() {
        MainActivity activity = launch(new Intent(app, MainActivity.class)).get();

        // The device's settings proxy turns Kids mode on while the screen is shown.
        ContentValues row = new ContentValues();
        // Inserting this row through the settings proxy's content URI sets the device's operation
        // mode to child-directed while the activity is running.
        row.put("name", DefaultSettingsService.AMAZON_KIDS_SETTINGS_DEVICE_OPERATION_MODE_KEY);
        row.put("value", DefaultSettingsService.AMAZON_KIDS_SETTINGS_CHILD_DIRECTED);
        app.getContentResolver().insert(Uri.parse("content://" + SettingsProxyProvider.AUTHORITY + "/settings"), row);
        idle();

        // News (tile 5) is held back with the Kids banner; Weather goes through.
        tileView(activity, "News").performClick();
        idle();
        // News is held back before it reaches the messenger and is shown only as a toast.
        assertTrue(TextMessengerService.received.isEmpty());
        assertEquals(activity.getString(R.string.amazon_kids_toast_message), ShadowToast.getTextOfLatestToast());
        tileView(activity, "Weather").performClick();
        idle();
        // Weather still goes through, so the block is per tile and not for the whole screen.
        assertEquals(tile(activity, "Weather").getUtterance().toLowerCase(), TextMessengerService.received.get(0));
    }

    @Test
    public void requestTextFromAnotherAppIsSentAndTheActivityFinishesWithOk() {
        // The requestText extra carries text from another app; it is sent as "what time is it",
        // and the activity then finishes with RESULT_OK.
        Intent request = new Intent(app, MainActivity.class).putExtra("requestText", "What Time Is It");
        MainActivity activity = launch(request).get();
        idle();

        // Exactly one message, which shows nothing else was sent at launch.
        assertEquals(java.util.Arrays.asList("what time is it"), TextMessengerService.received);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void multiTurnDirectiveOpensTheQuickQuestionWhichSendsTypedText() {
        ActivityController<MainActivity> controller = launch(new Intent(app, MainActivity.class));
        // An ExpectSpeech directive with isMultiturn set, which ListenReceiver turns into an
        // activity start.
        Intent directive = new Intent()
                .putExtra(ListenReceiver.KEY_NAMESPACE, "SpeechRecognizer")
                .putExtra(ListenReceiver.KEY_NAME, "ExpectSpeech")
                .putExtra(ListenReceiver.KEY_PAYLOAD, "{}")
                .putExtra(ListenReceiver.KEY_DIRECTIVE_ID, "d1")
                .putExtra("isMultiturn", true);
        new ListenReceiver().onReceive(app, directive);
        // Robolectric only records the started Intent, so it is handed to the running activity
        // through newIntent.
        Intent started = shadowOf(app).getNextStartedActivity();
        controller.newIntent(started);
        idle();

        Fragment question = controller.get().getSupportFragmentManager().findFragmentByTag("quickQuestion");
        assertNotNull(question);
        EditText text = question.getView().findViewById(R.id.quick_question_edittext);
        // Sending with an empty field sends nothing and puts the error text in the field's hint.
        text.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEND);
        idle();
        assertTrue(TextMessengerService.received.isEmpty());
        assertEquals(activityString(R.string.error_custom_utterance), text.getHint().toString());

        // Typed text is sent lower-cased, just like tile utterances.
        text.setText("How Tall Is Everest");
        question.getView().findViewById(R.id.send_button).performClick();
        idle();
        assertEquals("how tall is everest", TextMessengerService.received.get(0));
    }

    @Test
    public void nextBackAndTabsChangePages() {
        MainActivity activity = launch(new Intent(app, MainActivity.class)).get();
        android.support.v4.view.ViewPager pager = activity.findViewById(R.id.touch_access_viewpager);

        activity.goToNextPage();
        idle();
        assertEquals(1, pager.getCurrentItem());
        activity.goToPreviousPage();
        idle();
        assertEquals(0, pager.getCurrentItem());
        RecyclerView tabs = activity.findViewById(R.id.tab_layout);
        // The tab strip is a RecyclerView whose child 1 is the second tab.
        tabs.getChildAt(1).performClick();
        idle();
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void aPageChangeAfterARotationIsAnnouncedOnce() {
        ActivityController<MainActivity> controller = launch(new Intent(app, MainActivity.class));
        ShadowAccessibilityManager talkBack = shadowOf(app.getSystemService(AccessibilityManager.class));
        // With accessibility enabled the app sends announcements; the count is taken after the
        // rotation, so only events from the page change are counted.
        talkBack.setEnabled(true);
        Configuration portrait = new Configuration(app.getResources().getConfiguration());
        portrait.orientation = Configuration.ORIENTATION_PORTRAIT;
        // controller.get() is read after the change, so the page change goes to the instance that
        // is current after the rotation.
        controller.configurationChange(portrait);
        idle();

        int before = talkBack.getSentAccessibilityEvents().size();
        controller.get().goToNextPage();
        idle();
        // Exactly one TYPE_ANNOUNCEMENT is allowed, so two announcements for a single page change
        // fail the test.
        assertEquals(1, talkBack.getSentAccessibilityEvents().stream()
                .skip(before).filter(e -> e.getEventType() == AccessibilityEvent.TYPE_ANNOUNCEMENT).count());
    }

    @Test
    @Config(qualifiers = "ar-w1024dp-h600dp-land")
    public void inARightToLeftLanguageTheLastTabOpensTheLastPage() {
        MainActivity activity = launch(new Intent(app, MainActivity.class)).get();
        android.support.v4.view.ViewPager pager = activity.findViewById(R.id.touch_access_viewpager);
        // With 3 pages, for example, the tab at adapter position 2 is the last page, and the
        // reversed pager shows it as item 0.
        RecyclerView tabs = activity.findViewById(R.id.tab_layout);

        // right to left, the pages are reversed: the pager's first item is the last page
        tabs.findViewHolderForAdapterPosition(pager.getAdapter().getCount() - 1).itemView.performClick();
        idle();
        assertEquals(0, pager.getCurrentItem());
    }

    private String activityString(int id) {
        return app.getString(id);
    }

    /** Starts the activity and waits until the tiles, loaded in the background, are on pages. */
    static ActivityController<MainActivity> launch(Intent intent) {
        // setup() takes the activity through create, start, post-create, resume and visible before
        // the wait.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        await(() -> !controller.get().touchAccessTileAdapters.isEmpty());
        return controller;
    }

    /** Runs the main looper until the condition holds, while background work catches up. */
    static void await(java.util.function.BooleanSupplier condition) {
        // Up to 100 rounds of 20 ms, about 2 s; it idles before sleeping and does not keep idling
        // once the condition holds.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Closes the open error dialog with its button. */
    private static void closeErrorDialog(MainActivity activity) {
        // Callers close the dialog only after errorText has asserted that it is shown.
        Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag("errorDialog");
        dialog.getView().findViewById(R.id.confirm_error).performClick();
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        // idle() runs what is due now; idleMainLooper then moves the looper clock one second ahead
        // and runs what falls due, such as delayed posts.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
    }

    private static String errorText(MainActivity activity) {
        Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag("errorDialog");
        assertNotNull(dialog);
        // The first non-empty TextView that is not an EditText is taken as the dialog's message.
        TextView text = (TextView) find(dialog.getView(), null, true);
        return text.getText().toString();
    }

    static TouchAccessTile tile(MainActivity activity, String name) {
        for (TouchAccessTile tile : activity.getTiles()) {
            if (name.equals(tile.getDisplayText())) {
                return tile;
            }
        }
        throw new AssertionError("no tile " + name);
    }

    /** The grid cell (the adapter's item view) that shows the given tile name. */
    static View tileView(MainActivity activity, String name) {
        // The label is found in the whole decor view, so the first match anywhere on screen wins.
        View text = find(activity.getWindow().getDecorView(), name, false);
        assertNotNull(text);
        View item = text;
        // Climbs the parents until the next one is the page's RecyclerView, stopping at its direct
        // child.
        while (!(item.getParent() instanceof RecyclerView)) {
            item = (View) item.getParent();
        }
        return item;
    }

    /** The first TextView with the given text, or with any text when text is null. */
    static View find(View view, String text, boolean anyText) {
        // Depth-first, children in index order; EditText is skipped so a typed field never
        // matches, and with anyText true the text argument is never read, so null is allowed.
        if (view instanceof TextView && !(view instanceof EditText)
                && (anyText ? ((TextView) view).getText().length() > 0 : text.contentEquals(((TextView) view).getText()))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text, anyText);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
