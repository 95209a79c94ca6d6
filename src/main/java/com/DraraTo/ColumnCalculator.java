package com.DraraTo;

import android.content.Context;
import android.util.DisplayMetrics;

public final class ColumnCalculator
{
  // The grid's column count for the current screen: cells a third of the shorter side wide,
  // rounded up to fill the width.
  public static int calculate(Context paramContext)
  {
    DisplayMetrics localDisplayMetrics = paramContext.getResources().getDisplayMetrics();
    int i = Math.min(localDisplayMetrics.widthPixels, localDisplayMetrics.heightPixels) / 3;
    return (localDisplayMetrics.widthPixels + i - 1) / i;
  }
}
