/*
 * Builds the hidden action rows that a HorizontalSwipeLayout keeps behind its content. Each
 * SwipeAction becomes a colored item layout holding an action view, and the items are stacked
 * horizontally in a container. That container is inserted at index 0 of the swipe layout with
 * visibility GONE. Start and end containers get fixed resource ids, and a click on an action view
 * that has a listener calls that listener with the swipe layout. One lazily created instance is
 * shared through getInstance.
 */
package amazon.fluid.widget;

import amazon.fluid.R;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.List;

/**
 * This delegate implementation creates views for a given list of {@link SwipeAction} and adds a
 * hidden container for them at the start or the end of the swipe layout.
 */
/* package */ class LeaveBehindSwipeLayoutDelegate extends SwipeLayoutDelegate {

  /**
   * Creates the shared instance on the first call and returns that same object on every later
   * call.
   */
  public static LeaveBehindSwipeLayoutDelegate getInstance() {
    if (sInstance == null) {
      sInstance = new LeaveBehindSwipeLayoutDelegate();
    }

    return sInstance;
  }

  @Override
  public View addEndActions(List<SwipeAction> actions, HorizontalSwipeLayout swipeLayout) {
    final Context context = swipeLayout.getContext();

    final LinearLayout linearLayout = new LinearLayout(context, null, R.attr.f_swipeLeaveBehindContainerStyle);

    // The container is styled from the leave-behind container theme attribute. Actions are added
    // in list order with wrap-content width and full height, so an empty list yields an empty
    // container.
    for (SwipeAction swipeAction : actions) {
      final View actionContainer = createActionViewContainer(swipeAction, context, swipeLayout);
      linearLayout.addView(actionContainer, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    linearLayout.setId(getEndViewId());
    linearLayout.setOrientation(LinearLayout.HORIZONTAL);
    // Right gravity, set both on the row and in its layout params, keeps the items against the
    // right edge of the swipe layout.
    linearLayout.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
    linearLayout.setVisibility(View.GONE);

    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.MATCH_PARENT);
    params.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
    // Index 0 puts the container first in drawing order, so children added after it draw over it;
    // it also takes up no space until made visible.
    swipeLayout.addView(linearLayout, 0, params);
    return linearLayout;
  }

  @Override
  public View addStartActions(List<SwipeAction> actions, HorizontalSwipeLayout swipeLayout) {
    final Context context = swipeLayout.getContext();

    final LinearLayout linearLayout = new LinearLayout(context, null, R.attr.f_swipeLeaveBehindContainerStyle);

    for (SwipeAction swipeAction : actions) {
      final View actionContainer = createActionViewContainer(swipeAction, context, swipeLayout);
      linearLayout.addView(actionContainer, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    linearLayout.setId(getStartViewId());
    linearLayout.setOrientation(LinearLayout.HORIZONTAL);
    // Unlike the end container, this one sets no horizontal gravity, so its items pack from the
    // left.
    linearLayout.setVisibility(View.GONE);
    linearLayout.setGravity(Gravity.CENTER_VERTICAL);

    final ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.MATCH_PARENT);
    swipeLayout.addView(linearLayout, 0, params);
    return linearLayout;
  }

  /**
   * Creates the view for a swipe action and forwards its clicks to the action's listener.
   * @param action the swipe action.
   * @param context the context used to create the view
   * @param defaultStyleAttr the default style attribute
   * @param horizontalSwipeLayout the parent swipe layout
   * @return the generated {@link android.view.View} for the given action.
   */
  @Override
  public View createActionView(SwipeAction action, Context context, int defaultStyleAttr, final HorizontalSwipeLayout horizontalSwipeLayout) {
    View view = super.createActionView(action, context, defaultStyleAttr, horizontalSwipeLayout);
    SwipeAction.SwipeActionListener listener = action.getSwipeActionListener();
    // Without a listener the view gets no click handler. With one, each click calls onAction with
    // the swipe layout rather than with the clicked view.
    if( listener != null )
    {
      final SwipeAction.SwipeActionListener finalListener = listener;
      view.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          finalListener.onAction(horizontalSwipeLayout);
        }
      });
    }
    return view;
  }

  View createActionViewContainer(SwipeAction action, Context context, HorizontalSwipeLayout horizontalSwipeLayout) {
    final LinearLayout itemLayout =
        new LinearLayout(context, null, R.attr.f_swipeLeaveBehindItemLayoutStyle);

    // Each item is styled from the item-layout theme attribute and painted with the action's
    // background color. It holds one action view, built with the leave-behind button style and
    // given the action's content description.
    itemLayout.setBackgroundColor(action.getBackgroundColor());

    final View imageView =
        createActionView(action, context, R.attr.f_leaveBehindButtonStyle,horizontalSwipeLayout);
    imageView.setContentDescription(action.getContentDescription());
    itemLayout.addView(imageView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    return itemLayout;
  }

  @Override
  public int getEndViewId() {
    // Every container this delegate creates uses the same two resource ids, one for the start side
    // and one for the end side.
    return END_VIEW_ID;
  }

  @Override
  public int getStartViewId() {
    return START_VIEW_ID;
  }

  private static LeaveBehindSwipeLayoutDelegate sInstance = null;

  private static final int START_VIEW_ID = R.id.f_swipe_leave_behind_start;
  private static final int END_VIEW_ID = R.id.f_swipe_leave_behind_end;
}
