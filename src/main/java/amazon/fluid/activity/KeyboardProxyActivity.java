/*
 * A screen that collects one piece of text through the soft keyboard and hands it back to the
 * activity that launched it. The nested Builder packs text, hint, input type and IME options into
 * intent extras. onCreate applies them to the edit text and wires the cancel paths. Each onResume
 * hides the content, shows the keyboard after a delay (200 ms unless the intent says otherwise),
 * then after 1000 ms clears focus and fades the content in over 333 ms. A submit action returns
 * RESULT_OK with the text under RESULT_TEXT_ENTERED, while the back action or the nav icon returns
 * RESULT_CANCELED.
 */
package amazon.fluid.activity;

import amazon.fluid.alexa.R;
import amazon.fluid.util.ThemeManager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

public class KeyboardProxyActivity extends Activity {

    public static final int DEFAULT_INPUT_TYPE = InputType.TYPE_CLASS_TEXT;
    public static final int DEFAULT_IME_OPTIONS = EditorInfo.IME_ACTION_DONE;
    /**
     * Key of the result extra holding the entered text, which is
     * "KeyboardProxyActivity.TEXT_ENTERED" because getSimpleName drops the package.
     */
    public static final String RESULT_TEXT_ENTERED = String.format("%s.TEXT_ENTERED", KeyboardProxyActivity.class.getSimpleName());
    private static final String TAG = KeyboardProxyActivity.class.getSimpleName();
    /**
     * Extra keys share the same class-name prefix; they are private, so only the nested Builder
     * writes them.
     */
    private static final String EXTRA_TEXT = String.format("%s.TEXT", KeyboardProxyActivity.class.getSimpleName());
    private static final String EXTRA_HINT = String.format("%s.HINT", KeyboardProxyActivity.class.getSimpleName());
    private static final String EXTRA_INPUT_TYPE = String.format("%s.INPUT_TYPE", KeyboardProxyActivity.class.getSimpleName());
    private static final String EXTRA_IME_OPTIONS = String.format("%s.IME_OPTIONS", KeyboardProxyActivity.class.getSimpleName());
    private static final String EXTRA_SHOW_KEYBOARD_DELAY = String.format("%s.SHOW_KEYBOARD_DELAY", KeyboardProxyActivity.class.getSimpleName());
    private static final String DEFAULT_TEXT = "";
    private static final String DEFAULT_HINT = "";
    /**
     * Editor action id that the listener treats as a back press, finishing with a cancelled
     * result.
     */
    private static final int PRIVATE_IME_ACTION_BACK_BUTTON = 0x20000001;
    /**
     * Private IME options string set on the edit text in every binding, whatever the caller
     * supplied.
     */
    private static final String DEFAULT_PRIVATE_IME_OPTIONS = "BackAction";
    /**
     * Default wait before the keyboard is shown, overridable through EXTRA_SHOW_KEYBOARD_DELAY.
     */
    private static final int DEFAULT_SHOW_KEYBOARD_DELAY_MILLIS = 200;
    /**
     * The fallback fade-in runs at this fixed time, independent of the keyboard delay.
     */
    private static final int FALLBACK_VISIBILITY_DELAY_MILLIS = 1000;
    private static final int FALLBACK_VISIBILITY_ANIMATION_DURATION_MILLIS = 333;

    private View mContentView;
    private EditText mEditText;
    private InputMethodManager mInputMethodManager;

