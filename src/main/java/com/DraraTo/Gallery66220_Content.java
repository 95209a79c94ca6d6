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
  public void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    setActivityTitle(R.string.Gallery66220_activity_title);
    int i = getIntent().getIntExtra("index_position", 0);
    String str = "Gallery66220/gallery_0/" + getResources().getStringArray(R.array.Gallery66220_photo_files)[i];
    try
    {
      InputStream localInputStream = getAssets().open(str);
      ((ImageView)findViewById(R.id.photo)).setImageBitmap(BitmapFactory.decodeStream(localInputStream));
      localInputStream.close();
    }
    catch (IOException localIOException)
    {
      localIOException.printStackTrace();
    }
  }
}
