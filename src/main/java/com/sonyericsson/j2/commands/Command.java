/*
 * Defines the shared wire format for accessory messages: a one-byte command id, a two-byte
 * big-endian payload length, then the payload bytes. Subclasses pick an id from the constants here
 * and either fill the data array allocated by the two-argument constructor or override getData to
 * build the payload on demand. writeToStream writes the header from the id and length fields,
 * appends getData() when it is non-null, then calls the onSent hook; toByteArray runs the same
 * path into memory. getByteBuffer and DATA_START_INDEX let subclasses parse received raw messages.
 */
package com.sonyericsson.j2.commands;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.Locale;

public class Command {

    public static final int COMMAND_PING = 0;
    public static final int COMMAND_ACK = 1;
    public static final int COMMAND_NAK = 2;

    public static final int COMMAND_TIME_NOTIFICATION = 4;

    public static final int COMMAND_LEVEL_NOTIFICATION = 6;
    public static final int COMMAND_VERSION_REQUEST = 7;
    public static final int COMMAND_VERSION_RESPONSE = 8;
    public static final int COMMAND_PROTOCOL_VERSION = 10;
    public static final int COMMAND_LEVEL_INVALIDATE = 11;
    public static final int COMMAND_ENTER_DFU_MODE = 12;
    public static final int COMMAND_FW_UPGRADE_NEEDED_NOTIFICATION = 13;
    public static final int COMMAND_KILL_AHA = 14;
    public static final int COMMAND_WIDGET_COUNT_REQ = 16;
    public static final int COMMAND_WIDGET_COUNT_RSP = 17;
    public static final int COMMAND_WIDGET_NAME_REQ = 18;
    public static final int COMMAND_WIDGET_NAME_RSP = 19;
    public static final int COMMAND_WIDGET_IMAGE_REQ = 20;
    public static final int COMMAND_WIDGET_IMAGE_RSP = 21;
    public static final int COMMAND_WIDGET_TOUCH = 22;
    public static final int COMMAND_WIDGET_INVALIDATE = 23;
    public static final int COMMAND_CALLLOG_SELECT = 39;
    public static final int COMMAND_EVENT_COUNT_REQ = 65;
    public static final int COMMAND_EVENT_COUNT_RSP = 66;
    public static final int COMMAND_EVENT_BACKGROUND_REQ = 67;
    public static final int COMMAND_EVENT_BACKGROUND_RSP = 68;
    public static final int COMMAND_EVENT_ICON_REQ = 69;
    public static final int COMMAND_EVENT_ICON_RSP = 70;
    public static final int COMMAND_EVENT_IMAGE_REQ = 71;
    public static final int COMMAND_EVENT_IMAGE_RSP = 72;
    public static final int COMMAND_EVENT_TEXT_BLOCK_COUNT_REQ = 75;
    public static final int COMMAND_EVENT_TEXT_BLOCK_COUNT_RSP = 76;
    public static final int COMMAND_EVENT_TEXT_BLOCK_REQ = 77;
    public static final int COMMAND_EVENT_TEXT_BLOCK_RSP = 78;
    public static final int COMMAND_EVENT_TIME_REQ = 79;
    public static final int COMMAND_EVENT_TIME_RSP = 80;
    public static final int COMMAND_EVENT_DISPLAY_NAME_REQ = 81;
    public static final int COMMAND_EVENT_DISPLAY_NAME_RSP = 82;
    public static final int COMMAND_EVENT_READ = 83;
    public static final int COMMAND_EVENT_ACTION_BUTTONS_COUNT_REQ = 84;
    public static final int COMMAND_EVENT_ACTION_BUTTONS_COUNT_RSP = 85;
    public static final int COMMAND_EVENT_ACTION_BUTTON_TEXT_REQ = 86;
    public static final int COMMAND_EVENT_ACTION_BUTTON_TEXT_RSP = 87;
    public static final int COMMAND_EVENT_ACTION_BUTTON_SELECT = 88;
    public static final int COMMAND_EVENT_TTS = 89;
    public static final int COMMAND_EVENT_IS_UNREAD_REQ = 90;
    public static final int COMMAND_EVENT_IS_UNREAD_RSP = 91;

