/*
 * Adds a com.baidu.mobads AdView banner to the parent and maps its listener callbacks onto
 * AdAdapter.Listener. a(AdView) sets loaded, a(String) reports the error and clears it,
 * a(JSONObject) reports a display and b(JSONObject) a click. The no-argument callbacks do nothing.
 * attach leaves the banner hidden with loaded false until a load callback arrives.
 */
package com.valmefen.bella.ad;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.mobads.AdView;

import org.json.JSONObject;

public class BaiduAdapter extends AdAdapter implements com.baidu.mobads.b {

    private AdView adView;

    public BaiduAdapter(int ratio) {
        super(ratio);
    }

    @Override
    public String getName() {
        return "Baidu";
    }

    @Override
    public void attach(ViewGroup parent) {
        // Both static calls take the same id string and run before the banner view is created.
        AdView.a(parent.getContext(), "YOUR_BAIDU_APP_ID");
        AdView.b(parent.getContext(), "YOUR_BAIDU_APP_ID");

        adView = new AdView(parent.getContext(), com.baidu.mobads.a_2.Banner, "");
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        parent.addView(adView, params);
        adView.setListener(this);

        hide();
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
        // Unlike the other adapters, show reports nothing; onAdShown comes only from
        // a(JSONObject), and adView is used unchecked here and in hide.
        adView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hide() {
        adView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void b(JSONObject jsonObject) {
        // Each callback is passed on; there is no per-show click filter as in AdMobAdapter.
        if (listener != null) {
            listener.onAdClicked(this);
        }
    }

    @Override
    public void a(String errorCode) {
        if (listener != null) {
            listener.onAdFailed(this, errorCode);
        }

        loaded = false;
    }

    @Override
    public void a(AdView adView) {
        // Set first, so a selection that the listener triggers counts this adapter.
        loaded = true;

        if (listener != null) {
            listener.onAdLoaded(this);
        }
    }

    @Override
    public void a(JSONObject jsonObject) {
        if (listener != null) {
            listener.onAdShown(this);
        }
    }

    @Override
    public void a() {

    }

    @Override
    public void f() {

    }

    @Override
    public void e() {

    }

    @Override
    public void g() {

    }

    @Override
    public void d() {

    }

    @Override
    public void c() {

    }

    @Override
    public void b() {

    }
}
