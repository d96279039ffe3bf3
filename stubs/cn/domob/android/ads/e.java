/*
 * Stand-in for the Domob ad SDK (an ad service, not rebuilt here): its error codes.
 */
package cn.domob.android.ads;

public class e {

    public enum a {
        NETWORK_ERROR
    }
}
