package com.DraraTo;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

// A cell waiting for the thumbnail of the photo named by key.
public final class ThumbnailTarget
{
  private final ImageView view;
  private final String key;

  public ThumbnailTarget(ImageView paramImageView, String paramString)
  {
    this.view = paramImageView;
    this.key = paramString;
  }

  // The cell may have been recycled to another photo meanwhile: it takes the thumbnail only while
  // its tag is still this key.
  public void onLoaded(BitmapDrawable paramBitmapDrawable)
  {
    if (this.key.equals(this.view.getTag()))
      this.view.setImageDrawable(paramBitmapDrawable);
  }
}
