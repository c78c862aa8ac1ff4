/*
 * Exposes swipe actions to accessibility services as custom node actions and runs their listeners
 * when a service performs one. addAccessibilityActions records each action's id, label and
 * listener, but only on Lollipop or later. onInitializeAccessibilityNodeInfo adds the recorded
 * actions to the host's node, and performAccessibilityAction looks up a listener by action id
 * before deferring to the default handling.
 */
package amazon.fluid.widget;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SwipeAccessibilityDelegate extends View.AccessibilityDelegate {

    /**
     * Holds one entry per added action, in insertion order; repeated calls append and duplicates
     * are kept.
     */
    private final List<AccessibilityNodeInfo.AccessibilityAction> mAccessibilityActions
            = new ArrayList<>();
    /**
     * Keyed by action id, so a repeated id keeps only the last listener while both labels stay in
     * the action list.
     */
    private final Map<Integer, SwipeAction.SwipeActionListener> mActionListeners = new HashMap<>();

    SwipeAccessibilityDelegate() {
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private AccessibilityNodeInfo.AccessibilityAction createAccessibilityAction(SwipeAction action) {
        return new AccessibilityNodeInfo.AccessibilityAction(action.getAccessibilityActionId(),
                action.getContentDescription());
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void onInitializeAccessibilityNodeInfoLollipop(AccessibilityNodeInfo info) {
        for (AccessibilityNodeInfo.AccessibilityAction accessibilityAction : mAccessibilityActions) {
            info.addAction(accessibilityAction);
        }
    }

    /**
     * Below Lollipop nothing is recorded, so the node gets no custom actions and is not made
     * focusable.
     */
    void addAccessibilityActions(List<SwipeAction> swipeActions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            for (SwipeAction swipeAction : swipeActions) {
                mAccessibilityActions.add(createAccessibilityAction(swipeAction));
                saveActionListener(swipeAction);
            }
        }
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(host, info);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            onInitializeAccessibilityNodeInfoLollipop(info);
        }
        // Made focusable only when actions exist, so services can reach a host that offers swipe
        // actions.
        if (mAccessibilityActions.size() > 0)
            info.setFocusable(true);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public boolean performAccessibilityAction(View host, int action, Bundle args) {
        boolean result;
        // A stored listener runs and the action counts as handled without calling super. A null
        // listener stored for an id also falls through to super.
        SwipeAction.SwipeActionListener actionListener = mActionListeners.get(action);
        if (actionListener != null) {
            actionListener.onAction(host);
            result = true;
        } else {
            result = super.performAccessibilityAction(host, action, args);
        }
        return result;
    }

    /**
     * Replaces any listener already saved under the same id.
     */
    void saveActionListener(SwipeAction swipeAction) {
        mActionListeners
                .put(swipeAction.getAccessibilityActionId(), swipeAction.getSwipeActionListener());
    }
}
