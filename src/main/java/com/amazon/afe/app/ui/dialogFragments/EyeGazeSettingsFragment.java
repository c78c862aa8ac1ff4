/*
 * Builds a full-screen "More Options" dialog for eye gaze mode whose layout is data-bound to an
 * EyeGazeSettingsViewModel. onCreate fetches the view model and records the device locale as a
 * string. onCreateView then reads the stored eye gaze enablement through TapToAlexaSettings and
 * the audio feedback state from the view model, and pushes the matching action labels back into
 * the view model before the view is shown. The help line becomes a clickable span that opens a web
 * view activity with a locale-specific URL, reachable by touch or the Enter key, but only on
 * locales LocaleUtils supports. Back press is routed to the view model's cancel.
 */
package com.amazon.afe.app.ui.dialogFragments;

import amazon.alexa.locale.AlexaLocaleHelper;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amazon.afe.app.R;
import com.amazon.afe.app.databinding.MoreOptionsEyeGazeBinding;
import com.amazon.afe.app.ui.TapToAlexaSettings;
import com.amazon.afe.app.ui.viewModels.EyeGazeSettingsViewModel;
import com.amazon.afe.app.ui.viewModels.ViewModelFactory;
import com.amazon.afe.app.util.LocaleUtils;

import java.util.Locale;

/**
 * Creates a "More Options" dialog fragment containing options specific to Eye Gaze mode.
 */
public class EyeGazeSettingsFragment extends DialogFragment {

    private static final String EYE_GAZE_AUDIO_FEEDBACK_ENABLED = "eyeGazeAudioFeedback";
    /**
     * Locale tags in Locale.toString() form (language_COUNTRY), compared against mCurrentPFM in
     * createHelpSpan to choose the help page.
     */
    private static final String US_PFM = "en_US";
    private static final String UK_PFM = "en_GB";
    private static final String JP_PFM = "ja_JP";
    private static final String DE_PFM = "de_DE";
    /**
     * Implicit intent action used to open the help page in a web view activity; the page URL and
     * title ride on that intent under the two extra keys below.
     */
    public static final String WEBVIEW_ACTIVITY_ACTION = "android.settings.WEB_VIEW_ACTIVITY";
    private static final String EXTRA_URL = "extraUrl";
    private static final String EXTRA_PAGE_TITLE = "extraPageTitle";

    private EyeGazeSettingsViewModel eyeGazeSettingsViewModel;
    /**
     * Set in onCreate from the device locale, so createHelpSpan must run after onCreate; a switch
     * on a null String throws NullPointerException.
     */
    private String mCurrentPFM;
    private TextView mHelpView;
    private ClickableSpan mLearnMoreSpan;
    private int helpHyperlinkTextResource;
    /**
     * Captured in onCreate and used by getEyeGazeModeActionText and setUpHyperlink, which
     * therefore only work after onCreate has run.
     */
    private Context context;

    /**
     * Maps the locale string to a help URL resource, with the US page as the fallback: "ja_JP"
     * gets the Japanese link, while "fr_FR" or "en_CA" match no case and get the US link.
     */
    private ClickableSpan createHelpSpan() {
        int urlResource;
        switch (mCurrentPFM) {
            case JP_PFM:
                urlResource = R.string.eye_gaze_setting_help_jp_link;
                break;
            case US_PFM:
                urlResource = R.string.eye_gaze_setting_help_us_link;
                break;
            case UK_PFM:
                urlResource = R.string.eye_gaze_setting_help_uk_link;
                break;
            case DE_PFM:
                urlResource = R.string.eye_gaze_setting_help_de_link;
                break;
            default:
                urlResource = R.string.eye_gaze_setting_help_us_link;
        }
        return getClickableSpanForUrl(urlResource);
    }

