/*
 * Grid view that reports scrolling to ScrollChangeListener and ScrollStateChangeListener objects
 * through an AbsListViewScrollObserverDelegate. Layout and scroll-offset changes go to the
 * delegate after the base class has handled them, and scroll-state changes reach it from an
 * internal scroll listener. That internal listener is the only one registered with the base class;
 * a listener set by callers is kept aside and called from it.
 */
package amazon.fluid.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.GridView;

/**
 * {@link GridView} that is observable by {@link ScrollChangeListener}.
 */
public class ObservableGridView extends GridView implements ObservableAbsListView {

    public ObservableGridView(Context context) {
        this(context, null);
    }

    public ObservableGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Field initializers have already run once super returns, so the internal listener exists
        // here. Calling super bypasses the override below, which would only store it as the
        // caller's listener.
        super.setOnScrollListener(mScrollAndStateListener);
    }

    @Override
    public void addScrollChangeListener(ScrollChangeListener listener) {
        mDelegate.addScrollChangeListener(listener);
    }

    @Override
    public void addScrollStateChangeListener(ScrollStateChangeListener listener) {
        mDelegate.addScrollStateChangeListener(listener);
    }

    @Override
    public int getDistanceFromTop() {
        return mDelegate.getDistanceFromTop();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        mDelegate.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        mDelegate.onScrollChanged(l, t, oldl, oldt);
    }

    @Override
    public void removeScrollChangeListener(ScrollChangeListener listener) {
        mDelegate.removeScrollChangeListener(listener);
    }

    @Override
    public void removeScrollStateChangeListener(ScrollStateChangeListener listener) {
        mDelegate.removeScrollStateChangeListener(listener);
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // Stores the caller's listener instead of replacing the internal one; passing null simply
        // stops the forwarding.
        mUserScrollListener = l;
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        // The helper receives the new top padding before it is applied, while the view still holds
        // the old padding.
        ObservableAbsListViewHelper.fixSetPaddingCall(this, top);
        super.setPadding(left, top, right, bottom);
    }

    // Monitors scroll change events.  This reports the scroll state to the delegate,
    // and forwards the scroll events to whoever set their listener via #setOnScrollListener.
    private final OnScrollListener mScrollAndStateListener = new OnScrollListener() {
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                int totalItemCount) {
            if (mUserScrollListener != null) {
                mUserScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // The delegate learns the new state before the caller's listener does. onScroll above
            // goes only to the caller, since the delegate gets offsets through onScrollChanged.
            mDelegate.reportScrollState(scrollState);
            if (mUserScrollListener != null) {
                mUserScrollListener.onScrollStateChanged(view, scrollState);
            }
        }
    };

    private final AbsListViewScrollObserverDelegate mDelegate =
        new AbsListViewScrollObserverDelegate(this);
    private OnScrollListener mUserScrollListener;
}
