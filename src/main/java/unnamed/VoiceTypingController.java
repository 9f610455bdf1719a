/*
 * Holds one shared controller that builds the input method's view, switches keyboard layouts and
 * runs a speech-recognition panel inside that view. attachIme must run first: it stores the
 * service and settings and creates a KeyboardRouter that calls back into this class through
 * KeyboardViewListener. createInputView, called directly or through showInputView, then inflates
 * the view and binds every widget, and loadKeyboardSet builds the KeyboardSet that applyKeyboard
 * reads by element id. Key presses and cursor changes go to the router, which answers with
 * show...Layout calls. Recognized speech is committed to LatinIME.currentService's input
 * connection, and lastResult links each commit to a later candidate pick that rewrites it.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.inputmethod.keyboard.HorizontalListView;
import com.android.inputmethod.keyboard.MainKeyboardView;
import com.android.inputmethod.keyboard.emoji.EmojiPalettesView;
import com.app.voicetyping.keyboard.tamil.AdsActivity;
import com.app.voicetyping.keyboard.tamil.DemoAc;
import com.app.voicetyping.keyboard.tamil.InputView;
import com.app.voicetyping.keyboard.tamil.LatinIME;
import com.app.voicetyping.keyboard.tamil.R;
import com.app.voicetyping.keyboard.tamil.settings.SettingAct;
import com.app.voicetyping.keyboard.tamil.suggestions.SuggestionStripView;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

/**
 * Acts as the router's KeyboardViewListener. Most methods read fields that only createInputView
 * and loadKeyboardSet fill, so those must run before layout switching, emoji display or voice
 * input are used.
 */
public final class VoiceTypingController implements KeyboardRouter.KeyboardViewListener {
    private static final String TAG = "pq";
    final boolean debugMode = false;
    /**
     * Created eagerly, and every static entry point acts on this instance. The public constructor
     * can make other instances, but attachIme only ever sets up this one.
     */
    private static final VoiceTypingController INSTANCE = new VoiceTypingController();
    /**
     * Its locale is set in loadKeyboardSet, and showEmojiPalette uses it to resolve the label of
     * the key that returns to the alphabet.
     */
    private final StringResources labelResolver = new StringResources();
    /**
     * Read by the speak button to choose between starting and stopping recognition. The speak
     * button, the recognition callbacks and the toggle listener all write it, so it tracks the
     * most recent of those events.
     */
    public boolean isListening = false;
    private LatinIME imeService;
    private Context themedContext;
    private KeyboardTheme keyboardTheme;
    private SettingsManager prefs;
    private KeyboardRouter inputDispatcher;
    private KeyboardSet keyboardSet;
    /**
     * Result of ImeHelper.enableHardwareAcceleration, kept from setupIme and passed to
     * createInputView as its hardwareAccelerated flag.
     */
    private boolean keyboardEnabled;
    private View mainKeyboardFrame;
    private SuggestionStripView suggestionStrip;
    private MainKeyboardView keyboardView;
    private EmojiPalettesView emojiPalettesView;
    private com.facebook.ads.InterstitialAd fbInterstitialAd;
    private InputMethodManager inputMethodManager;

    /**
     * Text of the most recent voice commit: either the top recognition match or a candidate the
     * user picked. The candidate click handler searches the text for it to know what to replace.
     */
    String lastResult = "";
    private HorizontalListView suggestionList;
    private ProgressBar progressBar;
    private android.widget.ToggleButton listenToggle;
    private ImageView adsButton, settingsButton, speakButton, clearButton, closeButton, micButton, langButton;
    private RelativeLayout relativeRoot;
    InterstitialAd adInterstitial;
    private Intent recognizerIntent;
    private InputView inputView;
    private TextView tapHintText;
    RelativeLayout voiceLayout;
    private ArrayAdapter<String> resultsAdapter;
    private SpeechRecognizer speechRecognizer = null;
    private String speechTag = "aaaaaaaaaaa";
    /**
     * Counts mic taps while recognition is available; it is reset to zero on the fifth tap.
     */
    int tapCount = 0;

    public VoiceTypingController() {
    }

    public static VoiceTypingController getInstance() {
        return INSTANCE;
    }

    public static void attachIme(final LatinIME ime) {
        INSTANCE.setupIme(ime);
    }

    /**
     * prefs, inputDispatcher and imeService are dereferenced without null checks in
     * loadKeyboardSet, applyKeyboard, toggleKeyboard and the key handlers, so this must run before
     * any of them.
     */
    private void setupIme(final LatinIME ime) {
        imeService = ime;
        // A new service gets its own themed context, not one wrapping the service before it.
        themedContext = null;
        prefs = SettingsManager.getInstance();
        inputDispatcher = new KeyboardRouter(this);
        keyboardEnabled = ImeHelper.enableHardwareAcceleration(imeService);
    }