    /**
     * Ids from here on reach 128 or more but still fit the single header byte, because the cast in
     * writeHeaderToStream keeps the low eight bits, so a signed byte read back must be masked with
     * 0xFF to match these values.
     */
    public static final int COMMAND_FW_CONFIG_REQUEST = 0xe0;
    public static final int COMMAND_FW_CONFIG_RESPONSE = 0xe1;
    public static final int COMMAND_FW_CONFIG_ZERO_REQUEST = 0xe2;
    public static final int COMMAND_PAIRED_DEVICES_REQUEST = 0xe3;
    public static final int COMMAND_PAIRED_DEVICES_RESPONSE = 0xe4;
    public static final int COMMAND_EVENT_LEVEL_UPDATE = 0xc0;
    public static final int COMMAND_EVENT_LEVEL_START = 0x40;

    public static final int COMMAND_NOTIFICATION = 0x60;
    public static final int COMMAND_NOTIFICATION_ICON_REQ = 0x61;
    public static final int COMMAND_NOTIFICATION_ICON_RSP = 0x62;
    public static final int COMMAND_NOTIFICATION_STANDBY_IMAGE_REQ = 0x63;
    public static final int COMMAND_NOTIFICATION_STANDBY_IMAGE_RSP = 0x64;
    public static final int COMMAND_NOTIFICATION_TOUCH = 0x6f;

    public static final int COMMAND_PREFERENCE = 0x70;
    public static final int COMMAND_PREFERENCE_REQ = 0x71;

    public static final int COMMAND_PAUSE_EXTENSION = 0xa0;
    public static final int COMMAND_RESUME_EXTENSION = 0xa1;

    public static final int COMMAND_APP_COUNT_REQ = 32;
    public static final int COMMAND_APP_COUNT_RSP = 33;
    public static final int COMMAND_APP_NAME_REQ = 34;
    public static final int COMMAND_APP_NAME_RSP = 35;
    public static final int COMMAND_APP_ICON_REQ = 36;
    public static final int COMMAND_APP_ICON_RSP = 37;
    public static final int COMMAND_APP_SELECT = 38;

    public static final int COMMAND_OPEN_APP_START_REQ = 48;
    public static final int COMMAND_OPEN_APP_START_RSP = 49;
    public static final int COMMAND_OPEN_APP_TOUCH = 50;
    public static final int COMMAND_OPEN_APP_STOP_REQ = 51;
    public static final int COMMAND_OPEN_APP_STOP = 52;
    public static final int COMMAND_OPEN_APP_IMAGE = 53;
    public static final int COMMAND_OPEN_APP_IMAGE_ACK = 54;
    public static final int COMMAND_OPEN_APP_VIBRATE = 55;
    public static final int COMMAND_OPEN_APP_SENSOR_START = 56;
    public static final int COMMAND_OPEN_APP_SENSOR_STOP = 57;
    public static final int COMMAND_OPEN_APP_ACCELERATION = 58;
    public static final int COMMAND_OPEN_APP_LIGHT_SENSOR = 59;
    public static final int COMMAND_OPEN_APP_KEYEVENT = 60;
    public static final int COMMAND_OPEN_APP_SET_SCREENSTATE = 61;
    public static final int COMMAND_OPEN_APP_BATTERY_SENSOR = 62;
    public static final int COMMAND_OPEN_APP_SET_SWIPE_MODE = 63;
    public static final int COMMAND_OPEN_APP_CLEAR_SCREEN = 177;

