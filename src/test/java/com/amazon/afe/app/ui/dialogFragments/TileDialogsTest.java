/*
 * Tests the tile dialogs on an activity launched with the tablet profile before each test. show
 * initializes a dialog with the Recorder, shows it under a tag and idles so its views exist. The
 * alarm and timer tests chain two dialogs: the custom action hands a bundle and origin to the
 * Recorder, and the test uses them to open the custom dialog. The speech tests open their dialog
 * through its view model. Add New goes through the main view model and reopens the tile database
 * to check that the new tile was stored.
 */
package com.amazon.afe.app.ui.dialogFragments;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.amazon.afe.app.AppStart;
import com.amazon.afe.app.R;
import com.amazon.afe.app.databinding.AddTileBinding;
import com.amazon.afe.app.storage.preferences.SharedPreferencesController;
import com.amazon.afe.app.storage.UserDatabase;
import com.amazon.afe.app.ui.MainActivity;
import com.amazon.afe.app.ui.MainViewModel;
import com.amazon.afe.app.ui.adapters.TouchAccessTileAdapter;
import com.amazon.afe.app.ui.tiles.MultiTurnTile;
import com.amazon.afe.app.ui.tiles.TouchAccessTile;
import com.amazon.afe.app.ui.callbackListeners.UtteranceListener;
import com.amazon.afe.app.ui.viewModels.SpeechGeneratorViewModel;
import com.amazon.afe.app.ui.viewModels.ViewModelFactory;

import com.squareup.leakcanary.internal.LeakCanaryInternals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;


import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

