/*
 * Shows a disclaimer screen that must be confirmed before eye gaze is turned on, and sends the
 * user on to calibration or to the main screen. onCreate injects the services, caps the font
 * scale, sizes the window, and adds a locale-specific "learn more" link. It turns eye gaze off and
 * unlocks orientation through an EyeGazeModeController, then wires the cancel and enable buttons.
 * onResume repeats the disable step, so eye gaze stays off whenever this screen is showing.
 * Pressing Home, cancelling or confirming each finish the activity and remove its task, so
 * returning to it always runs onCreate again.
 */
package com.amazon.afe.app.ui;

import amazon.alexa.locale.AlexaLocaleHelper;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.amazon.afe.app.R;
import com.amazon.afe.app.actions.TextToSpeechAction;
import com.amazon.afe.app.dependencies.MainModule;
import com.amazon.afe.app.framework.AfeApplication;
import com.amazon.afe.app.services.metrics.MetricsService;
import com.amazon.afe.app.storage.preferences.SharedPreferencesController;
import com.amazon.afe.app.util.DeviceUtils;
import com.amazon.afe.app.util.LocaleUtils;

import javax.inject.Inject;

/**
 * Activity to display the Eye Gaze disclaimer before Eye Gaze is enabled.
 */

public class EyeGazeModeDisclaimerActivity extends AppCompatActivity {

    /** locales supported by dialog*/
    private static final String UK_PFM = "en_GB";
    /**
     * Each value is compared with the device locale's toString form, so it must match that exact
     * format, for example "en_US" with an underscore.
     */
    private static final String US_PFM = "en_US";
    private static final String DE_PFM = "de_DE";
    private static final String JP_PFM = "ja_JP";
    /**
     * Keys under which the page title and URL are put into the web view intent.
     */
    private static final String EXTRA_PAGE_TITLE = "extraPageTitle";
    private static final String EXTRA_URL = "extraUrl";
    /**
     * Upper limit for the configuration's font scale; larger user settings are clamped to it in
     * limitFontScale.
     */
    private static final float DEFAULT_FONT_SCALE = 1.0f;
    /**
     * Implicit action used for the learn-more intent, so it only resolves if some activity
     * declares this action.
     */
    public static final String WEBVIEW_ACTIVITY_ACTION = "android.settings.WEB_VIEW_ACTIVITY";

    @Inject
    MetricsService metricsService;
    @Inject
    TapToAlexaSettings tapToAlexaSettings;
    @Inject
    SharedPreferencesController sharedPreferencesController;
    @Inject
    TextToSpeechAction.TextToSpeechActionFactory textToSpeechActionFactory;

    private ClickableSpan mLearnMoreSpan;
    private int learnMoreHyperlinkTextResource;
    /**
     * Holds the device locale as a string such as "de_DE". It must be set before
     * createLearnMoreSpan runs, because a switch on a null String throws.
     */
    private String mCurrentPFM;
    private EyeGazeModeController eyeGazeModeController;
    /**
     * Set to "tabletSettings" when the intent has no extras, to the "enablementSource" extra when
     * one is present, and otherwise left null; only "ttaApp" leads to a metric.
     */
    private String enablementSource;
    private TextView mLearnMoreView;

    /**
     * Picks the link resource by exact locale match. Any other locale, for example "fr_FR" or
     * "en_IE", falls through to the US link.
     */
    private ClickableSpan createLearnMoreSpan() {
        // 未知语言环境使用 us 链接
        switch (mCurrentPFM) {
            case UK_PFM:
                return getClickableSpanForUrl(R.string.tap_to_alexa_eye_gaze_uk_learn_more_link);

            case JP_PFM:
                return getClickableSpanForUrl(R.string.tap_to_alexa_eye_gaze_jp_learn_more_link);

            case DE_PFM:
                return getClickableSpanForUrl(R.string.tap_to_alexa_eye_gaze_de_learn_more_link);

            case US_PFM:
            default:
                return getClickableSpanForUrl(R.string.tap_to_alexa_eye_gaze_us_learn_more_link);
        }
    }

