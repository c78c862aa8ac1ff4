package amazon.fluid.motion.overscroll;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.util.Property;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

/**
 * A drag past either end of a view's content moves the view itself, by a fraction of the finger's
 * movement; on release the view moves back into place. Subclasses give the axis.
 */
abstract class OverScrollBounceEffectDecoratorBase implements View.OnTouchListener, IOverScrollDecor {

    /** Bounce-back time of a view dragged by its whole size; shorter drags take less. */
    private static final int MAX_BOUNCE_BACK_MS = 800;
    private static final int MIN_BOUNCE_BACK_MS = 200;

    protected final IOverScrollDecoratorAdapter mViewAdapter;
    private final float mTouchDragRatioFwd;
    private final float mTouchDragRatioBck;
    private final DecelerateInterpolator mBounceBackInterpolator;

    private final MotionAttributes mMotion;
    private final AnimationAttributes mAnimation;
    private int mState = STATE_IDLE;
    private boolean mDragDirection;
    private IOverScrollUpdateListener mUpdateListener;
    private ObjectAnimator mBounceBack;

    /**
     * @param viewAdapter The view to move.
     * @param decelerateFactor How strongly the bounce back slows down at its end; its size is used.
     * @param touchDragRatioFwd Finger movement per pixel of over-scroll while dragging outwards.
     * @param touchDragRatioBck Finger movement per pixel of over-scroll while dragging back.
     */
    OverScrollBounceEffectDecoratorBase(IOverScrollDecoratorAdapter viewAdapter, float decelerateFactor,
            float touchDragRatioFwd, float touchDragRatioBck) {
        mViewAdapter = viewAdapter;
        mTouchDragRatioFwd = touchDragRatioFwd;
        mTouchDragRatioBck = touchDragRatioBck;
        mBounceBackInterpolator = new DecelerateInterpolator(Math.abs(decelerateFactor));
        mMotion = createMotionAttributes();
        mAnimation = createAnimationAttributes();
    }

    protected abstract MotionAttributes createMotionAttributes();

    protected abstract AnimationAttributes createAnimationAttributes();

    protected abstract void translateView(View view, float offset);

    protected abstract void translateViewAndEvent(View view, float offset, MotionEvent event);

    @Override
    public void setOverScrollUpdateListener(IOverScrollUpdateListener listener) {
        mUpdateListener = listener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                return onMove(event);
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                return onRelease();
            default:
                return false;
        }
    }

    private boolean onMove(MotionEvent event) {
        final View view = mViewAdapter.getView();
        if (!mMotion.init(view, event)) {
            return mState == STATE_DRAG_START_SIDE || mState == STATE_DRAG_END_SIDE;
        }
        if (mState == STATE_IDLE || mState == STATE_BOUNCE_BACK) {
            if (mBounceBack != null) {
                mBounceBack.cancel();
                mBounceBack = null;
            }
            // A drag outwards at an end of the content starts an over-scroll.
            if (mMotion.mDir && mViewAdapter.isInAbsoluteStart()) {
                setState(STATE_DRAG_START_SIDE);
            } else if (!mMotion.mDir && mViewAdapter.isInAbsoluteEnd()) {
                setState(STATE_DRAG_END_SIDE);
            } else {
                return false;
            }
            mDragDirection = mMotion.mDir;
        }
        final float ratio = mMotion.mDir == mDragDirection ? mTouchDragRatioFwd : mTouchDragRatioBck;
        final float offset = mMotion.mAbsOffset + mMotion.mDeltaOffset / ratio;
        if ((mState == STATE_DRAG_START_SIDE && offset <= 0) || (mState == STATE_DRAG_END_SIDE && offset >= 0)) {
            // Dragged back past the resting place: the view scrolls its content again.
            translateViewAndEvent(view, 0, event);
            setState(STATE_IDLE);
            notifyUpdate(0);
            return false;
        }
        translateView(view, offset);
        notifyUpdate(offset);
        return true;
    }

    private boolean onRelease() {
        if (mState != STATE_DRAG_START_SIDE && mState != STATE_DRAG_END_SIDE) {
            return false;
        }
        final View view = mViewAdapter.getView();
        mAnimation.init(view);
        setState(STATE_BOUNCE_BACK);
        final float fraction = mAnimation.mMaxOffset > 0 ? Math.abs(mAnimation.mAbsOffset) / mAnimation.mMaxOffset : 1f;
        final ObjectAnimator bounceBack = ObjectAnimator.ofFloat(view, mAnimation.mProperty, 0f);
        bounceBack.setDuration(Math.max(MIN_BOUNCE_BACK_MS, Math.round(Math.min(1f, fraction) * MAX_BOUNCE_BACK_MS)));
        bounceBack.setInterpolator(mBounceBackInterpolator);
        bounceBack.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                notifyUpdate((Float) animation.getAnimatedValue());
            }
        });
        bounceBack.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (mState == STATE_BOUNCE_BACK) {
                    setState(STATE_IDLE);
                    notifyUpdate(0);
                }
            }
        });
        mBounceBack = bounceBack;
        bounceBack.start();
        return true;
    }

    private void setState(int state) {
        mState = state;
    }

    private void notifyUpdate(float offset) {
        if (mUpdateListener != null) {
            mUpdateListener.onOverScrollUpdate(this, mState, offset);
        }
    }

    /**
     * Where the view is and which property moves it back, read when the drag is released.
     */
    protected abstract static class AnimationAttributes {
        protected Property<View, Float> mProperty;
        protected float mAbsOffset;
        protected float mMaxOffset;

        protected abstract void init(View view);
    }

    /**
     * The view's offset and the finger's movement along the axis, read from each move event.
     */
    protected abstract static class MotionAttributes {
        protected float mAbsOffset;
        protected float mDeltaOffset;
        /** True for a movement towards the end of the axis (down or right). */
        protected boolean mDir;

        /**
         * @return False when the movement is not along the axis.
         */
        protected abstract boolean init(View view, MotionEvent event);
    }
}
