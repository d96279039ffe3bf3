/*
 * Holds a c_2 and two flags: c comes straight from the constructor, and b is true without a
 * Context, else the c_2's b(Context) result.
 */
package com.google.ads.b;

import android.content.Context;

import com.google.ads.c_2;

public class a_2 {
  private c_2 a;
  private boolean b;
  private boolean c;

  public a_2(c_2 paramAdRequest, Context paramContext, boolean paramBoolean)
  {
    this.a = paramAdRequest;
    this.c = paramBoolean;
    if (paramContext == null)
      this.b = true;
    else
      this.b = paramAdRequest.b(paramContext);
  }
}
