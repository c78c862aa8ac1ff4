package amazon.fluid.motion.overscroll;

import android.view.MotionEvent;
import android.view.View;

/**
 * Adds handling of vertical over-scrolling with a bounce effect.
 */
class VerticalOverScrollBounceEffectDecorator extends OverScrollBounceEffectDecoratorBase
{
    /**
     * Constructs an instance using the default parameters.
     *
     * @param adapter The view adapter.
     */
    public VerticalOverScrollBounceEffectDecorator(IOverScrollDecoratorAdapter adapter) {
        // Defaults are friction 3, translation factor 1 and tension back -2, in this constructor's
        // argument order.
        this(adapter, 3.0f, 1.0f, -2.0f);
    }

    /**
     * Constructs an instance.
     *
     * @param adapter The view adapter.
     * @param friction The friction.
     * @param translationFactor The translation factor.
     * @param tensionBack The tension back.
     */
    public VerticalOverScrollBounceEffectDecorator(IOverScrollDecoratorAdapter adapter,
                                                   float friction, float translationFactor,
                                                   float tensionBack) {
        // The base constructor takes tension back first, so the order differs from this
        // constructor's parameters.
        super(adapter, tensionBack, friction, translationFactor);

        // This replaces any touch listener already set on the view.
        mViewAdapter.getView().setOnTouchListener(this);
        // Turns off the platform overscroll effect so it is not drawn alongside the bounce.
        mViewAdapter.getView().setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    /**
     * Create a AnimationAttributes object
     *
     * @return The AnimationAttributes object
     */
    @Override
    protected AnimationAttributes createAnimationAttributes() {
        return new VerticalOverScrollBounceEffectDecorator.
                AnimationAttributesVertical();
    }

    /**
     * Create a MotionAttributes object
     * @return The MotionAttributes object
     */
    @Override
    protected MotionAttributes createMotionAttributes() {
        return new VerticalOverScrollBounceEffectDecorator.
                MotionAttributesVertical();
    }

    /**
     * Translate view
     * @param view The view to be translated
     * @param transY The translation
     */
    @Override
    protected void translateView(View view, float transY) {
        view.setTranslationY(transY);
    }

    /**
     * Translate view and down event
     *
     * @param view       The view to translate
     * @param transY     The translation value
     * @param downEvent The down event
     */
    @Override
    protected void translateViewAndEvent(View view, float transY, MotionEvent downEvent) {
        view.setTranslationY(transY);
        // offset the event to compensate for the views translation
        downEvent.offsetLocation(0, transY - downEvent.getY(0));
    }

    /**
     * The animation attributes
     */
    protected static class AnimationAttributesVertical extends
            AnimationAttributes
    {
        /**
         * Constructor
         */
        public AnimationAttributesVertical() {
            mProperty = View.TRANSLATION_Y;
        }

        /**
         * Init the attributes
         *
         * @param view The view to use to init attributes
         */
        @Override
        protected void init(View view) {
            mAbsOffset = view.getTranslationY();
            // The view's own height is the largest offset.
            mMaxOffset = view.getHeight();
        }
    }

    /**
     * Contains the motion attributes.
     */
    protected static class MotionAttributesVertical extends
            MotionAttributes
    {
        /**
         * Inits the attributes.
         *
         * @param view The view to bounce.
         * @param move The event to interpret.
         * @return True if motion has the right direction, False else.
         */
        @Override
        public boolean init(View view, MotionEvent move) {
            // A direction needs an earlier sample, so a move event with no history is rejected.
            if (move.getHistorySize() == 0) {
                return false;
            }

            // Compute the direction of scrolling motion.
            float dX = move.getX(0) - move.getHistoricalX(0, 0);
            // Compares the first pointer against its oldest batched sample in this event.
            float dY = move.getY(0) - move.getHistoricalY(0, 0);
            // Ties, including no movement at all, count as vertical.
            if (Math.abs(dX) > Math.abs(dY)) {
                // horizontal scrolling
                return false;
            }

            mAbsOffset = view.getTranslationY();
            mDeltaOffset = dY;
            // Positive dY sets the direction true, zero or negative sets it false. Example: y 120
            // against a historical 100 gives dY 20, so true.
            mDir = mDeltaOffset > .0f ? true : false;
            return true;
        }
    }
}
