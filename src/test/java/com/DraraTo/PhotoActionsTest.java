/*
 * Drives the long-press menu the way a user would: longPress opens it, and choose clicks the entry
 * with a given title. The assertions then follow the results through the shadowed application:
 * saved files, broadcasts, started choosers, permission requests, the wallpaper and toasts. asset
 * reads a photo's raw bytes so copies are compared byte for byte, and saved names a file in the
 * app's folder under the public Pictures directory.
 */
package com.DraraTo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

// Long-press a photo: the context menu, set as wallpaper and share.
@RunWith(RobolectricTestRunner.class)
public class PhotoActionsTest {
  static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
  final Application app = RuntimeEnvironment.getApplication();

  // Long-presses the cell at position and returns the context menu that it opens.
  static AlertDialog longPress(Gallery66220 activity, int position) {
    ((View) Gallery66220Test.cell(activity, position).getParent()).performLongClick();
    // Runs what the long press posted, so the menu dialog is showing before it is fetched.
    shadowOf(Looper.getMainLooper()).idle();
    // The menu is a platform AlertDialog, while the permission rationale below is a
    // support-library one.
    return (AlertDialog) ShadowDialog.getLatestDialog();
  }

  static void choose(Gallery66220 activity, int position, int title) {
    ListView list = longPress(activity, position).getListView();
    for (int i = 0; i < list.getAdapter().getCount(); i++) {
      // Matching by the shown title keeps the test independent of the order of the entries.
      if (((MenuItem) list.getAdapter().getItem(i)).getTitle().equals(activity.getString(title))) {
        list.performItemClick(null, i, i);
      }
    }
    // Lets the chosen action finish on the main thread before the caller checks its effects.
    shadowOf(Looper.getMainLooper()).idle();
  }

  byte[] asset(int position) throws IOException {
    String name = app.getResources().getStringArray(R.array.Gallery66220_photo_files)[position];
    try (InputStream in = app.getAssets().open("Gallery66220/gallery_0/" + name)) {
      return in.readAllBytes();
    }
  }

