/*
 * Shows a full-screen dialog in which the user types a question, and passes the lowercased,
 * sanitized text to the UtteranceListener supplied through initialize. onCreateView inflates the
 * binding, builds the hint texts, installs the text watcher and editor action listener, and forces
 * the soft keyboard open. Keyboard actions, and on tablets the send button, call handleSend.
 * handleSend either stores the text in utteranceToSend and reports it, or shows the red error hint
 * and announces the error. utteranceToSend is written to the saved state and read back in
 * onActivityCreated, and initialize must run before any send reaches onSetUtterance.
 */
package com.amazon.afe.app.ui.dialogFragments;

import android.content.Context;
import android.content.res.Resources;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.amazon.afe.app.R;
import com.amazon.afe.app.actions.SpeakResourceAction;
import com.amazon.afe.app.databinding.QuickQuestionDialogBinding;
import com.amazon.afe.app.framework.AfeApplication;
import com.amazon.afe.app.storage.util.InputSanitization;
import com.amazon.afe.app.ui.MainActivity;
import com.amazon.afe.app.ui.callbackListeners.UtteranceListener;
import com.amazon.afe.app.ui.dialogHandlers.DialogHandler;
import com.amazon.afe.app.util.DeviceUtils;
import com.amazon.afe.app.util.Utils;
import com.amazon.afe.app.util.WakeWordUtil;

import java.lang.ref.WeakReference;
import java.util.Locale;

import timber.log.Timber;

/**
 * Dialog for typing a custom question that is sent as an utterance.
 */
public class QuickQuestionFragment extends TapToAlexaDialogFragment implements TileDialogFragment, DialogHandler {
    private static final String BUNDLE_KEY_UTTERANCE_TO_SEND = "utteranceToSend";
    /**
     * Set by newInstance; when the no-argument constructor was used, onCreateView fills it from
     * getActivity(). Holding the activity weakly keeps the fragment from keeping it alive.
     */
    WeakReference<AppCompatActivity> activityWeakReference;
    /**
     * Holds the last successfully sanitized text, and survives recreation through the saved-state
     * bundle.
     */
    private String utteranceToSend;
    QuickQuestionDialogBinding questionDialogBinding;
    private Spannable newUtteranceHintSpan;
    private Spannable errorUtteranceHintSpan;
    /**
     * Read from resources in onCreateView; when true and accessibility is off, input errors are
     * also spoken aloud.
     */
    boolean circularMode;
    private UtteranceListener utteranceListener;
    TextView.OnEditorActionListener onEditorActionListener;
    /**
     * IME action id taken from resources; an editor action with this id cancels instead of
     * sending.
     */
    private int backActionID;
    private AccessibilityManager accessibilityManager;
    private SpeakResourceAction announceErrorAction;

    public QuickQuestionFragment() {

    }

    /**
     * Builds the dialog with the host activity already captured, so onCreateView need not fall
     * back to getActivity().
     */
    public static QuickQuestionFragment newInstance(final AppCompatActivity appCompatActivity) {
        final QuickQuestionFragment quickQuestionFragment = new QuickQuestionFragment();
        quickQuestionFragment.activityWeakReference = new WeakReference<>(appCompatActivity);
        return quickQuestionFragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Utils.enter();

        // A saved value takes priority; otherwise a null or empty value becomes "", while a
        // non-empty value set earlier is kept.
        if ((savedInstanceState != null) && (savedInstanceState.containsKey(BUNDLE_KEY_UTTERANCE_TO_SEND))) {
            utteranceToSend = savedInstanceState.getString(BUNDLE_KEY_UTTERANCE_TO_SEND);
        } else if (TextUtils.isEmpty(utteranceToSend)) {
            utteranceToSend = "";
        }
        Utils.leave();
    }

