package com.DraraTo;

import android.app.Activity;
import android.widget.LinearLayout;

/**
 * Stand-in for the ad banner service, which is not rebuilt here: it shows no ad and leaves the
 * ad area empty.
 */
public final class BannerAds
{
  public static void show(Activity activity, LinearLayout adLayout)
  {
  }
}
