/*
 * Three tests drive FUSettingsActivity and read the outcome back from FuDataPreferences and
 * ContinuousShootingSettings. The first opens settings from MainActivity's settings button,
 * toggles continuous shooting, picks a shot count and leaves. It checks the stored flag, the
 * visibility of the count and time rows, and the result extras; a second screen built from the
 * same intent then turns the flag off. The second test keeps the location switch off until both
 * location permissions are granted. The third checks that the language switch replaces the content
 * views while keeping the scroll offset.
 */
package com.prisario.camera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.lb.library.LibraryApp;
import com.prisario.camera.activity.base.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import app.common.ContinuousShootingSettings;
import app.common.FuDataPreferences;
import photo.beauty.sticker.ar.camera.R;

/** Settings opened from home: a toggle persists and drives its rows, a choice reaches the camera's reader, leaving reports the change. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class FUSettingsActivityTest {

    @Test
    public void continuousShootingTogglePersistsAndIsReported() {
        LibraryApp.getInstance().setInitialized(true);
        // Settings is reached through home, so the intent used below is exactly the one
        // MainActivity sends for a result.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_setting).performClick();
        Intent toSettings = shadowOf(main).getNextStartedActivityForResult().intent;
        FUSettingsActivity settings = Robolectric.buildActivity(FUSettingsActivity.class, toSettings).setup().get();
        View count = settings.findViewById(R.id.setting_continuous_shooting_count);
        View time = settings.findViewById(R.id.setting_continuous_shooting_time);
        // Before the toggle, the count row is hidden.
        assertEquals(View.GONE, count.getVisibility());

        // One click both stores true under "continuous_shooting" and shows the count and time
        // rows.
        settings.findViewById(R.id.setting_continuous_shooting).performClick();
        assertTrue(FuDataPreferences.getInstance().getBoolean("continuous_shooting", false));
        assertEquals(View.VISIBLE, count.getVisibility());
        assertEquals(View.VISIBLE, time.getVisibility());

        count.performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Item index 4 of the count dialog gives a count of 10, which the reader returns once the
        // looper has run the click.
        shadowOf(dialog).clickOnItem(4);
        ShadowLooper.idleMainLooper();
        assertEquals(10, ContinuousShootingSettings.getShootingCount());

        // Back sets the result to code 1 with is_continuous_shooting_changed true;
        // is_language_changed is read with a default of true, so a missing extra fails the check.
        settings.onBackPressed();
        Intent result = shadowOf(settings).getResultIntent();
        assertEquals(1, shadowOf(settings).getResultCode());
        assertTrue(result.getBooleanExtra("is_continuous_shooting_changed", false));
        assertFalse(result.getBooleanExtra("is_language_changed", true));

        // A fresh screen from the same intent starts from the stored true, so one click turns the
        // flag off and hides the count row again.
        FUSettingsActivity again = Robolectric.buildActivity(FUSettingsActivity.class, toSettings).setup().get();
        again.findViewById(R.id.setting_continuous_shooting).performClick();
        assertEquals(View.GONE, again.findViewById(R.id.setting_continuous_shooting_count).getVisibility());
        assertFalse(FuDataPreferences.getInstance().getBoolean("continuous_shooting", true));
    }

    @Test
    public void locationTurnsOnOnlyWithItsPermission() {
        LibraryApp.getInstance().setInitialized(true);
        FUSettingsActivity settings = Robolectric.buildActivity(FUSettingsActivity.class).setup().get();
        // Without location permissions the click leaves "location_photo" false; after the fine and
        // coarse pair is granted, the same click stores true.
        settings.findViewById(R.id.setting_location_photo).performClick();
        assertFalse(FuDataPreferences.getInstance().getBoolean("location_photo", false));

        shadowOf(settings.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        settings.findViewById(R.id.setting_location_photo).performClick();
        assertTrue(FuDataPreferences.getInstance().getBoolean("location_photo", false));
    }

    @Test
    public void languageSwitchRebuildsTheScreenKeepingItsScroll() {
        LibraryApp.getInstance().setInitialized(true);
        FUSettingsActivity settings = Robolectric.buildActivity(FUSettingsActivity.class).setup().get();
        View before = settings.findViewById(R.id.content_scroll_view);
        // Scrolls to 200 px; the check only needs a positive offset, because the view may clamp
        // the scroll to its content height.
        before.scrollTo(0, 200);
        int scrolled = before.getScrollY();
        assertTrue(scrolled > 0);

        // After the language click, findViewById must return a different scroll view with the same
        // offset, and "use_english_key" must be stored true.
        settings.findViewById(R.id.setting_language_options).performClick();
        // Drained so that work posted by the click has run before the views are looked up again.
        ShadowLooper.idleMainLooper();
        View after = settings.findViewById(R.id.content_scroll_view);
        assertTrue(after != before);
        assertEquals(scrolled, after.getScrollY());
        assertTrue(FuDataPreferences.getInstance().getBoolean("use_english_key", false));
    }
}
