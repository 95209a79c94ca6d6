/*
 * Constant build-time answer to whether the wallpaper actions are turned off.
 */
package com.DraraTo;

public final class BuildFlags
{
  // This build has the wallpaper actions on.
  public static boolean isWallpaperDisabled()
  {
    return false;
  }
}
