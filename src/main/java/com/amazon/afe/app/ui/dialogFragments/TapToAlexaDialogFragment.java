package com.amazon.afe.app.ui.dialogFragments;

import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import java.util.Locale;

/**
 * Base {@link DialogFragment} that reports user interaction to its activity.
 */
public abstract class TapToAlexaDialogFragment extends DialogFragment {

    /**
     * Lets the activity know that the user interacted with this DialogFragment.
     */
    protected void notifyActivityOfTouchEvent() {
        // getActivity() must be non-null, so this may only be called while the fragment is
        // attached.
        getActivity().onUserInteraction();
    }

    /**
     * Counts every text edit as user interaction with the activity.
     */
    protected class KeepAliveTextWatcher implements TextWatcher {
        @Override
        public void afterTextChanged(Editable editable) {
            // In right-to-left locales, put a right-to-left mark before the first typed character.
            Locale locale = Locale.getDefault();
            int direction = TextUtils.getLayoutDirectionFromLocale(locale);
            // Length 1 means the first character was just typed. The inserted mark makes the
            // length 2, so the re-entrant callback does not insert again.
            if (direction == View.LAYOUT_DIRECTION_RTL && editable.length() == 1 && editable.charAt(0) != '\u200F') {
                editable.insert(0, "\u200F");
            }
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            //Noop
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            notifyActivityOfTouchEvent();
        }
    }
}
