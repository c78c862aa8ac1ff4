package amazon.fluid.widget;

import amazon.fluid.util.BackgroundUtil;

import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * <p>
 * SelectableViewHolder makes its item view focusable and gives it the
 * selectable item background by default.
 * </p>
 *
 */
public class SelectableViewHolder extends RecyclerView.ViewHolder {
    public SelectableViewHolder(View itemView) {
        super(itemView);
        setSelectable(itemView);
    }

    /**
     * Replaces any existing background with the theme's selectableItemBackground.
     */
    public static void setSelectable(View view) {
        view.setFocusable(true);
        // Set background for focusCues.
        TypedArray array = view.getContext().obtainStyledAttributes(// Android default attribute.
                new int[] { android.R.attr.selectableItemBackground });
        final Drawable drawable = array.getDrawable(0);
        // The drawable is read before the array is recycled. The array must not be used after
        // recycle.
        array.recycle();
        // If the theme gives no drawable, the view keeps its current background.
        if (drawable != null) {
            BackgroundUtil.setBackground(view, drawable);
        }
    }
}
