/*
 * Stand-in for the AdMob SDK (an ad service, not rebuilt here): the listener of an AdView.
 */
package com.google.ads;

public interface b_2 {

    /** The ad loaded. */
    void a(a_2 ad);

    /** The ad failed to load. */
    void a(a_2 ad, c_2.a errorCode);

    /** The ad left the application after a click. */
    void b(a_2 ad);

    /** The ad's screen was dismissed. */
    void c(a_2 ad);

    /** The ad presented its screen after a click. */
    void d(a_2 ad);
}
