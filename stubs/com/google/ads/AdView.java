/*
 * Stand-in for the AdMob SDK (an ad service, not rebuilt here): a plain blue banner worded
 * "AdMob". It loads when asked and answers on the main thread: loaded when the device reports a
 * connected network, else failed with NETWORK_ERROR.
 */
package com.google.ads;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.google.ads.c_2.a;

public class AdView extends TextView implements a_2 {

    private b_2 listener;
    private boolean destroyed;

    public AdView(Activity activity, d size, String publisherId) {
        super(activity);
        setText("AdMob");
        setTextColor(Color.WHITE);
        setBackgroundColor(0xFF1565C0);
        setGravity(Gravity.CENTER);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && !destroyed) {
                    listener.d(AdView.this);
                    listener.b(AdView.this);
                }
            }
        });
    }

    public void setAdListener(b_2 listener) {
        this.listener = listener;
    }

    /** Loads a banner for request. */
    public void a(c_2 request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null || destroyed) {
                    return;
                }
                NetworkInfo net = ((ConnectivityManager) getContext().getSystemService(
                        Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
                if (net != null && net.isConnected()) {
                    listener.a(AdView.this);
                } else {
                    listener.a(AdView.this, a.NETWORK_ERROR);
                }
            }
        });
    }

    /** Destroys the banner: no more callbacks. */
    public void a() {
        destroyed = true;
    }
}
