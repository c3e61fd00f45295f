/* Stand-in for the ad SDK (not rebuilt): whether the user is valid, the "validUser" flag of AdManager's configuration. */
package com.dalnezo.sdk.ad;

public class AdDefender {
    private static final AdDefender instance = new AdDefender();

    public static AdDefender getInstance() {
        return instance;
    }

    public boolean isValidUser() {
        return AdManager.getInstance().getFlag("validUser");
    }
}
