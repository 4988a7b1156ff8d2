package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.mironix.hdcamera.AdsCredit.OnlineData.GetadsKey_Ads;
import com.mironix.hdcamera.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.adconfig.AdConfigServer;

/**
 * The start command (README): launches the manifest's launcher activity with the ad-config
 * stand-in server on loopback, follows the first run as a user would (consent dialog, language
 * screen, a language picked) to the home screen, and prints and saves a PNG of each screen under
 * target/start/. Not part of the test suite (its name matches no test pattern).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    private static final File OUT = new File("target/start");
    private int shots;

    @Test
    public void start() throws Exception {
        // LinkedHashMap keeps the keys in the order they were put.
        Map<String, String> config = new LinkedHashMap<>();
        config.put("google_interstitial", "ca-app-pub-0000000000000000/0000000001");
        config.put("GOOGLE_NATIVE_HOME", "ca-app-pub-0000000000000000/0000000002");
        config.put("GOOGLE_NATIVE_BANNER_LANGE", "ca-app-pub-0000000000000000/0000000003");
        config.put("is_lang_native_ads", "yes");
        AdConfigServer server = new AdConfigServer(0, "com.mironix.hdcamera", config, AdConfigServer.APP_PASSWORD);
        server.start();
        // Set before the launcher starts, so the startup config load sees it. The finally block
        // clears it and stops the server even if a step throws.
        System.setProperty("adsconfig.baseurl", server.baseUrl());
        try {
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0);
            // Takes the first launcher activity declared for this package. get(0) throws if none
            // resolves.
            launch.setClassName(launchers.get(0).activityInfo.packageName, launchers.get(0).activityInfo.name);
            Activity splash = Robolectric.buildActivity(activityClass(launch), launch).setup().get();
            shot(splash, "splash");
            // Polls up to 300 x 100 ms, about 30 s, while GetadsKey_Ads.running stays true, then
            // waits half a second more for what follows.
            for (int i = 0; i < 300 && GetadsKey_Ads.running; i++) {
                runFor(100);
            }
            runFor(500);

            // The consent dialog is the latest dialog shown once the config load ends.
            Dialog consent = ShadowDialog.getLatestDialog();
            shot(consent, "consent dialog");
            consent.findViewById(R.id.dialogintent).performClick();
            runFor(500);

            Activity language = next(splash);
            shot(language, "language screen");
            RecyclerView languages = language.findViewById(R.id.recyclview);
            // Picks the fourth language in the list.
            languages.findViewHolderForAdapterPosition(3).itemView.performClick();
            runFor(100);
            shot(language, "language picked");
            language.findViewById(R.id.select).performClick();
            runFor(500);

            Activity home = next(language);
            shot(home, "home screen");
        } finally {
            System.clearProperty("adsconfig.baseurl");
            server.stop();
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) throws ClassNotFoundException {
        // Robolectric.buildActivity needs a class, so it is loaded by the component name the
        // intent carries.
        return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    }

    /** The screen the previous one started, brought up as the system would. */
    private Activity next(Activity from) throws Exception {
        // Robolectric records started activities but never launches them, so the next one is built
        // from the recorded intent.
        Intent intent = shadowOf(from).getNextStartedActivity();
        Activity activity = Robolectric.buildActivity(activityClass(intent), intent).setup().get();
        runFor(500);
        return activity;
    }

    /** Runs the main looper for a while, letting the network threads answer in real time. */
    private static void runFor(long millis) throws InterruptedException {
        // 500 ms is ten steps. Each advances looper time by 50 ms, and the 5 ms real sleep gives
        // network threads time to post their results.
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(5);
        }
    }

    private void shot(Activity activity, String name) throws Exception {
        save(activity.getWindow().getDecorView(), name + " (" + activity.getClass().getSimpleName() + ")");
    }

    private void shot(Dialog dialog, String name) throws Exception {
        save(dialog.getWindow().getDecorView(), name);
    }

    private void save(View view, String name) throws Exception {
        // A view never laid out has width 0. It is measured 720 wide and at most 1280 tall, which
        // is 360 x 640 dp at xhdpi's 2x.
        if (view.getWidth() == 0) {
            int w = View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY);
            view.measure(w, View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        OUT.mkdirs();
        // Numbered 01, 02 and so on, in shot order. Each run of other characters becomes one
        // hyphen, so "home screen (Main)" becomes "home-screen-Main-".
        File file = new File(OUT, String.format("%02d-%s.png", ++shots, name.replaceAll("[^A-Za-z0-9]+", "-")));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen " + shots + ": " + name + " -> " + file.getPath());
    }
}
