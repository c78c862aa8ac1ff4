package amazon.fluid.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import java.util.List;

/**
 * Delegate to be used by the {@link HorizontalSwipeLayout} in which specific implementations
 * should be provided depending on the type actions are being added. Instances are created by
 * {@link SwipeDelegate#createLayoutDelegate()}.
 */
abstract class SwipeLayoutDelegate {

    /**
     * Add actions for the end view.
     * @param endViewActions Actions to place in end view.
     */
    public abstract View addEndActions(List<SwipeAction> endViewActions, HorizontalSwipeLayout swipeLayout);

    /**
     * Add actions for the start view.
     * @param startViewActions Actions to place in start view.
     */
    public abstract View addStartActions(List<SwipeAction> startViewActions, HorizontalSwipeLayout swipeLayout);

    /**
     * Create an action for swipe layout and initialize. Currently this method supports
     * icons or buttons, depending on what is specified in the SwipeAction object.
     *
     * @param action Action to create the view for
     * @param context Context used to create the view
     * @param actionStyle Default style attribute for the created view
     */
    public View createActionView(
            SwipeAction action,
            Context context,
            int actionStyle,
            HorizontalSwipeLayout swipeLayout) {

        View actionView;

        CharSequence actionText = action.getText();
        Drawable actionIcon = action.getIcon();
        // Text wins: text, with or without an icon, gives a Button. An icon alone gives an
        // ImageView. Neither throws. TextUtils.isEmpty treats null and "" alike.
        if (!TextUtils.isEmpty(actionText)) {
            // actionStyle is passed as the default style attribute, with no attribute set.
            Button btn = new Button(context, null, actionStyle);
            btn.setText(actionText);

            ColorStateList actionTextColor = action.getTextColor();

            if (actionTextColor != null) {
                btn.setTextColor(actionTextColor);
            }

            if (actionIcon != null) {
                // Specify the bounds to what is intrinsically specified by the drawable.
                actionIcon.setBounds(0, 0, actionIcon.getIntrinsicWidth(), actionIcon.getIntrinsicHeight());
                // The icon goes in the top slot, stacked above the text.
                btn.setCompoundDrawables(null, actionIcon, null, null);
                // Top and bottom padding are zeroed only when an icon is stacked. Left and right
                // padding from the style are kept.
                btn.setPadding(btn.getPaddingLeft(), 0, btn.getPaddingRight(), 0);
            }
            actionView = btn;
        } else if (actionIcon != null) { // Icon only.
            ImageView btnIcon = new ImageView(context, null, actionStyle);
            actionView = btnIcon;
            btnIcon.setImageDrawable(actionIcon);
        } else {
            // An action with neither text nor icon is rejected here rather than producing an empty
            // view.
            throw new IllegalArgumentException("Cannot generate leave behind view. Text or icon or both must be specified");
        }

        return actionView;
    }

    /**
     * Get the end layout id
     */
    public abstract int getEndViewId();

    /**
     * Get the start layout id
     */
    public abstract int getStartViewId();
}
