/*
 * Base for preference messages: every instance uses the preference command id with a two-byte
 * payload and records which preference it concerns. The data array allocated here stays
 * zero-filled, so a subclass has to supply the bytes itself, as SimplePreferenceCommand does by
 * overriding getData.
 */
package com.sonyericsson.j2.commands;

public abstract class PreferenceCommand extends Command {

    public final static int PREFERENCE_CALL_NOTIFICATION = 0;
    public static final int PREFERENCE_SHOW_APP_LIST = 1;
    public final static int PREFERENCE_CLOCK_TYPE = 2;
    public final static int PREFERENCE_CONNECTION_MODE = 3;
    public static final int PREFERENCE_SHOW_CALL_LOG = 4;
    public static final int PREFERENCE_SHOW_NEW_EVENTS = 5;
    public static final int PREFERENCE_WBS = 6;
    public static final int PREFERENCE_VIBRATION = 7;
    public static final int PREFERENCE_CALLHANDLING_ENABLED = 8;

    public static final int PREFERENCE_RINGTONE = 9;
    public static final int PREFERENCE_RINGTONE_WO_ALERT = 10;

    /**
     * The id is kept apart from data and is sent only where a subclass writes it into the payload.
     */
    private int mPreferenceId;

    public PreferenceCommand(int preferenceId) {
        super(Command.COMMAND_PREFERENCE, 2);
        mPreferenceId = preferenceId;
    }

    public int getPreferenceId() {
        return mPreferenceId;
    }

}
