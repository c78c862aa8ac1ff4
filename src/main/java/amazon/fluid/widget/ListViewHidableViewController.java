/*
 * Hidable-view controller for an ObservableListView that hands scroll adjustment, container
 * removal and container setup to an AbsListViewHidableViewDelegate bound to this controller.
 */
package amazon.fluid.widget;

import android.widget.AbsListView;

public class ListViewHidableViewController extends HidableViewController<ObservableListView> {

  public ListViewHidableViewController() {
  }

  @Override
  public void adjustScrollPosition() {
    mDelegate.adjustScrollPosition();
  }

  @Override
  public void onScrollingContainerRemoved(ObservableListView scrollingContainer) {
    mDelegate.onScrollingContainerRemoved(scrollingContainer);
  }

  /**
   * Passes the inherited scrolling view to the delegate as an AbsListView.
   */
  @Override
  public void onSetScrollingContainer() {
    ((AbsListViewHidableViewDelegate) mDelegate).onSetScrollingContainer((AbsListView) mScrollingView);
  }

  private final AbsListViewHidableViewDelegate<ObservableListView> mDelegate = new AbsListViewHidableViewDelegate<>(this);
}