    /**
     * applyTheme returns true only when there is no themed context yet or the theme has changed.
     * The view is rebuilt only then, and only if a keyboard view already exists, so the first view
     * must come from a direct createInputView call.
     */
    public void showInputView() {
        if (applyTheme(imeService, KeyboardTheme.getKeyboardTheme(imeService)) && keyboardView != null) {
            final View inputView = createInputView(keyboardEnabled);
            imeService.setInputView(inputView);
        }
    }

    /**
     * Returns false and changes nothing when a themed context exists for an equal theme. Otherwise
     * it wraps the context with the theme's style id and tells KeyboardSet the theme changed, so
     * cached keyboards are not reused with the old style.
     */
    private boolean applyTheme(final Context context,
                               final KeyboardTheme theme) {
        if (themedContext != null && theme.equals(keyboardTheme)) {
            return false;
        }
        keyboardTheme = theme;
        themedContext = new ContextThemeWrapper(context, theme.styleId);
        KeyboardSet.onKeyboardThemeChanged();
        return true;
    }

    /**
     * Needs themedContext to be set by applyTheme first, because both the builder and the
     * resources come from it. The width comes from the resources alone; the height also depends on
     * the attributes.
     */
    public void loadKeyboardSet(final EditorInfo editorInfo, final KeyboardAttributes attributes, int absoluteCursorPosition, int selectedTextLength) {
        final KeyboardSet.KeyboardSetBuilder keyboardLayoutSetBuilder =
                new KeyboardSet.KeyboardSetBuilder(themedContext, editorInfo);
        final Resources res = themedContext.getResources();
        final int keyboardWidth = DisplayUtils.getDefaultKeyboardWidth(res);
        final int keyboardHeight = DisplayUtils.getKeyboardHeight(res, attributes);
        Log.w("height", "" + keyboardHeight);
        Log.w("width", "" + keyboardWidth);
        keyboardLayoutSetBuilder.setKeyboardGeometry(keyboardWidth, keyboardHeight);
        keyboardLayoutSetBuilder.setSubtype(prefs.getCurrentSubtype());
        keyboardLayoutSetBuilder.setVoiceInputKeyEnabled(attributes.showsVoiceInputKey);
        keyboardLayoutSetBuilder.setLanguageSwitchKeyEnabled(imeService.shouldShowLanguageSwitchKey());
        keyboardLayoutSetBuilder.setSplitLayoutEnabledByUser(attributes.isSplitKeyboardEnabled);
        keyboardSet = keyboardLayoutSetBuilder.build();
        try {
            // The router's load step is expected to call back one of the show...Layout methods,
            // which reach applyKeyboard and read the keyboardSet assigned just above.
            inputDispatcher.onLoadKeyboard(absoluteCursorPosition, selectedTextLength);
            labelResolver.setLocale(prefs.getCurrentSubtypeLocale(), themedContext);
        } catch (final KeyboardSet.KeyboardLoadException e) {
            // On failure, keyboardSet is already the new set, and the locale update that follows
            // the load inside the try does not run.
            Log.w(TAG, "loading keyboard failed: " + e.keyboardId, e.getCause());
        }
    }

    /**
     * State is saved only when a keyboard is attached or the emoji palette is visible; before any
     * view exists, nothing happens.
     */
    public void releaseKeyboard() {
        if (getKeyboard() != null || isEmojiShown()) {
            inputDispatcher.onSaveKeyboardState();
        }
    }

    public void dismissKeyPreview() {
        if (keyboardView != null)
            keyboardView.onHideWindow();
    }

    /**
     * Needs keyboardView, inputView, mainKeyboardFrame, emojiPalettesView, voiceLayout and
     * keyboardSet to be non-null, so it can only run after createInputView and loadKeyboardSet.
     * Every layout switch hides the emoji palette and the voice panel through updateViewVisibility
     * before the new keyboard is set.
     */
    private void applyKeyboard(final int keyboardId, final KeyboardMode keyboardMode) {
        final KeyboardAttributes keyboardAttributes = SettingsProvider.getInstance().getCurrent();
        updateViewVisibility(keyboardAttributes, keyboardMode);
        final MainKeyboardView keyboardView = this.keyboardView;
        final Keyboard oldKeyboard = keyboardView.getKeyboard();
        final Keyboard newKeyboard = keyboardSet.getKeyboard(keyboardId);
        keyboardView.setKeyboard(newKeyboard);
        inputView.setKeyboardTopPadding(newKeyboard.topPadding);
        keyboardView.setKeyPreviewPopupEnabled(keyboardAttributes.keyPreviewPopupOn, keyboardAttributes.keyPreviewPopupDismissDelay);
        keyboardView.setKeyPreviewAnimationParams(keyboardAttributes.hasCustomKeyPreviewAnimationParams, keyboardAttributes.keyPreviewShowUpStartXScale, keyboardAttributes.keyPreviewShowUpStartYScale, keyboardAttributes.keyPreviewShowUpDuration, keyboardAttributes.keyPreviewDismissEndXScale, keyboardAttributes.keyPreviewDismissEndYScale, keyboardAttributes.keyPreviewDismissDuration);
        keyboardView.updateShortcutKey(prefs.isShortcutImeReady());
        // True on the first keyboard, when there is no old one, or when the subtype differs. For
        // example, switching from element 0 to element 1 of the same subtype gives false.
        final boolean subtypeChanged = (oldKeyboard == null || !newKeyboard.id.subtype.equals(oldKeyboard.id.subtype));
        keyboardView.startDisplayLanguageOnSpacebar(subtypeChanged,
                KeyboardIds.getLanguageOnSpacebarFormatType(newKeyboard.id.subtype),
                prefs.hasMultipleEnabledIMEsOrSubtypes(true));
    }

