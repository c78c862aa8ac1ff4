/*
 * Draws a glow bar along the bottom of the view over a solid background color, with its width and
 * opacity set by one of five voice states. The public start methods switch state through
 * refreshVoiceChromeState, which cancels every animator and zeroes the render level, and then
 * start that state's animators. Update listeners write the shared fields (render level, half
 * positions, opacities) and request a redraw, and onDraw reads the state and those fields to place
 * and fade the drawable. Opening runs once and then hands over to listening, thinking and
 * responding loop until cancelled, and listening moves only when callers pass sound levels to
 * animateSoundLevelChange.
 */
package com.amazon.alexa.voice.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Property;
import android.view.View;

import com.amazon.alexa.voice.ui.chrome.R;

public class AlexaChromeView extends View {

    /**
     * Bounds of the alpha range given to Drawable.setAlpha: 255 is fully opaque and 0 is fully
     * transparent.
     */
    private static final int MAX_OPACITY = 255;
    private static final int MIN_OPACITY = 0;

    /**
     * Multiplier on the drawable's intrinsic width while responding, so the glow is drawn twice as
     * wide as its resource.
     */
    private static final int CHROME_WIDTH_FOR_RESPONDING = 2;
    /**
     * Extra height in pixels above the drawable's intrinsic height: bounds run from height minus
     * intrinsic height minus 45 down to the bottom edge, so the glow is stretched 45 px taller.
     */
    private static final int CHROME_TOP_OFFSET = 45;
    /**
     * Fraction of the view width used as the smallest listening width and as the width of each
     * opening half, e.g. 750 px in a 1000 px view.
     */
    private static final float CHROME_SCALE_FACTOR = 0.75f;
    /**
     * Smallest change in sound level that starts a new level animation; with a last level of 0.5,
     * a call with 0.55 is ignored and 0.65 is animated.
     */
    private static final float LEVEL_DIFFERENCE_THRESHOLD = 0.1f;

    /* Voice Chrome states enum definition */
    public enum VoiceChromeState {
        /**
         * Indicates Opening State of the voice chrome
         */
        OPENING,
        /**
         * Indicates Listening State of the voice chrome
         */
        LISTENING,
        /**
         * Indicates Thinking State of the voice chrome
         */
        THINKING,
        /**
         * Indicates Responding State of the voice chrome
         */
        RESPONDING,
        /**
         * Indicates Idle State of the voice chrome
         */
        IDLE
    }

    /**
     * The last sound level passed to animateSoundLevelChange.
     */
    private float soundLevel;
    /**
     * The level currently rendered, driven by the sound level animator.
     */
    private float renderLevel;
    /**
     * Opacity value of the response when opacity is changed.
     */
    private int responseOpacityValue;
    /**
     * Opacity value during the opening animation.
     */
    private int openingOpacityValue;

    /**
     * Horizontal center in pixels of the left opening half, animated from 0 to half the view
     * width.
     */
    private int leftAnimatedDistance;

    /**
     * Horizontal center in pixels of the right opening half, animated from the full view width
     * down to half of it.
     */
    private int rightAnimatedDistance;
    /**
     * Opacity of the chrome during the thinking state.
     */
    private int thinkingOpacityAnimatedDistance;

    /**
     * Color filled across the whole view before the glow on each drawn frame, from the voiceColor
     * attribute or a built-in default.
     */
    private int backgroundColor;

    /**
     * Glow used in the listening, thinking and responding states; the two half drawables below are
     * drawn only while opening.
     */
    private Drawable chromeDrawable;
    private Drawable leftChromeDrawable;
    private Drawable rightChromeDrawable;

