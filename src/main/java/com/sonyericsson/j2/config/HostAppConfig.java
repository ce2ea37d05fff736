/*
 * Exposes the host package name, the notification, widget, control and sensor API versions it
 * uses, its version string and icon size.
 */
package com.sonyericsson.j2.config;

/**
 * The host application as registered with LWM.
 */
public interface HostAppConfig {
    String getAhaPackageName();
    int usesNotificationApiVersion();
    int usesWidgetApiVersion();
    int usesControlApiVersion();
    int usesSensorApiVersion();
    String getVersion();
    int getIconWidth();
    int getIconHeight();
}
