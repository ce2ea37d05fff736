/*
 * Bridges the music players' broadcasts to the accessory link. registerReceiver subscribes the
 * inner receiver to both actions, and every broadcast becomes at most two TextCommands sent
 * through the ConnectionController. The mRegistered flag pairs registerReceiver with
 * unregisterReceiver, so calling either one twice in a row does nothing the second time.
 */
package com.velnenor.smartconnect.headsetaha.tracinfo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.sonyericsson.j2.commands.Command;
import com.sonyericsson.j2.commands.TextCommand;
import com.sonyericsson.j2.connection.ConnectionController;

/**
 * While registered, sends the playing track's title and artist from music players' metadata
 * broadcasts to the accessory.
 */
public class MediaInfoProvider {

    public static final String ACTION_META_CHANGED = "com.android.music.metachanged";

    public static final String ACTION_PLAYSTATE_CHANGED = "com.android.music.playstatechanged";

    private final Context mContext;

    private final ConnectionController mConnController;

    private boolean mRegistered;

    /**
     * Both actions are handled the same way: the same two extras are read whether the metadata or
     * only the play state changed.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String track = intent.getStringExtra("track");
            String artist = intent.getStringExtra("artist");
            // A missing extra is skipped, not sent as empty text. A broadcast with a title but no
            // artist updates only the title line, and the accessory keeps the artist it had.
            if (track != null) {
                mConnController.sendCommand(new TextCommand(Command.COMMAND_MEDIA_INFO_SONG_TITLE, track));
            }
            if (artist != null) {
                mConnController.sendCommand(new TextCommand(Command.COMMAND_MEDIA_INFO_ARTIST_NAME, artist));
            }
        }
    };

    public MediaInfoProvider(Context c, ConnectionController connController) {
        mContext = c;
        mConnController = connController;
    }

    public void registerReceiver() {
        // The guard keeps the receiver registered once, so one unregisterReceiver call always
        // undoes it.
        if (!mRegistered) {
            IntentFilter filter = new IntentFilter(ACTION_META_CHANGED);
            filter.addAction(ACTION_PLAYSTATE_CHANGED);
            mContext.registerReceiver(mReceiver, filter);
            mRegistered = true;
        }
    }

    /**
     * Does nothing when not registered: a disconnect can come before any connect.
     */
    public void unregisterReceiver() {
        if (mRegistered) {
            mContext.unregisterReceiver(mReceiver);
            mRegistered = false;
        }
    }
}
