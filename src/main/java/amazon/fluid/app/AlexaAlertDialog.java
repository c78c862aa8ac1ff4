/*
 * Shows a themed alert dialog with a title, a message or a custom view, an optional background
 * view, and positive and negative buttons that are either text buttons or image buttons. Callers
 * fill in the dialog's fields through setters or through Builder. Builder gathers its settings in
 * AlertParams and copies them into a new dialog in create(). No views are looked up until onCreate
 * sets the content layout, and setUpView then applies the stored values to it. Each button click
 * posts the button's stored listener message to ButtonHandler, then a dismiss message to the same
 * handler, so the listener runs before the dialog closes.
 */
package amazon.fluid.app;

import amazon.fluid.R;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import java.lang.ref.WeakReference;

public class AlexaAlertDialog extends Dialog implements DialogInterface {

    /**
     * Shared by every text and image button. Message.obtain copies the stored message, so the
     * original stays available for later clicks after the copy is sent and recycled. A click on a
     * button with no listener still dismisses the dialog.
     */
    private final View.OnClickListener mButtonClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            Message m = null;
            if ((v == mButtonPositive || v == mImageButtonPositive)
                    && mButtonPositiveMessage != null) {
                m = Message.obtain(mButtonPositiveMessage);
            } else if ((v == mButtonNegative || v == mImageButtonNegative)
                    && mButtonNegativeMessage != null) {
                m = Message.obtain(mButtonNegativeMessage);
            }
            if (m != null) {
                m.sendToTarget();
            }

