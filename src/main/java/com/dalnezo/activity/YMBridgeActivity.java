/*
 * Hosts the game screen and runs the ad flow through YmSdkApi: onCreate builds the ad parameters,
 * initializes the SDK and starts timed banner and interstitial requests, while public methods show
 * banners, interstitials, video interstitials and rewarded videos on demand. The choice between
 * the template ("default") and native kinds comes from AdManager strategy values, with static
 * counters giving round-robin and every-Nth-request rotation. Close, show and splash timestamps
 * are written to SettingSp by the ad listeners and read back as time guards that suppress a show.
 * Two Handlers carry self-reposting refresh loops that onDestroy clears. The remaining public
 * methods are flags with fixed values, empty hooks and small quit, privacy, reward and age-warning
 * helpers.
 */
package com.dalnezo.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.Toast;

import com.dalnezo.common.utils.DisplayUtil;
import com.dalnezo.common.utils.LogUtil;
import com.dalnezo.common.utils.SDKUtils;
import com.dalnezo.common.utils.SettingSp;
import com.dalnezo.common.utils.protocol.PrivacyPolicyActivity;
import com.dalnezo.sdk.ad.AdDefender;
import com.dalnezo.sdk.ad.AdManager;
import com.dalnezo.sdk.ad.BannerStrategy;
import com.dalnezo.sdk.ad.InsertStrategy;
import com.dalnezo.sdk.ad.adapter.YmBannerAdListener;
import com.dalnezo.sdk.ad.adapter.YmInterstitialAdListener;
import com.dalnezo.sdk.ad.adapter.YmNativeBannerAdListener;
import com.dalnezo.sdk.ad.adapter.YmNativeInterstitialAdListener;
import com.dalnezo.sdk.ad.adapter.YmRewardVideoAdListener;
import com.dalnezo.sdk.ad.adapter.YmVideoInterstitialAdListener;
import com.dalnezo.sdk.api.YmAdInitListener;
import com.dalnezo.sdk.api.YmAdParam;
import com.dalnezo.sdk.api.YmSdkApi;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class YMBridgeActivity extends Activity {
    private static final String TAG = YMBridgeActivity.class.getSimpleName();
    /**
     * Static reference to the running instance, set in onCreate; the SDK calls, timers and the
     * static onSendReward all go through it.
     */
    public static YMBridgeActivity mActivity;
    private static YmAdParam adParam;
    /**
     * Set by onReward and read when the rewarded video closes; cleared at the start of each
     * rewarded show.
     */
    private static boolean isSendRewarded = false;
    /**
     * Shared by both every-fourth-request paths of showInterstitialByInsertStrategy; starting at 0
     * means the first request shows, then the 5th, 9th and so on.
     */
    private static int interstitialDivideCount = 0;
    /**
     * Round-robin counter for interstitials; odd values pick native, even values pick template.
     */
    private static int nativeInterstitialDivideCount = 1;
    /**
     * Round-robin counter for banners, same odd/even rule as the interstitial counter.
     */
    private static int nativeBannerDivideCount = 1;
    /**
     * Counts interstitial requests only while video interstitials are enabled; it starts at 1, so
     * with N = 4 the 4th, 8th and 12th requests show a video.
     */
    private static int fullScreenDivideCount = 1;
    private static int rewardVideoAdShowIndex = 0;
    /**
     * Consecutive template-banner failures; the native fallback is tried only while this is below
     * 3.
     */
    private static int bannerErrorRetryCount = 0;
    /**
     * Consecutive template-interstitial failures, with the same limit of 3; each
     * showInterstitialAd call resets it.
     */
    private static int interstitialErrorRetryCount = 0;
    private static String rewardStr;
    private static List<String> nativeBannerAdPosIds;
    private static List<String> nativeInterstitialAdPosIds;
    /**
     * Carries the repeating interstitial runnable from freeShowInterstitialAd; bound to the thread
     * that constructs the activity.
     */
    private Handler freeInterstitialHandler = new Handler();
    /**
     * Carries the repeating banner runnable; cancelFreeAndReopenFreeBanner clears and restarts it.
     */
    private Handler freeBannerAdHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Initialized before initAds and showBannerAd, which read and write timestamps through
        // SettingSp.getInstance().
        SettingSp.init(this);
        // From API 28 on, lets the window draw into the display cutout along the short edges.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
        // Assigned before the SDK calls because initAds and the show methods pass mActivity rather
        // than this.
        mActivity = this;
        YmSdkApi.onCreate(this);
        initAds();
        // First banner request; initAds has already scheduled more, the banner loop from 1 s and a
        // one-shot at 15 s.
        showBannerAd();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Lifecycle events are forwarded to the SDK.
        YmSdkApi.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        YmSdkApi.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After the SDK is told, every pending runnable on both handlers is removed, which ends
        // the self-reposting ad loops.
        YmSdkApi.onDestroy(mActivity);

        try {
            if (freeInterstitialHandler != null) {
                freeInterstitialHandler.removeCallbacksAndMessages(null);
            }

            if (freeBannerAdHandler != null) {
                freeBannerAdHandler.removeCallbacksAndMessages(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the first ACTION_DOWN of the back key calls quit; key repeats and ACTION_UP are
        // ignored.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
                quit();
            }
        }
        // Returns false for every key without calling super.
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.i(TAG, "onActivityResult onActivityResult=" + requestCode);
    }

    /**
     * 初始化
     */
    private void initAds() {
        //横幅广告宽高适配
        int bannerWidth = Math.round(DisplayUtil.getScreenWidth(mActivity));
        // Banner is full screen width by one eighth of screen height, e.g. a 1080 x 2400 screen
        // gives 1080 x 300.
        int bannerHeight = Math.round(DisplayUtil.getScreenHeight(mActivity) / 8);
        // The lists are rebuilt on each call: one native banner id and two native interstitial
        // ids, handed to the builder below.
        nativeBannerAdPosIds = new ArrayList<>();
        nativeInterstitialAdPosIds = new ArrayList<>();
        nativeBannerAdPosIds.add("YOUR_NATIVE_BANNER_POS_ID");
        nativeInterstitialAdPosIds.add("YOUR_NATIVE_INTERSTITIAL_POS_ID_1");
        nativeInterstitialAdPosIds.add("YOUR_NATIVE_INTERSTITIAL_POS_ID_2");

        adParam = new YmAdParam.Builder()
                .setScreenOrientation(1)                                                    //屏幕方向
                .setBannerPosition(Gravity.BOTTOM)                                          //横幅广告位置，底部
                .setBannerIntervals(30)                                                           //横幅间隔
                .setBannerWidth(bannerWidth)                                                        //横幅宽
                .setBannerHeight(bannerHeight)                                                   //横幅高
                .setBannerPosId("YOUR_BANNER_POS_ID")             //横幅广告位id
                .setInterstitialPosId("YOUR_INTERSTITIAL_POS_ID")       //插屏位id
                .setVideoInterstitialPosId("YOUR_VIDEO_INTERSTITIAL_POS_ID")   //插屏视频位id
                .setRewardVideoPosId("YOUR_REWARD_VIDEO_POS_ID")         //激励视频位id
                .setNativeBannerAdPosIds(nativeBannerAdPosIds)                   //原生横幅广告位id
                .setNativeInterstitialAdPosIds(nativeInterstitialAdPosIds)      //原生插屏广告位id
                .build();
        // Per-format initialization happens only in onSuccess; onFailed has no handling.
        YmSdkApi.initAds(mActivity, adParam, new YmAdInitListener() {
            @Override
            public void onSuccess() {
                // The native formats are set up first with listeners that handle fallback and
                // reload, then the template banner, template interstitial, video interstitial and
                // rewarded video.
                initNativeBannerAd();                   //初始化原生Banner
                initNativeInterstitialAd();             //初始化原生插屏
                YmSdkApi.initDefaultBannerAd(mActivity);                //初始化Banner
                YmSdkApi.initDefaultInterstitialAd(mActivity);          //初始化插屏
                YmSdkApi.initVideoInterstitialAd(mActivity);            //初始化插屏视频
                YmSdkApi.initRewardVideoAd(mActivity);                  //初始化激励视频
            }

            @Override
            public void onFailed(int code, String message) {

            }
        });

        //注册定时插屏广告
        freeShowInterstitialAd();

        //注册定时横幅
        freeShowBannerAd(30 * 1000);

        //定时器开启横幅
        Timer timer = new Timer();
        // One-shot: after 15 s it requests a banner on the Timer's own thread, then cancels that
        // Timer.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                showBannerAd();
                timer.cancel();
            }
        }, 15000);
    }

    /**
     * 初始化原生Banner
     */
    private void initNativeBannerAd() {
        // Listener for the native banner: clicks stamp the splash time, closes stamp the banner
        // close time and reload, errors may fall back to the template banner.
        YmSdkApi.initNativeBannerAd(mActivity, new YmNativeBannerAdListener() {
            @Override
            public void onShow() {

            }

            @Override
            public void onClicked() {
                //设置开屏间隔时间戳
                SettingSp.getInstance().setLongValue("splash_close_time_millis", System.currentTimeMillis());
            }

            @Override
            public void onClosed() {
                //设置横幅广告关闭时间戳
                SettingSp.getInstance().setLongValue("banner_close_time_millis", System.currentTimeMillis());
                // Registers the native banner again with a fresh listener of this kind.
                initNativeBannerAd();
                // Shows a banner once 35 s later, past the close-time guard.
                onRefreshBanner();
            }

            @Override
            public void onError(int errCode, String errMsg) {
                // Falls back to the template banner only when native is primary;
                // showDefaultBannerAd still applies the close-time guard, so right after a close
                // nothing appears.
                if (AdManager.getInstance().getBannerStrategy() == BannerStrategy.NATIVE_TEMPLATE.getValue()) {
                    showDefaultBannerAd();
                }
            }
        });
    }

    /**
     * 初始化原生插屏
     */
    private void initNativeInterstitialAd() {
        // Listener for the native interstitial; the show time written here is what the
        // show-interval check in showInterstitialByInsertStrategy compares against.
        YmSdkApi.initNativeInterstitialAd(mActivity, new YmNativeInterstitialAdListener() {
            @Override
            public void onShow() {
                //设置插屏广告展示时间戳
                SettingSp.getInstance().setLongValue("interstitial_show_time_millis", System.currentTimeMillis());
            }

            @Override
            public void onClicked() {
                //设置开屏间隔时间戳
                SettingSp.getInstance().setLongValue("splash_close_time_millis", System.currentTimeMillis());
            }

            @Override
            public void onClosed() {
                initNativeInterstitialAd();
            }

            @Override
            public void onError(int errCode, String errMsg) {
                // Passing false means the 30 s close guard applies here only when the defender is
                // on and the user is not valid.
                if (AdManager.getInstance().getInsertStrategy() == InsertStrategy.NATIVE_TEMPLATE.getValue()) {
                    showDefaultInterstitialAd(false);
                }
            }
        });
    }

    /**
     * 退出
     */
    public void quit() {
        //设置退出时间戳，用于控制开屏广告间隔
        SettingSp.getInstance().setLongValue("splash_close_time_millis", System.currentTimeMillis());

        //退出广告展示
        if (AdManager.getInstance().getExitGameAdStatus() > 0) {
            // Exit ad type 1 is native interstitial, 2 template interstitial, 3 video
            // interstitial; any other value shows nothing. exitGame is called right after the
            // request without waiting for the ad.
            switch (AdManager.getInstance().getExitGameAdType()) {
                case 1:
                    showNativeInterstitialAd();
                    break;
                case 2:
                    showDefaultInterstitialAd(false);
                    break;
                case 3:
                    showFullScreenInterstitialAd();
                    break;
            }
        }
        YmSdkApi.exitGame(this);
    }

    /**
     * 显示默认横幅
     */
    private void showDefaultBannerAd() {
        // Close-time guard: no banner if one was closed less than maxInterval seconds ago.
        // maxInterval is the server native-banner refresh time, or 30 when that is zero or
        // negative; e.g. closed 20 s ago with refresh 0 gives 20 < 30, so it returns. A stored
        // time of 0 or less skips the guard.
        long bannerCloseTime = SettingSp.getInstance().getLongValue("banner_close_time_millis");
        if (bannerCloseTime > 0) {
            int maxInterval = AdManager.getInstance().getNativeBannerRefreshTime();
            if (maxInterval <= 0) {
                maxInterval = 30;
            }
            if (((System.currentTimeMillis() - bannerCloseTime) / 1000) < maxInterval) {
                return;
            }
        }

        // The native banner is hidden first so only one banner kind is on screen.
        YmSdkApi.hideNativeBannerAd(mActivity);
        YmSdkApi.showDefaultBannerAd(mActivity, new YmBannerAdListener() {
            @Override
            public void onShow() {
            }

            @Override
            public void onClicked() {
                //设置开屏间隔时间戳
                SettingSp.getInstance().setLongValue("splash_close_time_millis", System.currentTimeMillis());
            }

            @Override
            public void onClosed() {
                //设置横幅广告关闭时间戳
                SettingSp.getInstance().setLongValue("banner_close_time_millis", System.currentTimeMillis());
                // Reloads the template banner and restarts the banner loop after 30 s; the loop's
                // first run adds 1 s, so the next timed banner comes about 31 s after the close.
                YmSdkApi.initDefaultBannerAd(mActivity);
                cancelFreeAndReopenFreeBanner();
            }

            @Override
            public void onRenderFail(String msg) {
                // While fewer than three failures have occurred since the last showBannerAd reset
                // and template is primary, the native banner is tried; the count rises on each
                // failure and the template banner is reloaded either way.
                if (bannerErrorRetryCount < 3 && AdManager.getInstance().getBannerStrategy() == BannerStrategy.TEMPLATE_NATIVE.getValue()) {
                    showNativeBannerAd();
                }
                bannerErrorRetryCount++;
                YmSdkApi.initDefaultBannerAd(mActivity);
            }

            @Override
            public void onError(String errMsg) {
                // Same fallback, count and reload as onRenderFail.
                if (bannerErrorRetryCount < 3 && AdManager.getInstance().getBannerStrategy() == BannerStrategy.TEMPLATE_NATIVE.getValue()) {
                    showNativeBannerAd();
                }
                bannerErrorRetryCount++;
                YmSdkApi.initDefaultBannerAd(mActivity);
            }
        });
    }

    /**
     * 展示原生广告
     */
    private void showNativeBannerAd() {
        // Same close-time guard as showDefaultBannerAd; then the template banner is hidden before
        // the native one is shown.
        long bannerCloseTime = SettingSp.getInstance().getLongValue("banner_close_time_millis");
        if (bannerCloseTime > 0) {
            int maxInterval = AdManager.getInstance().getNativeBannerRefreshTime();
            if (maxInterval <= 0) {
                maxInterval = 30;
            }
            if (((System.currentTimeMillis() - bannerCloseTime) / 1000) < maxInterval) {
                return;
            }
        }

        YmSdkApi.hideDefaultBannerAd(mActivity);
        YmSdkApi.showNativeBannerAd(mActivity);
    }

    /**
     * 插屏广告-默认
     * isCheckGuardTime：是否检查插屏间隔时间
     */
    private void showDefaultInterstitialAd(boolean isCheckGuardTime) {
        LogUtil.i(TAG, "展示默认插屏");
        // A stored 0 makes the elapsed time very large, so the 30 s guard passes.
        long interstitialCloseTime = SettingSp.getInstance().getLongValue("interstitial_close_time_millis");
        // With the defender enabled the fixed 30 s guard applies when asked for or when the user
        // is not valid; otherwise only when asked. E.g. false passed, defender on, invalid user,
        // closed 10 s ago: 10 < 30, so nothing is shown.
        if (AdManager.getInstance().enableDefender()) {
            if (isCheckGuardTime || !AdDefender.getInstance().isValidUser()) {
                if (((System.currentTimeMillis() - interstitialCloseTime) / 1000) < 30) {
                    return;
                }
            }
        } else {
            if (isCheckGuardTime) {
                if (((System.currentTimeMillis() - interstitialCloseTime) / 1000) < 30) {
                    return;
                }
            }
        }

        YmSdkApi.showDefaultInterstitialAd(mActivity, new YmInterstitialAdListener() {
            @Override
            public void onShow() {
                //设置插屏广告展示时间戳
                SettingSp.getInstance().setLongValue("interstitial_show_time_millis", System.currentTimeMillis());
            }

            @Override
            public void onClicked() {

            }

            @Override
            public void onClosed() {
                //设置插屏广告关闭时间戳
                SettingSp.getInstance().setLongValue("interstitial_close_time_millis", System.currentTimeMillis());
                // The close time feeds the 30 s guard above; the interstitial is reloaded for the
                // next request.
                YmSdkApi.initDefaultInterstitialAd(mActivity);
            }

            @Override
            public void onRenderFail(String errorMsg) {
            }

            @Override
            public void onError(String errorMsg) {
                // While fewer than three failures have occurred since the last showInterstitialAd
                // and template is primary, the native interstitial is tried; render failures take
                // no action.
                if (interstitialErrorRetryCount < 3 && AdManager.getInstance().getInsertStrategy() == InsertStrategy.TEMPLATE_NATIVE.getValue()) {
                    showNativeInterstitialAd();
                }
                interstitialErrorRetryCount++;
                YmSdkApi.initDefaultInterstitialAd(mActivity);
            }
        });
    }

    /**
     * 展示原生插屏
     */
    private void showNativeInterstitialAd() {
        // No time guard here; the listener from initNativeInterstitialAd handles stamps, reload
        // and fallback.
        YmSdkApi.showNativeInterstitialAd(mActivity);
    }

    /**
     * 视频插屏广告
     */
    private void showFullScreenInterstitialAd() {
        LogUtil.i(TAG, "展示插屏视频");
        // This listener stamps only the show time, not the close time, so a video close does not
        // start the 30 s guard of showDefaultInterstitialAd; close and error both reload the
        // video.
        YmSdkApi.showVideoInterstitialAd(mActivity, new YmVideoInterstitialAdListener() {
            @Override
            public void onShow() {
                //设置插屏广告展示时间戳
                SettingSp.getInstance().setLongValue("interstitial_show_time_millis", System.currentTimeMillis());
            }

            @Override
            public void onClicked() {

            }

            @Override
            public void onVideoComplete() {

            }

            @Override
            public void onClosed() {
                YmSdkApi.initVideoInterstitialAd(mActivity);
            }

            @Override
            public void onVideoSkipped() {

            }

            @Override
            public void onRenderFail(String errorMsg) {
                LogUtil.e(TAG, "激励视频，errorMsg" + errorMsg);
            }

            @Override
            public void onError(String errorMsg) {
                YmSdkApi.initVideoInterstitialAd(mActivity);
            }
        });
    }

    /**
     * 按策略展示插屏
     */
    private void showInterstitialByInsertStrategy() {
        LogUtil.i(TAG, "按广告策略展示插屏广告");

        //小于0，走模板插屏广告
        if (AdManager.getInstance().getInsertFrequency() < 0) {
            showDefaultInterstitialAd(false);
            return;
        } else if (AdManager.getInstance().getInsertFrequency() == 0) { //0，不展示插屏广告
            return;
        }

        //提审情况
        if (AdManager.getInstance().enableDefender() && !AdDefender.getInstance().isValidUser()) {
            if (interstitialDivideCount % 4 == 0) {
                showDefaultInterstitialAd(true);
            }
            interstitialDivideCount++;
            return;
        }

        //插屏展示间隔
        long interstitialShowTime = SettingSp.getInstance().getLongValue("interstitial_show_time_millis");
        // Minimum spacing between shows, in seconds: e.g. interval 60 with the last show 45 s ago
        // gives 45 < 60, so the request is dropped. Zero or less turns the check off.
        if (AdManager.getInstance().getNativeInsertShowIntervalTime() > 0) {
            if (((System.currentTimeMillis() - interstitialShowTime) / 1000) < AdManager.getInstance().getNativeInsertShowIntervalTime()) {
                return;
            }
        }

        //原生为主、模板为主或轮循展示；否则走模板
        if (AdManager.getInstance().getInsertStrategy() > 0) {
            if (AdManager.getInstance().getInsertStrategy() == InsertStrategy.NATIVE_TEMPLATE.getValue()) {
                LogUtil.i(TAG, "按广告策略展示插屏广告，原生为主，模板填充");
                showNativeInterstitialAd();
            } else if (AdManager.getInstance().getInsertStrategy() == InsertStrategy.TEMPLATE_NATIVE.getValue()) {
                LogUtil.i(TAG, "按广告策略展示插屏广告，模板为主，原生填充");
                showDefaultInterstitialAd(false);
            } else if (AdManager.getInstance().getInsertStrategy() == InsertStrategy.ROUND_ROBIN.getValue()) {
                LogUtil.i(TAG, "按广告策略展示插屏广告，轮循展示");
                // Counter starts at 1, so round robin runs native, template, native, template.
                if (nativeInterstitialDivideCount % 2 == 0) {
                    showDefaultInterstitialAd(false);
                } else {
                    showNativeInterstitialAd();
                }
                nativeInterstitialDivideCount++;
            }
        } else {
            LogUtil.i(TAG, "按广告策略展示插屏广告，模板插屏(服务器异常、提测)");
            // Zero or negative strategy uses the same every-fourth-request rule as the defender
            // path, sharing interstitialDivideCount.
            if (interstitialDivideCount % 4 == 0) {
                showDefaultInterstitialAd(true);
            }
            interstitialDivideCount++;
        }
    }

    /**
     * 展示横幅
     */
    public void showBannerAd() {
        // Delegates with "TOP"; showBannerAd(String) never reads its argument, and the banner
        // position comes from adParam.
        showBannerAd("TOP");
    }

    /**
     * 横幅广告
     */
    public void showBannerAd(String position) {
        LogUtil.i(TAG, "按广告策略展示Banner广告");
        // Defender on with a non-valid user always gets the template banner, and the failure count
        // is not reset.
        if (AdManager.getInstance().enableDefender() && !AdDefender.getInstance().isValidUser()) {
            showDefaultBannerAd();
            return;
        }
        // A fresh request allows three native fallbacks again.
        bannerErrorRetryCount = 0;
        if (AdManager.getInstance().getBannerStrategy() > 0) {
            if (AdManager.getInstance().getBannerStrategy() == BannerStrategy.NATIVE_TEMPLATE.getValue()) {
                LogUtil.i(TAG, "展示Banner广告, 原生为主，模板填充");
                showNativeBannerAd();
            } else if (AdManager.getInstance().getBannerStrategy() == BannerStrategy.TEMPLATE_NATIVE.getValue()) {
                LogUtil.i(TAG, "展示Banner广告, 模板为主，原生填充");
                showDefaultBannerAd();
            } else if (AdManager.getInstance().getBannerStrategy() == BannerStrategy.ROUND_ROBIN.getValue()) {
                LogUtil.i(TAG, "展示Banner广告, 轮循展示");
                // Counter starts at 1, so round robin runs native, template, native.
                if (nativeBannerDivideCount % 2 == 0) {
                    showDefaultBannerAd();
                } else {
                    showNativeBannerAd();
                }
                nativeBannerDivideCount++;
            }
        } else {
            // Strategy zero or negative uses the template banner.
            showDefaultBannerAd();
        }
    }

    private void onRefreshBanner() {
        // Each call creates its own Timer, which cancels itself after the single run on its own
        // thread.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                showBannerAd();
                timer.cancel();
            }
        }, 35000);
    }

    /**
     * 关闭横幅
     */
    public void closeBannerAd() {
        LogUtil.i(TAG, "关闭Banner");
        // Both kinds are hidden because either may be showing, depending on strategy.
        YmSdkApi.hideDefaultBannerAd(mActivity);
        YmSdkApi.hideNativeBannerAd(mActivity);
    }

    public void showInterstitialAd(int adPosId, String posDesc) {
        // Each request allows three native fallbacks again.
        interstitialErrorRetryCount = 0;
        // Video every Nth request, where N is the server value when positive, else 4.
        int insertVideoFrequency = 4;
        if (AdManager.getInstance().getInsertVideoFrequency() > 0) {
            insertVideoFrequency = AdManager.getInstance().getInsertVideoFrequency();
        }
        //插屏视频是否开启
        if (AdManager.getInstance().getInsertVideoStatus() > 0) {
            // E.g. N = 3: counts 3, 6 and 9 show the video, the rest go through the insert
            // strategy.
            if (fullScreenDivideCount % insertVideoFrequency == 0) {
                showFullScreenInterstitialAd();
            } else {
                showInterstitialByInsertStrategy();
            }
            fullScreenDivideCount++;
        } else {
            showInterstitialByInsertStrategy();
        }
    }

    public void showInterstitialAd(int adPosId) {
        showInterstitialAd(adPosId, "");
    }

    /**
     * 激励视频广告
     */
    public void showRewardVideoAd(int adPosId, String posDesc) {
        // Clearing the flag here means only an onReward during this show leads to the reward
        // toast.
        rewardVideoAdShowIndex = adPosId;
        isSendRewarded = false;

        YmSdkApi.showRewardVideoAd(mActivity, new YmRewardVideoAdListener() {
            @Override
            public void onShow() {

            }

            @Override
            public void onClicked() {

            }

            @Override
            public void onVideoComplete() {

            }

            @Override
            public void onClosed() {
                // The toast comes on close and only if onReward fired before; the rewarded video
                // is then reloaded.
                onSendReward();
                YmSdkApi.initRewardVideoAd(mActivity);
            }

            @Override
            public void onReward() {
                isSendRewarded = true;
            }

            @Override
            public void onVideoSkipped() {

            }

            @Override
            public void onRenderFail(String errorMsg) {
            }

            @Override
            public void onError(String errorMsg) {
                // A retry toast is shown and the rewarded video reloaded.
                SDKUtils.showToast(mActivity, "视频获取失败，请稍后重试");
                YmSdkApi.initRewardVideoAd(mActivity);
            }
        });
    }

    public void showRewardVideoAd(int adPosId, String posDesc, String posDesc1) {
        // Ignores its arguments and shows with position 1.
        showRewardVideoAd(1, "");
    }

    public void showRewardVideoAd(String adPosId) {
        // Keeps the string in rewardStr and shows with position 1.
        rewardStr = adPosId;
        showRewardVideoAd(1, "");
    }

    public void showRewardVideoAd(int adPosId) {
        showRewardVideoAd(adPosId, "");
    }

    public void showRewardVideoAd() {
        showRewardVideoAd(1);
    }


    private void freeShowInterstitialAd() {
        // Server interval is in seconds and read once. The loop starts only for the
        // NATIVE_TEMPLATE strategy with at least 10 s, e.g. 45 gives a first request after 1 s and
        // then one every 45 s.
        int freeInsertShowIntervalTime = AdManager.getInstance().getCronInsertShowIntervalTime() * 1000;
        if (AdManager.getInstance().getInsertStrategy() == InsertStrategy.NATIVE_TEMPLATE.getValue() && freeInsertShowIntervalTime >= 10 * 1000) {
            freeInterstitialHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        showInterstitialAd(1);
                        // Reposts itself, so the loop lasts until onDestroy clears the handler; if
                        // showInterstitialAd throws, the repost is skipped and the loop ends.
                        freeInterstitialHandler.postDelayed(this, freeInsertShowIntervalTime);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 1000);
        }
    }

    /**
     * 定时展示横幅
     *
     * @param bannerRefreshTime 刷新间隔，毫秒
     */
    private void freeShowBannerAd(int bannerRefreshTime) {
        // Periods under 10 s start no loop; the first run comes after 1 s.
        if (bannerRefreshTime >= 10 * 1000) {
            freeBannerAdHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        showBannerAd();
                        // The period is chosen anew each run: the server refresh time in seconds
                        // when at least 10, else the passed period; e.g. server 20 gives 20000 ms,
                        // server 5 gives the 30000 ms passed in.
                        if (AdManager.getInstance().getNativeBannerRefreshTime() >= 10) {
                            freeBannerAdHandler.postDelayed(this, AdManager.getInstance().getNativeBannerRefreshTime() * 1000);
                        } else {
                            freeBannerAdHandler.postDelayed(this, bannerRefreshTime);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 1000);
        }
    }

    /**
     * 暂停定时横幅刷新
     */
    private void cancelFreeAndReopenFreeBanner() {
        if (freeBannerAdHandler != null) {
            // Removes every pending runnable on this handler, which stops the banner loop, then
            // starts a new loop 30 s later.
            freeBannerAdHandler.removeCallbacksAndMessages(null);

            //30秒后开启定时横幅
            freeBannerAdHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    freeShowBannerAd(30 * 1000);
                }
            }, 30 * 1000);
        }
    }

    public boolean isShowAdButton() {
        return true;
    }


    public void onRenderMain() {
    }

    /**
     * 是否显示购物按钮
     */
    public boolean isShowShopButton() {
        return false;
    }

    /**
     * 是否显示更多游戏
     */
    public boolean isShowMoreGame() {
        return false;
    }

    public boolean isShowPrivacyPolicy() {
        return false;
    }

    /**
     * 是否显示ISBN
     */
    public boolean isShowISBN() {
        return false;
    }

    //是否打开分享
    public boolean isOpenShare() {
        return false;
    }

    //是否打开游戏盒子
    public boolean isOpenGameBox() {
        // The game box opens only when the server mix status is exactly 1.
        return AdManager.getInstance().getGameMixStatus() == 1;
    }

    public boolean isTytBool() {
        return true;
    }

    public boolean isOppoBool() {
        return false;
    }

    public boolean isShowDeathFx() {
        return true;
    }

    public boolean isShowFeedback() {
        return false;
    }

    public boolean isOpenAdCheckbox() {
        return false;
    }

    public boolean buydnuGlobalData() {
        return false;
    }

    public void showPrivacyPolicy() {
        Intent intent = new Intent();
        intent.setClass(mActivity, PrivacyPolicyActivity.class);
        mActivity.startActivity(intent);
    }

    public void payOrderAttachStart() {
        LogUtil.i(TAG, "开始补单");
    }

    protected void onCheckGiftCodeSuccess() {
        SDKUtils.showToast(this, "兑换成功");
    }

    protected void onCheckGiftCodeFailed() {
        SDKUtils.showToast(this, "兑换码无效");
    }

    public void initCollection(int collectionId) {
        LogUtil.i(TAG, "合集collectionId=" + collectionId);
    }

    public void showMoreGame() {

    }

    public void showFeedback() {
    }

    public void showFloatIconAd() {
    }

    public void closeFloatIconAd() {
    }

    public String isChangeSplashTexture() {
        return "default";
    }

    public boolean isOpenGiftCode() {
        return false;
    }

    public String getApkChannel() {
        LogUtil.i(TAG, "平台号");
        return "xiaomi";
    }

    public String getApkVersion() {
        return "v1.0.0";
    }

    public String getApkPackageName() {
        LogUtil.e(TAG, "包名");
        return SDKUtils.getPackageName(this);
    }

    public void vibrateShort(int times) {
        // The count goes straight to the SDK.
        YmSdkApi.onVibrate(times);
    }

    public String getVersionName() {
        return "";
    }

    public String isChangeSplashLogo() {
        return "default";
    }

    public int getRewardType() {
        return 0;
    }

    public void exitGame() {
        // exitGame and onExit both lead to quit, so they record the splash time and may show an
        // exit ad.
        quit();
    }

    public void onExit() {
        quit();
    }

    public void onEventAnalytics(String eventId, String eventKey) {
        SDKUtils.onEventAnalytics(this, eventId, eventKey);
    }

    public String getSDKConf() {
        // Fixed scene settings serialized to JSON; on a JSONException the message is logged and
        // the keys already added are still returned.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("scene_interstitial_show", false);
            jsonObject.put("scene_interstitial_stay_time", 180);
            jsonObject.put("scene_interstitial_task_show_time", 30);
            jsonObject.put("scene_interstitial_delay_show_time", 500);
            jsonObject.put("scene_banner_refresh_interval_time", 0);
            jsonObject.put("scene_float_icon_delay_show_time", 0);
            jsonObject.put("scene_float_icon_refresh_interval_time", 0);
        } catch (JSONException e) {
            LogUtil.i(TAG, e.getMessage());
        }
        return jsonObject.toString();
    }

    /**
     * 发放奖励提示
     */
    private static void onSendReward() {
        // Static so the reward listener can call it; the toast uses mActivity as its context.
        if (isSendRewarded) {
            Toast.makeText(mActivity, "发放奖励成功", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 适龄提示
     */
    public void showRightAgeWarn() {
        // Builds and shows the dialog on the UI thread, so it can be called from other threads.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog alertDialog = new AlertDialog.Builder(mActivity)
                        .setTitle("适龄提示说明")
                        .setMessage("1.本游戏适用于年满12周岁及以上的用户，建议未成年人在家长监护下使用本游戏产品。\n" +
                                "2.本游戏中有用户实名认证系统，认证为未成年人的用户将接受以下管理:未成年人仅可在周五、周六、周日和法定节假日每日20时至21时使用，其他时间不以任何形式向未成年人提供游戏服务。\n" +
                                "3.本游戏无复杂的故事背景和人物关系，游戏玩法以益智休闲为主题，通过游戏，玩家可以学到一些生活常识，有助于培养玩家观察力、想象力、专注力等。")
                        .setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .create();
                alertDialog.show();
            }
        });
    }
}
