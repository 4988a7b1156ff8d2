package secret;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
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

import testsupport.FakeMediaStore;
import testsupport.MainLooperWait;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class GalleryLoaderTest {

    private String newest;
    private String oldest;
    private String video;
    private Activity activity;

    /** The MediaStore, whose first image query, once gate is set, waits up to a second for another to begin. */
    public static class SlowMediaStore extends FakeMediaStore {
        static CountDownLatch gate;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Gate is read once into a local, so both checks use the same latch.
            CountDownLatch latch = gate;
            if (latch != null && uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)) {
                // A count of 2 marks the first image query: it counts down and waits for a second
                // one. Any later query counts down and returns at once, which releases the first.
                if (latch.getCount() == 2) {
                    latch.countDown();
                    try {
                        // The one-second limit stops a lone load from hanging. An interruption is
                        // ignored and the query runs anyway.
                        latch.await(1, TimeUnit.SECONDS);
                    } catch (InterruptedException ignored) {
                    }
                } else {
                    latch.countDown();
                }
            }
            return super.query(uri, projection, selection, args, sortOrder);
        }
    }

    @Before
    public void setUp() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "Camera");
        dir.mkdirs();
        newest = file(dir, "a.jpg");
        oldest = file(dir, "b.jpg");
        video = file(dir, "c.mp4");
        // Gate is static. Clearing it lets the setUp load run without waiting.
        SlowMediaStore.gate = null;
        Robolectric.setupContentProvider(SlowMediaStore.class, MediaStore.AUTHORITY);
        // Dates 100, 300 and 200 give newest-first order a.jpg, c.mp4, b.jpg. b.jpg has no album,
        // so it lands under Unknown.
        insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, oldest, null, 100L);
        insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, newest, "Camera", 300L);
        insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, video, "Camera", 200L);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO);
        // Runs AsyncTasks inline, so the load finishes within setUp.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);

        activity = Robolectric.buildActivity(Activity.class).setup().get();
        new MediaLoader.MediaLoadTask(activity).execute();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        // The executor override and GalleryLoader's static lists outlive a test, so all of them
        // are reset.
        ShadowPausedAsyncTask.overrideExecutor(null);
        GalleryLoader.items = null;
        GalleryLoader.cachedItems = null;
        GalleryLoader.itemsByFolder = null;
        GalleryLoader.albums = null;
        MediaLoader.mediaList.clear();
    }

    private static void insert(Uri table, String path, String album, long modified) {
        ContentValues values = new ContentValues();
        values.put("_data", path);
        values.put("bucket_display_name", album);
        values.put("date_modified", modified);
        values.put("duration", 5000L);
        RuntimeEnvironment.getApplication().getContentResolver().insert(table, values);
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
        // Within an album, items keep newest-first order: the image at 300 comes before the video
        // at 200.
        assertEquals(video, GalleryLoader.itemsByFolder.get("Camera").get(1).path);
        assertEquals(oldest, GalleryLoader.itemsByFolder.get("Unknown").get(0).path);
        assertEquals(2, GalleryLoader.albums.size());
        assertEquals("Camera", GalleryLoader.albums.get(0).name);
        // The album's date is 300, which is its newest item's date.
        assertEquals(300L, GalleryLoader.albums.get(0).dateModified);
        assertEquals("Unknown", GalleryLoader.albums.get(1).name);
    }

    @Test
    public void twoLoadsCloseTogetherLeaveOneCopyOfEachItem() throws Exception {
        // Drops the inline executor, so the two loads run off the main thread and can overlap at
        // the gate.
        ShadowPausedAsyncTask.overrideExecutor(null);
        // A count of 2 makes the first load wait in its image query until the second load queries
        // too.
        SlowMediaStore.gate = new CountDownLatch(2);
        int[] done = {0};
        GalleryLoader.load(activity, items -> done[0]++);
        GalleryLoader.load(activity, items -> done[0]++);
        assertTrue(MainLooperWait.idleUntil(() -> done[0] == 2));
        assertEquals(2, GalleryLoader.itemsByFolder.get("Camera").size());
        assertEquals(2, GalleryLoader.albums.size());
        // There are three items, not six, so overlapping loads must not append to each other's
        // lists.
        assertEquals(3, GalleryLoader.items.size());
    }
}
