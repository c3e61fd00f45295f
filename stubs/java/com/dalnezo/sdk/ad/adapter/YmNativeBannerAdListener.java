/* Stand-in for the ad SDK (not rebuilt): the callbacks that YMBridgeActivity overrides. */
package com.dalnezo.sdk.ad.adapter;

public interface YmNativeBannerAdListener {
    void onShow();

    void onClicked();

    void onClosed();

    void onError(int errCode, String errMsg);
}
