/*
 * Checks storage or media read permission, then runs an AsyncTask that queries MediaStore for
 * images and then for videos. It turns each row into a GalleryItem and groups items by album name
 * into per-album lists and MediaAlbum entries. It merges both result lists and sorts them newest
 * first. onPreExecute and onPostExecute bracket the work with isLoading, and onPostExecute copies
 * the sorted list into items before handing it to the callback. Call init before the first load
 * completes, because onPostExecute clears items without checking it for null.
 */
package secret;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.MediaStore;

import androidx.core.content.ContextCompat;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads device images and videos from MediaStore into static lists that every caller shares. A new
 * load replaces what the previous one put into items, albums and itemsByFolder.
 */
public class GalleryLoader {
  /**
   * Holds the merged, date-sorted result of the most recently finished load; it is written only in
   * onPostExecute.
   */
  public static List<GalleryItem> items;
  public static List<GalleryItem> cachedItems;
  /**
   * Maps each album name to its items in arrival order: that album's images newest first, followed
   * by its videos newest first. The lists are not merged by date the way items is.
   */
  public static Map<String, List<GalleryItem>> itemsByFolder;
  /**
   * Holds one entry per distinct album name, in order of first appearance. Its date comes from the
   * first row seen for that name, which is the newest image when the album has any images.
   */
  public static List<MediaAlbum> albums;
  /**
   * Becomes true in onPreExecute and false only after the callback returns, so the callback itself
   * still sees true.
   */
  public static boolean isLoading;

  /**
   * Creates only the collections that are still null, so calling it again keeps their existing
   * contents.
   */
  public static void init() {
    if (items == null) items = new ArrayList<>();
    if (cachedItems == null) cachedItems = new ArrayList<>();
    if (itemsByFolder == null) itemsByFolder = new HashMap<>();
    if (albums == null) albums = new ArrayList<>();
  }

