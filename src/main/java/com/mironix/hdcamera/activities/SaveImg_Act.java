/*
 * Shows a just-saved photo or video on a result screen and lets the user share it, delete it or
 * return home. onCreate reads the "path" and "value" extras. Value 10 selects video mode, where
 * the VideoView plays the file and audio focus is requested; any other value loads the file into
 * the ImageView with Glide. Play, pause and audio-focus callbacks all go through playVideo and
 * pauseVideo, which switch the play and pause icons along with the VideoView. Deletion branches on
 * API level, and the lifecycle methods keep the shared Ads_Glob.Activity_pause flag in step and
 * log each stage to analytics.
 */
package com.mironix.hdcamera.activities;

import static android.graphics.Color.TRANSPARENT;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.mironix.hdcamera.AdsCredit.Ads_Glob;
import com.mironix.hdcamera.AdsCredit.Application_C;
import com.mironix.hdcamera.AdsCredit.one_page_interads;
import com.mironix.hdcamera.R;

import java.io.File;

import secret.BaseActivity;
import secret.DeleteDialogDelay;
import secret.DeleteImageRunnable;
import secret.DismissWaitDialogTask;
import secret.MediaScanStarter;
import secret.NoClickListener;
import secret.PauseClickListener;
import secret.PlayClickListener;
import secret.PlayerButtonClickListener;
import secret.PromoDialog;
import secret.ShareDelayRunnable;
import secret.VideoCompletionListener;
import secret.VideoPreparedListener;
import secret.YesClickListener;

/**
 * The activity is its own audio-focus listener: onCreate and playVideo register it,
 * onAudioFocusChange receives the changes and onDestroy gives focus back.
 */
public class SaveImg_Act extends BaseActivity implements AudioManager.OnAudioFocusChangeListener {
    public ImageView backButton;
    public RelativeLayout shareButton, homeLayout;
    public RelativeLayout deleteButton;
    public LinearLayout bannerLayout;
    public TextView bannerText;
    public RelativeLayout imageContainer;

    /**
     * Copied from Insta_Save_F.savedBitmap in onCreate, but the preview is loaded from imagePath,
     * not from this bitmap.
     */
    public Bitmap bitmap;
    public FrameLayout frameContainer;
    /**
     * Created in onCreate before any listener is attached; onPause checks whether it is showing.
     */
    public PromoDialog waitDialog;
    public RelativeLayout player_button;
    public ImageView imageView;
    public ImageView icon_play, icon_pause;
    /**
     * Taken from the "path" extra and used for the preview, for sharing and for savedFile.
     */
    public String imagePath;
    public File savedFile;
    /**
     * Static, so its value outlives this instance; it is set true only after a request 105 result
     * comes back with RESULT_OK.
     */
    public static boolean FileDeleted;
    public VideoView video_loader;

    public RelativeLayout videoContainer;


    public TextView timeText, textTimeSelection;
    public SeekBar seekBar;
    public double savedRatio;
    public double zoomRatio;

    /**
     * Static flag that onCreate sets true, so other classes can read it.
     */
    public static boolean isSaveScreenOpen = false;



