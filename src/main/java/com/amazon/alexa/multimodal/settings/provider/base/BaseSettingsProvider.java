package com.amazon.alexa.multimodal.settings.provider.base;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

/**
 * A base {@link ContentProvider} that overrides insert and update operations to notify listeners of
 * key-value changes via a {@link ContentObserver} and by broadcasting a change intent.
 */
public abstract class BaseSettingsProvider extends ContentProvider {

    /**
     * Column key in the ContentValues passed to insert and update, and the extra key in the change
     * broadcast.
     */
    private static final String NAME = "name";
    /**
     * Column key for the setting's value, reused as the broadcast extra key for that value.
     */
    private static final String VALUE = "value";
    private static final String TAG = BaseSettingsProvider.class.getSimpleName();
    private static final String OPERATION_NOT_SUPPORTED_MSG = "This operation is not supported";

    /**
     * Set in onCreate. On API 24+ it is the device-protected context, which is then used for both
     * change notifications and broadcasts.
     */
    private Context mContext;

    /**
     * Presently unsupported and throws a {@link UnsupportedOperationException}.
     */
    @Override
    public int delete(@NonNull Uri uri,
                      @Nullable String selection,
                      @Nullable String[] selectionArgs) {
        throw new UnsupportedOperationException(OPERATION_NOT_SUPPORTED_MSG);
    }

    /**
     * Get the name (e.g. the key part) for a change broadcast.
     * @param values New values being applied.
     * @return String name for the setting.
     */
    protected String getNameForUpdateBroadcast(final ContentValues values) {
        // Subclasses may override this to broadcast a different name than the stored one. Both the
        // notified URI and the broadcast use it.
        return getNameFromContentValues(values);
    }

    /**
     * Extract {@link #NAME} constant.
     * @param values New values being applied.
     * @return Name of setting
     */
    protected String getNameFromContentValues(final ContentValues values) {
        // Returns null when the values carry no "name" key.
        return values.getAsString(NAME);
    }

    /**
     * Presently unsupported and throws a {@link UnsupportedOperationException}.
     */
    @Override
    public String getType(@NonNull Uri uri) {
        throw new UnsupportedOperationException(OPERATION_NOT_SUPPORTED_MSG);
    }

    /**
     * Convert base URI into uri of setting.
     * @param uri Original base URI.
     * @param name name name of the setting.
     * @return Entire URI for the particular setting.
     */
    protected Uri getUriFor(final Uri uri, final String name) {
        return Uri.withAppendedPath(uri, name);
    }

    /**
     * Get the value object.
     * @param values New values being applied.
     * @return Returns an object that can be cast to an int, String, boolean, float or double.
     */
    protected Object getValueFromContentValues(final ContentValues values) {
        // Returns null when the values carry no "value" key, and the broadcast then goes out
        // without a value extra.
        return values.get(VALUE);
    }

    /**
     * Notify a {@link Uri} based change update to the {@link ContentResolver}, then broadcast a
     * change intent
     * @param uri Base {@link Uri} for the setting
     * @param values Values being updated
     */
    private void notifySettingsUpdate(@NonNull Uri uri, @NonNull ContentValues values) {
        getNameFromContentValues(values);
        // With base URI .../settings and name "volume", observers of .../settings/volume are
        // notified.
        String nameForUpdateBroadcast = getNameForUpdateBroadcast(values);
        Object value = getValueFromContentValues(values);
        Uri uriForSetting = getUriFor(uri, nameForUpdateBroadcast);

        // content observers in this or other applications can listen for changes to this uri
        Log.d(TAG, String.format("Notifying settings update for setting: %s", nameForUpdateBroadcast));
        // Observers are notified before the broadcast goes out, so ContentObserver listeners hear
        // of the change first.
        mContext.getContentResolver().notifyChange(uriForSetting, null);

        sendSettingsUpdatedBroadcast(nameForUpdateBroadcast, value, uriForSetting.toString());
    }

    /**
     * Broadcast a settings-updated intent with the changed values, restricted to holders of the
     * settings service permission.
     */
    private void sendSettingsUpdatedBroadcast(@NonNull String name,
                                              Object value,
                                              @NonNull String uriString) {
        Intent intent = new Intent();
        intent.setAction("com.amazon.settings.action.SETTINGS_UPDATED");
        intent.putExtra("uri", uriString);
        intent.putExtra(NAME, name);

        // check if the value is one of the types we support and put it as an extra for the intent
        if (value != null) {
            // Matches exact classes only. Long, Short, Byte or byte[] values, which ContentValues
            // can hold, fall through to the log and get no value extra.
            Class valueType = value.getClass();
            if (valueType.equals(Boolean.class)) {
                intent.putExtra(VALUE, (boolean) value);
            } else if (valueType.equals(String.class)) {
                intent.putExtra(VALUE, (String) value);
            } else if (valueType.equals(Integer.class)) {
                intent.putExtra(VALUE, (int) value);
            } else if (valueType.equals(Float.class)) {
                intent.putExtra(VALUE, (float) value);
            } else if (valueType.equals(Double.class)) {
                intent.putExtra(VALUE, (double) value);
            } else {
                Log.wtf(TAG, "Value type not supported");
            }
        }

        // Only receivers holding this permission get the broadcast.
        mContext.sendBroadcast(intent, "com.amazon.settings.permission.ALEXA_SETTINGS_SERVICE");
    }

    /**
     * Notifies listeners of an inserted setting.
     *
     * @param uri    base Uri of the settings to insert
     * @param values The values being inserted.
     * @return URI of the inserted value.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        notifySettingsUpdate(uri, values);
        // Notifies before building the returned URI. This base class stores nothing itself.
        return getUriFor(uri, getNameFromContentValues(values));
    }

    /**
     * Initializes content provider
     * @return Result of initialization
     */
    @Override
    public boolean onCreate() {
        mContext = getContext();
        // On API 24+ the device-protected context is used so the provider can work before the user
        // first unlocks the device. If it is unavailable, the app's default context is kept.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Context deviceContext = mContext.createDeviceProtectedStorageContext();
            if (deviceContext != null) {
                mContext = deviceContext;
            }
        }
        return false;
    }

    /**
     * Updates existing settings
     * @param uri base setting URI
     * @param values new values to set
     * @param selection selection statement for filtering out results
     * @param selectionArgs arguments for selection statement
     * @return the number of records updated
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        notifySettingsUpdate(uri, values);
        // Always reports one row. The SQLite-backed subclass returns the real count instead.
        return 1;
    }

}
