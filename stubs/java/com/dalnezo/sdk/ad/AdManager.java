/*
 * Stand-in for the ad SDK (not rebuilt): the ad configuration that the ad server would send. It is
 * read once from ad_config.json beside this class (keys named after the getters); setConfig takes
 * another JSON, as a test does.
 */
package com.dalnezo.sdk.ad;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class AdManager {
    private static AdManager instance;
    private JSONObject config;

    public static synchronized AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
            try (InputStream in = AdManager.class.getResourceAsStream("ad_config.json")) {
                instance.setConfig(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return instance;
    }

    public synchronized void setConfig(String json) {
        try {
            config = new JSONObject(json);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    synchronized boolean getFlag(String key) {
        return config.optBoolean(key);
    }

    private synchronized int getInt(String key) {
        return config.optInt(key);
    }

    public boolean enableDefender() {
        return getFlag("enableDefender");
    }

    public int getBannerStrategy() {
        return getInt("bannerStrategy");
    }

    public int getNativeBannerRefreshTime() {
        return getInt("nativeBannerRefreshTime");
    }

    public int getInsertStrategy() {
        return getInt("insertStrategy");
    }

    public int getInsertFrequency() {
        return getInt("insertFrequency");
    }

    public int getInsertVideoStatus() {
        return getInt("insertVideoStatus");
    }

    public int getInsertVideoFrequency() {
        return getInt("insertVideoFrequency");
    }

    public int getNativeInsertShowIntervalTime() {
        return getInt("nativeInsertShowIntervalTime");
    }

    public int getCronInsertShowIntervalTime() {
        return getInt("cronInsertShowIntervalTime");
    }

    public int getExitGameAdStatus() {
        return getInt("exitGameAdStatus");
    }

    public int getExitGameAdType() {
        return getInt("exitGameAdType");
    }

    public int getGameMixStatus() {
        return getInt("gameMixStatus");
    }
}
