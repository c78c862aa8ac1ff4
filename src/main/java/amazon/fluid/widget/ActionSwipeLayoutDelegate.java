/*
 * Builds the one-action side panels of a HorizontalSwipeLayout. Each add method checks that
 * exactly one SwipeAction was given, wraps that action's view in a horizontal LinearLayout styled
 * by the container attribute and tinted with the action's background color, gives it the fixed id
 * that the matching getter reports, and inserts it hidden as the layout's first child. The end
 * panel also gets right-hand gravity. Callers share one instance, created on the first getInstance
 * call.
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

class ActionSwipeLayoutDelegate extends SwipeLayoutDelegate {
    private static final int START_VIEW_ID = R.id.f_swipe_action_start;
    private static final int END_VIEW_ID = R.id.f_swipe_action_end;

    private static final String MUST_BE_ONLY_ONE_ACTION_ERROR = "There must be one and only one action";

    private static ActionSwipeLayoutDelegate sInstance;

    public static ActionSwipeLayoutDelegate getInstance() {
        if (sInstance == null) {
            sInstance = new ActionSwipeLayoutDelegate();
        }
        return sInstance;
    }

    @Override
    public View addEndActions(List<SwipeAction> endActions, HorizontalSwipeLayout layout) {
        // Any count other than one, an empty list included, throws before a view is built, so the
        // layout is left unchanged.
        if (endActions.size() != 1) {
            throw new IllegalArgumentException(MUST_BE_ONLY_ONE_ACTION_ERROR);
        }

        Context context = layout.getContext();

		LinearLayout endContainer = new LinearLayout(context, null, R.attr.f_swipeActionContainerStyle);
		
		SwipeAction action = endActions.get(0);
		// The action's view uses the swipe-for-action button style, and the action's content
		// description is copied onto it.
		View v = createActionView(action, context, R.attr.f_swipeForActionButtonStyle, layout);
		v.setContentDescription(action.getContentDescription());
        endContainer.addView(v, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		endContainer.setBackgroundColor(action.getBackgroundColor());
		
		// This id matches getEndViewId, so the layout can find the panel by the same id the
		// delegate reports.
		endContainer.setId(getEndViewId());
		endContainer.setOrientation(LinearLayout.HORIZONTAL);
		// The panel is added GONE and nothing in this method makes it visible.
		endContainer.setVisibility(View.GONE);
		// Both the container gravity and the frame gravity below push the button against the right
		// edge, with the button vertically centred.
		endContainer.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
		
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		params.gravity = Gravity.RIGHT;
		
		// Index 0 places the panel before the layout's existing children.
		layout.addView(endContainer, 0, params);
		return endContainer;
    }

    @Override
    public View addStartActions(List<SwipeAction> startActions, HorizontalSwipeLayout layout) {
        if (startActions.size() != 1) {
            throw new IllegalArgumentException("There must be one and only one action");
        }

        Context context = layout.getContext();
        
		LinearLayout startContainer = new LinearLayout(context, null, R.attr.f_swipeActionContainerStyle);
		
		SwipeAction action = startActions.get(0);
		View v = createActionView(action, context, R.attr.f_swipeForActionButtonStyle, layout);
		v.setContentDescription(action.getContentDescription());
        startContainer.addView(v, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		startContainer.setBackgroundColor(action.getBackgroundColor());
		
		startContainer.setId(getStartViewId());
		startContainer.setOrientation(LinearLayout.HORIZONTAL);
		startContainer.setVisibility(View.GONE);

		// Unlike the end panel, this uses plain layout params with no gravity, so the start panel
		// keeps its default left alignment.
		layout.addView(startContainer, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		return startContainer;
    }

    @Override
    public int getEndViewId() {
        return END_VIEW_ID;
    }

    @Override
    public int getStartViewId() {
        return START_VIEW_ID;
    }
}