  static File saved(String name) {
    return new File(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "خلفيات الله"), name);
  }

  // The "set as" chooser that was started, with the MediaStore URI that it hands on.
  Uri setAsChooser(Gallery66220 activity) {
    // Takes the next queued started activity, so each call consumes one.
    Intent chooser = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    assertEquals(app.getString(R.string.set_as_chooser_title), chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
    Intent setAs = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
    assertEquals("image/*", setAs.getType());
    return setAs.getData();
  }

  @Test
  public void longPressOffersWallpaperAndShare() {
    Gallery66220 activity = Gallery66220Test.launch();
    AlertDialog menu = longPress(activity, 2);
    assertEquals(activity.getString(R.string.photo_context_menu_title), shadowOf(menu).getTitle().toString());
    ListView list = menu.getListView();
    assertEquals(2, list.getAdapter().getCount());
    // Both entries carry item id 2, and their group ids, 1 and 3, tell them apart.
    int[][] groupAndTitle = {{1, R.string.photo_context_menu_wallpaper}, {3, R.string.photo_context_menu_share}};
    for (int i = 0; i < 2; i++) {
      MenuItem item = (MenuItem) list.getAdapter().getItem(i);
      assertEquals(groupAndTitle[i][0], item.getGroupId());
      assertEquals(2, item.getItemId());
      assertEquals(activity.getString(groupAndTitle[i][1]), item.getTitle().toString());
    }
  }

  @Test
  public void setAsWallpaperCopiesThePhotoAndOffersIt() throws IOException {
    shadowOf(app).grantPermissions(WRITE);
    Gallery66220 activity = Gallery66220Test.launch();
    // Three picks in a row are expected to save under these three names, in this order.
    String[] names = {"wallpaper.jpg", "wallpaper1.jpg", "wallpaper2.jpg"};
    for (int i = 0; i < names.length; i++) {
      choose(activity, i, R.string.photo_context_menu_wallpaper);
      File file = saved(names[i]);
      assertArrayEquals(asset(i), Files.readAllBytes(file.toPath()));
      // The newest broadcast must be the media scan of the file just written.
      Intent scan = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
      assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
      assertEquals(file.getPath(), scan.getData().getPath());
      // The app that takes the chooser reads the photo from the MediaStore row.
      Uri row = setAsChooser(activity);
      // The chooser hands on a MediaStore row, not the file path.
      assertTrue(row.toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString()));
      try (InputStream in = app.getContentResolver().openInputStream(row)) {
        assertArrayEquals(asset(i), in.readAllBytes());
      }
    }
  }

  @Test
  public void missingPermissionIsAskedForFirst() throws IOException {
    Gallery66220 activity = Gallery66220Test.launch();
    ShadowActivity shadow = shadowOf(activity);
    // With a rationale due, choosing the action shows an explanation dialog instead of asking for
    // the permission.
    shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, true);
    choose(activity, 1, R.string.photo_context_menu_wallpaper);
    android.support.v7.app.AlertDialog rationale = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
    assertEquals(app.getString(R.string.file_save_permission_request),
        ((TextView) rationale.findViewById(android.R.id.message)).getText().toString());
    // Declining the rationale must not send a permission request.
    rationale.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertNull(shadow.getLastRequestedPermission());
    choose(activity, 1, R.string.photo_context_menu_wallpaper);
    ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
    assertArrayEquals(new String[] {WRITE}, request.requestedPermissions);
    assertEquals(2, request.requestCode);

    // With no rationale due, the request goes out at once.
    shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, false);
    choose(activity, 2, R.string.photo_context_menu_wallpaper);
    assertNotSame(request, shadow.getLastRequestedPermission());
    assertEquals(2, shadow.getLastRequestedPermission().requestCode);
    shadow.clearNextStartedActivities();
    // A denial and an empty result, the two ways a request can come back without a grant, must
    // neither start anything nor save a file.
    activity.onRequestPermissionsResult(2, new String[] {WRITE}, new int[] {PackageManager.PERMISSION_DENIED});
    activity.onRequestPermissionsResult(2, new String[0], new int[0]);
    assertNull(shadow.getNextStartedActivity());
    assertTrue(!saved("wallpaper.jpg").exists());

    shadowOf(app).grantPermissions(WRITE);
    // Once the permission is granted, the photo of the last pick, position 2, is saved and
    // offered.
    activity.onRequestPermissionsResult(2, new String[] {WRITE}, new int[] {PackageManager.PERMISSION_GRANTED});
    assertArrayEquals(asset(2), Files.readAllBytes(saved("wallpaper.jpg").toPath()));
    assertNotNull(setAsChooser(activity));
  }

  @Test
  public void withNoAppForTheChooserTheWallpaperIsSetDirectly() {
    shadowOf(app).grantPermissions(WRITE, Manifest.permission.SET_WALLPAPER);
    // checkActivities makes Robolectric throw ActivityNotFoundException for an intent that no
    // activity resolves, so the set-as chooser cannot start.
    shadowOf(app).checkActivities(true);
    Gallery66220 activity = Gallery66220Test.launch();
    choose(activity, 1, R.string.photo_context_menu_wallpaper);
    // The fallback put a bitmap on the system wallpaper through WallpaperManager.
    assertEquals(300, shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM).getWidth());
    // The success toast appears only once the system reports the change.
    app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(app.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
    // A later change made elsewhere shows nothing.
    app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
    shadowOf(Looper.getMainLooper()).idle();
    // There is still one toast, because only the first change after setting counts.
    assertEquals(1, ShadowToast.shownToastCount());
  }

  @Test
  public void shareSendsThePhotoThroughTheAssetProvider() throws IOException {
    Gallery66220 activity = Gallery66220Test.launch();
    // Position 3 is photo_4.jpg, as the stream URI below shows.
    choose(activity, 3, R.string.photo_context_menu_share);
    Intent chooser = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    assertEquals(app.getString(R.string.share_using), chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
    Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SEND, send.getAction());
    Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
    // The URI is the provider's authority followed by the asset path, which FileAssetProvider
    // strips of its leading slash before opening it.
    assertEquals("content://com.DraraTo.provider.FileAssetProvider/Gallery66220/gallery_0/photo_4.jpg", stream.toString());
    // The receiving app reads the photo through its own ContentResolver.
    try (InputStream in = app.getContentResolver().openInputStream(stream)) {
      assertArrayEquals(asset(3), in.readAllBytes());
    }
    // FileAssetProvider guesses this type from the .jpg extension.
    assertEquals("image/jpeg", app.getContentResolver().getType(stream));
    try {
      app.getContentResolver().openInputStream(Uri.parse("content://com.DraraTo.provider.FileAssetProvider/Gallery66220/none.jpg"));
      // A missing asset must surface as FileNotFoundException; reaching fail means it did not.
      fail();
    } catch (FileNotFoundException expected) {
    }
  }
}
