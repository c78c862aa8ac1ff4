package amazon.fluid.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Fluid toasts.
 */
public final class FluidToast {

    private FluidToast() {
    }

    /**
     * A toast shown as a banner across the top of the screen.
     */
    public static final class Banner {

        private Banner() {
        }

        /**
         * Makes a banner toast with the given text; the caller shows it.
         *
         * @param context The context.
         * @param text The text to show.
         * @param duration Toast.LENGTH_SHORT or Toast.LENGTH_LONG.
         * @return The toast.
         */
        public static Toast makeText(Context context, CharSequence text, int duration) {
            Toast toast = Toast.makeText(context, text, duration);
            toast.setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL, 0, 0);
            return toast;
        }
    }
}
