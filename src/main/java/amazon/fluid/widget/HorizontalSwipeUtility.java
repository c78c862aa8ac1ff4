/*
 * Wires swipe handling into a RecyclerView: setup stores the start and end strategies on one
 * lazily created SwipeListener, then registers an item touch listener that wraps it. The same
 * listener also feeds an accessibility delegate with the strategies' actions and lets a visible
 * leave-behind be dismissed. Strategies must be set before the touch listener is added, because
 * the listener object is handed over when the touch listener is built.
 */
package amazon.fluid.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

public class HorizontalSwipeUtility
{
    private static final String TAG = HorizontalSwipeUtility.class.getName();
    private static final boolean DEBUG = false;

    /**
     * Created on first use by getSwipeListener and stays null when no strategy with actions was
     * set.
     */
    SwipeListener mSwipeListener;

    /**
     * Add a swipe listener
     * @param recyclerView
     */
    private void addOnItemTouchListener(RecyclerView recyclerView) {
        // Wraps the field as it stands at this moment; when setup received no usable strategy,
        // this is null.
        recyclerView.addOnItemTouchListener(new OnItemSwipeListener(mSwipeListener));
    }

    /**
     * Creates an accessibility delegate with the actions of the start and end strategies.
     * @return
     */
    public SwipeAccessibilityDelegate createSwipeAccessibilityDelegate() {
        // With no swipe listener the delegate is returned without any actions added.
        SwipeAccessibilityDelegate delegate = new SwipeAccessibilityDelegate();
        if (mSwipeListener != null) {
            if (mSwipeListener.getStartStrategy() != null)
                delegate.addAccessibilityActions(mSwipeListener.getStartStrategy().getActions());
            SwipeStrategy endStrategy = mSwipeListener.getEndStrategy();
            if (endStrategy != null)
                delegate.addAccessibilityActions(endStrategy.getActions());
        }
        return delegate;
    }

    /**
     * Fades and removes the visible Action
     */
    public void dismissVisibleAction() {
        // Acts only when the current delegate is a leave-behind delegate; any other delegate type
        // is left alone.
        if (mSwipeListener != null && mSwipeListener.mCurrentDelegate != null &&
                mSwipeListener.mCurrentDelegate instanceof SwipeLeaveBehindDelegate) {
            ((SwipeLeaveBehindDelegate) mSwipeListener.mCurrentDelegate).dismissLeaveBehind();
        }
    }

    /**
     * Create a swipe listener
     * @param context
     * @return
     */
    SwipeListener getSwipeListener(Context context) {
        if (mSwipeListener == null) {
            mSwipeListener = new SwipeListener(context);
        }
        return mSwipeListener;
    }

    void setEndStrategy(SwipeStrategy strategy, Context context) {
        // A strategy whose action list is null is skipped entirely, so it neither creates the
        // listener nor replaces an earlier strategy.
        if(strategy.getActions() != null) {
            getSwipeListener(context).setEndStrategy(strategy);
        }
    }

    void setStartStrategy(SwipeStrategy strategy, Context context) {
        if(strategy.getActions() != null) {
            getSwipeListener(context).setStartStrategy(strategy);
        }
    }

    /**
     * Sets up the Swipe Actions
     * @param recyclerView
     * @param startStrategy
     * @param endStrategy
     */
    public void setup(RecyclerView recyclerView, SwipeStrategy startStrategy, SwipeStrategy endStrategy) {
        if (startStrategy != null) {
            setStartStrategy(startStrategy, recyclerView.getContext());
        }
        if (endStrategy != null) {
            setEndStrategy(endStrategy, recyclerView.getContext());
        }
        // Runs after both strategies are stored so the touch listener wraps the listener that
        // holds them.
        addOnItemTouchListener(recyclerView);
    }

}
