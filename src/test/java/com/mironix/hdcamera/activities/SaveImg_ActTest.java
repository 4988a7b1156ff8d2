package com.mironix.hdcamera.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import androidx.core.content.FileProvider;

import com.mironix.hdcamera.AdsCredit.Ads_Glob;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAudioManager;

import java.io.File;
import java.util.Arrays;

import testsupport.FakeMediaStore;
import testsupport.FileProviders;
import testsupport.TestPictures;
import testsupport.MainLooperWait;

/** The result screen as the editors open it after a save: "path" of the saved picture. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SaveImg_ActTest {
    private FakeMediaStore store;
    private File saved;
    private Uri savedUri;
    private SaveImg_Act screen;

    @Before
    public void setUp() throws Exception {
        // FileDeleted is static and a delete in an earlier test leaves it true. Clearing it means
        // the check after the delete shows that this screen set it.
        SaveImg_Act.FileDeleted = false;
        FileProviders.reset();
        // Also static. Clearing it means the home-button check proves that the click set it.
        LanguageActivity.isActivitySplash = false;
        store = FakeMediaStore.install();
        // This is a 200x100 picture with a red left half and a blue right half. If the halves
        // showed up swapped, mirrored or as another file, the pixel checks would fail.
        saved = TestPictures.write(new File(Environment.getExternalStorageDirectory(), "DCIM/HD Camera"),
                "20260101_120000.jpg", 200, 100, Color.RED, Color.BLUE);
        // The delete request has to name this content Uri.
        savedUri = FakeMediaStore.add(RuntimeEnvironment.getApplication(), saved);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SaveImg_Act.class)
                .putExtra("path", saved.getPath());
        screen = Robolectric.buildActivity(SaveImg_Act.class, intent).setup().get();
    }

    private static ShadowAudioManager audio(Activity activity) {
        return shadowOf((AudioManager) activity.getSystemService(Context.AUDIO_SERVICE));
    }

    @Test
    public void showsTheSavedPictureSharesAndGoesHome() throws Exception {
        // A still picture plays nothing, so the user's music keeps the audio focus.
        assertNull(audio(screen).getLastAudioFocusRequest());
        assertEquals(View.VISIBLE, screen.imageContainer.getVisibility());
        assertEquals(View.GONE, screen.videoContainer.getVisibility());
        // Glide decodes on its own threads and hands the picture over on the main looper.
        MainLooperWait.idleUntil(() -> screen.imageView.getDrawable() != null);
        Bitmap shown = ((BitmapDrawable) screen.imageView.getDrawable()).getBitmap();
        // A quarter and three quarters of the width fall in the middle of each half, away from the
        // seam where scaling blends the two colours.
        int left = shown.getPixel(shown.getWidth() / 4, shown.getHeight() / 2);
        int right = shown.getPixel(shown.getWidth() * 3 / 4, shown.getHeight() / 2);
        // The 200 and 60 bounds leave room for JPEG and scaling to shift the colours.
        assertTrue(Color.red(left) > 200 && Color.blue(left) < 60);
        assertTrue(Color.blue(right) > 200 && Color.red(right) < 60);

        screen.shareButton.performClick();
        Intent send = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        // The share has to go out as a content Uri from the app's FileProvider authority.
        assertEquals(FileProvider.getUriForFile(screen, "com.mironix.hdcamera.provider", saved),
                send.getParcelableExtra(Intent.EXTRA_STREAM));

        screen.homeLayout.performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(LanguageActivity.isActivitySplash);
    }

    @Test
    public void aRecordedVideoSharesAsVideoAndHoldsFocusUntilClosedWhileThePictureScreenKeepsItsFile() throws Exception {
        // The clip is left empty: only the audio focus and the share type are checked.
        File clip = new File(saved.getParentFile(), "video_1.mp4");
        clip.createNewFile();
        ActivityController<SaveImg_Act> video = Robolectric.buildActivity(SaveImg_Act.class,
                new Intent(RuntimeEnvironment.getApplication(), SaveImg_Act.class)
                        .putExtra("path", clip.getPath()).putExtra("value", 10)).setup();
        // The video screen registers itself as the focus listener.
        assertEquals(video.get(), audio(video.get()).getLastAudioFocusRequest().listener);

        video.get().shareButton.performClick();
        Intent send = shadowOf(video.get()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("video/mp4", send.getType());
        // The picture screen was built before the video screen. It still shares its own file, so
        // each screen keeps its own path.
        screen.shareButton.performClick();
        send = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(FileProvider.getUriForFile(screen, "com.mironix.hdcamera.provider", saved),
                send.getParcelableExtra(Intent.EXTRA_STREAM));

        video.pause().stop().destroy();
        // Focus is given up with the same listener it was requested with.
        assertEquals(video.get(), audio(video.get()).getLastAbandonedAudioFocusListener());
    }

    @Test
    public void deleteAsksTheSystemAndClosesOnceAllowed() {
        screen.deleteButton.performClick();
        // 105 is the request code of the system delete prompt. The result below has to come back
        // with that code to be handled.
        assertEquals(105, shadowOf(screen).getLastIntentSenderRequest().requestCode);
        // The delete goes to the system as a request for this one Uri, and the file stays until
        // the user allows it.
        assertEquals(Arrays.asList(savedUri), store.deleteRequest);

        shadowOf(screen).callOnActivityResult(105, Activity.RESULT_OK, null);
        assertTrue(screen.isFinishing());
        assertTrue(SaveImg_Act.FileDeleted);
    }

    /** A banner that fails to load (no fill) is asked for again when the screen comes back, and shows. */
    @Test
    public void failedBanner_isRequestedAgainOnResume() {
        // These are statics that later tests read, so they are saved here and restored in finally.
        String banner = Ads_Glob.GOOGLE_BANNER, screenBanner = Ads_Glob.GOOGLE_BANNER_SaveImage_Activity;
        Ads_Glob.adview_google_M = null;
        // With empty unit IDs the banner load fails.
        Ads_Glob.GOOGLE_BANNER = "";
        Ads_Glob.GOOGLE_BANNER_SaveImage_Activity = "";
        try {
            ActivityController<SaveImg_Act> result = Robolectric.buildActivity(SaveImg_Act.class,
                    new Intent(RuntimeEnvironment.getApplication(), SaveImg_Act.class).putExtra("path", saved.getPath())).setup();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(Ads_Glob.isloadedCC_m);

            Ads_Glob.GOOGLE_BANNER = banner;
            Ads_Glob.GOOGLE_BANNER_SaveImage_Activity = screenBanner;
            // Pause then resume, now with real IDs, is what asks for the banner again.
            result.pause().resume();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(Ads_Glob.isloadedCC_m);
            // The loaded view is the one placed in the banner layout.
            assertSame(Ads_Glob.adview_google_M, result.get().bannerLayout.getChildAt(0));
        } finally {
            Ads_Glob.GOOGLE_BANNER = banner;
            Ads_Glob.GOOGLE_BANNER_SaveImage_Activity = screenBanner;
        }
    }
}
