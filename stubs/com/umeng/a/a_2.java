/*
 * Stand-in for Umeng analytics (an analytics service, not rebuilt here): each call is written to
 * the Android log under the tag "umeng", so a run can read them.
 */
package com.umeng.a;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;

public class a_2 {

    private static final String TAG = "umeng";

    /** A session's screen is created. */
    public static void c(Context context) {
        Log.i(TAG, "create " + context.getClass().getSimpleName());
    }

    /** A session's screen resumes. */
    public static void b(Context context) {
        Log.i(TAG, "resume " + context.getClass().getSimpleName());
    }

    /** A session's screen pauses. */
    public static void a(Context context) {
        Log.i(TAG, "pause " + context.getClass().getSimpleName());
    }

    /** An event with its key/value pairs. */
    public static void a(Context context, String event, HashMap<String, String> params) {
        Log.i(TAG, "event " + event + " " + params);
    }
}
