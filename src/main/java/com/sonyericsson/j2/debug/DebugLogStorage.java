package com.sonyericsson.j2.debug;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Parcelable;

import com.sonyericsson.j2.Aha;
import com.sonyericsson.j2.AhaLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Storage for debug log (logdump). Used for storing when a logdump for accessory is started.
 * It is also used for retrieving files that should be added when sending the logdump via email.
 */
public class DebugLogStorage {

    private Context mContext;

    public DebugLogStorage(Context context) {
        mContext = context;
    }

    /**
     * Stores the log to file on external storage
     * @param title Title to store the log with
     * @param log The log to store
     */
    public void store(String title, byte[] log) {
        // When external storage is not mounted read-write, the dump is dropped without any log
        // line.
        if (isExternalWritable()) {
            Aha appContext = (Aha) mContext.getApplicationContext();
            String accessoryVersion = appContext.getAhaEngine().getAccessoryState().getAppVersion();
            String appVersion = appContext.getVersion();
            File dir = getLogDir();
            // The reason code is stored five bytes from the end of the log
            byte reasonCode = log[log.length - 5];
            // log must hold at least five bytes. The byte is signed: 1 and 2 give named reasons,
            // and every other value, negatives included, gives UserReq.
            String reason = formatTitle(reasonCode, title);
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd_HHmmss",
                    Locale.getDefault());
            // Builds log-<timestamp>-<reason>-<version>.bin. Reason AbnormalReboot and version
            // "1.2 beta" end the name in -AbnormalReboot-1.2_beta.bin.
            String fileName = String
                    .format("log-%s-%s-%s.bin",
                            dateFormat.format(new Date()), reason,
                            formatFileNamePart(accessoryVersion));
            File file = new File(dir, fileName);
            // Two dumps with the same reason and version saved within the same second share a
            // name, so the later one replaces the earlier.
            if (file.exists()) {
                file.delete();
            }
            // The stream is closed even when a write fails.
            try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                // Six newline-terminated header lines come first (title, app version, accessory
                // version, manufacturer, model, OS release), then a dashed separator, then the raw
                // dump. getBytes uses the platform default charset.
                fileOutputStream.write(title.getBytes());
                fileOutputStream.write("\n".getBytes());
                fileOutputStream.write(appVersion.getBytes());
                fileOutputStream.write("\n".getBytes());
                fileOutputStream.write(accessoryVersion.getBytes());
                fileOutputStream.write("\n".getBytes());
                fileOutputStream.write(Build.MANUFACTURER.getBytes());
                fileOutputStream.write("\n".getBytes());
                fileOutputStream.write(Build.MODEL.getBytes());
                fileOutputStream.write("\n".getBytes());
                fileOutputStream.write(Build.VERSION.RELEASE.getBytes());
                fileOutputStream.write("\n".getBytes());
                fileOutputStream.write("-----------------------------------\n".getBytes());
                fileOutputStream.write(log);
                fileOutputStream.flush();
            } catch (IOException e) {
                AhaLog.d("Failed storing log.", e);
            }
        }
    }

    /**
     * Only reason 2 keeps the sanitized title itself, e.g. "buf len<0" becomes "buf_len_0". Any
     * other reason replaces the title with the reason text.
     */
    private String formatTitle(int reason, String assertTitle) {
        String ret = assertTitle.replaceAll("[^0-9a-zA-Z\\-]", "_");
        String reasonText = lookupReasonText(reason);
        // Only failed assertions keep their own (sanitized) title
        if (reason != 2) {
            ret = reasonText;
        }
        return ret;
    }

    /**
     * Unlike titles, dots and underscores survive here, so version strings stay readable.
     */
    private String formatFileNamePart(String value) {
        return value.replaceAll("[^0-9a-zA-Z._\\-]", "_");
    }

    private String lookupReasonText(int reason) {
        String reasonText = "";
        switch (reason) {
        case 1:
            reasonText = "AbnormalReboot";
            break;
        case 2:
            reasonText = "AssertionFailed";
            break;
        default:
            reasonText = "UserReq";
            break;
        }
        return reasonText;
    }

    /**
     * Checks if external storage is available for read and write
     * @return True if writable, else false
     */
    private boolean isExternalWritable() {
        // Only MEDIA_MOUNTED counts. A read-only mount is treated the same as having no storage.
        String state = Environment.getExternalStorageState();
        boolean externalStorageReadable;
        boolean externalStorageWriteable;
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            // We can ready and write the media
            externalStorageReadable = true;
            externalStorageWriteable = true;
        } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            // We can only read the media
            externalStorageReadable = true;
            externalStorageWriteable = false;
        } else {
            // Something else is wrong. It may be one of many other states, but all we need to know
            // is we can neither read nor write
            externalStorageReadable = false;
            externalStorageWriteable = false;
        }
        return externalStorageReadable && externalStorageWriteable;
    }

    /**
     * Returns the log folder on external storage
     * @return The log folder
     */
    private File getLogDir() {
        String dirPath = Environment.getExternalStorageDirectory().toString();
        // The folder is created on every call. mkdirs returns false when it already exists, and
        // that result is ignored.
        File file = new File(dirPath + "/collins_logs");

        // Make sure directory exists
        file.mkdirs();

        return file;
    }

    /**
     * Get all files stored in log folder
     * @return The list of file URIs, empty when the folder can't be read
     */
    public ArrayList<? extends Parcelable> getLogFileUris() {
        ArrayList<Uri> logUris = new ArrayList<Uri>();
        for (File file : listLogFiles()) {
            logUris.add(Uri.fromFile(file));
        }
        return logUris;
    }

    /**
     * Deletes all files stored in log folder
     */
    public void deleteAll() {
        // Only files directly in the folder are deleted; the folder itself stays.
        for (File file : listLogFiles()) {
            file.delete();
        }
    }

    /**
     * The files in the log folder; none when listFiles gives null, as it does when the folder is
     * missing, e.g. with storage unmounted.
     */
    private File[] listLogFiles() {
        File[] files = getLogDir().listFiles();
        return files != null ? files : new File[0];
    }
}
