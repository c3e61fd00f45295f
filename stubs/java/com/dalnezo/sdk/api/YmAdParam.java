/* Stand-in for the ad SDK (not rebuilt): the ad parameters that YMBridgeActivity builds. */
package com.dalnezo.sdk.api;

import java.util.List;

public class YmAdParam {
    private int screenOrientation;
    private int bannerPosition;
    private int bannerIntervals;
    private int bannerWidth;
    private int bannerHeight;
    private String bannerPosId;
    private String interstitialPosId;
    private String videoInterstitialPosId;
    private String rewardVideoPosId;
    private List<String> nativeBannerAdPosIds;
    private List<String> nativeInterstitialAdPosIds;

    public int getBannerPosition() {
        return bannerPosition;
    }

    public int getBannerWidth() {
        return bannerWidth;
    }

    public int getBannerHeight() {
        return bannerHeight;
    }

    public String getBannerPosId() {
        return bannerPosId;
    }

    public String getInterstitialPosId() {
        return interstitialPosId;
    }

    public String getVideoInterstitialPosId() {
        return videoInterstitialPosId;
    }

    public String getRewardVideoPosId() {
        return rewardVideoPosId;
    }

    public List<String> getNativeBannerAdPosIds() {
        return nativeBannerAdPosIds;
    }

    public List<String> getNativeInterstitialAdPosIds() {
        return nativeInterstitialAdPosIds;
    }

    public static class Builder {
        private final YmAdParam param = new YmAdParam();

        public Builder setScreenOrientation(int screenOrientation) {
            param.screenOrientation = screenOrientation;
            return this;
        }

        public Builder setBannerPosition(int bannerPosition) {
            param.bannerPosition = bannerPosition;
            return this;
        }

        public Builder setBannerIntervals(int bannerIntervals) {
            param.bannerIntervals = bannerIntervals;
            return this;
        }

        public Builder setBannerWidth(int bannerWidth) {
            param.bannerWidth = bannerWidth;
            return this;
        }

        public Builder setBannerHeight(int bannerHeight) {
            param.bannerHeight = bannerHeight;
            return this;
        }

        public Builder setBannerPosId(String bannerPosId) {
            param.bannerPosId = bannerPosId;
            return this;
        }

        public Builder setInterstitialPosId(String interstitialPosId) {
            param.interstitialPosId = interstitialPosId;
            return this;
        }

        public Builder setVideoInterstitialPosId(String videoInterstitialPosId) {
            param.videoInterstitialPosId = videoInterstitialPosId;
            return this;
        }

        public Builder setRewardVideoPosId(String rewardVideoPosId) {
            param.rewardVideoPosId = rewardVideoPosId;
            return this;
        }

        public Builder setNativeBannerAdPosIds(List<String> nativeBannerAdPosIds) {
            param.nativeBannerAdPosIds = nativeBannerAdPosIds;
            return this;
        }

        public Builder setNativeInterstitialAdPosIds(List<String> nativeInterstitialAdPosIds) {
            param.nativeInterstitialAdPosIds = nativeInterstitialAdPosIds;
            return this;
        }

        public YmAdParam build() {
            return param;
        }
    }
}
