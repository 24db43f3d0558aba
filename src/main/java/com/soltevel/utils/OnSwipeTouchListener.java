/*
 * Passes every touch event to a GestureDetector. Its listener turns qualifying flings and double
 * taps into calls to three empty hooks, which subclasses override as needed.
 */
package com.soltevel.utils;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Turns a horizontal fling into onSwipeLeft or onSwipeRight and a double tap into onDoubleClick.
 * The touch is not consumed, so a scroll view under it still scrolls.
 */
public class OnSwipeTouchListener implements View.OnTouchListener {

    /**
     * Minimum horizontal distance in pixels and minimum horizontal speed in pixels per second.
     */
    private static final int SWIPE_THRESHOLD = 100;
    private static final int SWIPE_VELOCITY_THRESHOLD = 100;

    private final GestureDetector gestureDetector;

    public OnSwipeTouchListener(Context context) {
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // The down event can be missing when the gesture began outside this view; such a
                // fling is ignored.
                if (e1 == null) return false;
                float diffX = e2.getX() - e1.getX();
                float diffY = e2.getY() - e1.getY();
                // The fling must be mostly horizontal, longer than 100 px and faster than 100
                // px/s. For example, 150 px right and 40 px down at 500 px/s calls onSwipeRight,
                // while a 90 px drag fails the distance test.
                if ((Math.abs(diffX) <= Math.abs(diffY)) || (Math.abs(diffX) <= SWIPE_THRESHOLD)
                        || (Math.abs(velocityX) <= SWIPE_VELOCITY_THRESHOLD)) return false;
                if (diffX > 0) onSwipeRight();
                else onSwipeLeft();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                onDoubleClick();
                return true;
            }
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        return false;
    }

    /**
     * Empty by default, so a subclass overrides only the gestures it needs.
     */
    public void onSwipeLeft() {
    }

    public void onSwipeRight() {
    }

    public void onDoubleClick() {
    }
}
