/*
 * AeaProvider that adds the call log Aea through the addBuiltInAeas hook and removes it again from
 * getAppList. The call log therefore stays in the full list and is reachable through
 * getCallLogAea, but it is not offered as an app.
 */
package com.velnenor.smartconnect.headsetaha;

import android.content.ContentResolver;
import android.content.Context;

import com.sonyericsson.j2.content.Aea;
import com.sonyericsson.j2.content.AeaFactory;
import com.sonyericsson.j2.content.AeaProvider;

import java.util.List;

/**
 * The LWM extensions plus the built-in call log. The call log is listed in getLwmAeaList() but
 * not in the app list, since the headset reaches it through its own menu entry.
 */
public class HeadsetAeaProvider extends AeaProvider {

    private final Aea callLogAea;

    public HeadsetAeaProvider(HeadsetStoredAhaSettings ahaSettings, AeaFactory aeaFactory,
            ContentResolver cr, Context c, String ahaPackageName, Aea callLogAea) {
        super(ahaSettings, aeaFactory, cr, ahaPackageName);
        this.callLogAea = callLogAea;
    }

    public Aea getCallLogAea() {
        return callLogAea;
    }

    @Override
    public List<Aea> getAppList() {
        List<Aea> apps = super.getAppList();
        // List.remove uses equals and takes out only the first match. The list returned by super
        // is changed in place, so it must be mutable.
        apps.remove(callLogAea);
        return apps;
    }

    @Override
    protected void addBuiltInAeas(List<Aea> aeas) {
        aeas.add(callLogAea);
    }
}
