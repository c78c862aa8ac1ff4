/*
 * Builds a bounce over-scroll effect for a ViewPager, HorizontalScrollView, ListView or
 * ScrollView. For each it picks the horizontal or vertical decorator, plus an adapter that tells
 * whether the view is at an end, and passes one shared set of default ratios. Each call creates a
 * new decorator; the caller keeps the returned object to set an update listener on it.
 */
package amazon.fluid.motion.overscroll;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ListView;
import android.widget.ScrollView;

/**
 * Attaches the bounce over-scroll effect to the common scrolling views.
 */
final class OverScrollDecoratorHelper {

    /**
     * Holds only static methods, so it is never instantiated.
     */
    private OverScrollDecoratorHelper() {
    }

    static IOverScrollDecor setUpOverScroll(ViewPager viewPager) {
        // A ViewPager uses the generic adapter in horizontal mode, so its ends come from
        // canScrollHorizontally.
        return new HorizontalOverScrollBounceEffectDecorator(new ScrollingViewAdapter(viewPager, true),
                DEFAULT_TOUCH_DRAG_RATIO, DEFAULT_TOUCH_DRAG_RATIO, DEFAULT_DECELERATE_FACTOR);
    }

    static IOverScrollDecor setUpOverScroll(HorizontalScrollView scrollView) {
        return new HorizontalOverScrollBounceEffectDecorator(new HorizontalScrollViewOverScrollDecorAdapter(scrollView),
                DEFAULT_TOUCH_DRAG_RATIO, DEFAULT_TOUCH_DRAG_RATIO, DEFAULT_DECELERATE_FACTOR);
    }

    static IOverScrollDecor setUpOverScroll(ListView listView) {
        return new VerticalOverScrollBounceEffectDecorator(new ScrollingViewAdapter(listView, false),
                DEFAULT_TOUCH_DRAG_RATIO, DEFAULT_TOUCH_DRAG_RATIO, DEFAULT_DECELERATE_FACTOR);
    }

    static IOverScrollDecor setUpOverScroll(ScrollView scrollView) {
        return new VerticalOverScrollBounceEffectDecorator(new ScrollingViewAdapter(scrollView, false),
                DEFAULT_TOUCH_DRAG_RATIO, DEFAULT_TOUCH_DRAG_RATIO, DEFAULT_DECELERATE_FACTOR);
    }

    /**
     * A 3 px finger movement moves the view 1 px, both outwards and back.
     */
    private static final float DEFAULT_TOUCH_DRAG_RATIO = 3.0f;
    /**
     * The base class drops the sign, so the bounce back decelerates with a factor of 2.
     */
    private static final float DEFAULT_DECELERATE_FACTOR = -2.0f;

    /**
     * A view at an end of its content when it can no longer scroll that way.
     */
    private static class ScrollingViewAdapter implements IOverScrollDecoratorAdapter {
        private final View mView;
        private final boolean mHorizontal;

        /**
         * The horizontal flag picks the axis that every end check uses.
         */
        ScrollingViewAdapter(View view, boolean horizontal) {
            mView = view;
            mHorizontal = horizontal;
        }

        @Override
        public View getView() {
            return mView;
        }

        @Override
        public boolean isInAbsoluteStart() {
            // canScroll...(-1) is false once the view cannot scroll further left or up, which
            // makes that the start. Content that fits inside the view is at both ends at once.
            return mHorizontal ? !mView.canScrollHorizontally(-1) : !mView.canScrollVertically(-1);
        }

        @Override
        public boolean isInAbsoluteEnd() {
            return mHorizontal ? !mView.canScrollHorizontally(1) : !mView.canScrollVertically(1);
        }
    }
}
