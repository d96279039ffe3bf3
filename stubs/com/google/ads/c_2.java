/*
 * Stand-in for the AdMob SDK (an ad service, not rebuilt here): an ad request and its error codes.
 */
package com.google.ads;

import android.content.Context;
import android.provider.Settings;

import java.util.HashSet;
import java.util.Set;

public class c_2 {

    /** The test-device id that stands for the emulator. */
    public static final String a = "TEST_EMULATOR";

    public enum a {
        NETWORK_ERROR
    }

    private final Set<String> testDevices = new HashSet<String>();

    /** Adds a test device by its id. */
    public void a(String deviceId) {
        testDevices.add(deviceId);
    }

    /** Whether this request asks for test ads on the device of context. */
    public boolean b(Context context) {
        return testDevices.contains(Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID));
    }
}
