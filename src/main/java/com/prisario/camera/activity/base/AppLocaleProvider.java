/*
 * Supplies LanguageManager with the locale from LocaleProviderDefaults and with the English-key
 * flag read through App.
 */
package com.prisario.camera.activity.base;

import locale.LanguageManager;
import locale.LocaleProviderDefaults;

import java.util.Locale;

public final class AppLocaleProvider implements LanguageManager.LocaleProvider {
    @Override
    public Locale getLocale() {
        return LocaleProviderDefaults.getLocale(this);
    }

    @Override
    public final boolean isEnglishEnabled() {
        return App.isEnglishKeyEnabled();
    }
}
