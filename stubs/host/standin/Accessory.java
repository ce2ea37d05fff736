// Stands in for the accessory (the Bluetooth headset/remote): speaks its frames (id, 2-byte BE length,
// payload) on the RFCOMM socket of Robolectric's Bluetooth shadows, answers the handshake and the
// firmware update, and records what the app sends.
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.util.ReflectionHelpers;

public class Accessory {

    public static final class Frame {
        public final int id;
        public final byte[] payload;
        public final boolean fromApp;
        boolean consumed;

        Frame(int id, byte[] payload, boolean fromApp) {
            this.id = id;
            this.payload = payload;
            this.fromApp = fromApp;
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder(String.format("%s 0x%02x [", fromApp ? "app->acc" : "acc->app", id));
            for (byte b : payload) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.append(']').toString();
        }
    }

    private static final long TIMEOUT_MS = 5000;
    private static final int BLOCK = 256;
    private static final UUID CLIENT_UUID = UUID.fromString("8E780633-3c51-11e1-8d8d-001cc4d601d8");
    /** One writer thread that never ends: a pipe whose last writer thread died reports "Write end dead". */
    private static final ExecutorService WRITER = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "accessory-writer");
        t.setDaemon(true);
        return t;
    });

    private final BluetoothDevice device;
    private final Object lock = new Object();
    private final List<Frame> exchange = Collections.synchronizedList(new ArrayList<Frame>());
    private BluetoothSocket socket;
    private volatile boolean connected;
    /**
     * The app receives this version in reply to frame 7 and as key 1 of the 0xe1 list. It stays
     * fixed unless setAppVersion changes it, whereas a real accessory reports the firmware it
     * actually runs.
     */
    private volatile String appVersion = "1.0.0.0.1";
    private volatile int protocolVersion = 1;
    private volatile boolean updateMode;
    private volatile int interruptAfterBlocks = -1;
    private int firmwareSize;
    private int blocks;
    private final ByteArrayOutputStream firmware = new ByteArrayOutputStream();

    private Accessory(BluetoothDevice device) {
        this.device = device;
    }

    /** Adds a bonded device with this address, enables the adapter and waits for the app's connection. */
    public static Accessory pairAndListen(String address) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice device = adapter.getRemoteDevice(address);
        Set<BluetoothDevice> bonded = new LinkedHashSet<>();
        if (adapter.getBondedDevices() != null) {
            bonded.addAll(adapter.getBondedDevices());
        }
        bonded.add(device);
        shadowOf(adapter).setBondedDevices(bonded);
        Accessory a = new Accessory(device);
        a.socket = a.newSocket();
        Thread t = new Thread(a::run, "accessory-" + address);
        t.setDaemon(true);
        t.start();
        return a;
    }

    public void setAppVersion(String version) {
        appVersion = version;
    }

    public void setProtocolVersion(int version) {
        protocolVersion = version;
    }

    public void interruptUpdateAfterBlocks(int n) {
        interruptAfterBlocks = n;
    }

    public boolean isConnected() {
        return connected;
    }

    public byte[] receivedFirmware() {
        synchronized (firmware) {
            return firmware.toByteArray();
        }
    }

    /** All frames the app sent. */
    public List<Frame> frames() {
        List<Frame> out = new ArrayList<>();
        for (Frame f : exchange()) {
            if (f.fromApp) {
                out.add(f);
            }
        }
        return out;
    }

    /** Frames of both directions in order. */
    public List<Frame> exchange() {
        synchronized (exchange) {
            return new ArrayList<>(exchange);
        }
    }

    public void clearFrames() {
        exchange.clear();
    }

    /** Sends a frame, waits until the app has read it and runs what the app posted to the main looper. */
    public void send(int id, byte... payload) {
        if (!connected) {
            throw new IllegalStateException("accessory not connected, cannot send " + id);
        }
        BluetoothSocket s = currentSocket();
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        try {
            write(id, payload).get();
            while (connected && s.getInputStream().available() > 0 && System.currentTimeMillis() < end) {
                Thread.sleep(5);
            }
            Thread.sleep(30);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The same with payload bytes given as ints. */
    public void send(int id, int... payload) {
        byte[] b = new byte[payload.length];
        for (int i = 0; i < payload.length; i++) {
            b[i] = (byte) payload[i];
        }
        send(id, b);
    }

    /** Waits (running the main looper) for the first frame with this id the app sent and not yet taken. */
    public Frame awaitFrame(int id) {
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        while (true) {
            synchronized (exchange) {
                for (Frame f : exchange) {
                    if (f.fromApp && f.id == id && !f.consumed) {
                        f.consumed = true;
                        return f;
                    }
                }
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError(String.format("no frame 0x%02x from the app within %d ms; frames seen: %s",
                        id, TIMEOUT_MS, frames()));
            }
            idleBriefly();
        }
    }

    /** Runs the main looper, its clock going on, until the condition holds; fails after twice the time-out. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 2 * TIMEOUT_MS;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            idleBriefly();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void idleBriefly() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        try {
            Thread.sleep(5);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Ends the link from the accessory's side; the app then reads the end of its stream. */
    public void dropLink() {
        synchronized (lock) {
            BluetoothSocket s = socket;
            if (!connected) {
                return;
            }
            connected = false;
            close(shadowOf(s).getInputStreamFeeder());
            close(shadowOf(s).getOutputStreamSink());
            // The app gets a fresh socket on its next connect.
            ShadowBluetoothDevice.reset();
            socket = newSocket();
        }
    }

    private BluetoothSocket newSocket() {
        try {
            return device.createRfcommSocketToServiceRecord(CLIENT_UUID);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    private BluetoothSocket currentSocket() {
        synchronized (lock) {
            return socket;
        }
    }

    /** False once Robolectric has reset the Bluetooth shadows for the next test. */
    private boolean current(BluetoothSocket s) {
        synchronized (lock) {
            return socket == s && ReflectionHelpers.getStaticField(ShadowBluetoothDevice.class, "bluetoothSocket") == s;
        }
    }

    private void run() {
        try {
            while (true) {
                BluetoothSocket s = currentSocket();
                while (!s.isConnected() && current(s)) {
                    Thread.sleep(5);
                }
                if (!current(s)) {
                    return;
                }
                serve(s);
            }
        } catch (InterruptedException e) {
            // ends the stand-in
        }
    }

    private void serve(BluetoothSocket s) throws InterruptedException {
        connected = true;
        InputStream in = shadowOf(s).getOutputStreamSink();
        DataInputStream din = new DataInputStream(in);
        write(254);
        write(10, (byte) protocolVersion);
        try {
            while (connected && current(s)) {
                if (!s.isConnected()) {
                    // The app closed the link.
                    dropLink();
                    return;
                }
                if (in.available() == 0) {
                    Thread.sleep(5);
                    continue;
                }
                int id = din.readUnsignedByte();
                byte[] payload = new byte[din.readUnsignedShort()];
                din.readFully(payload);
                Frame f = new Frame(id, payload, true);
                exchange.add(f);
                answer(f);
            }
        } catch (IOException e) {
            if (connected && current(s)) {
                dropLink();
            }
        }
    }

    private void answer(Frame f) {
        switch (f.id) {
            case 7:
                write(8, appVersion.getBytes());
                break;
            case 0xe0:
                ByteArrayOutputStream b = new ByteArrayOutputStream();
                putVersion(b, 1, appVersion);
                putVersion(b, 6, String.valueOf(protocolVersion));
                putVersion(b, 7, updateMode ? "2" : "0");
                write(0xe1, b.toByteArray());
                if (updateMode) {
                    write(0x87);
                }
                break;
            case 0x80:
                updateMode = true;
                dropLink();
                break;
            case 0x86:
                write(0x82);
                break;
            case 0x83:
                firmwareSize = ByteBuffer.wrap(f.payload).getInt();
                blocks = 0;
                synchronized (firmware) {
                    firmware.reset();
                }
                requestBlock(0);
                break;
            case 0x85:
                int received;
                synchronized (firmware) {
                    firmware.write(f.payload, 0, f.payload.length);
                    received = firmware.size();
                }
                blocks++;
                if (blocks == interruptAfterBlocks) {
                    interruptAfterBlocks = -1;
                    dropLink();
                } else if (received >= firmwareSize) {
                    updateMode = false;
                    write(0x81);
                } else {
                    requestBlock(received);
                }
                break;
            default:
                break;
        }
    }

    private void requestBlock(int offset) {
        write(0x84, ByteBuffer.allocate(6).putInt(offset).putShort((short) Math.min(BLOCK, firmwareSize - offset)).array());
    }

    private static void putVersion(ByteArrayOutputStream b, int key, String value) {
        b.write(key);
        b.write(value.length());
        b.write(value.getBytes(), 0, value.length());
    }

    /** Queues a frame to the app; frames keep their order. */
    private Future<?> write(int id, byte... payload) {
        BluetoothSocket s = currentSocket();
        Frame f = new Frame(id, payload, false);
        return WRITER.submit(() -> {
            if (!connected || currentSocket() != s) {
                return;
            }
            exchange.add(f);
            try {
                OutputStream out = shadowOf(s).getInputStreamFeeder();
                out.write(ByteBuffer.allocate(3 + payload.length).put((byte) id).putShort((short) payload.length).put(payload).array());
                out.flush();
            } catch (IOException e) {
                // the app's end is gone
            }
        });
    }

    private static void close(Closeable c) {
        try {
            c.close();
        } catch (IOException e) {
            // already closed
        }
    }
}