    @Override
    public void onCancel() {
        // Null when initialize was never called, in which case cancelling is silent; this only
        // notifies and does not dismiss the dialog.
        if (utteranceListener != null) {
            utteranceListener.onUtteranceCancelled("quickQuestion");
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No frame plus a translucent full-screen theme lets the layout supply all of its own
        // chrome.
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
    }

    /**
     * Replaces the normal hint with the red error hint and clears the field. Audio playback is
     * used only in circular mode without accessibility, while announceForAccessibility always runs
     * for screen-reader users. It relies on accessibilityManager, which is set in onCreateView.
     */
    private void notifyErrorInput() {
        questionDialogBinding.quickQuestionEdittext.setHint(errorUtteranceHintSpan);
        questionDialogBinding.quickQuestionEdittext.setText("");
        if (circularMode && !accessibilityManager.isEnabled()) {
            announceErrorVUI();
        }
        questionDialogBinding.quickQuestionEdittext.announceForAccessibility(getString(R.string.error_custom_utterance));
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        AppCompatActivity activity;
        // Falls back to the fragment's current activity when newInstance was not used.
        if(activityWeakReference != null) {
            activity = activityWeakReference.get();
        } else {
            activityWeakReference = new WeakReference<>((AppCompatActivity) getActivity());
            activity = activityWeakReference.get();
        }
        if (activity != null) {
            questionDialogBinding = DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.quick_question_dialog,  null, false);
            // The extra controls and the send-button listener exist only on tablets; elsewhere
            // sending happens only through keyboard actions.
            if (DeviceUtils.isTablet()) {
                questionDialogBinding.quickQuestionLayout.setVisibility(View.VISIBLE);
                questionDialogBinding.backChevron.setVisibility(View.VISIBLE);
                questionDialogBinding.quickQuestionResetTextButton.setVisibility(View.VISIBLE);
                questionDialogBinding.sendButton.setOnClickListener(view -> handleSend());
            }
            questionDialogBinding.setDialogHandler(this);
            backActionID = getResources().getInteger(R.integer.ime_action_back_button);
            circularMode = activity.getResources().getBoolean(R.bool.circular_mode);
            // Both hints are built once per view creation and reused by handleSend and
            // notifyErrorInput.
            newUtteranceHintSpan = getUtteranceHint();
            errorUtteranceHintSpan = getErrorUtteranceHint();
            initOnEditorActionListeners();
            questionDialogBinding.quickQuestionEdittext.setHint(newUtteranceHintSpan);
            questionDialogBinding.quickQuestionEdittext.setOnEditorActionListener(onEditorActionListener);
            showKeyboard(questionDialogBinding.quickQuestionEdittext);
            accessibilityManager = (AccessibilityManager) activity.getSystemService(Context.ACCESSIBILITY_SERVICE);
            // The host must be a MainActivity, or this cast throws ClassCastException.
            announceErrorAction = ((MainActivity) activity).getSpeakResourceActionFactory()
                    .create(R.raw.error_custom_utterance, R.string.error_custom_utterance);
            return questionDialogBinding.getRoot();
        }
        // With no activity there is no view, and the other fields set above stay unset.
        Timber.e("Activity is null");
        return null;
    }

