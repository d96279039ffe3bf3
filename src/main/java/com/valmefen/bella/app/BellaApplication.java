/*
 * Keeps the running application object in a static field during onCreate, then fills the static
 * device snapshot and logs the start; getInstance returns null until onCreate has run.
 */
package com.valmefen.bella.app;

import android.app.Application;

import com.valmefen.bella.debug.Logger;

/**
 * 应用程序类.PS: 自动绑定给android.app.Applicaiton类.
 *
 */
public class BellaApplication extends Application {

    private static BellaApplication instance;

    /**
     * 获取应用程序类实例,框架内部使用.
     */
    public static BellaApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        DeviceInfo.init(this);
        Logger.logApplicationStart(this);
    }

}
