/*
 * Shows a list of twelve languages and picks the app locale, from the saved choice or else the
 * device language, falling back to "en". onCreate builds the list, hands row taps and the select
 * button to LanguageSelectListener and SelectButtonClickListener, and sets up the interstitial and
 * app-open ads. It then renders a native ad already fetched, starts a fetch, or hides the ad area.
 * loadNativeAd and populateNativeAd are static and reach this screen through the static instance,
 * frameLayout and ll_adstext fields, which onCreate sets and onDestroy clears. Back leads to
 * MainActivity, gated by storage permissions when the screen was opened with "check" true.
 */
package com.mironix.hdcamera.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.mironix.hdcamera.AdsCredit.Ads_Glob;
import com.mironix.hdcamera.AdsCredit.Application_C;
import com.mironix.hdcamera.AdsCredit.OpenManage;
import com.mironix.hdcamera.AdsCredit.one_page_interads;
import com.mironix.hdcamera.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;

import secret.LanguageCatalog;
import secret.LanguageAdapter;
import secret.LanguageItem;
import secret.LanguagePrefs;
import secret.LanguageSelectListener;
import secret.SelectButtonClickListener;
import secret.BaseActivity;

public class LanguageActivity extends BaseActivity {
    /**
     * Store and key written only by onBackPressed on the "check" path; they are separate from the
     * "sharedPrefName" store whose editor onCreate keeps in editor1.
     */
    private static final String PREFS_NAME = "MyPrefs";
    private static final String KEY_IS_CLICKED = "myBooleanKey"; // Key for the boolean value
    public static ArrayList<Integer> selectedPositions = new ArrayList<>();
    /**
     * Filled with twelve entries by the addLanguage calls in onCreate; languageItems refers to
     * this same ArrayList, which is why the cast at adapter creation succeeds.
     */
    public ArrayList<LanguageItem> languageItemsList = new ArrayList<>();
    public RecyclerView langRecycler;
    public LanguageAdapter langAdapter;
    public List<LanguageItem> languageItems;
    public SharedPreferences.Editor editor1;
    public TextView selectBtn;
    public int currentPosition;
    /**
     * Copied from the "check" intent extra in onCreate (false when absent); being static, it holds
     * the value of the most recently created screen and decides the back behaviour.
     */
    public static boolean fromsplash = false;
    /** Set when home is opened again from the save screen; home then does not count a visit. */
    public static boolean isActivitySplash = false;
    /**
     * Icons are matched to rows by index, in the catalog order (English, Mandarin, Hindi...).
     */
    public final int[] langIcons = {
            R.drawable.ic_english,
            R.drawable.ic_chinese,
            R.drawable.ic_hindi,
            R.drawable.ic_spanish,
            R.drawable.ic_arabic,
            R.drawable.japan,
            R.drawable.ic_french,
            R.drawable.ic_russian,
            R.drawable.ic_portuges,
            R.drawable.pakistan,
            R.drawable.germany,
            R.drawable.ic_bengali
    };
    /**
     * Display names in each language's own script, in the same order and count (12) as langIcons
     * and the addLanguage calls; the adapter receives all three together, so reordering one
     * without the others pairs rows with the wrong name or icon.
     */
    public final String[] langNames = {
            "English",
            "мандарин",
            "हिन्दी",
            "española",
            "عربي",
            "日本",
            "française",
            "русский",
            "português",
            "اردو",
            "Deutsch",
            "বাংলা"
    };
    /**
     * Set in onCreate and used by loadNativeAd both as the AdLoader context and as the activity
     * passed to populateNativeAd, so a load started with no live screen gets null.
     */
    public static LanguageActivity instance;