    public static final int COMMAND_FOTA_REBOOT = 0x80;
    public static final int COMMAND_FOTA_DONE = 0x81;
    public static final int COMMAND_FOTA_SIZE_REQ = 0x82;
    public static final int COMMAND_FOTA_SIZE_RSP = 0x83;
    public static final int COMMAND_FOTA_BLOCK_REQ = 0x84;
    public static final int COMMAND_FOTA_BLOCK_RSP = 0x85;
    public static final int COMMAND_FOTA_START = 0x86;
    public static final int COMMAND_FOTA_READY = 0x87;

    public static final int COMMAND_FIND_ACCESSORY = 40;
    public static final int COMMAND_APP_KEY = 41;

    public static final int COMMAND_SYNC_REQUEST = 254;
    public static final int COMMAND_SYNC_RESPONSE = 255;

    public static final int COMMAND_CONTACT_INFO_NAME_REQ = 0x90;
    public static final int COMMAND_CONTACT_INFO_NAME_RSP = 0x91;
    public static final int COMMAND_MEDIA_INFO_SONG_TITLE = 0x94;
    public static final int COMMAND_MEDIA_INFO_ARTIST_NAME = 0x95;

    public static final int COMMAND_BATTERY_LEVEL_NOTIFICATION = 0xba;

    public static final int COMMAND_NOTIFICATION_LATEST_EVENT_TEXT_REQ = 0x65;
    public static final int COMMAND_NOTIFICATION_LATEST_EVENT_TEXT_RSP = 0x66;
    public static final int COMMAND_NOTIFICATION_LATEST_EVENT_DISPLAY_NAME_REQ = 0x67;
    public static final int COMMAND_NOTIFICATION_LATEST_EVENT_DISPLAY_NAME_RSP = 0x68;
    public static final int COMMAND_NOTIFICATION_LATEST_EVENT_TIME_REQ = 0x69;
    public static final int COMMAND_NOTIFICATION_LATEST_EVENT_TIME_RSP = 0x6a;
    public static final int COMMAND_NOTIFICATION_UNREAD_EVENTS_COUNT = 0x6b;
    public static final int COMMAND_NOTIFICATION_CURRENT_EVENT_INDEX = 0x6c;
    public static final int COMMAND_NOTIFICATION_CLEAR_EVENTS = 0x6D;

    public static final int DATA_SENSOR_RATE_FASTEST = 1;
    public static final int DATA_SENSOR_RATE_GAME = 2;
    public static final int DATA_SENSOR_RATE_NORMAL = 3;
    public static final int DATA_SENSOR_RATE_UI = 4;
    public static final int DATA_SENSOR_RATE_INTERRUPT = 5;

    public static final int DATA_WIDGET_TOUCH_SHORT_PRESS = 0;
    public static final int DATA_WIDGET_TOUCH_LONG_PRESS = 1;

    /**
     * Size of the header (one id byte plus two length bytes), and so the offset where the payload
     * starts in a raw message.
     */
    protected static final int DATA_START_INDEX = 3;

    public static final int COMMAND_DEBUG_MESSAGE = 0xd0;
    public static final int COMMAND_DEBUG_LOG_REQUEST = 0xd1;
    public static final int COMMAND_DEBUG_LOG_RESPONSE = 0xd2;
    public static final int COMMAND_DEBUG_SET_ACC_VALUES = 0xdd;
    public static final int COMMAND_DEBUG_GET_ACC_VALUES_REQ = 0xde;
    public static final int COMMAND_DEBUG_GET_ACC_VALUES_RSP = 0xdf;

    public static final int EXTRA_ERROR_CODE_AHA_BUSY = 2;

    /**
     * Only the low eight bits reach the wire, since the header stores it as a single byte.
     */
    protected int id;
    /**
     * Payload length written into the header; it is not taken from data, so it has to match the
     * number of bytes getData returns or the receiver will mis-frame the message.
     */
    protected int length;
    /**
     * Stays null unless the two-argument constructor gets a positive length; writeToStream then
     * sends only the header.
     */
    protected byte[] data;
    protected int requestCommandId;

