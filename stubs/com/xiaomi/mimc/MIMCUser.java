/*
 * Plain stand-in for the Xiaomi MIMC messaging SDK, a service that is not rebuilt here. Written from
 * its one caller, MIMCInitHelper: a user that logs in is marked online; no message is sent or received.
 */
package com.xiaomi.mimc;

public class MIMCUser {
    private static MIMCUser current;
    private final String appAccount;
    private boolean online;

    private MIMCUser(String appAccount) {
        this.appAccount = appAccount;
    }

    public static MIMCUser newInstance(String appAccount) {
        current = new MIMCUser(appAccount);
        return current;
    }

    public static MIMCUser getCurrent() {
        return current;
    }

    public void login() {
        // This goes online at once, with no server, unlike MIMC's login.
        online = true;
    }

    public boolean isOnline() {
        return online;
    }
}
