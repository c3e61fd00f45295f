/*
 * Robolectric tests that call YMBridgeActivity as the game does and judge the result by YmSdkApi's
 * log lines, by dialogs and toasts, and by times kept in SettingSp. Each scenario replaces the
 * whole AdManager configuration, then launches a fresh activity or reuses one; several tests
 * reconfigure a running activity and expect a different outcome, so the expectations depend on the
 * configuration being read at each call. events and shown clear the entire log after reading, so
 * each assertion sees only what happened since the last read. Interstitial and reward units are
 * used up when shown, so many scenarios relaunch to reload them.
 */
package com.dalnezo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dalnezo.common.utils.DisplayUtil;
import com.dalnezo.common.utils.SettingSp;
import com.dalnezo.common.utils.protocol.PrivacyPolicyActivity;
import com.dalnezo.sdk.ad.AdManager;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

/**
 * The game's calls on YMBridgeActivity, with AdManager given each test's configuration (keys not
 * given are 0 / false). The ad stand-in logs "show …" and "load …" under the tag YmSdkApi.
 * Robolectric keeps the activity's static counters from test to test, so counts are relative.
 */
@RunWith(RobolectricTestRunner.class)
public class YMBridgeActivityTest {

    /**
     * Pairs arguments as key then value: configure("bannerStrategy", 2) sends
     * {"bannerStrategy":2}. The new JSON replaces the old one, so keys from an earlier call are
     * gone; an odd count throws ArrayIndexOutOfBoundsException and a non-String key throws
     * ClassCastException.
     */
    private static void configure(Object... keyValues) throws JSONException {
        JSONObject json = new JSONObject();
        for (int i = 0; i < keyValues.length; i += 2) {
            json.put((String) keyValues[i], keyValues[i + 1]);
        }
        AdManager.getInstance().setConfig(json.toString());
    }

    /**
     * The main looper is paused under Robolectric, so posted and delayed tasks run only here;
     * Duration.ZERO runs just what is already due.
     */
    private static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /** Launches the activity, lets the SDK's initialisation succeed, and clears the log. */
    private static YMBridgeActivity launch(Object... config) throws JSONException {
        // Configuration comes first so the activity's startup already sees it.
        configure(config);
        YMBridgeActivity activity = Robolectric.buildActivity(YMBridgeActivity.class).setup().get();
        // Zero time is enough because YmSdkApi.initAds posts its success callback without delay;
        // the unit loads that follow it happen here.
        idle(Duration.ZERO);
        // Drops the startup loads and shows so each test sees only its own calls.
        ShadowLog.clear();
        return activity;
    }

