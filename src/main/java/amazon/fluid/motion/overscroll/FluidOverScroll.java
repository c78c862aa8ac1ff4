package amazon.fluid.motion.overscroll;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.HorizontalScrollView;
import android.widget.ListView;
import android.widget.ScrollView;

/**
 * Applies Fluid overscroll animations to Views.
 */
public final class FluidOverScroll {

    /**
     * Receives only the offset; the decorator and state passed in the underlying update are
     * dropped.
     */
    public interface Listener {
        /**
         * Called on each overscroll update with the current offset.
         * @param offset current overscroll offset
         */
        void onUpdateOffset(float offset);
    }

    /**
     * Used for both drag ratio arguments, so both directions get the same ratio.
     */
    private static final float TOUCH_DRAG_MOVE_RATIO = 2.0f;
    private static final float DECELERATE_FACTOR = -2.0f;

    /**
     * Static helpers only; never instantiated.
     */
    private FluidOverScroll() {}

    private static void initListener(@NonNull IOverScrollDecor decor, @NonNull final Listener listener) {
        decor.setOverScrollUpdateListener(new IOverScrollUpdateListener() {
            @Override
            public void onOverScrollUpdate(IOverScrollDecor decor, int state, float offset) {
                listener.onUpdateOffset(offset);
            }
        });
    }

    /**
     * Allow a {@link ViewPager} have Fluid overscroll animation.
     * @param viewPager the one you want to apply the animation.
     */
    public static void setOverScroll(ViewPager viewPager) {
        setOverScroll(viewPager, null);
    }

    /**
     * Allow a {@link ViewPager} have Fluid overscroll animation with a {@link Listener} listening.
     * @param viewPager the one you want to apply the animation.
     */
    public static void setOverScroll(ViewPager viewPager, @Nullable Listener listener) {
        // Without a listener, the decor is set up but no update listener is installed.
        IOverScrollDecor decor = OverScrollDecoratorHelper.setUpOverScroll(viewPager);
        if (listener != null) {
            initListener(decor, listener);
        }
    }

    /**
     * Allow a {@link RecyclerView} have Fluid overscroll animation.
     * @param recyclerView the one you want to apply the animation.
     * @param isHorizontal Does the recyclerView be scrolled horizontally.
     */
    public static void setOverScroll(RecyclerView recyclerView, boolean isHorizontal) {
        // The orientation comes from the caller because it is not derived from the RecyclerView
        // here. No listener can be attached through this overload.
        IOverScrollDecoratorAdapter adapter = new RecyclerViewOverScrollDecorAdapter(recyclerView);
        if (isHorizontal) {
            // The decorator is created but not kept by this class.
            new HorizontalOverScrollBounceEffectDecorator(adapter,
                    TOUCH_DRAG_MOVE_RATIO,
                    TOUCH_DRAG_MOVE_RATIO,
                    DECELERATE_FACTOR);
        } else {
            new VerticalOverScrollBounceEffectDecorator(adapter,
                    TOUCH_DRAG_MOVE_RATIO,
                    TOUCH_DRAG_MOVE_RATIO,
                    DECELERATE_FACTOR);
        }
    }

    /**
     * Allow a {@link HorizontalScrollView} have Fluid overscroll animation.
     * @param horizontalScrollView the one you want to apply the animation.
     */
    public static void setOverScroll(HorizontalScrollView horizontalScrollView) {
        OverScrollDecoratorHelper.setUpOverScroll(horizontalScrollView);
    }

    /**
     * Allow a {@link ListView} have Fluid overscroll animation.
     * @param listView the one you want to apply the animation.
     */
    public static void setOverScroll(ListView listView) {
        OverScrollDecoratorHelper.setUpOverScroll(listView);
    }

    /**
     * Allow a {@link ScrollView} have Fluid overscroll animation.
     * @param scrollView the one you want to apply the animation.
     */
    public static void setOverScroll(ScrollView scrollView) {
        OverScrollDecoratorHelper.setUpOverScroll(scrollView);
    }
}
