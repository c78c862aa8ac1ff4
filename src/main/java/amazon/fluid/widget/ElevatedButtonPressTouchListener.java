package amazon.fluid.widget;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.support.annotation.AnimatorRes;
import android.support.annotation.VisibleForTesting;
import android.view.MotionEvent;
import android.view.View;

/**
 * A View.OnTouchListener implementation that animates a PanelImageButton when pressed using
 * an "elevate" animation, and performs the click when the touch is released.
 */
public class ElevatedButtonPressTouchListener implements View.OnTouchListener {
    /**
     * The minimum number of ACTION_MOVE events within the default touch slop range before
     * assuming that a user is long pressing a view.
     */
    private static final int MIN_NUM_MOVES = 2;
    /**
     * Maximum horizontal distance in pixels from the down position for a move event to still
     * count as a press rather than a scroll.
     */
    private static final float DEFAULT_TOUCH_SLOP = 30f;

    private final PanelImageButton mButton;
    private final int mPressDownAnimatorResId;
    private final int mPressUpAnimatorResId;
    private final AnimatorProvider mAnimatorProvider;

    private Animator mPressDownAnimator;
    private Animator mPressUpAnimator;

    private float mPressDownActionX;
    private int mNumMoveActions;
    private boolean mIsPressed;
    private boolean mIsMoving;

    /**
     * Animators are loaded with the button's own context.
     */
    ElevatedButtonPressTouchListener(final PanelImageButton button, final int pressDownAnimatorResId, final int pressUpAnimatorResId) {
        this(button, pressDownAnimatorResId, pressUpAnimatorResId, new AnimatorProvider(button.getContext()));
    }

    @VisibleForTesting
    ElevatedButtonPressTouchListener(final PanelImageButton button, final int pressDownAnimatorResId, final int pressUpAnimatorResId, final AnimatorProvider animatorProvider) {
        mButton = button;
        mPressDownAnimatorResId = pressDownAnimatorResId;
        mPressUpAnimatorResId = pressUpAnimatorResId;
        mAnimatorProvider = animatorProvider;
    }

    @Override
    public boolean onTouch(final View v, final MotionEvent event) {
        // Events are ignored and not consumed unless the view is clickable itself, or its parent
        // is clickable and it duplicates the parent's state.
        if (shouldRunPressAnimations(v)) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // Always store the incoming X value of an ACTION_DOWN event so we can check
                    // against the X values of any ACTION_MOVE events
                    mPressDownActionX = event.getX();
                    mNumMoveActions = 0;

                    // Always reset the value of mIsMoving to false when we encounter a down
                    // action
                    mIsMoving = false;

                    // Consume the down event so the rest of the gesture is delivered here
                    return true;
                case MotionEvent.ACTION_MOVE:
                    // If the X value of the move event is out of the touch slop range,
                    // this could be a scroll action.  In that case, set mIsMoving to true
                    // so the action up event doesn't run the press down animation
                    if (Math.abs(event.getX() - mPressDownActionX) >= DEFAULT_TOUCH_SLOP) {
                        mIsMoving = true;
                        break;
                    }

                    // If there are at least two move events within touch slop of the value of the
                    // mPressDownActionX variable, go ahead and run the press animation since the
                    // user might be performing a long press
                    mNumMoveActions++;
                    // Example: a down then two moves within 30 px starts the press-down animation
                    // before release. It is not restarted while pressed or while a press-up
                    // animation runs.
                    if (mNumMoveActions >= MIN_NUM_MOVES && !mIsPressed && !isAnimatorStarted(mPressUpAnimator)) {
                        runPressDownAnimator();
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    if (mIsPressed) {
                        schedulePressUpAnimator();
                    }
                    mIsMoving = false;
                    break;
                case MotionEvent.ACTION_UP:
                    // Run the press down animator if the button has not been pressed yet and
                    // the touch did not move out of the touch slop range.
                    if (!mIsPressed && !mIsMoving && !isAnimatorStarted(mPressUpAnimator)) {
                        runPressDownAnimator();
                    }

                    if (mIsPressed) {
                        schedulePressUpAnimator();
                    }

                    // Call into performClick after the schedulePressUpAnimator call
                    performClick();
                    break;
            }
        }

        // Do not consume any touch event other than ACTION_DOWN
        return false;
    }

    private static boolean isAnimatorStarted(final Animator animator) {
        return animator != null && animator.isStarted();
    }

    private void performClick() {
        // Assumes the button has a View parent; the parent's click handling takes precedence.
        final View parent = (View) mButton.getParent();
        if (parent.isClickable()) {
            parent.performClick();
        } else {
            // If the parent isn't clickable, click the PanelImageButton directly
            mButton.performClick();
        }
    }

    private void runPressDownAnimator() {
        // A running animator is never replaced. mIsPressed turns true when the animation starts,
        // not when it ends.
        if (!isAnimatorStarted(mPressDownAnimator)) {
            mPressDownAnimator = setUpPressDownAnimator();
            mPressDownAnimator.start();
            mIsPressed = true;
        }
    }

    private void runPressUpAnimator() {
        if (!isAnimatorStarted(mPressUpAnimator)) {
            mPressUpAnimator = setUpPressUpAnimator();
            mPressUpAnimator.start();
            // mIsPressed is cleared as soon as the press-up animation starts.
            mIsPressed = false;
        }
    }

    private void schedulePressUpAnimator() {
        // Each press loads a new press-down animator with an empty listener list, so a listener
        // already present means the press-up is queued for this press and nothing more is added.
        if (mPressDownAnimator == null || mPressDownAnimator.getListeners() == null || mPressDownAnimator.getListeners().isEmpty()) {
            // While the press-down animation is still running, the press-up waits until it ends or
            // is cancelled so the two never overlap.
            final boolean isInPressDown = isAnimatorStarted(mPressDownAnimator);
            if (isInPressDown) {
                mPressDownAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationCancel(Animator animation) {
                        runPressUpAnimator();
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        runPressUpAnimator();
                    }
                });
            } else {
                runPressUpAnimator();
            }
        }
    }

    @VisibleForTesting
    private Animator setUpButtonAnimator(@AnimatorRes final int animatorResId) {
        return mAnimatorProvider.loadAnimator(animatorResId, mButton);
    }

    private Animator setUpPressDownAnimator() {
        return setUpButtonAnimator(mPressDownAnimatorResId);
    }

    private Animator setUpPressUpAnimator() {
        return setUpButtonAnimator(mPressUpAnimatorResId);
    }

    private boolean shouldRunPressAnimations(final View v) {
        final View parent = (View) v.getParent();
        // The parent cast assumes v has a View parent.
        return (v.isClickable() || (parent.isClickable() && v.isDuplicateParentStateEnabled()));
    }

    static class AnimatorProvider {
        private final Context mContext;

        AnimatorProvider(final Context context) {
            mContext = context;
        }

        Animator loadAnimator(@AnimatorRes final int animatorResId, final Object target) {
            final Animator animator = AnimatorInflater.loadAnimator(mContext, animatorResId);
            // The animator is loaded fresh on every call and targets the given object.
            animator.setTarget(target);
            return animator;
        }
    }
}
