package amazon.fluid.widget;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * A wrapper around {@link FluidLinearSmoothScroller} which adds a getLayoutManager() implementation
 * that has the type cast to {@link LinearLayoutManager}. Subclasses can use getLayoutManager()
 * API to get a {@link LinearLayoutManager} object.
 */
public class LinearLayoutSmoothScroller extends FluidLinearSmoothScroller {

  public LinearLayoutSmoothScroller (Context context) {
    super(context);
  }

  @Override
  public PointF computeScrollVectorForPosition(int targetPosition) {
    // Goes through getLayoutManager(), so a non-linear layout manager throws IllegalStateException
    // here.
    return getLayoutManager().computeScrollVectorForPosition(targetPosition);
  }

  @Override
  public LinearLayoutManager getLayoutManager() {
    RecyclerView.LayoutManager layoutManager = super.getLayoutManager();
    // A null layout manager also fails this check and throws.
    if (layoutManager instanceof LinearLayoutManager) {
      return (LinearLayoutManager) layoutManager;
    } else {
      throw new IllegalStateException("This scroller can only be used with LinearLayoutManager");
    }
  }
}
