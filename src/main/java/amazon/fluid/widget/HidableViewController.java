package amazon.fluid.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * A mechanism to translate a view (called
 * {@link #setHidableView(View) hideableView}) based on a list item scrolling using a
 * {@link ScrollingViewController}.
 *
 * @param <CONTAINER> List view that will be specified using
 * {@link #setScrollingContainer(ViewGroup)}.
 */
public abstract class HidableViewController<CONTAINER extends ViewGroup> {

    protected static final String TAG = HidableViewController.class.getName();
    private static final String LOG_TAG = HidableViewController.class.getName();

    private static final boolean DEBUG = false;

    /**
     * Constant used to indicate the hidable view can be hidden entirely (you can set the maximum
     * hide distance back to no limit by calling {@link #setMaxHideDistance(int)} with this
     * value).
     */
    public static final int NO_MAX_HIDE_DISTANCE = -1;

    /**
     * The minimum number of pixels that must show of the hidable view before it,
     * on being released from a drag, animates to the <b>open</b> or <b>closed</b> position.
     */
    private static final int CLOSED_THRESHOLD_PX = 5;

    // --- Members ---

    private final List<ScrollByListener> mScrollByListeners = new ArrayList<ScrollByListener>();

    /**
     * The view to hide and reveal as the list scrolls.
     */
    protected View mHidableView;

    /**
     * Indicates whether the view should immediately show and hide or animate when changes happen.
     */
    protected boolean mSnapToPlace = true;

    /**
     * Custom scrolling list for which scrolling callbacks are passed to this controller so that
     * it may adjust the position of {@link #mHidableView}.
     */
    protected CONTAINER mScrollingView;

    /**
     * If we {@link #setScrollingContainer(ViewGroup)}, there might be some
     * modifications you want to do the the padding and the hidable view doesn't show up, or slips
     * faster than the scrolling list's scrollY does. Use this value to put it back.
     */
    private int mScrollingContainerAdjustment;

    /**
     * Caches the height of the hidable view so we know when it changes and then need to send
     * another event out.
     */
    private int mHidableViewHeight;

    /**
     * Animator for animating the hidable view vertically to the open (0) or minimum (-maxHide)
     * y-positions at the end of a drag.
     */
    private ViewPropertyAnimator mAnimator;

    /**
     * The maximum amount to push the hidable view up out of view.
     * If {@link #NO_MAX_HIDE_DISTANCE}, then the hidable view's height is used.
     */
    private int mMaxHideDistance = NO_MAX_HIDE_DISTANCE;

    /**
     * The view that can be used to set the maximum hide distance, if you want to set the
     * mMaxHideDistance but that view isn't ready yet but you want to update the max hide distance
     * when it is, you can use this view to wait until it is ready.
     */
    private View mMaxHideView;

    /**
     * Attached to the hidable view so that when its layout changes we can set the padding and
     * the new max hide distance accordingly, and show the hidable view again after an
     * orientation change.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mGlobalLayoutListener =
            new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Runs on every layout pass of the hidable view, so padding and max hide
                    // distance follow any change in its size.
                    updatePaddingAndMaxHide(false);
                    // Show the hidable view again once the orientation has changed.
                    if (mGlobalLayoutListenerContext != null) {
                        final Context context = mGlobalLayoutListenerContext.get();
                        if (context != null) {
                            final int globalLayoutListenerOrientation =
                                    context.getResources().getConfiguration().orientation;
                            // The orientation starts at -1, which matches no Configuration
                            // orientation. So the first layout that finds a live context always
                            // records the orientation and shows the view. After that, the view is
                            // shown again only when the orientation changes.
                            if (mGlobalLayoutListenerOrientation != globalLayoutListenerOrientation) {
                                mGlobalLayoutListenerOrientation = globalLayoutListenerOrientation;
                                showHidableView();
                            }
                        }
                    }
                }
            };

    /**
     * Saving an weak reference to the global layout listener's context to ensure no memory leaks.
     * Also using this the get the orientation delta on global layout changes.
     */
    private WeakReference<Context> mGlobalLayoutListenerContext;

    /**
     * Used to indicate if global layout occurs after (or during) an orientation change.
     */
    private int mGlobalLayoutListenerOrientation = -1;

    /**
     * Returns the orientation name.
     * @param orientation orientation number out of {@link android.content.res.Configuration}
     * @return the name of the orientation for the orientation number.
     */
    private static String getOrientation(int orientation) {
        final String orientationName;

        switch (orientation) {
            case Configuration.ORIENTATION_UNDEFINED:
                orientationName = "UNDEFINED";
                break;

            case Configuration.ORIENTATION_PORTRAIT:
                orientationName = "PORTRAIT";
                break;

            case Configuration.ORIENTATION_LANDSCAPE:
                orientationName = "LANDSCAPE";
                break;

            default:
                orientationName = "<unknown>";
                break;
        }

        return orientationName;
    }

    /**
     * Sets the max hide distance.
     * @param height the height to set as the max hide distance.
     */
    private void internalSetMaxHideDistance(final int height) {
        mMaxHideDistance = height;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    static void removeGlobalLayoutListener(final View v, final ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener) {
        if (v != null) {
            final ViewTreeObserver viewTreeObserver = v.getViewTreeObserver();
            // Calling remove on an observer that is no longer alive throws IllegalStateException,
            // so that case is skipped. Before JELLY_BEAN, only the older method name exists.
            if (viewTreeObserver.isAlive()) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    viewTreeObserver.removeGlobalOnLayoutListener(onGlobalLayoutListener);
                } else {
                    viewTreeObserver.removeOnGlobalLayoutListener(onGlobalLayoutListener);
                }
            }
        }
    }

    /**
     * Update this controller's padding and it's maximum hide distance.
     * The maximum hide distance is only updated if a max hide view is set.
     *
     * @param forceUpdate set to <code>true</code> to force changing the padding, even if the hidable view's
     * height is the same as the previous call.  This is particularly useful if the hidable view is
     * a header for the scrolling view and the header's height hasn't changed but the header in
     * scrolling view at the top (and you're already scrolled at the very top) has moved
     * relative to the header view thus changed the relative position of the scrolling view's
     * content.
     */
    private void updatePaddingAndMaxHide(final boolean forceUpdate) {
        // The cached height changes only through this method. When it changes, or when forceUpdate
        // is set, onHidableViewHeightChanged recomputes the padding. With no hidable view, the
        // cache resets to 0, so the next view is compared against 0.
        final int mHidableViewHeightOld;

        if (mHidableView != null) {
            if (mHidableView.getHeight() != mHidableViewHeight || forceUpdate) {
                mHidableViewHeightOld = mHidableViewHeight;
                mHidableViewHeight = mHidableView.getHeight();

                onHidableViewHeightChanged(mHidableViewHeightOld, mHidableViewHeight);
            }
        } else {
            mHidableViewHeight = 0;
        }

        if (mMaxHideView != null) {
            // If mMaxHideView == mHidableView, when the maxHideView heights changes, the hidable
            // view's height probably also changed so there's no harm in getting the latest height.
            if (mMaxHideView.getHeight() != mMaxHideDistance) {
                internalSetMaxHideDistance(mMaxHideView.getHeight());
            }
        }
    }

    /**
     * Add a listener to get callbacks when {@link #onScrollBy(int)} occurs.
     * Listener is guaranteed to be in the set only once.
     * @param listener the {@link ScrollByListener} to add to our set of listeners.
     * @return true if this listener was not already in the set.
     */
    public boolean addScrollByListener(final ScrollByListener listener) {
        final boolean result;

        // Listeners are kept in insertion order and notified in that order. Adding a duplicate
        // returns false and leaves the list unchanged.
        if (!mScrollByListeners.contains(listener)) {
            result = mScrollByListeners.add(listener);
        } else {
            result = false;
        }

        return result;
    }

    /**
     * No-op implementation; inheritors can override this method to adjust the scroll
     * position of the scrolling container.
     */
    public void adjustScrollPosition() {}

    /**
     * Cancels animations if an animator is active.
     */
    public void cancelAnimators() {
        // Only the last animator started by finishScroll is kept, so only that one can be
        // cancelled.
        if (mAnimator != null) {
            mAnimator.cancel();
        }
    }

    /**
     * A callback method to allow inheriting classes to implement their own method of determining
     * how to "settle" the hidable view.
     */
    protected void finishScroll() {
        if (mHidableView != null) {
            // At some threshold, when the scrolling list has moved the hidableView so that only a
            // few pixels are shown, we should settle on closed.  On the flip, we should settle
            // open before then.
            if (getHideDistance() - (int)Math.abs(mHidableView.getTranslationY()) >
                    CLOSED_THRESHOLD_PX) {
                mAnimator = mHidableView.animate().translationY(0);
                mAnimator.start();
            } else {
                mAnimator = mHidableView.animate().translationY(-1 * getHideDistance());
                mAnimator.start();
            }
        }
    }

    /**
     * @return reference to the hidable view.
     */
    public View getHidableView() {
        return mHidableView;
    }

    /**
     * Get the height of the hidable view that is not hidden.
     * @return the height of the hidable view.
     */
    public int getHidableViewVisibleHeight() {
        // The translation is never positive, so the visible part is the height minus the hidden
        // part. For example, 120 + (-40) = 80.
        return mHidableView == null ? 0 : mHidableView.getHeight() + (int)mHidableView.getTranslationY();
    }

    /**
     * @return the distance that the {@link #mHidableView} should be moved up when
     * it is hidden.
     */
    int getHideDistance() {
        final int distance;

        // With no maximum set, the cached height from the last update is used, not the live
        // height.
        if (mMaxHideDistance == NO_MAX_HIDE_DISTANCE) {
            distance = mHidableViewHeight;
        } else {
            distance = mMaxHideDistance;
        }

        return distance;
    }

    /**
     * @return the maximum hide distance, or {@link #NO_MAX_HIDE_DISTANCE} if none is set.
     */
    public int getMaxHideDistance() {
        return mMaxHideDistance;
    }

    /**
     * @return reference to the scrolling container.
     */
    public CONTAINER getScrollingContainer() {
        return mScrollingView;
    }

    /**
     * @return the extra adjustment needed to supplement the scrolling container padding.
     */
    public int getScrollingContainerAdjustment() {
        return mScrollingContainerAdjustment;
    }

    /**
     * Change the {@link #mHidableView hidableView} translationY to match
     * the hide distance.
     */
    public void hideHidableView() {
        if (mHidableView != null) {
            // Jumps straight to the hidden position without animating.
            mHidableView.setTranslationY(-1 * getHideDistance());
        }
    }

    /**
     * Callback for when the hidable view changes height.
     * @param oldHeight height before the change.
     * @param height height after the change.
     */
    protected void onHidableViewHeightChanged(int oldHeight, int height) {
        // The top padding is the adjustment plus the header height, for example 8 + 120 = 128, so
        // the list content starts below the header.
        setScrollingViewPaddingTop(mScrollingContainerAdjustment + height);
    }

    /**
     * Called as the {@link #mScrollingView} scrolls. This method triggers shrinking or growing of
     * the {@link #mHidableView} view due to the scrolling.
     *
     * @param dy number of pixels scrolled.
     */
    public void onScrollBy(final int dy) {
        if (mHidableView != null && mScrollingView != null) {
            // A positive dy moves the view up. The result is clamped to the range from
            // -hideDistance to 0. Example with a hide distance of 100: a translation of -30 and dy
            // 50 gives -80, and dy 200 gives -100.
            final float shouldTranslation = mHidableView.getTranslationY() - dy;
            // Clamp!
            final float translationY = Math.max(-1 * getHideDistance(), Math.min(shouldTranslation, 0));
            mHidableView.setTranslationY(translationY);

            //notify listeners of the scroll by
            for (ScrollByListener scrollByListener : mScrollByListeners) {
                scrollByListener.onScrollBy(dy);
            }
        }
    }

    /**
     * A callback method that allows inheriting classes to do any cleanup work previously done in
     * {@link #onSetScrollingContainer()}.
     *
     * @param oldScrollingView the previously set scrolling container.
     */
    protected abstract void onScrollingContainerRemoved(CONTAINER oldScrollingView);

    /**
     * A callback method that allows inheriting classes to add custom functionality that sets up
     * the scrolling container that differs between different scrolling container types (e.g.
     * a scrolling list view vs RecyclerView).
     */
    protected abstract void onSetScrollingContainer();

    /**
     * Removes listener from set, if listener was present.
     * @param listener
     * @return true if listener was in set.
     */
    public boolean removeScrollByListener(final ScrollByListener listener) {
        return mScrollByListeners.remove(listener);
    }

    /**
     * Registers hidable view, replacing the previously registered view, if any.
     *
     * @param hidableView the {@link View} that will be moved up as the list scrolls.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void setHidableView(View hidableView) {
        if (mHidableView != hidableView) {
            // The listener is detached from the old view first, so that view's later layouts no
            // longer change padding or max hide.
            if (mHidableView != null) {
                ViewTreeObserver viewTreeObserver = mHidableView.getViewTreeObserver();
                if (viewTreeObserver.isAlive()) {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                        viewTreeObserver.removeGlobalOnLayoutListener(mGlobalLayoutListener);
                    } else {
                        viewTreeObserver.removeOnGlobalLayoutListener(mGlobalLayoutListener);
                    }
                }
            }

            mHidableView = hidableView;
            // The update is forced so the padding follows the new view even when its height equals
            // the cached height.
            updatePaddingAndMaxHide(true);

            if (mHidableView != null) {
                mHidableView.getViewTreeObserver().addOnGlobalLayoutListener(mGlobalLayoutListener);
                // Only a weak reference to the context is kept, so the controller does not hold on
                // to it.
                mGlobalLayoutListenerContext = new WeakReference<Context>(mHidableView.getContext());
            }
        }
    }

    /**
     * When the list view scrolls, it will translate the header up by up to this many pixels. If
     * you want to hide the used space entirely in those cases, set this value to
     * {@link #NO_MAX_HIDE_DISTANCE} instead.
     *
     * @param distance is the maximum number of pixels the header is allowed to scroll.
     */
    public void setMaxHideDistance(int distance) {
        // Dropping the view stops later layout passes from overwriting the explicit distance.
        mMaxHideView = null;
        internalSetMaxHideDistance(distance);
    }

    /**
     * When the list view scrolls, it will translate the header up by up to the height of the
     * given view. Passing <code>null</code> resets the distance to {@link #NO_MAX_HIDE_DISTANCE}.
     *
     * @param maxHideView the {@link View} that determines the max hide distance.
     */
    public void setMaxHideDistance(View maxHideView) {
        mMaxHideView = maxHideView;
        if (mMaxHideView == null) {
            internalSetMaxHideDistance(NO_MAX_HIDE_DISTANCE);
        } else if (mMaxHideView.getHeight() != 0) {
            internalSetMaxHideDistance(mMaxHideView.getHeight());
        }
    }

    /**
     * Registers a {@link View} as a scrollable item that will affect the position of the
     * {@link #mHidableView}. Inheritors can call this method to set this value if they have a
     * different scrolling container that is a descendent of a {@link ViewGroup}.
     *
     * @param scrollingContainer is where the {@link ScrollingViewController} is expected to
     * receive scroll callbacks.
     */
    public void setScrollingContainer(CONTAINER scrollingContainer) {
        if (scrollingContainer != mScrollingView) {
            if (mScrollingView != null) {
                // The subclass releases the old container before the field is replaced. Passing
                // null only does this cleanup.
                onScrollingContainerRemoved(mScrollingView);
            }

            mScrollingView = scrollingContainer;

            if (mScrollingView != null) {
                // With clipping to padding turned off, items stay drawn inside the top padding
                // area behind the header while they scroll.
                mScrollingView.setClipToPadding(false);
                // The padding is applied before onSetScrollingContainer, so the subclass sees a
                // container that is already padded.
                updatePaddingAndMaxHide(true);
                onSetScrollingContainer();
            }
        }
    }

    /**
     * Pads the difference between the padding necessary to put the list items into view until
     * they reach the hidable view. Otherwise, the list items will stop "too early" before
     * getting to the pushed-down hidable view. If you make mods to the scrolling container's
     * padding, you will need to set this value to remain consistent.
     *
     * @param adjustment is the number of pixels you want to pad under the hidableView's height.
     */
    public void setScrollingContainerAdjustment(int adjustment) {
        mScrollingContainerAdjustment = adjustment;
        if (mHidableView != null) {
            // The update is forced because the header height may be unchanged while the adjustment
            // has changed.
            updatePaddingAndMaxHide(true);
        }
    }

    /**
     * Calling this will translate the top padding of {@link #mScrollingView}.
     * @param height the value used for {@link ViewGroup#setPadding(int, int, int, int)}'s top
     * parameter in the case that the scrolling container's
     * {@link ViewGroup#getPaddingTop()} value isn't equal to this value.
     */
    protected void setScrollingViewPaddingTop(int height) {
        // setPadding is skipped when the top padding already matches, so no layout request is
        // made.
        if (mScrollingView != null && mScrollingView.getPaddingTop() != height) {
            mScrollingView.setPadding(mScrollingView.getPaddingLeft(), height, mScrollingView.getPaddingRight(), mScrollingView.getPaddingBottom());
        }
    }

    /**
     * Indicates whether the view should immediately show and hide or animate when changes happen.
     * @param snapToPlace set to <code>true</code> to un-animate any hide, show or scroll actions.
     */
    public void setSnapToPlace(final boolean snapToPlace) {
        mSnapToPlace = snapToPlace;
    }

    /**
     * Move the hidable view to be shown.
     */
    public void showHidableView() {
        if (mHidableView != null) {
            mHidableView.setTranslationY(0);
        }
    }
}
