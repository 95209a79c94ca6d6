package com.DraraTo;

import android.app.Activity;
import android.content.Intent;

public final class ActivityLauncher
{
  public static void start(Activity paramActivity, Intent paramIntent)
  {
    paramActivity.startActivity(paramIntent);
  }
}