    private void initOnEditorActionListeners() {
        questionDialogBinding.quickQuestionEdittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The send button is shown only for text with non-whitespace content; for example,
                // "   " trims to length 0 and hides it.
                notifyActivityOfTouchEvent();
                if (questionDialogBinding.quickQuestionEdittext.getText().toString().trim().length() == 0) {
                    questionDialogBinding.sendButtonContainer.setVisibility(View.GONE);
                } else {
                    questionDialogBinding.sendButtonContainer.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires only when the text reaches one character that is not already the mark. The
                // insert re-enters this watcher with length 2, so the mark is added once and does not loop.
                if ((TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) && (s.length() == 1)
                        && (s.charAt(0) != '\u200F')) {
                    // Prefix a right-to-left mark (U+200F) so the text is laid out right to left
                    s.insert(0, "\u200F");
                }
            }
        });

        onEditorActionListener = new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent keyEvent) {
                notifyActivityOfTouchEvent();
                boolean handled = false;
                // A hardware Enter arrives as IME_NULL with a key event. Only the ACTION_DOWN
                // event, or an IME_NULL without an event, sends; the other key actions are
                // consumed so that one key press sends once.
                if (actionId == EditorInfo.IME_NULL && keyEvent != null && keyEvent.getAction() != KeyEvent.ACTION_DOWN) {
                    handled = true;
                } else if (actionId == EditorInfo.IME_NULL ||
                        actionId == EditorInfo.IME_ACTION_DONE ||
                        actionId == EditorInfo.IME_ACTION_SEND) {
                    handleSend();
                    handled = true;
                } else if (actionId == backActionID) {
                    // Only notifies the listener; the dialog itself stays open.
                    onCancel();
                    handled = true;
                }
                return handled;
            }
        };
    }

    private void handleSend() {
        // Lowercases before sanitizing, so "What Time" is checked as "what time". A sanitizer
        // rejection via IllegalArgumentException and an empty result both lead to the error hint.
        String sanitizedInput = questionDialogBinding.quickQuestionEdittext.getText().toString().toLowerCase();
        try {
            sanitizedInput = InputSanitization.getSanitizedText(sanitizedInput, false);
        } catch (IllegalArgumentException e) {
            notifyErrorInput();
            return;
        }

        if (!TextUtils.isEmpty(sanitizedInput)) {
            // On success the dialog stays open, with the normal hint back and an empty field ready
            // for another question.
            utteranceToSend = sanitizedInput;
            onSetUtterance();
            questionDialogBinding.quickQuestionEdittext.setHint(newUtteranceHintSpan);
            questionDialogBinding.quickQuestionEdittext.setText("");
        } else {
            notifyErrorInput();
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        AppCompatActivity activity = activityWeakReference.get();
        if (activity != null) {
            // Hands this fragment to the application's RefWatcher so that it is checked for being
            // garbage-collected after destruction.
            AfeApplication.getRefWatcher(activity).watch(this);
        } else {
            Timber.e("Activity is null");
        }
    }

    @Override
    public void onFocusChange(View view, boolean b) {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Utils.enter();
        outState.putString(BUNDLE_KEY_UTTERANCE_TO_SEND, utteranceToSend);
        Utils.leave();
    }

    @Override
    public void onSetUtterance() {
        // Assumes initialize already supplied a listener; unlike onCancel there is no null check.
        utteranceListener.onUtteranceSet(getUtterance(), "quickQuestion");
    }

    @Override
    public void onShow(FragmentManager fragmentManager, String tag) {
        show(fragmentManager, tag);
    }

    @Override
    public String getUtterance() {
        return utteranceToSend;
    }

    @Override
    public void initialize(UtteranceListener utteranceListener) {
        this.utteranceListener = utteranceListener;
    }

    /**
     * Reopens the keyboard when the host restarts, and expects onCreateView to have created the
     * binding.
     */
    public void notifyOnRestart(){
        if(questionDialogBinding.quickQuestionEdittext != null){
            showKeyboard(questionDialogBinding.quickQuestionEdittext);
        }
    }

    /**
     * Simulates a tap at (10, 10): ACTION_DOWN is sent now and ACTION_UP 200 ms later. Together
     * with focus, this makes the EditText bring up the soft keyboard.
     */
    private void showKeyboard(final EditText message){
        message.requestFocus();
        message.dispatchTouchEvent(
                MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
                        MotionEvent.ACTION_DOWN, 10, 10, 0));

        message.postDelayed(new Runnable() {
            @Override
            public void run() {
                message.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
                        MotionEvent.ACTION_UP, 10, 10, 0));
            }
        }, 200);
    }

    /**
     * Shows the error message at three-quarters size in red, and returns null if the activity is
     * gone.
     */
    private Spannable getErrorUtteranceHint() {
        Spannable sb = null;
        AppCompatActivity activity = activityWeakReference.get();
        if (activity != null) {
            String hintText = getResources().getString(R.string.error_custom_utterance);
            sb = new SpannableString (hintText);
            sb.setSpan(new RelativeSizeSpan(0.75f), 0, hintText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            sb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.error_text_red)), 0, hintText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return sb;
    }

    /**
     * In circular mode the hint is plain text. Otherwise the wake word is capitalized, for example
     * "alexa" becomes "Alexa", or a default string is used when it is empty. The word is then
     * aligned for the locale and formatted into the hint.
     */
    private Spannable getUtteranceHint() {
        AppCompatActivity activity = activityWeakReference.get();
        Spannable sb = null;
        if (activity != null) {
            String hintText;
            if(activity.getResources().getBoolean(R.bool.circular_mode)) {
                hintText = getResources().getString(R.string.add_tile_hint);
                sb = new SpannableString (hintText);
            } else {
                String currentWakeword = WakeWordUtil.getCurrentWakeWord(activity);
                if (!TextUtils.isEmpty(currentWakeword)) {
                    currentWakeword = currentWakeword.substring(0, 1).toUpperCase() + currentWakeword.substring(1);
                } else {
                    currentWakeword = getResources().getString(R.string.default_wakeword_tile_hint);
                }
                currentWakeword = Utils.alignForLocale(currentWakeword);
                hintText = getResources().getString(R.string.add_tile_wake_word_hint, currentWakeword);
                sb = new SpannableString(hintText);
                TypedValue typedValue = new TypedValue();
                Resources.Theme theme = activity.getTheme();
                // Resolves the theme colour attribute so the wake word follows the active theme.
                theme.resolveAttribute(R.attr.primary_button_active, typedValue, true);
                // Colours the first N characters, where N is the length of the aligned wake word,
                // so it lines up with the wake word only when the format string places the word
                // first.
                sb.setSpan(new ForegroundColorSpan(typedValue.data), 0, currentWakeword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return sb;
    }

    private void announceErrorVUI() {
        // Stays null until onCreateView runs, so an error before then produces no audio.
        if(announceErrorAction != null){
            announceErrorAction.doAction(getContext());
        }
    }

}
