package amazon.fluid.util;

import android.annotation.TargetApi;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

/**
 * A utility class to perform background operations
 *
 */
public final class BackgroundUtil {
    /** Scratch rect for reuse, avoids object allocation */
    private final static Rect TMP_RECT = new Rect();

    /** private constructor */
    private BackgroundUtil() { }

    /**
     * Sets the background drawable for a view replacing the old drawable if it exists.
     *
     * @param v The view for which the background is to be set.
     * @param background The drawable to be used as background.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static void setBackground(final View v, final Drawable background) {
        // drawables might change the padding while setting them as background,
        // so we retain the old padding.
        final int paddingLeft = v.getPaddingLeft();
        final int paddingTop = v.getPaddingTop();
        final int paddingRight = v.getPaddingRight();
        final int paddingBottom = v.getPaddingBottom();

        // setBackground exists from API 16; older releases use setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            v.setBackground(background);
        } else {
            v.setBackgroundDrawable(background);
        }

        // Restore the old padding only when the new background has no padding of its own.
        if (null != background) {
            // TMP_RECT is one shared static rect, so calls must not run on several threads at
            // once.
            background.getPadding(TMP_RECT);
            // Non-short-circuit & is still true only when all four sides are zero. A null
            // background leaves the padding as the drawable set it.
            if (TMP_RECT.left == 0
                    & TMP_RECT.top == 0
                    & TMP_RECT.right == 0
                    & TMP_RECT.bottom == 0) {
                v.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
            }
        }
    }
}
