/*
 * Reads the screen's pixel size from the context's display metrics and finds layout and view ids
 * by their resource names in the app's own package.
 */
package com.dalnezo.common.utils;

import android.content.Context;

public class DisplayUtil {

    /**
     * 屏幕宽度，像素
     */
    public static float getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 屏幕高度，像素
     */
    public static float getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getLayoutId(Context context, String name) {
        // getIdentifier returns 0 when the package has no resource of that name and type.
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }

    public static int getFindId(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }
}
