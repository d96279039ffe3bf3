/*
 * One ad network's banner behind a common contract: attach creates the view inside the parent,
 * show and hide switch its visibility, and the subclass reports load, failure, display and click
 * through Listener.
 */
package com.valmefen.bella.ad;

import android.view.ViewGroup;

public abstract class AdAdapter {

    public AdAdapter(int ratio) {
        this.ratio = ratio;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public abstract String getName();

    public abstract void attach(ViewGroup parent);

    public abstract void detach(ViewGroup parent);

    public abstract void show();

    public abstract void hide();

    protected boolean loaded;
    /**
     * Selection weight read by BellaAdView; an adapter with ratio 0 is never picked even when
     * loaded.
     */
    protected int ratio;
    protected Listener listener;

    interface Listener {
        public void onAdLoaded(AdAdapter adapter);
        public void onAdFailed(AdAdapter adapter, String errorCode);
        public void onAdShown(AdAdapter adapter);
        public void onAdClicked(AdAdapter adapter);
    }
}
