/*
 * List view with the same scroll observation as the grid version: an internal scroll listener
 * feeds scroll states to an AbsListViewScrollObserverDelegate and forwards them to the caller's
 * listener, and layout and scroll-offset changes go to the delegate. It adds two behaviors. D-pad
 * up and down presses trigger a fresh child layout. When a child's height changes, the delegate is
 * told to update its tracked view, and the next scroll-offset change skips the delegate; the flag
 * mIgnoreNextScroll links the child listeners to onScrollChanged.
 */
package amazon.fluid.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * {@link ListView} that is observable by {@link ScrollChangeListener}.
 */
public class ObservableListView extends ListView implements ObservableAbsListView {

    public static final int UNKNOWN_DISTANCE = -1;

    public ObservableListView(Context context) {
        this(context, null);
    }

    public ObservableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnScrollListener(mStateChangeScrollListener);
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
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The base handling runs first and its result is returned unchanged. The relayout happens
        // for ACTION_DOWN and ACTION_MULTIPLE, but not for the key release.
        boolean answer = super.onKeyDown(keyCode, event);
        // lay out the children again on D-pad up/down presses
        if ((event.getAction() != KeyEvent.ACTION_UP) && ((keyCode == KeyEvent.KEYCODE_DPAD_UP)
                || (keyCode == KeyEvent.KEYCODE_DPAD_DOWN))) {
            layoutChildren();
        }
        return answer;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        mDelegate.onLayout(changed, left, top, right, bottom);

        // A size change of a child item makes the next scroll event be ignored
        // and updates the tracked view.

        // Only add once per child view on layout.
        if (!mSetSizeChangeListeners) {
            // Listeners are attached only to the children present at the first layout. The flag is
            // set even when there are none, so no later layout attaches any.
            for (int i = 0; i < getChildCount(); i++) {

                getChildAt(i).addOnLayoutChangeListener(new OnLayoutChangeListener() {

                    @Override
                    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                            int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        // Compares how far the top and bottom edges moved. Top 0 to 0 with bottom
                        // 100 to 150 differ, so the height changed; top 0 to 20 with bottom 100 to
                        // 120 match, a plain move that is ignored.
                        if ((top - oldTop) != (bottom - oldBottom)) {
                            mIgnoreNextScroll = true;
                            mDelegate.updateTrackingView();
                        }
                    }
                });
            }

            mSetSizeChangeListeners = true;
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        // The base class always sees the change; only the delegate is skipped, and only once per
        // flag set, because the flag is cleared here.
        if (!mIgnoreNextScroll) {
            mDelegate.onScrollChanged(l, t, oldl, oldt);
        } else {
            mIgnoreNextScroll = false;
        }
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
        // Keeps the caller's listener aside, so the internal listener registered in the
        // constructor stays in place.
        mUserSetScrollListener = l;
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        ObservableAbsListViewHelper.fixSetPaddingCall(this, top);
        super.setPadding(left, top, right, bottom);
    }

    private boolean mSetSizeChangeListeners;

    // Monitors scroll change events.  This reports the scroll state to the delegate,
    // and forwards the scroll events to whoever set their listener via #setOnScrollListener.
    private final OnScrollListener mStateChangeScrollListener = new OnScrollListener() {

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                int totalItemCount) {
            if (mUserSetScrollListener != null) {
                mUserSetScrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
                        totalItemCount);
            }
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            mDelegate.reportScrollState(scrollState);
            if (mUserSetScrollListener != null) {
                mUserSetScrollListener.onScrollStateChanged(view, scrollState);
            }
        }
    };

    private final AbsListViewScrollObserverDelegate mDelegate =
        new AbsListViewScrollObserverDelegate(this);
    private OnScrollListener mUserSetScrollListener;
    private boolean mIgnoreNextScroll;
}