    /** The ad stand-in's messages with that prefix since the last call; clears the log. */
    private static List<String> events(String prefix) {
        List<String> messages = new ArrayList<>();
        // Keeps matching lines in log order; the clear below also drops every other tag, so a
        // later read returns only newer messages.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("YmSdkApi")) {
            if (item.msg.startsWith(prefix)) {
                messages.add(item.msg);
            }
        }
        ShadowLog.clear();
        return messages;
    }

    private static List<String> shown() {
        // The trailing space matches both "show Banner" and "show Banner: not loaded", but no load
        // or hide line.
        return events("show ");
    }

    private static List<View> banners(YMBridgeActivity activity) {
        // YmSdkApi adds banners to the content frame with addContentView, and the tests expect its
        // children to be banner bars only, with index 0 the first one added.
        ViewGroup content = activity.findViewById(android.R.id.content);
        List<View> bars = new ArrayList<>();
        for (int i = 0; i < content.getChildCount(); i++) {
            bars.add(content.getChildAt(i));
        }
        return bars;
    }

    /**
     * Clicks the positive button, which YmSdkApi's dialogs wire to the unit's close callback, so
     * the latest dialog must be an AlertDialog with such a button; the idle then runs anything the
     * close posts.
     */
    private static void closeLatestDialog() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle(Duration.ZERO);
    }

    /**
     * The qualifiers fix a 360dp by 640dp screen at xhdpi, density 2, which the pixel sizes
     * checked below depend on.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void startLoadsEveryUnitShowsTheBannerAndDestroyStopsTheRefresh() throws JSONException {
        // Set up by hand rather than through launch so the startup loads stay in the log.
        configure("bannerStrategy", 2);
        ShadowLog.clear();
        ActivityController<YMBridgeActivity> controller = Robolectric.buildActivity(YMBridgeActivity.class).setup();
        // Running the init callback makes the activity load every unit; the set ignores order, and
        // unit lists print in List form, such as [A, B].
        idle(Duration.ZERO);
        assertEquals(new HashSet<>(Arrays.asList("load Banner YOUR_BANNER_POS_ID",
                "load Native banner [YOUR_NATIVE_BANNER_POS_ID]",
                "load Interstitial YOUR_INTERSTITIAL_POS_ID",
                "load Native interstitial [YOUR_NATIVE_INTERSTITIAL_POS_ID_1, YOUR_NATIVE_INTERSTITIAL_POS_ID_2]",
                "load Video interstitial YOUR_VIDEO_INTERSTITIAL_POS_ID",
                "load Reward video YOUR_REWARD_VIDEO_POS_ID")), new HashSet<>(events("load ")));

        // events cleared the log just before, so the show counted here comes within the first
        // second after loading.
        idle(Duration.ofSeconds(1));
        assertEquals(Collections.singletonList("show Banner"), shown());
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) banners(controller.get()).get(0).getLayoutParams();
        // 720 px is the full 360dp width at density 2, and 160 px is 80dp.
        assertEquals(720, params.width);
        assertEquals(160, params.height);
        assertEquals(Gravity.BOTTOM, params.gravity);

        // Exactly one further show in 30 s is the banner refresh.
        idle(Duration.ofSeconds(30));
        assertEquals(Collections.singletonList("show Banner"), shown());
        controller.destroy();
        // Ninety seconds without a show after destroy means the refresh no longer runs.
        idle(Duration.ofSeconds(90));
        assertEquals(Collections.emptyList(), shown());
    }

    @Test
    public void bannerFollowsTheStrategyAndTheDefender() throws JSONException {
        // Strategy 1 puts the native banner first and 2 the template banner, matching
        // NATIVE_TEMPLATE(1) and TEMPLATE_NATIVE(2) in BannerStrategy.
        YMBridgeActivity activity = launch("bannerStrategy", 1);
        activity.showBannerAd();
        assertEquals(Collections.singletonList("show Native banner"), shown());
        configure("bannerStrategy", 2);
        // The position overload is checked only for which unit shows, not for where it goes.
        activity.showBannerAd("TOP");
        assertEquals(Collections.singletonList("show Banner"), shown());
        configure("bannerStrategy", 3);
        activity.showBannerAd();
        activity.showBannerAd();
        // Strategy 3 alternates between the two; a set is compared because a static counter kept
        // across tests decides which comes first.
        assertEquals(new HashSet<>(Arrays.asList("show Banner", "show Native banner")), new HashSet<>(shown()));
        configure("bannerStrategy", 0);
        // 0, the value an absent key also gives, is expected to show the template banner.
        activity.showBannerAd();
        assertEquals(Collections.singletonList("show Banner"), shown());
        // validUser is absent and so false for AdDefender; with enableDefender on, the template
        // banner is expected even under strategy 1.
        configure("bannerStrategy", 1, "enableDefender", true);
        activity.showBannerAd();
        assertEquals(Collections.singletonList("show Banner"), shown());

        // Both units have bars on screen by now, so closing must remove every bar.
        activity.closeBannerAd();
        assertEquals(Collections.emptyList(), banners(activity));
    }

    @Test
    public void defaultBannerFailingFallsBackToNative() throws JSONException {
        configure("bannerStrategy", 2);
        ShadowLog.clear();
        Robolectric.buildActivity(YMBridgeActivity.class).setup();
        // With no idle, initialisation has not finished and nothing is loaded; the calls made
        // during setup run at once because runOnUiThread on the main thread runs synchronously.
        // The order shows the template banner tried first under strategy 2, then the native one as
        // fallback.
        assertEquals(Arrays.asList("show Banner: not loaded", "show Native banner: not loaded"), shown());
    }

    @Test
    public void closingTheBannerRecordsTheTimeReloadsItAndGuardsTheNextShow() throws JSONException {
        YMBridgeActivity activity = launch("bannerStrategy", 2);
        activity.showBannerAd();
        // In YmSdkApi's bar, child 0 is the unit's label and child 1 the close control.
        ViewGroup bar = (ViewGroup) banners(activity).get(0);
        bar.getChildAt(1).performClick();
        // The close stores the current time in milliseconds, checked to be within 5 s of now.
        long closed = SettingSp.getInstance().getLongValue("banner_close_time_millis");
        assertTrue(System.currentTimeMillis() - closed < 5000);
        // Closing unloads the unit in YmSdkApi, so the activity is expected to load it again.
        assertEquals(Collections.singletonList("load Banner YOUR_BANNER_POS_ID"), events("load "));

        activity.showBannerAd();
        // Just after a close the show is suppressed entirely, without even a not-loaded line.
        assertEquals(Collections.emptyList(), shown());
        // Backdating the stored close time by 30 s lifts the guard, so the guard lasts at most 30
        // s.
        SettingSp.getInstance().setLongValue("banner_close_time_millis", closed - 30_000);
        activity.showBannerAd();
        assertEquals(Collections.singletonList("show Banner"), shown());

        // A second close within 30 s restarts the refresh once, not twice.
        ((ViewGroup) banners(activity).get(0)).getChildAt(1).performClick();
        // The close just made stored a fresh time; backdating it again keeps the guard from
        // blocking the refresh's show, so a count of one reflects a single refresh.
        SettingSp.getInstance().setLongValue("banner_close_time_millis", closed - 30_000);
        idle(Duration.ofSeconds(31));
        assertEquals(Collections.singletonList("show Banner"), shown());
    }

    @Test
    public void interstitialFollowsFrequencyVideoAndStrategyWithFallbacks() throws JSONException {
        // A frequency of -1 still lets the template interstitial show under strategy 1.
        YMBridgeActivity activity = launch("insertStrategy", 1, "insertFrequency", -1);
        activity.showInterstitialAd(1);
        assertEquals(Collections.singletonList("show Interstitial"), shown());
        configure("insertStrategy", 1, "insertFrequency", 0);
        // Any attempt would log a show line, even on a used-up unit, so the empty list means
        // frequency 0 attempts nothing.
        activity.showInterstitialAd(1, "");
        assertEquals(Collections.emptyList(), shown());

        activity = launch("insertStrategy", 1, "insertFrequency", 1);
        // Strategy 1: the first call uses up the native unit, so the second finds it not loaded
        // and falls back to the template one.
        activity.showInterstitialAd(1);
        activity.showInterstitialAd(1);
        assertEquals(Arrays.asList("show Native interstitial", "show Native interstitial: not loaded",
                "show Interstitial"), shown());

        activity = launch("insertStrategy", 2, "insertFrequency", 1);
        // Strategy 2 is the mirror case: template first, native as fallback.
        activity.showInterstitialAd(1);
        activity.showInterstitialAd(1);
        assertEquals(Arrays.asList("show Interstitial", "show Interstitial: not loaded",
                "show Native interstitial"), shown());

        activity = launch("insertStrategy", 3, "insertFrequency", 1);
        activity.showInterstitialAd(1);
        activity.showInterstitialAd(1);
        assertEquals(new HashSet<>(Arrays.asList("show Interstitial", "show Native interstitial")), new HashSet<>(shown()));

        // With video on and a video frequency of 2, two calls give one template and one video
        // interstitial; the static counter sets the order, hence the set.
        activity = launch("insertStrategy", 2, "insertFrequency", 1, "insertVideoStatus", 1, "insertVideoFrequency", 2);
        activity.showInterstitialAd(1);
        activity.showInterstitialAd(1);
        assertEquals(new HashSet<>(Arrays.asList("show Interstitial", "show Video interstitial")), new HashSet<>(shown()));
    }

    @Test
    public void interstitialEveryFourthCallIsGuardedAndTheShowIntervalHolds() throws JSONException {
        for (Object[] config : new Object[][]{{"insertStrategy", 0}, {"enableDefender", true}}) {
            // The pair spreads into launch, as in launch("insertFrequency", 1, "enableDefender",
            // true); that case leaves insertStrategy at 0.
            YMBridgeActivity activity = launch("insertFrequency", 1, config[0], config[1]);
            // Zeroing the stored close time keeps a time written earlier in the run, such as by
            // the previous pass's close, from blocking the first show.
            SettingSp.getInstance().setLongValue("interstitial_close_time_millis", 0);
            for (int i = 0; i < 4; i++) {
                activity.showInterstitialAd(1);
            }
            // Of four calls only one shows, and none logs a not-loaded attempt, so the other three
            // never reach a show.
            assertEquals(Collections.singletonList("show Interstitial"), shown());
            closeLatestDialog();
            for (int i = 0; i < 4; i++) {
                activity.showInterstitialAd(1);
            }
            assertEquals(Collections.emptyList(), shown());
        }

        YMBridgeActivity activity = launch("insertStrategy", 1, "insertFrequency", 1, "nativeInsertShowIntervalTime", 30);
        // Zeroing the last show time lets the first call through; the second falls inside the
        // interval of 30 and is dropped without any fallback attempt.
        SettingSp.getInstance().setLongValue("interstitial_show_time_millis", 0);
        activity.showInterstitialAd(1);
        activity.showInterstitialAd(1);
        assertEquals(Collections.singletonList("show Native interstitial"), shown());
    }

    @Test
    public void rewardVideoToastsTheRewardOrTheFailureAndReloads() throws JSONException {
        YMBridgeActivity activity = launch();
        // Closing the reward dialog is expected to toast the reward and load the unit again.
        activity.showRewardVideoAd();
        closeLatestDialog();
        assertEquals("发放奖励成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Collections.singletonList("load Reward video YOUR_REWARD_VIDEO_POS_ID"), events("load "));

        activity.showRewardVideoAd("pos");
        // The dialog from the call above is never closed, so the unit is still used up and this
        // call fails with the failure toast.
        activity.showRewardVideoAd(1, "a", "b");
        assertEquals("视频获取失败，请稍后重试", ShadowToast.getTextOfLatestToast());
        // This show succeeding means a failed show also leads to a reload, since no dialog was
        // closed in between.
        activity.showRewardVideoAd(2);
        activity.showRewardVideoAd(3, "");
        assertEquals(Arrays.asList("show Reward video", "show Reward video: not loaded",
                "show Reward video", "show Reward video: not loaded"), shown());
    }

    @Test
    public void exitShowsTheConfiguredExitAdThenEndsTheActivity() throws JSONException {
        // exitGameAdType 2 picks the template interstitial, 1 the native one and 3 the video one.
        YMBridgeActivity activity = launch("exitGameAdStatus", 1, "exitGameAdType", 2);
        // A key-up, and then a key-down with repeat count 1, are both ignored; only the first
        // key-down of a press counts.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(KeyEvent.changeTimeRepeat(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK), 0, 1));
        assertFalse(activity.isFinishing());
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(Collections.singletonList("show Interstitial"), shown());
        // The activity finishes right after the ad is shown, without waiting for it to close.
        assertTrue(activity.isFinishing());

        activity = launch("exitGameAdStatus", 1, "exitGameAdType", 1);
        activity.exitGame();
        assertEquals(Collections.singletonList("show Native interstitial"), shown());
        assertTrue(activity.isFinishing());
        activity = launch("exitGameAdStatus", 1, "exitGameAdType", 3);
        activity.onExit();
        assertEquals(Collections.singletonList("show Video interstitial"), shown());
        activity = launch("exitGameAdStatus", 0, "exitGameAdType", 3);
        // Status 0 shows no ad but still ends the activity.
        activity.onExit();
        assertEquals(Collections.emptyList(), shown());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void screensToastsAndGameQueries() throws JSONException {
        YMBridgeActivity activity = launch("gameMixStatus", 1);
        activity.showPrivacyPolicy();
        // Under Robolectric, starting an activity only records the intent; building
        // PrivacyPolicyActivity from it checks the screen that would open.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        PrivacyPolicyActivity policy = Robolectric.buildActivity(PrivacyPolicyActivity.class, intent).setup().get();
        // The view is found by name, resolved by DisplayUtil.getFindId in the app package.
        TextView text = policy.findViewById(DisplayUtil.getFindId(policy, "privacy_policy_text"));
        assertTrue(text.getText().toString().contains("广告"));

        activity.showRightAgeWarn();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("适龄提示说明", shadowOf(dialog).getTitle().toString());
        closeLatestDialog();
        // The positive button dismisses the age warning.
        assertFalse(dialog.isShowing());

        activity.onCheckGiftCodeSuccess();
        assertEquals("兑换成功", ShadowToast.getTextOfLatestToast());
        activity.onCheckGiftCodeFailed();
        assertEquals("兑换码无效", ShadowToast.getTextOfLatestToast());

        assertEquals("com.ymtx.hcrzqbs.mi", activity.getApkPackageName());
        assertTrue(activity.isOpenGameBox());
        // Reconfiguring without a relaunch changes the answer, so gameMixStatus is read on each
        // call: 1 opens the box and 2 does not.
        configure("gameMixStatus", 2);
        assertFalse(activity.isOpenGameBox());
        assertEquals(180, new JSONObject(activity.getSDKConf()).getInt("scene_interstitial_stay_time"));

        // YmSdkApi.onVibrate writes a pause and a 50 ms buzz for each time, giving 0, 50, 100, 50,
        // 100, 50 for 3, so the pattern has 6 entries.
        activity.vibrateShort(3);
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        assertEquals(6, shadowOf(vibrator).getPattern().length);

        activity.onEventAnalytics("level", "start");
        // SDKUtils logs under its simple class name, and get(0) is this line because launch
        // cleared the log.
        assertEquals("onEventAnalytics eventId=level, eventKey=start", ShadowLog.getLogsForTag("SDKUtils").get(0).msg);
    }
}
