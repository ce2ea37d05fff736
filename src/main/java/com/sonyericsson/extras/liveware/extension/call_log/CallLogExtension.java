package com.sonyericsson.extras.liveware.extension.call_log;

/**
 * Constants of the call log extension.
 */
public class CallLogExtension {
    /**
     * Display sizes {width, height} the controls draw for; the first one is used.
     */
    public static final int[][] DISPLAY_SIZES = {{128, 36}};
}
