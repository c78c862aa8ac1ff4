package com.amazon.afe.app.ui.viewModels;

import android.text.Editable;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.amazon.afe.app.util.Utils;
import com.google.common.base.Supplier;

import java.util.Locale;

/**
 * Until setupTextField() is called, getText() returns "" and the other actions do nothing.
 */
public abstract class EditTextFragmentViewModel extends FragmentViewModel {

    private Runnable showKeyboardHandler = null;
    private Runnable setHintHandler = null;
    private Runnable setErrorHandler = null;
    private Runnable speakErrorHandler = null;
    private Supplier<String> getTextHandler = null;

    /**
     * Retrieves the current text in the EditText used to confirm the action.
     */
    public String getText() {
        return getTextHandler != null ? getTextHandler.get() : "";
    }

    /**
     * Reacts to a change in the text of the EditText used to confirm the action.
     */
    public abstract void handleOnTextChanged();

    /**
     * Sets an error on the EditText used to confirm the action.
     */
    public void setError() {
        if (setErrorHandler != null) {
            setErrorHandler.run();
        }
    }

    /**
     * Sets a hint on the EditText used to confirm the action.
     */
    public void setHint() {
        if (setHintHandler != null) {
            setHintHandler.run();
        }
    }

    /**
     * Injects the view object (EditText) from a view that extends EditTextFragment to the layout of this view model.<br>
     * This method then sets up key elements of the text field including the hint, hooking up relevant listeners.
     */
    public void setupTextField(EditText textField, Spannable hint, Spannable errorHint, int cancelActionId) {
        showKeyboardHandler = () -> Utils.showKeyboard(textField);
        getTextHandler = () -> textField.getText().toString();
        // Clearing the text here fires the watcher, which in turn calls handleOnTextChanged().
        setHintHandler = () -> {
            textField.setHint(hint);
            textField.setText("");
        };
        setErrorHandler = () -> {
            textField.setHint(errorHint);
            textField.setText("");
        };
        speakErrorHandler = () -> textField.announceForAccessibility(errorHint.toString());

        textField.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                handleOnTextChanged();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // In right-to-left locales, a right-to-left mark goes before the first typed
                // character. The insert makes the length 2, so the watcher runs once more and does
                // not insert again.
                if ((TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) && s.length() == 1
                        && s.charAt(0) != '\u200F') {
                    s.insert(0, "\u200F");
                }
            }
        });

        textField.setOnEditorActionListener((v, actionId, event) -> {
            boolean result = true;

            // IME_NULL covers a hardware Enter key. If cancelActionId equals one of these actions,
            // confirm wins.
            if (actionId == EditorInfo.IME_NULL && event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
                // The Enter key's release follows its press; only the press confirms.
            } else if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_NULL) {
                confirm();
            } else if (actionId == cancelActionId) {
                cancel();
            } else {
                // Returning false leaves other actions to the default handling.
                result = false;
            }

            return result;
        });
    }

    public void showKeyboard() {
        if (showKeyboardHandler != null) {
            showKeyboardHandler.run();
        }
    }

    /**
     * Force the speaker to read the error hint, if given.<br>
     */
    public void speakError() {
        if (speakErrorHandler != null) {
            speakErrorHandler.run();
        }
    }
}