    /**
     * The intent is built once, when the span is created, and captured by the span, so every click
     * reuses the same title and URL; getString here requires the fragment to be attached.
     */
    private ClickableSpan getClickableSpanForUrl(int urlResource) {
        Intent webView = new Intent(WEBVIEW_ACTIVITY_ACTION);
        webView.putExtra(EXTRA_PAGE_TITLE,  getString(R.string.eye_gaze_mode_settings));
        webView.putExtra(EXTRA_URL, getString(urlResource));

        return new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                // Start the webview activity to show web page
                requireContext().startActivity(webView);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // super applies the default link styling first, and the two lines after it
                // override the underline and the color.
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(getResources().getColor(R.color.white_opaque));
            }
        };
    }

    private String getEyeGazeModeActionText(){
        // Reads the persisted enablement through the content resolver on each call, rather than
        // from the view model.
        boolean enablementSetting = new TapToAlexaSettings(context.getContentResolver())
                .getEyeGazeSettings()
                .getEyeGazeEnabled();
        // The label offers the opposite of the current state: when eye gaze is enabled the user is
        // shown the "disable" text, and vice versa.
        String textToDisplay = enablementSetting ?
                getString(R.string.eye_gaze_in_app_setting_disable) :
                getString(R.string.eye_gaze_in_app_setting_enable);
        return textToDisplay;
    }

    /**
     * Gets the current setting for eye gaze audio feedback, and sets the string to display so
     * the view can reflect the correct on/off state.
     *
     * @return string of the text to display for button that tells user how to change setting
     */
    public String getEyeGazeAudioFeedbackActionText(){
        // Same inversion as the eye gaze label: audio feedback on yields the "disable" text.
        return eyeGazeSettingsViewModel.getEyeGazeAudioFeedback() ?
                getString(R.string.eye_gaze_setting_audio_feedback_disable) :
                getString(R.string.eye_gaze_setting_audio_feedback_enable);
    }

    /**
     * Gets the current setting for eye gaze audio feedback, and sets the string to display for subsection so
     * the view can reflect the correct on/off state.
     *
     * @return string of the text to display for subtext under button that tells user how to change audio feedback setting
     */
    public String getEyeGazeAudioFeedbackActionSubText(){
        return eyeGazeSettingsViewModel.getEyeGazeAudioFeedback() ?
                getString(R.string.eye_gaze_setting_audio_feedback_disable_subtext) :
                getString(R.string.eye_gaze_setting_audio_feedback_enable_subtext);
    }

    /**
     * Configures a "Help" hyperlink
     *
     * @param hyperlinkView The view where the hyperlink text is set
     * @param textResourceId The hyperlink text
     * @param clickableSpan ClickableSpan containing the URL for the page
     */
    private void setUpHyperlink(TextView hyperlinkView, int textResourceId, ClickableSpan clickableSpan){
        // For an unsupported locale nothing is set, so the view keeps whatever text and listeners
        // the layout gave it.
        if (LocaleUtils.isSupportedLocale(context)){
            final TextView  helpView = hyperlinkView;
            final int eyeGazeHelpTextResourceId = textResourceId;
            final ClickableSpan eyeGazeHelpSpan = clickableSpan;
            SpannableString ss = new SpannableString(getString(eyeGazeHelpTextResourceId));
            // The span covers the whole string, from index 0 to its length, so any tap on the text
            // hits it.
            ss.setSpan(eyeGazeHelpSpan, 0, getString(eyeGazeHelpTextResourceId).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            helpView.setText(ss, TextView.BufferType.SPANNABLE);
            // Custom on key listener is required since the default action on hyperlink isn't triggered on enter/select key
            helpView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    boolean isActionDown = event.getAction() == KeyEvent.ACTION_DOWN;
                    boolean isEnter = KeyEvent.KEYCODE_ENTER == event.getKeyCode();
                    // Only the key-down of Enter is consumed; other keys and the matching key-up
                    // return false, so default handling still applies to them.
                    if (isActionDown && isEnter) {
                        eyeGazeHelpSpan.onClick(helpView);
                        return true;
                    }
                    return false;
                }
            });
            // Custom onclickListener is in case user actually clicks the visible text the onkeyListener doesn't pick up
            helpView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both listeners call the span's onClick directly, so the same web view intent
                    // fires whether the help is reached by key or by touch.
                    eyeGazeHelpSpan.onClick(helpView);
                }
            });
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full-screen theme with no action bar, so the dialog covers the whole screen.
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Holo_NoActionBar_Fullscreen);
        eyeGazeSettingsViewModel = ViewModelFactory.get(EyeGazeSettingsViewModel.class);
        context = getContext();
        final Locale mLocale = AlexaLocaleHelper.getDeviceLocale(context);
        // For example a German device locale yields "de_DE", which createHelpSpan maps to the
        // German help link.
        mCurrentPFM = mLocale.toString();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new Dialog(getContext(), getTheme()) {
            @Override
            public void onBackPressed() {
               // super is not called, so the back key does not dismiss the dialog by itself;
               // closing is left to the view model's cancel.
               eyeGazeSettingsViewModel.cancel();
            }
        };
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MoreOptionsEyeGazeBinding binding = MoreOptionsEyeGazeBinding.inflate(
                LayoutInflater.from(getActivity()), container, false);
        binding.setViewModel(eyeGazeSettingsViewModel);

        // The labels are computed from the current settings each time the view is created and
        // stored in the bound view model, so the buttons show the present on/off state.
        String eyeGazeModeText = getEyeGazeModeActionText();
        String eyeGazeAudioFeedbackText = getEyeGazeAudioFeedbackActionText();
        String eyeGazeAudioFeedbackSubText = getEyeGazeAudioFeedbackActionSubText();

        eyeGazeSettingsViewModel.updateEyeGazeModeActionText(eyeGazeModeText);
        eyeGazeSettingsViewModel.updateEyeGazeAudioFeedbackActionText(eyeGazeAudioFeedbackText, eyeGazeAudioFeedbackSubText);

        // The span is built even when the locale is unsupported, but it is attached only inside
        // the locale check below.
        mLearnMoreSpan = createHelpSpan();
        helpHyperlinkTextResource = R.string.eye_gaze_setting_help;
        mHelpView = binding.getRoot().findViewById(R.id.more_options_eye_gaze_help);
        if (LocaleUtils.isSupportedLocale(context)) {
            setUpHyperlink(mHelpView, helpHyperlinkTextResource, mLearnMoreSpan);
        }

        TextView feedbackTextView = binding.getRoot().findViewById(R.id.more_options_eye_gaze_feedback);
        String feedbackText = getString(R.string.eye_gaze_setting_feedback);
        SpannableString ss = new SpannableString(feedbackText);
        ForegroundColorSpan fcs = new ForegroundColorSpan(getResources().getColor(R.color.email_link));
        // Colors the feedback text from character 87 to the end; for a 120-character string,
        // characters 87 through 119 take the email link color. The string must be at least 87
        // characters long, because setSpan rejects a start beyond the text length.
        ss.setSpan(fcs, 87, getString(R.string.eye_gaze_setting_feedback).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        feedbackTextView.setText(ss);

        return binding.getRoot();
    }


}
