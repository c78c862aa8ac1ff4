package com.amazon.settings.provider;

import android.content.Context;

import com.amazon.alexa.multimodal.settings.provider.base.sql.BaseSQLiteBackedSettingsProvider;
import com.amazon.alexa.multimodal.settings.provider.base.sql.SettingsDatabaseHelper;

/**
 * Stand-in for the device's settings proxy content provider
 * (content://com.amazon.settings.provider.settingsproxy/settings): keeps name/value rows in a
 * SQLite table and notifies observers of content://.../settings/&lt;name&gt; on every insert.
 */
public class SettingsProxyProvider extends BaseSQLiteBackedSettingsProvider {

    public static final String AUTHORITY = "com.amazon.settings.provider.settingsproxy";

    @Override
    protected SettingsDatabaseHelper getDataBaseHelper() {
        return new SettingsDatabaseHelper(getContext(), "settingsproxy.db", "settings", 1) {
            @Override
            public void onUpgrade(android.database.sqlite.SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }
}
