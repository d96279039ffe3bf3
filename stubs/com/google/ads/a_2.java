/*
 * Stand-in for the AdMob SDK (an ad service, not rebuilt here): the ad that the listener's
 * callbacks name.
 */
package com.google.ads;

public interface a_2 {
}
