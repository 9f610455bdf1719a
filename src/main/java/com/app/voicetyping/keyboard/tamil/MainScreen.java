/*
 * Guides the user through enabling this app's keyboard and making it the current input method,
 * shows ads, and prepares the shared word list the keyboard reads from AppConfig. onCreate asks
 * for permissions and creates the dictionary folders. It copies the english.txt asset if it is
 * missing and starts a background load that fills AppConfig.words from contacts, user dictionary
 * words and that asset. computeCurrentStep asks ImeStatus for the input method state and shows one
 * of three layouts; onResume redoes this, and so does the first focus gain after a trip to system
 * UI flagged by returningFromSettings. MainScreenHandler polls every 200 ms after the input method
 * list opens and brings this screen back once the keyboard is enabled. The two image buttons try a
 * Facebook interstitial first, then an AdMob one, before opening a settings screen.
 */
package com.app.voicetyping.keyboard.tamil;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.provider.UserDictionary;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.voicetyping.keyboard.tamil.settings.SettingAct;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import unnamed.AdGridAdapter;
import unnamed.AdItem;
import unnamed.AppConfig;
import unnamed.DictionaryImportTask;
import unnamed.DictionaryLoadTask;
import unnamed.ImeStatus;
import unnamed.PermissionCheckHelper;
import unnamed.PermissionRequestHelper;
import unnamed.WeakOwnerHandler;

public class MainScreen extends Activity {

    /**
     * Filled by showFbNativeBanner. When the Facebook banner fails, or its load callback belongs
     * to a different ad, this is hidden and adMobBanner is shown and loaded in its place.
     */
    RelativeLayout nativeAdContainer;
    public NativeBannerAd fbNativeBannerAd;

    GridView adGrid;
    /**
     * Starts empty and is replaced in onCreate by the list decoded from the StartData preference.
     * The grid adapter receives whichever list is held at that moment.
     */
    List<AdItem> adItems = new ArrayList<>();

    /**
     * Each step icon and record view comes in a plain and an up_ variant. The step 2 and step 3
     * branches show one of each pair and hide the other; the step 1 branch leaves the pairs as
     * laid out.
     */
    ImageView  up_img1, up_img2, up_img3;
    ImageView image1;
    ImageView image2;
    ImageView image3;
    ImageView record1;
    ImageView record2;
    ImageView up_rec1;
    ImageView up_rec2;
    /**
     * The step branches make exactly one of these three layouts visible, for step 1, 2 or 3.
     */
    RelativeLayout firstLayout;
    RelativeLayout secondLayout;
    RelativeLayout thirdLayout;


    /**
     * Requested together under request code 257. hasPermissions checks every entry, so a single
     * missing grant leads to a request for the whole array.
     */
    String permissions[] = {
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PROFILE,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_CONTACTS};

    /**
     * Replaces adMobInterstitialAd with a new instance on each call, so a listener set on the old
     * instance is not carried over. It is called from onCreate and again after each AdMob
     * interstitial closes, so a later button press can find a loaded ad.
     */
    public void loadAdMobInterstitial() {
        adMobInterstitialAd = new InterstitialAd(this);
        adMobInterstitialAd.setAdUnitId(getString(R.string.interestial));
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("YOUR_TEST_DEVICE_ID")
                .build();
        adMobInterstitialAd.loadAd(adRequest);
    }