    public Keyboard getKeyboard() {
        if (keyboardView != null)
            return keyboardView.getKeyboard();
        return null;
    }

    public void onCursorUpdate(final int newSelStart, final int newSelEnd) {
        inputDispatcher.onResetKeyboardStateToAlphabet(newSelStart, newSelEnd);
    }

    public void handleKeyEvent(final int codePoint, final boolean isKeyRepeat,
                               final int x, final int y) {
        inputDispatcher.onPressKey(codePoint, isKeyRepeat, x, y);
    }

    public void handleKeyUp(final int codePoint, final boolean isKeyRepeat,
                            final int x, final int y) {
        inputDispatcher.onReleaseKey(codePoint, isKeyRepeat, x, y);
    }

    public void handleTouchEvent(final int x, final int y) {
        inputDispatcher.onFinishSlidingInput(x, y);
    }

    /**
     * The show methods map router requests to element ids 0 to 6. getKeyboardShiftMode reads ids 1
     * to 4 back, and getCurrentMode treats 6 as SYMBOLS_SHIFTED.
     */
    @Override
    public void showAlphabetLayout() {
        applyKeyboard(0,
                KeyboardMode.OTHER);
    }

    @Override
    public void showAlphabetShiftedLayout() {
        applyKeyboard(1,
                KeyboardMode.OTHER);
    }

    @Override
    public void showAlphabetAutomaticShiftedLayout() {
        applyKeyboard(2,
                KeyboardMode.OTHER);
    }

    @Override
    public void showAlphabetShiftLockedLayout() {
        applyKeyboard(3,
                KeyboardMode.OTHER);
    }

    @Override
    public void showAlphabetShiftLockShiftedLayout() {
        applyKeyboard(4,
                KeyboardMode.OTHER);
    }

    @Override
    public void showSymbolsLayout() {
        applyKeyboard(5,
                KeyboardMode.OTHER);
    }

    @Override
    public void showSymbolsShiftedLayout() {
        applyKeyboard(6,
                KeyboardMode.SYMBOLS_SHIFTED);
    }

    /**
     * code is the element id that toggleKeyboard passes to applyKeyboard for a mode. HIDDEN and
     * OTHER carry -1.
     */
    public enum KeyboardMode {
        HIDDEN(-1),
        SYMBOLS_SHIFTED(6),
        EMOJI(10),
        OTHER(-1);

        final int code;

        KeyboardMode(final int code) {
            this.code = code;
        }
    }

    public boolean shouldHideKeyboard(final KeyboardAttributes attributes,
                                      final KeyboardMode keyboardMode) {
        // The keyboard is hidden only when a hardware keyboard is present and HIDDEN is requested.
        // Every show...Layout method passes OTHER or SYMBOLS_SHIFTED, so they always make it
        // visible.
        return attributes.hasHardwareKeyboard && keyboardMode == KeyboardMode.HIDDEN;
    }

    /**
     * Besides setting keyboard visibility, it always stops and hides the emoji palette and hides
     * the voice panel. Any layout change therefore closes voice input.
     */
    private void updateViewVisibility(final KeyboardAttributes attributes, final KeyboardMode keyboardMode) {
        final int visibility;
        if (shouldHideKeyboard(attributes, keyboardMode)) {
            visibility = View.GONE;
        } else {
            visibility = View.VISIBLE;
        }
        keyboardView.setVisibility(visibility);
        mainKeyboardFrame.setVisibility(visibility);
        emojiPalettesView.setVisibility(View.GONE);
        emojiPalettesView.stopEmojiPalettes();
        voiceLayout.setVisibility(View.GONE);
    }

    @Override
    public void showEmojiPalette() {
        // The palette borrows the icon set of element 0 in the current set, so loadKeyboardSet
        // must have run.
        final Keyboard emojiKeyboard = keyboardSet.getKeyboard(0);
        mainKeyboardFrame.setVisibility(View.GONE);
        keyboardView.setVisibility(View.GONE);
        emojiPalettesView.startEmojiPalettes(
                labelResolver.getText("keylabel_to_alpha"),
                keyboardView.getKeyVisualAttribute(), emojiKeyboard.iconsSet);
        emojiPalettesView.setVisibility(View.VISIBLE);
    }

