/*
 * Stand-in for Umeng analytics (an analytics service, not rebuilt here). Events go to the Android
 * log as com.umeng.a.a_2 writes them. The online config is what the app's SharedPreferences file
 * "umeng_online_config" holds, so an online value can be set through the app's own preferences.
 */
package com.umeng.analytics;

import android.content.Context;

import com.umeng.a.a_2;

import java.util.HashMap;

public class MobclickAgent {

    public static void onEvent(Context context, String event, HashMap<String, String> params) {
        a_2.a(context, event, params);
    }

    /** The online value of key, or "" when there is none. */
    public static String getConfigParams(Context context, String key) {
        return context.getSharedPreferences("umeng_online_config", Context.MODE_PRIVATE)
                .getString(key, "");
    }
}
