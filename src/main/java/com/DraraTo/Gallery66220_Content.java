/*
 * Opens the asset whose name sits at the intent's index_position in the photo file list, decodes
 * it at full size and shows it under the gallery's title. This screen never shows ads.
 */
package com.DraraTo;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

// The detail screen: the photo at index_position of Gallery66220_photo_files, full size.
public class Gallery66220_Content extends AndromoActivity
{
  @Override
  protected final boolean isAdFree()
  {
    return true;
  }

  @Override
  protected final boolean shouldShowAd()
  {
    return false;
  }

  @Override
  protected final void applyLayout()
  {
    setContentView(R.layout.photo_content_main);
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setActivityTitle(R.string.Gallery66220_activity_title);
    // A missing extra gives 0, the first photo; a position past the array's end throws
    // ArrayIndexOutOfBoundsException on the next line.
    int position = getIntent().getIntExtra("index_position", 0);
    String assetPath = "Gallery66220/gallery_0/" + getResources().getStringArray(R.array.Gallery66220_photo_files)[position];
    try
    {
      InputStream in = getAssets().open(assetPath);
      ((ImageView)findViewById(R.id.photo)).setImageBitmap(BitmapFactory.decodeStream(in));
      in.close();
    }
    catch (IOException e)
    {
      // A missing asset is only logged, and the view stays empty.
      e.printStackTrace();
    }
  }
}
