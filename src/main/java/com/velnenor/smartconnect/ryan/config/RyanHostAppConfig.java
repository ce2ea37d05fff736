/*
 * Reports this host app's settings: a fixed package name, an 18 by 18 icon size, and 0 for each of
 * the notification, widget, control and sensor API versions. Only the version string varies. It
 * comes from the constructor and is returned unchanged, so a null passed in comes back as null.
 */
package com.velnenor.smartconnect.ryan.config;

import com.sonyericsson.j2.config.HostAppConfig;

public class RyanHostAppConfig implements HostAppConfig {

    private String version;

    public RyanHostAppConfig(String version) {
        this.version = version;
    }

    @Override
    public String getAhaPackageName() {
        return "com.velnenor.smartconnect.ryan";
    }

    @Override
    public int usesNotificationApiVersion() {
        return 0;
    }

    @Override
    public int usesWidgetApiVersion() {
        return 0;
    }

    @Override
    public String getVersion() {
        return version;
    }

    @Override
    public int getIconWidth() {
        return 18;
    }

    @Override
    public int getIconHeight() {
        return 18;
    }

    @Override
    public int usesControlApiVersion() {
        return 0;
    }

    @Override
    public int usesSensorApiVersion() {
        return 0;
    }
}
