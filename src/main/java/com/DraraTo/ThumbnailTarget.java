/*
 * Holds one cell's view and the photo key that cell asked for; ThumbnailLoader calls it on the
 * main thread once the thumbnail is decoded.
 */
package com.DraraTo;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

// A cell waiting for the thumbnail of the photo named by key.
public final class ThumbnailTarget
{
  private final ImageView view;
  private final String key;

  public ThumbnailTarget(ImageView view, String key)
  {
    this.view = view;
    this.key = key;
  }

  // The cell may have been recycled to another photo meanwhile: it takes the thumbnail only while
  // its tag is still this key.
  public void onLoaded(BitmapDrawable thumbnail)
  {
    // A null or different tag fails equals, and the thumbnail is dropped.
    if (this.key.equals(this.view.getTag()))
      this.view.setImageDrawable(thumbnail);
  }
}