    /**
     * Asking for the mode already shown hides the window and resets to the alphabet layout, so the
     * next show starts there. For example, EMOJI while EMOJI is shown closes the window, while
     * SYMBOLS_SHIFTED while OTHER is shown calls applyKeyboard(6, SYMBOLS_SHIFTED).
     */
    public void toggleKeyboard(final KeyboardMode toggle) {
        KeyboardMode currentMode = getCurrentMode();
        Log.w(TAG, "onToggleKeyboard() : Current = " + currentMode + " : Toggle = " + toggle);

        if (currentMode == toggle) {
            imeService.stopShowingInputView();
            imeService.hideWindow();
            showAlphabetLayout();
        } else {
            imeService.startShowingInputView(true);
            if (toggle == KeyboardMode.EMOJI) {
                showEmojiPalette();
            } else {
                emojiPalettesView.stopEmojiPalettes();
                emojiPalettesView.setVisibility(View.GONE);

                mainKeyboardFrame.setVisibility(View.VISIBLE);
                keyboardView.setVisibility(View.VISIBLE);

                applyKeyboard(toggle.code, toggle);
            }
        }
    }

    public KeyboardMode getCurrentMode() {
        // HIDDEN when the emoji palette is not visible and the keyboard set or view is missing or
        // the view is not on screen. A visible emoji palette wins over any keyboard state.
        final boolean isHidden = !isEmojiShown() && (keyboardSet == null || keyboardView == null || !keyboardView.isShown());
        if (isHidden) return KeyboardMode.HIDDEN;

        if (isEmojiShown()) {
            return KeyboardMode.EMOJI;
        } else if (isKeyboardModeIn(6)) {
            return KeyboardMode.SYMBOLS_SHIFTED;
        } else {
            return KeyboardMode.OTHER;
        }
    }

    @Override
    public void onCursorChange(final int absoluteCursorPosition, final int selectedTextLength) {
        inputDispatcher.onUpdateShiftState(absoluteCursorPosition, selectedTextLength);
    }

    @Override
    public void startDoubleTapShiftKeyTimer() {
        MainKeyboardView keyboardView = getKeyboardView();
        if (keyboardView != null)
            keyboardView.startDoubleTapShiftKeyTimer();
    }

    @Override
    public void cancelDoubleTapShiftKeyTimer() {
        MainKeyboardView keyboardView = getKeyboardView();
        if (keyboardView != null)
            keyboardView.cancelDoubleTapShiftKeyTimer();
    }

    @Override
    public boolean isInDoubleTapShiftKeyTimeout() {
        MainKeyboardView keyboardView = getKeyboardView();
        return keyboardView != null && keyboardView.isInDoubleTapShiftKeyTimeout();
    }

    /**
     * Any key other than -7 hides the voice panel again. Every event, including -7, is still
     * forwarded to the router.
     */
    public void onKeyEvent(KeyEventData eventData, int x, int y) {
        Log.w(TAG, " onEvent " + eventData.keyCode);
        // Key code -7 opens the voice input panel.
        if (eventData.keyCode == -7) {
            voiceLayout.setVisibility(View.VISIBLE);
        } else {
            voiceLayout.setVisibility(View.GONE);
        }
        inputDispatcher.onEvent(eventData, x, y);
    }

    /**
     * Returns false when the view is missing or not on screen, or when no ids are given; otherwise
     * it is true if the current element id matches any argument.
     */
    public boolean isKeyboardModeIn(final int... keyboardIds) {
        if (keyboardView == null || !keyboardView.isShown()) return false;
        final int keyboardId = keyboardView.getKeyboard().id.elementId;
        for (final int targetKeyboardId : keyboardIds) {
            if (keyboardId == targetKeyboardId)
                return true;
        }
        return false;
    }

    public boolean isEmojiShown() {
        if (emojiPalettesView != null && emojiPalettesView.isShown()) {
            return true;
        }
        return false;
    }

    public boolean isShowingMoreKeysPanel() {
        // When the emoji palette is hidden this reads keyboardView directly, so it needs
        // createInputView to have run.
        if (isEmojiShown()) return false;
        else return keyboardView.isShowingMoreKeysPanel();
    }

    public View getActiveView() {
        return isEmojiShown() ? emojiPalettesView : keyboardView;
    }

    public MainKeyboardView getKeyboardView() {
        return keyboardView;
    }

    /**
     * Cancels pending touches and frees the keyboard view's memory, then stops the emoji palette;
     * either view may still be null before the first createInputView.
     */
    public void resetKeyboardState() {
        if (keyboardView != null) {
            keyboardView.cancelAllOngoingEvents();
            keyboardView.deallocateMemory();
        }

        if (emojiPalettesView != null) {
            emojiPalettesView.stopEmojiPalettes();
        }
    }

