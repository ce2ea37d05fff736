/*
 * Touch listener that records where a gesture went down. On release it picks the axis with the
 * larger movement and reports its direction to the SwipeListener. Only DOWN and UP are read; moves
 * in between are ignored.
 */
package com.sonyericsson.j2.preferences;

import android.view.MotionEvent;
import android.view.View;

/**
 * Reports a swipe longer than MIN_DISTANCE pixels, along its main direction, to a SwipeListener.
 */
public class SwipeDetector implements View.OnTouchListener {

    private static final int MIN_DISTANCE = 100;

    private final SwipeListener mListener;
    private float mDownX;
    private float mDownY;

    public SwipeDetector(SwipeListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mDownX = event.getX();
            mDownY = event.getY();
            // Returning true on DOWN keeps the later events of the gesture, UP included, coming to
            // this listener.
            return true;
        }
        if (event.getAction() != MotionEvent.ACTION_UP) {
            return false;
        }
        float dx = event.getX() - mDownX;
        float dy = event.getY() - mDownY;
        // Ties go to the horizontal axis, and the distance test is strictly greater. Examples: dx
        // -150, dy 40 gives right2left; dx 80, dy 120 gives top2bottom; dx exactly 100 never
        // counts.
        if (Math.abs(dx) >= Math.abs(dy) && Math.abs(dx) > MIN_DISTANCE) {
            if (dx > 0) {
                mListener.left2right(v);
            } else {
                mListener.right2left(v);
            }
            return true;
        }
        // This is also reached when horizontal movement dominates but is too short. For example,
        // with dx 90 and dy 60 this test fails too, and nothing is reported.
        if (Math.abs(dy) > MIN_DISTANCE) {
            if (dy > 0) {
                mListener.top2bottom(v);
            } else {
                mListener.bottom2top(v);
            }
            return true;
        }
        return false;
    }
}
