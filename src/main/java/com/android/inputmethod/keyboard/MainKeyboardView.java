/*
 * Wraps the platform KeyboardView with the calls the controller makes. It casts the keyboard to
 * the app's Keyboard type, relabels the voice and space keys, and keeps a timestamp for spotting a
 * double tap on shift. Several methods map onto platform calls such as closing and
 * setPreviewEnabled, or do nothing. Each touch goes to the platform view first, and each finger
 * lift is then also passed to VoiceTypingController with its coordinates.
 */
package com.android.inputmethod.keyboard;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.inputmethodservice.KeyboardView;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import java.util.Locale;

import unnamed.Keyboard;
import unnamed.KeyboardIds;
import unnamed.SettingsManager;
import unnamed.VoiceTypingController;

/**
 * The key view. The platform's KeyboardView draws the keys, maps touches to them and shows the
 * key previews; this adds what the controller asks of it.
 */
public class MainKeyboardView extends KeyboardView {
    /**
     * Read once from the theme's android:keyTextColor, with black as the fallback;
     * getKeyVisualAttribute hands it out.
     */
    private final int keyTextColor;
    /**
     * Uptime in milliseconds of the last shift tap; 0 means no timer is running.
     */
    private long shiftTapTime;

    public MainKeyboardView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        // A one-element attribute array, so index 0 of the TypedArray is keyTextColor.
        final TypedArray a = context.obtainStyledAttributes(attrs, new int[] {android.R.attr.keyTextColor});
        keyTextColor = a.getColor(0, Color.BLACK);
        // The color is copied out before the TypedArray is recycled.
        a.recycle();
    }

    @Override
    public Keyboard getKeyboard() {
        // The cast holds only while the keyboard set on this view is an unnamed.Keyboard; a plain
        // platform Keyboard would raise ClassCastException here.
        return (Keyboard) super.getKeyboard();
    }

    public void setKeyboardActionListener(final OnKeyboardActionListener listener) {
        setOnKeyboardActionListener(listener);
    }

    public void setHardwareAcceleratedDrawingEnabled(final boolean enabled) {
        // LAYER_TYPE_NONE draws without an offscreen layer.
        setLayerType(enabled ? LAYER_TYPE_HARDWARE : LAYER_TYPE_NONE, null);
    }

    /** The platform view keeps its own dismiss delay. */
    public void setKeyPreviewPopupEnabled(final boolean enabled, final int dismissDelay) {
        setPreviewEnabled(enabled);
    }

    /** The platform view's key preview has no animation of its own to set. */
    public void setKeyPreviewAnimationParams(final boolean hasCustomAnimationParams,
            final float showUpStartXScale, final float showUpStartYScale, final int showUpDuration,
            final float dismissEndXScale, final float dismissEndYScale, final int dismissDuration) {
    }

    /** The voice key shows whether speech recognition is there to use. */
    public void updateShortcutKey(final boolean ready) {
        // Code -7 is the key that Keyboard takes out when the voice key is off; once it is gone,
        // findKey returns null and nothing changes.
        final Keyboard.Key key = getKeyboard().findKey(-7);
        if (key != null) {
            key.label = ready ? "\uD83C\uDFA4" : "\uD83D\uDD07";
            // Labels are read when keys are drawn, so the keys must be redrawn for the new label
            // to show.
            invalidateAllKeys();
        }
    }

    public void startDisplayLanguageOnSpacebar(final boolean subtypeChanged, final int formatType,
                                               final boolean hasMultipleEnabledIMEsOrSubtypes) {
        // The space key is found by its character code 32; a layout without one gets no language
        // label.
        final Keyboard.Key space = getKeyboard().findKey(' ');
        if (space == null) {
            return;
        }
        final Locale locale = SettingsManager.getInstance().getCurrentSubtypeLocale();
        // NONE clears the label. FULL_LOCALE with more than one enabled IME or subtype shows the
        // locale's full name in its own language. Every other case shows only the language name,
        // so FULL_LOCALE with one subtype enabled still gives just the language.
        if (formatType == KeyboardIds.FORMAT_TYPE_NONE) {
            space.label = null;
        } else if (formatType == KeyboardIds.FORMAT_TYPE_FULL_LOCALE && hasMultipleEnabledIMEsOrSubtypes) {
            space.label = locale.getDisplayName(locale);
        } else {
            space.label = locale.getDisplayLanguage(locale);
        }
        invalidateAllKeys();
    }

    public void startDoubleTapShiftKeyTimer() {
        shiftTapTime = SystemClock.uptimeMillis();
    }

    public void cancelDoubleTapShiftKeyTimer() {
        shiftTapTime = 0;
    }

    /**
     * True only within the platform's double tap timeout of the last start. Example: with a 300 ms
     * timeout, a start at 1000 and a check at 1250 gives true, and at 1350 false; after a cancel,
     * 0 always gives false.
     */
    public boolean isInDoubleTapShiftKeyTimeout() {
        return shiftTapTime > 0
                && SystemClock.uptimeMillis() - shiftTapTime < ViewConfiguration.getDoubleTapTimeout();
    }

    /** The layouts have no more-keys popups. */
    public boolean isShowingMoreKeysPanel() {
        return false;
    }

    public int getKeyVisualAttribute() {
        return keyTextColor;
    }

    /**
     * closing() dismisses the platform view's key preview and popup; all three teardown calls
     * share it.
     */
    public void cancelAllOngoingEvents() {
        closing();
    }

    public void deallocateMemory() {
        closing();
    }

    public void onHideWindow() {
        closing();
    }

    /** Reports each lifted finger, which ends a shift held in caps lock. */
    @Override
    public boolean onTouchEvent(final MotionEvent me) {
        // The platform view handles the event first, so its press and release callbacks run before
        // the lift is reported.
        final boolean handled = super.onTouchEvent(me);
        if (me.getActionMasked() == MotionEvent.ACTION_UP) {
            VoiceTypingController.getInstance().handleTouchEvent((int) me.getX(), (int) me.getY());
        }
        return handled;
    }
}
