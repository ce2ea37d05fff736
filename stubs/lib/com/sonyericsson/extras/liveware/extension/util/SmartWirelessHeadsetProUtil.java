// Small replacement for the extension-helper library, which no registry serves.
package com.sonyericsson.extras.liveware.extension.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.DisplayMetrics;

import com.sonyericsson.extras.liveware.extension.call_log.R;

/**
 * Drawing helpers for the small headset display.
 */
public final class SmartWirelessHeadsetProUtil {
    private SmartWirelessHeadsetProUtil() {
    }

    /**
     * White anti-aliased text in the headset text size.
     */
    public static TextPaint createTextPaint(Context context) {
        TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextSize(context.getResources().getDimensionPixelSize(R.dimen.headset_pro_text_size));
        return paint;
    }

    /**
     * The prompt on the left, OK and Cancel icons on the right, the focus mark under the focused one.
     * The last argument is unused.
     */
    public static Bitmap getConfirmBitmap(Context context, String text, boolean okFocused, boolean unused) {
        Resources res = context.getResources();
        int width = res.getDimensionPixelSize(R.dimen.headset_pro_control_width);
        int height = res.getDimensionPixelSize(R.dimen.headset_pro_control_height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setDensity(DisplayMetrics.DENSITY_DEFAULT);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.BLACK);
        canvas.drawText(text, 2, height / 2 + 6, createTextPaint(context));
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inScaled = false;
        Bitmap ok = BitmapFactory.decodeResource(res, R.drawable.headset_pro_ok_icn, options);
        Bitmap cancel = BitmapFactory.decodeResource(res, R.drawable.headset_pro_cancel_icn, options);
        Bitmap focus = BitmapFactory.decodeResource(res, R.drawable.headset_pro_focus_xs_icn, options);
        int cancelX = width - cancel.getWidth() - 4;
        int okX = cancelX - ok.getWidth() - 6;
        int y = (height - ok.getHeight()) / 2;
        canvas.drawBitmap(ok, okX, y, null);
        canvas.drawBitmap(cancel, cancelX, y, null);
        int focusedX = okFocused ? okX : cancelX;
        canvas.drawBitmap(focus, focusedX + (ok.getWidth() - focus.getWidth()) / 2, y + ok.getHeight() + 2, null);
        return bitmap;
    }
}
