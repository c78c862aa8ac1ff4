/*
 * Drives press feedback for a ShadowFrame from raw touch events. onTouch turns a down into the
 * press-down pair of animators and an up or cancel into the press-up pair. A pressed flag guards
 * both, so repeated downs or ups restart nothing. run inflates the shadow animator onto the frame
 * and, when the frame has a child, the child animator onto its first child, playing both together
 * in one AnimatorSet. Only one set is kept as running, and it is cancelled before a new one
 * starts, so a quick release does not fight a press-down still in progress.
 */
package amazon.fluid.widget;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.support.annotation.AnimatorRes;
import android.view.MotionEvent;
import android.view.View;

/**
 * Animates a {@link ShadowFrame} and its content while pressed: a press runs the shadow's and the
 * child's press-down animators, the release or cancel runs their press-up animators. The touch is
 * not consumed, so the frame still handles its click.
 */
class ShadowItemPressTouchListener implements View.OnTouchListener {

    private final ShadowFrame mFrame;
    private final int mShadowPressDownAnimator;
    private final int mShadowPressUpAnimator;
    private final int mChildPressDownAnimator;
    private final int mChildPressUpAnimator;

    /**
     * The set started last; it is cancelled before the next one starts, so two sets never animate
     * the frame at once.
     */
    private Animator mRunning;
    /**
     * Pairs each down with one up: a second ACTION_DOWN without a release, or an up with no press
     * before it, starts nothing.
     */
    private boolean mIsPressed;

    ShadowItemPressTouchListener(ShadowFrame frame, @AnimatorRes int shadowPressDownAnimator,
            @AnimatorRes int shadowPressUpAnimator, @AnimatorRes int childPressDownAnimator,
            @AnimatorRes int childPressUpAnimator) {
        mFrame = frame;
        mShadowPressDownAnimator = shadowPressDownAnimator;
        mShadowPressUpAnimator = shadowPressUpAnimator;
        mChildPressDownAnimator = childPressDownAnimator;
        mChildPressUpAnimator = childPressUpAnimator;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (!mIsPressed) {
                    mIsPressed = true;
                    run(mShadowPressDownAnimator, mChildPressDownAnimator);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIsPressed) {
                    mIsPressed = false;
                    run(mShadowPressUpAnimator, mChildPressUpAnimator);
                }
                break;
            default:
                break;
        }
        // Returns false so the frame still gets the event and handles its own pressed state and
        // click.
        return false;
    }

    private void run(@AnimatorRes int shadowAnimatorId, @AnimatorRes int childAnimatorId) {
        if (mRunning != null) {
            mRunning.cancel();
        }
        final Animator shadow = AnimatorInflater.loadAnimator(mFrame.getContext(), shadowAnimatorId);
        shadow.setTarget(mFrame);
        final AnimatorSet set = new AnimatorSet();
        // Only the first child is animated; a frame with no child gets the shadow animation alone.
        if (mFrame.getChildCount() > 0) {
            final Animator child = AnimatorInflater.loadAnimator(mFrame.getContext(), childAnimatorId);
            child.setTarget(mFrame.getChildAt(0));
            set.playTogether(shadow, child);
        } else {
            set.play(shadow);
        }
        mRunning = set;
        set.start();
    }
}