  /**
   * The activity supplies both the permission check and the ContentResolver, and the background
   * task keeps a reference to it until the load finishes.
   */
  public static void load(Activity activity, final MediaLoadCallback callback) {
    // Up to and including Q, both read and write access are required. Later versions need only
    // read access, which from Android 13 (TIRAMISU) is the media permission.
    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
      if (ContextCompat.checkSelfPermission(activity, android.Manifest.permission.READ_EXTERNAL_STORAGE)
              != PackageManager.PERMISSION_GRANTED
          || ContextCompat.checkSelfPermission(activity, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
              != PackageManager.PERMISSION_GRANTED) {
        // When permission is missing, no task starts and the callback is never called, so the
        // shared lists keep their previous contents.
        return;
      }
    } else {
      if (ContextCompat.checkSelfPermission(activity, Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
              ? android.Manifest.permission.READ_MEDIA_IMAGES : android.Manifest.permission.READ_EXTERNAL_STORAGE)
          != PackageManager.PERMISSION_GRANTED) {
        return;
      }
    }
    // No input, no progress updates, and the merged list passes from doInBackground to
    // onPostExecute.
    AsyncTask<Void, Void, List<GalleryItem>> task =
        new AsyncTask<Void, Void, List<GalleryItem>>() {
          @Override
          public void onPreExecute() {
            super.onPreExecute();
            isLoading = true;
          }

          @Override
          public List<GalleryItem> doInBackground(Void[] params) {
            // Clears the shared collections at the start of every load so results do not pile up.
            // items is cleared and refilled only in onPostExecute, on the main thread.
            if (itemsByFolder != null) itemsByFolder.clear();
            if (albums != null) albums.clear();
            // Images and videos are gathered separately, each in its query's newest-first order,
            // and are only merged at the end.
            List<GalleryItem> imageResults = new ArrayList<>();
            List<GalleryItem> videoResults = new ArrayList<>();
            List<GalleryItem> finalResults = new ArrayList<>();
            // The cursor is sorted by DATE_MODIFIED DESC, so the first row seen for each album is
            // its newest image. ORIENTATION is looked up by name on each row instead of through a
            // precomputed index.
            Cursor cursor =
                activity
                    .getContentResolver()
                    .query(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[] {
                          MediaStore.Images.Media.DATA,
                          MediaStore.Images.Media._ID,
                          MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
                          MediaStore.Images.Media.DATE_MODIFIED,
                          MediaStore.Images.ImageColumns.ORIENTATION
                        },
                        null,
                        null,
                        MediaStore.Images.Media.DATE_MODIFIED + " DESC");
            // query can return null; no images are added in that case, but the video query still
            // runs.
            if (cursor != null) {
              // getColumnIndexOrThrow throws IllegalArgumentException for a missing column, which
              // ends doInBackground.
              int columnDataIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
              int columnAlbumNameIndex =
                  cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME);
              int dateModifiedIndex =
                  cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_MODIFIED);
              int imageIdIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
              // Kept across rows: a row that matches neither type inherits the previous row's value
              boolean isVideo = false;
              // Each row becomes one GalleryItem, even when its file no longer exists on disk.
              while (cursor.moveToNext()) {
                GalleryItem model = new GalleryItem();
                String cursorData = cursor.getString(columnDataIndex);
                long createdDate = cursor.getLong(dateModifiedIndex);
                // Rows with a null bucket name all go into the single album named "Unknown".
                if (cursor.getString(columnAlbumNameIndex) != null) {
                  model.albumName = cursor.getString(columnAlbumNameIndex);
                } else {
                  model.albumName = "Unknown";
                }
                model.path = cursorData;
                model.id = cursor.getLong(imageIdIndex);
                model.orientation =
                    cursor.getString(
                        cursor.getColumnIndex(MediaStore.Images.ImageColumns.ORIENTATION));

                File file = new File(cursorData);

                // Both checks require the file to exist and the MIME type from ScreenUtils to
                // contain the kind's name. The image check runs first, so a path whose type
                // contains "image" counts as an image even in the video query.
                if (file.exists()
                    && ScreenUtils.getMimeType(cursorData, "image/*") != null
                    && ScreenUtils.getMimeType(cursorData, "image/*").contains("image")) {
                  isVideo = false;
                } else {
                  if (file.exists()
                      && ScreenUtils.getMimeType(cursorData, "video/*") != null
                      && ScreenUtils.getMimeType(cursorData, "video/*").contains("video")) {
                    isVideo = true;
                  }
                }
                model.isVideo = isVideo;
                model.dateModified = createdDate;

                // These checks let a load run even if init was never called, because the clears at
                // the start are skipped when a field is null.
                if (itemsByFolder == null) {
                  itemsByFolder = new HashMap<>();
                }
                if (albums == null) {
                  albums = new ArrayList<>();
                }
                // The first row for a name creates that name's list and exactly one MediaAlbum,
                // and later rows only append to the list, so a single load adds no duplicate album
                // names.
                List<GalleryItem> exist = itemsByFolder.get(model.albumName);
                if (exist == null) {
                  exist = new ArrayList<>();
                  exist.add(model);
                  itemsByFolder.put(model.albumName, exist);

                  MediaAlbum album = new MediaAlbum();
                  album.dateModified = createdDate;
                  album.name = model.albumName;
                  albums.add(album);
                } else {

                  try {
                    exist.add(model);
                  } catch (Exception e) {
                  }
                }
                imageResults.add(model);
              }
              cursor.close();
            }
            // The cursor variable is reused for the video query. Its DATE_MODIFIED column is named
            // through the Images constant, which has the same column name as the Video one.
            cursor =
                activity
                    .getContentResolver()
                    .query(
                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        new String[] {
                          MediaStore.Video.Media.DATA,
                          MediaStore.Video.Media._ID,
                          MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
                          MediaStore.Video.Media.DURATION,
                          MediaStore.Images.Media.DATE_MODIFIED
                        },
                        null,
                        null,
                        MediaStore.Images.Media.DATE_MODIFIED + " DESC");
            if (cursor != null) {
              int columnDataIndex = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
              int columnAlbumNameIndex =
                  cursor.getColumnIndexOrThrow(MediaStore.Video.Media.BUCKET_DISPLAY_NAME);
              int dateModifiedIndex =
                  cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_MODIFIED);
              int durationIndex = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION);
              int columnIdIndex = cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID);
              // Kept across rows: a row that matches neither type inherits the previous row's value
              boolean isVideo = false;
              while (cursor.moveToNext()) {
                GalleryItem model = new GalleryItem();
                String cursorData = cursor.getString(columnDataIndex);
                long createdDate = cursor.getLong(dateModifiedIndex);
                // The id is read before classification and assigned afterwards.
                long id = cursor.getLong(columnIdIndex);
                if (cursor.getString(columnAlbumNameIndex) != null) {
                  model.albumName = cursor.getString(columnAlbumNameIndex);
                } else {
                  model.albumName = "Unknown";
                }
                model.path = cursorData;

                File file = new File(cursorData);

                if (file.exists()
                    && ScreenUtils.getMimeType(cursorData, "image/*") != null
                    && ScreenUtils.getMimeType(cursorData, "image/*").contains("image")) {
                  isVideo = false;
                } else {
                  if (file.exists()
                      && ScreenUtils.getMimeType(cursorData, "video/*") != null
                      && ScreenUtils.getMimeType(cursorData, "video/*").contains("video")) {
                    isVideo = true;
                  }
                }
                // Duration is set only for rows classified as video. For other rows it keeps the
                // GalleryItem default.
                if (isVideo) {
                  model.duration = cursor.getLong(durationIndex);
                }
                model.isVideo = isVideo;
                model.dateModified = createdDate;
                model.id = id;

                if (itemsByFolder == null) {
                  itemsByFolder = new HashMap<>();
                }
                if (albums == null) {
                  albums = new ArrayList<>();
                }
                List<GalleryItem> exist = itemsByFolder.get(model.albumName);
                // An album first created in this video pass takes its date from its newest video.
                // An album already created by an image keeps the image's date.
                if (exist == null) {
                  exist = new ArrayList<>();
                  exist.add(model);
                  itemsByFolder.put(model.albumName, exist);

                  MediaAlbum album = new MediaAlbum();
                  album.dateModified = createdDate;
                  album.name = model.albumName;
                  albums.add(album);
                } else {
                  try {
                    exist.add(model);
                  } catch (Exception e) {
                  }
                }
                videoResults.add(model);
              }
              cursor.close();
            }
            // Images are appended before videos. Collections.sort is stable, so an image and a
            // video with the same date keep the image first.
            finalResults.addAll(imageResults);
            finalResults.addAll(videoResults);
            Collections.sort(finalResults, new DateDescComparator());
            // The list is built off the main thread and reaches onPostExecute as its result.
            return finalResults;
          }

          @Override
          public void onPostExecute(List<GalleryItem> result) {
            super.onPostExecute(result);

            // Runs on the main thread. items takes this load's elements, and result stays a
            // separate list that is handed to the callback.
            items.clear();
            items.addAll(result);

            // A null callback is allowed, and items is still updated in that case.
            if (callback != null) {
              callback.onGalleryLoaded(result);
            }
            isLoading = false;
          }
        };

    // Runs on the serial default executor, so a second load starts only after the first has
    // filled the shared collections.
    task.execute();
  }

  // Orders items by modification date, newest first.
  public static class DateDescComparator implements Comparator {
    public DateDescComparator() {}

    @Override
    public int compare(Object obj, Object obj2) {
      // Reversed arguments give descending order, and Long.compare avoids subtraction overflow.
      // For dates 200 and 100, the item dated 200 comes first. Passing anything that is not a
      // GalleryItem throws ClassCastException.
      return Long.compare(((GalleryItem) obj2).dateModified, ((GalleryItem) obj).dateModified);
    }
  }
}
