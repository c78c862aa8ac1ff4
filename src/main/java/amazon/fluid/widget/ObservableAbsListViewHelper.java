package amazon.fluid.widget;

import android.view.View;
import android.widget.AbsListView;

/**
 * Shared code of the observable list views.
 */
final class ObservableAbsListViewHelper {

    private ObservableAbsListViewHelper() {
    }

    /**
     * Called before a list's setPadding: when the top padding changes, the first visible item is
     * pinned where it is on screen, so the content does not jump by the padding change.
     *
     * @param view The list whose padding is about to change.
     * @param top The new top padding.
     */
    static void fixSetPaddingCall(AbsListView view, int top) {
        if (top != view.getPaddingTop() && view.getChildCount() > 0) {
            final View first = view.getChildAt(0);
            view.setSelectionFromTop(view.getFirstVisiblePosition(), first.getTop() - top);
        }
    }
}
