package com.mironix.hdcamera.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.mironix.hdcamera.AdsCredit.Broad;
import com.mironix.hdcamera.AdsCredit.OpenManage;
import com.mironix.hdcamera.Gallery.FolderData_Act;
import com.mironix.hdcamera.Gallery.FolderItemAct_2;
import com.mironix.hdcamera.R;
import com.mironix.hdcamera.base.CameraView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import testsupport.TestPictures;

/** The home screen as the splash or the language screen opens it. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    private static final String[] STORAGE = {Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO};
    private static final String[] CAMERA = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
    private Application app;

    @Before
    public void setUp() {
        // Each test starts from a fresh StartState, so what an earlier test left behind cannot
        // change how home starts.
        StartState.reset();
        app = RuntimeEnvironment.getApplication();
        // Notifications are granted up front so the only permission requests home makes are the
        // ones a test denies.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
    }

    private MainActivity startHome() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
        // Runs the work home posted while starting, so every button is wired before a test clicks
        // it.
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    private Intent click(MainActivity home, int id) {
        home.findViewById(id).performClick();
        // Consumes the started intent, so each click is checked on its own; null when the click
        // started nothing.
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void eachButton_opensItsScreenWithItsExtras() {
        shadowOf(app).grantPermissions(STORAGE);
        shadowOf(app).grantPermissions(CAMERA);
        MainActivity home = startHome();

        // Pairs of button id and the "value" extra that button must pass to FolderData_Act.
        int[][] toFolders = {{R.id.btn_gallery, 50}, {R.id.btnEdit, 150}, {R.id.btn_Beauty, 190},
                {R.id.btn_CutOut, 100}, {R.id.btn_Insta, 80}, {R.id.btn_filter, 120}};
        for (int[] button : toFolders) {
            Intent next = click(home, button[0]);
            assertEquals(FolderData_Act.class.getName(), next.getComponent().getClassName());
            assertEquals(button[1], next.getIntExtra("value", -1));
        }
        assertEquals(FolderItemAct_2.class.getName(), click(home, R.id.btnCollage).getComponent().getClassName());
        assertEquals(CameraActivityJd.class.getName(), click(home, R.id.camera_M).getComponent().getClassName());
        assertEquals(CameraSettingActivity.class.getName(), click(home, R.id.drawer).getComponent().getClassName());
        assertEquals(CameraView.class.getName(), click(home, R.id.my_creat).getComponent().getClassName());
    }

    /** Storage denied: the button asks for it (request 3); denied for good, the settings dialog leads to the app's settings. */
    @Test
    public void storageDenied_asksThenLeadsToTheAppSettings() {
        shadowOf(app).denyPermissions(STORAGE);
        MainActivity home = startHome();

        // Robolectric records a permission request as a started activity with this action; the
        // click consumes it, so nothing else may follow.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", click(home, R.id.btn_gallery).getAction());
        assertNull(shadowOf(home).getNextStartedActivity());
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        assertEquals(3, request.requestCode);
        // Both storage permissions denied for good: home must now show its settings dialog.
        home.onRequestPermissionsResult(3, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});

        Dialog settings = ShadowDialog.getLatestDialog();
        assertTrue(settings.isShowing());
        settings.findViewById(R.id.setting_txt).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, next.getAction());
        // The settings screen must open on this app's own package.
        assertEquals("package:com.mironix.hdcamera", next.getDataString());
    }

    @Test
    public void back_opensTheExitSheet_andYesLeaves() {
        MainActivity home = startHome();

        home.onBackPressed();
        assertTrue(home.exitDialog.isShowing());
        // The exit sheet sets OpenManage.isShowingAd_M while it is up.
        assertTrue(OpenManage.isShowingAd_M);

        home.exitView.findViewById(R.id.tvYes).performClick();
        assertTrue(home.isFinishing());
    }

    /** Home's network receiver lives as long as home: one after a rotation, none once closed. */
    @Test
    public void networkReceiver_isDroppedWithTheScreen() {
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup();
        // A rotation destroys and rebuilds home: exactly one receiver left means the old instance
        // unregistered its own.
        home.recreate();
        assertEquals(1, networkReceivers());
        home.pause().stop().destroy();
        assertEquals(0, networkReceivers());
    }

    private long networkReceivers() {
        // Only Broad receivers count, so receivers other code registers do not change the numbers.
        return shadowOf(app).getRegisteredReceivers().stream().filter(w -> w.broadcastReceiver instanceof Broad).count();
    }

    /** My creation: the app's saved pictures newest first; a tap opens one in the result screen. */
    @Test
    public void myCreation_listsSavedPicturesNewestFirst_andOpensOne() throws Exception {
        File dir = CameraView.getCreationDir();
        dir.mkdirs();
        File older = TestPictures.write(dir, "older.jpg", 40, 30, Color.RED, Color.BLUE);
        File newer = TestPictures.write(dir, "newer.png", 40, 30, Color.GREEN, Color.WHITE);
        // Fixed times make the order certain however fast the files were written; the larger time
        // must come first.
        older.setLastModified(1_000_000L);
        newer.setLastModified(2_000_000L);
        // A picture beside the creations folder, not in it, must not be listed: the count stays 2.
        TestPictures.write(dir.getParentFile(), "elsewhere.jpg", 40, 30, Color.RED, Color.RED);

        CameraView creations = Robolectric.buildActivity(CameraView.class, new Intent(app, CameraView.class)).setup().get();
        RecyclerView list = creations.findViewById(R.id.creation_list);
        // Measured and laid out by hand so the list builds its view holders; without this
        // findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);

        assertEquals(2, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = shadowOf(creations).getNextStartedActivity();
        assertEquals(SaveImg_Act.class.getName(), next.getComponent().getClassName());
        assertEquals(newer.getAbsolutePath(), next.getStringExtra("path"));
    }
}
