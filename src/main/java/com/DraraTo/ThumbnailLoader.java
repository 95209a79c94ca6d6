/*
 * getInstance keeps one loader per application context and replaces it when a different context is
 * passed. load either answers from the cache at once or returns null and queues a decode on the
 * single worker thread. The decoded thumbnail is cached and handed to the target on the main
 * thread, so cache writes and view updates both happen there, and the target decides whether its
 * cell still wants it.
 */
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
  /**
   * LruCache counts each entry as one by default, so it keeps the 64 most recently used
   * thumbnails.
   */
  private final LruCache<String, BitmapDrawable> cache = new LruCache<String, BitmapDrawable>(64);
  /**
   * With one worker, decodes run one at a time in the order requested, and their posts reach the
   * main thread in that same order.
   */
  private final ExecutorService executor = Executors.newSingleThreadExecutor();
  private final Handler mainHandler = new Handler(Looper.getMainLooper());
  private final int thumbnailSize;

  private ThumbnailLoader(Context context)
  {
    this.context = context;
    DisplayMetrics metrics = context.getResources().getDisplayMetrics();
    this.thumbnailSize = Math.min(metrics.widthPixels, metrics.heightPixels) / 3;
  }

  public static synchronized ThumbnailLoader getInstance(Context context)
  {
    Context appContext = context.getApplicationContext();
    if ((instance == null) || (instance.context != appContext))
      instance = new ThumbnailLoader(appContext);
    return instance;
  }

  public BitmapDrawable load(final String assetPath, final ThumbnailTarget target)
  {
    BitmapDrawable cached = this.cache.get(assetPath);
    if (cached != null)
      return cached;
    this.executor.execute(new Runnable()
    {
      @Override
      public void run()
      {
        final BitmapDrawable drawable = decode(assetPath);
        // A failed decode never reaches the target and caches nothing, so the next load for that
        // path tries again.
        if (drawable == null)
          return;
        ThumbnailLoader.this.mainHandler.post(new Runnable()
        {
          @Override
          public void run()
          {
            ThumbnailLoader.this.cache.put(assetPath, drawable);
            target.onLoaded(drawable);
          }
        });
      }
    });
    // Null means the thumbnail is not ready yet: the caller shows nothing now and waits for
    // onLoaded. A path requested twice before it is cached is decoded twice.
    return null;
  }

  // Decodes the asset with the largest power-of-two sample size that keeps both sides at least
  // the thumbnail size.
  private BitmapDrawable decode(String assetPath)
  {
    Resources resources = this.context.getResources();
    try
    {
      BitmapFactory.Options options = new BitmapFactory.Options();
      options.inJustDecodeBounds = true;
      InputStream in = resources.getAssets().open(assetPath);
      BitmapFactory.decodeStream(in, null, options);
      in.close();
      int sampleSize = 1;
      // For example, a 4000x3000 photo and a 360 px thumbnail step through 1, 2, 4 and 8, then
      // stop because 4000/16 = 250 is under 360, so the photo decodes at 500x375.
      while ((options.outWidth / (sampleSize * 2) >= this.thumbnailSize) && (options.outHeight / (sampleSize * 2) >= this.thumbnailSize))
        sampleSize *= 2;
      options.inJustDecodeBounds = false;
      options.inSampleSize = sampleSize;
      in = resources.getAssets().open(assetPath);
      Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
      in.close();
      return bitmap == null ? null : new BitmapDrawable(resources, bitmap);
    }
    catch (IOException e)
    {
      e.printStackTrace();
      return null;
    }
  }
}
