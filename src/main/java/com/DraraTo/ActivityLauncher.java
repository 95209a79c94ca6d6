/*
 * Starts the given intent from the given activity, nothing more.
 */
package com.DraraTo;

import android.app.Activity;
import android.content.Intent;

public final class ActivityLauncher
{
  public static void start(Activity activity, Intent intent)
  {
    activity.startActivity(intent);
  }
}
