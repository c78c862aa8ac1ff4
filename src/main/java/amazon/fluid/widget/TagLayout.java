package amazon.fluid.widget;

import android.animation.LayoutTransition;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;

/**
 * The row of tags of a {@link FilterSortPopup}'s tag cloud; tags animate in and out.
 */
class TagLayout extends LinearLayout {

    TagLayout(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setLayoutTransition(new LayoutTransition());
    }
}
