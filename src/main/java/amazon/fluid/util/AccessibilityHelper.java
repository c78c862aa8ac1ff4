package amazon.fluid.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.view.accessibility.AccessibilityNodeInfo;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Generic utility functions for accessibility features
 *
 *
 */
public final class AccessibilityHelper {

    private static final String LOG_TAG = AccessibilityHelper.class.getName();

    /** private constructor */
    private AccessibilityHelper() {}

    /**
     * @param context Android Context used to get the Accessibility Service
     * @return true if accessibility and touch exploration are enabled
     */
    public static boolean isTouchExplorationEnabled(final Context context) {
        final AccessibilityManager accessibilityManager =
                (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        // Touch exploration is reported only when accessibility as a whole is enabled too.
        return accessibilityManager.isEnabled() && accessibilityManager.isTouchExplorationEnabled();
    }

    /**
     * @param view The view to check for accessibility focus
     * @return True if the view is focused by accessibility, else False (also when it cannot be determined)
     */
    public static boolean isViewAccessibilityFocused(final View view) {
        boolean isAccessibilityFocused = false;
        // A null view gives false.
        if (view != null) {
            // From Lollipop on, the View method is called directly; earlier releases reach it
            // through reflection.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                isAccessibilityFocused = view.isAccessibilityFocused();
            }
            else {
                // When this lookup gives null, a warning is logged and the result stays false.
                Method method = ReflectionUtil.getMethod(View.class, "isAccessibilityFocused",
                        false);
                if (method != null) {
                    try {
                        // If the call throws, the error is logged and the result stays false.
                        isAccessibilityFocused = (Boolean) method.invoke(view);
                    }
                    catch (InvocationTargetException e) {
                        Log.e(LOG_TAG, "Could not call isAccessibilityFocused().", e);
                    }
                    catch (IllegalAccessException e) {
                        Log.e(LOG_TAG, "Could not call isAccessibilityFocused().", e);
                    }
                }
                else {
                    Log.w(LOG_TAG, "isAccessibilityFocused() null method null.");
                }
            }
        }

        return isAccessibilityFocused;
    }

    /**
     * This method should be called at API 16+ in order to apply accessibility focus to a view.
     * @param unfocusedView the view to give the accessibility focus to.  Must at least be shown.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static void performAccessibilityFocus(final View unfocusedView) {
        // Does nothing for a view that is not shown, or below API 16.
        if (unfocusedView.isShown()
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            unfocusedView.performAccessibilityAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null);
        }
    }
}
