/*
 * A full-screen viewer that pages through the media list shared by CameraActivityJd, titles each
 * page with its file name, and offers info, share, edit and delete for the current file, plus
 * inline playback for .mp4 files. The pager's scroll callback keeps currentIndex, currentFile and
 * currentPath in step with the visible page, and every button handler reads those fields when
 * tapped. playVideo and pauseVideo switch between the gallery look and the video look; the play
 * button, the player controls, completion, audio-focus changes, back presses and onPause all go
 * through them. Audio focus is taken in onCreate and given back in onDestroy, and each lifecycle
 * step logs an analytics event.
 */
package com.mironix.hdcamera.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.ExifInterface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import com.mironix.hdcamera.AdsCredit.Ads_Glob;
import com.mironix.hdcamera.AdsCredit.Application_C;
import com.mironix.hdcamera.AdsCredit.OpenManage;
import com.mironix.hdcamera.AdsCredit.one_page_interads;
import com.mironix.hdcamera.R;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;

import secret.BaseActivity;
import secret.CancelDeleteListener;
import secret.ConfirmDeleteListener;
import secret.DeleteDialogTask;
import secret.DeleteRequestTask;
import secret.GalleryPagerAdapter;
import secret.HideDeleteDialogTask;
import secret.MediaDeleteRequest;
import secret.MediaItem;
import secret.ProgressUpdateTask;
import secret.SeekBarChangeListener;

public class PhotoSliderActivity2 extends BaseActivity implements AudioManager.OnAudioFocusChangeListener {
    public RelativeLayout infoButton, deleteButton, shareButton, editButton;
    public RelativeLayout galleryLayout;
    public RelativeLayout bottomLayout;
    public ViewPager galleryPager;
    /**
     * After onCreate this is the same list object as CameraActivityJd.mediaItems, so the pager
     * adapter and this screen see any change made through either reference.
     */
    public ArrayList<MediaItem> mediaItems;
    public ImageView backButton, playButton;
    public RelativeLayout videoLayout;
    public TextView titleText;
    /**
     * Set from the first page in onCreate and refreshed on each page scroll; the info, share and
     * delete handlers all act on it.
     */
    public File currentFile;
    public Dialog infoDialog;
    /**
     * Filled by a bounds-only decode on each info tap; when the file cannot be decoded as a
     * bitmap, as with an .mp4, the decoder reports -1.
     */
    public int imageWidth;
    public int imageHeight;
    public Dialog deleteDialog;
    public ImageView playIcon, pauseIcon;
    public TextView currentTimeText, durationText;
    public RelativeLayout playerButton;
    public SeekBar seekBar;
    public VideoView videoView;
    /**
     * Both are in milliseconds as reported by the VideoView; duration also becomes the seek bar's
     * maximum.
     */
    public double currentPosition, duration;

    public int currentIndex;
    /**
     * String form of currentFile. It is assigned only in the page-scroll callback, and its ".mp4"
     * suffix decides whether the play button shows.
     */
    public String currentPath;
    public View infoView;


