package locale;

import java.util.Locale;

public class LocaleProviderDefaults {

    /**
     * use_english_key on (isEnglishEnabled) keeps the device language; off gives English.
     */
    public static Locale getLocale(LanguageManager.LocaleProvider provider) {
        return provider.isEnglishEnabled() ? Locale.getDefault() : new Locale("en", "");
    }
}
