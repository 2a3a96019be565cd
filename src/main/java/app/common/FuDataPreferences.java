/*
 * Lazily creates the single preferences store named fu_data and, before any caller gets it,
 * rewrites two legacy format settings under new keys.
 */
package app.common;

import android.content.SharedPreferences;

import prefs.PreferencesBase;

import account.AppKeys;

public class FuDataPreferences extends PreferencesBase {
    public static final String prefsName = AppKeys.getName();
    private static volatile FuDataPreferences instance = null;

    private FuDataPreferences() {
        super("fu_data");
    }

    public static FuDataPreferences getInstance() {
        if (instance == null) {
            synchronized (FuDataPreferences.class) {
                if (instance == null) {
                    // Built and migrated in a local and published last, so the unlocked volatile
                    // read never returns an instance whose migration has not run.
                    FuDataPreferences created = new FuDataPreferences();
                    // 老版本的设置，需要迁移到新版本
                    created.migrateLegacyKeys();
                    instance = created;
                }
            }
        }
        return instance;
    }

    private void migrateLegacyKeys() {
        SharedPreferences preferences = getPreferences();
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            boolean needCommit = false;
            // 时间格式迁移：旧值0对应新值2，其余对应1
            int timeFormat = preferences.getInt("time_format", -100);
            // -100 marks an absent key, and removing the old key makes every later run skip it;
            // e.g. an old date_format of 3 becomes date_format_2 = 4.
            if (timeFormat != -100) {
                editor.putInt("time_format_2", timeFormat == 0 ? 2 : 1);
                editor.remove("time_format");
                needCommit = true;
            }
            // 日期格式迁移：旧值从0开始，新值从1开始
            int dateFormat = preferences.getInt("date_format", -100);
            if (dateFormat != -100) {
                editor.putInt("date_format_2", dateFormat + 1);
                editor.remove("date_format");
                needCommit = true;
            }
            if (needCommit) {
                editor.apply();
            }
        }

    }
}
