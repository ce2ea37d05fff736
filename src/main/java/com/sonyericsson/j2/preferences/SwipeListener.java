/*
 * Callbacks are named by start and end edge; for example, left2right means the finger moved
 * towards larger x. Each one receives the touched view.
 */
package com.sonyericsson.j2.preferences;

import android.view.View;

/**
 * Told by SwipeDetector which way a view was swiped.
 */
public interface SwipeListener {
    void left2right(View v);

    void right2left(View v);

    void top2bottom(View v);

    void bottom2top(View v);
}
