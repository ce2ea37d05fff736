package com.sonyericsson.j2;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.sonyericsson.j2.config.LwmAhaConfig;
import com.sonyericsson.j2.lwm.LwmAhaRegistratorImpl;

/**
 * This class has to be extended by each application utilizing the AhaLib.
 */
public abstract class Aha extends Application {
    /**
     * Will have to be implemented to create AhaEngine.
     * 
     * @return A new created AhaEngine instance
     */
    public abstract AhaEngine getAhaEngine();

    /**
     * Will be called to reset AHA Engine.
     */
    public abstract void resetEngine();

    /**
     * @return The applications version name.
     */
    public String getVersion() {
        // Returned when the package lookup fails; a successful lookup may still give a null
        // versionName.
        String version = "0.0.0";
        try {
            PackageManager manager = getPackageManager();
            PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
            version = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            AhaLog.d(e, "Failed retrieving version.");
        }
        return version;
    }

    /**
     * The resource number of the applications icon used in the connected state
     * on the phone. This can be changed depending on the accessory.
     * 
     * @return Resource number for the icon.
     */
    public abstract int getIconResourceId();

    /**
     * The resource number of the applications icon used when the accessory is
     * in the fota state. This can be changed depending on the accessory. If
     * there is no need to update the fota icon, do not override this method as
     * it will default to use the normal icon.
     * 
     * @return Resource number for the icon.
     */
    public int getFotaIconResourceId() {
        return getIconResourceId();
    }

    /**
     * The resource number of the applications icon used when the accessory is
     * in the disconnected state on the phone. This method should return an icon
     * which represents the accessory's non connected appearance. Typically
     * greyscale. This can be changed depending on the accessory. If there is no
     * need to update the disconnected icon, do not override this method as it
     * will default to use the normal icon.
     * 
     * @return Resource number for the icon.
     */
    public int getDisconnectedIconResourceId() {
        return getIconResourceId();
    }

    /**
     * Returns the LWM registration parameters of the Aha application.
     * 
     * @return The LWM registration configuration.
     */
    public abstract LwmAhaConfig getLwmConfig();

    /**
     * Main preference activity to be shown in the LWM settings activity. Should return an intent toward the applications main preferences activity or null.
     * 
     * @return Intent
     */
    public abstract Intent getMainPreferencesActivityIntent();

    /**
     * Preference activity to be used with AHAExtension communication.
     * 
     * @return Intent
     */
    public abstract Intent getExtensionPreferencesActivityIntent();

    /**
     * Will register the accessory with the LWM using the given configuration.
     * 
     * @param lwmAhaConfig
     * @return True if registration with LWM was successful.
     */
    public boolean registerWithLwm(LwmAhaConfig lwmAhaConfig) {
        LwmAhaRegistratorImpl lwmRegistrator = new LwmAhaRegistratorImpl(getContentResolver());
        boolean isRegistered = false;
        // Any exception from registration, not only a false result, is reported as not registered.
        try {
            isRegistered = lwmRegistrator.registerAha(lwmAhaConfig);
        } catch (Exception ex) {
            AhaLog.d(ex, "Failed registering AHA with LWM.");
        }

        return isRegistered;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Uses the concrete subclass name, so each application logs under its own tag.
        AhaLog.setLogTag(getClass().getSimpleName());
    }
    
    /**
     * Returns an intent for opening an extension preferences activity.
     * 
     * @param extensionPackageName package name of the extension for which the preference shall be opened.
     * @return Intent for calling the preferences activity.
     */
    public Intent getExtensionPreferencesActivityIntent(String extensionPackageName) {
        // Goes through the application context, so the concrete Aha supplies the intent; it must
        // not return null, or putExtra throws.
        Intent i = ((Aha) getApplicationContext()).getExtensionPreferencesActivityIntent();
        i.putExtra("packageName", extensionPackageName);
        return i;
    }
    
    /**
     * Method to get applications theme. 
     * Used in {@link #setAppTheme(Activity)}
     * 
     * @return applications theme id, or 0 if an error with the 
     * package manager occurred. 
     */
    public int getAppTheme() {
        // 0 means no theme resource; since 0 never equals a generated style id, setAppTheme then
        // leaves the activity theme alone.
        int themeId = 0;
        try {
            // Looks up the Java package of the concrete subclass, not getPackageName(); if no
            // installed package has that name, the lookup fails and 0 is returned.
            String packageName = getClass().getPackage().getName();
            PackageInfo pi = this.getPackageManager().getPackageInfo(packageName,
                    PackageManager.GET_META_DATA);
            themeId = pi.applicationInfo.theme;
        } catch (Exception e) {
            AhaLog.d("Can't extract the application theme.", e);
        }
        return themeId;
    }
    
    /**
     * Method for setting up the right theme when opening special Aha activities
     * from the common application List in Mobile. See {@link #getAppTheme()}
     * 
     * @param activity the activity that was just created.
     */
    public void setAppTheme(Activity activity) {
        // Failures are only logged, so activity creation continues with its current theme.
        try {
            final String sonyMobileDeviceIdentifier = "Sony";
            // Case-sensitive prefix match on the manufacturer string.
            boolean isSonyDevice = Build.MANUFACTURER.startsWith(sonyMobileDeviceIdentifier);
            // Only the light selector theme is swapped, and only when the manufacturer lacks that
            // prefix; any other theme is kept.
            if (getAppTheme() == R.style.ThemeSelectorLight
                    && !isSonyDevice) {
                activity.setTheme(R.style.ThemeSelectorHolo);
            }
        } catch (Exception e) {
            AhaLog.d("Can't set the application theme.", e);
        }
    }

}
