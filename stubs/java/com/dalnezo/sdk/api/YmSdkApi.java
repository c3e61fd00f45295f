/*
 * Stand-in for the ad SDK (ad services are not rebuilt). No ad is fetched: an init…Ad call loads
 * its unit, and a show… of a loaded unit shows a plain coloured placeholder with the unit's name.
 * Banners stay loaded until closed; interstitials, video and reward units are used up by a show.
 * Every event is logged under the tag YmSdkApi.
 */
package com.dalnezo.sdk.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalnezo.sdk.ad.adapter.YmBannerAdListener;
import com.dalnezo.sdk.ad.adapter.YmInterstitialAdListener;
import com.dalnezo.sdk.ad.adapter.YmNativeBannerAdListener;
import com.dalnezo.sdk.ad.adapter.YmNativeInterstitialAdListener;
import com.dalnezo.sdk.ad.adapter.YmRewardVideoAdListener;
import com.dalnezo.sdk.ad.adapter.YmVideoInterstitialAdListener;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class YmSdkApi {
    private static final String TAG = "YmSdkApi";
    private static final String BANNER = "Banner";
    private static final String NATIVE_BANNER = "Native banner";
    private static final String INTERSTITIAL = "Interstitial";
    private static final String NATIVE_INTERSTITIAL = "Native interstitial";
    private static final String VIDEO_INTERSTITIAL = "Video interstitial";
    private static final String REWARD_VIDEO = "Reward video";
    private static Activity activity;
    private static YmAdParam param;
    private static final Set<String> loaded = new HashSet<>();
    private static final Map<String, View> banners = new HashMap<>();
    private static YmNativeBannerAdListener nativeBannerListener;
    private static YmNativeInterstitialAdListener nativeInterstitialListener;

    public static void onCreate(Activity a) {
        activity = a;
        Log.i(TAG, "onCreate " + a.getClass().getSimpleName());
    }

    public static void onResume(Activity a) {
        Log.i(TAG, "onResume");
    }

    public static void onPause(Activity a) {
        Log.i(TAG, "onPause");
    }

    public static void onDestroy(Activity a) {
        Log.i(TAG, "onDestroy");
        if (activity == a) {
            activity = null;
        }
    }

    /**
     * Keeps the param; initialisation completes asynchronously on the main thread.
     */
    public static void initAds(Activity a, YmAdParam adParam, YmAdInitListener listener) {
        param = adParam;
        loaded.clear();
        banners.clear();
        Log.i(TAG, "initAds banner " + adParam.getBannerWidth() + "x" + adParam.getBannerHeight()
                + " at gravity " + adParam.getBannerPosition());
        new Handler(Looper.getMainLooper()).post(() -> {
            Log.i(TAG, "initAds onSuccess");
            listener.onSuccess();
        });
    }

    public static void initDefaultBannerAd(Activity a) {
        load(BANNER, param.getBannerPosId());
    }

    public static void initNativeBannerAd(Activity a, YmNativeBannerAdListener listener) {
        nativeBannerListener = listener;
        load(NATIVE_BANNER, param.getNativeBannerAdPosIds());
    }

    public static void initDefaultInterstitialAd(Activity a) {
        load(INTERSTITIAL, param.getInterstitialPosId());
    }

    public static void initNativeInterstitialAd(Activity a, YmNativeInterstitialAdListener listener) {
        nativeInterstitialListener = listener;
        load(NATIVE_INTERSTITIAL, param.getNativeInterstitialAdPosIds());
    }

    public static void initVideoInterstitialAd(Activity a) {
        load(VIDEO_INTERSTITIAL, param.getVideoInterstitialPosId());
    }

    public static void initRewardVideoAd(Activity a) {
        load(REWARD_VIDEO, param.getRewardVideoPosId());
    }

    public static void showDefaultBannerAd(Activity a, YmBannerAdListener listener) {
        a.runOnUiThread(() -> {
            if (showBanner(a, BANNER, Color.rgb(0x15, 0x65, 0xC0), listener::onClosed)) {
                listener.onShow();
            } else {
                listener.onError(BANNER + " not loaded");
            }
        });
    }

    public static void showNativeBannerAd(Activity a) {
        a.runOnUiThread(() -> {
            YmNativeBannerAdListener listener = nativeBannerListener;
            if (showBanner(a, NATIVE_BANNER, Color.rgb(0x6A, 0x1B, 0x9A), () -> listener.onClosed())) {
                listener.onShow();
            } else if (listener != null) {
                listener.onError(-1, NATIVE_BANNER + " not loaded");
            }
        });
    }

    public static void hideDefaultBannerAd(Activity a) {
        a.runOnUiThread(() -> removeBanner(BANNER));
    }

    public static void hideNativeBannerAd(Activity a) {
        a.runOnUiThread(() -> removeBanner(NATIVE_BANNER));
    }

    public static void showDefaultInterstitialAd(Activity a, YmInterstitialAdListener listener) {
        a.runOnUiThread(() -> {
            if (showDialog(a, INTERSTITIAL, Color.rgb(0x00, 0x83, 0x8F), listener::onClosed)) {
                listener.onShow();
            } else {
                listener.onError(INTERSTITIAL + " not loaded");
            }
        });
    }

    public static void showNativeInterstitialAd(Activity a) {
        a.runOnUiThread(() -> {
            YmNativeInterstitialAdListener listener = nativeInterstitialListener;
            if (showDialog(a, NATIVE_INTERSTITIAL, Color.rgb(0xAD, 0x14, 0x57), () -> listener.onClosed())) {
                listener.onShow();
            } else if (listener != null) {
                listener.onError(-1, NATIVE_INTERSTITIAL + " not loaded");
            }
        });
    }

    public static void showVideoInterstitialAd(Activity a, YmVideoInterstitialAdListener listener) {
        a.runOnUiThread(() -> {
            if (showDialog(a, VIDEO_INTERSTITIAL, Color.rgb(0xEF, 0x6C, 0x00), listener::onClosed)) {
                listener.onShow();
                listener.onVideoComplete();
            } else {
                listener.onError(VIDEO_INTERSTITIAL + " not loaded");
            }
        });
    }

    public static void showRewardVideoAd(Activity a, YmRewardVideoAdListener listener) {
        a.runOnUiThread(() -> {
            if (showDialog(a, REWARD_VIDEO, Color.rgb(0x2E, 0x7D, 0x32), listener::onClosed)) {
                listener.onShow();
                listener.onVideoComplete();
                listener.onReward();
            } else {
                listener.onError(REWARD_VIDEO + " not loaded");
            }
        });
    }

    public static void exitGame(Activity a) {
        Log.i(TAG, "exitGame");
        a.finish();
    }

    /**
     * Vibrates the system vibrator that many short times.
     */
    public static void onVibrate(int times) {
        Log.i(TAG, "onVibrate " + times);
        if (activity == null || times <= 0) {
            return;
        }
        long[] pattern = new long[times * 2];
        for (int i = 0; i < times; i++) {
            pattern[2 * i] = i == 0 ? 0 : 100;
            pattern[2 * i + 1] = 50;
        }
        ((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(pattern, -1);
    }

    private static void load(String unit, Object posId) {
        loaded.add(unit);
        Log.i(TAG, "load " + unit + " " + posId);
    }

    /**
     * A solid bar of the param's size at its position in the activity's window, with a close control.
     */
    private static boolean showBanner(Activity a, String unit, int color, Runnable onClosed) {
        if (!loaded.contains(unit)) {
            Log.i(TAG, "show " + unit + ": not loaded");
            return false;
        }
        removeBanner(unit);
        LinearLayout bar = new LinearLayout(a);
        bar.setBackgroundColor(color);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.addView(label(a, unit), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView close = label(a, "关闭");
        close.setOnClickListener(v -> {
            Log.i(TAG, unit + " closed");
            removeBanner(unit);
            loaded.remove(unit);
            onClosed.run();
        });
        bar.addView(close);
        a.addContentView(bar, new FrameLayout.LayoutParams(param.getBannerWidth(), param.getBannerHeight(), param.getBannerPosition()));
        banners.put(unit, bar);
        Log.i(TAG, "show " + unit);
        return true;
    }

    private static void removeBanner(String unit) {
        View bar = banners.remove(unit);
        if (bar != null) {
            ((ViewGroup) bar.getParent()).removeView(bar);
            Log.i(TAG, "hide " + unit);
        }
    }

    /**
     * A dialog with a solid placeholder and a close button; the unit is used up.
     */
    private static boolean showDialog(Activity a, String unit, int color, Runnable onClosed) {
        if (!loaded.remove(unit)) {
            Log.i(TAG, "show " + unit + ": not loaded");
            return false;
        }
        TextView placeholder = label(a, unit);
        placeholder.setBackgroundColor(color);
        placeholder.setGravity(Gravity.CENTER);
        placeholder.setMinHeight(param.getBannerHeight() * 4);
        new AlertDialog.Builder(a)
                .setView(placeholder)
                .setCancelable(false)
                .setPositiveButton("关闭", (dialog, which) -> {
                    Log.i(TAG, unit + " closed");
                    onClosed.run();
                })
                .show();
        Log.i(TAG, "show " + unit);
        return true;
    }

    private static TextView label(Activity a, String text) {
        TextView view = new TextView(a);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setPadding(24, 8, 24, 8);
        return view;
    }
}
