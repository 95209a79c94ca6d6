/*
 * Constant answers about how a photo becomes wallpaper, plus a way into the system's own wallpaper
 * picker.
 */
package com.DraraTo;

import android.app.Activity;
import android.content.Intent;

public final class WallpaperHelper
{
  // The photo is offered to other apps through the ATTACH_DATA "set as" chooser.
  public static boolean supportsSetAs()
  {
    return true;
  }

  // This build ships no fallback helper: the photo goes straight into WallpaperManager.
  public static boolean hasFallback()
  {
    return false;
  }

  // Hands the user to the system's wallpaper picker.
  public static void openFallback(Activity activity)
  {
    // The null title leaves the chooser's heading to the system.
    activity.startActivity(Intent.createChooser(new Intent(Intent.ACTION_SET_WALLPAPER), null));
  }
}
