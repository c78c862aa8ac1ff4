package amazon.fluid.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.List;

/**
 * Custom {@link android.widget.FrameLayout} refering to {@link amazon.fluid.widget.SwipeAction}s
 */
public class HorizontalSwipeLayout extends FrameLayout
{
    /**
     * Each delegate must be set before its matching create method is called. Otherwise that call
     * throws IllegalArgumentException.
     */
    private SwipeLayoutDelegate mStartLayoutDelegate;
    private SwipeLayoutDelegate mEndLayoutDelegate;

    /**
     * @see {@link android.widget.FrameLayout#FrameLayout(Context)}
     * @param context
     */
    public HorizontalSwipeLayout(Context context) {
        super(context);
    }

    /**
     * @see {@link android.widget.FrameLayout#FrameLayout(Context, AttributeSet)}
     * @param context
     * @param attrs
     */
    public HorizontalSwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @see {@link android.widget.FrameLayout#FrameLayout(Context, AttributeSet, int)}
     * @param context
     * @param attrs
     * @param defStyleAttr
     */
    public HorizontalSwipeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Adds end actions view to the layout.
     *
     * @param actions
     * @return
     */
    View createEndActionsView(List<SwipeAction> actions) {
        // A missing delegate fails here with a clear message. Building the views is left to the
        // delegate, with this layout passed as the parent.
        if (mEndLayoutDelegate == null) {
            throw new IllegalArgumentException("End delegate cannot be null if end actions are used");
        }
        return mEndLayoutDelegate.addEndActions(actions, this);
    }

    /**
     * Adds start actions view to the layout
     *
     * @param actions List of {@link amazon.fluid.widget.SwipeAction}s
     * @return
     */
    View createStartActionsView(List<SwipeAction> actions) {
        if (mStartLayoutDelegate == null) {
            throw new IllegalArgumentException("Start delegate cannot be null if start actions are used");
        }
        return mStartLayoutDelegate.addStartActions(actions, this);
    }

    void setEndLayoutDelegate(SwipeLayoutDelegate delegate) {
        // A null delegate is accepted here, but it makes createEndActionsView throw.
        mEndLayoutDelegate = delegate;
    }

    void setStartLayoutDelegate(SwipeLayoutDelegate delegate) {
        mStartLayoutDelegate = delegate;
    }
}