    /**
     * Created once and shared by listening and thinking: it animates renderLevel through
     * RENDER_LEVEL, and each caller sets its values, duration and interpolator before starting it,
     * so the previous use must be cancelled first.
     */
    private ObjectAnimator soundLevelAnimator;
    /**
     * Each start animation method replaces these with new instances; the fields keep the
     * references so cancelAnimatorSets can stop whatever is running.
     */
    private AnimatorSet openingStateAnimatorSet;
    private ValueAnimator openingStateLeftAnimator;
    private ValueAnimator openingStateRightAnimator;
    private ValueAnimator openingStateOpacityAnimator;
    private AnimatorSet thinkingStateAnimatorSet;
    private AnimatorSet respondingStateAnimatorSet;
    private ValueAnimator thinkingStateOpacityAnimatorFirst;
    private ValueAnimator thinkingStateOpacityAnimatorSecond;
    private ValueAnimator respondingStateOpacityAnimatorFirst;
    private ValueAnimator respondingStateOpacityAnimatorSecond;

    /*
     *  Default Voice Chrome state is Idle
     */
    private VoiceChromeState voiceChromeState = VoiceChromeState.IDLE;

    /**
     * With no attribute set, only the theme can supply the voiceChrome and voiceColor values, so
     * the defaults in initialize usually apply.
     */
    public AlexaChromeView(Context context) {
        super(context);
        initialize(context, null);
    }

