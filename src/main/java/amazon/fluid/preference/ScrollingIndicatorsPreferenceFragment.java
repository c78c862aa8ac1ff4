/*
 * Inflates a preference list layout, pads its list at the top, and ties two scroll indicators to
 * the list's vertical scroll position. onCreateView finds the list and both indicators in the
 * inflated view and hands them to setUpScrollingIndicators. That method builds one scroll listener
 * that reads the list's extent, offset and range and pushes them to both indicators. The listener
 * is registered only while the list is attached to a window.
 */
package amazon.fluid.preference;

import amazon.fluid.alexa.R;
import amazon.fluid.widget.CircleOnLineIndicator;
import amazon.fluid.widget.EyeIndicator;
import amazon.fluid.widget.VerticalScrollingListView;

import android.os.Bundle;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

public class ScrollingIndicatorsPreferenceFragment extends PreferenceFragmentCompat {
    /**
     * Adding the listener on attach and removing it on detach keeps it off a window's observer
     * once the list leaves, and re-adds it if the list is attached again.
     */
    private static void setUpScrollingIndicators(final EyeIndicator eyeIndicator,
                                                 final CircleOnLineIndicator circleOnLineIndicator,
                                                 final VerticalScrollingListView listView) {
        final ViewTreeObserver.OnScrollChangedListener scrollListener =
                new ViewTreeObserver.OnScrollChangedListener() {
                    @Override
                    public void onScrollChanged() {
                        // All three values come from the same list, so they share units; for
                        // example, offset 300, extent 500 and range 2000 put the visible part 15%
                        // down (300 / 2000).
                        final int extent = listView.computeVerticalScrollExtent();
                        final int offset = listView.computeVerticalScrollOffset();
                        final int range = listView.computeVerticalScrollRange();

                        eyeIndicator.setExtents(offset, extent, range);
                        // Only the circle indicator is shown on every scroll change, and it is
                        // shown before its extents are updated.
                        circleOnLineIndicator.show();
                        circleOnLineIndicator.setExtents(offset, extent, range);
                    }
                };
        listView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(final View v) {
                v.getViewTreeObserver().addOnScrollChangedListener(scrollListener);
            }

            @Override
            public void onViewDetachedFromWindow(final View v) {
                v.getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
            }
        });
    }

    @Override
    public void onCreatePreferences(final Bundle savedInstanceState, final String rootKey) {}

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle bundle) {
        final View view = inflater.inflate(R.layout.f_preference_list_fragment, container, false);

        final VerticalScrollingListView listView = (VerticalScrollingListView) view.findViewById(android.R.id.list);
        // Only the top padding is set; left, right and bottom become 0, replacing any padding from
        // the layout.
        listView.setPadding(0, (int) getResources().getDimension(R.dimen.f_preferenceListPaddingTop), 0, 0);

        setUpScrollingIndicators(
            (EyeIndicator) view.findViewById(R.id.eye_indicator),
            (CircleOnLineIndicator) view.findViewById(R.id.circle_on_line_indicator),
            listView);

        return view;
    }
}
