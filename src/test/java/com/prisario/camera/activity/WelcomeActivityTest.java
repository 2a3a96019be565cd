/*
 * Tests WelcomeActivity on Robolectric's paused main looper. Nothing starts by 1400 ms; by 1500 ms
 * MainActivity starts with IS_FIRST_ENTER_KEY true and the welcome screen finishes. Pressing back
 * and destroying the screen before the delay leaves nothing started. FUSettingsActivity created
 * before init forwards to welcome and finishes, and welcome then starts FUSettingsActivity.
 */
package com.prisario.camera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.prisario.camera.activity.base.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The start chain: the launcher waits 1.5 s, then opens home; an early screen detours through it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class WelcomeActivityTest {

    @Test
    public void launcherOpensHomeAfterItsDelay() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Advances looper time only; 1400 ms is just short of the delay, so nothing has started
        // yet.
        ShadowLooper.idleMainLooper(1400, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(welcome).getNextStartedActivity());

        // A further 100 ms brings the total to 1500 ms.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("IS_FIRST_ENTER_KEY", false));
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void backOnTheLauncherOpensNothing() {
        org.robolectric.android.controller.ActivityController<WelcomeActivity> controller =
                Robolectric.buildActivity(WelcomeActivity.class).setup();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        controller.get().onBackPressed();
        controller.pause().stop().destroy();
        // 1500 ms after back, well past the delay counted from setup, and still no start.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }

    @Test
    public void screenStartedBeforeInitGoesThroughWelcome() {
        // create() alone is enough to trigger the detour.
        FUSettingsActivity early = Robolectric.buildActivity(FUSettingsActivity.class).create().get();
        Intent detour = shadowOf(early).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), detour.getComponent().getClassName());
        assertTrue(early.isFinishing());

        // Built from the detour intent so that welcome knows which screen to forward to.
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, detour).setup().get();
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        Intent target = shadowOf(welcome).getNextStartedActivity();
        assertEquals(FUSettingsActivity.class.getName(), target.getComponent().getClassName());
    }
}
