package com.sonyericsson.extras.liveware.extension.call_log;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Region;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.CallLog;
import android.text.TextPaint;
import android.util.DisplayMetrics;

import com.sonyericsson.extras.liveware.extension.util.Dbg;
import com.sonyericsson.extras.liveware.extension.util.ExtensionUtils;
import com.sonyericsson.extras.liveware.extension.util.SmartWirelessHeadsetProUtil;
import com.sonyericsson.extras.liveware.extension.util.control.ControlExtension;

import java.util.Calendar;
import java.util.Date;

/**
 * Control that handles the Call Log.
 */
public class CallLogControl extends ControlExtension {

    /**
     * Width of this control.
     */
    public static final int WIDTH = CallLogExtension.DISPLAY_SIZES[0][0];

    /**
     * Height of this control.
     */
    public static final int HEIGHT = CallLogExtension.DISPLAY_SIZES[0][1];

    /**
     * Bitmap format for this control.
     */
    private static final Bitmap.Config BITMAP_CONFIG = Bitmap.Config.ARGB_8888;

    /**
     * The arrows should start from the left edge.
     */
    private static final int LEFT_ARROW_X = 0;

    /**
     * The x pixel coordinate of the right arrow, at the right edge (WIDTH less its 6 pixels).
     */
    private static final int RIGHT_ARROW_X = 122;


    /**
     * Text column (this is the column into which the arrows are drawn).
     */
    private static final int TEXT_X = 19;

    /**
     * Time in milliseconds between toggling name and number.
     */
    private static final int NAME_NUMBER_TOGGLE_TIMEOUT = 3000;

    /**
     * The cursor that holds the Call Log.
     */
    private Cursor mCursor;

    /**
     * Lifts the "empty" text one pixel above the first text row.
     */
    private static final int FIRST_ROW_TOP_PADDING = 1;

    /**
     * The top y pixel coordinate of the arrows.
     */
    private static final int ARROW_Y = 19;

    /**
     * The top y pixel coordinate of the second row text.
     */
    private static final int SECOND_ROW_Y = HEIGHT - 4;

    /**
     * The top y pixel coordinate of the first row text.
     */
    private static final int FIRST_ROW_Y = SECOND_ROW_Y
            - (16 + 4);

    /**
     * Toggle between name and number of the call log entry.
     */
    private boolean mShowingName = false;

    /**
     * Icon bitmap for the call log entry.
     */
    private Bitmap mIconBitmap;

    /**
     * Contains the name of the call log entry.
     */
    private String mName = "";

    /**
     * Contains the number of the call log entry.
     */
    private String mNumber = "";

    /**
     * Contains the relative time string of the call log entry.
     */
    private String mRelativeTime = "";

    /**
     * Used for posting the name and number toggle.
     */
    private final Handler mHandler;

    /**
     * True if this control is visible.
     */
    private boolean mIsVisible = false;

    /**
     * Used for toggle between name and number of a call log entry.
     */
    private NameNumberTimeout mNameNumberToggleTimeout = null;

    /**
     * True while prompt for call is shown.
     */
    private boolean mIsCallPromptShown = false;

    /**
     * Used to know if we are waiting for the result from a query in the provider.
     */
    private boolean mIsWaitingForQuery = false;

    /**
     * True once destroyed; a query result arriving later is closed, not kept.
     */
    private boolean mIsDestroyed = false;

    /**
     * Used to start the CallConfirmControl.
     */
    private CallLogControlManager mControlManager;

    /**
     * Constructor.
     * 
     * @param context The context.
     * @param hostAppPackageName The host application package name.
     * @param handler The handler to use.
     * @param controlManager The controlManager to use.
     */
    public CallLogControl(final Context context, final String hostAppPackageName,
            final Handler handler, final CallLogControlManager controlManager) {
        super(context, hostAppPackageName);
        mHandler = handler;
        // Created once, so removeCallbacks finds the same instance that postDelayed queued.
        mNameNumberToggleTimeout = new NameNumberTimeout();
        mControlManager = controlManager;
    }

    @Override
    public void onStart() {
        Dbg.d("CallLogControl.onStart()");
        // The query runs asynchronously and its result arrives in onQueryComplete. onResume may
        // run before that, which is why mIsWaitingForQuery exists.
        CallLogQueryHandler handler = new CallLogQueryHandler(mContext.getContentResolver());
        handler.startQuery();
    }

    @Override
    public void onStop() {
        Dbg.d("CallLogControl.onStop()");
        // Once the cursor is nulled, onKey ignores keys and onResume shows the empty screen until
        // the next query completes.
        if (mCursor != null) {
            mCursor.close();
            mCursor = null;
        }
        // The toggle redraw reads mCursor, which is null from here on, so the pending toggle must
        // not run.
        mHandler.removeCallbacks(mNameNumberToggleTimeout);
    }

