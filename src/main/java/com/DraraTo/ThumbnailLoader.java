package com.DraraTo;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.LruCache;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads the grid's thumbnails from the assets: a cached one at once, any other decoded at
 * thumbnail size off the main thread, cached, and handed to its target on the main thread.
 */
public final class ThumbnailLoader
{
  private static ThumbnailLoader instance;
  private final Context context;
  private final LruCache<String, BitmapDrawable> cache = new LruCache<String, BitmapDrawable>(64);
  private final ExecutorService executor = Executors.newSingleThreadExecutor();
  private final Handler mainHandler = new Handler(Looper.getMainLooper());
  private final int thumbnailSize;

  private ThumbnailLoader(Context paramContext)
  {
    this.context = paramContext;
    DisplayMetrics localDisplayMetrics = paramContext.getResources().getDisplayMetrics();
    this.thumbnailSize = Math.min(localDisplayMetrics.widthPixels, localDisplayMetrics.heightPixels) / 3;
  }

  public static synchronized ThumbnailLoader getInstance(Context paramContext)
  {
    Context localContext = paramContext.getApplicationContext();
    if ((instance == null) || (instance.context != localContext))
      instance = new ThumbnailLoader(localContext);
    return instance;
  }

  public BitmapDrawable load(final String assetPath, final ThumbnailTarget target)
  {
    BitmapDrawable localBitmapDrawable = this.cache.get(assetPath);
    if (localBitmapDrawable != null)
      return localBitmapDrawable;
    this.executor.execute(new Runnable()
    {
      @Override
      public void run()
      {
        final BitmapDrawable localDrawable = decode(assetPath);
        if (localDrawable == null)
          return;
        ThumbnailLoader.this.mainHandler.post(new Runnable()
        {
          @Override
          public void run()
          {
            ThumbnailLoader.this.cache.put(assetPath, localDrawable);
            target.onLoaded(localDrawable);
          }
        });
      }
    });
    return null;
  }

  // Decodes the asset with the largest power-of-two sample size that keeps both sides at least
  // the thumbnail size.
  private BitmapDrawable decode(String paramString)
  {
    Resources localResources = this.context.getResources();
    try
    {
      BitmapFactory.Options localOptions = new BitmapFactory.Options();
      localOptions.inJustDecodeBounds = true;
      InputStream localInputStream = localResources.getAssets().open(paramString);
      BitmapFactory.decodeStream(localInputStream, null, localOptions);
      localInputStream.close();
      int i = 1;
      while ((localOptions.outWidth / (i * 2) >= this.thumbnailSize) && (localOptions.outHeight / (i * 2) >= this.thumbnailSize))
        i *= 2;
      localOptions.inJustDecodeBounds = false;
      localOptions.inSampleSize = i;
      localInputStream = localResources.getAssets().open(paramString);
      Bitmap localBitmap = BitmapFactory.decodeStream(localInputStream, null, localOptions);
      localInputStream.close();
      return localBitmap == null ? null : new BitmapDrawable(localResources, localBitmap);
    }
    catch (IOException localIOException)
    {
      localIOException.printStackTrace();
      return null;
    }
  }
}
