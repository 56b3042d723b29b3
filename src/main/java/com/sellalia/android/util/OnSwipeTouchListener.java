/*
 * Turns raw touch events into a right-swipe callback by passing each event to a GestureDetector
 * and testing the flings it reports.
 */
package com.sellalia.android.util;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener that reports a horizontal fling to the right through onSwipeRight. Touches are
 * not consumed, so the view still scrolls.
 */
public abstract class OnSwipeTouchListener implements View.OnTouchListener {

    /**
     * Minimum rightward travel, in pixels, between the first and last events of a fling.
     */
    private static final int SWIPE_THRESHOLD = 100;
    /**
     * Minimum horizontal fling speed, in pixels per second.
     */
    private static final int SWIPE_VELOCITY_THRESHOLD = 100;

    private final GestureDetector mGestureDetector;

    public OnSwipeTouchListener(Context context) {
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event lets the detector keep tracking the gesture, so that
                // onFling is reported.
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (e1 == null) {
                    return false;
                }
                float diffX = e2.getX() - e1.getX();
                float diffY = e2.getY() - e1.getY();
                // For example, a move from (50, 200) to (200, 230) is mostly horizontal, and its
                // diffX of 150 exceeds 100, so it counts if it is fast enough. A leftward fling
                // has a negative diffX and never counts.
                if (Math.abs(diffX) > Math.abs(diffY) && diffX > SWIPE_THRESHOLD
                        && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
                    onSwipeRight();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        mGestureDetector.onTouchEvent(event);
        return false;
    }

    public abstract void onSwipeRight();
}