    /**
     * Posts a DeleteRequestTask to run 500 ms later on a Handler for the calling thread's looper.
     * On Android 11 (R) or newer it also builds a MediaDeleteRequest for the given path. The
     * delete button calls this only on R or newer.
     */
    public static void requestDelete(PhotoSliderActivity2 delete, String delPath) {
        new Handler().postDelayed(new DeleteRequestTask(delete), 500);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            File file = new File(delPath);
            new MediaDeleteRequest(delete, file);
        }


    }


    /**
     * Starts the VideoView with whatever path it was last given, so setVideoPath must have run at
     * least once first; the play button does this before calling here. It then hides the gallery,
     * the bottom bar and the in-player play icon, and switches the title and back icon to the
     * white-on-video style.
     */
    public final void playVideo() {
        Log.e("ply--", "playVideo" + currentPath);
        videoView.start();
        galleryLayout.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.GONE);
        playIcon.setVisibility(View.GONE);
        titleText.setTextColor(getResources().getColor(R.color.hd_white));
        backButton.setImageResource(R.drawable.ic_back_hd);
        playButton.setVisibility(View.VISIBLE);
    }

    /**
     * Returns from the video look to the gallery by hiding the whole video layout. The VideoView
     * is paused rather than stopped, so playing again continues from the same position.
     */
    public final void pauseVideo() {
        Log.e("ply--", "pouse" + currentPath);
        pauseIcon.setVisibility(View.GONE);
        playIcon.setVisibility(View.VISIBLE);
        videoLayout.setVisibility(View.GONE);
        galleryLayout.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.VISIBLE);
        titleText.setTextColor(getResources().getColor(R.color.hd_black));
        backButton.setImageResource(R.drawable.ic_back_mb_hd);
        videoView.pause();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photoslider);
        // Every view is looked up before any listener below uses it.
        infoButton = (RelativeLayout) findViewById(R.id.info);
        deleteButton = (RelativeLayout) findViewById(R.id.delete);
        shareButton = (RelativeLayout) findViewById(R.id.share);
        editButton = findViewById(R.id.edit);
        playButton = (ImageView) findViewById(R.id.play);
        videoLayout = (RelativeLayout) findViewById(R.id.video_view);
        titleText = (TextView) findViewById(R.id.title);
        playIcon = (ImageView) findViewById(R.id.icon_video_play);
        pauseIcon = (ImageView) findViewById(R.id.icon_video_pause);
        currentTimeText = (TextView) findViewById(R.id.textTime2);
        durationText = (TextView) findViewById(R.id.textTimeSelection2);
        playerButton = (RelativeLayout) findViewById(R.id.player_button);
        seekBar = findViewById(R.id.seekbarter);

        // Focus is requested once, when the screen is created, for music-stream playback, and
        // given back in onDestroy. Any later focus changes are delivered to onAudioFocusChange.
        AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        mAudioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);


        videoView = findViewById(R.id.videoPlay);
        galleryLayout = (RelativeLayout) findViewById(R.id.layout_Gallaryscroll);
        bottomLayout = (RelativeLayout) findViewById(R.id.bottom);
        backButton = (ImageView) findViewById(R.id.btnback);
        backButton.setClickable(true);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();

            }
        });



        galleryPager = (ViewPager) findViewById(R.id.gallaryviewPager);
        mediaItems = new ArrayList<>();
        // The new list on the line above is replaced at once by the shared list. The list must
        // hold at least one item, because get() on page 0 further down throws on an empty list.
        mediaItems = CameraActivityJd.mediaItems;
        GalleryPagerAdapter galleryPagerAdapter = new GalleryPagerAdapter(this, mediaItems);

        galleryPager.setAdapter(galleryPagerAdapter);
        galleryPager.setCurrentItem(0);
        galleryPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The title for page 0 is set here because the scroll callback has not yet fired when the
        // screen first opens.
        File currentPath1 = new File(mediaItems.get(galleryPager.getCurrentItem()).path);
        // Wrapping the bare name in a File and turning it back into a String gives the name
        // unchanged, e.g. "/dcim/IMG_1.jpg" becomes "IMG_1.jpg".
        String text = String.valueOf(new File(currentPath1.getName()));
        titleText.setText(text);
        galleryPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Runs many times during each drag and settle. It reads the pager's current item
                // rather than the position argument, so the fields follow the page the pager
                // reports as current.
                currentIndex = galleryPager.getCurrentItem();
                currentFile = new File(String.valueOf(mediaItems.get(currentIndex).path));
                String text = String.valueOf(new File(currentFile.getName()));
                titleText.setText(text);
                currentPath = String.valueOf(currentFile);


                Log.e("pop--", "onPageScrolled: " + currentPath.endsWith(".mp4"));
                // The test is case-sensitive: "clip.mp4" shows the play button, but "clip.MP4"
                // hides it.
                if (currentPath.endsWith(".mp4")) {
                    playButton.setVisibility(View.VISIBLE);
                } else {
                    playButton.setVisibility(View.GONE);

                }
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        playButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                videoLayout.setVisibility(View.VISIBLE);
                // The path is set before playVideo starts the view. The VideoView prepares
                // asynchronously, so onPrepared below runs after this.
                videoView.setVideoPath(currentPath);
                playVideo();

            }
        });

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            public void onPrepared(MediaPlayer player) {
                // Reads position and duration once the media is prepared, e.g. a 75000 ms clip
                // shows "01:15" and gives the seek bar a maximum of 75000, so one seek-bar step is
                // one millisecond. The progress task is first posted one second later with this
                // handler, and the seek listener is attached only after the maximum is known.
                currentPosition = videoView.getCurrentPosition();
                duration = videoView.getDuration();
                durationText.setText(formatTime((long) duration));
                currentTimeText.setText(formatTime((long) currentPosition));
                seekBar.setMax((int) duration);
                Handler handler = new Handler();
                handler.postDelayed(new ProgressUpdateTask(PhotoSliderActivity2.this, handler), 1000);
                seekBar.setOnSeekBarChangeListener(new SeekBarChangeListener(PhotoSliderActivity2.this));
                player.setScreenOnWhilePlaying(true);
            }
        });


        playIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                playVideo();
            }
        });

        pauseIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pauseVideo();
                Log.e("ply--", "pouse        000      " + currentPath);
            }
        });

        // Toggles playback without leaving the video layout. On resume, the pause icon shows and
        // is then hidden one second later, so it only flashes; on pause, the play icon stays
        // visible.
        playerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoView.isPlaying()) {
                    pauseIcon.setVisibility(View.GONE);
                    playIcon.setVisibility(View.VISIBLE);
                    videoView.pause();
                } else {
                    playIcon.setVisibility(View.GONE);
                    pauseIcon.setVisibility(View.VISIBLE);
                    videoView.start();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            pauseIcon.setVisibility(View.GONE);
                        }
                    }, 1000);
                }
            }
        });

        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The editor receives the current path under the "SELECTED_PHOTOS" extra.
                Intent intent2 = new Intent(getApplicationContext(), EditImage_HDAct.class);
                intent2.putExtra("SELECTED_PHOTOS", currentPath);
                startActivity(intent2);


            }
        });

        // Page changes update currentFile; the info dialog below is filled from it on each tap.
        currentFile = new File(String.valueOf(mediaItems.get(galleryPager.getCurrentItem()).path));

        //---------------------- Info -----------------------------------------------------------------------------
        infoDialog = new Dialog(this);
        // The info dialog and its text views are created once and reused; each tap only rewrites
        // their text. The window is 95% of the screen width.
        infoView = getLayoutInflater().inflate(R.layout.dialog_info_hd, null);
        infoDialog.setContentView(infoView);
        infoDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        infoDialog.getWindow().setLayout((int) (getResources().getDisplayMetrics().widthPixels
                * 0.95), ViewGroup.LayoutParams.WRAP_CONTENT);
        // Touching outside the dialog does not dismiss it.
        infoDialog.setCanceledOnTouchOutside(false);

        TextView name = infoDialog.findViewById(R.id.name);
        TextView path = infoDialog.findViewById(R.id.path);
        TextView resolution = infoDialog.findViewById(R.id.resulation);
        TextView size = infoDialog.findViewById(R.id.size);
        TextView moDate = infoDialog.findViewById(R.id.moDate);
        infoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                name.setText("  " + currentFile.getName());
                path.setText("  " + currentFile.getAbsolutePath());


                // Sizes use 1024-based units with two decimals: 524288 bytes gives "512.00 Kb",
                // and 3145728 bytes gives "3.00 Mb". A missing file has length 0 and shows "0.00
                // Kb". A length of 1024 Gb or more matches no branch, so sizeInfo stays empty.
                long lenth = currentFile.length();
                DecimalFormat df = new DecimalFormat("0.00");
                String sizeInfo = "";
                float sizeKb = 1024.0f;
                float sizeMb = sizeKb * sizeKb;
                float sizeGb = sizeMb * sizeKb;
                float sizeTerra = sizeGb * sizeKb;

                if (lenth < sizeMb)
                    sizeInfo =  df.format(lenth / sizeKb) + " Kb";
                else if (lenth < sizeGb)
                    sizeInfo = df.format(lenth / sizeMb) + " Mb";
                else if (lenth < sizeTerra)
                    sizeInfo = df.format(lenth / sizeGb) + " Gb";


                // Converting the file to a Uri and back yields the same path. With
                // inJustDecodeBounds, only the header is read, to fill outWidth and outHeight; no
                // pixel memory is allocated.
                Uri uri = Uri.fromFile(currentFile);
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;

                File file1 = new File(uri.getPath());
                String filePath = file1.getAbsolutePath();
                BitmapFactory.decodeFile(filePath, options);
                imageHeight = options.outHeight;
                imageWidth = options.outWidth;
                // The modified date uses the device's locale date format. When the file is
                // missing, the date view keeps whatever text it last held.
                if (currentFile.exists()) {
                    long dated = currentFile.lastModified();
                    Log.e("pop", "Dated ----------: " + dated);
                    Date date = new Date(dated);

                    java.text.DateFormat dateFormat = android.text.format.DateFormat.getDateFormat(getApplicationContext());
                    String strDate = dateFormat.format(date);
                    moDate.setText(" " + strDate);
                }


                // Height is printed first, e.g. a 4000-wide, 3000-high photo shows "3000 X 4000".
                resolution.setText("  " + imageHeight + " X " + imageWidth);

                size.setText("  " + sizeInfo);
                if (infoDialog != null) {
                    infoDialog.show();
                }
            }
        });

        // Runs once, for the first item only. It reads the EXIF DateTime tag and logs it. If
        // ExifInterface throws IOException, ei stays null and the file's modification time is
        // logged instead; neither value is shown to the user.
        File f = new File(currentFile.getAbsolutePath());
        if (f.exists()) {
            ExifInterface ei = null;
            try {
                ei = new ExifInterface(currentFile.getAbsolutePath());
                String ad = ei.getAttribute(ExifInterface.TAG_DATETIME);
                Log.e("pop", "Dated ----------: " + ad);
            } catch (IOException ignored) {
            }
            if (ei == null) {
                long dated = f.lastModified();
                Date date = new Date(dated);
                Log.e("pop", "Dated : " + date.toString());
            }
        }


        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        OpenManage.mIsPubScreenOn = true;
                    }
                }, 500);
                // Installs an empty VM policy before building the share URI, replacing any
                // StrictMode VM checks set earlier.
                StrictMode.VmPolicy.Builder builder1 = new StrictMode.VmPolicy.Builder();
                StrictMode.setVmPolicy(builder1.build());
                Uri uri;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // On Android 7 (N) and newer a FileProvider content URI is used. The authority
                    // must match a provider the app declares, and the file must lie under one of
                    // its configured paths, or getUriForFile throws.
                    uri = FileProvider.getUriForFile(PhotoSliderActivity2.this,
                            "com.mironix.hdcamera" + ".provider", currentFile);
                } else {
                    uri = Uri.fromFile(currentFile);
                }
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "HD Camera");
                (shareIntent).setType(currentFile.getPath().endsWith(".mp4") ? "video/mp4" : "image/*");
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                startActivity(Intent.createChooser(shareIntent, "Share image File"));
            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // On Android 11 (R) and newer the delete goes through requestDelete. Older
                // versions build a new confirm dialog on each tap; its yes and no buttons get
                // listeners holding this activity, and a DeleteDialogTask is posted 500 ms after
                // the dialog shows.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    requestDelete(PhotoSliderActivity2.this, currentFile.getAbsolutePath());
                } else {
                    deleteDialog = new Dialog(PhotoSliderActivity2.this);
                    View deleteView = getLayoutInflater().inflate(R.layout.delete_dialog_hd, null);
                    deleteDialog.setContentView(deleteView);
                    deleteDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    deleteDialog.getWindow().setLayout((int) (getResources().getDisplayMetrics().widthPixels
                            * 0.95), ViewGroup.LayoutParams.WRAP_CONTENT);
                    deleteDialog.setCanceledOnTouchOutside(false);
                    deleteDialog.show();
                    TextView yesButton = deleteDialog.findViewById(R.id.yes);
                    ImageView noButton = deleteDialog.findViewById(R.id.no);
                    new Handler().postDelayed(new DeleteDialogTask(PhotoSliderActivity2.this), 500);
                    yesButton.setOnClickListener(new ConfirmDeleteListener(PhotoSliderActivity2.this));
                    noButton.setOnClickListener(new CancelDeleteListener(PhotoSliderActivity2.this));
                }
            }
        });


        // When a video ends, the screen returns to the gallery the same way a manual pause does.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                Log.e("ply--", "pouse      11111      " + currentPath);
                pauseVideo();
            }
        });
        Log.e("HDCamera", "PhotoSlider_Act_onCreate");
        // Logs the creation event with an empty bundle, then calls the interstitial helper with
        // the same event name.
        Bundle bundle = new Bundle();
        Application_C.mfirebaseanalytics.logEvent("PhotoSlider_Act_onCreate", bundle);
        one_page_interads.googleinter_show(this, "PhotoSlider_Act_onCreate");

    }


    @Override
    public void onPause() {
        super.onPause();

        // Leaving the screen while a video is open pauses it and restores the gallery, so the user
        // comes back to the gallery.
        if (videoLayout.getVisibility() == View.VISIBLE) {
            playIcon.setVisibility(View.GONE);
            Log.e("ply--", "pouse     2222      " + currentPath);
            pauseVideo();
        }

        // The flag is set true here and cleared again in onResume.
        Ads_Glob.Activity_pause = true;
        Log.e("HDCamera", "PhotoSlider_Act_onPause");
        Bundle bundle = new Bundle();
        Application_C.mfirebaseanalytics.logEvent("PhotoSlider_Act_onPause", bundle);
        // With a delete dialog open, the app-open ad is held off from half a second after pausing,
        // through a shared task instance.
        if (deleteDialog != null && deleteDialog.isShowing()) {
            new Handler().postDelayed(HideDeleteDialogTask.INSTANCE, 500);
        }


    }

    @Override
    public void onResume() {
        super.onResume();
        Ads_Glob.Activity_pause = false;
        Log.e("HDCamera", "PhotoSlider_Act_onResume");
        Bundle bundle = new Bundle();
        Application_C.mfirebaseanalytics.logEvent("PhotoSlider_Act_onResume", bundle);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ((AudioManager) getSystemService(Context.AUDIO_SERVICE)).abandonAudioFocus(this);
    }

    /**
     * Truncates to whole seconds. Examples: 75000 ms gives 0 h, 1 min, 15 s, shown as "01:15";
     * 3723000 ms gives "01:02:03"; 1999 ms gives "00:01". The hours field appears only when at
     * least one full hour is present, and minutes wrap at 60 only in that case.
     */
    public String formatTime(long timeInMs) {
        int milliseconds = (int) timeInMs;
        int hours = milliseconds / (1000 * 60 * 60);
        int minutes = (milliseconds / (1000 * 60)) % 60;
        int seconds = (milliseconds % (1000 * 60)) / 1000;


        if (hours > 0) {
            return String.format("%02d:%02d:%02d", hours, minutes, seconds);
        } else {
            return String.format("%02d:%02d", minutes, seconds);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("pk--", "requestCode: " + requestCode);
        // Only request code 100 with RESULT_OK shows the delete-success message and closes the
        // screen; every other result is only logged.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            Toast.makeText(this, getResources().getString(R.string.delsucces), Toast.LENGTH_SHORT).show();
            finish();
        }

    }

    @Override
    public void onAudioFocusChange(int i) {
        Log.i("koo--", "i-----: " + i);
        // Values that match no case, such as AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK, are only logged.
        switch (i) {
            case AudioManager.AUDIOFOCUS_GAIN:
                Log.i("koo--", "AUDIOFOCUS_REQUEST_GRANTED: ");
                // Only an open video resumes; while photos are browsed the gallery stays up.
                if (videoLayout.getVisibility() == View.VISIBLE) {
                    playVideo();
                }
                break;

            case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
                Log.i("koo--", "AUDIOFOCUS_GAIN_TRANSIENT: ");
                // Unlike the permanent gain above, this calls playVideo whether or not the video
                // layout is showing.
                playVideo();
                // falls through to the failure log
            case AudioManager.AUDIOFOCUS_REQUEST_FAILED:
                Log.i("koo--", "AUDIOFOCUS_REQUEST_FAILED: ");
                break;

            // A transient loss pauses playback and leaves the video look for the gallery.
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                pauseVideo();
                Log.e("ply--", "pouse   333    " + currentPath);
                break;

            // A permanent loss pauses playback, as a transient loss does.
            case AudioManager.AUDIOFOCUS_LOSS:
                pauseVideo();
                Log.e("ply--", "pouse    4444    " + currentPath);
                break;

        }
    }

    @Override
    public void onBackPressed() {
        // Back with a video open returns to the gallery and keeps the screen open; only a second
        // back press finishes it. The analytics event is logged in both cases.
        if (videoLayout.getVisibility() == View.VISIBLE) {
            playIcon.setVisibility(View.GONE);
            Log.e("ply--", "pouse     2222      " + currentPath);
            pauseVideo();
        } else {
            super.finish();
        }
        Log.e("HDCamera", "PhotoSlider_Act_onBack");
        Bundle bundle = new Bundle();
        Application_C.mfirebaseanalytics.logEvent("PhotoSlider_Act_onBack", bundle);
    }
}
