/*
 * Context helpers: a short toast, the context's package name, and analytics events that are only
 * written to the info log.
 */
package com.dalnezo.common.utils;

import android.content.Context;
import android.widget.Toast;

public class SDKUtils {
    /**
     * The simple class name, "SDKUtils", is the tag that analytics lines appear under.
     */
    private static final String TAG = SDKUtils.class.getSimpleName();

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * No analytics service is named, so the event is logged.
     */
    public static void onEventAnalytics(Context context, String eventId, String eventKey) {
        LogUtil.i(TAG, "onEventAnalytics eventId=" + eventId + ", eventKey=" + eventKey);
    }
}
