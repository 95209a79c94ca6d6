/*
 * Derives the grid's column count from the display. For example, width 1100 and height 1920 give
 * cells of 366 px and (1100+365)/366 = 4 columns.
 */
package com.DraraTo;

import android.content.Context;
import android.util.DisplayMetrics;

public final class ColumnCalculator
{
  // The grid's column count for the current screen: cells a third of the shorter side wide,
  // rounded up to fill the width.
  public static int calculate(Context context)
  {
    DisplayMetrics metrics = context.getResources().getDisplayMetrics();
    int size = Math.min(metrics.widthPixels, metrics.heightPixels) / 3;
    return (metrics.widthPixels + size - 1) / size;
  }
}