    /**
     * Container populateNativeAd fills; static so the ad-loaded callback, which has no activity
     * reference of its own, can reach the current screen's view.
     */
    public static FrameLayout frameLayout;
    public static LinearLayout ll_adstext;
    public RelativeLayout adsLayout;
    public static boolean fetch_lang;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language);
        // Must be assigned before loadNativeAd can run further down, since that method builds its
        // AdLoader from instance.
        instance = this;
        // Retrieve the saved language
        Splash_Act.selectedLanguage = LanguagePrefs.getSavedLanguage(getApplicationContext());
        Log.e("dfjdjj", "SplashSelctedlan: " + Splash_Act.selectedLanguage);
        // Null means nothing was saved: the device language is used when
        // Splash_Act.isSupportedLanguage accepts it, otherwise "en", so a device in an unaccepted
        // language ends with "en".
        if (Splash_Act.selectedLanguage == null) {
            String defaultLanguage = Locale.getDefault().getLanguage();
            if (Splash_Act.isSupportedLanguage(defaultLanguage, this)) {
                Splash_Act.selectedLanguage = defaultLanguage; // Use device's language if supported
            } else {
                Splash_Act.selectedLanguage = "en"; // Fallback to English
            }
        }

        Splash_Act.setAppLocale(this, Splash_Act.selectedLanguage);

        langRecycler = findViewById(R.id.recyclview);
        selectBtn = findViewById(R.id.select);
        SharedPreferences sharedPrefs = getSharedPreferences("sharedPrefName", Context.MODE_PRIVATE);
        editor1 = sharedPrefs.edit();

        fromsplash = getIntent().getBooleanExtra("check", false);

        // The order of these calls fixes each row's index, which langIcons and langNames follow;
        // all three must change together.
        LanguageCatalog.addLanguage("English", "en", languageItemsList);
        LanguageCatalog.addLanguage("Mandarin","zh", languageItemsList);
        LanguageCatalog.addLanguage("Hindi","hi",languageItemsList);
        LanguageCatalog.addLanguage("Spanish","es",languageItemsList);
        LanguageCatalog.addLanguage("Arabic","ar",languageItemsList);
        LanguageCatalog.addLanguage("Japanese","ja",languageItemsList);
        LanguageCatalog.addLanguage("French","fr",languageItemsList);
        LanguageCatalog.addLanguage("Russian","ru",languageItemsList);
        LanguageCatalog.addLanguage("Portuguese","pt",languageItemsList);
        LanguageCatalog.addLanguage("Urdu","ur",languageItemsList);
        LanguageCatalog.addLanguage("German","de",languageItemsList);
        LanguageCatalog.addLanguage("Bengali","bn",languageItemsList);
        languageItems = languageItemsList;
        langAdapter = new LanguageAdapter(this,(ArrayList<LanguageItem>) languageItems,langIcons,langNames);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        langRecycler.setLayoutManager(layoutManager);
        langRecycler.setAdapter(langAdapter);
        if (langAdapter != null) {
            // The listener is held in a static on LanguageAdapter, so it outlives this screen
            // unless onDestroy clears it.
            LanguageAdapter.selectListener = new LanguageSelectListener(this);
        }
        selectBtn.setOnClickListener(new SelectButtonClickListener(this));
        // When issplash_intercall_M is false, GoogleIntrestial is called; otherwise an
        // interstitial is shown only if issplash_opensucess_A is false and SPlash_inter_show_M
        // matches "yes" exactly (matches needs the whole string to match).
        if (!Ads_Glob.issplash_intercall_M) {
            one_page_interads.GoogleIntrestial(this);
        }else {
            if (!Ads_Glob.issplash_opensucess_A && Ads_Glob.SPlash_inter_show_M.matches("yes")) {
                one_page_interads.googleinter_show(this,"LANG_Activity_oncreate");
            }

        }

        // Resets isShowingAd_M and creates an OpenManage for the application only when no app-open
        // ad is held and the application instance is available.
        OpenManage.isShowingAd_M = false;
        if (OpenManage.appOpenAd_M == null && Application_C.getInstance_M() != null) {
            new OpenManage(Application_C.getInstance_M());
        }

        // Both branches leave the button visible; the unselected background is applied only when
        // no language is set.
        if (Splash_Act.selectedLanguage == null){
            selectBtn.setVisibility(View.VISIBLE);
            selectBtn.setBackground(getResources().getDrawable(R.drawable.unsel_btn));
        }else {
            selectBtn.setVisibility(View.VISIBLE);
        }


        // These views are looked up before the ad decision below, so both the immediate render and
        // a later load callback find them.
        frameLayout = findViewById(R.id.framelayout);
        ll_adstext = findViewById(R.id.ll_adstext);
        adsLayout = findViewById(R.id.ads_layout);

        // Three cases: an ad is already held with ads_loading true, so it is rendered now; no load
        // is in progress, so one starts; or a load is in flight and its callback renders into
        // frameLayout. Any value other than exactly "yes" hides the ad area.
        if (Ads_Glob.lang_native.equals("yes")){
            if (Ads_Glob.nativeAd != null && Ads_Glob.ads_loading) {
                Log.e("ads_event--","load from splash");
                populateNativeAd(frameLayout,LanguageActivity.this);
            } else if(!Ads_Glob.ads_progress){
                Log.e("ads_event--","ads fail from splash");
                loadNativeAd(Ads_Glob.GOOGLE_NATIVE_BANNER_LANGE);
            }else {
                Log.e("ads_event--","ads in progress");
            }

        }else {
            adsLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Returns early while an ad is held (ads_loading) or a request is in flight (ads_progress), so
     * at most one request runs at a time; ads_progress stays true after a successful load.
     */
    public static void loadNativeAd(String adUnitId) {
        if (Ads_Glob.ads_loading || Ads_Glob.ads_progress) {
            return;
        }

        Ads_Glob.ads_progress = true;
        Ads_Glob.ads_click = true;
        AdLoader adLoader = new AdLoader.Builder(instance, adUnitId)
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAd) {
                        Log.e("SleepSound--","Reco_Ada_native_load");
                        // Marks the ad as held and clears ads_click; the click handler later reads
                        // that false ads_click to request a replacement.
                        Ads_Glob.ads_loading = true;
                        Ads_Glob.ads_click = false;
                        Ads_Glob.nativeAd = nativeAd;
                        Log.e("ads_event--","load from splash11");
                        if (frameLayout !=null && ll_adstext != null){
                            Log.e("ads_event--","load from splash1111");
                            populateNativeAd(frameLayout,instance);

                        }

                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdClicked() {
                        super.onAdClicked();
                        // mIsPubScreenOn is set true 500 ms after the click, not at once.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                OpenManage.mIsPubScreenOn= true;
                            }
                        }, 500);

                        // Clearing both flags lets loadNativeAd pass its guard; after a successful
                        // load ads_click is false, so clicking a shown ad requests a new one.
                        Ads_Glob.smallunifiedNativeAds_M = null;
                        Ads_Glob.ads_loading = false;
                        Ads_Glob.ads_progress = false;

                        if (!Ads_Glob.ads_click){
                            loadNativeAd(Ads_Glob.GOOGLE_NATIVE_BANNER_LANGE);
                        }

                    }

                    @Override
                    public void onAdFailedToLoad(@NotNull LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);

                        Log.e("ads_event--","onAdFailedToLoad: "+loadAdError.getMessage());
                        Ads_Glob.smallunifiedNativeAds_M = null;
                        Ads_Glob.ads_loading = false;
                        // Only while failed_ad_small is false does a failure reset ads_progress;
                        // once it is true, later failures leave ads_progress true and loadNativeAd
                        // returns early.
                        if (!Ads_Glob.failed_ad_small){
                            Ads_Glob.ads_progress = false;
                            Ads_Glob.failed_ad_small = true;
                        }
                    }

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();

                    }

                })
                .build();

        Bundle extras = new Bundle();
        // The content-rating ceiling comes from Ads_Glob and reaches AdMob as a network extra on
        // the request.
        extras.putString("max_ad_content_rating", Ads_Glob.max_ad_content_rating_M);

        AdRequest adRequest = new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                .build();
        adLoader.loadAd(adRequest);

    }

    /**
     * Renders Ads_Glob.nativeAd, not a parameter, so that ad must be non-null (its headline is
     * read unconditionally) and ll_adstext must already be set by onCreate. Missing body and
     * call-to-action become INVISIBLE and keep their space, while a missing icon is GONE and
     * collapses; the ad is attached after its asset views are bound, and removeAllViews replaces
     * any earlier ad view.
     */
    public static void populateNativeAd(FrameLayout frameLayout_p, Activity activity) {
        ll_adstext.setVisibility(View.GONE);
        NativeAdView adView = (NativeAdView) activity.getLayoutInflater().inflate(R.layout.google_native_banner, null);
        NativeAd nativeAd = Ads_Glob.nativeAd;
        adView.setIconView(adView.findViewById(R.id.appinstall_app_icon));
        adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline1));
        adView.setBodyView(adView.findViewById(R.id.appinstall_body));
        adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

        if (nativeAd.getBody() == null){
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else{
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }

        if (nativeAd.getIcon() == null){
            adView.getIconView().setVisibility(View.GONE);
        } else{
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getCallToAction() == null){
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        }else{
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((TextView) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        adView.setNativeAd(nativeAd);
        frameLayout_p.removeAllViews();
        frameLayout_p.addView(adView);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Checks only, never requests: on API 33 and above both READ_MEDIA_IMAGES and READ_MEDIA_VIDEO
     * must be granted, below that both WRITE_EXTERNAL_STORAGE and READ_EXTERNAL_STORAGE; one
     * missing grant gives false.
     */
    public static boolean hasStoragePermissions(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            int checkselfPermission1= ContextCompat.checkSelfPermission(
                    activity,
                    Manifest.permission.READ_MEDIA_IMAGES);

            int checkselfPermission2= ContextCompat.checkSelfPermission(
                    activity,
                    Manifest.permission.READ_MEDIA_VIDEO
            );
            return checkselfPermission1 == PackageManager.PERMISSION_GRANTED && checkselfPermission2 == PackageManager.PERMISSION_GRANTED;
        } else {
            int checkselfPermission1= ContextCompat.checkSelfPermission(
                    activity,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);

            int checkselfPermission2= ContextCompat.checkSelfPermission(
                    activity,
                    Manifest.permission.READ_EXTERNAL_STORAGE
            );
            return checkselfPermission1 == PackageManager.PERMISSION_GRANTED && checkselfPermission2 == PackageManager.PERMISSION_GRANTED;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The statics point at this screen only while it exists; a newer one keeps its own.
        if (instance == this) {
            instance = null;
            frameLayout = null;
            ll_adstext = null;
            LanguageAdapter.selectListener = null;
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back never simply closes this screen; without "check" it always
        // goes to MainActivity.
        if (!fromsplash){
            Intent i = new Intent(this, MainActivity.class);
            startActivity(i);
            finish();
        }else {

            // The flag is written before the permission check, so it is recorded even when
            // permissions are missing and the screen stays open.
            SharedPreferences.Editor editor = getSharedPreferences(PREFS_NAME, MODE_PRIVATE).edit();
            editor.putBoolean(KEY_IS_CLICKED, true);
            editor.apply();
            if (hasStoragePermissions(this)) {
                Intent i = new Intent(this, MainActivity.class);
                startActivity(i);
                finish();
            }

        }

    }
}
