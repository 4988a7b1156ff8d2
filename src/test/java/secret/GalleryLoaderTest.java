package secret;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class GalleryLoaderTest {

    /** MediaStore as the device holds it: each table's rows come newest first. */
    public static class FakeMediaStore extends ContentProvider {
        static final Map<Uri, Object[][]> rows = new HashMap<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            Object[][] table = rows.get(uri);
            for (Object[] row : table) {
                Map<String, Object> values = new HashMap<>();
                for (int i = 0; i < row.length; i += 2) {
                    values.put((String) row[i], row[i + 1]);
                }
                MatrixCursor.RowBuilder builder = cursor.newRow();
                for (String column : projection) {
                    builder.add(values.get(column));
                }
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private String newest;
    private String oldest;
    private String video;

    @Before
    public void setUp() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "Camera");
        dir.mkdirs();
        newest = file(dir, "a.jpg");
        oldest = file(dir, "b.jpg");
        video = file(dir, "c.mp4");
        FakeMediaStore.rows.put(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new Object[][]{
                {"_data", newest, "_id", 1L, "bucket_display_name", "Camera", "date_modified", 300L},
                {"_data", oldest, "_id", 2L, "bucket_display_name", null, "date_modified", 100L}});
        FakeMediaStore.rows.put(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new Object[][]{
                {"_data", video, "_id", 3L, "bucket_display_name", "Camera", "date_modified", 200L,
                        "duration", 5000L}});
        Robolectric.setupContentProvider(FakeMediaStore.class, MediaStore.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new MediaLoader.MediaLoadTask(activity).execute();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        ShadowPausedAsyncTask.overrideExecutor(null);
        GalleryLoader.items = null;
        GalleryLoader.cachedItems = null;
        GalleryLoader.itemsByFolder = null;
        GalleryLoader.albums = null;
        MediaLoader.mediaList.clear();
    }

    private static String file(File dir, String name) throws Exception {
        File file = new File(dir, name);
        file.createNewFile();
        return file.getPath();
    }

    @Test
    public void imagesAndVideosComeNewestFirst() {
        assertEquals(3, MediaLoader.mediaList.size());
        assertEquals(newest, MediaLoader.mediaList.get(0).path);
        assertEquals(video, MediaLoader.mediaList.get(1).path);
        assertEquals(oldest, MediaLoader.mediaList.get(2).path);
        GalleryItem clip = (GalleryItem) MediaLoader.mediaList.get(1);
        assertTrue(clip.isVideo);
        assertEquals(5000L, clip.duration);
        assertFalse(((GalleryItem) MediaLoader.mediaList.get(0)).isVideo);
    }

    @Test
    public void itemsAreGroupedByAlbumAndUnnamedOnesGoToUnknown() {
        assertEquals(2, GalleryLoader.itemsByFolder.get("Camera").size());
        assertEquals(video, GalleryLoader.itemsByFolder.get("Camera").get(1).path);
        assertEquals(oldest, GalleryLoader.itemsByFolder.get("Unknown").get(0).path);
        assertEquals(2, GalleryLoader.albums.size());
        assertEquals("Camera", GalleryLoader.albums.get(0).name);
        assertEquals(300L, GalleryLoader.albums.get(0).dateModified);
        assertEquals("Unknown", GalleryLoader.albums.get(1).name);
    }
}
