/*
 * Sets up an insights and session-recording SDK under a random numeric user id, and copies its
 * session link into Crashlytics. initVWOEvent builds the configuration, attaches the integration
 * callback before calling init, and starts recording from the init success callback.
 */
package com.mironix.hdcamera.AdsCredit;

import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.fensaza.insights.VWOInsights;
import com.fensaza.insights.events.VWOLog;
import com.fensaza.insights.exposed.IVWOIntegrationCallback;
import com.fensaza.insights.exposed.IVwoInitCallback;
import com.fensaza.insights.exposed.Integrations;
import com.fensaza.insights.exposed.models.ClientConfiguration;

import java.util.List;
import java.util.Random;

public class VWOEventJAVA {

    /**
     * The account and app ids passed to ClientConfiguration in initVWOEvent.
     */
    public String ACCOUNT_ID = "YOUR_VWO_ACCOUNT_ID";
    public String APP_ID = "YOUR_VWO_APP_ID";
    public String USER_ID = "randomNumber ";

    // Ten-digit positive number used as the VWO user id.
    public static long RandomNumberGenerator() {
        Random random = new Random();
        long randomNumber = random.nextLong();
        // Negating Long.MIN_VALUE overflows back to itself, so that one value is mapped to 0
        // instead.
        if (randomNumber == Long.MIN_VALUE) {
            randomNumber = 0;
        } else if (randomNumber < 0) {
            randomNumber = -randomNumber;
        }
        // After the sign step the value is 0 or more, so the result lies in 1,000,000,000 to
        // 9,999,999,998. For example, a draw of -25 becomes 25 and yields 1,000,000,025.
        randomNumber = (randomNumber % 8999999999L + 1000000000L);
        return randomNumber;
    }

    private void mEnableIntegrations(ClientConfiguration clientConfiguration) {
        clientConfiguration.enableIntegrations(new IVWOIntegrationCallback() {

            @Override
            public void onVWOIntegrationCompleted(
                    List<? extends Integrations> integrations) {
                Log.e("vwo_event", "onVWOIntegrationCompleted:::000");

                // An empty list logs nothing further.
                if (!integrations.isEmpty()) {
                    Log.e("vwo_event", "Completed: " + integrations.size());
                    for (Integrations integration : integrations) {
                        final String sessionUrl = VWOInsights.INSTANCE.getSessionURL(integration);
                        if (sessionUrl == null) {
                            Log.d("vwo_event",
                                    "onVWOIntegrationCompleted: Session URL could not be generated - VWO Insights is not initialized. Please ensure that VWO Insights is properly initialized before attempting to generate the session URL. Refer to the documentation for initialization instructions.");
                            VWOLog.INSTANCE.e("debug",
                                    "Session URL could not be generated - VWO Insights is not initialized. Please ensure that VWO Insights is properly initialized before attempting to generate the session URL. Refer to the documentation for initialization instructions.",
                                    false, true);
                            // Returning here also skips every remaining integration in the list.
                            return;
                        }

                        // Crashlytics is the only integration handled; storing the URL as a custom
                        // key attaches the session link to later crash reports.
                        if (Integrations.CRASHLYTICS == integration) {
                            String key = "VWOSessionURL";
                            FirebaseCrashlytics.getInstance().setCustomKey(key, sessionUrl);
                            VWOLog.INSTANCE.d("debug", sessionUrl, false);
                            Log.d("vwo_event", "onVWOIntegrationCompleted: " + sessionUrl);

                        } else {
                            VWOLog.INSTANCE.e("debug", "Unsupported Integration enum!", false, true);
                            Log.d("vwo_event", "onVWOIntegrationCompleted:Else: Unsupported Integration enum!");
                        }
                    }
                }
            }
        });
    }

    public void initVWOEvent(Application_C application_c) {

        // Each call draws a new random user id, so each init runs as a different user.
        ClientConfiguration clientConfiguration = new ClientConfiguration(ACCOUNT_ID, APP_ID,
                "" + RandomNumberGenerator());

        Log.e("vwo_event", "mEnableIntegrations:::000");
        // The integration callback is attached to the configuration before init receives it.
        mEnableIntegrations(clientConfiguration);
        Log.d("vwo_event", "RandomNumberGenerator: " + RandomNumberGenerator());

        VWOInsights.init(application_c, new IVwoInitCallback() {
            @Override
            public void vwoInitSuccess(String s) {
                Log.d("vwo_event", "vwoInitSuccess: " + s);
                // Recording starts only after init reports success; a failed init just logs.
                mStartSessionRecording();
            }

            @Override
            public void vwoInitFailed(String s) {
                Log.d("vwo_event", "vwoInitFailed: " + s);
            }
        }, clientConfiguration);
    }

    public void mStartSessionRecording() {
        // Catching the exception keeps a recording failure from propagating out of the init
        // callback.
        try {
            VWOInsights.startSessionRecording();
        } catch (Exception e) {
            Log.d("vwo_event", "startSessionRecording:error: " + e.getMessage());
        }
    }

}
