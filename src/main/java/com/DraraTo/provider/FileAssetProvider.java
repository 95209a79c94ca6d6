package com.DraraTo.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URLConnection;

// Serves the app's assets to other apps: content://com.DraraTo.provider.FileAssetProvider/<asset path>.
public class FileAssetProvider extends ContentProvider
{
  @Override
  public boolean onCreate()
  {
    return true;
  }

  @Override
  public AssetFileDescriptor openAssetFile(Uri paramUri, String paramString) throws FileNotFoundException
  {
    try
    {
      return getContext().getAssets().openFd(paramUri.getPath().substring(1));
    }
    catch (IOException localIOException)
    {
      throw new FileNotFoundException(paramUri.toString());
    }
  }

  @Override
  public String getType(Uri paramUri)
  {
    return URLConnection.guessContentTypeFromName(paramUri.getPath());
  }

  @Override
  public Cursor query(Uri paramUri, String[] paramArrayOfString1, String paramString1, String[] paramArrayOfString2, String paramString2)
  {
    return null;
  }

  @Override
  public Uri insert(Uri paramUri, ContentValues paramContentValues)
  {
    return null;
  }

  @Override
  public int delete(Uri paramUri, String paramString, String[] paramArrayOfString)
  {
    return 0;
  }

  @Override
  public int update(Uri paramUri, ContentValues paramContentValues, String paramString, String[] paramArrayOfString)
  {
    return 0;
  }
}
