/*
 * Static helpers for background motion. applyVignette tints a drawable in place with a vignette
 * colour from resources. build returns an alpha fade-in that swaps in a new background when it
 * starts and can start a follow-up animator when it ends, so several backgrounds can be chained.
 * createViewChildListener returns a listener that detaches a ViewGroup's children for the length
 * of an animation and re-attaches them afterwards in their original order.
 */
package amazon.fluid.motion;

import amazon.fluid.alexa.R;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class BackgroundAnimator {

    public static Drawable applyVignette(@NonNull Context context, @NonNull final Drawable drawable) {
        // SRC_ATOP paints the colour only over the drawable's existing pixels. The same drawable
        // object is modified and returned.
        drawable.setColorFilter(context.getResources().getColor(R.color.f_motion_background_vignette), PorterDuff.Mode.SRC_ATOP);
        return drawable;
    }

    public static Animator build(@NonNull final Context context, @NonNull final View view, @NonNull final Drawable drawable, @Nullable final Animator next) {
        // The end value is the view's alpha at build time, so a view at 0.8 fades from 0 to 0.8.
        final Animator animator = ObjectAnimator.ofFloat(view, View.ALPHA, 0f, view.getAlpha());

        Resources resources = context.getResources();
        int duration = resources.getInteger(R.integer.f_motion_incoming_background_duration);
        animator.setDuration(duration);

        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(final Animator animation) {
                // The background is swapped as the fade begins from alpha 0, so the change is not
                // seen at full opacity.
                view.setBackground(drawable);
            }
            @Override
            public void onAnimationEnd(final Animator animation) {
                // Starting next only after this one ends lets animators from several build calls
                // run one after another.
                if(next != null) {
                    next.start();
                }
            }
        });
        return animator;
    }

    public static Animator.AnimatorListener createViewChildListener(@NonNull final View view) {
        return new AnimatorListenerAdapter() {
            // Each listener has its own list, holding the detached children in their original
            // order between start and end.
            final List<View> mChildViews = new ArrayList<View>();

            @Override
            public void onAnimationEnd(final Animator animation) {
                if(view instanceof ViewGroup) {
                    ViewGroup vg = (ViewGroup)view;
                    for(int i = 0; i < mChildViews.size(); i++) {
                        vg.addView(mChildViews.get(i));
                    }
                }
            }

            @Override
            public void onAnimationStart(final Animator animation) {
                if(view instanceof ViewGroup) {
                    ViewGroup vg = (ViewGroup)view;
                    // Removing index 0 until none remain keeps the list in the same order as the
                    // children, so onAnimationEnd re-adds them in that order.
                    while(vg.getChildCount() > 0) {
                        View v = vg.getChildAt(0);
                        vg.removeView(v);
                        mChildViews.add(v);
                    }
                }
            }
        };
    }

}
