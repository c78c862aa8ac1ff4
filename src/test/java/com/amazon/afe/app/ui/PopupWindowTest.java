/*
 * Checks that each error popup's button sends the user to the matching settings screen.
 * clickAndGetSentIntent builds the popup activity through its full lifecycle, clicks the given
 * button and returns the next intent the activity started. The tests compare the component class
 * name or, for the permission popup, the action and data URI. The plain Application config keeps
 * the app's own application class from starting.
 */
package com.amazon.afe.app.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.provider.Settings;

import com.amazon.afe.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PopupWindowTest {

    /**
     * Returns null if the click started nothing, so a test would then fail with a
     * NullPointerException rather than an assertion.
     */
    private static Intent clickAndGetSentIntent(Class<? extends Activity> popup, int buttonId) {
        Activity activity = Robolectric.buildActivity(popup).setup().get();
        activity.findViewById(buttonId).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void localePopupSendsTheUserToTheLanguageSettings() {
        Intent sent = clickAndGetSentIntent(LocalePopupWindow.class,
                R.id.system_prompt_error_locale_not_supported_button);
        assertEquals("com.android.settings.LanguageSettings", sent.getComponent().getClassName());
    }

    @Test
    public void textToSpeechPopupSendsTheUserToTheVoiceSettings() {
        Intent sent = clickAndGetSentIntent(TextToSpeechPopupWindow.class,
                R.id.system_prompt_error_tts_not_supported_button);
        assertEquals("com.amazon.settings.tts.TtsVoiceManagerActivity", sent.getComponent().getClassName());
    }

    @Test
    public void enableAlexaPopupSendsTheUserToTheAlexaSettings() {
        Intent sent = clickAndGetSentIntent(EnableAlexaPopupWindow.class,
                R.id.system_prompt_error_alexa_disabled_button);
        assertEquals("com.amazon.frameworksettings.alexa.AlexaSettingsActivity",
                sent.getComponent().getClassName());
    }

    @Test
    public void permissionPopupSendsTheUserToTheAppSettings() {
        Intent sent = clickAndGetSentIntent(PermissionRequestPopupWindow.class,
                R.id.system_prompt_error_permission_request_button);
        // This intent is matched by action and a package data URI, not by a component, so its
        // component is not checked.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, sent.getAction());
        assertEquals("package:com.amazon.afe.app", sent.getDataString());
    }
}
