/*
 * Gives every grid cell the same padding on all four sides, so two neighbours end up the full
 * spacing apart while cells at the grid's edge get half of it.
 */
package com.DraraTo;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

// Spaces the grid's cells by the given number of dp, half of it on each side of every cell.
public final class GridSpacingDecoration extends RecyclerView.ItemDecoration
{
  private final int halfSpacing;

  public GridSpacingDecoration(Context context, float spacingDp)
  {
    // For example, 4 dp at density 2.625 gives round(5.25) = 5 px per side.
    this.halfSpacing = Math.round(spacingDp * context.getResources().getDisplayMetrics().density / 2.0F);
  }

  @Override
  public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
  {
    outRect.set(this.halfSpacing, this.halfSpacing, this.halfSpacing, this.halfSpacing);
  }
}