    /**
     * Allocates a zero-filled payload only for a positive length, so subclasses can write into
     * data[0..length-1] right after this call.
     */
    public Command(int id, int length) {
        this.id = id;
        this.length = length;
        if (length > 0) {
            data = new byte[length];
        }
    }

    /**
     * Leaves length at 0 and data null, giving a header-only message, e.g. AppKey becomes the
     * three bytes 0x29 0x00 0x00.
     */
    public Command(int id) {
        this.id = id;
    }

    /**
     * Runs the normal send path into memory, so onSent also fires here; an IOException is only
     * printed, and whatever bytes were written before it are returned.
     */
    public byte[] toByteArray() {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        try {
            writeToStream(new DataOutputStream(baos));
        } catch (IOException e) {
            e.printStackTrace();
        }

        return baos.toByteArray();
    }

    public void writeHeaderToStream(OutputStream outputStream) throws IOException {
        // ByteBuffer is big-endian by default, so a length of 258 is written as 0x01 0x02 after
        // the id byte; the short cast keeps the low 16 bits.
        ByteBuffer header = ByteBuffer.allocate(DATA_START_INDEX);
        header.put((byte)id);
        header.putShort((short)length);
        outputStream.write(header.array());
    }

    /**
     * Calls getData() instead of reading the field so that subclasses that compute their payload
     * are sent correctly.
     */
    public void writeToStream(OutputStream outputStream) throws IOException {
        writeHeaderToStream(outputStream);
        byte[] data = getData();
        if (data != null) {
            outputStream.write(data);
        }
        // Runs only after header and payload were written without an exception.
        onSent();
    }

    /**
     * Empty hook that subclasses can override to react after the message has been written.
     */
    protected void onSent() {
    }

    public int getId() {
        return id;
    }

    public int getLength() {
        return length;
    }

    public byte[] getData() {
        return data;
    }

    /**
     * The null locale avoids locale-specific number formatting; the result looks like
     * "[FindAccessory] LEN=1 DATA=01".
     */
    protected String toString(String pattern, Object... arguments) {
        return String.format((Locale) null, "[%s] LEN=%d %s", getClass().getSimpleName(), length, String.format((Locale) null, pattern, arguments));
    }

    @Override
    public String toString() {
        byte[] data = getData();
        // Payloads under 20 bytes are shown in hex; null or longer payloads show only the class
        // name and length.
        if (data != null && data.length < 20) {
            return toString("DATA=%s", bytesToHex(data));
        } else {
            return toString("");
        }
    }

    protected static String bytesToHex(byte[] bytes) {
        char[] hexArray = "0123456789ABCDEF".toCharArray();
        char[] hexChars = new char[bytes.length * 2];
        for ( int j = 0; j < bytes.length; j++ ) {
            // Masking stops sign extension, so byte -1 becomes 255 and prints as "FF", high nibble
            // first.
            int v = bytes[j] & 0xFF;
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }
        return new String(hexChars);
    }

    /**
     * Copies the low eight bits of each char into data from index 0; data must already be
     * allocated with at least text.length() bytes, or an array exception is thrown.
     */
    public void setDataText(String text) {
        for (int i=0; i<text.length(); i++) {
            data[i] = (byte)text.charAt(i);
        }
    }

    /**
     * With skipHeader the buffer is positioned at the payload (offset 3); without it, only the id
     * byte is skipped, so the next read is the two length bytes. For a 5-byte message and
     * skipHeader true, 2 bytes remain.
     */
    protected ByteBuffer getByteBuffer(byte[] buffer, boolean skipHeader) {
        if (skipHeader) {
            return ByteBuffer.wrap(buffer, DATA_START_INDEX, buffer.length - DATA_START_INDEX);
        } else {
            return ByteBuffer.wrap(buffer, 1, buffer.length - 1);
        }
    }
}
