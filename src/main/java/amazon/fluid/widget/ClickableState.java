package amazon.fluid.widget;

import android.view.View;

/**
 * A state whose presentation acts when clicked, such as play, retry, cancel or alert.
 */
public class ClickableState extends State {

    private View.OnClickListener mOnClickListener;

    public ClickableState(int stateId) {
        super(stateId);
    }

    public View.OnClickListener getOnClickListener() {
        return mOnClickListener;
    }

    /**
     * Sets the listener of the state's presentation and refreshes it.
     */
    public ClickableState setOnClickListener(View.OnClickListener listener) {
        mOnClickListener = listener;
        invalidate();
        return this;
    }
}
