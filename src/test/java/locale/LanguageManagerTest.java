/*
 * Checks the locale a screen ends up with when its context goes through
 * LanguageManager.wrapContext, for each value of the use_english_key preference. The Robolectric
 * qualifier fr-rFR makes French the device language, so the two outcomes can be told apart.
 */
package locale;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.prisario.base.activity.BApplication;
import com.prisario.camera.activity.base.AppLocaleProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Locale;

import app.common.FuDataPreferences;

/**
 * use_english_key on keeps the device language, off gives English: the locale MainActivity and
 * FUSettingsActivity build after a language change is the one every screen gets.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BApplication.class, qualifiers = "fr-rFR")
public class LanguageManagerTest {

    private Locale screenLocale() {
        // Wraps the application context as a screen would and reads the first locale of the
        // wrapped configuration.
        Context context = LanguageManager.wrapContext(RuntimeEnvironment.getApplication());
        return context.getResources().getConfiguration().getLocales().get(0);
    }

    @Test
    public void switchChoosesDeviceLanguageOrEnglish() {
        // The provider is set before any wrapping, so every screenLocale call below uses it.
        LanguageManager.setLocaleProvider(new AppLocaleProvider());

        FuDataPreferences.getInstance().putBoolean("use_english_key", false);
        // English with an empty country is expected, not the device's France.
        assertEquals(new Locale("en", ""), screenLocale());

        FuDataPreferences.getInstance().putBoolean("use_english_key", true);
        // The JVM default is still France after the English case, so the next assertion really
        // tests the device language.
        assertEquals(Locale.FRANCE, Locale.getDefault());
        assertEquals(Locale.FRANCE, screenLocale());
    }
}
