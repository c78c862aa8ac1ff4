package amazon.fluid.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.graphics.Rect;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

/**
 * Abstracts the details of animating the view from state 0 to state 1 as well as updating visuals until it
 * reaches state 1. This implementation handles the pre-API 18 and API 18+ cases differently.
 */
class SwipeVisualUpdater {
    /**
     * When true, the width of the revealed view is changed instead of clipping it, even on API 18 and above.
     */
    private static final boolean      FORCE_WIDTH_MANIPULATION = false;
    private static final String       LOG_TAG                  = SwipeVisualUpdater.class.getName();
    private static final float        VELOCITY_FACTOR          = 1000.0f;
    private static final boolean      DEBUG                    = false;
    private final int                 mDuration;
    private final View                mContentView;
    // View which is behind the contentView and is revealed when swiping towards the end.
    private View                      mEndView;
    // Animator for animating translation
    private ValueAnimator             mValueAnimator;
    private Animator.AnimatorListener mAnimatorListener;
    // Store the clipping rectangle in global windows co-ordinates so scroll views provide correct height/width
    private final Rect                mGlobalClipRect          = new Rect();
    // DEVELOPER NOTE: These temporary objects are only ever used recursively on a single thread and does
    // not in anyway nest. This also saves allocations of objects during every animation.
    private final Rect                mTempRect                = new Rect();
    private View                      mStartView;
    private float                     mVelocity;

