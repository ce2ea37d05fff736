// Small replacement for the extension-helper library, which no registry serves.
package com.sonyericsson.extras.liveware.extension.util.control;

/**
 * A touch on the accessory's display.
 */
public class ControlTouchEvent {
    private final int mAction;
    private final long mTimeStamp;

    /**
     * No x or y position, unlike the library event's getX and getY.
     */
    public ControlTouchEvent(int action, long timeStamp) {
        mAction = action;
        mTimeStamp = timeStamp;
    }

    public int getAction() {
        return mAction;
    }

    public long getTimeStamp() {
        return mTimeStamp;
    }
}