    @Override
    public void onResume() {
        Dbg.d("CallLogControl.onResume()");
        mIsVisible = true;
        // Returning from the call prompt resumes this control, so the prompt flag is cleared here.
        mIsCallPromptShown = false;
        // While a query is pending nothing is drawn. onQueryComplete draws once the result
        // arrives, if the control is still visible.
        if (!mIsWaitingForQuery) {
            if (mCursor != null && mCursor.getCount() > 0) {
                showCallLogEntry();
            } else {
                showEmptyCallLog();
            }
        }
    }

    @Override
    public void onPause() {
        Dbg.d("CallLogControl.onPause()");
        mIsVisible = false;
        mHandler.removeCallbacks(mNameNumberToggleTimeout);
        // When the call prompt is pushed, the manager pauses this control. Skipping stopRequest
        // then keeps the extension alive so this control can be restored.
        if (!mIsCallPromptShown) {
            stopRequest();
        }
    }

    @Override
    public void onDestroy() {
        Dbg.d("CallLogControl.onDestroy()");
        // Closes the cursor and cancels the toggle even if the host never called onStop.
        mIsDestroyed = true;
        onStop();
        super.onDestroy();
    }

    @SuppressWarnings("boxing")
    @Override
    public void onKey(int action, int keyCode, long timeStamp) {
        Dbg.e("onKey " + action + " " + keyCode + " " + timeStamp);
        // Only react on key release when there are entries to show
        if (action != 1 || mCursor == null
                || mCursor.getCount() == 0) {
            return;
        }

        // Rows are ordered by _ID descending, so key 2 steps to older entries and key 3 to newer
        // ones. At either end the key does nothing.
        switch (keyCode) {
            case 1:
                callPrompt();
                break;
            case 2:
                if (!mCursor.isLast()) {
                    mCursor.moveToNext();
                    showCallLogEntry();
                }
                break;
            case 3:
                if (!mCursor.isFirst()) {
                    mCursor.moveToPrevious();
                    showCallLogEntry();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Show a Call Log entry on the extension screen.
     */
    private void showCallLogEntry() {
        // Cancels the previous entry's toggle before a new one may be posted, so at most one
        // toggle is ever queued.
        mHandler.removeCallbacks(mNameNumberToggleTimeout);
        String number = mCursor.getString(mCursor.getColumnIndexOrThrow(CallLog.Calls.NUMBER));
        int callType = mCursor.getInt(mCursor.getColumnIndexOrThrow(CallLog.Calls.TYPE));
        long callDate = mCursor.getLong(mCursor.getColumnIndexOrThrow(CallLog.Calls.DATE));
        long id = mCursor.getLong(mCursor.getColumnIndexOrThrow(CallLog.Calls._ID));
        CallLogContact callLogContact = new CallLogContact(mContext, number);
        // An unknown call type leaves no icon, and its log tag stays empty.
        mIconBitmap = null;
        String callTypeLogString = "";
        switch (callType) {
            case CallLog.Calls.INCOMING_TYPE:
                mIconBitmap = BitmapFactory.decodeResource(mContext.getResources(),
                        R.drawable.lance_call_incoming_icn,
                        mBitmapOptions);
                callTypeLogString = "INCOMI";
                break;
            case CallLog.Calls.OUTGOING_TYPE:
                mIconBitmap = BitmapFactory.decodeResource(mContext.getResources(),
                        R.drawable.lance_call_outgoing_icn,
                        mBitmapOptions);
                callTypeLogString = "OUTCOM";
                break;
            case CallLog.Calls.MISSED_TYPE:
                mIconBitmap = BitmapFactory.decodeResource(mContext.getResources(),
                        R.drawable.lance_call_missed_icn,
                        mBitmapOptions);
                callTypeLogString = "MISSED";
                break;
            default:
                // Ignore unknown call types
                Dbg.e("Unknown call type:" + callType);
                break;
        }
        Dbg.d(id + " " + callTypeLogString + " " + number + " " + callDate + " "
                + ExtensionUtils.getFormattedTime(callDate));

        mNumber = callLogContact.getDisplayPhoneNumber();
        String contactReference = callLogContact.getContactReference();
        // With a matching contact, the name shows first and alternates with the number every 3000
        // ms. Without one, only the number shows and no toggle is posted.
        if (contactReference != null) {
            Uri contactUri = Uri.parse(contactReference);
            mName = ExtensionUtils.getContactName(mContext, contactUri);
            mHandler.postDelayed(mNameNumberToggleTimeout, NAME_NUMBER_TOGGLE_TIMEOUT);
            mShowingName = true;
        } else {
            mShowingName = false;
        }
        mRelativeTime = ExtensionUtils.getFormattedTime(callDate);
        uppdateFullScreen();
    }

    private void uppdateFullScreen() {
        // A fresh full-screen bitmap is drawn on every update, sized to the first entry of
        // DISPLAY_SIZES.
        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, BITMAP_CONFIG);
        bitmap.setDensity(DisplayMetrics.DENSITY_DEFAULT);
        Canvas bitmapCanvas = new Canvas(bitmap);
        bitmapCanvas.drawColor(Color.BLACK);
        if (mIconBitmap != null) {
            bitmapCanvas.drawBitmap(mIconBitmap, getIconX(), getIconY(), null);
        }
        // Each arrow means more entries lie that way: left unless on the first row, right unless
        // on the last.
        if (!mCursor.isFirst()) {
            Bitmap arrow = BitmapFactory.decodeResource(mContext.getResources(),
                    R.drawable.left_arrow_large_icn,
                    mBitmapOptions);
            bitmapCanvas.drawBitmap(arrow, getLeftArrowX(), getArrowY(), null);
        }
        if (!mCursor.isLast()) {
            Bitmap arrow = BitmapFactory.decodeResource(mContext.getResources(),
                    R.drawable.right_arrow_large_icn,
                    mBitmapOptions);
            bitmapCanvas.drawBitmap(arrow, getRightArrowX(), getArrowY(), null);
            // Clip text before the right arrow.
            bitmapCanvas.clipRect(getTextX(), 0, getRightArrowX() - 1, bitmap.getHeight(),
                    Region.Op.REPLACE);
        }

        String firstRow;
        // The first row alternates between name and number. The second row always holds the time.
        if (mShowingName) {
            firstRow = mName;
        } else {
            firstRow = mNumber;
        }
        TextPaint textPaint = SmartWirelessHeadsetProUtil.createTextPaint(mContext);
        bitmapCanvas.drawText(firstRow, 0, firstRow.length(), getTextX(), getFirstRowY(),
                textPaint);
        bitmapCanvas.drawText(mRelativeTime, 0, mRelativeTime.length(), getTextX(),
                getSecondRowY(),
                textPaint);
        showBitmap(bitmap);
    }

    /**
     * FIRST_ROW_Y is SECOND_ROW_Y - 20, that is HEIGHT - 24, with the second row at HEIGHT - 4.
     */
    private float getFirstRowY() {
        return FIRST_ROW_Y;
    }

    private float getSecondRowY() {
        return SECOND_ROW_Y;
    }

    /**
     * Use this method if you want to draw the text on a different start X coordinate. Overwrite it in your sub class.
     * 
     * @return the X pos of where the text should be drawn
     */
    protected float getTextX() {
        return TEXT_X;
    }

    /**
     * Use this method if you want to draw the icon on a different start Y coordinate. Overwrite it in your sub class.
     * 
     * @return the Y pos of where the icon should be drawn
     */
    protected float getIconY() {
        return 0;
    }

    /**
     * Use this method if you want to draw the icon on a different start X coordinate. Overwrite it in your sub class.
     * 
     * @return the X pos of where the icon should be drawn
     */
    protected float getIconX() {
        return 0;
    }

    /**
     * Use this method if you want to draw the arrows on a different start Y coordinate. Overwrite it in your sub class.
     * 
     * @return the y pos of where the arrows should be drawn
     */
    protected float getArrowY() {
        return ARROW_Y;
    }

    /**
     * Use this method if you want to draw the right arrow on a different start X coordinate. Overwrite it in your sub
     * class.
     * 
     * @return the x pos of where the right arrow should be drawn
     */
    protected float getRightArrowX() {
        return RIGHT_ARROW_X;
    }

    /**
     * Use this method if you want to draw the left arrow on a different start X coordinate. Overwrite it in your sub
     * class.
     * 
     * @return the x pos of where the left arrow should be drawn
     */
    protected float getLeftArrowX() {
        return LEFT_ARROW_X;
    }

    /**
     * Initiate drawing and showing on extension screen an empty call log.
     */
    private void showEmptyCallLog() {
        Bitmap callLogEmpty = Bitmap.createBitmap(WIDTH, HEIGHT, BITMAP_CONFIG);
        callLogEmpty.setDensity(DisplayMetrics.DENSITY_DEFAULT);
        Canvas bitmapCanvas = new Canvas(callLogEmpty);
        bitmapCanvas.drawColor(Color.BLACK);
        drawEmptyGraphics(bitmapCanvas, mContext, mBitmapOptions);
        showBitmap(callLogEmpty);
    }

    /**
     * Different extensions may want to show different 'empty' graphics. Override this method in your subclass in order
     * to create your own graphics, text etc.
     * 
     * @param canvas The Canvas to use
     * @param context The context
     * @param bitmapOptions The options to use.
     */
    protected void drawEmptyGraphics(Canvas canvas, Context context,
            BitmapFactory.Options bitmapOptions) {
        TextPaint textPaint = SmartWirelessHeadsetProUtil.createTextPaint(context);
        textPaint.setTextAlign(Paint.Align.CENTER);
        String text = context.getString(R.string.call_log_is_empty);
        // Center alignment at WIDTH / 2 centers the text horizontally. Its y is FIRST_ROW_Y - 1,
        // so HEIGHT - 25.
        canvas.drawText(text, 0, text.length(), WIDTH / 2, FIRST_ROW_Y - FIRST_ROW_TOP_PADDING,
                textPaint);
    }

    /**
     * Show a screen where the user may confirm a call.
     */
    private void callPrompt() {
        // Must be set before startControl, because pushing the prompt calls this control's onPause
        // at once, and onPause reads this flag.
        mIsCallPromptShown = true;
        Bundle data = new Bundle();
        // Reads the number from the row currently shown.
        String number = mCursor.getString(mCursor.getColumnIndexOrThrow(CallLog.Calls.NUMBER));
        data.putString(Intent.ACTION_CALL, number);
        // Keeps this control, with its cursor position, as the saved control. The prompt's
        // stopControl restores it and calls onResume.
        mControlManager.startControl(CallLogControlManager.CONTROL_ID_PROMPT_OUTGOING_CALL, data,
                true); // true= save this control, see you later

    }

    /**
     * Runnable used to have a mTimeout between toggling between name and number.
     */
    private class NameNumberTimeout implements Runnable {
        @Override
        public void run() {
            // Flips the row and re-posts itself, so it repeats every 3000 ms until
            // showCallLogEntry, onPause or onStop removes it.
            mShowingName = !mShowingName;
            Dbg.d("NameNumberToggleTimeout triggered, show name: " + mShowingName);
            uppdateFullScreen();
            mHandler.postDelayed(mNameNumberToggleTimeout, NAME_NUMBER_TOGGLE_TIMEOUT);
        }
    }

    /**
     * Handles queries to the call log.
     */
    private class CallLogQueryHandler extends AsyncQueryHandler {
        /**
         * Constructor.
         * 
         * @param cr The content resolver.
         */
        public CallLogQueryHandler(final ContentResolver cr) {
            super(cr);
        }

        /**
         * Calculate a cutoff date.
         * 
         * @return The cutoff date.
         */
        public Date getCutoffDate() {
            // The cutoff is local midnight today minus four weeks. For example, called at 15:30,
            // it gives 00:00 of the day 28 days earlier.
            Calendar cal = Calendar.getInstance();
            // Remove the time part
            cal.set(Calendar.HOUR_OF_DAY, 0);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
            // Subtract four weeks
            cal.add(Calendar.WEEK_OF_YEAR, -4);
            return cal.getTime();
        }

        /**
         * Query for the call log. Calling this method will cause onQueryComplete() to be called.
         */
        void startQuery() {
            mIsWaitingForQuery = true;
            // The cutoff is embedded as epoch milliseconds. Calls exactly at the cutoff are
            // excluded.
            String selection = CallLog.Calls.DATE + " > " + getCutoffDate().getTime();
            // Token and cookie are unused. Rows come newest first by _ID, not by DATE.
            startQuery(0, null, CallLog.Calls.CONTENT_URI,
                    new String[] {
                            CallLog.Calls._ID,
                            CallLog.Calls.NUMBER,
                            CallLog.Calls.DATE,
                            CallLog.Calls.TYPE
                    }, selection, null, CallLog.Calls._ID + " desc");
        }

        @Override
        protected void onQueryComplete(final int token, final Object cookie, final Cursor cursor) {
            Dbg.d("onQueryComplete");
            // Closes the previous result before replacing it, so a repeated onStart does not leave
            // a cursor open.
            mIsWaitingForQuery = false;
            if (mCursor != null) {
                mCursor.close();
            }
            if (mIsDestroyed && cursor != null) {
                cursor.close();
                return;
            }
            mCursor = cursor;
            if (mCursor != null) {
                Dbg.d("cursor.getCount() " + mCursor.getCount());
                // Positions on the newest row, because showCallLogEntry and the key handling read
                // the current row.
                mCursor.moveToFirst();
                if (mIsVisible) { // In case we were paused while query was ongoing
                    if (mCursor.getCount() > 0) {
                        showCallLogEntry();
                    } else {
                        showEmptyCallLog();
                    }
                }
            } else {
                Dbg.e("Call log query return null");
                // mCursor stays null here, so keys are ignored and later resumes show the empty
                // screen.
                showEmptyCallLog();
            }

        }
    }

}
