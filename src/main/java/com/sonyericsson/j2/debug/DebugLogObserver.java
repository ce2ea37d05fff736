package com.sonyericsson.j2.debug;

/**
 * Should be implemented when listening for logdump from accessory 
 */
public interface DebugLogObserver {
    /**
     * Receives one logdump from the accessory: its title and its raw bytes.
     */
    void onDebugLogReceived(String title, byte[] log);
}
