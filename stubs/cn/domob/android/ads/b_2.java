/*
 * Stand-in for the Domob ad SDK (an ad service, not rebuilt here): the listener of a DomobAdView.
 */
package cn.domob.android.ads;

import android.content.Context;

public interface b_2 {

    /** The ad loaded. */
    void a(DomobAdView adView);

    /** The ad failed to load. */
    void a(DomobAdView adView, e.a errorCode);

    /** The context that shows the ad's pages. */
    Context a();

    /** The ad's page closed. */
    void b(DomobAdView adView);

    /** The ad's page opened. */
    void c(DomobAdView adView);

    /** The ad left the application. */
    void d(DomobAdView adView);

    /** The ad was clicked. */
    void e(DomobAdView adView);
}
