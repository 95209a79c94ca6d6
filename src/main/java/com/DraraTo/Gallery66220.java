/*
 * Shows a grid of photos bundled as app assets, opens a tapped photo in a separate viewer
 * activity, and offers a long-press menu to set a photo as wallpaper or to share it. onCreate
 * sizes square thumbnails from the display and hands them to PhotoAdapter, whose view holders send
 * taps to onPhotoClicked and build the context menu. That menu's item id is the adapter position,
 * which onContextItemSelected resolves to an asset path through getPhotoPath. The wallpaper route
 * may first ask for storage permission, keeping the position in selectedPosition for
 * onRequestPermissionsResult. It then either streams the asset straight into WallpaperManager or
 * copies it to the Pictures folder, registers it with the media store and offers a "set as"
 * chooser. The wallpaperPending flag is shared with the registered receiver so that a success
 * toast appears only for changes this activity started.
 */
package com.DraraTo;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.FileUtils;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery66220 extends AndromoActivity
  implements PhotoClickListener
{
  /**
   * Read by PhotoViewHolder and onContextItemSelected; when neither this flag nor allowWallpaper
   * is set, thumbnails get no context menu at all.
   */
  private static boolean allowShare = true;
  /**
   * Set once in the static block below from the build flags, and read by the wallpaper methods as
   * well as by the context-menu code.
   */
  private static boolean allowWallpaper;
  private static AndromoActivity.AdHelper adHelper = new AndromoActivity.AdHelper();
    PhotoAdapter adapter;
    protected RecyclerView.LayoutManager layoutManager;
  int initialColumns = -1;
  /**
   * Read by the rationale dialog's listener as the request code; it is set to 2 before the dialog
   * is shown, so both permission routes end up in the case 2 branch of onRequestPermissionsResult.
   */
  int pendingRequestCode;
  private int pendingIndex = -1;
  /**
   * Set to true just before WallpaperManager.setStream and cleared by WallpaperChangeReceiver, so
   * only wallpaper changes made here produce the success toast.
   */
  private boolean wallpaperPending = false;
  /**
   * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired.
   */
  private final BroadcastReceiver wallpaperChangeReceiver = new WallpaperChangeReceiver();
  /**
   * Keeps the long-pressed position across the asynchronous permission request so that
   * onRequestPermissionsResult can resume with the same photo.
   */
  private int selectedPosition;
    protected RecyclerView recyclerView;
    private int thumbnailSize = 0;
    private int columnCount = 0;
    /**
     * 1 selects the grid layout in onCreate and adds the spacing decoration; any other value gives
     * a plain vertical list.
     */
    private int layoutType = 1;

    static
  {
    allowWallpaper = !BuildFlags.isWallpaperDisabled();
  }

  private Uri copyAssetToPictures(int position, boolean forWallpaper)
  {
    File file = null;
    String assetPath = getPhotoPath(position);
    if (assetPath != "")
    {
      Uri assetUri = Uri.parse(assetPath);
      if (assetUri != null)
      {
        String name = assetUri.getLastPathSegment();
        String extension = name.substring(name.lastIndexOf("."));
        if (forWallpaper)
        {
          if ((name != null) && (!"".equals(name)))
          {
            extension = name.substring(name.lastIndexOf("."));
            name = "wallpaper";
          }
          else
          {
            name = "wallpaper";
            extension = ".jpg";
          }
        }
        else if ((name == null) || ("".equals(name)))
        {
          name = "image";
          extension = ".jpg";
        }
        // Before API 8 there is no getExternalStoragePublicDirectory, so the Pictures folder is
        // built by hand from the storage root.
        File folder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
          folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "خلفيات الله");
        else
          folder = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "خلفيات الله");
        if (!folder.exists())
          folder.mkdirs();
        String path = folder.getAbsolutePath();
        // uniqueFilePath never overwrites: it adds a counter to the name until a free file name is
        // found in the folder.
        if (path != null)
          path = uniqueFilePath(path, name, extension);
        Uri fileUri;
        if (path != null)
        {
          fileUri = Uri.parse(path);
          if (fileUri != null)
            file = new File(fileUri.getPath());
        }
        else
        {
          fileUri = null;
        }
        if (file != null)
        {
          try
          {
            // openFd only works for assets stored uncompressed in the package; otherwise it throws
            // an IOException, which is handled below.
            copyStream(getResources().getAssets().openFd(assetPath), file);
            // Asks the media scanner to index the new file so that gallery apps can see it.
            sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", fileUri));
          }
          catch (IOException e)
          {
            e.printStackTrace();
            // A partial copy is removed, so that no broken image is offered; the user is told.
            file.delete();
            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
          }
        }
        return fileUri;
      }
    }
    return null;
  }

  private static Uri findOrInsertMediaUri(Context context, File file)
  {
    String path = file.getAbsolutePath();
    ContentResolver resolver = context.getContentResolver();
    try (Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { "_id" }, "_data=? ", new String[] { path }, null))
    {
      if ((cursor != null) && (cursor.moveToFirst()))
        return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(cursor.getInt(cursor.getColumnIndex("_id"))));
    }
    // Reached only when the query found no matching row, so the insert cannot create a second row
    // for the same path.
    if (file.exists())
    {
      ContentValues values = new ContentValues();
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q)
      {
        values.put("_data", path);
        return resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
      }
      // From API 29 the media store refuses _data and names a new row's file itself: the row gets
      // the file's name and folder, and the file's bytes are written into it.
      values.put("_display_name", file.getName());
      // With the folder made in copyAssetToPictures, the relative path becomes "Pictures/" plus
      // that folder's name.
      values.put("relative_path", Environment.DIRECTORY_PICTURES + File.separator + file.getParentFile().getName());
      Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
      try (InputStream in = new FileInputStream(file); OutputStream out = resolver.openOutputStream(uri))
      {
        // An IOException is only logged, so the inserted row's URI is returned even when its bytes
        // were not all written.
        FileUtils.copy(in, out);
      }
      catch (IOException e)
      {
        e.printStackTrace();
      }
      return uri;
    }
    return null;
  }

  private static String uniqueFilePath(String folder, String name, String extension)
  {
    int i = 0;
    String fileName = name + extension;
    for (File file = new File(folder, fileName); file.exists(); file = new File(folder, fileName))
    {
      fileName = name + (i + 1) + extension;
      i++;
    }
    return "file://" + folder + File.separator + fileName;
  }

  /**
   * Copies the asset into the file through 8 KB buffered streams and closes both streams whether
   * the copy succeeds or fails, passing any IOException on to the caller.
   */
  private static void copyStream(AssetFileDescriptor assetFd, File file)
    throws IOException
  {
    InputStream in = null;
    OutputStream out = null;
    try
    {
      try
      {
        byte[] buffer = new byte[8192];
        in = new BufferedInputStream(assetFd.createInputStream());
        out = new BufferedOutputStream(new FileOutputStream(file));
        while (true)
        {
          int count = in.read(buffer);
          // read returns -1 only at the end of the asset; a count of 0 simply loops again.
          if (count == -1)
            break;
          out.write(buffer, 0, count);
        }
      }
      catch (IOException e)
      {
        e.printStackTrace();
        throw e;
      }
    }
    catch (Throwable t)
    {
      // Close whatever was opened before passing the failure on
      try
      {
        if (in != null)
          in.close();
        if (out != null)
          out.close();
      }
      catch (IOException e)
      {
        e.printStackTrace();
        throw e;
      }
      // t is never reassigned and the try block throws only IOException or unchecked exceptions,
      // so this rethrow needs no throws clause beyond IOException.
      throw t;
    }
    try
    {
      in.close();
      out.close();
    }
    catch (IOException e)
    {
      e.printStackTrace();
      throw e;
    }
  }

  /**
   * Maps an adapter position to an asset path using the photo_files array. PhotoAdapter takes its
   * count and thumbnails from photo_index_files, so both arrays must list the photos in the same
   * order. A position past the end of the array throws.
   */
  private String getPhotoPath(int position)
  {
    String[] fileNames = getResources().getStringArray(R.array.Gallery66220_photo_files);
    if (fileNames[position] != "")
      return "Gallery66220/gallery_0/" + fileNames[position];
    return "";
  }

  /**
   * Before API 9, and when WallpaperHelper reports no "set as" support, the asset is streamed
   * directly into the system wallpaper. Otherwise the work goes through setAsImage and the
   * chooser.
   */
  private void setWallpaper(int position)
  {
    if (allowWallpaper == true)
    {
      if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) && (!WallpaperHelper.supportsSetAs()))
      {
        String assetPath = getPhotoPath(position);
        if (assetPath != "")
          try (InputStream in = getResources().getAssets().open(assetPath))
          {
            // The flag is raised before setStream so that the wallpaper-changed broadcast caused
            // by this call finds it set.
            this.wallpaperPending = true;
            WallpaperManager.getInstance(this).setStream(in);
            return;
          }
          catch (IOException e)
          {
            this.wallpaperPending = false;
            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            return;
          }
        return;
      }
      setAsImage(position);
    }
  }

  /**
   * Copies the asset to Pictures, gets a media-store URI for it and offers it through an
   * ATTACH_DATA ("set as") chooser. If no activity can handle the chooser, it uses
   * WallpaperHelper's fallback when there is one, and otherwise streams the asset into
   * WallpaperManager.
   */
  private void setAsImage(int position)
  {
    if (allowWallpaper == true)
    {
      String assetPath = getPhotoPath(position);
      if (assetPath == "")
        return;
      // allowWallpaper is true at this point, so the copy is always named wallpaper, wallpaper1
      // and so on.
      Uri fileUri = copyAssetToPictures(position, allowWallpaper);
      Uri mediaUri = findOrInsertMediaUri(this, new File(fileUri.getPath()));
      if (mediaUri != null)
      {
        Intent setAs = new Intent("android.intent.action.ATTACH_DATA");
        setAs.setDataAndType(mediaUri, "image/*");
        setAs.putExtra("mimeType", "image/*");
        // Lets the chosen app open the media URI.
        setAs.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        Intent chooser = Intent.createChooser(setAs, getString(R.string.set_as_chooser_title));
        // Needed because the chooser is started from outside any task flags the caller might set;
        // it runs in a new task.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try
        {
          startActivity(chooser);
          return;
        }
        catch (ActivityNotFoundException notFound)
        {
          if (WallpaperHelper.hasFallback())
          {
            WallpaperHelper.openFallback(this);
            return;
          }
          try
          {
            if (assetPath != "")
            {
              try (InputStream in = getResources().getAssets().open(assetPath))
              {
                this.wallpaperPending = true;
                WallpaperManager.getInstance(this).setStream(in);
                return;
              }
              catch (IOException e)
              {
                this.wallpaperPending = false;
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                return;
              }
            }
            return;
          }
          catch (NullPointerException e)
          {
            return;
          }
        }
      }
    }
  }

  @Override
  protected final boolean isAdFree()
  {
    return false;
  }

  @Override
  public final String[] getMenuClasses()
  {
    return getResources().getStringArray(R.array.activity_000_classes);
  }

  @Override
  protected final String getTitleText()
  {
    return "Photo Index";
  }

  @Override
  protected final String getTitleString()
  {
    return getString(R.string.Gallery66220_activity_title);
  }

  @Override
  protected final boolean shouldShowAd()
  {
    // "none" is passed as the ad placement key to the shared AdHelper, which decides whether ads
    // show.
    return adHelper.isEnabled(this, "none");
  }

  @Override
  protected final void applyLayout()
  {
    setContentView(R.layout.photo_index_main);
  }

  @Override
  public final void initAds()
  {
    super.initAds();
    // onCreate also calls BannerAds.show on the same container.
    BannerAds.show(this, findViewById(R.id.contentAdLayout));
  }

  @Override
  public void onBackPressed()
  {
    super.onBackPressed();
  }

  /**
   * The menu built in PhotoViewHolder.onCreateContextMenu stores the adapter position as the item
   * id and the action as the group id: 1 for wallpaper, 3 for share. Group 2 is accepted and does
   * nothing. An id of -1 means the holder had no known adapter position, and the item is passed on
   * to the superclass.
   */
  @Override
  public boolean onContextItemSelected(MenuItem item)
  {
    int position = item.getItemId();
    if (position != -1)
    {
      switch (item.getGroupId())
      {
      case 1:
        if (allowWallpaper)
        {
          this.pendingRequestCode = 2;
          this.selectedPosition = position;
          // When the permission is already granted, the wallpaper is set at once. Otherwise the
          // same work resumes in onRequestPermissionsResult once the user grants it.
          if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED)
          {
            // True when the user has denied the permission before without choosing not to be asked
            // again; in that case an explanation dialog is shown first.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE"))
            {
              DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener()
              {
                @Override
                public final void onClick(DialogInterface dialog, int which)
                {
                  // The same listener is set on both buttons, and only the positive one goes on to
                  // request the permission.
                  if (which == DialogInterface.BUTTON_POSITIVE)
                    ActivityCompat.requestPermissions(Gallery66220.this, new String[] { "android.permission.WRITE_EXTERNAL_STORAGE" }, Gallery66220.this.pendingRequestCode);
                }
              };
              new AlertDialog.Builder(this).setMessage(getString(R.string.file_save_permission_request)).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
              break;
            }
            ActivityCompat.requestPermissions(this, new String[] { "android.permission.WRITE_EXTERNAL_STORAGE" }, 2);
            break;
          }
          setWallpaper(this.selectedPosition);
        }
        break;
      case 2:
        break;
      case 3:
        if (allowShare)
        {
          Intent chooser = null;
          if (allowShare)
          {
            Intent send = new Intent("android.intent.action.SEND");
            send.setType("image/jpeg");
            String assetPath = getPhotoPath(position);
            if (assetPath != "")
            {
              // The photo is shared as a content URI served by the app's asset provider, with the
              // asset path as the URI path; nothing is copied to storage for sharing.
              send.putExtra("android.intent.extra.STREAM", Uri.parse("content://com.DraraTo.provider.FileAssetProvider/" + assetPath));
              chooser = Intent.createChooser(send, getString(R.string.share_using));
            }
          }
          if (chooser != null)
            startActivity(chooser);
        }
        break;
      default:
        return super.onContextItemSelected(item);
      }
      return true;
    }
    return super.onContextItemSelected(item);
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    // Registered before anything else so that a wallpaper change started from this screen is
    // always heard while the activity lives.
    registerReceiver(this.wallpaperChangeReceiver, new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED));

    if (this.initialColumns == -1)
      this.initialColumns = ColumnCalculator.calculate(this);
    setActivityTitle(R.string.Gallery66220_activity_title);



      this.recyclerView = findViewById(R.id.recycler);
      if (this.recyclerView != null)
      {
// Get screen size
          Display display = ((WindowManager)this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
          // The thumbnail starts at a third of the shorter screen side, then the column count is
          // rounded up and the size recomputed so the columns fill the width. For example, at
          // 1920x1080: min(640, 360) = 360; 1920/360 = 5 in integers but 5.33 as a double, so
          // there are 6 columns and 1920/6 = 320 px thumbnails. At 1080x1920 this gives 3 columns
          // of 360 px.
          this.thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
          this.columnCount = display.getWidth() / thumbnailSize;
          // Comparing the integer quotient with the exact double quotient adds a column only when
          // the division had a remainder, which makes this a ceiling.
          if (this.columnCount < (double)display.getWidth() / thumbnailSize) {
              this.columnCount++;
          }
          this.thumbnailSize = display.getWidth() / this.columnCount;
          this.recyclerView.setHasFixedSize(true);
          switch (layoutType) {
              case 0:
                  this.layoutManager = new LinearLayoutManager(this);
                  break;
              case 1:
                  this.layoutManager = new GridLayoutManager(this, columnCount);
                  break;
              default:
                  this.layoutManager = new LinearLayoutManager(this);
                  break;
          }
          this.recyclerView.setLayoutManager(layoutManager);
          this.adapter = new PhotoAdapter(this, thumbnailSize, this);
          if (layoutType == 1) {
              // Spacing is added only in grid mode, where columns meet side by side.
              this.recyclerView.addItemDecoration(
                      new GridSpacingDecoration(this, 4.0F));
          }
          this.recyclerView.setAdapter(adapter);
      }

      BannerAds.show(this, findViewById(R.id.contentAdLayout));
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu)
  {
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public void onDestroy()
  {
    super.onDestroy();
    // Pairs with the registerReceiver call in onCreate; without it the receiver would outlive the
    // activity.
    unregisterReceiver(this.wallpaperChangeReceiver);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item)
  {
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onPause()
  {
    super.onPause();
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
  {
    // Both permission routes use request code 2, which falls out of the switch to the grant check
    // below. Every other code goes to the superclass.
    switch (requestCode)
    {
    default:
      super.onRequestPermissionsResult(requestCode, permissions, grantResults);
      return;
    case 2:
    }
    // A denial or an empty result does nothing further.
    if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED))
    {
      setWallpaper(this.selectedPosition);
      return;
    }
  }

  @Override
  public void onResume()
  {
    super.onResume();
  }

  @Override
  public void onStart()
  {
    super.onStart();
  }

  @Override
  public void onStop()
  {
    super.onStop();
  }



    /**
     * Opens the viewer activity, loaded by class name, with the tapped position in the
     * "index_position" extra. CLEAR_TOP brings an existing instance forward instead of stacking a
     * new one. If the class cannot be loaded, the tap does nothing.
     */
    @Override
    public final void onPhotoClicked(int position) {
        try {
            Intent intent = new Intent(this, Class.forName("com.DraraTo.Gallery66220_Content"));
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", position);
            ActivityLauncher.start(this, intent);
        } catch (ClassNotFoundException e) {
        }
    }
    /**
     * Supplies one thumbnail cell per entry of the photo_index_files array. Each cell is a square
     * of the thumbnail size chosen by the activity, and taps go back through the
     * PhotoClickListener.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {
        private final LayoutInflater inflater;
        private ThumbnailLoader thumbnailLoader = null;
        int photoIndexRes = R.array.Gallery66220_photo_index_files;
        String[] fileNames;
        Resources resources;
        private PhotoClickListener listener;
        private int thumbSize;

        public PhotoAdapter(final Context context, final int thumbSize, final PhotoClickListener listener) {
            this.inflater = LayoutInflater.from(context);
            this.thumbnailLoader = ThumbnailLoader.getInstance(context);
            this.resources = context.getResources();
            this.fileNames = this.resources.getStringArray(this.photoIndexRes);
            this.thumbSize = thumbSize;
            this.listener = listener;
        }

        @Override
        public final int getItemCount() {
            return this.fileNames.length;
        }

        /**
         * The asset path is used as the loader key and as the ImageView tag. If the loader returns
         * a drawable immediately, it is shown and the tag is cleared. Otherwise the image is left
         * to the ThumbnailTarget passed to load.
         */
        @Override
        public final void onBindViewHolder(final RecyclerView.ViewHolder holder, final int index) {
            PhotoViewHolder holderPassed = (PhotoViewHolder) holder;
            final String photoKey;
            if (holderPassed != null) {
                if (holderPassed.thumbnail != null) {
                    photoKey = "Gallery66220/gallery_0/" + fileNames[index];
                    ThumbnailTarget target = new ThumbnailTarget(holderPassed.thumbnail, photoKey);
                    holderPassed.thumbnail.setTag(photoKey);
                    BitmapDrawable bm = this.thumbnailLoader.load(photoKey, target);
                    if (bm != null) {
                        holderPassed.thumbnail.setImageDrawable(bm);
                        holderPassed.thumbnail.setTag(null);
                    }
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.index_grid_entry, parent, false);
            // Each holder gets the same square size and listener, so every cell is sized the same
            // way.
            return new PhotoViewHolder(view, this.thumbSize, this.listener);
        }


        /**
         * Forwards taps to the listener and builds the long-press menu for a single thumbnail
         * cell.
         */
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            private PhotoClickListener listener;
            ImageView thumbnail = null;

            public PhotoViewHolder(View view, final int thumbnailsize, final PhotoClickListener listenerPassed) {
                super(view);
                this.listener = listenerPassed;
                view.setOnClickListener(this);
                if (allowWallpaper || allowShare) {
                    view.setOnCreateContextMenuListener(this);
                }
                this.thumbnail = view.findViewById(R.id.thumbnail);
                if (this.thumbnail != null) {
                    // Forces the thumbnail to a square of the computed size.
                    this.thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailsize, thumbnailsize));
                }
            }

            @Override
            public final void onClick(View view) {
                if (this.listener != null) {
                    // getAdapterPosition returns -1 when the holder's position is not currently
                    // known, and that -1 is passed on unchanged.
                    this.listener.onPhotoClicked(getAdapterPosition());
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
                final int position = this.getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (allowWallpaper) {
                    // The group ids here (1 and 3) must match the cases in onContextItemSelected,
                    // and the item id carries the position.
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if (allowShare) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }

        }
    }
    /**
     * Shows the success toast only when wallpaperPending is set, then clears it, so wallpaper
     * changes made by other apps are ignored.
     */
    final class WallpaperChangeReceiver extends BroadcastReceiver {
        private WallpaperChangeReceiver() {
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }
}
