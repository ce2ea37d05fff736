// Small replacement for the extension-helper library, which no registry serves.
package com.sonyericsson.extras.liveware.extension.util.registration;

import android.content.ContentValues;

/**
 * What an extension registers: the APIs it needs and its configuration.
 */
public abstract class RegistrationInformation {

    /**
     * Only abstract methods; the library class also has defaulted ones such as
     * getSourceRegistrationConfigurations.
     */
    public abstract int getRequiredControlApiVersion();

    public abstract int getRequiredNotificationApiVersion();

    public abstract int getRequiredWidgetApiVersion();

    public abstract int getRequiredSensorApiVersion();

    public abstract ContentValues getExtensionRegistrationConfiguration();

    public abstract boolean isDisplaySizeSupported(int width, int height);
}
