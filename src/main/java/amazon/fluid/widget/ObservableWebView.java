/*
 * A WebView that reports scroll position and scroll state to listeners through a
 * WebViewScrollObserverDelegate. It hands its own padding to its parent so content can scroll
 * under that padding. Scroll callbacks reach the delegate only through a gate built from
 * mIgnoreNextScroll, the parent's cached top padding and mMaxHideDistance. After ACTION_UP, a
 * ScrollEndNotifier waits for scrolling to go quiet and then sends state 0.
 */
package amazon.fluid.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebView;

public class ObservableWebView extends WebView implements ObservableAbsListView {
    /**
     * Serves both as the polling delay of ScrollEndNotifier and as the quiet period, in ms, that
     * must follow the last scroll before scrolling counts as ended.
     */
    private static final int SCROLL_STATE_RUNNABLE_TIME = 10;

    /**
     * The padding requested for this view, reported by the getPadding* overrides but applied only
     * to the parent.
     */
    private final Rect mPadding = new Rect();

    private View mHidingView;
    private float mLastY;
    private long mLastScrollTime = -1;
    private int mMaxHideDistance;
    /**
     * While true, the next onScrollChanged with non-negative scrollY is forwarded to the delegate.
     * onLayout, onOverScrolled and ignoreNextScroll set it; a global layout clears it when the
     * parent's top padding has changed.
     */
    private boolean mIgnoreNextScroll;
    private int mPrevPaddingTop;
    private int mPaddingTop;
    private final ScrollEndNotifier mScrollEndNotifier = new ScrollEndNotifier();

    private final ViewTreeObserver.OnGlobalLayoutListener mGlobalLayoutListener =
            new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    final View parent = (View) getParent();
                    if (parent != null) {
                        // Once the flag is cleared, only the mMaxHideDistance test can let scrolls
                        // through until the next layout or overscroll.
                        if (mPaddingTop != parent.getPaddingTop()) {
                            mIgnoreNextScroll = false;
                        }
                        mPaddingTop = parent.getPaddingTop();
                    }
                }
            };

    private final WebViewScrollObserverDelegate mDelegate = new WebViewScrollObserverDelegate(this);

    public ObservableWebView(Context context) {
        this(context, null);
    }

    public ObservableWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ObservableWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Clipping to padding is turned off so the WebView's content can draw into the parent's padded
     * area. This does nothing while there is no parent, which is why onAttachedToWindow calls it
     * again.
     */
    private void fixParentPadding() {
        final ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.setClipToPadding(false);
            parent.setPadding(mPadding.left, mPadding.top, mPadding.right, mPadding.bottom);
        }
    }

    @Override
    public void addScrollChangeListener(ScrollChangeListener scrollChangeListener) {
        mDelegate.addScrollChangeListener(scrollChangeListener);
    }

    @Override
    public void addScrollStateChangeListener(ScrollStateChangeListener scrollStateChangeListener) {
        mDelegate.addScrollStateChangeListener(scrollStateChangeListener);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        final int action = ev.getAction();
        switch (action) {
            // Each finger lift replaces any pending end-of-scroll check with a new one, so only
            // one notifier chain runs at a time.
            case MotionEvent.ACTION_UP:
                removeCallbacks(mScrollEndNotifier);
                postDelayed(mScrollEndNotifier, SCROLL_STATE_RUNNABLE_TIME);
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public int getDistanceFromTop() {
        return mDelegate.getDistanceFromTop();
    }

    @Override
    public int getPaddingBottom() {
        return mPadding.bottom;
    }

    @Override
    public int getPaddingLeft() {
        return mPadding.left;
    }

    @Override
    public int getPaddingRight() {
        return mPadding.right;
    }

    @Override
    public int getPaddingTop() {
        return mPadding.top;
    }

    void ignoreNextScroll() {
        mIgnoreNextScroll = true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnGlobalLayoutListener(mGlobalLayoutListener);
        fixParentPadding();
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeGlobalOnLayoutListener(mGlobalLayoutListener);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        ignoreNextScroll(); // the padding may have changed, so we need to ignore this
        mPrevPaddingTop = ((View) getParent()).getPaddingTop();
        mDelegate.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        // At the top, while the parent's top padding is below mMaxHideDistance, this scrolls by
        // one pixel and moves the hiding view down two pixels per call. setHidingView must have
        // been called before this runs.
        if (scrollY == 0 && ((View)getParent()).getPaddingTop() < mMaxHideDistance) {
            scrollBy(0, 1);
            mHidingView.setTranslationY(mHidingView.getTranslationY() + 2);
        }
        ignoreNextScroll();
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // A scroll is forwarded when the flag is set and scrollY is not negative, or whenever the
        // cached top padding is below mMaxHideDistance. With padding 40 and a distance of 100,
        // every scroll passes. Forwarding sets the flag again, so later scrolls keep passing.
        if ((mIgnoreNextScroll && getScrollY() >= 0) || mPaddingTop < mMaxHideDistance) {
            mIgnoreNextScroll = true;
            mDelegate.onScrollChanged(l, t, oldl, oldt);
        }
        // Recorded for every scroll, forwarded or not, so the quiet time is measured from the last
        // real movement.
        mLastScrollTime = System.currentTimeMillis();
    }

    @Override
    public void removeScrollChangeListener(ScrollChangeListener scrollChangeListener) {
        mDelegate.removeScrollChangeListener(scrollChangeListener);
    }

    @Override
    public void removeScrollStateChangeListener(ScrollStateChangeListener scrollStateChangeListener) {
        mDelegate.removeScrollStateChangeListener(scrollStateChangeListener);
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
        // The delegate is told the new y directly, whatever the gate in onScrollChanged decides.
        mDelegate.updateCurrentScroll(y);
    }

    void setHidingView(View hidingView) {
        mHidingView = hidingView;
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        super.setPadding(0, 0, 0, 0);
        mPadding.set(left, top, right, bottom);
        fixParentPadding();
    }

    void updateMaxHideDistance(int maxHideDistance) {
        mMaxHideDistance = maxHideDistance;
    }

    private class ScrollEndNotifier implements Runnable {
        @Override
        public void run() {
            final long currentTimeMillis = System.currentTimeMillis();
            // Example: with the last scroll at 1000 ms and a run at 1015 ms, 15 > 10, so listeners
            // get state 0 and the timestamp resets to -1. When the value is -1 or the gap is 10 ms
            // or less, it reposts itself and checks again.
            if (mLastScrollTime != -1 && currentTimeMillis - mLastScrollTime > SCROLL_STATE_RUNNABLE_TIME) {
                mDelegate.notifyScrollStateListeners(0);
                mLastScrollTime = -1;
            } else {
                postDelayed(this, SCROLL_STATE_RUNNABLE_TIME);
            }
        }
    }
}
