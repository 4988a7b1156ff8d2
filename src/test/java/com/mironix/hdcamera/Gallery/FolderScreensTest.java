package com.mironix.hdcamera.Gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mironix.hdcamera.Cutout.ImageCropActivity;
import com.mironix.hdcamera.FaceBueaty.FaceTuneEditor_Hd;
import com.mironix.hdcamera.R;
import com.mironix.hdcamera.activities.EditFilterActivity;
import com.mironix.hdcamera.activities.EditImage_HDAct;
import com.mironix.hdcamera.activities.Insta_Save_F;
import com.mironix.hdcamera.activities.PhotoSliderActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import secret.MediaLoader;
import testsupport.FakeMediaStore;
import testsupport.TestPictures;

/** Home's buttons → FolderData_Act ("value") → a folder → FolderItemAct → a photo tap goes where "value" says. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FolderScreensTest {
    private File camera;

    @Before
    public void setUp() throws Exception {
        // actionType is static and would otherwise carry over from an earlier test into the folder
        // screen.
        FolderData_Act.actionType = 0;
        // The viewer reads this shared list, so each test starts it empty; the first test checks
        // it against the photo adapter.
        MediaLoader.items = new java.util.ArrayList<>();
        // The fake store must be in place before the files below are registered with it.
        FakeMediaStore.install();
        File root = Environment.getExternalStorageDirectory();
        camera = new File(root, "DCIM/Camera");
        add(TestPictures.write(camera, "a.jpg", 80, 60, Color.RED, Color.BLUE));
        add(TestPictures.write(camera, "b.jpg", 80, 60, Color.GREEN, Color.BLUE));
        add(TestPictures.write(new File(root, "Pictures"), "c.png", 40, 40, Color.BLACK, Color.WHITE));
        // Neither belongs to the Camera folder's photos: one is in a subfolder, the other is empty.
        add(TestPictures.write(new File(camera, "Sub"), "d.jpg", 40, 40, Color.BLACK, Color.WHITE));
        // A zero-byte file: it has a .jpg name but no picture data.
        File empty = new File(camera, "empty.jpg");
        empty.createNewFile();
        add(empty);
    }

    private static void add(File file) {
        FakeMediaStore.add(RuntimeEnvironment.getApplication(), file);
    }

    /** The folder screen as MainActivity starts it, then the folder screen's tap on the "Camera" folder. */
    private static Activity openCameraFolder(int value) {
        Intent home = new Intent(RuntimeEnvironment.getApplication(), FolderData_Act.class).putExtra("value", value);
        FolderData_Act folders = Robolectric.buildActivity(FolderData_Act.class, home).setup().get();
        click(folders.folderRecycler, cameraIndex(folders));
        Intent next = shadowOf(folders).getNextStartedActivity();
        assertEquals(FolderItemAct.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(FolderItemAct.class, next).setup().get();
    }

    /**
     * The folder order is not fixed, so the Camera row is searched for. This throws if no folder
     * path ends in "Camera".
     */
    private static int cameraIndex(FolderData_Act folders) {
        int index = 0;
        while (!folders.folderAdapter.folders.get(index).path.endsWith("Camera")) index++;
        return index;
    }

    private static void click(RecyclerView recycler, int position) {
        // The recycler only has view holders after the main looper runs its layout. Before that,
        // findViewHolderForAdapterPosition gives null.
        shadowOf(Looper.getMainLooper()).idle();
        recycler.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void foldersListTheirPhotosAndAPhotoOpensInTheViewer() {
        Intent home = new Intent(RuntimeEnvironment.getApplication(), FolderData_Act.class).putExtra("value", 50);
        FolderData_Act folders = Robolectric.buildActivity(FolderData_Act.class, home).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Three folders: Camera, Pictures and Camera/Sub.
        assertEquals(3, folders.folderRecycler.getAdapter().getItemCount());
        RecyclerView.ViewHolder cell = folders.folderRecycler.findViewHolderForAdapterPosition(cameraIndex(folders));
        assertEquals("Camera", ((TextView) cell.itemView.findViewById(R.id.txt_title)).getText().toString());
        // Only a.jpg and b.jpg count. The trailing space is part of the text as the cell shows it.
        assertEquals("2 ", ((TextView) cell.itemView.findViewById(R.id.photo_count)).getText().toString());

        cell.itemView.performClick();
        Intent next = shadowOf(folders).getNextStartedActivity();
        assertEquals(camera.getPath(), next.getStringExtra("from"));
        assertEquals("Camera", next.getStringExtra("foldername"));
        FolderItemAct photos = Robolectric.buildActivity(FolderItemAct.class, next).setup().get();
        assertEquals("Camera", ((TextView) photos.findViewById(R.id.txt_title)).getText().toString());
        assertEquals(2, photos.photosRecycler.getAdapter().getItemCount());

        click(photos.photosRecycler, 1);
        Intent viewer = shadowOf(photos).getNextStartedActivity();
        assertEquals(PhotoSliderActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(1, viewer.getIntExtra("position", -1));
        // The viewer gets only a position, so MediaLoader.items must hold the photos in the
        // adapter's order.
        assertEquals(photos.photoAdapter.photos.get(1).path, MediaLoader.items.get(1).path);
    }

    @Test
    public void aPhotoTapGoesToTheEditorThatValueNames() {
        // Each row is a "value", the screen a tap opens with it, and the extra that carries the
        // photo path.
        Object[][] routes = {
                {150, EditImage_HDAct.class, "SELECTED_PHOTOS"},
                {190, FaceTuneEditor_Hd.class, "SELECTED_PHOTOS"},
                {100, ImageCropActivity.class, "image"},
                {80, Insta_Save_F.class, "SELECTED_PHOTOS"},
                {120, EditFilterActivity.class, "KEY_PHOTO_EDIT_PATH"},
        };
        for (Object[] route : routes) {
            // Fresh screens for each route, so getNextStartedActivity sees only this route's tap.
            FolderItemAct photos = (FolderItemAct) openCameraFolder((Integer) route[0]);
            click(photos.photosRecycler, 0);
            Intent next = shadowOf(photos).getNextStartedActivity();
            assertEquals(((Class<?>) route[1]).getName(), next.getComponent().getClassName());
            assertEquals(photos.photoAdapter.photos.get(0).path, next.getStringExtra((String) route[2]));
        }
    }

    @Test
    public void aBrokenPhotoShowsTheCorruptToastAndOpensNothing() throws Exception {
        // Unlike the empty file, this one has bytes that do not decode as an image.
        File broken = new File(camera, "broken.jpg");
        try (FileOutputStream out = new FileOutputStream(broken)) {
            out.write("not a picture".getBytes());
        }
        add(broken);
        FolderItemAct photos = (FolderItemAct) openCameraFolder(150);
        int index = 0;
        while (!photos.photoAdapter.photos.get(index).path.equals(broken.getPath())) index++;
        click(photos.photosRecycler, index);
        assertNull(shadowOf(photos).getNextStartedActivity());
        assertEquals(photos.getString(R.string.photocurrpt), ShadowToast.getTextOfLatestToast());
    }
}
