/*
 * Shows the privacy policy by inflating the layout named activity_privacy_policy, whose id is
 * found by name at run time.
 */
package com.dalnezo.common.utils.protocol;

import android.app.Activity;
import android.os.Bundle;

import com.dalnezo.common.utils.DisplayUtil;

/**
 * 隐私政策
 */
public class PrivacyPolicyActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(DisplayUtil.getLayoutId(this, "activity_privacy_policy"));
    }
}
