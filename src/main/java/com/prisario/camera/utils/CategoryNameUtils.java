/*
 * Turns the fixed English category keys used by the sticker data into localized display names from
 * string resources. A key with no matching case is returned unchanged, so new categories still
 * show a readable name without a translation.
 */
package com.prisario.camera.utils;

import android.content.Context;

import photo.beauty.sticker.ar.camera.R;

public class CategoryNameUtils {
    public static String getCategoryName(Context context, String key) {
        // A switch on a String calls `hashCode` on the key, so a null key throws
        // `NullPointerException` instead of reaching the default.
        switch (key) {
            case "Recent":
                return context.getString(R.string.recent);
            case "Common":
                return context.getString(R.string.common);
            case "Christmas":
                return context.getString(R.string.christmas);
            case "Halloween":
                return context.getString(R.string.halloween);
            case "Sunny Doll":
                return context.getString(R.string.sunny_doll);
            case "Animal Family":
                return context.getString(R.string.animal_family);
            case "Panda":
                return context.getString(R.string.panda);
            case "Summer":
                return context.getString(R.string.summer);
            case "Kitten":
                return context.getString(R.string.kitten);
            case "Accessories":
                return context.getString(R.string.accessories);
            case "Mood":
                return context.getString(R.string.mood);
            case "Cat":
                return context.getString(R.string.cat);
            case "Cartoon":
                return context.getString(R.string.cartoon);
            case "Color Cartoon":
                return context.getString(R.string.color_cartoon);
            case "Winter Holiday":
                return context.getString(R.string.winter_holiday);
            case "Love Story":
                return context.getString(R.string.love_stroy);
            case "Festival":
                return context.getString(R.string.festival);
            case "Shining":
                return context.getString(R.string.shining);
            case "Graphics":
                return context.getString(R.string.graphics);
            case "Marble":
                return context.getString(R.string.marble);
            case "Texture":
                return context.getString(R.string.texture);
            case "Painting":
                return context.getString(R.string.painting);
            // For example, an unlisted key "Food" is displayed as "Food".
            default:
                return key;
        }
    }
}
