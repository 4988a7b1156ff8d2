package com.mironix.hdcamera.features.picker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.mironix.hdcamera.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

import testsupport.FakeMediaStore;
import testsupport.TestPictures;

/** The picker with the extras it reads: MAX_COUNT goes to its grid, Done hands back the picked paths. */
@RunWith(RobolectricTestRunner.class)
public class PhotoPickerActivityTest {

    @Test
    public void picksUpToMaxCountAndReturnsThem() throws Exception {
        FakeMediaStore.install();
        File dir = new File(Environment.getExternalStorageDirectory(), "Pictures");
        FakeMediaStore.add(RuntimeEnvironment.getApplication(), TestPictures.write(dir, "a.jpg", 20, 20, Color.RED, Color.RED));
        FakeMediaStore.add(RuntimeEnvironment.getApplication(), TestPictures.write(dir, "b.jpg", 20, 20, Color.BLUE, Color.BLUE));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoPickerActivity.class)
                .putExtra("SHOW_CAMERA", false).putExtra("PREVIEW_ENABLED", false).putExtra("MAX_COUNT", 1);
        PhotoPickerActivity picker = Robolectric.buildActivity(PhotoPickerActivity.class, intent).setup().get();
        // Running the main looper lets the media query fill the grid.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = picker.findViewById(R.id.picker_photos);
        // The camera tile is turned off, so the grid holds exactly the two pictures.
        assertEquals(2, grid.getAdapter().getItemCount());

        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The tap over the limit is refused with a toast and is not added.
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("Limit 1 images", ShadowToast.getTextOfLatestToast());
        picker.findViewById(R.id.picker_done).performClick();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The result holds only the path of the first photo picked, under SELECTED_PHOTOS.
        assertEquals(Arrays.asList(picker.pickerFragment.photoAdapter.photos.get(0).path),
                shadowOf(picker).getResultIntent().getStringArrayListExtra("SELECTED_PHOTOS"));
    }
}
