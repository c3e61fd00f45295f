/* Stand-in for the ad SDK (not rebuilt): the callbacks that YMBridgeActivity overrides. */
package com.dalnezo.sdk.ad.adapter;

public interface YmVideoInterstitialAdListener {
    void onShow();

    void onClicked();

    void onVideoComplete();

    void onClosed();

    void onVideoSkipped();

    void onRenderFail(String errorMsg);

    void onError(String errorMsg);
}
