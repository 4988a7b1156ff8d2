package com.mironix.hdcamera.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;


import com.mironix.hdcamera.AdsCredit.Ads_Glob;
import com.mironix.hdcamera.AdsCredit.Application_C;
import com.mironix.hdcamera.AdsCredit.Google_inter;
import com.mironix.hdcamera.AdsCredit.OnlineData.GetadsKey_Ads;
import com.mironix.hdcamera.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;

import standin.adconfig.AdConfigServer;
import testsupport.MainLooperWait;

/** The launcher with the config served by the ad-config stand-in, through to the next screen. */
@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {
    /**
     * This differs from the default that StartState sets, so the checks can tell whether the
     * served config was applied.
     */
    private static final String INTER = "ca-app-pub-0000000000000000/2222222222";
    private AdConfigServer server;

    @Before
    public void resetStatics() {
        StartState.reset();
    }

    @After
    public void stopServer() {
        // Cleared so a later test cannot reach a server that has already stopped.
        System.clearProperty("adsconfig.baseurl");
        if (server != null) {
            server.stop();
        }
    }

    /**
     * keyValues are alternating key and value pairs. An odd count throws at keyValues[i + 1].
     */
    private void serve(String packageName, String password, String... keyValues) throws Exception {
        Map<String, String> config = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            config.put(keyValues[i], keyValues[i + 1]);
        }
        server = new AdConfigServer(0, packageName, config, password);
        server.start();
        // Set after start, so baseUrl belongs to the running server.
        System.setProperty("adsconfig.baseurl", server.baseUrl());
    }

    /** Starts the splash and runs the main looper until the config load has ended and the splash moved on. */
    private Splash_Act startSplash() throws InterruptedException {
        Splash_Act splash = Robolectric.buildActivity(Splash_Act.class).setup().get();
        // StartState sets running to true, so this waits for this test's load to end. The wait
        // gives up after 30 seconds.
        MainLooperWait.idleUntil(() -> !GetadsKey_Ads.running, 30_000);
        // The extra 500 ms lets work that was posted with a delay after the load run, such as
        // moving on to the next screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertFalse("config load ended", GetadsKey_Ads.running);
        return splash;
    }

    @Test
    public void firstRun_servedConfig_consentDialogThenLanguageScreen() throws Exception {
        serve("com.mironix.hdcamera", AdConfigServer.APP_PASSWORD, "google_interstitial", INTER, "updatenow", "no");
        Splash_Act splash = startSplash();

        assertEquals(INTER, Ads_Glob.GOOGLE_INSTER);
        // The served value is also kept in the default preferences.
        assertEquals(INTER, PreferenceManager.getDefaultSharedPreferences(splash).getString("google_interstitial", null));
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());
        // Nothing starts until consent is given.
        assertNull(shadowOf(splash).getNextStartedActivity());

        consent.findViewById(R.id.dialogintent).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LanguageActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("check", false));
        assertTrue(splash.isFinishing());
    }

    /** A 404, a payload that does not decrypt, or a splash ad that fails: the splash still goes home, on its defaults. */
    @Test
    public void languageChosen_failuresKeepDefaultsAndStillGoHome() throws Exception {
        Application_C.getPreference().setLanguageSelected(true);
        // The cases are a package that is not served (404), a wrong password (the payload does not
        // decrypt), and an empty splash ad ID.
        String[][] cases = {{"com.other.app", AdConfigServer.APP_PASSWORD, INTER}, {"com.mironix.hdcamera", "another key", INTER},
                {"com.mironix.hdcamera", AdConfigServer.APP_PASSWORD, ""}};
        for (String[] c : cases) {
            // An empty splash unit ID makes the splash ad fail.
            Ads_Glob.GOOGLE_INTER_SPLV2 = c[2];
            serve(c[0], c[1], "google_interstitial", INTER);
            Splash_Act splash = startSplash();
            // Each case stops its own server before serve replaces the field.
            server.stop();

            boolean configApplied = c[2].isEmpty(); // only the failing splash ad gets its config through
            // The fallback is the default that StartState set.
            assertEquals(configApplied ? INTER : "ca-app-pub-0000000000000000/0000000003", Ads_Glob.GOOGLE_INSTER);
            assertEquals(configApplied, PreferenceManager.getDefaultSharedPreferences(splash).getBoolean("firsttime_load", false));
            assertEquals("splash ad loaded", !configApplied, Google_inter.admobINter_new != null);
            Intent next = shadowOf(splash).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
            assertTrue(splash.isFinishing());
        }
        // Every server is already stopped, so @After skips it.
        server = null;
    }

    /** A config number that is not one ends the config there: what came before it holds and the splash still goes home. */
    @Test
    public void notANumberInTheConfig_splashStillGoesHome() throws Exception {
        Application_C.getPreference().setLanguageSelected(true);
        // "two" cannot be read as a number. google_interstitial comes before it and still applies.
        serve("com.mironix.hdcamera", AdConfigServer.APP_PASSWORD, "google_interstitial", INTER, "ginter_max_inter_ads_show", "two");
        Splash_Act splash = startSplash();

        assertEquals(INTER, Ads_Glob.GOOGLE_INSTER);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    /** Also on a second splash, after the first was closed (as a rotation does): the dialog is the new splash's. */
    @Test
    public void updateNow_showsTheUpdateDialogOverTheSplash() throws Exception {
        String link = "https://store.example/details?id=com.mironix.hdcamera";
        serve("com.mironix.hdcamera", AdConfigServer.APP_PASSWORD, "updatenow", "yes", "playstore_link", link);
        ActivityController<Splash_Act> first = Robolectric.buildActivity(Splash_Act.class).setup();
        MainLooperWait.idleUntil(() -> !GetadsKey_Ads.running, 30_000);
        assertTrue(GetadsKey_Ads.updateAppDialog.isShowing());
        // The first splash is destroyed while its dialog shows. The second splash has to show a
        // dialog of its own.
        first.pause().stop().destroy();
        Splash_Act splash = startSplash();

        Dialog update = GetadsKey_Ads.updateAppDialog;
        assertNotNull(update);
        assertTrue(update.isShowing());
        // The dialog's context wraps the new splash, not the destroyed one.
        assertSame(splash, ((ContextWrapper) update.getContext()).getBaseContext());
        assertNull("the splash stays behind the dialog", shadowOf(splash).getNextStartedActivity());

        update.findViewById(R.id.btnUpdateApp).performClick();
        Intent store = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(link, store.getDataString());
        assertFalse(update.isShowing());
    }
}
