package com.mironix.hdcamera.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.mironix.hdcamera.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import secret.MediaItem;
import secret.MediaLoader;
import testsupport.FakeMediaStore;
import testsupport.FileProviders;
import testsupport.TestPictures;

/** The gallery's viewer, opened as FolderItemAct's photo tap opens it (value 50). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoSliderActivityTest {
    private FakeMediaStore store;
    private File second;
    private Uri secondUri;
    private PhotoSliderActivity viewer;

    @Before
    public void setUp() throws Exception {
        // A static flag: an earlier delete test leaves it true.
        PhotoSliderActivity.photoDeleted = false;
        FileProviders.reset();
        // Photos must be in the fake media store, or share and delete find no content Uri.
        store = FakeMediaStore.install();
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        File first = TestPictures.write(dir, "a.jpg", 40, 40, Color.RED, Color.RED);
        second = TestPictures.write(dir, "b.jpg", 80, 60, Color.GREEN, Color.BLUE);
        FakeMediaStore.add(RuntimeEnvironment.getApplication(), first);
        // The second photo's Uri is kept to check the delete request against.
        secondUri = FakeMediaStore.add(RuntimeEnvironment.getApplication(), second);
        // FolderItemAct shows its folder and hands the same list to the viewer through MediaLoader.items.
        MediaLoader.items = new ArrayList<>(Arrays.asList(new MediaItem("a.jpg", first.getPath(), "1"),
                new MediaItem("b.jpg", second.getPath(), "1")));
        // Position 1 opens the viewer on b.jpg.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoSliderActivity.class)
                .putExtra("position", 1).putExtra("value", 100);
        viewer = Robolectric.buildActivity(PhotoSliderActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsThePhotoSharesEditsShowsItsInfoAndPages() {
        assertEquals(1, viewer.photoPager.getCurrentItem());
        assertEquals("b.jpg", viewer.titleText.getText().toString());

        viewer.shareButton.performClick();
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        // The shared Uri must come from the app's provider authority, not be a file Uri.
        assertEquals(FileProvider.getUriForFile(viewer, "com.mironix.hdcamera.provider", second),
                send.getParcelableExtra(Intent.EXTRA_STREAM));

        viewer.editButton.performClick();
        Intent edit = shadowOf(viewer).getNextStartedActivity();
        assertEquals(EditImage_HDAct.class.getName(), edit.getComponent().getClassName());
        assertEquals(second.getPath(), edit.getStringExtra("SELECTED_PHOTOS"));

        viewer.infoButton.performClick();
        Dialog info = ShadowDialog.getLatestDialog();
        assertTrue(info.isShowing());
        assertEquals("  b.jpg", text(info, R.id.name));
        assertEquals("  " + second.getAbsolutePath(), text(info, R.id.path));
        // b.jpg is 80 wide and 60 high; the dialog lists height first.
        assertEquals("  60 X 80", text(info, R.id.resulation));
        // Size in kilobytes with two decimals, e.g. 2048 bytes reads "2.00 Kb".
        assertEquals("  " + new java.text.DecimalFormat("0.00").format(second.length() / 1024.0f) + " Kb",
                text(info, R.id.size));

        viewer.photoPager.setCurrentItem(0, false);
        // The title follows the page at once, without idling.
        assertEquals("a.jpg", viewer.titleText.getText().toString());
        viewer.editButton.performClick();
        // Edit always sends the photo on the current page.
        assertEquals(MediaLoader.items.get(0).path, shadowOf(viewer).getNextStartedActivity().getStringExtra("SELECTED_PHOTOS"));
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void deleteAsksTheSystemAndClosesOnceAllowed() {
        viewer.deleteButton.performClick();
        // Deleting goes through a system confirmation (request 105) for the current photo's Uri
        // only.
        assertEquals(105, shadowOf(viewer).getLastIntentSenderRequest().requestCode);
        assertEquals(Arrays.asList(secondUri), store.deleteRequest);

        // A cancelled confirmation keeps the viewer open.
        shadowOf(viewer).callOnActivityResult(105, Activity.RESULT_CANCELED, null);
        assertFalse(viewer.isFinishing());
        // Once allowed, the viewer confirms by toast, closes and sets photoDeleted.
        shadowOf(viewer).callOnActivityResult(105, Activity.RESULT_OK, null);
        assertEquals(viewer.getString(R.string.delsucces), ShadowToast.getTextOfLatestToast());
        assertTrue(viewer.isFinishing());
        assertTrue(PhotoSliderActivity.photoDeleted);
    }
}
