/*
 * Wraps android.util.Log with checks on DeviceInfo.debugMode: logDebug, logError and
 * logApplicationStart print only while that flag is true, while logDebugError always logs at debug
 * level under the caller's simple class name, and logDebug always uses the tag "test".
 */
package com.valmefen.bella.debug;

import android.app.Application;
import android.location.Location;
import android.util.Log;

import com.valmefen.bella.app.DeviceInfo;

public class Logger {

    public static void logDebug(String msg) {
        if (DeviceInfo.debugMode) {
            Log.d("test", msg);
        }
    }

    public static void logError(Class c, Object msg, Throwable throwable) {
        if (DeviceInfo.debugMode) {
            Log.e(c.getSimpleName(), msg.toString(), throwable);
        }
    }

    public static void logDebugError(Class c, Object msg, Throwable throwable) {
        Log.d(c.getSimpleName(), msg.toString(), throwable);
    }

    public static void logApplicationStart(Application application) {
        if (DeviceInfo.debugMode) {
            Log.d("Tracking", "start application");
        }
    }

    static class NullProviderLocation extends Location {
        protected NullProviderLocation() {
            super((String) null);
        }
    }

}
