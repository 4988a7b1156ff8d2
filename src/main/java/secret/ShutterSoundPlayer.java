/*
 * Plays short camera feedback sounds for autofocus, shutter click and recording through one shared
 * SoundPool. Callers get the singleton, call createSoundPool, load each sound type, then play it
 * by the matching type constant. Each loaded sample's SoundPool id is kept in a field.
 */
package secret;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioAttributes;
import android.media.SoundPool;

import com.mironix.hdcamera.R;

public class ShutterSoundPlayer {
    /**
     * These constants select which id loadSound fills and playSound plays; other values do
     * nothing.
     */
    public static final int TYPE_SOUND_AF = 123;
    public static final int TYPE_SOUND_CLICK = 124;
    public static final int TYPE_SOUND_RECODER = 125;

    public static ShutterSoundPlayer instance;
    /**
     * -1 means no sample has been loaded for that type yet.
     */
    public int focusSoundId = -1;
    public int recordSoundId = -1;
    public int clickSoundId = -1;
    public SoundPool soundPool = null;

    public static ShutterSoundPlayer getInstance(){
        if (instance == null){
            instance = new ShutterSoundPlayer();
        }
        return instance;
    }

    public void createSoundPool(){
        focusSoundId = -1;
        clickSoundId = -1;
        // Release the old pool so its loaded samples are freed before it is replaced.
        if (soundPool != null){
            soundPool.release();
        }
        // Only one stream plays at a time, so a new sound can cut off one still playing.
        soundPool = new SoundPool.Builder().setMaxStreams(1).setAudioAttributes(new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build()).build();
    }

    public void playSound(Context context,int typeSound){
        // Nothing plays unless this shooting-sound setting is on; soundPool must already exist.
        if (PrefsHelper.isEnabled(context, "KEY_SETTING_SHOOTING_SOUND")) {
            switch (typeSound) {
                case TYPE_SOUND_AF:
                    // Half volume on both channels, priority 1, no loop, normal rate.
                    soundPool.play(focusSoundId, 0.5f, 0.5f, 1, 0, 1.0f);
                    break;
                case TYPE_SOUND_CLICK:
                    soundPool.play(clickSoundId, 0.5f, 0.5f, 1, 0, 1.0f);
                    break;
                case TYPE_SOUND_RECODER:
                    soundPool.play(recordSoundId, 0.5f, 0.5f, 1, 0, 1.0f);
                    break;
                default:
                    break;
            }
        }
    }

    public void loadSound(Context context,int typeSound){
        switch (typeSound){
            case TYPE_SOUND_AF:
                focusSoundId = soundPool.load(context, R.raw.musicfocus, 1);
                break;
            case TYPE_SOUND_CLICK:
                SharedPreferences prefs = context.getSharedPreferences("cam.DEF_NAME_PREF", Context.MODE_PRIVATE);
                // Stored index 0 to 3 picks click1 to click4, so 2 gives click3; any other value
                // keeps click1.
                int i = prefs.getInt("KEY_SETTING_RES_SHOOTING_SOUND", 0);
                int resIdSound = R.raw.click1;
                if (i == 0) {

                } else if (i == 1) {
                    resIdSound = R.raw.click2;
                } else if (i == 2) {
                    resIdSound = R.raw.click3;
                } else if (i == 3) {
                    resIdSound = R.raw.click4;
                }
                // load returns the id at once while the sample decodes in the background.
                clickSoundId = soundPool.load(context, resIdSound, 1);
                break;
            case TYPE_SOUND_RECODER:
                recordSoundId = soundPool.load(context, R.raw.sound_recoder, 1);
                break;
        }
    }

}