    /**
     * Requires a content view; duration is the default and the longest animation length used by
     * calculateDuration.
     */
    protected SwipeVisualUpdater(int duration, View contentView) {
        if (contentView == null) {
            throw new IllegalArgumentException("Cannot have null content view");
        }
        mDuration = duration;
        mContentView = contentView;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void recursiveUpdateClipBounds(View view, boolean isStartView) {
        view.getGlobalVisibleRect(mTempRect);
        if (mTempRect.intersect(mGlobalClipRect)) {
            // Makes the intersection local to the view. It keeps only its width, which is the
            // number of revealed pixels of this view.
            mTempRect.offsetTo(0, 0);
            // Vertical clipping is dropped so the full height always shows, whatever the
            // intersection gave.
            mTempRect.bottom = view.getHeight();
            if (!isStartView) {
                // The end view is revealed from its right edge. For example, width 200 and
                // intersection width 50 give a clip from 150 to 200.
                mTempRect.offset(view.getWidth() - mTempRect.width(), 0);
            }
            view.setClipBounds(mTempRect);
            view.setVisibility(View.VISIBLE);
        } else {
            view.setClipBounds(null);
            view.setVisibility(View.INVISIBLE);
        }

        if (view instanceof ViewGroup) {
            ViewGroup vgroup = (ViewGroup) view;
            final int numViews = vgroup.getChildCount();
            for (int i = 0; i < numViews; ++i) {
                recursiveUpdateClipBounds(vgroup.getChildAt(i), isStartView);
            }
        }
    }

    /**
     * Update the clip bounds or width of the view according to position of the contentView.
     * 
     * @param view The view to be updated.
     * @param contentViewTranslationX The position of content view.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void updateClipBounds(View view, float contentViewTranslationX) {
        // Direction comes from which view is updated, so only the size counts. For example, -120.7
        // becomes 120.
        final int revealedPixels = (int) Math.abs(contentViewTranslationX);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && !FORCE_WIDTH_MANIPULATION) {
            // Recomputed on every call, because the next lines narrow it to the revealed strip.
            view.getGlobalVisibleRect(mGlobalClipRect);
            final boolean isStartView = view == mStartView;
            if (isStartView) {
                // The start view is revealed from its left edge. For example, left 0 and 120
                // revealed pixels give right 120.
                mGlobalClipRect.right = mGlobalClipRect.left + revealedPixels;
            } else {
                mGlobalClipRect.left = mGlobalClipRect.right - revealedPixels;
            }
            recursiveUpdateClipBounds(view, isStartView);
        } else {
            // Fallback that resizes instead of clipping. It needs layout params whose width the
            // parent honours.
            view.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.width = revealedPixels;
            view.requestLayout();
        }
    }

    /**
     * Animate to the desired position.
     * 
     * @param contentViewTranslationX Final content view translation.
     * @param targetState The final expected state.
     */
    void animateTranslateTo(final float contentViewTranslationX, final SwipeListener.SwipeState targetState) {
        // Cancelling notifies the listener already attached to the old animator. It also stops
        // that animator writing translations over the new one.
        if (mValueAnimator != null) {
            mValueAnimator.cancel();
        }

        // Starts from the current translation, so an interrupted swipe continues from where it
        // stopped.
        final float initialX = mContentView.getTranslationX();
        final float diffX = contentViewTranslationX - initialX;
        final int duration = calculateDuration(contentViewTranslationX);
        if (DEBUG) {
            Log.d(LOG_TAG, "animateTranslateTo(" + contentViewTranslationX + "): oldValueAnim: " + mValueAnimator
                    + ", state: " + targetState + ", velocity: " + mVelocity + ", duration: " + mDuration + ", initx: "
                    + initialX + ", listener: " + mAnimatorListener);
        }
        // Animates a 0..1 fraction rather than pixels. For example, initialX 40, target 200 and
        // fraction 0.5 give 120.
        mValueAnimator = ValueAnimator.ofFloat(0f, 1f).setDuration(duration);
        mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float percentage = (Float) animation.getAnimatedValue();
                final float translation = initialX + diffX * percentage;
                // The side is chosen by targetState, not by the sign of the translation.
                if (targetState == SwipeListener.SwipeState.LEFT) {
                    SwipeVisualUpdater.this.swipeStartView(translation);
                } else {
                    SwipeVisualUpdater.this.swipeEndView(translation);
                }
            }
        });
        if (mAnimatorListener != null) {
            mValueAnimator.addListener(mAnimatorListener);
        }
        mValueAnimator.start();
    }

    /**
     * Velocity is in pixels per second, and VELOCITY_FACTOR turns it into milliseconds. For
     * example, 300 px at 1500 px/s gives 200 ms, capped at mDuration. Zero or negative velocity
     * keeps mDuration. The distance is the target translation, not the distance remaining.
     */
    protected int calculateDuration(float contentViewTranslationX) {
        int duration = mDuration;
        if (mVelocity > 0) {
            duration = Math.min(mDuration, (int) (VELOCITY_FACTOR * Math.abs(contentViewTranslationX) / Math
                    .abs(mVelocity)));
        }
        // A target of 0, or truncation to 0, would give a zero-length animation, so the default is
        // used instead.
        if (duration <= 0) {
            duration = mDuration;
        }
        return duration;
    }

    /**
     * Reset the state of the visual updater.
     */
    public void reset() {
        if (mValueAnimator != null) {
            mValueAnimator.cancel();
        }
        mValueAnimator = null;
        mVelocity = 0;
        mAnimatorListener = null;
        mContentView.setTranslationX(0);
        if (mStartView != null) {
            mStartView.setVisibility(View.GONE);
        }
        if (mEndView != null) {
            mEndView.setVisibility(View.GONE);
        }
    }

    /**
     * Set the animator listener for this updater.
     * 
     * @param animatorListener The animator listener
     * @return This pointer for fluency.
     */
    public SwipeVisualUpdater setAnimatorListener(AnimatorListenerAdapter animatorListener) {
        // Attached only to animators started afterwards by animateTranslateTo.
        mAnimatorListener = animatorListener;
        return this;
    }

    void setEndView(View endView) {
        mEndView = endView;
    }

    void setStartView(View startView) {
        mStartView = startView;
    }

    /**
     * Kept until reset and read by every later animateTranslateTo.
     */
    public SwipeVisualUpdater setVelocity(float velocity) {
        mVelocity = velocity;
        return this;
    }

    /**
     * Only one side is ever visible: showing the end view hides the start view.
     */
    void swipeEndView(float contentTranslationX) {
        mContentView.setTranslationX(contentTranslationX);
        if (mEndView != null) {
            mEndView.setVisibility(View.VISIBLE);
            updateClipBounds(mEndView, contentTranslationX);
        }
        if (mStartView != null) {
            mStartView.setVisibility(View.GONE);
        }
    }

    void swipeStartView(final float contentTranslationX) {
        mContentView.setTranslationX(contentTranslationX);
        if (mStartView != null) {
            mStartView.setVisibility(View.VISIBLE);
            updateClipBounds(mStartView, contentTranslationX);
        }
        if (mEndView != null) {
            mEndView.setVisibility(View.GONE);
        }
    }

    /**
     * Translate the top content to a new X position and updates any visuals (visibility, clipping, etc) as necessary.
     * This method will cancel any ongoing animations.
     * 
     * @param contentViewTranslationX The value the top content view needs to be translated to.
     * @param targetState The state the swipe should be in.
     */
    void translateTo(float contentViewTranslationX, final SwipeListener.SwipeState targetState) {
        if (mValueAnimator != null) {
            mValueAnimator.cancel();
        }
        if (DEBUG) {
            Log.d(LOG_TAG, "translateTo(" + contentViewTranslationX + "):, state: " + targetState + ", velocity: "
                    + mVelocity + ", duration: " + mDuration);
        }
        if (targetState == SwipeListener.SwipeState.LEFT) {
            swipeStartView(contentViewTranslationX);
        } else {
            swipeEndView(contentViewTranslationX);
        }
    }
}