            // Both messages go to mHandler's queue, so the listener message queued above is
            // handled before this dismiss.
            mHandler.obtainMessage(ButtonHandler.MSG_DISMISS_DIALOG, AlexaAlertDialog.this).sendToTarget();
        }
    };
    private Button mButtonNegative;
    private Message mButtonNegativeMessage;
    private CharSequence mButtonNegativeText;
    private Button mButtonPositive;
    // Button message and text
    private Message mButtonPositiveMessage;
    private CharSequence mButtonPositiveText;
    private View mCustomView;
    private ViewGroup mCustomViewContainer;
    /**
     * Zero means no layout id has been set; the two setView overloads keep this and mCustomView
     * mutually exclusive.
     */
    private int mCustomViewLayoutResId;
    /**
     * A ButtonHandler that holds this dialog; it is both the target of the stored button messages
     * and the receiver of the dismiss message.
     */
    private Handler mHandler;
    /**
     * These image button fields stay null unless setUpButtons takes the image path; the text
     * button fields stay null on that path.
     */
    private ImageButton mImageButtonNegative;
    private CharSequence mImageButtonNegativeContentDescription;
    private Drawable mImageButtonNegativeDrawable;
    private ImageButton mImageButtonPositive;
    private CharSequence mImageButtonPositiveContentDescription;
    private Drawable mImageButtonPositiveDrawable;
    private CharSequence mMessageText;
    private TextView mMessageView;
    private ViewGroup mBackgroundViewContainer;
    /**
     * Added to the background container in setUpView, filling it in both directions.
     */
    private View mBackgroundView;
    private View mScrollDivider;
    private ScrollView mScrollView;
    private CharSequence mTitleText;
    private TextView mTitleView;
    private Window mWindow;

    protected AlexaAlertDialog(Context context) {
        super(context, resolveDialogTheme(context, 0));
        init(context);
    }

    protected AlexaAlertDialog(Context context, int theme) {
        super(context, resolveDialogTheme(context, theme));
        init(context);
    }

    protected AlexaAlertDialog(Context context, boolean cancelable,
            OnCancelListener cancelListener) {
        super(context, resolveDialogTheme(context, 0));
        setCancelable(cancelable);
        setOnCancelListener(cancelListener);
        init(context);
    }

    /**
     * Maps the DialogInterface constants: neutral (-3) and any unknown value give null, negative
     * (-2) and positive (-1) give the stored texts.
     */
    private CharSequence getButtonText(int whichButton) {
        switch (whichButton) {
        case -3:
        default:
            return null;
        case -2:
            return mButtonNegativeText;
        case -1:
            return mButtonPositiveText;
        }
    }

    /**
     * Gives the scroll view the first chance at key events, so keys that scroll the content are
     * used up before the dialog's own handling.
     */
    private boolean handleScroll(KeyEvent event) {
        return (mScrollView != null) && (mScrollView.executeKeyEvent(event));
    }

    private void init(Context context) {
        mWindow = getWindow();
        mHandler = new ButtonHandler(this);
    }

    /**
     * Values below 0x1000000, including 0, are treated as no theme and replaced with the resource
     * id stored under f_dialogTheme in the context's theme. For example, resid 0 gives
     * outValue.resourceId, while a style id at or above the bound is returned unchanged.
     */
    private static int resolveDialogTheme(Context context, int resid) {
        if (resid < 0x1000000) {
            TypedValue outValue = new TypedValue();
            context.getTheme().resolveAttribute(R.attr.f_dialogTheme, outValue, true);
            return outValue.resourceId;
        }

        return resid;
    }

    /**
     * Stores everything for one button; the views are not touched, so this must run before
     * onCreate to have an effect. The listener travels as the obj of a message whose what is the
     * button constant, which ButtonHandler uses to call it. A null listener leaves the message
     * null, so clicks only dismiss. Any button other than positive or negative throws.
     */
    private void setButtonFields(int whichButton, final CharSequence text, final Drawable drawable,
            final CharSequence contentDescription, final DialogInterface.OnClickListener listener) {
        // Set button listeners
        Message msg = null;
        if (listener != null) {
            msg = mHandler.obtainMessage(whichButton, listener);
        }

        switch (whichButton) {
            case AlexaAlertDialog.BUTTON_NEGATIVE:
                mButtonNegativeText = text;
                mImageButtonNegativeDrawable = drawable;
                mImageButtonNegativeContentDescription = contentDescription;
                mButtonNegativeMessage = msg;
                break;
            case AlexaAlertDialog.BUTTON_POSITIVE:
                mButtonPositiveText = text;
                mImageButtonPositiveDrawable = drawable;
                mImageButtonPositiveContentDescription = contentDescription;
                mButtonPositiveMessage = msg;
                break;
            default:
                throw new IllegalArgumentException("Button does not exist");
        }
    }

    /**
     * Image buttons are used only when a positive drawable is set and the layout has an
     * f_imageButtonPositive view. A negative drawable alone does not select this path.
     */
    private void setUpButtons() {
        if (mImageButtonPositiveDrawable != null
                && mWindow.findViewById(amazon.fluid.alexa.R.id.f_imageButtonPositive) != null) {
            setUpImageButtons();
        } else {
            setUpStandardButtons();
        }
    }

    /**
     * An instance view takes priority over a layout id. The layout is inflated against the
     * container for its layout params but not attached, so that addView attaches it exactly once.
     */
    private void setUpCustomView() {
        if (mCustomViewContainer != null) {
            View customPanel = null;
            if (mCustomView != null) {
                customPanel = mCustomView;
            } else if (mCustomViewLayoutResId > 0) {
                customPanel = LayoutInflater.from(mWindow.getContext()).inflate(
                        mCustomViewLayoutResId, mCustomViewContainer, false);
            }

            if (customPanel != null) {
                // The custom content replaces the message, so the message view is hidden whenever
                // a panel is added.
                mMessageView.setVisibility(View.GONE);
                mCustomViewContainer.addView(customPanel);
                mCustomViewContainer.setVisibility(View.VISIBLE);
            } else {
                mCustomViewContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Buttons are left in their layout state when the view or the drawable is missing, so an
     * unused image button keeps its default visibility.
     */
    private void setUpImageButton(ImageButton button, Drawable d, CharSequence contentDescription) {
        if (button != null && d != null) {
            button.setImageDrawable(d);
            button.setContentDescription(contentDescription);
            button.setOnClickListener(mButtonClickListener);
            button.setVisibility(View.VISIBLE);
        }
    }

    private void setUpImageButtonPanel() {
        View buttonPanel = mWindow.findViewById(amazon.fluid.alexa.R.id.f_imageButtonPanel);
        buttonPanel.setVisibility(View.VISIBLE);
        mImageButtonPositive = (ImageButton) mWindow
                .findViewById(amazon.fluid.alexa.R.id.f_image_button_positive);
        mImageButtonNegative = (ImageButton) mWindow
                .findViewById(amazon.fluid.alexa.R.id.f_image_button_negative);
        setUpImageButton(mImageButtonPositive, mImageButtonPositiveDrawable,
                mImageButtonPositiveContentDescription);
        setUpImageButton(mImageButtonNegative, mImageButtonNegativeDrawable,
                mImageButtonNegativeContentDescription);
    }

    private void setUpImageButtons() {
        // With both drawables set, the two-button panel is used. Otherwise only the single
        // positive image button is set up, and any negative drawable is ignored.
        if (mImageButtonPositiveDrawable != null && mImageButtonNegativeDrawable != null) {
            setUpImageButtonPanel();
        } else {
            mImageButtonPositive = (ImageButton) mWindow
                    .findViewById(amazon.fluid.alexa.R.id.f_imageButtonPositive);
            setUpImageButton(mImageButtonPositive, mImageButtonPositiveDrawable,
                    mImageButtonPositiveContentDescription);
        }
    }

    /**
     * The negative button is set up first because the id of the positive button depends on whether
     * a negative one is shown.
     */
    private void setUpStandardButtons() {
        View buttonPanel = mWindow.findViewById(amazon.fluid.alexa.R.id.f_buttonPanel);
        buttonPanel.setVisibility(View.VISIBLE);
        boolean hasButtons = false;

        mButtonNegative = (Button) mWindow.findViewById(amazon.fluid.alexa.R.id.f_buttonNegative);
        if ((mButtonNegative != null) && (mButtonNegativeText != null)) {
            mButtonNegative.setOnClickListener(mButtonClickListener);
            mButtonNegative
                    .setText(mButtonNegativeText);
            mButtonNegative.setVisibility(View.VISIBLE);
            hasButtons = true;
        }

        // With a negative button showing, the positive button comes from the paired position. If
        // that id is missing from the layout, the lookup falls back to the standalone positive
        // button below.
        if (hasButtons) {
            mButtonPositive = (Button) mWindow.findViewById(amazon.fluid.alexa.R.id.f_buttonPositiveWithNegative);
        }

        if (mButtonPositive == null) {
            mButtonPositive = (Button) mWindow.findViewById(amazon.fluid.alexa.R.id.f_buttonPositive);
        }

        if ((mButtonPositive != null) && (mButtonPositiveText != null)) {
            mButtonPositive.setText(mButtonPositiveText);
            mButtonPositive.setOnClickListener(mButtonClickListener);
            mButtonPositive.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called from onCreate once the content view exists. Each stored value that was set before
     * then is applied here, in the order title, background, body, then buttons.
     */
    private void setUpView() {
        mScrollView = (ScrollView) mWindow.findViewById(amazon.fluid.alexa.R.id.f_scrollView);

        mTitleView = (TextView) mWindow.findViewById(amazon.fluid.alexa.R.id.f_alertTitle);
        // Reapplies the stored title, which could not be applied earlier because mTitleView was
        // null until now.
        setTitle(mTitleText);

        mBackgroundViewContainer = (ViewGroup) mWindow.findViewById(amazon.fluid.alexa.R.id.f_background_container);
        if (mBackgroundView != null && mBackgroundViewContainer != null) {
            mBackgroundViewContainer.addView(mBackgroundView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        mMessageView = (TextView) mWindow.findViewById(amazon.fluid.alexa.R.id.f_message);

        mCustomViewContainer = (ViewGroup) mWindow.findViewById(amazon.fluid.alexa.R.id.f_custom_layout);

        // A custom view or layout replaces the message. Otherwise setMessage shows the stored
        // text, or hides the message view when it is null.
        if ((mCustomView != null) || (mCustomViewLayoutResId > 0)) {
            setUpCustomView();
        } else {
            setMessage(mMessageText);
        }

        setUpButtons();
    }

    /**
     * Returns null before onCreate, for any constant other than positive or negative, and for
     * buttons on the path that setUpButtons did not take.
     */
    public Button getButton(int whichButton) {
        switch (whichButton) {
        case BUTTON_NEGATIVE:
            return mButtonNegative;
        case BUTTON_POSITIVE:
            return mButtonPositive;
        default:
            return null;
        }
    }

    public ImageButton getImageButton(int whichButton) {
        switch (whichButton) {
            case AlexaAlertDialog.BUTTON_NEGATIVE:
                return mImageButtonNegative;
            case AlexaAlertDialog.BUTTON_POSITIVE:
                return mImageButtonPositive;
            default:
                return null;
        }
    }
    
    /**
     * The window title feature is disabled because the layout provides its own title view;
     * requestFeature must run before setContentView, which must run before setUpView looks up
     * views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWindow.requestFeature(Window.FEATURE_NO_TITLE);
        mWindow.setContentView(amazon.fluid.alexa.R.layout.f_alexa_alert_dialog);
        setUpView();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return handleScroll(event) || super.onKeyDown(keyCode, event);
    }
    
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return handleScroll(event) || super.onKeyUp(keyCode, event);
    }

    /**
     * Takes effect only if called before onCreate, because it is only read in setUpView.
     */
    public void setBackgroundView(View v) {
        mBackgroundView = v;
    }

    /**
     * Uses null text, which clears any text stored earlier for this button, so the image form
     * replaces the text form.
     */
    public void setButton(int whichButton, Drawable drawable, CharSequence contentDescription,
            DialogInterface.OnClickListener listener) {
        setButtonFields(whichButton, null, drawable, contentDescription, listener);
    }

    /**
     * Uses a null drawable and description, which clears any image stored earlier for this button.
     */
    public void setButton(int whichButton, CharSequence text, DialogInterface.OnClickListener listener) {
        setButtonFields(whichButton, text, null, null, listener);
    }

    /**
     * Keeps the button's current text but goes through the text overload, so any drawable and
     * content description set earlier are cleared.
     */
    public void setButtonListener(int whichButton, DialogInterface.OnClickListener listener) {
        setButton(whichButton, getButtonText(whichButton), listener);
    }

    /**
     * Before onCreate only the text is stored. Afterwards, null hides the message view and
     * non-null shows it with the text.
     */
    public void setMessage(CharSequence text) {
        mMessageText = text;
        if (mMessageView != null) {
            if (mMessageText != null) {
                mMessageView.setVisibility(View.VISIBLE);
                mMessageView.setText(text);
            } else {
                mMessageView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        mTitleText = title;
        if (mTitleView != null) {
            mTitleView.setText(title);
        }
    }

    /**
     * Choosing a layout id drops any view set earlier; the overload below does the reverse.
     */
    public void setView(int layoutResId) {
        mCustomView =null;
        mCustomViewLayoutResId = layoutResId;
    }

    public void setView(View view) {
        mCustomView = view;
        mCustomViewLayoutResId = 0;
    }

    /**
     * Holds the dialog only weakly, so a queued message does not keep the dialog alive. A listener
     * may therefore receive null if the dialog has already been collected.
     */
    private static final class ButtonHandler extends Handler {

        /**
         * Kept apart from the button constants -1, -2 and -3, so the switch can tell a dismiss
         * message from a click.
         */
        private static final int MSG_DISMISS_DIALOG = 1;
        private WeakReference<DialogInterface> mDialog;

        public ButtonHandler(DialogInterface dialog) {
            mDialog = new WeakReference<DialogInterface>(dialog);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case DialogInterface.BUTTON_POSITIVE:
            case DialogInterface.BUTTON_NEGATIVE:
            case DialogInterface.BUTTON_NEUTRAL:
                ((DialogInterface.OnClickListener) msg.obj).onClick(mDialog.get(), msg.what);
                break;
            case MSG_DISMISS_DIALOG:
                ((DialogInterface) msg.obj).dismiss();
                break;
            default:
                break;
            }
        }
    }

    /**
     * Plain holder for Builder settings until create(). Fields left null or zero are skipped in
     * apply, so the dialog keeps its own defaults for them.
     */
    private static class AlertParams {
        View mCustomView;
        int mCustomViewLayoutResId;
        CharSequence mMessage;
        CharSequence mNegativeButtonContentDescription;
        Drawable mNegativeButtonDrawable;
        DialogInterface.OnClickListener mNegativeButtonListener;
        CharSequence mNegativeButtonText;
        DialogInterface.OnClickListener mNeutralButtonListener;
        CharSequence mNeutralButtonText;
        DialogInterface.OnCancelListener mOnCancelListener;
        DialogInterface.OnDismissListener mOnDismissListener;
        DialogInterface.OnKeyListener mOnKeyListener;
        CharSequence mPositiveButtonContentDescription;
        Drawable mPositiveButtonDrawable;
        DialogInterface.OnClickListener mPositiveButtonListener;
        CharSequence mPositiveButtonText;
        CharSequence mTitle;
        boolean mCancelable;
        View mBackgroundView;
        final Context mContext;

        AlertParams(Context context) {
            mContext = context;
            // Dialogs start cancelable unless the builder changes this.
            mCancelable = true;
        }

        /**
         * Button fields go straight to setButtonFields, so text and drawable can both be kept;
         * with a positive drawable the image path wins in setUpButtons. A button is set when it
         * has text or a drawable, even if its listener is null.
         */
        void apply(AlexaAlertDialog dialog) {
            if (mTitle != null) {
                dialog.setTitle(mTitle);
            }

            if (mMessage != null) {
                dialog.setMessage(mMessage);
            }

            if (mPositiveButtonText != null || mPositiveButtonDrawable != null) {
                dialog.setButtonFields(BUTTON_POSITIVE, mPositiveButtonText,
                        mPositiveButtonDrawable, mPositiveButtonContentDescription,
                        mPositiveButtonListener);
            }

            if (mNegativeButtonText != null || mNegativeButtonDrawable != null) {
                dialog.setButtonFields(BUTTON_NEGATIVE, mNegativeButtonText,
                        mNegativeButtonDrawable, mNegativeButtonContentDescription,
                        mNegativeButtonListener);
            }

            if (mNeutralButtonText != null) {
                dialog.setButton(BUTTON_NEUTRAL, mNeutralButtonText, mNeutralButtonListener);
            }

            // The view takes priority over a layout id, as in setUpCustomView.
            if (mCustomView != null) {
                dialog.setView(mCustomView);
            } else if (mCustomViewLayoutResId != 0) {
                dialog.setView(mCustomViewLayoutResId);
            }

            // A cancelable dialog is also canceled by touches outside it. A non-cancelable one
            // does not change the outside-touch setting.
            dialog.setCancelable(mCancelable);
            if (mCancelable) {
                dialog.setCanceledOnTouchOutside(true);
            }

            if (mOnCancelListener != null) {
                dialog.setOnCancelListener(mOnCancelListener);
            }

            if (mOnDismissListener != null) {
                dialog.setOnDismissListener(mOnDismissListener);
            }

            if (mOnKeyListener != null) {
                dialog.setOnKeyListener(mOnKeyListener);
            }

            if (mBackgroundView != null) {
                dialog.setBackgroundView(mBackgroundView);
            }
        }
    }

    /**
     * Every setter returns the builder for chaining. Each create() builds a new dialog from the
     * current settings.
     */
    public static class Builder {
        private final AlertParams mAlertParams;
        private int mTheme;

        public Builder(Context context) {
            // Resolves here and again in the other constructor. An id already resolved is at or
            // above the bound, so the second pass returns it unchanged.
            this(context, resolveDialogTheme(context, 0));
        }

        public Builder(Context context, int theme) {
            // Resource text is read through a context wrapped in the resolved dialog theme. mTheme
            // keeps the caller's value, which the dialog constructor resolves again.
            this.mAlertParams = new AlertParams(new ContextThemeWrapper(context, resolveDialogTheme(context, theme)));
            this.mTheme = theme;
        }

        public AlexaAlertDialog create() {
            AlexaAlertDialog dialog = new AlexaAlertDialog(this.mAlertParams.mContext, this.mTheme);
            this.mAlertParams.apply(dialog);
            return dialog;
        }

        public Context getContext() {
            return this.mAlertParams.mContext;
        }

        public Builder setBackgroundView(View v) {
            this.mAlertParams.mBackgroundView = v;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.mAlertParams.mCancelable = cancelable;
            return this;
        }

        public Builder setMessage(int messageId) {
            // Reads the text at once through the themed context, so a later theme change does not
            // affect it.
            this.mAlertParams.mMessage = this.mAlertParams.mContext.getText(messageId);
            return this;
        }

        public Builder setMessage(CharSequence message) {
            this.mAlertParams.mMessage = message;
            return this;
        }

        public Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
            this.mAlertParams.mNegativeButtonText = this.mAlertParams.mContext.getText(textId);
            this.mAlertParams.mNegativeButtonListener = listener;
            return this;
        }

        /**
         * Sets only the drawable side. Text set earlier is kept, and both are passed on in apply.
         */
        public Builder setNegativeButton(Drawable d, CharSequence contentDescription, DialogInterface.OnClickListener listener) {
            this.mAlertParams.mNegativeButtonDrawable = d;
            this.mAlertParams.mNegativeButtonContentDescription = contentDescription;
            this.mAlertParams.mNegativeButtonListener = listener;
            return this;
        }

        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            this.mAlertParams.mNegativeButtonText = text;
            this.mAlertParams.mNegativeButtonListener = listener;
            return this;
        }

        public Builder setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
            this.mAlertParams.mOnCancelListener = onCancelListener;
            return this;
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
            this.mAlertParams.mOnDismissListener = onDismissListener;
            return this;
        }

        public Builder setOnKeyListener(DialogInterface.OnKeyListener onKeyListener) {
            this.mAlertParams.mOnKeyListener = onKeyListener;
            return this;
        }

        public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
            this.mAlertParams.mPositiveButtonText = this.mAlertParams.mContext.getText(textId);
            this.mAlertParams.mPositiveButtonListener = listener;
            return this;
        }

        public Builder setPositiveButton(Drawable d, CharSequence contentDescription, DialogInterface.OnClickListener listener) {
            this.mAlertParams.mPositiveButtonDrawable = d;
            this.mAlertParams.mPositiveButtonContentDescription = contentDescription;
            this.mAlertParams.mPositiveButtonListener = listener;
            return this;
        }

        /**
         * Does not clear a drawable set earlier, so a positive drawable still selects the image
         * buttons.
         */
        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            this.mAlertParams.mPositiveButtonText = text;
            this.mAlertParams.mPositiveButtonListener = listener;
            return this;
        }

        public Builder setTitle(int titleId) {
            this.mAlertParams.mTitle = this.mAlertParams.mContext.getText(titleId);
            return this;
        }

        public Builder setTitle(CharSequence title) {
            this.mAlertParams.mTitle = title;
            return this;
        }

        /**
         * Keeps a layout id and a view mutually exclusive, as the dialog's own setView does.
         */
        public Builder setView(int layoutResId) {
            this.mAlertParams.mCustomView = null;
            this.mAlertParams.mCustomViewLayoutResId = layoutResId;
            return this;
        }

        public Builder setView(View view) {
            this.mAlertParams.mCustomView = view;
            this.mAlertParams.mCustomViewLayoutResId = 0;
            return this;
        }

        /**
         * onCreate, and with it all view setup, runs during dialog.show(), after apply has stored
         * every setting.
         */
        public AlexaAlertDialog show() {
            AlexaAlertDialog dialog = create();
            dialog.show();
            return dialog;
        }
    }
}
