package com.mironix.hdcamera.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.mironix.hdcamera.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

import secret.MediaItem;
import testsupport.TestPictures;

/** The camera's thumbnail opens PhotoSliderActivity2 on CameraActivityJd.mediaItems (DCIM/Camera, newest first). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoSliderActivity2Test {

    private File video;

    private PhotoSliderActivity2 open() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        File photo = TestPictures.write(dir, "IMG_1.jpg", 40, 30, Color.RED, Color.BLUE);
        video = new File(dir, "video_1.mp4");
        // An empty file is enough: the shadowed video view only records the path it is given.
        video.createNewFile();
        // The viewer reads this static list when it starts, so it is replaced before every open:
        // the photo first, the video second.
        CameraActivityJd.mediaItems = new ArrayList<>();
        CameraActivityJd.mediaItems.add(new MediaItem(photo.getAbsolutePath(), photo.getName()));
        CameraActivityJd.mediaItems.add(new MediaItem(video.getAbsolutePath(), video.getName()));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoSliderActivity2.class);
        PhotoSliderActivity2 viewer = Robolectric.buildActivity(PhotoSliderActivity2.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return viewer;
    }

    @Test
    public void infoTellsOfTheItemSwipedToAndRegainedFocusLeavesTheGalleryUp() throws Exception {
        PhotoSliderActivity2 viewer = open();
        viewer.galleryPager.setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        viewer.infoButton.performClick();
        // The info dialog shows the item on the current page, with two leading spaces.
        assertEquals("  video_1.mp4", ((TextView) viewer.infoDialog.findViewById(R.id.name)).getText().toString());

        viewer.infoDialog.dismiss();
        // A transient loss followed by a gain must leave the gallery and the bottom bar showing.
        viewer.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        viewer.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertEquals(View.VISIBLE, viewer.galleryLayout.getVisibility());
        assertEquals(View.VISIBLE, viewer.bottomLayout.getVisibility());
    }

    @Test
    public void showsThePicturesAndPlaysAVideo() throws Exception {
        PhotoSliderActivity2 viewer = open();
        assertEquals("IMG_1.jpg", viewer.titleText.getText().toString());
        assertEquals(View.GONE, viewer.playButton.getVisibility());

        viewer.galleryPager.setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("video_1.mp4", viewer.titleText.getText().toString());
        assertEquals(View.VISIBLE, viewer.playButton.getVisibility());

        viewer.playButton.performClick();
        ShadowVideoView player = shadowOf(viewer.videoView);
        assertEquals(video.getAbsolutePath(), player.getVideoPath());
        assertEquals(ShadowVideoView.START, player.getCurrentVideoState());
        assertEquals(View.VISIBLE, viewer.videoLayout.getVisibility());
        assertEquals(View.GONE, viewer.galleryLayout.getVisibility());
        // 65000 ms is 1 min 5 s, so the duration reads "01:05" and the seek bar runs in
        // milliseconds.
        player.setDuration(65000);
        // Robolectric never prepares a video, so the prepared callback is called by hand.
        player.getOnPreparedListener().onPrepared(new MediaPlayer());
        assertEquals("01:05", viewer.durationText.getText().toString());
        assertEquals(65000, viewer.seekBar.getMax());
        viewer.videoView.seekTo(3000);
        // One second lets the periodic position update run: 3000 ms shows as "00:03".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("00:03", viewer.currentTimeText.getText().toString());
        assertEquals(3000, viewer.seekBar.getProgress());

        // Back while a video plays pauses it and returns to the gallery; it does not close the
        // viewer.
        viewer.backButton.performClick();
        assertEquals(ShadowVideoView.PAUSE, player.getCurrentVideoState());
        assertEquals(View.GONE, viewer.videoLayout.getVisibility());
        assertEquals(View.VISIBLE, viewer.galleryLayout.getVisibility());
        assertFalse(viewer.isFinishing());
    }
}