    /**
     * Needs adMobBanner and nativeAdContainer to be looked up first, which onCreate does right
     * after setContentView. Each outcome leaves exactly one of the two banners visible.
     */
    private void loadFbNativeBanner() {
        fbNativeBannerAd = new NativeBannerAd(this, getResources().getString(R.string.fb_nb1));
        fbNativeBannerAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError error) {
                nativeAdContainer.setVisibility(View.GONE);
                adMobBanner.setVisibility(View.VISIBLE);
                adMobBanner.loadAd(new AdRequest.Builder().build());
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onAdLoaded(Ad ad) {
                // The callback's ad is compared with the field by identity. A result for an ad
                // that has since been replaced by a newer instance falls back to AdMob instead of
                // being rendered.
                if (fbNativeBannerAd == null || fbNativeBannerAd != ad) {
                    nativeAdContainer.setVisibility(View.GONE);
                    adMobBanner.setVisibility(View.VISIBLE);
                    adMobBanner.loadAd(new AdRequest.Builder().build());
                    return;
                }
                nativeAdContainer.setVisibility(View.VISIBLE);
                adMobBanner.setVisibility(View.GONE);
                showFbNativeBanner(fbNativeBannerAd);
            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

        });
        fbNativeBannerAd.loadAd();
    }

    /**
     * Detaches the ad from any earlier view, then inflates native_banner into the container and
     * binds the advertiser name, social context, sponsored label and call-to-action text. The
     * inflated view is appended, so each call adds one more child to nativeAdContainer.
     */
    private void showFbNativeBanner(NativeBannerAd fbNativeBannerAd){
        fbNativeBannerAd.unregisterView();
        LinearLayout adView;
        adView = (LinearLayout)LayoutInflater.from(this)
                .inflate(R.layout.native_banner, nativeAdContainer, false);
        nativeAdContainer.addView(adView);

        // Add the AdChoices icon
        RelativeLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        // Inserting at index 0 puts the AdChoices icon before any other child of its container.
        AdChoicesView adChoicesView = new AdChoicesView(this, fbNativeBannerAd, true);
        adChoicesContainer.addView(adChoicesView, 0);

        // Create native UI using the ad metadata.
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        AdIconView nativeAdIconView = adView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.

        nativeAdCallToAction.setText(fbNativeBannerAd.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action.
        nativeAdCallToAction.setVisibility(
                fbNativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(fbNativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(fbNativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(fbNativeBannerAd.getSponsoredTranslation());

        // Register the Title and CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // Only the title and the call-to-action button are registered as clickable. The icon view
        // is passed separately, for the ad's icon.
        fbNativeBannerAd.registerViewForInteraction(adView, nativeAdIconView, clickableViews);
    }

    private com.facebook.ads.InterstitialAd fbInterstitialAd;

    /**
     * Creates a new Facebook interstitial with no listener and starts loading it. The button
     * handlers attach a listener just before show() and call this again after the ad is dismissed,
     * so each press can find a fresh ad.
     */
    public void loadFbInterstitial() {
        fbInterstitialAd = new com.facebook.ads.InterstitialAd(this,
                getString(R.string.fb_int1));
        fbInterstitialAd.loadAd();
    }

    private AdView adMobBanner;

    InterstitialAd adMobInterstitialAd;
    ImageView  menuButton;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The request is asynchronous, so onCreate continues at once and the answer arrives in
        // onRequestPermissionsResult.
        if (!hasPermissions(this, permissions)) {
            PermissionRequestHelper.requestPermissions(this, permissions
                    , 257);
        }
        // Must run before the path lines below, which read AppConfig.storageDir and
        // AppConfig.dataDir.
        AppConfig.init(this);
        AppConfig.dictionaryDir = AppConfig.storageDir + "/Dictionary/";
        File folder = new File(AppConfig.dictionaryDir);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        // English.txt is written into this folder under dataDir, both by CopyWordListTask and by
        // loadDictionaryWords.
        File folder2 = new File(AppConfig.dataDir + "/dictionaries");
        if (!folder2.exists()) {
            folder2.mkdirs();
        }
        final File f2 = new File(folder2.getAbsolutePath() + "/English.txt");
        // The asset is copied only when the file is absent, so an existing file is never refreshed
        // from the asset.
        if (!f2.exists()) {
            class CopyWordListTask extends AsyncTask<Void, Void, Void> {

                @Override
                protected Void doInBackground(Void... voids) {
                    copyAssetToFile("english.txt", f2);
                    return null;
                }
            }

            // executeOnExecutor runs on the parallel pool. Plain execute uses AsyncTask's default
            // executor, which is serial on current platforms, so tasks started that way run one
            // after another.
            if (AppConfig.useThreadPool) {
                new CopyWordListTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
            } else {
                new CopyWordListTask().execute();
            }
        }
        // wordsLoaded is a static flag in AppConfig. loadDictionaryWords sets it before filling
        // the list, and onPostExecute sets it again, so another MainScreen created during or after
        // the load does not start a second one.
        if (!AppConfig.wordsLoaded) {
            if (AppConfig.useThreadPool) {
                new LoadWordsTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "load");

            } else {
                new LoadWordsTask().execute("load");
            }
        }

        // The load task started above runs in the background, so this check can see the list
        // before that task fills it. An empty list leads to importDictionaryFile.
        if (AppConfig.words.size() < 1) {
            importDictionaryFile();

        }

        // Must come before the handler is built, because MainScreenHandler keeps this same manager
        // for its polling checks.
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imeCheckHandler = new MainScreenHandler(this, inputMethodManager);

        // Must precede the findViewById calls and loadFbNativeBanner, which use the views from
        // this layout.
        setContentView(R.layout.main_screen);
        adMobBanner = findViewById(R.id.adView);
        nativeAdContainer = findViewById(R.id.native_banner_ad_container1);
        loadFbNativeBanner();
        loadAdMobInterstitial();
        loadFbInterstitial();

        Gson gson=new Gson();
        // A missing or empty StartData value keeps the empty list. Otherwise Gson decodes a JSON
        // array into AdItem objects.
        if (!SplashScreenActivity.preferences.getString("StartData", "").equalsIgnoreCase("")) {
            adItems= gson.fromJson(SplashScreenActivity.preferences.getString("StartData", ""), new TypeToken<ArrayList<AdItem>>() {}.getType());
        }

        adGrid=findViewById(R.id.ad_data_lay);
        adGrid.setAdapter(new AdGridAdapter(this,adItems));
        image1 = findViewById(R.id.img1);
        up_img1=findViewById(R.id.up_img1);
        image2 = findViewById(R.id.img2);
        up_img2=findViewById(R.id.up_img2);
        image3 = findViewById(R.id.img3);
        up_img3=findViewById(R.id.up_img3);
        record1 = findViewById(R.id.rec1);
        record2 = findViewById(R.id.rec2);
        up_rec1 = findViewById(R.id.up_rec1);
        up_rec2 = findViewById(R.id.up_rec2);

        firstLayout = findViewById(R.id.rll1);
        secondLayout = findViewById(R.id.rll2);
        thirdLayout = findViewById(R.id.rll3);
        menuButton=findViewById(R.id.menu);

        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the more_app string as a URI with ACTION_VIEW, leaving the system to
                // choose the app that handles it.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.more_app))));
            }
        });
        languageButton=findViewById(R.id.lan);
        finishButton=findViewById(R.id.fin);

        languageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only when isAdLoaded() returns true is a listener registered and the Facebook ad
                // shown. Otherwise, and also when the listener's error callback fires, the AdMob
                // path is tried, which opens the subtype settings directly if no AdMob ad is
                // loaded.
                if(fbInterstitialAd.isAdLoaded()) {
                    fbInterstitialAd.setAdListener(new InterstitialAdListener() {
                        @Override
                        public void onInterstitialDisplayed(Ad ad) {

                        }

                        @Override
                        public void onError(Ad ad, AdError error) {
                            showAdThenOpenInputSettings();
                        }

                        @Override
                        public void onAdClicked(Ad ad) {

                        }

                        @Override
                        public void onAdLoaded(Ad ad) {

                        }

                        @Override
                        public void onLoggingImpression(Ad ad) {

                        }

                        @Override
                        public void onInterstitialDismissed(Ad ad) {
                            loadFbInterstitial();
                            openInputMethodSubtypeSettings();
                        }
                    });
                    fbInterstitialAd.show();
                }else{
                    showAdThenOpenInputSettings();
                }
            }
        });
        // Same flow as the language button, but every path ends in openSettings instead of the
        // subtype settings.
        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(fbInterstitialAd.isAdLoaded()) {
                    fbInterstitialAd.setAdListener(new InterstitialAdListener() {

                        @Override
                        public void onInterstitialDisplayed(Ad ad) {

                        }

                        @Override
                        public void onError(Ad ad, AdError error) {
                            showAdThenOpenSettings();
                        }

                        @Override
                        public void onAdClicked(Ad ad) {

                        }

                        @Override
                        public void onAdLoaded(Ad ad) {

                        }

                        @Override
                        public void onLoggingImpression(Ad ad) {

                        }

                        @Override
                        public void onInterstitialDismissed(Ad ad) {
                            loadFbInterstitial();
                            openSettings();
                        }
                    });
                    fbInterstitialAd.show();
                }else{
                    showAdThenOpenSettings();
                }
            }
        });
        // A fresh start derives step from the input method state through computeInitialStep,
        // giving 0, 2 or 4. A recreated activity restores the saved value, so the step 4 and 5
        // handling in onResume continues across recreation.
        if (savedInstanceState == null) {
            step = computeInitialStep();
        } else {
            step = savedInstanceState.getInt(STEPS_KEY);

        }

        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        animatedImage = findViewById(R.id.img);
        // computeCurrentStep also cancels any pending poll on imeCheckHandler.
        int currentStap = computeCurrentStep();

        Log.w("msg", "currantStap " + currentStap);

        // The same three branches appear in onWindowFocusChanged and onResume. A change to one
        // step's views has to be made in all three places.
        if (currentStap == 1) {
            firstLayout.setVisibility(View.VISIBLE);
            secondLayout.setVisibility(View.GONE);
            thirdLayout.setVisibility(View.GONE);
        } else if(currentStap==2) {
            image1.setVisibility(View.GONE);
            up_img1.setVisibility(View.VISIBLE);
            image3.setVisibility(View.GONE);
            up_img3.setVisibility(View.VISIBLE);
            image2.setVisibility(View.VISIBLE);
            up_img2.setVisibility(View.GONE);
            record1.setVisibility(View.GONE);
            up_rec1.setVisibility(View.VISIBLE);
            record2.setVisibility(View.GONE);
            up_rec2.setVisibility(View.VISIBLE);
            firstLayout.setVisibility(View.GONE);
            secondLayout.setVisibility(View.VISIBLE);
            thirdLayout.setVisibility(View.GONE);
        }else if(currentStap==3){
            firstLayout.setVisibility(View.GONE);
            secondLayout.setVisibility(View.GONE);
            thirdLayout.setVisibility(View.VISIBLE);
            image1.setVisibility(View.GONE);
            up_img1.setVisibility(View.VISIBLE);
            image2.setVisibility(View.GONE);
            up_img2.setVisibility(View.VISIBLE);
            image3.setVisibility(View.VISIBLE);
            up_img3.setVisibility(View.GONE);
            record2.setVisibility(View.GONE);
            up_rec2.setVisibility(View.VISIBLE);
        }


        final int[] drawables = {R.drawable.mb,
                R.drawable.mc, R.drawable.md};


        final Handler handler = new Handler();
        // The animation starts after 100 ms and then swaps frames every 300 ms. The index wraps 0,
        // 1, 2, 0 for the three drawables, and the runnable reposts itself until the screen is
        // destroyed.
        handler.postDelayed(new Runnable() {
            // This field keeps its value between runs because the same Runnable instance is
            // reposted each time.
            int index;

            @Override
            public void run() {
                // Ends the loop once the activity is destroyed. Without it, the runnable would
                // keep reposting itself and touching the view of a dead screen.
                if (isDestroyed()) return;
                animatedImage.setImageResource(drawables[index]);
                index++;
                if (index > drawables.length - 1) {
                    index = 0;
                }

                handler.postDelayed(this, 300);
            }
        }, 100L);
        animatedImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainScreen.this, AdsActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            }
        });


        // Copied into a final local so the anonymous listener below can refer to it.
        final MainScreenHandler imeHandler = imeCheckHandler;

        // Opens the system input method list, then starts the 200 ms poll. Once ImeStatus reports
        // the keyboard enabled, the handler brings this screen back to the front.
        firstLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openInputMethodSettings();
                imeHandler.scheduleImeCheck();
            }
        });

        // The picker is a system dialog. showInputMethodPicker sets returningFromSettings, so the
        // focus gain when the dialog closes redraws the step.
        secondLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showInputMethodPicker();
            }
        });

    }


    /**
     * The AdMob fallback after the Facebook interstitial. If an ad is loaded, settings open only
     * after it closes, once a fresh ad has started loading; with nothing loaded, settings open at
     * once.
     */
    public void showAdThenOpenSettings() {
        if (adMobInterstitialAd.isLoaded()) {
            adMobInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    loadAdMobInterstitial();
                    openSettings();
                }
            });
            adMobInterstitialAd.show();
        } else {
            openSettings();
        }
    }

    /**
     * Works like showAdThenOpenSettings but ends in openInputMethodSubtypeSettings, which opens
     * nothing when ImeStatus cannot find this package's input method.
     */
    public void showAdThenOpenInputSettings() {
        if (adMobInterstitialAd.isLoaded()) {
            adMobInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    loadAdMobInterstitial();
                    openInputMethodSubtypeSettings();
                }
            });
            adMobInterstitialAd.show();
        } else {
            openInputMethodSubtypeSettings();
        }
    }


    /**
     * FLAG_ACTIVITY_CLEAR_TOP clears any activities above an existing SettingAct in the task
     * instead of stacking a second copy on top.
     */
    public void openSettings() {
        Intent settingsIntent = new Intent(MainScreen.this, SettingAct.class);
        settingsIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(settingsIntent);
    }
    /**
     * Streams the asset in 1024-byte chunks. read returns -1 at end of stream, and only count
     * bytes are written each pass, so the last partial chunk is copied exactly. An IOException is
     * printed and swallowed, so the caller gets no signal of it.
     */
    private void copyAssetToFile(String assetFileName, File destinationFile)
    {
        AssetManager assetManager = getAssets();
        try
        {
            InputStream inputStream = assetManager.open(assetFileName);
            OutputStream outputStream = new FileOutputStream(destinationFile);
            byte[] temp = new byte[1024];
            int count = 0;

            while ((count = inputStream.read(temp))!=-1)
            {
                outputStream.write(temp, 0, count);
            }
            outputStream.close();
            inputStream.close();
        } catch (IOException e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Runs on the LoadWordsTask thread. It first copies the asset to
     * dataDir/dictionaries/English.txt if that file is absent, then rebuilds AppConfig.words: it
     * clears the list, adds contact and user dictionary words, and then appends every line of the
     * asset.
     */
    public void loadDictionaryWords() {
        try {
            InputStream inputStream = getAssets().open("english.txt");
            File f1 = new File(AppConfig.dataDir + "/dictionaries/English.txt");

            if (!f1.getParentFile().exists()) {

                f1.getParentFile().mkdirs();
            }
            if (!f1.exists()) {


                FileOutputStream fileOutputStream = new FileOutputStream(f1);

                byte[] buff = new byte[1024];
                int read = 0;
                // InputStream.read with a non-empty buffer returns at least one byte or -1, so the
                // test > 0 ends the loop at end of stream, as != -1 does in copyAssetToFile.
                while ((read = inputStream.read(buff)) > 0) {
                    fileOutputStream.write(buff, 0, read);
                }
                fileOutputStream.flush();
                fileOutputStream.close();

            }
            inputStream.close();

            // The asset is opened a second time because the first stream has been read to its end
            // by the copy, or closed unread when the file already existed.
            InputStream ins = getAssets().open("english.txt");

            // The flag is set before the list is filled, so other code that checks wordsLoaded can
            // see true while words are still being added.
            AppConfig.wordsLoaded = true;
            AppConfig.words.clear();
            // Contact and user dictionary words go in first, then the asset lines are appended
            // after them.
            loadContactsAndUserWords();
            BufferedReader b = new BufferedReader(new InputStreamReader(
                    ins));
            String readString = "";
            // Each line becomes one entry, with no duplicate check here; a blank line adds an
            // empty string.
            while ((readString = b.readLine()) != null) {
                try {
                    AppConfig.words.add(readString);
                } catch (Exception exception) {

                }
            }
            b.close();
            ins.close();

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Splits each contact display name, then each user dictionary word, on single spaces and adds
     * each token not already in AppConfig.words. For example, "Ann Lee" adds "Ann" and "Lee",
     * while "Ann  Lee" with two spaces also yields an empty token. contains is a linear scan of
     * the list. Any exception ends its own part silently, so the contact pass and the dictionary
     * pass fail independently.
     */
    public void loadContactsAndUserWords() {

        try{
        Cursor phones = this.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
        if (phones.getCount() > 0) {
            while (phones.moveToNext()) {
                // A null display name throws at the contains call below, and the catch then ends
                // the whole contact pass.
                String name = phones.getString(phones.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                if (name.contains(" ")) {
                    String ar[] = name.split(" ");
                    for (int i = 0; i < ar.length; i++) {
                        if (!AppConfig.words.contains(ar[i])) {
                            AppConfig.words.add(ar[i]);
                        }
                    }
                } else {
                    if (!AppConfig.words.contains(name)) {
                        AppConfig.words.add(name);
                    }
                }

            }
        }
        phones.close();
        }catch (Exception e){}

        // User dictionary words
        try{
        // Read by the column name "word"; any failure, including a null cursor, is caught by the
        // surrounding catch.
        Cursor res = this.getContentResolver().query(UserDictionary.Words.CONTENT_URI, null, null, null, null);
        while (res.moveToNext()) {
            String name = res.getString(res.getColumnIndex("word"));
            if (name.contains(" ")) {
                String ar[] = name.split(" ");
                for (int i = 0; i < ar.length; i++) {
                    if (!AppConfig.words.contains(ar[i])) {
                        AppConfig.words.add(ar[i]);
                    }
                }
            } else {
                if (!AppConfig.words.contains(name)) {
                    AppConfig.words.add(name);
                }
            }
        }
        res.close();
        }catch (Exception e){}
    }
 /**
  * Takes the text of AppConfig.dictionaryName before its first '(' if there is one, otherwise
  * before its first '.'. For example, "Words (v2).dat" gives "Words " (with a trailing space) and
  * so the file "Words .txt", while "my.words.txt" gives "my". When that file exists under
  * dataDir/dictionaries, a load task and then an import task are started on it.
  */
 @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void importDictionaryFile() {
        try {
            String name = AppConfig.dictionaryName;
            if (name.contains("(")) {
                int parenIndex = name.indexOf("(",0);
                name = name.substring(0, parenIndex);
            } else if (name.lastIndexOf(".")>=0) {
                int dotIndex = name.indexOf(".",0);
                name = name.substring(0, dotIndex);
            }
            File f2 = new File(AppConfig.dataDir + "/dictionaries/" + name + ".txt");

            if (f2.exists()) {
                if (AppConfig.useThreadPool) {
                    // The application context is passed, so the task does not hold this activity.
                    new DictionaryLoadTask(getApplicationContext()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, f2);

                } else {
                    new DictionaryLoadTask(getApplicationContext()).execute(f2);
                }
            }
            // Started after the load task. With the serial executor it runs after the load
            // finishes; on the thread pool the two can overlap.
            if (f2.exists()) {
                if (AppConfig.useThreadPool) {
                    new DictionaryImportTask(getApplicationContext()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, f2);

                } else {
                    new DictionaryImportTask(getApplicationContext()).execute(f2);
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * The string argument is ignored and the result is always "load". onPostExecute runs on the UI
     * thread and sets wordsLoaded once more after the list is filled.
     */
    class LoadWordsTask extends AsyncTask<String, String, String> {

        private String resultValue = "load";

        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... args) {

            loadDictionaryWords();

            return resultValue;

        }

        protected void onProgressUpdate(String... progress) {

        }

        @Override
        protected void onPostExecute(String result) {

            markDictionaryLoaded(result);

        }

        protected void markDictionaryLoaded(String result) {
            AppConfig.wordsLoaded = true;
        }
    }


    /**
     * returningFromSettings is set by the methods that leave for system UI. The first focus gain
     * afterwards recomputes the step and redraws, then clears the flag so later focus gains do
     * nothing.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && returningFromSettings) {
            returningFromSettings = false;
            // step is overwritten with the current value 1 to 3, which replaces a 0, 4 or 5 set by
            // computeInitialStep or onResume.
            step = computeCurrentStep();

            int currentStap = computeCurrentStep();

            Log.w("msg", "currantStap " + currentStap);

            if (currentStap == 1) {
                firstLayout.setVisibility(View.VISIBLE);
                secondLayout.setVisibility(View.GONE);
                thirdLayout.setVisibility(View.GONE);

            } else if(currentStap==2) {
                image1.setVisibility(View.GONE);
                up_img1.setVisibility(View.VISIBLE);
                image3.setVisibility(View.GONE);
                up_img3.setVisibility(View.VISIBLE);
                image2.setVisibility(View.VISIBLE);
                up_img2.setVisibility(View.GONE);
                record1.setVisibility(View.GONE);
                up_rec1.setVisibility(View.VISIBLE);
                record2.setVisibility(View.GONE);
                up_rec2.setVisibility(View.VISIBLE);
                firstLayout.setVisibility(View.GONE);
                secondLayout.setVisibility(View.VISIBLE);
                thirdLayout.setVisibility(View.GONE);
            }else if(currentStap==3){
                firstLayout.setVisibility(View.GONE);
                secondLayout.setVisibility(View.GONE);
                thirdLayout.setVisibility(View.VISIBLE);
                image1.setVisibility(View.GONE);
                up_img1.setVisibility(View.VISIBLE);
                image2.setVisibility(View.GONE);
                up_img2.setVisibility(View.VISIBLE);
                image3.setVisibility(View.VISIBLE);
                up_img3.setVisibility(View.GONE);
                record2.setVisibility(View.GONE);
                up_rec2.setVisibility(View.VISIBLE);
            }

        }
    }

    private static final String STEPS_KEY = "step";

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under STEPS_KEY so onCreate can restore step instead of recomputing it after
        // recreation.
        outState.putInt(STEPS_KEY, step);
    }


    ImageView animatedImage;
    ImageView languageButton;
    ImageView finishButton;
    private InputMethodManager inputMethodManager;

    MainScreenHandler imeCheckHandler;
    /**
     * Set when leaving for the system input method list, the picker, or a restart of this screen.
     * Cleared on the next focus gain.
     */
    private boolean returningFromSettings;

    /**
     * The flag is set right after startActivity, so the focus gain on return redraws the step.
     */
    void openInputMethodSettings() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_INPUT_METHOD_SETTINGS);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        startActivity(intent);
        returningFromSettings = true;
    }

    void showInputMethodPicker() {
        inputMethodManager.showInputMethodPicker();
        returningFromSettings = true;
    }

    /**
     * ImeStatus finds this package's input method through the manager. If it returns null, nothing
     * opens and the user gets no message. The extra names which input method's subtypes the
     * settings screen shows.
     */
    void openInputMethodSubtypeSettings() {
        final InputMethodInfo ime = ImeStatus.findInputMethodInfo(
                getPackageName(), inputMethodManager);
        if (ime == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_INPUT_METHOD_SUBTYPE_SETTINGS);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra(Settings.EXTRA_INPUT_METHOD_ID, ime.getId());
        startActivity(intent);
    }

    void restartMainScreen() {
        // When we detect the change in IME, we might have been in background due
        // to starting IME settings UI/chooser dialog, so restart this activity
        // to bring it back to the front.
        Intent intent = new Intent();
        intent.setClass(this, MainScreen.class);
        // CLEAR_TOP together with SINGLE_TOP reuses an existing MainScreen in the task instead of
        // creating a second instance.
        intent.setFlags(
                Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        returningFromSettings = true;
    }

    /**
     * Opens SettingAct with the extra entry=app_icon. It is reached only from onResume, when step
     * is 4.
     */
    private void openAppIconSettings() {
        Intent intent = new Intent();
        intent.setClass(this, SettingAct.class);
        intent.setFlags(
                Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("entry", "app_icon");
        startActivity(intent);
    }

    /**
     * Holds 0 to 5. Values 1 to 3 come from computeCurrentStep; 0 and 4 come from
     * computeInitialStep. onResume turns 4 into 5 after opening SettingAct, and the next resume
     * with 5 finishes the screen. Example: at first start with the keyboard enabled and current,
     * step is 3, then 4; settings open and step becomes 5; returning finishes the screen.
     */
    private int step;

    /**
     * Cancels the pending poll first, so every call, including the one in onResume, stops the 200
     * ms checks started from firstLayout. It returns 1 when ImeStatus.isEnabled is false, 2 when
     * isCurrent is false, and 3 otherwise.
     */
    private int computeCurrentStep() {
        imeCheckHandler.cancelImeCheck();
        boolean isReady = ImeStatus.isEnabled(this, inputMethodManager);
        if (!isReady) {
            return 1;
        }
        isReady = ImeStatus.isCurrent(this, inputMethodManager);
        if (!isReady) {
            return 2;
        }
        return 3;
    }

    private int computeInitialStep() {
        // Example: 1 becomes 0, 2 stays 2, and 3 becomes 4, which onResume then handles by opening
        // SettingAct.
        int initialStep = computeCurrentStep();
        // If initially the IME already seems ready, start with the app icon
        // settings step instead.
        if (initialStep == 1) {
            initialStep = 0;
        } else if (initialStep == 3) {
            initialStep = 4;
        }
        return initialStep;
    }

    /**
     * Reaches the activity through WeakOwnerHandler's getOwner, so a pending delayed message does
     * not keep the screen alive. Message 0 is the only one handled.
     */
    static final class MainScreenHandler extends WeakOwnerHandler<MainScreen> {
        private final InputMethodManager inputMethodManager;

        public MainScreenHandler(final MainScreen owner, InputMethodManager inputMethodManager) {
            super(owner);
            this.inputMethodManager = inputMethodManager;
        }

        /**
         * Polls until this IME is enabled, then brings the main screen back to the front.
         */
        @Override
        public void handleMessage(Message msg) {
            final MainScreen mainScreen = getOwner();

            // With the owner gone, no new message is scheduled, so polling stops here.
            if (mainScreen == null) {
                return;
            }
            switch (msg.what) {
                case 0:
                    final boolean isReady = ImeStatus.isEnabled(
                            mainScreen, inputMethodManager);
                    if (isReady) {
                        mainScreen.restartMainScreen();
                        return;
                    }
                    // Not enabled yet, so another check is queued 200 ms later. The loop ends when
                    // the keyboard is enabled, the owner is gone, or cancelImeCheck removes the
                    // message.
                    scheduleImeCheck();
                    return;
            }
        }

        public void scheduleImeCheck() {
            // Each call queues one more message 0, so two calls without a cancel in between run
            // two polling chains at once.
            sendMessageDelayed(obtainMessage(0), 200);
        }

        public void cancelImeCheck() {
            // Removes every queued message 0, which ends all polling chains.
            removeMessages(0);
        }
    }

    /**
     * Releases the AdMob banner and the Facebook interstitial before the superclass teardown. The
     * null checks cover a destroy that happens before onCreate has assigned them.
     */
    @Override
    public void onDestroy() {
        if(adMobBanner != null){
            adMobBanner.destroy();
        }
        if (fbInterstitialAd!=null){
            fbInterstitialAd.destroy();
        }
        super.onDestroy();
        finish();



    }

    @Override
    protected void onResume() {
        // The banner is resumed before the step check. computeCurrentStep below also cancels any
        // polling still running from the input method list.
        if(adMobBanner != null){
            adMobBanner.resume();
        }
        super.onResume();
        int currentStap = computeCurrentStep();

        Log.w("msg", "currantStap " + currentStap);

        if (currentStap == 1) {
            firstLayout.setVisibility(View.VISIBLE);
            secondLayout.setVisibility(View.GONE);
            thirdLayout.setVisibility(View.GONE);
        } else if(currentStap==2) {
            image1.setVisibility(View.GONE);
            up_img1.setVisibility(View.VISIBLE);
            image3.setVisibility(View.GONE);
            up_img3.setVisibility(View.VISIBLE);
            image2.setVisibility(View.VISIBLE);
            up_img2.setVisibility(View.GONE);
            record1.setVisibility(View.GONE);
            up_rec1.setVisibility(View.VISIBLE);
            record2.setVisibility(View.GONE);
            up_rec2.setVisibility(View.VISIBLE);
            firstLayout.setVisibility(View.GONE);
            secondLayout.setVisibility(View.VISIBLE);
            thirdLayout.setVisibility(View.GONE);
        }else if(currentStap==3){
            firstLayout.setVisibility(View.GONE);
            secondLayout.setVisibility(View.GONE);
            thirdLayout.setVisibility(View.VISIBLE);
            image1.setVisibility(View.GONE);
            up_img1.setVisibility(View.VISIBLE);
            image2.setVisibility(View.GONE);
            up_img2.setVisibility(View.VISIBLE);
            image3.setVisibility(View.VISIBLE);
            up_img3.setVisibility(View.GONE);
            record2.setVisibility(View.GONE);
            up_rec2.setVisibility(View.VISIBLE);
        }
        // A step of 4 comes only from computeInitialStep on a fresh start, so SettingAct opens at
        // most once per such start.
        if (step == 4) {
            openAppIconSettings();
            step = 5;
            return;
        }
        if (step == 5) {
            finish();
            return;
        }
    }

    /**
     * The superclass is not called, so back never finishes this screen here. With step 1 it only
     * resets step to 0; any other value opens ExitActivity.
     */
    @Override
    public void onBackPressed() {
        if (step == 1) {
            step = 0;
        } else {
            startActivity(new Intent(MainScreen.this, ExitActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        }
    }

    @Override
    public void onPause() {
        if(adMobBanner != null){
            adMobBanner.pause();
        }
        super.onPause();
    }
    /**
     * Returns true below API 23, where permissions are granted at install time, and also when the
     * context or the array is null. Otherwise it returns false at the first entry not granted.
     */
    public boolean hasPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (PermissionCheckHelper.checkPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }


    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        // Only the first result is checked. An empty result array makes the index throw, and the
        // catch then shows the same toast and asks again; a denied permission is asked again only
        // while the system would still show its dialog for it.
        if (requestCode == 257) {
            if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                try{
                    if (grantResults[0]==PackageManager.PERMISSION_DENIED){
                        Toast.makeText(MainScreen.this, "Please grant permission", Toast.LENGTH_SHORT).show();
                        if (shouldShowRequestPermissionRationale(permissions[0]))
                            PermissionRequestHelper.requestPermissions(MainScreen.this, this.permissions
                                    , 257);
                    }
                }catch(Exception e){
                    Toast.makeText(MainScreen.this, "Please grant permission", Toast.LENGTH_SHORT).show();
                    PermissionRequestHelper.requestPermissions(MainScreen.this, this.permissions
                            , 257);
                }
            }
        }

        // Forwards every result to the superclass, whatever the request code.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
