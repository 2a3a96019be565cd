/*
 * Wraps an array of locales in an Android LocaleList through one static helper.
 */
package com.prisario.camera.activity;

import android.os.LocaleList;

import java.util.Locale;

public abstract class LocaleListUtil {
    public static LocaleList toLocaleList(Locale[] locales) {
        return new LocaleList(locales);
    }
}
