/*
 * Holds per-state timing for the voice chrome: delays and durations in milliseconds,
 * interpolators, and the thinking scale range read by the view's animation setup. PathInterpolator
 * takes cubic Bézier control points x1, y1, x2, y2 for a curve from (0,0) to (1,1).
 */
package com.amazon.alexa.voice.ui.widget;

import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.PathInterpolator;

/**
 * Holds metrics for all animation states
 */
final class AnimationMetrics {

    public static final class OpeningState {

        /**
         * Both halves share the same 500 ms timing and curve, so they reach the middle together.
         */
        public static final int LEFT_ANIMATOR_DELAY = 0;
        public static final int LEFT_ANIMATOR_DURATION = 500;
        public static final Interpolator LEFT_ANIMATOR_INTERPOLATOR = new PathInterpolator(0, 0.47f, 0.33f, 1);

        public static final int RIGHT_ANIMATOR_DELAY = 0;
        public static final int RIGHT_ANIMATOR_DURATION = 500;
        public static final Interpolator RIGHT_ANIMATOR_INTERPOLATOR = new PathInterpolator(0, 0.47f, 0.33f, 1);

        /**
         * Opacity holds for 300 ms and then fades over 166 ms, finishing at 466 ms, just before
         * the 500 ms moves end.
         */
        public static final int OPACITY_ANIMATOR_DELAY = 300;
        public static final int OPACITY_ANIMATOR_DURATION = 166;
        public static final Interpolator OPACITY_ANIMATOR_INTERPOLATOR = new LinearInterpolator();
    }

    public static final class ListeningState {

        /**
         * Ordinary level steps take 66 ms; the decay after a full level of 1 takes 200 ms.
         */
        public static final int SCALE_ANIMATOR_DURATION = 66;
        public static final Interpolator SCALE_ANIMATOR_INTERPOLATOR = new LinearInterpolator();

        public static final int SCALE_DOWN_ANIMATOR_DURATION = 200;
        public static final Interpolator SCALE_DOWN_ANIMATOR_INTERPOLATOR = new PathInterpolator(0.33f, 0, 0.67f, 1);
    }

    public static final class ThinkingState {
        /**
         * Range of renderLevel during each thinking pulse.
         */
        public static final float SCALE_MIN_VALUE = 0.2f;
        public static final float SCALE_MAX_VALUE = 1.0f;
        public static final int SCALE_ANIMATOR_DURATION = 666;
        public static final int SCALE_ANIMATOR_DELAY = 0;
        public static final Interpolator SCALE_ANIMATOR_INTERPOLATOR = new PathInterpolator(0.17f, 0.04f, 0.33f, 1);

        public static final int FIRST_OPACITY_ANIMATOR_DELAY = 0;
        public static final int FIRST_OPACITY_ANIMATOR_DURATION = 100;
        public static final Interpolator FIRST_OPACITY_ANIMATOR_INTERPOLATOR = new LinearInterpolator();

        /**
         * 400 plus 266 ends the fade-out at 666 ms, matching the scale duration so each thinking
         * cycle ends together.
         */
        public static final int SECOND_OPACITY_ANIMATOR_DELAY = 400;
        public static final int SECOND_OPACITY_ANIMATOR_DURATION = 266;
        public static final Interpolator SECOND_OPACITY_ANIMATOR_INTERPOLATOR = new LinearInterpolator();
    }

    public static final class RespondingState {
        public static final int FIRST_OPACITY_ANIMATOR_DELAY = 0;
        public static final int FIRST_OPACITY_ANIMATOR_DURATION = 916;
        public static final Interpolator FIRST_OPACITY_ANIMATOR_INTERPOLATOR = new PathInterpolator(1f, 0, 0.66f, 1);

        /**
         * The fade-out starts at 916 ms, exactly when the fade-in ends, giving a 1832 ms
         * responding cycle.
         */
        public static final int SECOND_OPACITY_ANIMATOR_DELAY = 916;
        public static final int SECOND_OPACITY_ANIMATOR_DURATION = 916;
        public static final Interpolator SECOND_OPACITY_ANIMATOR_INTERPOLATOR = new PathInterpolator(0.33f, 0, 0, 1);
    }
}
