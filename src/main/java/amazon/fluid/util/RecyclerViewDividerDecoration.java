package amazon.fluid.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * An item decorator that draws divider lines in between recycler view items
 */
public class RecyclerViewDividerDecoration extends RecyclerView.ItemDecoration {
    /**
     * Theme attribute read by the single-Context constructor; index 0 below refers to this entry.
     */
    private static final int[] ATTRS = new int[]{
            android.R.attr.listDivider
    };
    private final Drawable mDivider;

    public RecyclerViewDividerDecoration(final Context context) {

        // Derive the DefaultStyle from the context provided
        final TypedArray styledAttributes = context.obtainStyledAttributes(ATTRS);
        // Read before recycle(), after which the TypedArray must not be used.
        mDivider = styledAttributes.getDrawable(0);

        styledAttributes.recycle();
    }

    public RecyclerViewDividerDecoration(final Context context, final int resourceId) {
        mDivider = context.getResources().getDrawable(resourceId);
    }

    /**
     * Set the drawable we use
     *
     * @param divider The drawable to use for the divider
     */
    public RecyclerViewDividerDecoration(final Drawable divider) {
        mDivider = divider;
    }

    @Override
    public void getItemOffsets(final Rect outRect, final int itemPosition, final RecyclerView parent) {
        // Don't add space for the divider if the item is the last in the list
        final boolean isLastItem = itemPosition == parent.getAdapter().getItemCount() - 1;
        outRect.set(0, 0, 0, isLastItem ? 0 : mDivider.getIntrinsicHeight());
    }

    @Override
    public void onDraw(final Canvas canvas, final RecyclerView recyclerView) {
        // Dividers span the content width between the horizontal paddings.
        final int left = recyclerView.getPaddingLeft();
        final int right = recyclerView.getWidth() - recyclerView.getPaddingRight();

        final int childCount = recyclerView.getChildCount();

        for (int i = 0; i < childCount; i++) {
            final View child = recyclerView.getChildAt(i);
            // No space is reserved below the last item in getItemOffsets, so skip its divider.
            if (recyclerView.getChildPosition(child) == recyclerView.getAdapter().getItemCount() - 1) {
                continue;
            }
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            // Drawn just below each child's bottom margin, starting at the top of the gap reserved
            // by getItemOffsets.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + mDivider.getIntrinsicHeight();

            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(canvas);
        }
    }
}