    /**
     * Sets the attribute on the edit text according to the values provided within a {@link Bundle}
     */
    private void bindEditTextAttributes(@NonNull final EditText editText, @NonNull final Bundle data) {
        // Bundle's defaulted getters fall back when a key is absent, so a partial bundle still
        // yields a usable field.
        editText.setHint(data.getCharSequence(EXTRA_HINT, DEFAULT_HINT));
        editText.setImeOptions(data.getInt(EXTRA_IME_OPTIONS, DEFAULT_IME_OPTIONS));
        editText.setInputType(data.getInt(EXTRA_INPUT_TYPE, DEFAULT_INPUT_TYPE));
        editText.setText(data.getCharSequence(EXTRA_TEXT, DEFAULT_TEXT));
        editText.setPrivateImeOptions(DEFAULT_PRIVATE_IME_OPTIONS);
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                                               @Override
                                               public boolean onEditorAction(final TextView v, final int actionId,
                                                                             final KeyEvent event) {
                                                   // Five submit actions all return the current text.
                                                   // The private back action cancels instead.
                                                   switch (actionId) {
                                                       case EditorInfo.IME_ACTION_GO:
                                                       case EditorInfo.IME_ACTION_SEARCH:
                                                       case EditorInfo.IME_ACTION_SEND:
                                                       case EditorInfo.IME_ACTION_NEXT:
                                                       case EditorInfo.IME_ACTION_DONE:
                                                           finishWithOk(v.getText().toString());
                                                           break;
                                                       case PRIVATE_IME_ACTION_BACK_BUTTON:
                                                           finishWithCancelled();
                                                           break;
                                                       default:
                                                           // Any action id outside the five submit actions and
                                                           // the back action is left unhandled here, e.g.
                                                           // IME_ACTION_PREVIOUS.
                                                           return false;
                                                   }

                                                   // Returning true marks the action as consumed so the
                                                   // editor does no further handling of its own.
                                                   return true;
                                               }
                                           }
        );
    }

    private void finishWithCancelled() {
        // The cancelled result carries an empty Intent rather than null data.
        this.setResult(RESULT_CANCELED, new Intent());
        this.finish();
    }

    private void finishWithOk(final String text) {
        Intent data = new Intent();
        // The text is stored as a String, taken from the field at the moment the action fired.
        data.putExtra(RESULT_TEXT_ENTERED, text);

        this.setResult(RESULT_OK, data);
        this.finish();
    }

    /**
     * Clears and re-requests focus on the edit text, then shows the soft keyboard for it.
     */
    private void focusKeyboard(@NonNull final EditText editText, @NonNull final InputMethodManager inputMethodManager) {
        // Clearing focus first makes requestFocus a real focus change even when the field already
        // held focus.
        editText.clearFocus();
        editText.requestFocus();
        // Flags of 0 request the keyboard without the implicit or forced show modes.
        inputMethodManager.showSoftInput(editText, 0);
        // Move cursor to the end
        editText.setSelection(editText.getText().length());
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The theme must be applied before setContentView so the inflated layout picks it up.
        setTheme(new ThemeManager(this).getRecommendedTheme());

        setContentView(R.layout.f_activity_keyboard_proxy);

        // Assign the references to private members
        mContentView = findViewById(android.R.id.content);
        mEditText = (EditText) findViewById(R.id.f_edit_text);
        // The manager is kept so the delayed runnable in onResume can show the keyboard later.
        mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Starting through Builder.startActivityForResult always supplies these extras, including
        // the four read here.
        bindEditTextAttributes(mEditText, getIntent().getExtras());

        // Set up the fallback cancel action so users have a way out of this screen
        final View navIcon = findViewById(R.id.f_nav_icon);
        // The nav icon is optional in the layout. Without it, the IME back action is the only
        // cancel path wired here.
        if (navIcon != null) {
            navIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    finishWithCancelled();
                }
            });
        } else {
            Log.w(TAG, "Unable to find the navIcon from the layout. No cancel action will be set on the fallback option. Users could get stuck.");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Keep the content laid out but invisible until the fallback fade-in below
        mContentView.setAlpha(0f);

        // Delay showing the keyboard
        final int delay = getIntent().getIntExtra(EXTRA_SHOW_KEYBOARD_DELAY, DEFAULT_SHOW_KEYBOARD_DELAY_MILLIS);

        // postDelayed on the content view runs the runnable on the UI thread. Every onResume posts
        // a fresh pair of runnables.
        mContentView.postDelayed(new Runnable() {
            @Override
            public void run() {
                focusKeyboard(mEditText, mInputMethodManager);
            }
        }, delay);

        // After a fixed delay, remove focus and fade in the content view as a fallback
        mContentView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Dropping focus here means the fade-in does not leave the field in a focused
                // state from the earlier keyboard request.
                mEditText.clearFocus();

                mContentView.animate().
                    alpha(1f).
                    setDuration(FALLBACK_VISIBILITY_ANIMATION_DURATION_MILLIS).
                    start();
            }
        }, FALLBACK_VISIBILITY_DELAY_MILLIS);
    }

    /**
     * Builder that provides some capabilities for starting this Activity for result.
     */
    public static class Builder {

        /**
         * Launching activity, used both as the intent's context and as the receiver of the result.
         */
        private Activity mActivity;

        /**
         * Each option starts at the activity's default, so unset properties produce the same
         * extras as absent ones.
         */
        private CharSequence mText = DEFAULT_TEXT;

        private CharSequence mHint = DEFAULT_HINT;

        private int mInputType = DEFAULT_INPUT_TYPE;

        private int mImeOptions = DEFAULT_IME_OPTIONS;

        /**
         * The activity is stored as given and used when startActivityForResult is called.
         */
        public Builder(final Activity activity) {
            mActivity = activity;
        }

        public Builder setHint(final CharSequence value) {
            mHint = value;
            return this;
        }

        public Builder setImeOptions(final int value) {
            mImeOptions = value;
            return this;
        }

        public Builder setInputType(final int value) {
            mInputType = value;
            return this;
        }

        public Builder setText(final CharSequence value) {
            mText = value;
            return this;
        }

        /**
         * Based on the current properties within this Builder, open the {@link KeyboardProxyActivity}
         * for a result delivered to the calling Activity.
         */
        public void startActivityForResult() {
            final Intent proxyIntent = new Intent(mActivity, KeyboardProxyActivity.class);
            // A null text or hint is replaced by the empty default before being put in the intent.
            proxyIntent.putExtra(EXTRA_TEXT, mText != null ? mText : DEFAULT_TEXT);
            proxyIntent.putExtra(EXTRA_HINT, mHint != null ? mHint : DEFAULT_HINT);
            // Negative values are replaced by the defaults; for example, setInputType(-1) sends
            // TYPE_CLASS_TEXT, while 0 is passed through unchanged.
            proxyIntent.putExtra(EXTRA_INPUT_TYPE, mInputType > -1 ? mInputType : DEFAULT_INPUT_TYPE);
            proxyIntent.putExtra(EXTRA_IME_OPTIONS, mImeOptions > -1 ? mImeOptions : DEFAULT_IME_OPTIONS);
            // The request code is the lower 16 bits of the layout resource id, the most a
            // FragmentActivity accepts, so the caller's onActivityResult must match on
            // R.layout.f_activity_keyboard_proxy & 0xffff.
            mActivity.startActivityForResult(proxyIntent, R.layout.f_activity_keyboard_proxy & 0xffff);
        }
    }

}
