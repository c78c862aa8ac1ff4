/*
 * Turns flings on the view it listens to into a step of -1 or +1, passed to onValueChanged for
 * callers to override.
 */
package com.amazon.afe.app.ui.view;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class OnSwipeListener implements View.OnTouchListener {

    private final GestureDetector gestureDetector;
    private boolean horizontalFlag;
    private boolean verticalFlag;


    public OnSwipeListener (Context ctx, boolean horizontal, boolean vertical){
        gestureDetector = new GestureDetector(ctx, new GestureListener());
        horizontalFlag = horizontal;
        verticalFlag = vertical;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    public final class GestureListener extends GestureDetector.SimpleOnGestureListener {

        private static final int SWIPE_THRESHOLD = 100;
        private static final int SWIPE_VELOCITY_THRESHOLD = 100;

        @Override
        public boolean onDown(MotionEvent context) {
            // Returning true claims the down event, which the detector needs before it can later
            // report the fling.
            return true;
        }

        @Override
        public boolean onFling(MotionEvent context, MotionEvent event, float velocityX, float velocityY) {
            boolean result = false;
            try {
                float diffY = event.getY() - context.getY();
                float diffX = event.getX() - context.getX();
                // A mostly horizontal fling counts only when verticalFlag is set; otherwise the
                // vertical test runs. Example: diffX -150, diffY 40 and velocityX 500 with
                // verticalFlag true give +1.
                if (Math.abs(diffX) > Math.abs(diffY) && (verticalFlag)) {
                    // Both the distance and the speed must exceed 100.
                    if ((Math.abs(diffX) > SWIPE_THRESHOLD) && (Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD)) {
                        if (diffX > 0) {
                            onValueChanged(-1);
                        } else {
                            onValueChanged(1);
                        }
                        result = true;
                    }
                } else if ((Math.abs(diffY) > SWIPE_THRESHOLD) && (Math.abs(velocityY) > SWIPE_VELOCITY_THRESHOLD) && (horizontalFlag)) {
                    if (diffY > 0) {
                        onValueChanged(-1);
                    } else {
                        onValueChanged(1);
                    }
                    result = true;
                }
            } catch (Exception exception) {
                // Any exception is printed and the fling is reported as not handled.
                exception.printStackTrace();
            }
            return result;
        }
    }

    public void onValueChanged(int value){}
}
