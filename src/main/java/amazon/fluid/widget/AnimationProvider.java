/*
 * Supplies SoftStagger animators for views. DefaultAnimationProvider is a shared instance that
 * builds a stagger with the given view as its single item and a duration multiplier of 0.33.
 */
package amazon.fluid.widget;

import amazon.fluid.motion.SoftStagger;

import android.view.View;

public interface AnimationProvider {
    SoftStagger getAnimator(int staggerType, int duration, View view);

    class DefaultAnimationProvider implements AnimationProvider {
        private static final float DURATION_MULTIPLIER = 0.33f;
        /**
         * One stateless instance, returned by get(), serves every caller.
         */
        private static final AnimationProvider DEFAULT_ANIMATION_PROVIDER = new DefaultAnimationProvider();

        public static AnimationProvider get() {
            return DEFAULT_ANIMATION_PROVIDER;
        }

        @Override
        public SoftStagger getAnimator(int staggerType, int duration, View view) {
            SoftStagger.Builder softStaggerBuilder = new SoftStagger.Builder(view.getContext());
            softStaggerBuilder.addView(SoftStagger.ViewType.STAGGER_ITEM, view);
            SoftStagger softStagger = softStaggerBuilder.build();
            softStagger.setDurationMultiplier(DURATION_MULTIPLIER);
            return softStagger;
        }
    }
}
