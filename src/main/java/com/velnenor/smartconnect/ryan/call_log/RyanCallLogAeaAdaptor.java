/*
 * Points the inherited call log adaptor at this package's own call log service class, and passes
 * the context and image factory straight to the base constructor.
 */
package com.velnenor.smartconnect.ryan.call_log;

import android.content.Context;

import com.sonyericsson.j2.content.AhaImageFactory;
import com.velnenor.smartconnect.headsetaha.CallLogAeaAdaptor;

/**
 * Call log adaptor that uses the Ryan call log service.
 */
public class RyanCallLogAeaAdaptor extends CallLogAeaAdaptor {

    public RyanCallLogAeaAdaptor(Context c, AhaImageFactory imageFactory) {
        super(c, imageFactory);
    }

    @Override
    protected Class<?> getCallLogServiceClass() {
        return RyanCallLogService.class;
    }

}
