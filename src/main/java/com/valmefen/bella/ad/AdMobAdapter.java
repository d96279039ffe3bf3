/*
 * Adds a com.google.ads AdView banner to the parent, requests an ad, and turns the AdView's
 * listener callbacks into AdAdapter.Listener events. attach leaves the banner hidden with loaded
 * false; the one-argument a sets loaded, and the two-argument a reports the error name and clears
 * it. clickReported lets at most one click through d or b after each show, and show resets it.
 */
package com.valmefen.bella.ad;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.ads.AdView;
import com.google.ads.b_2;
import com.google.ads.c_2;

public class AdMobAdapter extends AdAdapter implements b_2 {

    private AdView adView;

    private boolean clickReported;

    public AdMobAdapter(int ratio) {
        super(ratio);
    }

    @Override
    public String getName() {
        return "AdMob";
    }

    @Override
    public void attach(ViewGroup parent) {
        // The parent's context is cast to Activity, so a parent inflated with any other context
        // throws ClassCastException here.
        adView = new AdView((Activity) parent.getContext(), com.google.ads.d.b, "YOUR_ADMOB_PUBLISHER_ID");
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        parent.addView(adView, params);

        c_2 request = new c_2();
        request.a(c_2.a);
        request.a("YOUR_TEST_DEVICE_ID");

        adView.a(request);
        adView.setAdListener(this);

        hide();
        loaded = false;
    }

    @Override
    public void detach(ViewGroup parent) {
        if (adView != null) {
            adView.a();
            parent.removeView(adView);
        }
        adView = null;
        loaded = false;
    }

    @Override
    public void show() {
        // show and hide use adView unchecked, so calling either before attach or after detach
        // throws NullPointerException.
        adView.setVisibility(View.VISIBLE);

        if (listener != null) {
            listener.onAdShown(this);
        }

        clickReported = false;
    }

    @Override
    public void hide() {
        adView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void c(com.google.ads.a_2 ad) {
    }

    @Override
    public void a(com.google.ads.a_2 ad, c_2.a errorCode) {
        if (listener != null) {
            listener.onAdFailed(this, errorCode.name());
        }

        loaded = false;
    }

    @Override
    public void d(com.google.ads.a_2 ad) {
        // d and b share clickReported, so if both fire for the same shown ad only the first
        // reaches the listener.
        if (listener != null && !clickReported) {
            listener.onAdClicked(this);
            clickReported = true;
        }
    }

    @Override
    public void b(com.google.ads.a_2 ad) {
        if (listener != null && !clickReported) {
            listener.onAdClicked(this);
            clickReported = true;
        }
    }

    @Override
    public void a(com.google.ads.a_2 ad) {
        // Set first, so a selection that the listener triggers counts this adapter.
        loaded = true;

        if (listener != null) {
            listener.onAdLoaded(this);
        }
    }
}