/**
 * The tile dialogs, opened on the started app's activity as its view model opens them: the alarm,
 * timer and speech dialogs with a listener that records what they hand on, Add New with the app's
 * own view model.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h600dp-land")
public class TileDialogsTest {
    private FragmentActivity activity;
    /**
     * One Recorder per test instance. It keeps only the latest values, so each assertion reads
     * what the most recent dialog handed on.
     */
    private final Recorder listener = new Recorder();

    /**
     * Each callback overwrites the earlier values; cancellations are ignored.
     */
    static class Recorder implements UtteranceListener {
        String utterance;
        String tag;
        Bundle custom;
        String customOrigin;

        @Override
        public void onUtteranceSet(String utterance, String tag) {
            this.utterance = utterance;
            this.tag = tag;
        }

        @Override
        public void onUtteranceCancelled(String tag) {
        }

        @Override
        public void onCreateCustom(Bundle bundle, String origin) {
            // The stored bundle and origin are what the tests pass on to the custom alarm dialog.
            custom = bundle;
            customOrigin = origin;
        }
    }

    @Before
    public void start() throws Exception {
        // The cast assumes the tablet launch returns a FragmentActivity, which show and the
        // fragment lookups need.
        activity = (FragmentActivity) AppStart.launch("tablet");
    }

    @After
    public void forgetLeakWatcher() {
        // Every test builds a new application, which installs the leak watcher once per process.
        LeakCanaryInternals.installedRefWatcher = null;
    }

    private void show(TileDialogFragment dialog, String tag) {
        // The listener is set before the dialog is shown, so it is in place before any button is
        // clicked.
        dialog.initialize(listener);
        dialog.onShow(activity.getSupportFragmentManager(), tag);
        // Idling commits the fragment transaction and builds the dialog's views before the test
        // touches them.
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void alarmSetToSevenThirtyAmSendsTheAlarmAndRepeatsOnWeekdays() {
        AlarmDialogFragment alarm = AlarmDialogFragment.newInstance(activity);
        show(alarm, "alarm");
        // Hour 7, minute 30 and period index 0 give the utterance "seven thirty a.m." checked
        // below.
        alarm.alarmPickerHour.setValue(7);
        alarm.alarmPickerMinute.setValue(30);
        alarm.alarmPickerPeriod.setValue(0);

        alarm.alarmDialogBinding.alarmDone.performClick();
        assertEquals("alarm", listener.tag);
        assertEquals("set an alarm for seven thirty a.m.", listener.utterance);

        // Repeat calls onCreateCustom with origin "alarm". The recorded bundle carries the alarm
        // into the custom dialog, which then adds "every weekday" to the same time.
        alarm.alarmDialogBinding.alarmRepeat.performClick();
        assertEquals("alarm", listener.customOrigin);
        CustomAlarmDialogFragment repeating = CustomAlarmDialogFragment.newInstance(activity, listener.custom);
        show(repeating, "customAlarm");
        repeating.binding.alarmRecurringEveryWeekday.performClick();
        repeating.binding.alarmDone.performClick();
        assertEquals("customAlarm", listener.tag);
        assertEquals("set an alarm for seven thirty a.m. every weekday", listener.utterance);
    }

    @Test
    public void timerSendsAPresetAndACustomTime() {
        TimerDialogFragment timer = TimerDialogFragment.newInstance(activity);
        show(timer, "timer");
        RecyclerView presets = timer.timerDialogBinding.frequentTimerList;
        // The third preset, at adapter position 2, is expected to hand on five minutes with the
        // dialog's tag.
        presets.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals("timer", listener.tag);
        assertEquals("set a timer for five minutes", listener.utterance);

        timer.timerDialogBinding.timerCustomTime.performClick();
        assertEquals("timer", listener.customOrigin);
        CustomTimerDialogFragment custom = CustomTimerDialogFragment.newInstance(activity);
        show(custom, "customTimer");
        // 1 h, 2 min and 3 s become "one hours two minutes and three seconds". The unit stays
        // plural even when the count is one.
        custom.numberPickerHour.setValue(1);
        custom.numberPickerMinute.setValue(2);
        custom.numberPickerSecond.setValue(3);
        custom.binding.setBtn.performClick();
        assertEquals("customTimer", listener.tag);
        assertEquals("set a timer for one hours two minutes and three seconds", listener.utterance);
    }

    @Test
    public void speechGeneratorSpeaksTypedTextAndRejectsEmptyInputWithItsHint() {
        ViewModelFactory.get(SpeechGeneratorViewModel.class).show(activity.getSupportFragmentManager());
        shadowOf(getMainLooper()).idle();
        View dialog = activity.getSupportFragmentManager().findFragmentByTag("SpeechGeneratorFragment").getView();
        EditText text = dialog.findViewById(R.id.speech_generator_edittext);
        View generate = dialog.findViewById(R.id.generate_button);
        // Every data source is given a 300 ms duration so the shadow players can prepare. The
        // create listener collects the players in order, so players.get(0) is the first sound
        // played.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(300, 0));
        List<MediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));

        generate.performClick();
        // With the field empty, the hint is replaced by the error text and the error sound is the
        // first player created.
        assertEquals(activity.getString(R.string.error_generated_speech), text.getHint().toString());
        assertEquals(R.raw.error_custom_utterance, shadowOf(players.get(0)).getSourceResId());

        text.setText("Good Morning");
        generate.performClick();
        shadowOf(getMainLooper()).idle();
        ShadowTextToSpeech engine = Shadow.extract(ShadowTextToSpeech.getLastTextToSpeechInstance());
        // The typed text reaches the speech engine lower-cased.
        assertEquals("good morning", engine.getLastSpokenText());
    }

    @Test
    public void speechTextInARightToLeftLocaleCanBeClearedAgain() {
        Locale locale = Locale.getDefault();
        // An Arabic default locale makes the field right-to-left. The finally block restores the
        // old locale so later tests are not affected.
        Locale.setDefault(new Locale("ar"));
        try {
            ViewModelFactory.get(SpeechGeneratorViewModel.class).show(activity.getSupportFragmentManager());
            shadowOf(getMainLooper()).idle();
            View dialog = activity.getSupportFragmentManager().findFragmentByTag("SpeechGeneratorFragment").getView();
            EditText text = dialog.findViewById(R.id.speech_generator_edittext);

            text.setText("a");
            // In this locale the field puts a right-to-left mark in front of the typed text.
            assertEquals("\u200Fa", text.getText().toString());
            // This deletes the typed character at index 1 first, then the mark at index 0. The
            // field must end empty, so the mark is not added back.
            text.getText().delete(1, 2);
            text.getText().delete(0, 1);
            assertEquals("", text.getText().toString());
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void addNewCreatesANamedTileWithAnIconAndAColourThatSurvivesARestart() throws InterruptedException {
        MainViewModel main = ((MainActivity) activity).getViewModel();
        // Opens the Add New dialog, which is found below under the tag addTile.
        main.getTileDialogFragment(MultiTurnTile.DialogType.ADD_NEW);
        wait(1);
        AddTileBinding addTile = ((AddTileFragment) activity.getSupportFragmentManager().findFragmentByTag("addTile")).binding;

        addTile.touchAccessItemLayoutAlexa.performClick();
        addTile.utteranceEdittext.setText("What time is it");
        addTile.utteranceButtonNext.performClick();
        wait(1);
        // The icon pager's first child is the RecyclerView of its first page. Its first icon is
        // clicked, and its drawable id is read from the adapter later.
        RecyclerView icons = (RecyclerView) addTile.iconViewpager.getChildAt(0);
        icons.getChildAt(0).performClick();
        wait(1);
        addTile.selectColorBtn.performClick();
        wait(1);
        View colours = activity.getSupportFragmentManager().findFragmentByTag("selectTileColor").getView();
        ViewGroup firstPage = (ViewGroup) ((ViewGroup) colours.findViewById(R.id.select_tile_color_viewpager)).getChildAt(0);
        ((ViewGroup) firstPage.getChildAt(0)).getChildAt(2).performClick();
        wait(1);
        colours.findViewById(R.id.confirm_color_button).performClick();
        wait(1);
        addTile.nameEdittext.setText("Clock");
        addTile.buttonDone.performClick();
        // the tile is added on the database's thread
        for (int i = 0; i < 200 && main.getImmutableTileList().stream().noneMatch(tile -> "Clock".equals(tile.getDisplayText())); i++) {
            Thread.sleep(20);
            wait(0);
        }

        TouchAccessTile created = find(main.getImmutableTileList(), "Clock");
        int icon = ((TouchAccessTileAdapter) icons.getAdapter()).getTiles().get(0).getDrawableId();
        assertEquals(icon, created.getDrawableId());
        assertEquals(activity.getResources().getColor(R.color.touchAccessRing_2), created.getColor());
        // The typed utterance is stored lower-cased.
        assertEquals("what time is it", created.getUtterance());

        // A second database instance reads the tiles back from storage, showing that icon and
        // colour survive a restart. It is closed after the lookup.
        UserDatabase reopened = new UserDatabase(activity, main.getTileManager(), new SharedPreferencesController(activity));
        reopened.init();
        TouchAccessTile stored = find(reopened.getTiles(), "Clock");
        reopened.close();
        assertEquals(icon, stored.getDrawableId());
        assertEquals(created.getColor(), stored.getColor());
    }

    /**
     * With 0 seconds, only tasks already due on the main looper run.
     */
    private static void wait(int seconds) {
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static TouchAccessTile find(List<TouchAccessTile> tiles, String name) {
        for (TouchAccessTile tile : tiles) {
            if (name.equals(tile.getDisplayText())) {
                return tile;
            }
        }
        // Throws an AssertionError rather than returning null, so a missing tile fails with its
        // name in the message.
        throw new AssertionError(name + " is not among the tiles");
    }
}
