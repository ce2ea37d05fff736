/*
 * Holds a stack of Aeas with the top one in control. It relays host events to that Aea as intents
 * and forwards its images to the accessory through the command sender. attach must be called
 * before any other method, because send and the receiver use the context and sender it stores.
 * Images pass through a queue of at most two: one in flight and one waiting. The accessory's ack
 * arrives as dequeueFirstControlImage.
 */
package com.sonyericsson.j2.content;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.sonyericsson.j2.AhaCommandSender;
import com.sonyericsson.j2.AhaSettings;
import com.sonyericsson.j2.commands.OpenAppImage;
import com.sonyericsson.j2.commands.OpenAppStartRequest;
import com.sonyericsson.j2.commands.OpenAppStop;

import java.util.LinkedList;

/**
 * Keeps track of the Aeas that control the accessory's display: the top one gets the keys and
 * its images are sent to the accessory, one at a time.
 */
public class ControlLevelAeaStack {
    /** Host -> extension. */
    public static final String ACTION_START = "com.sonyericsson.j2.control.START";
    public static final String ACTION_STOP = "com.sonyericsson.j2.control.STOP";
    public static final String ACTION_PAUSE = "com.sonyericsson.j2.control.PAUSE";
    public static final String ACTION_RESUME = "com.sonyericsson.j2.control.RESUME";
    public static final String ACTION_KEY = "com.sonyericsson.j2.control.KEY";
    public static final String ACTION_TOUCH = "com.sonyericsson.j2.control.TOUCH";
    public static final String ACTION_ERROR = "com.sonyericsson.j2.control.ERROR";
    /** Extension -> host. */
    public static final String ACTION_SHOW_IMAGE = "com.sonyericsson.j2.control.SHOW_IMAGE";
    public static final String ACTION_STOP_REQUEST = "com.sonyericsson.j2.control.STOP_REQUEST";

    public static final String EXTRA_HOST_PACKAGE = "aha_package_name";
    public static final String EXTRA_EXTENSION_PACKAGE = "extension_package_name";
    public static final String EXTRA_KEY_ACTION = "key_action";
    public static final String EXTRA_KEY_CODE = "key_code";
    public static final String EXTRA_TIMESTAMP = "timestamp";
    public static final String EXTRA_ERROR_CODE = "error_code";
    /** PNG bytes. */
    public static final String EXTRA_IMAGE = "image";

    private final AhaSettings ahaSettings;
    /** First = top. */
    private final LinkedList<Aea> aeas = new LinkedList<Aea>();
    /** Images of the top Aea: the first is on its way to the accessory, the second waits for its ack. */
    private final LinkedList<byte[]> images = new LinkedList<byte[]>();
    /**
     * True between pauseControllingAea and resumePausedAea, so the same pause or resume is never
     * sent twice; it is reset whenever the top changes or the stack is cleared.
     */
    private boolean paused;
    private Context context;
    private AhaCommandSender commandSender;

    private final BroadcastReceiver extensionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            // An intent naming a package that is not on the stack, or naming none, is dropped.
            Aea aea = find(intent.getStringExtra(EXTRA_EXTENSION_PACKAGE));
            if (aea == null) {
                return;
            }
            if (ACTION_STOP_REQUEST.equals(intent.getAction())) {
                send(aea, new Intent(ACTION_STOP));
                // State tied to the top is reset only when the top itself leaves; a lower Aea is
                // just taken off the stack.
                if (aea == aeas.getFirst()) {
                    images.clear();
                    paused = false;
                }
                aeas.remove(aea);
                commandSender.sendCommand(new OpenAppStop());
            } else if (aea == aeas.getFirst()) {
                // For example, with A in flight and B waiting, a new image C replaces B, giving
                // [A, C]. With only A in flight, C is appended and waits.
                if (images.size() > 1) {
                    images.removeLast(); // only the newest waiting image is worth showing
                }
                images.add(intent.getByteArrayExtra(EXTRA_IMAGE));
                // Only an image that lands in an empty queue is sent at once; any other image is
                // sent by dequeueFirstControlImage after the ack.
                if (images.size() == 1) {
                    commandSender.sendCommand(new OpenAppImage(images.getFirst()));
                }
            }
        }
    };

    public ControlLevelAeaStack(AhaSettings ahaSettings) {
        this.ahaSettings = ahaSettings;
    }

    /**
     * Starts taking images and stop requests from the extensions.
     */
    public void attach(Context context, AhaCommandSender commandSender) {
        this.context = context;
        this.commandSender = commandSender;
        IntentFilter filter = new IntentFilter(ACTION_SHOW_IMAGE);
        filter.addAction(ACTION_STOP_REQUEST);
        context.registerReceiver(extensionReceiver, filter);
    }

    public void detach() {
        context.unregisterReceiver(extensionReceiver);
    }

    /**
     * Puts the Aea on top, opens the control level on the accessory and starts the extension.
     */
    public void startAea(Aea aea) {
        // Removing first keeps an Aea from appearing twice when it is started again; it just moves
        // to the top.
        aeas.remove(aea);
        aeas.addFirst(aea);
        // The images of the previous top are dropped, so none of them reaches the accessory after
        // the switch.
        images.clear();
        paused = false;
        commandSender.sendCommand(new OpenAppStartRequest());
        send(aea, new Intent(ACTION_START));
    }

    public void pauseControllingAea() {
        if (!aeas.isEmpty() && !paused) {
            paused = true;
            send(aeas.getFirst(), new Intent(ACTION_PAUSE));
        }
    }

    public void resumePausedAea() {
        if (!aeas.isEmpty() && paused) {
            paused = false;
            send(aeas.getFirst(), new Intent(ACTION_RESUME));
        }
    }

    /**
     * The accessory took the first image: send the next one.
     */
    public void dequeueFirstControlImage() {
        // An ack that arrives while the queue is empty, for example after the top changed, is
        // ignored.
        if (!images.isEmpty()) {
            images.removeFirst();
        }
        if (!images.isEmpty()) {
            commandSender.sendCommand(new OpenAppImage(images.getFirst()));
        }
    }

    public void stopAllControllingAeas() {
        for (Aea aea : aeas) {
            send(aea, new Intent(ACTION_STOP));
        }
        // Every Aea gets its stop intent before the stack is emptied.
        aeas.clear();
        images.clear();
        paused = false;
    }

    /**
     * A key of the accessory for the top Aea (action 1 = release; key 1 select, 2 next, 3 previous).
     */
    public void sendKeyEvent(int action, int keyCode, long timeStamp) {
        if (!aeas.isEmpty()) {
            send(aeas.getFirst(), new Intent(ACTION_KEY).putExtra(EXTRA_KEY_ACTION, action)
                    .putExtra(EXTRA_KEY_CODE, keyCode).putExtra(EXTRA_TIMESTAMP, timeStamp));
        }
    }

    /**
     * Searches linearly from the top and returns the first Aea with that package name, or null.
     */
    private Aea find(String packageName) {
        for (Aea aea : aeas) {
            if (aea.getPackageName().equals(packageName)) {
                return aea;
            }
        }
        return null;
    }

    /**
     * Every intent to an extension carries the host's package and the extension's package; context
     * must already have been set by attach.
     */
    private void send(Aea aea, Intent intent) {
        intent.putExtra(EXTRA_HOST_PACKAGE, context.getPackageName());
        intent.putExtra(EXTRA_EXTENSION_PACKAGE, aea.getPackageName());
        aea.sendControlIntent(intent);
    }
}
