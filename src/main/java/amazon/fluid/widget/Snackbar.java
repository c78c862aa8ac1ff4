package amazon.fluid.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The default snack of a {@link SnackbarLayout}: a message and an optional action button. Its
 * background and padding come from the style attribute it is made with.
 */
public class Snackbar extends LinearLayout {

    private final TextView mMessageView;
    private final Button mActionView;

    public Snackbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        mMessageView = new TextView(context);
        addView(mMessageView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        mActionView = new Button(context, null, android.R.attr.borderlessButtonStyle);
        mActionView.setVisibility(View.GONE);
        addView(mActionView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public Snackbar setMessageText(CharSequence text) {
        mMessageView.setText(text);
        return this;
    }

    /**
     * Sets the action's label; without one the action button is hidden.
     */
    public Snackbar setActionText(CharSequence text) {
        mActionView.setText(text);
        mActionView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        return this;
    }

    public Snackbar setActionListener(View.OnClickListener listener) {
        mActionView.setOnClickListener(listener);
        return this;
    }

    /**
     * Announces the message to accessibility services.
     */
    public void announceForAccessibility() {
        announceForAccessibility(mMessageView.getText());
    }
}
