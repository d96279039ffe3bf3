/*
 * Stand-in for the Domob ad SDK (an ad service, not rebuilt here): a plain orange banner worded
 * "Domob". It loads by itself once attached to a window and answers on the main thread: loaded
 * when the device reports a connected network, else failed with NETWORK_ERROR.
 */
package cn.domob.android.ads;

import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class DomobAdView extends TextView {

    private b_2 listener;

    public DomobAdView(Context context, String publisherId, String placementId, String size,
            boolean autoRefresh) {
        super(context);
        setText("Domob");
        setTextColor(Color.WHITE);
        setBackgroundColor(0xFFE65100);
        setGravity(Gravity.CENTER);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.e(DomobAdView.this);
                }
            }
        });
    }

    public void setAdEventListener(b_2 listener) {
        this.listener = listener;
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
                if (net != null && net.isConnected()) {
                    listener.a(DomobAdView.this);
                } else {
                    listener.a(DomobAdView.this, e.a.NETWORK_ERROR);
                }
            }
        });
    }
}
