/* Stand-in for the ad SDK (not rebuilt): the result of YmSdkApi.initAds. */
package com.dalnezo.sdk.api;

public interface YmAdInitListener {
    void onSuccess();

    void onFailed(int code, String message);
}