    public AlexaChromeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context, attrs);
    }

    public AlexaChromeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context, attrs);
    }

    /**
     * Lets ObjectAnimator read and write the private render level, so each animated frame goes
     * through setRenderLevel and schedules a redraw.
     */
    private static final Property<AlexaChromeView, Float> RENDER_LEVEL =
            new Property<AlexaChromeView, Float>(Float.class, "renderLevel") {

                @Override
                public Float get(AlexaChromeView chromeView) {
                    return chromeView.getRenderLevel();
                }

                @Override
                public void set(AlexaChromeView chromeView, Float level) {
                    chromeView.setRenderLevel(level);
                }
            };

    /**
     * On API 21 and later the theme-aware overload is used so theme attributes inside the drawable
     * resolve; older versions fall back to the one-argument form.
     */
    private static Drawable getDrawable(Context context, int resource) {
        Resources.Theme theme = context.getTheme();
        Resources resources = context.getResources();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return resources.getDrawable(resource, theme);
        }
        return resources.getDrawable(resource);
    }

    /**
     * Reads the styled attributes once and recycles the TypedArray in finally so it is returned
     * even if a read throws. A missing voiceChrome attribute falls back to the bundled glow, and
     * the left and right halves have no attribute, so they come only from the bundled resources.
     */
    private void initialize(Context context, AttributeSet attrs) {

        final Resources.Theme theme = context.getTheme();
        final TypedArray array = theme.obtainStyledAttributes(attrs, R.styleable.ChromeView, 0, 0);

        try {
            chromeDrawable = array.getDrawable(R.styleable.ChromeView_voiceChrome);
            backgroundColor = array.getColor(R.styleable.ChromeView_voiceColor, 0xFF1D53F6);
        } finally {
            array.recycle();
        }

        if (chromeDrawable == null) {
            chromeDrawable = getDrawable(context, R.drawable.ctr_voice_chrome_glow);
        }

        if (leftChromeDrawable == null) {
            leftChromeDrawable = getDrawable(context, R.drawable.ctr_voice_chrome_glow_left);
        }

        if (rightChromeDrawable == null) {
            rightChromeDrawable = getDrawable(context, R.drawable.ctr_voice_chrome_glow_right);
        }
    }

    /**
     * The new state is set before cancelling, so cancel listeners already see it. If the opening
     * set is running, cancelling it runs its listener, which switches the state to LISTENING
     * only while it still is OPENING. renderLevel is zeroed without its setter, so the invalidate
     * below is what schedules the redraw.
     */
    private void refreshVoiceChromeState(VoiceChromeState state) {
        voiceChromeState = state;
        renderLevel = 0f;
        cancelAnimatorSets();
        postInvalidateOnAnimation();
    }

    private boolean isIdleState() {
        return voiceChromeState.equals(VoiceChromeState.IDLE);
    }

    private boolean isOpeningState() {
        return voiceChromeState.equals(VoiceChromeState.OPENING);
    }

    private boolean isListeningState() {
        return voiceChromeState.equals(VoiceChromeState.LISTENING);
    }

    private boolean isRespondingState() {
        return voiceChromeState.equals(VoiceChromeState.RESPONDING);
    }

    private boolean isThinkingState() {
        return voiceChromeState.equals(VoiceChromeState.THINKING);
    }

    /**
     * Each animator is created the first time its state starts, so the null checks cover states
     * not yet used. Cancelling a looping set marks its listener as cancelled, which keeps its end
     * callback from restarting it.
     */
    private void cancelAnimatorSets() {
        if (soundLevelAnimator != null) {
            soundLevelAnimator.cancel();
        }
        if (openingStateAnimatorSet != null) {
            openingStateAnimatorSet.cancel();
        }

        if (openingStateLeftAnimator != null) {
            openingStateLeftAnimator.cancel();
        }

        if (openingStateRightAnimator != null) {
            openingStateRightAnimator.cancel();
        }

        if (openingStateOpacityAnimator != null) {
            openingStateOpacityAnimator.cancel();
        }

        if (thinkingStateAnimatorSet != null) {
            thinkingStateAnimatorSet.cancel();
        }
        if (respondingStateAnimatorSet != null) {
            respondingStateAnimatorSet.cancel();
        }

        if (thinkingStateOpacityAnimatorFirst != null) {
            thinkingStateAnimatorSet.cancel();
        }
        if (thinkingStateOpacityAnimatorSecond != null) {
            thinkingStateOpacityAnimatorSecond.cancel();
        }

        if(respondingStateOpacityAnimatorFirst != null){
            respondingStateOpacityAnimatorFirst.cancel();
        }
        if(respondingStateOpacityAnimatorSecond != null){
            respondingStateOpacityAnimatorSecond.cancel();
        }
    }

    private float getRenderLevel() {
        return renderLevel;
    }

    /**
     * Redraws only when the value changes, so repeated equal values from the animator do not queue
     * extra frames.
     */
    private void setRenderLevel(float level) {
        if (renderLevel != level) {
            renderLevel = level;
            postInvalidateOnAnimation();
        }
    }

    /**
     * This setter is the only redraw trigger for the thinking opacity animators, since their
     * update listeners do not invalidate themselves.
     */
    private void setThinkingOpacityAnimatedDistance(int animatedDistance) {
        if (thinkingOpacityAnimatedDistance != animatedDistance) {
            thinkingOpacityAnimatedDistance = animatedDistance;
            postInvalidateOnAnimation();
        }
    }

    /**
     * Unlike the two setters above, these store the value without requesting a redraw; each update
     * listener that calls them invalidates afterwards.
     */
    private void setLeftAnimatedDistance(int distance){
        leftAnimatedDistance = distance;
    }

    private void setRightAnimatedDistance(int distance){
        rightAnimatedDistance = distance;
    }

    private void setOpeningOpacityValue(int opacityValue){
        openingOpacityValue = opacityValue;
    }

    private void setResponseOpacityValue(int opacityValue){
        responseOpacityValue = opacityValue;
    }

    private void setSoundLevel(float level) {
        soundLevel = level;
    }

    /**
     * Target and property are bound once here; values, duration, interpolator and delay are left
     * to each caller.
     */
    private void prepareSoundLevelAnimator() {
        if (soundLevelAnimator == null) {
            soundLevelAnimator = new ObjectAnimator();
            soundLevelAnimator.setTarget(this);
            soundLevelAnimator.setProperty(RENDER_LEVEL);
        }
    }

    /*
     *  Switches to the listening state unless it is already active.
     */
    public void startListening() {
        // No animator is started here: renderLevel is 0 after the refresh, so onDraw shows the
        // smallest listening width until animateSoundLevelChange supplies levels.
        if (!isListeningState()) {
            refreshVoiceChromeState(VoiceChromeState.LISTENING);
        }
    }

    /**
     * Start Opening animation after being initialized. If the current
     * VoiceChromeState is not OPENING, always refresh
     * the current state to OPENING
     */
    public void startOpening() {
        if (!isOpeningState()) {
            refreshVoiceChromeState(VoiceChromeState.OPENING);
            // The state is already OPENING when the set starts, which its end listener needs in
            // order to move on to LISTENING.
            startOpeningAnimation();
        }
    }

    /**
     * Does nothing while already thinking, so repeated calls do not restart the pulse from its
     * beginning; the same holds for startResponding.
     */
    public void startThinking() {
        if (!isThinkingState()) {
            refreshVoiceChromeState(VoiceChromeState.THINKING);
            startThinkingAnimation();
        }
    }

    public void startResponding() {
        if (!isRespondingState()) {
            refreshVoiceChromeState(VoiceChromeState.RESPONDING);
            startRespondingAnimation();
        }
    }

    /**
     * Positions come from getWidth at the moment of the call, so a view not yet laid out has width
     * 0 and both halves stay at x 0. With width 1000, the left center moves 0 to 500 and the right
     * 1000 to 500 over 500 ms, while opacity stays 255 for 300 ms and then fades to 0 over 166 ms;
     * the set ends at 500 ms.
     */
    private void startOpeningAnimation() {

        final int mWidth = getWidth();

        final int leftDistance = mWidth / 2;

        final int rightDistance = mWidth / 2;

        openingStateLeftAnimator = ValueAnimator.ofInt(0, leftDistance);
        openingStateRightAnimator = ValueAnimator.ofInt(mWidth, rightDistance);
        openingStateOpacityAnimator = ValueAnimator.ofInt(MAX_OPACITY, MIN_OPACITY);

        openingStateLeftAnimator.setStartDelay(AnimationMetrics.OpeningState.LEFT_ANIMATOR_DELAY);
        openingStateLeftAnimator.setInterpolator(AnimationMetrics.OpeningState.LEFT_ANIMATOR_INTERPOLATOR);
        openingStateLeftAnimator.setDuration(AnimationMetrics.OpeningState.LEFT_ANIMATOR_DURATION);

        openingStateRightAnimator.setStartDelay(AnimationMetrics.OpeningState.RIGHT_ANIMATOR_DELAY);
        openingStateRightAnimator.setInterpolator(AnimationMetrics.OpeningState.RIGHT_ANIMATOR_INTERPOLATOR);
        openingStateRightAnimator.setDuration(AnimationMetrics.OpeningState.RIGHT_ANIMATOR_DURATION);

        openingStateOpacityAnimator.setStartDelay(AnimationMetrics.OpeningState.OPACITY_ANIMATOR_DELAY);
        openingStateOpacityAnimator.setDuration(AnimationMetrics.OpeningState.OPACITY_ANIMATOR_DURATION);
        openingStateOpacityAnimator.setInterpolator(AnimationMetrics.OpeningState.OPACITY_ANIMATOR_INTERPOLATOR);

        // The opacity animator sends no update during its 300 ms delay, so without this reset the
        // halves would be drawn with the 0 left by the previous run.
        openingOpacityValue = MAX_OPACITY;

        openingStateLeftAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                setLeftAnimatedDistance(value);
                postInvalidateOnAnimation();
            }
        });

        openingStateRightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                setRightAnimatedDistance(value);
                postInvalidateOnAnimation();
            }
        });

        openingStateOpacityAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                setOpeningOpacityValue(value);
                postInvalidateOnAnimation();
            }
        });

        openingStateAnimatorSet = new AnimatorSet();
        openingStateAnimatorSet.playTogether(openingStateLeftAnimator, openingStateRightAnimator, openingStateOpacityAnimator);
        // Whether the set ends or is cancelled, the view moves on to LISTENING if still OPENING.
        openingStateAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                if (isOpeningState()) {
                    // Runs inside the set's own callback: the refresh cancels the set again, but
                    // the state is already LISTENING, so this branch does not repeat.
                    refreshVoiceChromeState(VoiceChromeState.LISTENING);
                    postInvalidateOnAnimation();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (isOpeningState()) {
                    refreshVoiceChromeState(VoiceChromeState.LISTENING);
                    postInvalidateOnAnimation();
                }
            }
        });

        openingStateAnimatorSet.start();
    }

    /**
     * Both animators write responseOpacityValue: the first fades in 0 to 255 over 916 ms, and the
     * second waits 916 ms and fades out 255 to 0 over 916 ms, so one cycle lasts 1832 ms and then
     * the listener starts it again.
     */
    private void startRespondingAnimation() {

        respondingStateOpacityAnimatorFirst = ValueAnimator.ofInt(MIN_OPACITY, MAX_OPACITY);
        respondingStateOpacityAnimatorFirst.setStartDelay(AnimationMetrics.RespondingState.FIRST_OPACITY_ANIMATOR_DELAY);
        respondingStateOpacityAnimatorFirst.setDuration(AnimationMetrics.RespondingState.FIRST_OPACITY_ANIMATOR_DURATION);
        respondingStateOpacityAnimatorFirst.setInterpolator(AnimationMetrics.RespondingState.FIRST_OPACITY_ANIMATOR_INTERPOLATOR);

        respondingStateOpacityAnimatorFirst.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                setResponseOpacityValue(value);
                postInvalidateOnAnimation();
            }
        });

        respondingStateOpacityAnimatorSecond = ValueAnimator.ofInt(MAX_OPACITY, MIN_OPACITY);
        respondingStateOpacityAnimatorSecond.setStartDelay(AnimationMetrics.RespondingState.SECOND_OPACITY_ANIMATOR_DELAY);
        respondingStateOpacityAnimatorSecond.setDuration(AnimationMetrics.RespondingState.SECOND_OPACITY_ANIMATOR_DURATION);
        respondingStateOpacityAnimatorSecond.setInterpolator(AnimationMetrics.RespondingState.SECOND_OPACITY_ANIMATOR_INTERPOLATOR);
        respondingStateOpacityAnimatorSecond.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                setResponseOpacityValue(value);
                postInvalidateOnAnimation();
            }
        });

        respondingStateAnimatorSet = new AnimatorSet();
        respondingStateAnimatorSet.playTogether(respondingStateOpacityAnimatorFirst, respondingStateOpacityAnimatorSecond);
        respondingStateAnimatorSet.addListener(new AnimatorListenerAdapter() {
            // Reset on each start; cancel sets it before the end callback runs, because a
            // cancelled animator reports onAnimationCancel and then onAnimationEnd.
            private boolean animationCancelled = false;
            @Override
            public void onAnimationStart(Animator animation) {
                animationCancelled = false;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // After a normal end the set restarts for another fade cycle; after a cancel the
                // end callback cancels again instead of looping.
                if(!animationCancelled) {
                    animation.start();
                }else{
                    animation.cancel();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                animationCancelled = true;
            }
        });

        respondingStateAnimatorSet.start();
    }

    /**
     * Each cycle scales renderLevel from 0.2 to 1.0 over 666 ms, while opacity rises 0 to 255 in
     * the first 100 ms and falls back to 0 from 400 ms to 666 ms, so all three animators end
     * together before the set restarts. Reusing soundLevelAnimator replaces any values left over
     * from listening.
     */
    private void startThinkingAnimation() {

        prepareSoundLevelAnimator();
        soundLevelAnimator.setFloatValues(AnimationMetrics.ThinkingState.SCALE_MIN_VALUE,
                AnimationMetrics.ThinkingState.SCALE_MAX_VALUE);

        soundLevelAnimator.setStartDelay(AnimationMetrics.ThinkingState.SCALE_ANIMATOR_DELAY);
        soundLevelAnimator.setDuration(AnimationMetrics.ThinkingState.SCALE_ANIMATOR_DURATION);
        soundLevelAnimator.setInterpolator(AnimationMetrics.ThinkingState.SCALE_ANIMATOR_INTERPOLATOR);

        thinkingStateOpacityAnimatorFirst =  ValueAnimator.ofInt(MIN_OPACITY, MAX_OPACITY);
        thinkingStateOpacityAnimatorFirst.setStartDelay(AnimationMetrics.ThinkingState.FIRST_OPACITY_ANIMATOR_DELAY);
        thinkingStateOpacityAnimatorFirst.setDuration(AnimationMetrics.ThinkingState.FIRST_OPACITY_ANIMATOR_DURATION);
        thinkingStateOpacityAnimatorFirst.setInterpolator(AnimationMetrics.ThinkingState.FIRST_OPACITY_ANIMATOR_INTERPOLATOR);

        thinkingStateOpacityAnimatorFirst.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                setThinkingOpacityAnimatedDistance(value);
            }
        });

        thinkingStateOpacityAnimatorSecond =  ValueAnimator.ofInt(MAX_OPACITY, MIN_OPACITY);
        thinkingStateOpacityAnimatorSecond.setStartDelay(AnimationMetrics.ThinkingState.SECOND_OPACITY_ANIMATOR_DELAY);
        thinkingStateOpacityAnimatorSecond.setDuration(AnimationMetrics.ThinkingState.SECOND_OPACITY_ANIMATOR_DURATION);
        thinkingStateOpacityAnimatorSecond.setInterpolator(AnimationMetrics.ThinkingState.SECOND_OPACITY_ANIMATOR_INTERPOLATOR);

        thinkingStateOpacityAnimatorSecond.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                setThinkingOpacityAnimatedDistance(value);
            }
        });

        /*
         *  Runs the scale animation together with the opacity fade in and fade out,
         *  restarting it each time it ends until it is cancelled
         */
        thinkingStateAnimatorSet = new AnimatorSet();
        thinkingStateAnimatorSet.playTogether(soundLevelAnimator, thinkingStateOpacityAnimatorFirst, thinkingStateOpacityAnimatorSecond);
        thinkingStateAnimatorSet.addListener(new AnimatorListenerAdapter() {
            private boolean animationCancelled = false;
            @Override
            public void onAnimationStart(Animator animation) {
                animationCancelled = false;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if(!animationCancelled) {
                    animation.start();
                }else{
                    animation.cancel();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                animationCancelled = true;
            }
        });
        thinkingStateAnimatorSet.start();
    }

    /**
     * Smoothly animate level change.
     *
     * @param newLevel the new sound level
     */
    public void animateSoundLevelChange(float newLevel) {
        // Only listening reacts, and only to a change of at least 0.1 from the last accepted
        // level; calls in any other state, and small changes, are dropped without updating
        // soundLevel.
        if (isListeningState() && Math.abs(soundLevel - newLevel) >= LEVEL_DIFFERENCE_THRESHOLD) {
            // Remember the last level so that small changes can be ignored.
            setSoundLevel(newLevel);

            prepareSoundLevelAnimator();

            // A full level of 1 plays as a peak that decays from 1 to 0 over 200 ms. soundLevel
            // still stays 1, so the next level must be 0.9 or lower to be accepted.
            if (newLevel == 1f) {
                soundLevelAnimator.setFloatValues(newLevel, 0f);
                soundLevelAnimator.setInterpolator(AnimationMetrics.ListeningState.SCALE_DOWN_ANIMATOR_INTERPOLATOR);
                soundLevelAnimator.setDuration(AnimationMetrics.ListeningState.SCALE_DOWN_ANIMATOR_DURATION);
            } else {
                // With a single value the animator starts from the current renderLevel, so each
                // step glides from wherever the bar is to the new level in 66 ms.
                soundLevelAnimator.setFloatValues(soundLevel);
                soundLevelAnimator.setInterpolator(AnimationMetrics.ListeningState.SCALE_ANIMATOR_INTERPOLATOR);
                soundLevelAnimator.setDuration(AnimationMetrics.ListeningState.SCALE_ANIMATOR_DURATION);
            }

            soundLevelAnimator.start();
        }
    }

    public VoiceChromeState getCurrentState() {
        return voiceChromeState;
    }

    /**
     * Cancelling here stops the thinking and responding loops, which would otherwise keep
     * restarting after the view leaves the window.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(null);
        cancelAnimatorSets();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Every non-idle state fills the whole view with backgroundColor and then draws the glow,
        // so the glow size is worked out per state before drawing.
        final int width = getWidth();
        final int height = getHeight();

        int drawableWidth = chromeDrawable.getIntrinsicWidth();

        int opacity = 0;

        switch (voiceChromeState) {
            case RESPONDING:
                opacity = responseOpacityValue;
                drawableWidth *= CHROME_WIDTH_FOR_RESPONDING;
                drawChrome(canvas, width, height, chromeDrawable.getIntrinsicHeight(), drawableWidth, opacity);
                break;
            case THINKING:
                opacity = thinkingOpacityAnimatedDistance;
                // Thinking width is the intrinsic width times renderLevel times 0.6; with an
                // intrinsic width of 400, the 0.2 to 1.0 pulse gives 48 to 240 px.
                drawableWidth = (int) (drawableWidth * renderLevel * 0.6);
                drawChrome(canvas, width, height, chromeDrawable.getIntrinsicHeight(), drawableWidth, opacity);
                break;
            case IDLE:
                // Idle draws nothing, not even the background color.
                break;
            case OPENING:
                drawOpeningAnimationFrame(canvas, width, height, chromeDrawable.getIntrinsicHeight());
                break;
            // Reached in LISTENING; the expression reduces to 0.75 times width plus (intrinsic
            // width minus 0.75 times width) times renderLevel. With width 1000 and intrinsic 1200,
            // levels 0, 0.5 and 1 give 750, 975 and 1200 px.
            default:
                opacity = MAX_OPACITY;
                drawableWidth = (int) (drawableWidth * ((width * CHROME_SCALE_FACTOR / drawableWidth +
                        (1 - (width * CHROME_SCALE_FACTOR / drawableWidth)) * renderLevel)));

                drawChrome(canvas, width, height, chromeDrawable.getIntrinsicHeight(), drawableWidth, opacity);

                break;
        }
    }

    /**
     * Each half is 0.75 times the view width wide and centered on its animated x. With width 1000,
     * the left half starts at -375 to 375 and the right at 625 to 1375, and both end at 125 to
     * 875, overlapping in the middle.
     */
    private void drawOpeningAnimationFrame(Canvas canvas, int width, int height, int chromeHeight){
        int yTop = height - chromeHeight - CHROME_TOP_OFFSET;
        int leftX = (int) (leftAnimatedDistance - (width * CHROME_SCALE_FACTOR) / 2);
        int leftXWidth = (int) (leftAnimatedDistance + (width * CHROME_SCALE_FACTOR) / 2);
        int rightX = (int) (rightAnimatedDistance - (width * CHROME_SCALE_FACTOR) / 2);
        int rightXWidth = (int) (rightAnimatedDistance + (width * CHROME_SCALE_FACTOR) / 2);

        leftChromeDrawable.setAlpha(openingOpacityValue);
        rightChromeDrawable.setAlpha(openingOpacityValue);

        leftChromeDrawable.setBounds(leftX, yTop, leftXWidth, height);

        rightChromeDrawable.setBounds(rightX, yTop, rightXWidth, height);

        // Saving before clipping and restoring to that count afterwards keeps the clip from
        // applying to anything drawn after this view.
        final int clipRegion = canvas.save();

        canvas.clipRect(0, 0, width, height);

        canvas.drawColor(backgroundColor);

        leftChromeDrawable.draw(canvas);

        rightChromeDrawable.draw(canvas);

        canvas.restoreToCount(clipRegion);
    }

    /**
     * Centers the glow horizontally and anchors it to the bottom edge. When the width exceeds the
     * view, as in responding, the left edge goes negative: width 1000 and glow 1200 give -100 to
     * 1100, and the clip cuts off both ends.
     */
    private void drawChrome(Canvas canvas, int width, int height, int chromeHeight, int chromeWidth, int opacity){
        int xDistance = (width - chromeWidth) / 2;

        chromeDrawable.setAlpha(opacity);

        chromeDrawable.setBounds(xDistance, height - chromeHeight - CHROME_TOP_OFFSET, xDistance + chromeWidth, height);

        final int clipRegion = canvas.save();

        canvas.clipRect(0, 0, width, height);

        canvas.drawColor(backgroundColor);

        chromeDrawable.draw(canvas);

        canvas.restoreToCount(clipRegion);

    }
}
