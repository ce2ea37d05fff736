/*
 * Image factory whose width and height are fixed at 128 and 36, passed once to the base
 * constructor.
 */
package com.velnenor.smartconnect.headsetaha;

import android.content.Context;

import com.sonyericsson.j2.content.AhaImageFactory;

/**
 * Image factory for the headset's 128x36 display.
 */
public class HeadsetImageFactory extends AhaImageFactory {

    public static final int WIDTH = 128;
    public static final int HEIGHT = 36;

    public HeadsetImageFactory(Context c) {
        super(c, WIDTH, HEIGHT);
    }
}
