/*
 * Connects an ObservableWebView's scroll reports to the hidable-view logic of
 * HidableViewController. When a scrolling container is set, the controller registers itself as
 * that container's scroll and scroll-state listener, and it unregisters when the container is
 * removed. Each reported vertical delta first sets the web view's top padding to the hidable
 * view's currently visible height and then passes dy to onScrollBy. The hidable view and its
 * maximum hide distance are also pushed to the web view.
 */
package amazon.fluid.widget;

import android.view.View;

public class WebViewHidableViewController extends HidableViewController<ObservableWebView> implements ScrollChangeListener,
        ScrollStateChangeListener {
    
    private static final String LOG_TAG = WebViewHidableViewController.class.getName();    
    private static final boolean DEBUG = false;

    @Override
    public void onScrollChanged(int dx, int dy) {
        // Scroll reports that arrive before a hidable view is set are ignored.
        if (mHidableView == null)
            return;
        // Padding is set from the visible height before this scroll's dy is applied.
        setScrollingViewPaddingTop(getHidableViewVisibleHeight());
        onScrollBy(dy);
    }

    @Override
    public void onScrollStateChanged(int newState) {
    }

    @Override
    public void onScrollingContainerRemoved(ObservableWebView oldContainer) {
        if (mScrollingView != null) {
            mScrollingView.removeScrollChangeListener(this);
            mScrollingView.removeScrollStateChangeListener(this);
        }
    }

    @Override
    public void onSetScrollingContainer() {
        if (mScrollingView != null) {
            mScrollingView.addScrollChangeListener(this);
            mScrollingView.addScrollStateChangeListener(this);
        }
    }

    @Override
    public void setHidableView(View hidableView) {
        super.setHidableView(hidableView);
        if (hidableView != null) {
            // The web view learns of the hidable view only if a scrolling container is already
            // set.
            if (mScrollingView != null)
                mScrollingView.setHidingView(hidableView);
        }
    }

    @Override
    public void setMaxHideDistance(int maxDistance) {
        super.setMaxHideDistance(maxDistance);
        // mScrollingView is not null-checked, so a scrolling container must be set before this is
        // called.
        mScrollingView.updateMaxHideDistance(maxDistance);
    }

    @Override
    public void setMaxHideDistance(View hidableView) {
        super.setMaxHideDistance(hidableView);
        int height;
        // -1 means no explicit distance was set, so the hidable view's height is used instead,
        // measured with unspecified specs if it has not been measured yet; mHidableView must be
        // non-null on this path.
        if (getMaxHideDistance() != -1) {
            height = getMaxHideDistance();
        } else {
            if (mHidableView.getMeasuredHeight() == 0) {
                mHidableView.measure(
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            }
            height = mHidableView.getMeasuredHeight();
        }
        mScrollingView.updateMaxHideDistance(height);
    }
}
