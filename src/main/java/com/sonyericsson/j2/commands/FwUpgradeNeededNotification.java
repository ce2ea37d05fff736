/*
 * Notification that a firmware upgrade is needed, built from its id alone.
 */
package com.sonyericsson.j2.commands;

public class FwUpgradeNeededNotification extends Command {
    public FwUpgradeNeededNotification() {
        super(COMMAND_FW_UPGRADE_NEEDED_NOTIFICATION);
    }
}
