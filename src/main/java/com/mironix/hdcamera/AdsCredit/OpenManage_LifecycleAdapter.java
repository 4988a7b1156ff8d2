/*
 * Forwards process lifecycle events to OpenManage through direct calls. Only ON_START is
 * forwarded, and it calls onStart.
 */
package com.mironix.hdcamera.AdsCredit;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class OpenManage_LifecycleAdapter implements GeneratedAdapter {

    public final OpenManage mReceiver;

    public OpenManage_LifecycleAdapter(OpenManage receiver) {
        this.mReceiver = receiver;
    }

    @Override
    public void callMethods(LifecycleOwner owner,
                            Lifecycle.Event event,
                            boolean onAny,
                            MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        // The ON_ANY pass has nothing to call, because OpenManage observes only ON_START.
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_START) {
            // When a logger is supplied, approveCall lets onStart run only once per dispatch; with
            // no logger it always runs.
            if (!hasLogger || logger.approveCall("onStart", 1)) {
                mReceiver.onStart();
            }
            return;
        }
    }
}
