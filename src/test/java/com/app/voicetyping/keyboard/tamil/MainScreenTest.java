/*
 * Tests the launcher splash and the setup screen MainScreen: which of three step panels shows for
 * the input method state, what each button opens, the ads shown, permission requests, and the
 * dictionary copy and import. The input method state is set through shadows of the
 * InputMethodManager lists and the default-method secure setting. Two in-memory content providers
 * answer for the contacts and user dictionary authorities, a paused executor holds background
 * tasks until a test runs them, and AppConfig's static word list is reset before each test.
 */
package com.app.voicetyping.keyboard.tamil;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.provider.UserDictionary;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.voicetyping.keyboard.tamil.settings.SettingAct;
import com.facebook.ads.NativeBannerAd;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowInputMethodManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.AppConfig;

/** The setup screen, started from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Holds every AsyncTask until runAll, so dictionary work never runs during a launch unless a
     * test asks.
     */
    private final PausedExecutorService background = new PausedExecutorService();
    /**
     * Kept after registration so tests can seed rows before a launch and read inserted rows after
     * it.
     */
    private WordsProvider contacts;
    private WordsProvider userWords;

    /** Contacts or user dictionary in memory: each row is both a display name and a word. */
    public static class WordsProvider extends ContentProvider {
        /**
         * Rows in insertion order; duplicates are kept, which lets tests count them.
         */
        final List<String> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(
                    new String[]{UserDictionary.Words.WORD, ContactsContract.Contacts.DISPLAY_NAME});
            for (String row : rows) {
                cursor.addRow(new Object[]{row, row});
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Only the WORD value is stored, and the uri passed in is returned.
            rows.add(values.getAsString(UserDictionary.Words.WORD));
            return uri;
        }

        @Override
        public String getType(Uri uri) {
            // No type; delete and update below change nothing and report 0 rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Order matters: the denial results in the permission test are matched by index, and the
     * rationale flag is set on the first entry.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PROFILE,
            Manifest.permission.READ_CONTACTS};

    @Before
    public void setUp() {
        // Granted by default, so a launch requests permissions only in the test that denies them.
        shadowOf(app).grantPermissions(PERMISSIONS);
        // Registered under the real authorities, so the app's queries and inserts reach these
        // objects.
        contacts = Robolectric.setupContentProvider(WordsProvider.class, ContactsContract.AUTHORITY);
        userWords = Robolectric.setupContentProvider(WordsProvider.class, UserDictionary.AUTHORITY);
        // Background tasks wait for background.runAll(), so each test decides when they run.
        ShadowPausedAsyncTask.overrideExecutor(background);
        // Static state, cleared so words and the loaded flag from one test do not carry into the
        // next.
        AppConfig.words.clear();
        AppConfig.wordsLoaded = false;
    }

    private ActivityController<MainScreen> launch() {
        // The splash runs first and the intent it starts builds MainScreen, so the screen receives
        // exactly what the splash sends.
        Activity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        return Robolectric.buildActivity(MainScreen.class, next(splash)).setup();
    }

    private static Intent next(Activity activity) {
        // Takes the next started activity intent off the shadow's queue, or null when none is
        // left.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void idle(long millis) {
        // Advances the main looper clock and runs the tasks that fall due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Installs this keyboard's service, enabled or not and current or not. */
    private InputMethodInfo imeState(boolean enabled, boolean current) {
        // Without a call to this, no input method info is installed at all.
        InputMethodInfo info = new InputMethodInfo(app.getPackageName(),
                LatinIME.class.getName(), "Tamil", null);
        ShadowInputMethodManager imm = shadowOf(app.getSystemService(InputMethodManager.class));
        imm.setInputMethodInfoList(List.of(info));
        imm.setEnabledInputMethodInfoList(enabled ? List.of(info) : List.of());
        // current chooses between this keyboard's id and another package's id as the default
        // method.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD,
                current ? info.getId() : "other.keyboard/.Ime");
        return info;
    }

    private static void assertPanel(Activity screen, int shown) {
        for (int id : new int[]{R.id.rll1, R.id.rll2, R.id.rll3}) {
            // Exactly the shown panel is VISIBLE; the other two must be GONE, not merely
            // invisible.
            assertEquals(id == shown ? View.VISIBLE : View.GONE, screen.findViewById(id).getVisibility());
        }
    }

    private static void assertOpens(Class<?> activity, Intent intent) {
        // Compares class names only, so extras and flags are not checked here.
        assertEquals(activity.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void launcherKeepsPreferencesAndOpensMainScreen() {
        Activity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // The splash keeps the default preferences in a static field, and the very same object is
        // expected.
        assertSame(PreferenceManager.getDefaultSharedPreferences(app), SplashScreenActivity.preferences);
        assertOpens(MainScreen.class, next(splash));
        // It starts MainScreen and finishes itself.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void showsTheStepOfTheRealImeState() {
        // Each launch builds a new screen: nothing installed gives step 1, installed but not
        // enabled still 1, enabled 2, enabled and default 3.
        assertPanel(launch().get(), R.id.rll1);
        imeState(false, false);
        assertPanel(launch().get(), R.id.rll1);
        imeState(true, false);
        assertPanel(launch().get(), R.id.rll2);
        imeState(true, true);
        assertPanel(launch().get(), R.id.rll3);
    }

    @Test
    public void stepOneOpensImeSettingsAndComesBackOnceEnabled() {
        ActivityController<MainScreen> controller = launch();
        MainScreen screen = controller.get();
        screen.findViewById(R.id.rll1).performClick();
        // Step 1 opens the system input method settings.
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, next(screen).getAction());
        idle(400);
        // After 400 ms with the keyboard still not enabled, nothing new has been started.
        assertNull(next(screen));
        imeState(true, false);
        idle(200);
        // Once enabled, the screen starts itself again within a further 200 ms, with SINGLE_TOP so
        // the running instance receives the intent.
        Intent back = next(screen);
        assertOpens(MainScreen.class, back);
        assertEquals(Intent.FLAG_ACTIVITY_SINGLE_TOP, back.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Delivering the intent and regaining focus make the screen read the state again, now step
        // 2.
        controller.newIntent(back).windowFocusChanged(true);
        assertPanel(screen, R.id.rll2);
    }

    @Test
    public void stepTwoShowsThePickerAndRefreshesOnReturn() {
        imeState(true, false);
        ActivityController<MainScreen> controller = launch();
        controller.windowFocusChanged(true);
        assertPanel(controller.get(), R.id.rll2);
        // Clicking step 2 brings up the system picker, which leaves no started activity to check.
        controller.get().findViewById(R.id.rll2).performClick();
        imeState(true, true); // picked in the system's picker
        // Focus returns after the pick, the state is read again and step 3 shows.
        controller.windowFocusChanged(true);
        assertPanel(controller.get(), R.id.rll3);
    }

    @Test
    public void languageButtonShowsLoadedInterstitialThenSubtypeSettings() {
        InputMethodInfo info = imeState(true, false);
        // The next interstitial load succeeds, so the screen's ad is already loaded when launch
        // returns.
        InterstitialAd.fillNextLoad();
        MainScreen screen = launch().get();
        InterstitialAd ad = screen.adMobInterstitialAd;
        assertTrue(ad.isLoaded());
        screen.findViewById(R.id.lan).performClick();
        // The click showed the ad, which is then no longer loaded, and a new ad object replaces it
        // for the next show.
        assertFalse(ad.isLoaded());
        assertNotSame(ad, screen.adMobInterstitialAd);
        Intent intent = next(screen);
        assertEquals(Settings.ACTION_INPUT_METHOD_SUBTYPE_SETTINGS, intent.getAction());
        // The subtype settings are opened for this keyboard's id.
        assertEquals(info.getId(), intent.getStringExtra(Settings.EXTRA_INPUT_METHOD_ID));
    }

    @Test
    public void finishButtonShowsLoadedInterstitialThenSettings() {
        InterstitialAd.fillNextLoad();
        MainScreen screen = launch().get();
        InterstitialAd ad = screen.adMobInterstitialAd;
        screen.findViewById(R.id.fin).performClick();
        // Same ad path as the language button, ending in the settings activity.
        assertFalse(ad.isLoaded());
        assertOpens(SettingAct.class, next(screen));
    }

    @Test
    public void menuOpensMoreAppsLink() {
        MainScreen screen = launch().get();
        screen.findViewById(R.id.menu).performClick();
        Intent intent = next(screen);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The link comes from the more_app string resource.
        assertEquals(screen.getString(R.string.more_app), intent.getDataString());
    }

    private void storeStartData() {
        // Two entries, each with a name and a link; commit writes them before the launch reads
        // them.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("StartData",
                "[{\"name\":\"Chess\",\"link\":\"market://details?id=chess\"},"
                        + "{\"name\":\"Cards\",\"link\":\"market://details?id=cards\"}]").commit();
    }

    @Test
    public void animatedImageCyclesAndOpensAdsActivity() {
        storeStartData();
        ActivityController<MainScreen> controller = launch();
        MainScreen screen = controller.get();
        ImageView image = screen.findViewById(R.id.img);
        // The first frame is due after 100 ms and each later one 300 ms on.
        long wait = 100;
        // Three frames form the cycle, so the fourth check finds the first frame again.
        for (int frame : new int[]{R.drawable.mb, R.drawable.mc, R.drawable.md, R.drawable.mb}) {
            idle(wait);
            assertEquals(frame, shadowOf(image.getDrawable()).getCreatedFromResId());
            wait = 300;
        }
        image.performClick();
        // The image opens AdsActivity, whose grid, the content root's first child, lists both
        // stored entries.
        Activity ads = Robolectric.buildActivity(AdsActivity.class, next(screen)).setup().get();
        ViewGroup content = ads.findViewById(android.R.id.content);
        assertEquals(2, ((GridView) content.getChildAt(0)).getAdapter().getCount());
        controller.pause().stop().destroy();
        // Clearing the image and waiting 600 ms, two frame periods, shows that no frame is set
        // after the screen is destroyed.
        image.setImageDrawable(null);
        idle(600);
        assertNull(image.getDrawable()); // the animation ended with the screen
    }

    @Test
    public void gridShowsStoredStartDataAndOpensItsLinks() {
        storeStartData();
        MainScreen screen = launch().get();
        GridView grid = screen.findViewById(R.id.ad_data_lay);
        // One cell per stored entry.
        assertEquals(2, grid.getAdapter().getCount());
        // Cell 1 is the second entry, so its name and then its link are checked.
        TextView cell = (TextView) grid.getAdapter().getView(1, null, grid);
        assertEquals("Cards", cell.getText().toString());
        cell.performClick();
        assertEquals("market://details?id=cards", next(screen).getDataString());
    }

    @Test
    public void failedNativeBannerGivesWayToAdMobBanner() {
        MainScreen screen = launch().get();
        // Without a filled native banner its container is GONE and the adView banner shows.
        assertEquals(View.GONE, screen.findViewById(R.id.native_banner_ad_container1).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.adView).getVisibility());
        // A filled native banner is shown instead.
        NativeBannerAd.fillNextLoad();
        screen = launch().get();
        // With a filled native banner, adView is hidden and the title shows the fb_nb1 string.
        assertEquals(View.GONE, screen.findViewById(R.id.adView).getVisibility());
        TextView title = screen.findViewById(R.id.native_ad_title);
        assertEquals(screen.getString(R.string.fb_nb1), title.getText().toString());
    }

    @Test
    public void backOnStepOneResetsOtherwiseAsksToExit() {
        ActivityController<MainScreen> controller = launch();
        MainScreen screen = controller.get();
        screen.findViewById(R.id.rll1).performClick();
        next(screen);
        // Focus comes back after the settings round trip, still on step 1.
        controller.windowFocusChanged(true); // back from the settings, still step 1
        screen.onBackPressed();
        // The first back on step 1 starts nothing.
        assertNull(next(screen));
        screen.onBackPressed();
        // The second back opens ExitActivity.
        Intent exit = next(screen);
        assertOpens(ExitActivity.class, exit);
        Activity exitActivity = Robolectric.buildActivity(ExitActivity.class, exit).setup().get();
        // The positive button of its dialog finishes that activity once the looper runs.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        assertTrue(exitActivity.isFinishing());
    }

    @Test
    public void permissionsAskedWith257AndAgainAfterDenial() {
        shadowOf(app).denyPermissions(PERMISSIONS);
        // Set on the first permission only, as the flag the screen is expected to consult.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(PERMISSIONS[0], true);
        MainScreen screen = launch().get();
        // Every permission denied at launch leads to a request with code 257.
        assertEquals(257, shadowOf(screen).getLastRequestedPermission().requestCode);
        Intent denied = new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, PERMISSIONS)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{-1, -1, -1, -1});
        shadowOf(screen).receiveResult(next(screen), Activity.RESULT_OK, denied);
        // A denial while a rationale can still be shown gives this toast and a new request.
        assertEquals("Please grant permission", ShadowToast.getTextOfLatestToast());
        Intent again = next(screen);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, again.getAction());
        // A dismissed request, with no result, asks again too.
        shadowOf(screen).receiveResult(again, Activity.RESULT_CANCELED, null);
        // A cancelled request with no data also leads to another request.
        again = next(screen);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, again.getAction());
        // Denied for good, with no dialog left to show, it stops asking.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(PERMISSIONS[0], false);
        // With no rationale left to show, a denial leads to no further request.
        shadowOf(screen).receiveResult(again, Activity.RESULT_OK, denied);
        assertNull(next(screen));
        shadowOf(app).grantPermissions(PERMISSIONS);
        // All granted: a fresh launch requests nothing.
        assertNull(shadowOf(launch().get()).getLastRequestedPermission());
    }

    @Test
    public void dictionaryCopiedLoadedAndImported() throws Exception {
        // One contact and two user dictionary words, seeded before the launch.
        contacts.rows.add("Ann Lee");
        userWords.rows.add("vanakkam");
        userWords.rows.add("hello");
        launch();
        // Runs the held background tasks: the copy, the load and the import.
        background.runAll();
        byte[] asset;
        try (InputStream in = app.getAssets().open("english.txt")) {
            asset = in.readAllBytes();
        }
        // english.txt from the assets is expected byte for byte as English.txt under
        // files/dictionaries.
        assertArrayEquals(asset, Files.readAllBytes(new File(app.getFilesDir(), "dictionaries/English.txt").toPath()));
        assertTrue(AppConfig.wordsLoaded);
        // The word list holds each part of the contact's name split at the space, the user
        // dictionary words and words from the asset.
        assertTrue(AppConfig.words.containsAll(List.of("Ann", "Lee", "vanakkam", "water")));
        // The next start of the app, with the copy in place, loads and imports the named dictionary.
        AppConfig.words.clear();
        AppConfig.wordsLoaded = false;
        launch();
        background.runAll();
        // On the second start water appears once, not added again by the import.
        assertEquals(1, Collections.frequency(AppConfig.words, "water"));
        // Dictionary words are imported into the user dictionary, and a word already there, hello,
        // is not inserted twice.
        assertTrue(userWords.rows.contains("water"));
        assertEquals(1, Collections.frequency(userWords.rows, "hello"));
    }

    @Test
    public void readyOnFirstLaunchOpensAppIconSettingsThenCloses() {
        imeState(true, true);
        ActivityController<MainScreen> controller = launch();
        Intent intent = next(controller.get());
        assertOpens(SettingAct.class, intent);
        // With the keyboard ready on a first launch, the screen goes straight to the settings
        // activity with entry app_icon.
        assertEquals("app_icon", intent.getStringExtra("entry"));
        controller.recreate(); // e.g. a rotation: the saved step comes back and the resume closes
        // Checked on the recreated instance, not the first one.
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void onlyThisPackagesKeyboardCounts() {
        InputMethodInfo other = new InputMethodInfo("other.keyboard", "other.keyboard.Ime", "Other", null);
        // Another package's method is enabled and default while this package's is absent, so step
        // 1 shows.
        shadowOf(app.getSystemService(InputMethodManager.class)).setEnabledInputMethodInfoList(List.of(other));
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, other.getId());
        assertPanel(launch().get(), R.id.rll1);
    }
}
