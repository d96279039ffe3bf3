/*
 * Stand-in for the Baidu ad SDK (an ad service, not rebuilt here): the listener of an AdView.
 */
package com.baidu.mobads;

import org.json.JSONObject;

public interface b {

    /** The ad loaded. */
    void a(AdView adView);

    /** The ad failed to load, with its reason. */
    void a(String reason);

    /** The ad was seen. */
    void a(JSONObject info);

    /** The ad was clicked. */
    void b(JSONObject info);

    void a();

    void b();

    void c();

    void d();

    void e();

    void f();

    void g();
}
