/* Stand-in for the ad SDK (not rebuilt): the callbacks that YMBridgeActivity overrides. */
package com.dalnezo.sdk.ad.adapter;

public interface YmInterstitialAdListener {
    void onShow();

    void onClicked();

    void onClosed();

    void onRenderFail(String errorMsg);

    void onError(String errorMsg);
}
