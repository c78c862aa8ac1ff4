/*
 * A TextView that animates each text change: the old text fades and slides out, then the new text
 * fades and slides in from the opposite side. The public setText picks the slide direction by
 * comparing the new text with mLastText. It compares numerically when both parse as ints and as
 * strings otherwise. The private setText then builds and runs the animation. setTextNoAnimation
 * records the text without animating, so the next change is compared against it.
 */
package amazon.fluid.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

@SuppressLint("AppCompatCustomView")
public class OdometerTextView extends TextView {
    private static final String TAG = OdometerTextView.class.getSimpleName();
    /**
     * Slide distance as a fraction of height: a 100 px tall view slides 30 px.
     */
    private static final float TRANSLATION_HEIGHT_FACTOR = 0.3f;
    private static final DecelerateInterpolator DECELERATE_INTERPOLATOR = new DecelerateInterpolator();
    private static final AccelerateInterpolator ACCELERATE_INTERPOLATOR = new AccelerateInterpolator();
    /**
     * Length of each half: the out-animations run from 0 to 333 ms and the in-animations from 333
     * to 666 ms.
     */
    private static final long DURATION = 333;
    private static final long TOTAL_DURATION = DURATION * 2;
    /**
     * The text last requested, used both to skip unchanged text and to choose the slide direction.
     */
    private CharSequence mLastText;
    private AnimatorSet mAnimatorSet;

    public OdometerTextView(Context context) {
        super(context);
    }

    public OdometerTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public OdometerTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Sets the text with a fade and slide animation moving in the given direction.
     *
     * @param text String to be shown
     */
    private void setText(final CharSequence text, final BufferType type, final int direction) {
        // Text equal to the last request is set at once, with no animation.
        if (TextUtils.equals(text, mLastText)) {
            super.setText(String.valueOf(text), type);
        } else {
            mLastText = text;
            // Example: a height of 100 and direction 1 give 30, so the old text rises to -30 as it
            // fades and the new text moves from +30 to 0. Direction -1 mirrors this. A height of 0
            // before layout gives a fade with no slide.
            final int translation = Math.round(getHeight() * TRANSLATION_HEIGHT_FACTOR) * direction;
            final ObjectAnimator fadeOut = ObjectAnimator.ofFloat(this, View.ALPHA, 1f, 0f);
            fadeOut.setDuration(DURATION);
            final ObjectAnimator translateOut = ObjectAnimator.ofFloat(this, View.TRANSLATION_Y, 0f, -translation);
            translateOut.setDuration(DURATION);
            translateOut.setInterpolator(ACCELERATE_INTERPOLATOR);
            final ObjectAnimator fadeIn = ObjectAnimator.ofFloat(this, View.ALPHA, 0f, 1f);
            fadeIn.setDuration(DURATION);
            fadeIn.setStartDelay(DURATION);
            final ObjectAnimator translateIn = ObjectAnimator.ofFloat(this, View.TRANSLATION_Y, translation, 0f);
            translateIn.setDuration(DURATION);
            translateIn.setInterpolator(DECELERATE_INTERPOLATOR);
            translateIn.setStartDelay(DURATION);
            // The new text is swapped in only when the second half starts, after translation is
            // reset to the entry offset, so the old text stays visible while it fades out.
            translateIn.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    setTranslationY(translation);
                    OdometerTextView.super.setText(String.valueOf(text), type);
                }
            });
            // A running earlier set is cancelled so that two sets never drive alpha and
            // translationY at the same time.
            if (mAnimatorSet != null && mAnimatorSet.isRunning()) {
                mAnimatorSet.cancel();
            }
            mAnimatorSet = new AnimatorSet();
            mAnimatorSet.playTogether(fadeOut, translateOut, fadeIn, translateIn);
            mAnimatorSet.start();
        }
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // With nothing shown yet there is nothing to compare, so the text slides in direction 1.
        if (mLastText == null) {
            setText(text, type, 1);
            return;
        }
        try {
            // Example: "5" after "7" gives -1 and "8" after "7" gives 1. An equal number written
            // differently, such as "07" after "7", also gives -1.
            setText(text, type, Integer.parseInt(text.toString()) <= Integer.parseInt(mLastText.toString()) ? -1 : 1);
        } catch (NumberFormatException e) {
            // Non-numeric text falls back to String.compareTo. Its raw result is passed on as the
            // direction, so it also scales the slide distance.
            setText(text, type, text.toString().compareTo(mLastText.toString()));
        }
    }

    public void setTextNoAnimation(CharSequence text) {
        mLastText = text;
        super.setText(text, BufferType.NORMAL);
    }
}
