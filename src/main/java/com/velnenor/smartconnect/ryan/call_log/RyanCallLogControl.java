/*
 * Reuses the inherited call log control for this accessory and changes only two things: the
 * picture drawn when there is nothing to show, and a set of fixed float coordinates for the text,
 * the arrows and the icon. Every override is stateless and returns the same value on each call.
 */
package com.velnenor.smartconnect.ryan.call_log;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Handler;

import com.sonyericsson.extras.liveware.extension.call_log.CallLogControl;
import com.sonyericsson.extras.liveware.extension.call_log.CallLogControlManager;
import com.velnenor.smartconnect.ryan.R;

public class RyanCallLogControl extends CallLogControl {

    /**
     * Control constructor.
     * 
     * @param context
     *            The context
     * @param hostAppPackageName
     *            Package name of host application.
     * @param handler
     *            The handler to use
     * @param manager
     *            Manager of call registry database.
     */
    public RyanCallLogControl(Context context, String hostAppPackageName, Handler handler,
            CallLogControlManager manager) {
        super(context, hostAppPackageName, handler, manager);
    }

    @Override
    protected void drawEmptyGraphics(Canvas canvas, Context context,
            BitmapFactory.Options bitmapOptions) {
        Bitmap empty = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.empty_icn,
                bitmapOptions);
        // The icon is centred on both axes, and empty.getWidth() / 2 is integer division. A
        // 40-pixel-wide icon starts 20 pixels left of WIDTH / 2, and a 41-pixel one also starts 20
        // pixels left, so its odd pixel falls on the right.
        canvas.drawBitmap(empty, WIDTH / 2 - empty.getWidth() / 2, HEIGHT / 2 - empty.getHeight()
                / 2, null);
    }

    @Override
    protected float getTextX() {
        return 29f;
    }

    @Override
    protected float getArrowY() {
        return 10f;
    }

    @Override
    protected float getLeftArrowX() {
        // The two arrows share the y of 10 from getArrowY and differ only in x: 0 on the left and
        // 122 on the right.
        return 0f;
    }

    @Override
    protected float getRightArrowX() {
        return 122f;
    }

    @Override
    protected float getIconX() {
        // The icon at x 7, y 8 lies left of the text start at x 29.
        return 7f;
    }

    @Override
    protected float getIconY() {
        return 8f;
    }
}