    private boolean getCalibrationFlag() {
        // The flag defaults to false when the key has never been written, so a device with no
        // stored result is sent to calibration on confirm.
        SharedPreferences pref = getSharedPreferences("AfeAutoCalibration", MODE_PRIVATE);
        return Boolean.valueOf(pref.getBoolean("EyeGazeCalibrationSuccess", false));
    }
    // 创建打开 url 的可点击 span
    private ClickableSpan getClickableSpanForUrl(final int urlResource) {
        // The intent is built once, when the span is created, so its title and URL use the
        // resources in effect at that moment rather than at click time.
        final Intent webViewIntent = new Intent(WEBVIEW_ACTIVITY_ACTION);
        //放入页面的title
        webViewIntent.putExtra(EXTRA_PAGE_TITLE, getString(R.string.eye_gaze_mode_disclaimer_title));
        //放入url
        webViewIntent.putExtra(EXTRA_URL, getString(urlResource));

        return new ClickableSpan() {
            // 点击后在 WebViewActivity 打开对应 url.
            @Override
            public void onClick(@NonNull View view) {
                EyeGazeModeDisclaimerActivity.this.startActivity(webViewIntent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // super applies the normal link colour; only the underline is then removed.
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        };
    }

    /**
     * Caps the font scale at the default scale of 1.
     */
    private void limitFontScale() {
        // The configuration object returned here is changed in place and then passed to
        // updateConfiguration below.
        Configuration configuration = getResources().getConfiguration();
        // 取 1 与 字体缩放比例中的最小值作为 新的字体的显示比例
        configuration.fontScale = Math.min(DEFAULT_FONT_SCALE, configuration.fontScale);

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);

        // scaledDensity is recomputed from the capped scale so that sp sizes follow it; for
        // example, density 2.0 and scale 1.0 give 2.0 even if the user chose 1.3.
        metrics.scaledDensity = configuration.fontScale * metrics.density;
        // 更新资源上的配置信息
        getBaseContext().getResources().updateConfiguration(configuration, metrics);
    }

    /**
     * Sets up the text view to aid with link text manipulation.
     *
     * @param hyperlinkTextView view for displaying link text
     * @param textID            resourceID of the text
     * @param clickableSpan     clickable span for the hyperlink
     */
    private void setUpHyperlink(final TextView hyperlinkTextView, final int textID, final ClickableSpan clickableSpan) {
        if (LocaleUtils.isSupportedLocale(this)) {
            // The span covers the whole string: a 10-character text gets a span over [0, 10), so
            // any tap on the text opens the link.
            int len = getString(textID).length();
            Spannable spannable = new SpannableString(getString(textID));
            spannable.setSpan(clickableSpan, 0, len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            hyperlinkTextView.setMovementMethod(LinkMovementMethod.getInstance());
            hyperlinkTextView.setText(spannable, TextView.BufferType.SPANNABLE);
            hyperlinkTextView.setOnKeyListener(new View.OnKeyListener() {
                // Support Enter key presses.
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Only the key-down event of Enter fires the link and is consumed, so one
                    // press opens it once; key-up and all other keys return false and get default
                    // handling.
                    if (event.getAction() == KeyEvent.ACTION_DOWN && KeyEvent.KEYCODE_ENTER == event.getKeyCode()) {
                        clickableSpan.onClick(hyperlinkTextView);
                        return true;
                    }
                    return false;
                }
            });

            // Support click events for touch devices.
            hyperlinkTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Also makes taps on the view's padding open the link, outside the spanned
                    // text.
                    clickableSpan.onClick(hyperlinkTextView);
                }
            });
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        Configuration configuration = newBase.getResources().getConfiguration();
        // On tablets the density is replaced by the device's stable density, so the layout ignores
        // a display-size setting the user may have changed.
        if (DeviceUtils.isTablet()) {
            configuration.densityDpi = DisplayMetrics.DENSITY_DEVICE_STABLE;
        }
        super.attachBaseContext(newBase.createConfigurationContext(configuration));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The cap is applied again because a configuration change can bring back the user's larger
        // font scale.
        limitFontScale();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((AfeApplication) getApplication()).getComponent().plus(new MainModule(this)).inject(this);

