/*
 * Shows a full-screen dialog with a text field for writing speech; the shared view model holds the
 * text logic. The fragment gives the view model a binding-refresh callback, the circular-mode flag
 * and two styled hints, one normal and one for errors. When the view model reports an error, a
 * spoken error may play, which happens only on circular screens with accessibility services off.
 */
package com.amazon.afe.app.ui.dialogFragments;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;

import com.amazon.afe.app.R;
import com.amazon.afe.app.actions.SpeakResourceAction;
import com.amazon.afe.app.databinding.SpeechGeneratorDialogBinding;
import com.amazon.afe.app.ui.MainActivity;
import com.amazon.afe.app.ui.viewModels.SpeechGeneratorViewModel;
import com.amazon.afe.app.ui.viewModels.ViewModelFactory;

public class SpeechGeneratorFragment extends TapToAlexaDialogFragment {
    private SpeechGeneratorViewModel speechGeneratorViewModel;
    private SpeakResourceAction announceErrorAction;
    private AccessibilityManager accessibilityManager;
    private boolean circularMode;

    private void announceErrorVUI() {
        // Spoken only when accessibility services are off and the screen is circular. The fields
        // read here are set in onCreateView.
        if (!(accessibilityManager.isEnabled()) && circularMode) {
            announceErrorAction.doAction(this.getContext());
        }
    }

    private Spannable getErrorSpeechHint() {
        String hint = getResources().getString(R.string.error_generated_speech);

        Spannable speechHint = new SpannableString(hint);
        // Both spans cover the whole string: the text is 75% size and red.
        speechHint.setSpan(new RelativeSizeSpan(0.75f), 0, hint.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        speechHint.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.error_text_red)),
                0, hint.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return speechHint;
    }

    private Spannable getSpeechHint() {
        String hint = getResources().getString(R.string.type_something_hint);

        Spannable speechHint = new SpannableString(hint);

        TypedValue outValue = new TypedValue();
        FragmentActivity activity = getActivity();
        if (activity != null) {
            Resources.Theme theme = activity.getTheme();
            // resolveRefs=true follows references, so outValue.data holds the final theme colour.
            theme.resolveAttribute(R.attr.primary_button_active, outValue, true);
        }
        // If the activity is null, outValue.data stays 0 and the hint is coloured 0.
        speechHint.setSpan(new ForegroundColorSpan(outValue.data), 0 , hint.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return speechHint;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        speechGeneratorViewModel = ViewModelFactory.get(SpeechGeneratorViewModel.class);
        // Every error notification from the view model goes to announceErrorVUI.
        speechGeneratorViewModel.getNotifyError().observe(this, obj -> announceErrorVUI());
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            SpeechGeneratorDialogBinding binding = SpeechGeneratorDialogBinding.inflate(LayoutInflater.from(activity),
                    container, false);
            // Lets the view model force the binding to run pending updates and mark every
            // expression dirty.
            speechGeneratorViewModel.setRefreshBindings(() -> {
                binding.executePendingBindings();
                binding.invalidateAll();
            });
            speechGeneratorViewModel.setCircularMode(activity.getResources().getBoolean(R.bool.circular_mode));
            int imeEnterAction = getResources().getInteger(R.integer.ime_action_back_button);
            // Hands over the normal hint, the error hint and the IME action for the field's enter
            // key.
            speechGeneratorViewModel.setupTextField(binding.speechGeneratorEdittext, getSpeechHint(), getErrorSpeechHint(), imeEnterAction);
            speechGeneratorViewModel.setHint();
            // Pairs a raw audio resource with the error string for the spoken error.
            announceErrorAction = ((MainActivity) activity).getSpeakResourceActionFactory()
                    .create(R.raw.error_custom_utterance, R.string.error_generated_speech);
            accessibilityManager = (AccessibilityManager) activity.getSystemService(Context.ACCESSIBILITY_SERVICE);
            circularMode = activity.getResources().getBoolean(R.bool.circular_mode);
            binding.setViewModel(speechGeneratorViewModel);
            return binding.getRoot();
        } else {
            return null;
        }
    }
}
