/*
 * Loads one raw resource into memory on first use and hands out slices of it. It reports the end
 * offset of each slice to an optional listener. Switching to another resource id drops the cached
 * bytes.
 */
package com.sonyericsson.j2.fota;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

/**
 * Serves the size and the blocks of a firmware image stored as a raw resource.
 */
public class FirmwareFetcher {

    /**
     * Told about each served block and about the end of the transfer.
     */
    public interface ProgressListener {
        void onBlockFetched(int end, int size);

        void onDone();
    }

    private final Context mContext;
    private int mResId;
    private byte[] mData;
    private ProgressListener mListener;

    public FirmwareFetcher(int rawResId, Context context) {
        mResId = rawResId;
        mContext = context;
    }

    /**
     * Switches to another image; it is read on the next size or block request.
     */
    public void setFirmwareResourceId(int rawResId) {
        // Setting the same id keeps the cache, so one firmware set up repeatedly is read only
        // once.
        if (rawResId != mResId) {
            mResId = rawResId;
            mData = null;
        }
    }

    public void setProgressListener(ProgressListener listener) {
        mListener = listener;
    }

    public int getFirmwareSize() {
        return getData().length;
    }

    /**
     * @return the bytes from offset, at most size of them, cut at the end of the image.
     */
    public byte[] getBlockData(int offset, int size) {
        byte[] data = getData();
        int from = Math.min(offset, data.length);
        // The sum is taken as a long so that offset plus size cannot overflow an int. For example,
        // 1000 bytes with offset 900 and size 256 give bytes 900 to 1000, 100 of them. An offset
        // past the end gives an empty array.
        int to = (int) Math.min((long) offset + size, data.length);
        if (mListener != null) {
            // The listener hears of the block before it is returned.
            mListener.onBlockFetched(to, data.length);
        }
        return Arrays.copyOfRange(data, from, to);
    }

    /**
     * The accessory has received the whole image.
     */
    public void done() {
        if (mListener != null) {
            mListener.onDone();
        }
    }

    private byte[] getData() {
        if (mData == null) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                InputStream in = mContext.getResources().openRawResource(mResId);
                byte[] buf = new byte[4096];
                int n;
                // Reads 4 KB at a time until read returns no bytes. A read error surfaces as an
                // IllegalStateException from the size or block call.
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
                in.close();
            } catch (IOException e) {
                throw new IllegalStateException("Failed reading firmware.", e);
            }
            mData = out.toByteArray();
        }
        return mData;
    }
}
