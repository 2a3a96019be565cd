package locale;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.LocaleList;

import java.util.Locale;

/**
 * Applies the language chosen through the LocaleProvider to the application and its screens.
 * Locale.getDefault() is never changed here, so it keeps naming the device language.
 */
public class LanguageManager {

    public interface LocaleProvider {
        Locale getLocale();

        boolean isEnglishEnabled();
    }

    private static LocaleProvider localeProvider;

    public static void setLocaleProvider(LocaleProvider provider) {
        localeProvider = provider;
    }

    /**
     * The chosen locale, or the device locale while no provider is set.
     */
    public static Locale getLocale() {
        return localeProvider == null ? Locale.getDefault() : localeProvider.getLocale();
    }

    private static Configuration applyLocale(Configuration configuration, Locale locale) {
        configuration.setLocale(locale);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            configuration.setLocales(new LocaleList(locale));
        }
        return configuration;
    }

    @SuppressWarnings("deprecation")
    private static void updateResources(Resources resources, Locale locale) {
        Configuration configuration = new Configuration(resources.getConfiguration());
        resources.updateConfiguration(applyLocale(configuration, locale), resources.getDisplayMetrics());
    }

    private static Locale getLocale(Resources resources) {
        Configuration configuration = resources.getConfiguration();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return configuration.getLocales().get(0);
        }
        return configuration.locale;
    }

    /**
     * A context whose resources use the chosen locale.
     */
    public static Context wrapContext(Context base) {
        Configuration configuration = new Configuration(base.getResources().getConfiguration());
        return base.createConfigurationContext(applyLocale(configuration, getLocale()));
    }

    public static void onActivityCreate(Activity activity, Bundle savedInstanceState) {
        applyLanguage(activity, null);
    }

    /**
     * A configuration change keeps the chosen locale.
     */
    public static Configuration updateConfiguration(Activity activity, Configuration newConfig) {
        return applyLocale(newConfig, getLocale());
    }

    public static void onActivityDestroy(Activity activity) {
    }

    /**
     * A screen whose texts were built in another language than the chosen one is created again.
     */
    public static void onActivityResume(Activity activity) {
        if (!getLocale().equals(getLocale(activity.getResources()))) {
            activity.recreate();
        }
    }

    public static void onApplicationConfigurationChanged(Application application, Configuration newConfig) {
        refreshLanguage(application);
    }

    /**
     * Puts the chosen locale into the application's resources.
     */
    public static void refreshLanguage(Context context) {
        updateResources(context.getApplicationContext().getResources(), getLocale());
    }

    /**
     * Puts the given locale, or the chosen one for null, into the activity's and the
     * application's resources.
     */
    public static void applyLanguage(Activity activity, Locale locale) {
        if (locale == null) {
            locale = getLocale();
        }
        updateResources(activity.getResources(), locale);
        updateResources(activity.getApplicationContext().getResources(), locale);
    }
}
