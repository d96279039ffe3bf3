/*
 * Stand-in for the Baidu ad SDK (an ad service, not rebuilt here): a plain green banner worded
 * "Baidu". It loads by itself once attached to a window and answers on the main thread: loaded
 * when the device reports a connected network, else failed with NETWORK_ERROR. A loaded banner
 * reports its impression when it is made visible.
 */
package com.baidu.mobads;

import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import org.json.JSONObject;

public class AdView extends TextView {

    private static String appId;
    private static String appSec;

    private b listener;
    private boolean loaded;

    public static void a(Context context, String id) {
        appId = id;
    }

    public static void b(Context context, String sec) {
        appSec = sec;
    }

    public AdView(Context context, a_2 type, String placeId) {
        super(context);
        setText("Baidu");
        setTextColor(Color.WHITE);
        setBackgroundColor(0xFF2E7D32);
        setGravity(Gravity.CENTER);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.b(new JSONObject());
                }
            }
        });
    }

    public void setListener(b listener) {
        this.listener = listener;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == VISIBLE && loaded && listener != null) {
            listener.a(new JSONObject());
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                NetworkInfo net = ((ConnectivityManager) getContext().getSystemService(
                        Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
                loaded = net != null && net.isConnected();
                if (loaded) {
                    listener.a(AdView.this);
                } else {
                    listener.a("NETWORK_ERROR");
                }
            }
        });
    }
}
