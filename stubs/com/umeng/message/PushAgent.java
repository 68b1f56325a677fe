/*
 * Plain stand-in for the Umeng push SDK, a service that is not rebuilt here. Written from its one
 * caller, UMPushHelper: registering only marks the agent as registered; no message ever arrives.
 */
package com.umeng.message;

import android.content.Context;

public class PushAgent {
    private static PushAgent instance;
    private boolean registered;

    private PushAgent() {
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public void register() {
        // This only sets the flag, where Umeng's register reaches its servers for a device token.
        registered = true;
    }

    public boolean isRegistered() {
        return registered;
    }
}
