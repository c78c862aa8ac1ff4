/*
 * Adapts the generic SwipeListener for swipe-for-action rows. The minimum fling velocity, the
 * swipe threshold multiplier and a cap on animation length are read from resources, and any
 * SwipeActionDelegate that the base class chooses is swapped for an AlexaSwipeActionDelegate. A
 * swipe counts as valid only once a HorizontalSwipeLayout is found, either as the current view or
 * by walking down first children, and the found layout then becomes the listener's view. An
 * optional progress listener gets the horizontal offset during movement and on finger up.
 */
package amazon.fluid.widget;

import amazon.fluid.alexa.R;

import android.content.Context;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public class AlexaSwipeListener extends SwipeListener {

    private float mMinSwipeThresholdMultiplier;
    private int mSwipeForActionAnimationMaxDuration;
    private AlexaSwipeProgressListener mSwipeProgressListener;

    public AlexaSwipeListener(Context context) {
        super(context);

        // This replaces the value the base constructor set, so this resource value wins unless
        // setMinFlingVelocity is called later.
        this.mMinFlingVelocity = context.getResources().getInteger(R.integer.f_swipe_for_action_min_fling_velocity);

        TypedValue tv = new TypedValue();
        // The multiplier is a float stored in a dimen resource, so it is read raw through
        // TypedValue, with references resolved, instead of as a scaled dimension.
        context.getResources().getValue(R.dimen.f_swipe_for_action_min_swipe_multiplier, tv, true);
        this.mMinSwipeThresholdMultiplier = tv.getFloat();

        this.mSwipeForActionAnimationMaxDuration = context.getResources().getInteger(R.integer.f_swipe_for_action_animation_max_duration);
    }

    @Override
    void doUp(View v, MotionEvent event) {
        super.doUp(v, event);

        if (mSwipeProgressListener != null && mContentView != null) {
            // dX is positive for a rightward drag, measured from the stored down position.
            float dX = event.getX() - getDownX();
            mSwipeProgressListener.onUp(mContentView, dX);
        }
    }

    /**
     * Searches depth-first down only the first child at each level. It returns null if that chain
     * ends without a HorizontalSwipeLayout.
     */
    View findHorizontalSwipeLayout(View v) {
        View horizontalSwipeParent = null;

        if (v == null) {
            return null;
        } else if (v instanceof HorizontalSwipeLayout) {
            horizontalSwipeParent = v;
        } else if (v instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) v;
            // only iterate the first child
            if (0 < vg.getChildCount()) {
                horizontalSwipeParent = findHorizontalSwipeLayout(vg.getChildAt(0));
            }
        }

        return horizontalSwipeParent;
    }

    @Override
    protected SwipeDelegate getSwipeDelegateForStrategy(SwipeStrategy strategy) {
        SwipeDelegate delegate = super.getSwipeDelegateForStrategy(strategy);

        // The base result is kept only for its type, and a new AlexaSwipeActionDelegate is built
        // on each call that finds a swipe action delegate.
        if (delegate instanceof SwipeActionDelegate) {
            // getting the delegate after it has been found or created to preserve the generic
            // behavior for other types of layouts
            delegate = new AlexaSwipeActionDelegate(this);
        }

        return delegate;
    }

    @Override
    SwipeState getSwipeState(float dX) {
        // Progress is reported every time a state is computed, before the base class picks the
        // state.
        if (mSwipeProgressListener != null && mContentView != null) {
            mSwipeProgressListener.onProgress(mContentView, dX);
        }

        return super.getSwipeState(dX);
    }

    @Override
    int getSwipeThreshold(View v) {

        // -1 marks the threshold as not yet computed, and the first result is cached. For example,
        // a width of 1080 and a multiplier of 0.3 give round(324.0) = 324. With a null view the
        // cached value is 0, and it stays 0 while the field is not -1.
        if (mSwipeThreshold == -1) {
            if (v != null) {
                mSwipeThreshold = Math.round(v.getWidth() * mMinSwipeThresholdMultiplier);
            } else {
                mSwipeThreshold = 0;
            }
        }

        return mSwipeThreshold;
    }

    /**
     * Besides testing, this rewrites the listener's view to the found HorizontalSwipeLayout, or to
     * null if none is found.
     */
    boolean hasSwipingView() {
        View horizontalSwipeParent = getView();

        if (!(horizontalSwipeParent instanceof HorizontalSwipeLayout)) {
            horizontalSwipeParent = findHorizontalSwipeLayout(horizontalSwipeParent);
            setView(horizontalSwipeParent);
        }

        return horizontalSwipeParent instanceof HorizontalSwipeLayout;
    }

    @Override
    SwipeVisualUpdater instantiateVisualUpdater(int animationDuration, View v) {
        return new SwipeVisualUpdater(animationDuration, v) {
            @Override
            protected int calculateDuration(float velocityToSet) {
                // Caps the base duration. If the base gives 400 and the cap is 250, 250 is used.
                return Math.min(mSwipeForActionAnimationMaxDuration, super.calculateDuration(velocityToSet));
            }
        };
    }

    @Override
    boolean isValidLeftToRight(float dX) {
        // hasSwipingView runs first and is evaluated on every call. A rightward drag needs a valid
        // LEFT strategy, or else the current delegate must still allow the swipe.
        boolean isSwipeValid = mCurrentDelegate != null ? mCurrentDelegate.isSwipeValidLeftToRight() : false;
        return (hasSwipingView() && ((dX > 0f && isStrategyValid(getStrategyForSwipe(SwipeState.LEFT))) || isSwipeValid));
    }

    @Override
    boolean isValidRightToLeft(float dX) {
        // This mirrors the left-to-right check: a leftward drag (dX < 0) is paired with the RIGHT
        // strategy.
        boolean isSwipeValid = mCurrentDelegate != null ? mCurrentDelegate.isSwipeValidRightToLeft() : false;
        return (hasSwipingView() && ((dX < 0f && isStrategyValid(getStrategyForSwipe(SwipeState.RIGHT))) || isSwipeValid));
    }

    public void setMinFlingVelocity(int velocity) {
        this.mMinFlingVelocity = velocity;
    }

    public void setMinSwipeThresholdMultiplier(float swipeThresholdMultiplier) {
        this.mMinSwipeThresholdMultiplier = swipeThresholdMultiplier;
    }

    public void setSwipeProgressListener(AlexaSwipeProgressListener listener) {
        this.mSwipeProgressListener = listener;
    }

    public interface AlexaSwipeProgressListener {
        void onProgress(View view, float dX);
        void onUp(View view, float dX);
    }

}