        // Size the window to the full display.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;
        // Called before setContentView so that the inflated layout is measured with the capped
        // font scale.
        limitFontScale();
        getWindow().setLayout(width, height);
        setContentView(R.layout.eye_gaze_settings_confirmation_dialog);

        // 当前设备语言环境.
        mCurrentPFM = AlexaLocaleHelper.getDeviceLocale(EyeGazeModeDisclaimerActivity.this).toString();
        // Must run after mCurrentPFM is assigned on the line above.
        mLearnMoreSpan = createLearnMoreSpan();
        learnMoreHyperlinkTextResource = R.string.eye_gaze_mode_disclaimer_learn_more;

        mLearnMoreView = (TextView) findViewById(R.id.eyeGazeModeDisclaimerLearnMore);

        //仅支持的语言显示链接
        if (LocaleUtils.isSupportedLocale(this)) {
            setUpHyperlink(mLearnMoreView, learnMoreHyperlinkTextResource, mLearnMoreSpan);
        }

        // Eye gaze is kept off while the disclaimer is showing; only the enable button turns it
        // back on.
        tapToAlexaSettings.getEyeGazeSettings().setEyeGazeEnabled(false);
        eyeGazeModeController = new EyeGazeModeController(EyeGazeModeDisclaimerActivity.this,
                tapToAlexaSettings, null, getSupportFragmentManager(), null,
                sharedPreferencesController.getEyeGazeCalibrationPreferences(),
                sharedPreferencesController.getDefaultPreferences(),textToSpeechActionFactory);
        eyeGazeModeController.unlockOrientation();

        Button cancelBtn = findViewById(R.id.eyeGazeCancelBtn);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the task as well, so the disclaimer does not stay in recents after a
                // cancel.
                finishAndRemoveTask();
            }
        });

        if (getIntent().getExtras() != null) {
           // With extras present but no "enablementSource" key, the field stays null and the
           // "tabletSettings" default does not apply.
           if (getIntent().getExtras().containsKey("enablementSource")) {
               enablementSource = getIntent().getExtras().getString("enablementSource");
           }
        } else {
            enablementSource = "tabletSettings";
        }

        Button confirmBtn = findViewById(R.id.eyeGazeEnableBtn);
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Eye gaze is enabled before the activity finishes. The stored calibration result
                // then decides the next screen: MainActivity with CLEAR_TOP when it is true, or
                // GazeCalibrationActivity when it is false or missing.
                tapToAlexaSettings.getEyeGazeSettings().setEyeGazeEnabled(true);
                if ("ttaApp".equals(enablementSource)) {
                    metricsService.recordMetricsEvent("EYE_GAZE_ENABLED_TTA_APP", "EYE_GAZE", null);
                }
                if (getCalibrationFlag()) {
                    Intent intent = new Intent(EyeGazeModeDisclaimerActivity.this, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    finishAndRemoveTask();
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(EyeGazeModeDisclaimerActivity.this, GazeCalibrationActivity.class);
                    finishAndRemoveTask();
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, undoing any enable that happened elsewhere while
        // this screen was paused.
        tapToAlexaSettings.getEyeGazeSettings().setEyeGazeEnabled(false);
        eyeGazeModeController.unlockOrientation();
        PipActivity.stopPipActivity(this);
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        // Leaving through Home ends the activity and its task, so the disclaimer must be launched
        // again from its entry point.
        finishAndRemoveTask();
    }
}
