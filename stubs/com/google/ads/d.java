/*
 * Stand-in for the AdMob SDK (an ad service, not rebuilt here): a banner size.
 */
package com.google.ads;

public final class d {

    /** The standard banner. */
    public static final d b = new d();

    private d() {
    }
}