    /**
     * Looks up this package's InputMethodInfo and returns silently when it is not found. The id is
     * stored in DemoAc.inputMethodId before any activity starts. FLAG_ACTIVITY_NEW_TASK is needed
     * because these activities start from a service context, not from an activity.
     */
    void openInputSettings() {
        InputMethodInfo imeInfo = ImeStatus.findInputMethodInfo(themedContext.getPackageName(), inputMethodManager);
        if (imeInfo == null) return;
        DemoAc.inputMethodId = imeInfo.getId();
        SharedPreferences pref = themedContext.getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE);
        // isFirstRun defaults to true, so the first call opens both the subtype settings and
        // DemoAc. Later calls open only the subtype settings.
        if (pref.getBoolean("isFirstRun", true)) {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(android.provider.Settings.ACTION_INPUT_METHOD_SUBTYPE_SETTINGS);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.putExtra("input_method_id", imeInfo.getId());
            themedContext.startActivity(intent);

            Intent i = new Intent(themedContext, DemoAc.class);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            themedContext.startActivity(i);

            SharedPreferences.Editor editor = themedContext.getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE).edit();
            // Clearing the flag here sends every later call to the else branch; apply() writes it
            // in the background.
            editor.putBoolean("isFirstRun", false).apply();
        } else {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(android.provider.Settings.ACTION_INPUT_METHOD_SUBTYPE_SETTINGS);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.putExtra("input_method_id", imeInfo.getId());
            themedContext.startActivity(intent);
        }
    }

    /**
     * Each call builds a fresh view: it closes the old keyboard view, makes sure the themed
     * context exists, inflates the layout, starts loading both interstitials, binds the widgets,
     * replaces the speech recognizer and wires the keyboard listeners last. Because widget fields
     * are reassigned, handlers from an earlier view act on the newest widgets.
     */
    public View createInputView(final boolean hardwareAccelerated) {
        // Inflate input view and bind UI widgets.
        if (keyboardView != null)
            keyboardView.closing();
        applyTheme(imeService, KeyboardTheme.getKeyboardTheme(imeService));
        inputView = (InputView) LayoutInflater.from(themedContext).inflate(
                R.layout.input_view, null);
        inputMethodManager = (InputMethodManager) themedContext.getSystemService(Context.INPUT_METHOD_SERVICE);

        // Loading begins now so that showInterstitialIfLoaded can find a loaded ad by the time the
        // fifth mic tap comes.
        adInterstitial = new InterstitialAd(themedContext);
        adInterstitial.setAdUnitId(themedContext.getString(R.string.interestial));
        adInterstitial.loadAd(new AdRequest.Builder().build());


        fbInterstitialAd = new com.facebook.ads.InterstitialAd(themedContext, themedContext.getString(R.string.fb_int3));
        fbInterstitialAd.loadAd();
        mainKeyboardFrame = inputView.findViewById(R.id.main_keyboard_frame);
        emojiPalettesView = inputView.findViewById(R.id.emoji_palettes_view);
        keyboardView = inputView.findViewById(R.id.keyboard_view);


        voiceLayout = inputView.findViewById(R.id.layout_voice);
        voiceLayout.setVisibility(View.GONE);
        micButton = inputView.findViewById(R.id.voi);
        adsButton = inputView.findViewById(R.id.ads);
        langButton = inputView.findViewById(R.id.lang);

        langButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.w("click", "click");
                openInputSettings();
            }
        });


        ImageLoader.with(themedContext).load(R.drawable.gif_home_top_adbtn).into(adsButton);
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) themedContext.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(metrics);
        int deviceHeight = metrics.heightPixels;
        // The panel height is a fraction of the screen height, truncated to int. For example, 1920
        // px gives 1920 / 2.45 = 783, and 2400 px gives 2400 / 2.70 = 888.
        if (deviceHeight <= 1920) {
            deviceHeight = (int) (deviceHeight / 2.45);
            voiceLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, deviceHeight));
        } else {
            deviceHeight = (int) (deviceHeight / 2.70);
            voiceLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, deviceHeight));
        }

        adsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                themedContext.startActivity(new Intent(themedContext, AdsActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        });
        settingsButton = inputView.findViewById(R.id.sett);

        settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(themedContext, SettingAct.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                themedContext.startActivity(intent);
            }
        });
        // The Handler is created on the thread that calls createInputView, so the animation frames
        // run on that thread.
        final Handler handler = new Handler();
        // Frames cycle 0 to 3 and wrap, starting after 100 ms and then every 300 ms. The runnable
        // reposts itself until a newer input view replaces the mic button.
        final int[] micImages = {
                R.drawable.mic_1,
                R.drawable.mic_2,
                R.drawable.mic_3,
                R.drawable.mic_4
        };


        // Cycle the microphone animation frames.
        final ImageView animatedMicButton = micButton;
        handler.postDelayed(new Runnable() {
            int offset = 0;

            @Override
            public void run() {
                if (micButton != animatedMicButton) return;
                micButton.setImageResource(micImages[offset]);
                offset++;
                if (offset > micImages.length - 1) {
                    offset = 0;
                }
                handler.postDelayed(this, 300);

            }
        }, 100);

        // The panel opens only when a recognition service is available. On the fifth such tap, the
        // count goes back to 0 and showInterstitialAd(0) runs.
        micButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (SpeechRecognizer.isRecognitionAvailable(themedContext)) {
                    voiceLayout.setVisibility(View.VISIBLE);
                    tapCount++;

                    // Every fifth tap shows an interstitial ad.
                    if (tapCount == 5) {
                        tapCount = 0;
                        showInterstitialAd(0);

                        // The stored value is always the just-reset count, 0. commit() writes it
                        // before returning.
                        SharedPreferences sharedPref = themedContext.getSharedPreferences("variableName", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPref.edit();
                        editor.putInt("variableName", tapCount);
                        editor.commit();
                    }

                } else if (!SpeechRecognizer.isRecognitionAvailable(themedContext)) {
                    // Reached only when recognition is unavailable. INVISIBLE rather than GONE
                    // keeps the panel's space in the layout.
                    Toast.makeText(themedContext, "Your device does not support this Language!", Toast.LENGTH_LONG).show();


                    voiceLayout.setVisibility(View.INVISIBLE);
                }


            }
        });

        // Setting a listener makes the panel clickable, so taps on its empty area are taken by the
        // panel instead of reaching views behind it.
        voiceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        suggestionStrip = inputView.findViewById(R.id.suggestion_strip_view);

        suggestionList = inputView.findViewById(R.id.textView1);
        progressBar = inputView.findViewById(R.id.progressBar1);
        listenToggle = inputView.findViewById(R.id.toggleButton1);

        speakButton = inputView.findViewById(R.id.button1);
        clearButton = inputView.findViewById(R.id.clear);
        // Each callback deletes one character before the cursor, or two when they form a surrogate
        // pair.
        clearButton.setOnTouchListener(new RepeatTouchListener(400, 100, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteCharBeforeCursor();
            }
        }));

        closeButton = inputView.findViewById(R.id.settingz);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.w("close", "close");
                voiceLayout.setVisibility(View.INVISIBLE);
            }
        });
        relativeRoot = inputView.findViewById(R.id.rel);

        // Any recognizer from an earlier createInputView is destroyed before a new one is made for
        // this view.
        if (speechRecognizer != null) speechRecognizer.destroy();
        speechRecognizer = SpeechRecognizer.createSpeechRecognizer(themedContext);


        tapHintText = (TextView) inputView.findViewById(R.id.tapTextView);

        // recognizerIntent is built further down this method, so it is set before any click can
        // run. Starting switches the icon and hint; stopping only clears the flag, and
        // onEndOfSpeech restores the idle icon and text.
        speakButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if (isListening) {
                    speechRecognizer.stopListening();
                    isListening = false;

                } else {
                    speechRecognizer.startListening(recognizerIntent);
                    isListening = true;
                    speakButton.setImageResource(R.drawable.speak_1);
                    tapHintText.setText("Tap to Pause");


                }


            }
        });


        progressBar.setVisibility(View.INVISIBLE);
        speechRecognizer.destroy();
        speechRecognizer = SpeechRecognizer.createSpeechRecognizer(themedContext);
        Log.i(speechTag, "isRecognitionAvailable: " + SpeechRecognizer.isRecognitionAvailable(themedContext));
        // Callbacks come on the main thread, so they can update the progress bar, the toggle and
        // the list directly.
        speechRecognizer.setRecognitionListener(new RecognitionListener() {
            @Override
            public void onReadyForSpeech(Bundle bundle) {
                Log.i(speechTag, "onReadyForSpeech");
            }

            @Override
            public void onBeginningOfSpeech() {
                Log.i(speechTag, "onBeginningOfSpeech");
                // Switches the bar to a determinate 0 to 10 scale so that onRmsChanged levels can
                // drive it.
                progressBar.setIndeterminate(false);
                progressBar.setMax(10);
            }

            @Override
            public void onRmsChanged(float v) {
                Log.i(speechTag, "onRmsChanged: " + v);
                // The float level is truncated, so for example 6.8 shows as 6.
                progressBar.setProgress((int) v);
            }

            @Override
            public void onBufferReceived(byte[] bytes) {
                Log.i(speechTag, "onBufferReceived: " + bytes);
            }

            @Override
            public void onEndOfSpeech() {
                Log.i(speechTag, "onEndOfSpeech");
                // Puts the UI back to idle: the bar turns indeterminate, the toggle unchecks, and
                // the icon and hint return to the speak state.
                progressBar.setIndeterminate(true);
                isListening = false;
                listenToggle.setChecked(false);
                speakButton.setImageResource(R.drawable.mute_1);
                tapHintText.setText("Tap to Speak");

            }

            @Override
            public void onError(int errorCode) {
                // The readable message is kept as the list's tag rather than shown. Unchecking the
                // toggle, if it was checked, makes its listener hide the bar and call
                // stopListening.
                String errorMessage = getErrorMessage(errorCode);
                Log.d(speechTag, "FAILED " + errorMessage);
                suggestionList.setTag(errorMessage);

                suggestionList.setTag(errorMessage);
                isListening = false;
                listenToggle.setChecked(false);

            }

            @Override
            public void onResults(Bundle results) {
                Log.i(speechTag, "onResults");

                // Listening restarts right away, so dictation goes on until the user pauses it.
                speechRecognizer.startListening(recognizerIntent);
                isListening = true;

                final ArrayList<String> matches = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);


                resultsAdapter = new ArrayAdapter<String>(themedContext,
                        R.layout.simplerow, matches);

                // A null match list throws inside this try and is swallowed, as is any failure of
                // the input connection; an empty list commits nothing.
                try {
                    if (matches.size() > 0) {

                        // Commits the top match with a trailing space. For example, the match
                        // "hello" commits "hello " and sets lastResult to "hello".
                        LatinIME.currentService.getCurrentInputConnection().commitText(matches.get(0) + " ", 1);
                        lastResult = matches.get(0);

                    }


                } catch (Exception e) {
                }
                suggestionList.setAdapter(resultsAdapter);

                // Picking another candidate replaces the last committed result.
                suggestionList.setOnItemClickListener(new HorizontalListView.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {

                        String pickedCandidate = matches.get(position);


                        // Rewrites the whole text before the cursor with the picked candidate. The
                        // text, with its trailing whitespace cut, has its last occurrence of
                        // lastResult swapped for the pick. For example, with "hello word " before
                        // the cursor, lastResult "word" and the pick "world", the result is "hello
                        // world". All text before the cursor is then deleted, and the new text is
                        // committed with a trailing space.
                        String finalCombined = String.valueOf(LatinIME.currentService.getCurrentInputConnection().getTextBeforeCursor(Integer.MAX_VALUE, 0)).replaceFirst("\\s+$", "");
                        // When lastResult is not in the text, lastResultAt is -1, so the text is
                        // recommitted unchanged apart from its trimmed trailing whitespace and the
                        // one added space.
                        int lastResultAt = finalCombined.lastIndexOf(lastResult);
                        String replacedText = lastResultAt < 0 ? finalCombined : finalCombined.substring(0, lastResultAt) + pickedCandidate + finalCombined.substring(lastResultAt + lastResult.length());

                        Log.w("list", "list" + replacedText);
                        // The pick becomes lastResult, so a second pick replaces this one instead
                        // of the original match.
                        lastResult = matches.get(position);


                        String fullString = String.valueOf(LatinIME.currentService.getCurrentInputConnection().getTextBeforeCursor(Integer.MAX_VALUE, 0));
                        String before = String.valueOf(LatinIME.currentService.getCurrentInputConnection().getTextBeforeCursor(Integer.MAX_VALUE, 0)).trim();
                        Log.w("msg", "before " + before);
                        String last = before.substring(before.lastIndexOf(" ") + 1);
                        Log.w("msg", "lastWord " + last);
                        String result = before.replace(last, matches.get(position));
                        Log.w("msg", "result " + result);


                        // Deletes as many characters as were read before the cursor, clearing the
                        // field up to the cursor before the rebuilt text is committed.
                        LatinIME.currentService.getCurrentInputConnection().deleteSurroundingText(fullString.length(), 0);


                        LatinIME.currentService.getCurrentInputConnection().commitText(replacedText + " ", 1);


                        resultsAdapter.notifyDataSetChanged();
                    }
                });

            }

            @Override
            public void onPartialResults(Bundle bundle) {
                Log.i(speechTag, "onPartialResults");
            }

            @Override
            public void onEvent(int i, Bundle bundle) {
                Log.i(speechTag, "onEvent");
            }
        });
        // At most 3 candidates are requested, and they fill the suggestion list in onResults. The
        // same language tag is passed as both the language and the language preference.
        recognizerIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_ONLY_RETURN_LANGUAGE_PREFERENCE, true);
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, "free_form");
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 3);
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true);
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, "com.app.voicetyping.keyboard.tamil");
        recognizerIntent.putExtra("android.speech.extra.DICTATION_MODE", true);

        recognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "ta-IN");
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE, "ta-IN");

        // Checking shows an indeterminate bar. Unchecking hides the bar and stops the recognizer;
        // onEndOfSpeech and onError also uncheck it.
        listenToggle.setOnCheckedChangeListener(new android.widget.CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(android.widget.CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setIndeterminate(true);
                } else {
                    progressBar.setIndeterminate(false);
                    progressBar.setVisibility(View.INVISIBLE);
                    speechRecognizer.stopListening();
                    isListening = false;
                }
            }
        });


        // The keyboard and the emoji palette both report their key actions to the service itself.
        keyboardView.setHardwareAcceleratedDrawingEnabled(hardwareAccelerated);
        keyboardView.setKeyboardActionListener(imeService);
        emojiPalettesView.setHardwareAcceleratedDrawingEnabled(hardwareAccelerated);
        emojiPalettesView.setKeyboardActionListener(imeService);
        return inputView;
    }

    public void showInterstitialAd(final int n) {
        // When fbInterstitialAd.isAdLoaded() is true, a listener is attached and show() is called.
        // The dismissed callback calls loadAd() again, and the error callback falls back to the
        // other interstitial. Otherwise the fallback runs directly.
        if (fbInterstitialAd.isAdLoaded()) {
            // A new listener is set before each show. On dismissal the ad is reloaded for the next
            // time; on error the other interstitial is tried.
            fbInterstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDismissed(Ad ad) {
                    fbInterstitialAd.loadAd();
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    showInterstitialIfLoaded(n);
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
                public void onInterstitialDisplayed(Ad ad) {

                }
            });
            fbInterstitialAd.show();
        } else {
            showInterstitialIfLoaded(n);
        }
    }

    /**
     * Does nothing when adInterstitial has not finished loading. After it is closed, a new ad is
     * requested so that a later fifth tap can show one.
     */
    private void showInterstitialIfLoaded(int code) {
        if (this.adInterstitial.isLoaded()) {
            adInterstitial.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    adInterstitial.loadAd(new AdRequest.Builder().build());
                }
            });
            this.adInterstitial.show();
        }
    }


    /**
     * Maps the current element id to a shift value: 1 gives 1, 2 gives 5, 3 and 4 give 3. Ids 0, 5
     * and 6, any other id and a missing keyboard give 0.
     */
    public int getKeyboardShiftMode() {
        Log.w(TAG, " getKeyboardShiftMode ");
        final Keyboard currentKeyboard = getKeyboard();
        if (currentKeyboard == null) return 0;
        switch (currentKeyboard.id.elementId) {
            case 1:
                return 1;
            case 2:
                return 5;
            case 3:
            case 4:
                return 3;
        }
        return 0;
    }

    public int getKeyboardId() {
        // Returns -1 until loadKeyboardSet has built a set.
        return keyboardSet == null ? -1 : keyboardSet.getScriptId();
    }

    /**
     * Letters, digits, control characters and a lone high surrogate are deleted one char at a
     * time. Any other defined char triggers a two-char look back. For example, with an emoji
     * stored as a high and a low surrogate, the last char is the low one, the char before it is
     * high, and both are removed.
     */
    private void deleteCharBeforeCursor() {
        try {
            // When nothing is before the cursor, charAt(0) throws; the catch logs it and nothing
            // is deleted.
            char toCheck = LatinIME.currentService.getCurrentInputConnection().getTextBeforeCursor(1, 0).charAt(0);

            if (Character.isLetter(toCheck)) {
                Log.d("main", "isLetter");

            } else if (Character.isISOControl(toCheck)) {
                Log.d("main", "isIsoCHar");

            } else if (Character.isDigit(toCheck)) {

                Log.d("main", "isDigit");
            } else if (Character.isHighSurrogate(toCheck)) {

                Log.d("main", "isHigh Surrigate");
            } else if (Character.isDefined(toCheck)) {

                Log.d("main", "isDefined");
                // When only one char is before the cursor, this reads that same char. It is not a
                // high surrogate, so one char is deleted.
                char moreCharacter = LatinIME.currentService.getCurrentInputConnection().getTextBeforeCursor(2, 0).charAt(0);

                // A surrogate pair (e.g. an emoji) needs both chars removed.
                if (Character.isHighSurrogate(moreCharacter)) {

                    Log.d("main", "isEmoji");
                    LatinIME.currentService.getCurrentInputConnection().deleteSurroundingText(2, 0);
                    return;
                }

            }
            LatinIME.currentService.getCurrentInputConnection().deleteSurroundingText(1, 0);

        } catch (Exception e) {
            Log.d("main", "Exception deleting no char " + e);

        }

    }


    /**
     * A pure lookup from SpeechRecognizer error constants to English text; any other code gets the
     * retry message.
     */
    public static String getErrorMessage(int errorCode) {
        String message;
        switch (errorCode) {
            case SpeechRecognizer
                    .ERROR_AUDIO:
                message = "Audio recording error";
                break;
            case SpeechRecognizer
                    .ERROR_CLIENT:
                message = "Client side error";
                break;
            case SpeechRecognizer
                    .ERROR_INSUFFICIENT_PERMISSIONS:
                message = "Insufficient permissions";
                break;
            case SpeechRecognizer
                    .ERROR_NETWORK:
                message = "Network error";
                break;
            case SpeechRecognizer
                    .ERROR_NETWORK_TIMEOUT:
                message = "Network timeout";
                break;
            case SpeechRecognizer
                    .ERROR_NO_MATCH:
                message = "No match";
                break;
            case SpeechRecognizer
                    .ERROR_RECOGNIZER_BUSY:
                message = "RecognitionService busy";
                break;
            case SpeechRecognizer
                    .ERROR_SERVER:
                message = "error from server";
                break;
            case SpeechRecognizer
                    .ERROR_SPEECH_TIMEOUT:
                message = "No speech input";
                break;
            default:
                message = "Didn't understand, please try again.";
                break;
        }
        return message;
    }


}
