/*
 * AeaFactory for the headset. Its constructor hands the image factory, intent sender and event
 * provider to the base class, and all Aea building is inherited.
 */
package com.velnenor.smartconnect.headsetaha;

import com.sonyericsson.j2.AhaIntentSender;
import com.sonyericsson.j2.SortSettings;
import com.sonyericsson.j2.content.AeaFactory;
import com.sonyericsson.j2.content.AhaImageFactory;
import com.sonyericsson.j2.content.EventProvider;
import com.sonyericsson.j2.content.SourceProvider;

/**
 * Aea factory of the headset: names are rendered with the headset image factory.
 */
public class HeadsetAeaFactory extends AeaFactory {

    public HeadsetAeaFactory(AhaImageFactory imageFactory, AhaIntentSender ahaIntentSender,
            EventProvider eventProvider, SourceProvider sourceProvider, SortSettings appSortSettings) {
        super(imageFactory, ahaIntentSender, eventProvider);
    }
}
