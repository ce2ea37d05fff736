/*
 * Draws text onto a bitmap the size of the accessory's display and encodes it as PNG bytes. Each
 * call allocates a fresh bitmap and frees it before returning.
 */
package com.sonyericsson.j2.content;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;

/**
 * Creates the images the accessory shows, in its display size.
 */
public class AhaImageFactory {

    protected final Context context;
    private final int width;
    private final int height;

    public AhaImageFactory(Context context, int width, int height) {
        this.context = context;
        this.width = width;
        this.height = height;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Renders one line of text (an app name, a message), white on black, centred and ellipsized,
     * as PNG bytes.
     */
    public byte[] createNameImage(String text) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.BLACK);
        TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        // The text height is half the display height, for example 64 px on a display 128 px tall;
        // longer text is shortened by the ellipsize step below.
        paint.setTextSize(height / 2f);
        String line = TextUtils.ellipsize(text, paint, width, TextUtils.TruncateAt.END).toString();
        // Ellipsizing to the full width keeps the measured width no wider than the display, so the
        // x offset is never negative. The ascent is negative, so this y puts the middle of the
        // ascent-to-descent box at the middle of the image.
        canvas.drawText(line, (width - paint.measureText(line)) / 2,
                (height - paint.ascent() - paint.descent()) / 2, paint);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        bitmap.recycle();
        return out.toByteArray();
    }
}
