package com.mironix.hdcamera.Gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.mironix.hdcamera.AdsCredit.Application_C;
import com.mironix.hdcamera.R;
import com.mironix.hdcamera.activities.CameraActivityJd;
import com.mironix.hdcamera.activities.MainActivity;
import com.mironix.hdcamera.activities.PhotoSliderActivity;
import com.mironix.hdcamera.activities.PuzzleViewActivity;
import com.mironix.hdcamera.activities.SaveImg_Act;
import com.mironix.hdcamera.activities.Splash_Act;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import secret.GalleryLoader;
import secret.MediaItem;
import secret.MediaLoader;
import testsupport.FakeMediaStore;
import testsupport.TestPictures;

/** A later start, then MainActivity's collage button → FolderItemAct_2: a folder, 2 to 9 of its photos, then the collage. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "h1000dp")
public class CollagePickerTest {
    private File trip;
    private File broken;

    @Before
    public void setUp() throws Exception {
        // These static flags are set by other screens. Clearing them keeps an earlier test from
        // steering this start.
        SaveImg_Act.isSaveScreenOpen = false;
        PhotoSliderActivity.photoDeleted = false;
        CameraActivityJd.isCaptured = false;
        FakeMediaStore.install();
        File root = Environment.getExternalStorageDirectory();
        trip = new File(root, "Pictures/Trip");
        // There are ten 40 x 30 pictures, each with a different second colour (red i * 20, up to
        // 180), so no two are alike.
        for (int i = 0; i < 10; i++) {
            FakeMediaStore.add(RuntimeEnvironment.getApplication(),
                    TestPictures.write(trip, i + ".jpg", 40, 30, Color.RED, Color.rgb(i * 20, 0, 0)));
        }
        // The text file has a .jpg name and is registered in the store. It makes an 11th entry in
        // Trip that cannot be decoded.
        broken = new File(trip, "broken.jpg");
        try (FileOutputStream out = new FileOutputStream(broken)) {
            out.write("not a picture".getBytes());
        }
        FakeMediaStore.add(RuntimeEnvironment.getApplication(), broken);
        // A second folder, DCIM/Camera, holding one picture, makes the count of 2 folders.
        FakeMediaStore.add(RuntimeEnvironment.getApplication(),
                TestPictures.write(new File(root, "DCIM/Camera"), "x.jpg", 40, 30, Color.BLUE, Color.BLUE));
        // A later start: storage granted on an earlier run, the language chosen, offline.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.POST_NOTIFICATIONS);
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        Application_C.getPreference().setLanguageSelected(true);
        Splash_Act.adsReady = false;
        // AsyncTasks run at once on the calling thread, so each load is done when the call
        // returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** The launcher, then home's collage button: the picker's intent. */
    private static Intent openFromHome() {
        Splash_Act splash = Robolectric.buildActivity(Splash_Act.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        MainActivity home = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        home.findViewById(R.id.btnCollage).performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    @After
    public void tearDown() {
        ShadowPausedAsyncTask.overrideExecutor(null);
        // The loaders keep results in static fields. Clearing them makes the next test read the
        // store again.
        GalleryLoader.items = null;
        GalleryLoader.cachedItems = null;
        GalleryLoader.itemsByFolder = null;
        GalleryLoader.albums = null;
        MediaLoader.mediaList.clear();
    }

    private static View cell(RecyclerView recycler, int position) {
        // findViewHolderForAdapterPosition gives null for a cell that is not laid out, so the next
        // call would throw. The tall h1000dp screen keeps the needed cells on screen.
        shadowOf(Looper.getMainLooper()).idle();
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void takesTwoToNinePhotosOfAFolderForTheCollage() {
        FolderItemAct_2 picker = Robolectric.buildActivity(FolderItemAct_2.class, openFromHome()).setup().get();
        assertEquals(2, picker.folderAdapter.getItemCount());
        // Folder order is not fixed, so Trip's index is looked up.
        int trip = picker.folderAdapter.folders.get(0).path.equals(this.trip.getPath()) ? 0 : 1;
        cell(picker.folderRecycler, trip).findViewById(R.id.photo_images).performClick();
        assertEquals(View.VISIBLE, picker.photosRecycler.getVisibility());
        assertEquals(View.GONE, picker.folderRecycler.getVisibility());
        List<String> shown = new ArrayList<>();
        for (MediaItem photo : picker.mediaAdapter.photos) shown.add(photo.path);
        assertEquals(11, shown.size());

        // Tapping the broken file shows the corrupt-photo toast and selects nothing.
        cell(picker.photosRecycler, shown.indexOf(broken.getPath())).performClick();
        assertEquals(picker.getString(R.string.photocurrpt), ShadowToast.getTextOfLatestToast());
        List<Integer> good = new ArrayList<>();
        for (int i = 0; i < shown.size(); i++) if (!shown.get(i).equals(broken.getPath())) good.add(i);
        cell(picker.photosRecycler, good.get(0)).performClick();
        picker.doneButton.performClick();
        assertNull(shadowOf(picker).getNextStartedActivity());
        // One photo is refused: at least 2 are needed.
        assertEquals("Select at least 2 images", ShadowToast.getTextOfLatestToast());

        // Nine more taps make ten in all. The tenth is refused with "Limit 9 images", which leaves
        // nine.
        for (int i = 1; i < 10; i++) {
            cell(picker.photosRecycler, good.get(i)).performClick();
        }
        assertEquals("Limit 9 images", ShadowToast.getTextOfLatestToast());
        assertEquals(9, picker.selectedLayout.getChildCount());
        // The text has two spaces before "Selected".
        assertEquals("9/9  Selected", picker.totalCountText.getText().toString());

        picker.selectedLayout.getChildAt(0).findViewById(R.id.btnDelete).performClick();
        assertEquals("8/9  Selected", picker.totalCountText.getText().toString());
        picker.doneButton.performClick();
        Intent collage = shadowOf(picker).getNextStartedActivity();
        assertEquals(PuzzleViewActivity.class.getName(), collage.getComponent().getClassName());
        List<String> expected = new ArrayList<>();
        // The result keeps the order of the taps. good.get(0) was removed, and good.get(9) was
        // refused by the limit.
        for (int i = 1; i < 9; i++) expected.add(shown.get(good.get(i)));
        assertEquals(expected, collage.getStringArrayListExtra("KEY_DATA_RESULT"));
    }
}
