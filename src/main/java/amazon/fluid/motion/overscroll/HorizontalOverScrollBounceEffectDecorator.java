/*
 * Moves a view sideways when it is dragged past either horizontal end of its content, and slides
 * it back on release. It fills in the X-axis parts of the shared bounce logic. The base class uses
 * the two attribute classes here to read each move event and the position at release, and calls
 * translateView or translateViewAndEvent to apply an offset.
 */
package amazon.fluid.motion.overscroll;

import android.view.MotionEvent;
import android.view.View;

/**
 * Adds handling of horizontal over-scrolling with a bounce effect.
 */
class HorizontalOverScrollBounceEffectDecorator extends OverScrollBounceEffectDecoratorBase
{
    /**
     * @param adapter The view adapter.
     * @param friction The friction.
     * @param translationFactor The translation factor.
     * @param tensionBack The tension back.
     */
    public HorizontalOverScrollBounceEffectDecorator(IOverScrollDecoratorAdapter adapter,
                                                     float friction, float translationFactor,
                                                     float tensionBack) {
        // The base constructor takes the decelerate factor, then the outward ratio, then the
        // inward ratio. So tensionBack sets how the bounce back slows down, friction sets the
        // outward drag ratio and translationFactor sets the inward one.
        super(adapter, tensionBack, friction, translationFactor);
        // The decorator becomes the view's touch listener, replacing any set before.
        // OVER_SCROLL_NEVER turns off the platform's own edge effect, so only the bounce shows.
        mViewAdapter.getView().setOnTouchListener(this);
        mViewAdapter.getView().setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    @Override
    protected AnimationAttributes createAnimationAttributes() {
        return new AnimationAttributesHorizontal();
    }

    @Override
    protected MotionAttributes createMotionAttributes() {
        return new MotionAttributesHorizontal();
    }

    @Override
    protected void translateView(View view, float transX) {
        view.setTranslationX(transX);
    }

    @Override
    protected void translateViewAndEvent(View view, float transX, MotionEvent downEvent) {
        view.setTranslationX(transX);
        // Shifts the event horizontally so that its first pointer's x becomes transX. For example,
        // x 120 with transX 0 gives an offset of -120.
        downEvent.offsetLocation(transX - downEvent.getX(0), 0);
    }

    protected static class AnimationAttributesHorizontal extends AnimationAttributes
    {
        public AnimationAttributesHorizontal() {
            mProperty = View.TRANSLATION_X;
        }

        @Override
        protected void init(View view) {
            mAbsOffset = view.getTranslationX();
            // The width is the full drag that scales the bounce-back time. With width 1000 and
            // translation 250 the fraction is 0.25, which gives 200 ms.
            mMaxOffset = view.getWidth();
        }
    }

    protected static class MotionAttributesHorizontal extends MotionAttributes
    {
        @Override
        public boolean init(View view, MotionEvent move) {
            if (move.getHistorySize() == 0) {
                return false;
            }
            // Compares the pointer with the oldest sample batched into this event. For example, dX
            // 12 and dY 5 count as a rightward horizontal move, which shifts the view 12 / 3 = 4
            // px at the default ratio.
            float dX = move.getX(0) - move.getHistoricalX(0, 0);
            float dY = move.getY(0) - move.getHistoricalY(0, 0);
            // Ties count as vertical.
            if (Math.abs(dX) <= Math.abs(dY)) {
                return false;
            }
            mAbsOffset = view.getTranslationX();
            mDeltaOffset = dX;
            mDir = mDeltaOffset > 0;
            return true;
        }
    }
}
