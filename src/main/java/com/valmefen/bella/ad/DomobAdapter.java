/*
 * Adds a 320x50 DomobAdView banner to the parent and maps its b_2 callbacks onto
 * AdAdapter.Listener. a(DomobAdView) sets loaded, the two-argument a reports the error name and
 * clears it, and e reports a click. show reports a display itself, and the no-argument a returns
 * the banner's context, or null after detach. c, b and d do nothing.
 */
package com.valmefen.bella.ad;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.domob.android.ads.DomobAdView;
import cn.domob.android.ads.b_2;
import cn.domob.android.ads.e;

public class DomobAdapter extends AdAdapter implements b_2 {

    private DomobAdView adView;

    public DomobAdapter(int ratio) {
        super(ratio);
    }

    @Override
    public String getName() {
        return "Domob";
    }

    @Override
    public void attach(ViewGroup parent) {
        adView = new DomobAdView(parent.getContext(),
                "YOUR_DOMOB_PUBLISHER_ID",
                "YOUR_DOMOB_PLACEMENT_ID",
                "320x50", true);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        parent.addView(adView, params);

        adView.setAdEventListener(this);

        hide();
        // Reset on every attach, so a re-attached banner counts for selection only after a fresh
        // load callback.
        loaded = false;
    }

    @Override
    public void detach(ViewGroup parent) {
        if (adView != null) {
            parent.removeView(adView);
            adView = null;
        }
        loaded = false;
    }

    @Override
    public void show() {
        // After detach show does nothing, but hide has no such check and uses adView directly.
        if (adView != null) {
            adView.setVisibility(View.VISIBLE);
            if (listener != null) {
                listener.onAdShown(this);
            }
        }
    }

    @Override
    public void hide() {
        adView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void e(DomobAdView domobAdView) {
        // Every callback is passed on; there is no per-show click filter as in AdMobAdapter.
        if (listener != null) {
            listener.onAdClicked(this);
        }
    }

    @Override
    public void a(DomobAdView domobAdView, e.a errorCode) {
        if (listener != null) {
            listener.onAdFailed(this, errorCode.name());
        }

        // Cleared after the listener runs, so during onAdFailed the adapter still shows its
        // previous loaded state.
        loaded = false;
    }

    @Override
    public void c(DomobAdView domobAdView) {
    }

    @Override
    public void b(DomobAdView domobAdView) {
    }

    @Override
    public Context a() {
        return adView != null ? adView.getContext() : null;
    }

    @Override
    public void a(DomobAdView domobAdView) {
        // Set first, so a selection that the listener triggers counts this adapter.
        loaded = true;

        if (listener != null) {
            listener.onAdLoaded(this);
        }
    }

    @Override
    public void d(DomobAdView domobAdView) {
    }
}
