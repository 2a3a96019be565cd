package com.prisario.camera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lb.library.LibraryApp;
import com.prisario.camera.activity.base.App;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import app.common.FuDataPreferences;

import photo.beauty.sticker.ar.camera.R;

/** Home: its buttons open their screens, a language change in settings rebuilds it, double taps are dropped. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class MainActivityTest {

    private MainActivity main;

    @Before
    public void setUp() {
        LibraryApp.getInstance().setInitialized(true);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private void tap(int id) {
        main.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void settingsButtonOpensSettingsForResult() {
        tap(R.id.main_setting);
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(FUSettingsActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(MainActivity.REQUEST_SETTING, started.requestCode);
    }

    @Test
    public void cameraModeButtonOpensTheCamera() {
        // The camera also ignores an open within 500 ms of the last one (any earlier test's).
        ShadowSystemClock.advanceBy(Duration.ofMinutes(10));
        tap(R.id.camera_filter);
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityFuCamera.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void tapsWithin600msAreDropped() {
        tap(R.id.main_setting);
        tap(R.id.main_setting);
        assertEquals(FUSettingsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /** Device in Chinese: the switch on gives the device language, off gives English, each after a rebuild. */
    @Test
    @Config(qualifiers = "zh-rCN")
    public void languageChangeInSettingsRebuildsHome() {
        FuDataPreferences.getInstance().putBoolean("use_english_key", false);
        assertEquals("相机", languageRoundTrip());
        assertEquals("Camera", languageRoundTrip());
    }

    /** Opens settings, flips the language switch, goes back home; answers the rebuilt home's camera label. */
    private String languageRoundTrip() {
        // Opened as the settings button does (its double-tap guard reads the wall clock).
        main.startActivityForResult(new Intent(main, FUSettingsActivity.class), MainActivity.REQUEST_SETTING);
        Intent toSettings = shadowOf(main).getNextStartedActivityForResult().intent;
        FUSettingsActivity settings = Robolectric.buildActivity(FUSettingsActivity.class, toSettings).setup().get();
        settings.findViewById(R.id.setting_language_options).performClick();
        settings.onBackPressed();
        Intent result = shadowOf(settings).getResultIntent();
        assertTrue(result.getBooleanExtra("is_language_changed", false));

        View before = main.findViewById(R.id.main_setting);
        shadowOf(main).receiveResult(toSettings, shadowOf(settings).getResultCode(), result);
        assertNotSame(before, main.findViewById(R.id.main_setting));
        return ((TextView) main.findViewById(R.id.main_floating_action_bar)).getText().toString();
    }
}
