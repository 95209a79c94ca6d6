/*
 * Robolectric tests of the gallery's launcher screen. They check that it opens a grid with one
 * cell per photo, the computed column count and the right thumbnails, that its menu classes are
 * real screens, that a tap opens the detail screen, and that a recycled cell keeps its image.
 * Thumbnails arrive from the loader's own thread, so the tests pump the main looper until they
 * appear. PhotoActionsTest reuses the static helpers.
 */
package com.DraraTo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class Gallery66220Test {

  // The intent that the launcher sends: the activity that the manifest's MAIN/LAUNCHER intent names.
  static Intent launcherIntent() {
    Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.DraraTo");
    // resolveActivity gives null when nothing matches, so a manifest without a launcher entry
    // fails here with a NullPointerException.
    return intent.setComponent(RuntimeEnvironment.getApplication().getPackageManager()
        .resolveActivity(intent, 0).activityInfo.getComponentName());
  }

  static Gallery66220 launch() {
    // setup takes the activity through create, start, resume and becoming visible, so the grid is
    // laid out.
    return Robolectric.buildActivity(Gallery66220.class, launcherIntent()).setup().get();
  }

  static ImageView cell(Gallery66220 activity, int position) {
    RecyclerView grid = activity.findViewById(R.id.recycler);
    // A position that is not laid out has no view holder, so this throws for cells off screen.
    return grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.thumbnail);
  }

  // Runs the main looper until the loader has handed every pending thumbnail over.
  static void awaitThumbnails(ImageView... cells) {
    for (ImageView cell : cells) {
      // Each pass advances the looper clock by 10 ms and runs what the loader posted. After 500
      // passes it gives up with the drawable still null, and the assertions catch that.
      for (int i = 0; i < 500 && cell.getDrawable() == null; i++) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
      }
    }
  }

  static Bitmap asset(String name) throws IOException {
    try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("Gallery66220/gallery_0/" + name)) {
      // Decoded at full size, with no sampling, as the reference for the thumbnail's corner pixel.
      return BitmapFactory.decodeStream(in);
    }
  }

  @Test
  public void opensPhotoIndexWithThumbnails() throws IOException {
    Gallery66220 activity = launch();
    RecyclerView grid = activity.findViewById(R.id.recycler);
    String[] photos = activity.getResources().getStringArray(R.array.Gallery66220_photo_index_files);
    DisplayMetrics display = activity.getResources().getDisplayMetrics();
    int size = Math.min(display.widthPixels, display.heightPixels) / 3;
    // Same count as ColumnCalculator: a 1080 by 1920 screen gives a size of 360 and ceil(1080/360)
    // = 3.
    int columns = (int) Math.ceil((double) display.widthPixels / size);
    int columnCount = ((GridLayoutManager) grid.getLayoutManager()).getSpanCount();
    System.out.println("title: " + activity.getTitle() + "; thumbnails: " + grid.getChildCount() + "; columns: " + columnCount);

    assertEquals(activity.getString(R.string.Gallery66220_activity_title), activity.getTitle().toString());
    // Every photo must be on screen at once, since the grid has one child per laid-out cell.
    assertEquals(photos.length, grid.getChildCount());
    assertEquals(columns, columnCount);
    assertEquals(columns, activity.initialColumns);
    assertEquals(1, grid.getItemDecorationCount());
    for (int i = 0; i < photos.length; i++) {
      ImageView cell = cell(activity, i);
      awaitThumbnails(cell);
      // Cells fill the width evenly: 1080 px over 3 columns is 360 px each.
      assertEquals(display.widthPixels / columns, cell.getLayoutParams().width);
      Bitmap thumbnail = ((BitmapDrawable) cell.getDrawable()).getBitmap();
      assertEquals(asset(photos[i]).getPixel(0, 0), thumbnail.getPixel(0, 0));
    }
  }

  @Test
  public void menuClassesAreTheAppsScreens() throws ClassNotFoundException {
    Gallery66220 activity = launch();
    String[] classes = activity.getMenuClasses();
    assertArrayEquals(activity.getResources().getStringArray(R.array.activity_000_classes), classes);
    for (String name : classes) {
      // Each name must load as a class and be an Activity subclass; an unknown name throws
      // ClassNotFoundException.
      assertTrue(android.app.Activity.class.isAssignableFrom(Class.forName(name)));
    }
  }

  @Test
  public void tapOpensThePhotosDetailScreen() throws IOException {
    Gallery66220 activity = launch();
    ((View) cell(activity, 1).getParent()).performClick();
    Intent intent = shadowOf(activity).getNextStartedActivity();
    assertEquals(Gallery66220_Content.class.getName(), intent.getComponent().getClassName());
    assertEquals(1, intent.getIntExtra("index_position", -1));
    assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
    Gallery66220_Content content = Robolectric.buildActivity(Gallery66220_Content.class, intent).setup().get();
    assertEquals(activity.getTitle(), content.getTitle());
    Bitmap shown = ((BitmapDrawable) ((ImageView) content.findViewById(R.id.photo)).getDrawable()).getBitmap();
    // Position 1 maps to photo_2.jpg in the photo file list that the detail screen reads.
    Bitmap photo = asset("photo_2.jpg");
    // The shown photo has the same size as the full decode, so the detail screen does not sample
    // it down.
    assertEquals(photo.getWidth(), shown.getWidth());
    assertEquals(photo.getHeight(), shown.getHeight());
    assertEquals(photo.getPixel(0, 0), shown.getPixel(0, 0));
  }

  @Test
  public void recycledCellKeepsThePhotoItNowShows() throws Exception {
    // Created and laid out with no pass of the main looper, so that every load is still pending.
    Gallery66220 activity = Robolectric.buildActivity(Gallery66220.class, launcherIntent()).create().get();
    RecyclerView grid = activity.findViewById(R.id.recycler);
    // Measures and lays out by hand at a fixed 1080 by 1920, instead of through the looper, so the
    // cells bind and queue their loads while nothing has been delivered yet.
    grid.measure(0, 0);
    grid.layout(0, 0, 1080, 1920);
    RecyclerView.Adapter adapter = grid.getAdapter();
    ImageView first = cell(activity, 0);
    // Only the first photo's thumbnail is handed over; the last cell's is still on its way.
    for (int i = 0; i < 5000 && first.getDrawable() == null; i++) {
      // runOneTask handles one posted delivery at a time, and a short sleep when idle lets the
      // loader thread post. The loop therefore stops right after the first thumbnail lands.
      if (shadowOf(Looper.getMainLooper()).isIdle()) Thread.sleep(1); else shadowOf(Looper.getMainLooper()).runOneTask();
    }
    ImageView recycled = cell(activity, 3);
    // Rebinds the last cell to photo 0 while its own load for position 3 is still pending; that
    // late result must not overwrite it.
    adapter.bindViewHolder(grid.findViewHolderForAdapterPosition(3), 0);
    // A cell bound to the last photo after it: once it shows, the earlier load has come back too.
    RecyclerView.ViewHolder probe = adapter.createViewHolder(grid, 0);
    adapter.bindViewHolder(probe, 3);
    // Loads run in order on the loader's single thread and post to the main looper in order, so
    // the probe's thumbnail shows only after the earlier position 3 load was delivered.
    awaitThumbnails((ImageView) probe.itemView.findViewById(R.id.thumbnail));
    // photo_1.jpg is the photo at position 0, so the recycled cell kept the photo it was rebound
    // to.
    assertEquals(asset("photo_1.jpg").getPixel(0, 0), ((BitmapDrawable) recycled.getDrawable()).getBitmap().getPixel(0, 0));
  }
}