    /**
     * Only request code 105 with RESULT_OK counts as a finished delete. It shows a toast, finishes
     * and sets FileDeleted; finish() only schedules the close, so the flag is still set first. Any
     * other result is only logged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("pk--", "requestCode: "+ requestCode);
        Log.e("pk--", "resultCode: "+ resultCode);
        if (requestCode == 105 && resultCode == Activity.RESULT_OK) {
            Toast.makeText(this, "Delete successful", Toast.LENGTH_SHORT).show();
            finish();
            FileDeleted = true;
        }
    }

    @SuppressLint("MissingInflatedId")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save_imghd);
        backButton = findViewById(R.id.btn_back);
        homeLayout = findViewById(R.id.home);
        imageView = findViewById(R.id.show_image);
        deleteButton = findViewById(R.id.deleteT);
        isSaveScreenOpen = true;
        bannerLayout = findViewById(R.id.ll_banner);
        bannerText = findViewById(R.id.banner_txt);
        // Clears these Ads_Glob load flags each time the screen is created, before onResume asks
        // Ads_Glob for banners in bannerLayout.
        Ads_Glob.iscall_M = false;
        Ads_Glob.isloadedCC_m = false;
        Ads_Glob.getInstance().failed_ad_banner_M =false;
        shareButton = findViewById(R.id.share_more);
        video_loader = findViewById(R.id.video_loader);
        videoContainer = findViewById(R.id.video_view);
        imageContainer = findViewById(R.id.image_view);

        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        // Request audio focus for the video; a still image plays nothing, so it leaves focus alone
        if (getIntent().getIntExtra("value", 0) == 10) {
            audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
        waitDialog = new PromoDialog(this);

        icon_play = findViewById(R.id.icon_video_play);
        icon_pause = findViewById(R.id.icon_video_pause);
        timeText = findViewById(R.id.textTime2);
        textTimeSelection = findViewById(R.id.textTimeSelection2);
        player_button = findViewById(R.id.player_button);
        seekBar = findViewById(R.id.seekbarter);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onClick(View v) {
                // On API 30 and above the deletion goes through deleteImage. Older versions show a
                // confirm dialog whose yes and no listeners are given the dialog.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    // savedFile is assigned at the end of onCreate, so this click handler relies
                    // on onCreate having completed without an exception.
                    deleteImage(SaveImg_Act.this, savedFile.getAbsolutePath());
                } else {

                    // This runnable is posted 500 ms after the click, whatever the user then does
                    // in the dialog.
                    new Handler().postDelayed(new DeleteDialogDelay(SaveImg_Act.this), 500);
                    final Dialog dialog = new Dialog(SaveImg_Act.this);

                    View view = getLayoutInflater().inflate(R.layout.delete_dialog_hd, null);

                    dialog.setContentView(view);

                    final TextView yes = dialog.findViewById(R.id.yes);
                    final ImageView no = dialog.findViewById(R.id.no);

                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(TRANSPARENT));

                    dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                    dialog.getWindow().getAttributes().windowAnimations = R.style.Exi_diolog_theme1;

                    // Touches outside the window do not cancel it, so it closes through its yes
                    // and no views or the back key.
                    dialog.setCanceledOnTouchOutside(false);

                    dialog.show();

                    yes.setOnClickListener(new YesClickListener(SaveImg_Act.this, dialog));
                    no.setOnClickListener(new NoClickListener(SaveImg_Act.this, dialog));
                }
            }
        });
        homeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the pause flag and sets LanguageActivity.isActivitySplash before starting
                // MainActivity. finish() is not called here, so this screen stays on the back
                // stack.
                Ads_Glob.Activity_pause = false;
                Log.e("kio123--", "Activity_pause" + Ads_Glob.Activity_pause);
                LanguageActivity.isActivitySplash = true;
                Intent in = new Intent(SaveImg_Act.this, MainActivity.class);
                startActivity(in);

            }
        });

        // Both PhotoSliderActivity static flags are set true each time this screen is created.
        PhotoSliderActivity.actionPending = true;
        PhotoSliderActivity.photoDeleted = true;

        bitmap = Insta_Save_F.savedBitmap;
        RelativeLayout add_layout;
        add_layout = findViewById(R.id.add_lay);
        frameContainer = findViewById(R.id.frame);
        Ads_Glob.iscall_small_M = false;
        Ads_Glob.isloaded_small_M = false;

        // Image mode is the default visibility; the branch on value below may switch to video.
        imageContainer.setVisibility(View.VISIBLE);
        videoContainer.setVisibility(View.GONE);
        icon_play.setOnClickListener(new PlayClickListener(SaveImg_Act.this));
        icon_pause.setOnClickListener(new PauseClickListener(SaveImg_Act.this));
        Log.e("uio--","bitmap: "+bitmap);
        // getExtras() must be non-null and carry "path"; without them onCreate throws here. The
        // value belongs to this instance, so another open result screen does not change it.
        imagePath = getIntent().getExtras().getString("path");
        // A missing extra gives 0, which selects image mode; only 10 selects video.
        int value = getIntent().getIntExtra("value", 0);

        Log.e("uio--", "onCreate: "+value );
        if (value == 10) {
            videoContainer.setVisibility(View.VISIBLE);
            imageContainer.setVisibility(View.GONE);
            loadVideo(imagePath);

        } else {
            videoContainer.setVisibility(View.GONE);
            imageContainer.setVisibility(View.VISIBLE);
            File imgFile = new File(imagePath);
            // With the application context, the Glide request follows the application's lifecycle
            // rather than this activity's.
            Glide.with(getApplicationContext()).load(imgFile).into(imageView);
        }

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // This screen's own path, whatever another instance has opened since.
                final String path = imagePath;
                // ShareDelayRunnable is posted 500 ms after the click, on its own timer, apart
                // from the chooser started below.
                new Handler().postDelayed(new ShareDelayRunnable(SaveImg_Act.this), 500);
                // An empty VmPolicy turns off all VM-level StrictMode checks for the process,
                // including the file-URI exposure check that the Uri.fromFile branch could
                // otherwise trip.
                StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                StrictMode.setVmPolicy(builder.build());
                File file = new File(path);

                Uri fileUri;
                // On API 24 and above the file is shared through FileProvider under the authority
                // "com.mironix.hdcamera.provider", which must match a provider declared in the
                // manifest; older versions pass a raw file URI.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    fileUri = FileProvider.getUriForFile(
                            SaveImg_Act.this,
                            "com.mironix.hdcamera.provider", file);
                } else {
                    fileUri = Uri.fromFile(file);
                }

                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.putExtra(
                        Intent.EXTRA_SUBJECT,
                        SaveImg_Act.this.getResources().getString(R.string.app_name));
                intent.setType(value == 10 ? "video/mp4" : "image/*");
                intent.putExtra(Intent.EXTRA_STREAM, fileUri);
                startActivity(Intent.createChooser(intent, value == 10 ? "Share Video" : "Share Image"));
            }
        });

        savedFile = new File(imagePath);
        Log.e("HDCamera","Save_Act_onCreate");
        // The analytics event and the interstitial attempt run on every creation of this screen,
        // after all views and listeners are set up.
        Application_C.mfirebaseanalytics.logEvent("Save_Act_onCreate", new Bundle());
        one_page_interads.googleinter_show(SaveImg_Act.this,"Save_Act_onCreate");
    }

    /**
     * Static helper that takes the activity as a parameter. It posts DeleteImageRunnable 500 ms
     * later and at once builds a MediaScanStarter for the file; the inner SDK check asks for the
     * same API 30 level as the annotation.
     */
    @RequiresApi(api = Build.VERSION_CODES.R)
    public static void deleteImage(@NonNull SaveImg_Act activity, String path) {




        new Handler().postDelayed(new DeleteImageRunnable(activity), 500);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            File file = new File(path);
            new MediaScanStarter(activity, file);
        }
    }

    /**
     * Builds the video URI by parsing the raw path string and starts playback at once, before the
     * prepared listener has fired.
     */
    private void loadVideo(String path) {
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
        video_loader.setVideoURI(Uri.parse(path));
        File file = new File(path);

        video_loader.requestFocus();
        video_loader.start();
        final Handler handler = new Handler();
        final Handler handler1 = new Handler();

        // Both branches show the pause icon and hide play, so after this call the pause icon is
        // visible whatever isPlaying returns.
        if (!video_loader.isPlaying()) {

            icon_pause.setVisibility(View.VISIBLE);
            icon_play.setVisibility(View.GONE);
        } else {

            icon_pause.setVisibility(View.VISIBLE);
            icon_play.setVisibility(View.GONE);
        }
        // The prepared, player-button and completion handlers each get this activity, so they can
        // reach its public views and its playVideo and pauseVideo methods.
        video_loader.setOnPreparedListener(new VideoPreparedListener(SaveImg_Act.this));
        player_button.setOnClickListener(new PlayerButtonClickListener(SaveImg_Act.this));
        video_loader.setOnCompletionListener(new VideoCompletionListener(SaveImg_Act.this));
    }

    /**
     * Requests audio focus again on every call. The pause icon is shown, then hidden one second
     * later, which leaves neither icon visible until pauseVideo or another handler changes them.
     */
    public final void playVideo() {
        icon_play.setVisibility(View.GONE);
        icon_pause.setVisibility(View.VISIBLE);
        video_loader.start();

        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        // Request audio focus for the video
        audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                icon_pause.setVisibility(View.GONE);
            }
        }, 1000);
    }

    /**
     * Pauses without abandoning audio focus, so a later AUDIOFOCUS_GAIN callback can call
     * playVideo again.
     */
    public final void pauseVideo() {

        icon_pause.setVisibility(View.GONE);
        icon_play.setVisibility(View.VISIBLE);

        video_loader.pause();
    }

    public String formatTime(long milliseconds) {

        // The argument is in milliseconds; each unit divides by its
        // millisecond size. Example: 3,725,000 ms gives 1 hour, 2 minutes, 5 seconds, formatted
        // "01:02:05". The cast to int wraps for inputs beyond about 24.8 days.
        int millis = (int) milliseconds;
        int hours = millis / 3600000;
        int minutes = ((millis / 60000) % 60);
        int seconds = ((millis % 60000) / 1000);
        // Below one hour the hours field is dropped, for example 65,000 ms gives 1 minute and 5
        // seconds, formatted "01:05".
        if (hours > 0) {

            return String.format("%02d:%02d:%02d",
                    hours, minutes, seconds);
        } else {

            return String.format("%02d:%02d", minutes, seconds);
        }

    }




    /**
     * The pause flag is cleared before super.onBackPressed() closes the screen, and the analytics
     * event is logged after it.
     */
    @Override
    public void onBackPressed() {
        Ads_Glob.Activity_pause = false;
        super.onBackPressed();
        Log.e("HDCamera","Save_Act_onBack");
        Application_C.mfirebaseanalytics.logEvent("Save_Act_onBack", new Bundle());
    }

    /**
     * Sets the shared flag that onResume, onBackPressed and the home button clear again.
     */
    @Override
    public void onPause() {
        super.onPause();
        Ads_Glob.Activity_pause = true;
        Log.e("kio--","onPause---------"+Ads_Glob.Activity_pause);
        Log.e("HDCamera","Save_Act_onPause");
        Application_C.mfirebaseanalytics.logEvent("Save_Act_onPause", new Bundle());
        // The app-open ad is held off from 500 ms later, only if the dialog is showing at pause time.
        if(waitDialog!=null && waitDialog.isShowing()){
            new Handler().postDelayed(DismissWaitDialogTask.INSTANCE, 500);
        }
    }

    /**
     * On every resume the pause flag is cleared and two banner requests go to Ads_Glob, both into
     * the same bannerLayout and bannerText.
     */
    @Override
    public void onResume() {
        super.onResume();
        Ads_Glob.getInstance().loadAdCr(this,bannerLayout,bannerText);
        Ads_Glob.getInstance().Google_Adaptive_BannerSamllCr(this, Ads_Glob.GOOGLE_BANNER_SaveImage_Activity,bannerLayout,bannerText);
        Ads_Glob.Activity_pause = false;
        Log.e("HDCamera","Save_Act_onResume");
        Application_C.mfirebaseanalytics.logEvent("Save_Act_onResume", new Bundle());


    }


    /**
     * Runs in image mode too, where this activity never requested focus.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Gives back the focus taken in video mode, so other apps' audio can resume.
        ((AudioManager) getSystemService(Context.AUDIO_SERVICE)).abandonAudioFocus(this);
    }

    /**
     * i is the focus change code from AudioManager. Gains, lasting or transient, resume through
     * playVideo, which asks for focus again, while lasting and transient losses pause through
     * pauseVideo.
     */
    @Override
    public void onAudioFocusChange(int i) {
        Log.i("koo--", "i-----: "+i);
        // Focus changes arrive only in video mode, the only mode that requests focus;
        // AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK is not handled and leaves playback unchanged.
        switch (i) {

            case AudioManager.AUDIOFOCUS_GAIN:
                Log.i("koo--", "AUDIOFOCUS_REQUEST_GRANTED: ");
                // Resume playback
                playVideo();
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                Log.i("koo--", "AUDIOFOCUS_LOSS: ");
                // Stop playback
                pauseVideo();
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                // Pause playback
                pauseVideo();
                Log.i("koo--", "AUDIOFOCUS_LOSS_TRANSIENT: ");
                break;
            case AudioManager.AUDIOFOCUS_REQUEST_FAILED:
                Log.i("koo--", "AUDIOFOCUS_REQUEST_FAILED: ");
                break;
            case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
                Log.i("koo--", "AUDIOFOCUS_GAIN_TRANSIENT: ");
                playVideo();
                break;

        }
    }
}
