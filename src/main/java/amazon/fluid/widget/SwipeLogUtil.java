/*
 * Turns MotionEvent actions into readable names and logs a touch's offset from the down point.
 * SwipeListener calls dumpTouchInfo from doMove and onTouch when its debug flag is set.
 */
package amazon.fluid.widget;

import android.util.Log;
import android.view.MotionEvent;

final class SwipeLogUtil {
    private SwipeLogUtil() {
        // Intentionally left blank.
    }

    /**
     * Matches the whole action value, so any action not listed maps to UNKNOWN, including pointer
     * actions with an index in their bits.
     */
    public static String actionToString(int action) {
        final String actionString;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                actionString = "ACTION_DOWN";
                break;
            case MotionEvent.ACTION_UP:
                actionString = "ACTION_UP";
                break;
            case MotionEvent.ACTION_CANCEL:
                actionString = "ACTION_CANCEL";
                break;
            case MotionEvent.ACTION_OUTSIDE:
                actionString = "ACTION_OUTSIDE";
                break;
            case MotionEvent.ACTION_MOVE:
                actionString = "ACTION_MOVE";
                break;
            case MotionEvent.ACTION_HOVER_MOVE:
                actionString = "ACTION_HOVER_MOVE";
                break;
            case MotionEvent.ACTION_SCROLL:
                actionString = "ACTION_SCROLL";
                break;
            case MotionEvent.ACTION_HOVER_ENTER:
                actionString = "ACTION_HOVER_ENTER";
                break;
            case MotionEvent.ACTION_HOVER_EXIT:
                actionString = "ACTION_HOVER_EXIT";
                break;
            default:
                actionString = "UNKNOWN";
                break;
        }
        return actionString;
    }

    /**
     * Writes four debug lines: the action name, the x and y offsets from the down point, and a dx
     * > dy check.
     */
    public static void dumpTouchInfo(String logTag, String functionName, MotionEvent event,
        float downX, float downY) {
        final float x = event.getX();
        final float dx = x - downX;
        final float y = event.getY();
        final float dy =
            y - downY;

        Log.d(logTag, String.format("%s: %s", functionName,
            actionToString(event.getAction())));
        Log.d(logTag, String.format("%s: downX: %f, x: %f, dx: %f", functionName, downX, x, dx));
        Log.d(logTag, String.format("%s: downY: %f, y: %f, dy: %f", functionName, downY, y, dy));
        // Compares the signed dx and dy, unlike doMove, which compares their magnitudes.
        Log.d(logTag, String.format("%s: dx > dy? %s", functionName, dx > dy));
    }
}
