/*
 * Tracks a WebView's vertical scroll and reports deltas to registered ScrollChangeListeners.
 * Callers feed it onLayout and onScrollChanged, and reports are skipped until onLayout has been
 * called once. Each delta adds the change in scrollY since the last report to the change in the
 * web view's top offset, so moving the view up counts as extra scroll. Listener lists ignore
 * duplicates, and state listeners hear only what notifyScrollStateListeners passes them.
 */
package amazon.fluid.widget;

import android.webkit.WebView;

import java.util.ArrayList;

class WebViewScrollObserverDelegate implements ObservableAbsListView {

    private final ArrayList<ScrollChangeListener> mCallbacks;
    private final ArrayList<ScrollStateChangeListener> mStateCallbacks;
    private final WebView mWebView;

    /**
     * scrollY at the last report, the baseline for the next delta.
     */
    private int mCurrScrollY;
    private boolean mHadFirstLayout;
    /**
     * The web view's top offset at the last delta computation or rebase.
     */
    private int mPrevPadding;

    WebViewScrollObserverDelegate(WebView webView) {
        mCallbacks = new ArrayList<ScrollChangeListener>();
        mStateCallbacks = new ArrayList<ScrollStateChangeListener>();
        mWebView = webView;
        mCurrScrollY = mWebView.getScrollY();
    }

    private void computeScrollChangeAndNotify() {
        int newPos = mWebView.getScrollY();
        // Example: the top moves from 100 to 60 while scrollY goes from 200 to 210, giving a
        // padding delta of 40 and a total delta of 10 + 40 = 50.
        int paddingDelta = mPrevPadding - mWebView.getTop();
        mPrevPadding = mWebView.getTop();
        int delta = newPos - mCurrScrollY + paddingDelta;
        notifyListeners(0, delta);
    }

    private void notifyListeners(int dx, int dy) {
        for (ScrollChangeListener listener : mCallbacks) {
            listener.onScrollChanged(dx, dy);
        }
        // The baseline is read after the listeners run, so any scroll they cause is not reported
        // again as a new delta.
        mCurrScrollY = mWebView.getScrollY();
    }

    @Override
    public void addScrollChangeListener(ScrollChangeListener l) {
        // Adding a listener that is already registered has no effect.
        if (!mCallbacks.contains(l)) {
            mCallbacks.add(l);
        }
    }

    @Override
    public void addScrollStateChangeListener(ScrollStateChangeListener l) {
        if (!mStateCallbacks.contains(l)) {
            mStateCallbacks.add(l);
        }
    }

    @Override
    public int getDistanceFromTop() {
        return mWebView.getTop();
    }

    public void notifyScrollStateListeners(int state) {
        for (ScrollStateChangeListener listener : mStateCallbacks) {
            listener.onScrollStateChanged(state);
        }
    }

    public void onLayout(boolean changed, int l, int t, int r, int b) {
        mHadFirstLayout = true;
    }
    
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The arguments are unused; the position is read from the web view itself.
        if (mHadFirstLayout) {
            computeScrollChangeAndNotify();
        }
    }

    @Override
    public void removeScrollChangeListener(ScrollChangeListener l) {
        if (mCallbacks.contains(l)) {
            mCallbacks.remove(l);
        }
    }

    @Override
    public void removeScrollStateChangeListener(ScrollStateChangeListener l) {
        if (mStateCallbacks.contains(l)) {
            mStateCallbacks.remove(l);
        }
    }

    /**
     * Rebases the scroll and padding baselines without notifying anyone, so the next delta is
     * measured from these values.
     */
    void updateCurrentScroll(int currentScroll) {
        mCurrScrollY = currentScroll;
        mPrevPadding = mWebView.getTop();
    }
}
