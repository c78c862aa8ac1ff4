package com.amazon.alexa.multimodal.settings;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;

/**
 * a common class that implements client connections to a SettingsContentProvider
 */
public class SettingsContentProviderClient {
  private static final String TAG = SettingsContentProviderClient.class.getSimpleName();
  private static final String NOT_SUPPORTED_MSG = "Setting not supported";
  private static final String INTERNAL_ERROR_MSG = "Internal Error";
  private static final String NAME = "name";
  private static final String VALUE = "value";
  /**
   * Elements containing this separator split apart on read: storing {"a,b"} reads back as {"a",
   * "b"}.
   */
  private static final String ARRAY_SEPARATOR = ",";

  // Select clause for the query method
  private static final String SELECT_COND = NAME + "=?";
  // Projection for the query method
  private static final String[] QUERY_PROJECTION = { VALUE };

  /**
   * Every setting is one row with a name column and a value column; the key always goes into name.
   */
  private final Uri mContentUri;
  private final ContentResolver mContentResolver;

  /**
   * Creates a new connection to a content provider for reading/saving settings
   * @param contentUri the Uri for the SettingsContentProvider
   * @param contentResolver the ContentResolver to make the calls
   */
  public SettingsContentProviderClient(@NonNull final  Uri contentUri,
                                       @NonNull final  ContentResolver contentResolver) {
    mContentUri = contentUri;
    mContentResolver = contentResolver;
  }

  /**
   * Query the content provider for the value of the specified key
   * @param key setting to retrieve
   * @return cursor pointing to the first row of the response
   * @throws InternalError when the setting could not be retrieved
   * @throws NotSupportedException when the setting is not implemented by the content provider
   */
  @SuppressWarnings("PMD.AvoidCatchingGenericException")
  private @NonNull Cursor getValue(@NonNull final String key) throws
          InternalError, NotSupportedException {
    // Stays null if query throws, which is why closeCursor checks for null.
    Cursor cursor = null;
    boolean moveToFirst;

    try {
      // query can return null. The resulting NullPointerException at moveToFirst is caught below
      // and reported as InternalError.
      cursor = mContentResolver.query(mContentUri, QUERY_PROJECTION, SELECT_COND,
              new String[]{key}, null);
      moveToFirst = cursor.moveToFirst();
    } catch (final Exception exception) {
      closeCursor(cursor);
      throw new InternalError(INTERNAL_ERROR_MSG, exception);
    }
    // An empty result means the provider has no row for this key, which is reported as unsupported
    // rather than as an error.
    if (!moveToFirst) {
      closeCursor(cursor);
      throw new NotSupportedException(NOT_SUPPORTED_MSG);
    }
    // Rejecting a null value here means the typed getters never read a null column. A key saved
    // with putString(key, null) therefore fails here on read.
    if (cursor.isNull(0)) {
      closeCursor(cursor);
      throw new InternalError("Got null from contentprovider. Error reading setting.");
    }

    // The caller owns the open cursor and must close it; every getter does so in a finally block.
    return cursor;
  }

  /**
   * Save a key-value pair with the SettingsContentProvider
   * @param contentValues the key-value to be stored
   * @throws InternalError when the setting could not be saved
   * @throws NotSupportedException when the setting is not supported by the content provider
   */
  @SuppressWarnings("PMD.AvoidCatchingGenericException")
  private void putValue(@NonNull final ContentValues contentValues) throws
          InternalError, NotSupportedException {
    Uri uri;
    try {
      uri = mContentResolver.insert(mContentUri, contentValues);
    } catch (final Exception exception) {
      throw new InternalError(INTERNAL_ERROR_MSG, exception);
    }
    // A null Uri from insert means the provider refused the key, reported as unsupported.
    if (uri == null) {
      throw new NotSupportedException(NOT_SUPPORTED_MSG);
    }
  }

  /**
   * Retrieve the stored value of the setting key and tries to parse it as a boolean
   * @param key setting to retrieve
   * @return the parsed boolean in the setting key
   * @throws InternalError when the setting could not be retrieved
   * @throws NotSupportedException when the setting is not implemented by the content provider
   */
  public @NonNull boolean getBoolean(@NonNull final String key) throws
          InternalError, NotSupportedException {
    boolean retVal;
    final Cursor cursor = getValue(key);
    try {
      // Only "true" in any case parses as true. Anything else, including "1", gives false.
      retVal = Boolean.parseBoolean(cursor.getString(0));
    } finally {
      closeCursor(cursor);
    }
    return retVal;
  }

  /**
   * Retrieve the stored value of the setting key and tries to parse it as a double
   * @param key setting to retrieve
   * @return the parsed double in the setting key
   * @throws InternalError when the setting could not be retrieved
   * @throws NotSupportedException when the setting is not implemented by the content provider
   */
  public @NonNull double getDouble(@NonNull final String key) throws
          InternalError, NotSupportedException {
    double retVal;
    final Cursor cursor = getValue(key);
    try {
      // Whether non-numeric stored text throws or converts is up to the Cursor implementation; the
      // same holds for the other numeric getters.
      retVal = cursor.getDouble(0);
    } finally {
      closeCursor(cursor);
    }
    return retVal;
  }

  /**
   * Retrieve the stored value of the setting key and tries to parse it as a float
   * @param key setting to retrieve
   * @return the parsed float in the setting key
   * @throws InternalError when the setting could not be retrieved
   * @throws NotSupportedException when the setting is not implemented by the content provider
   */
  public @NonNull float getFloat(@NonNull final String key) throws
          InternalError, NotSupportedException {
    float retVal;
    final Cursor cursor = getValue(key);
    try {
      retVal = cursor.getFloat(0);
    } finally {
      closeCursor(cursor);
    }
    return retVal;
  }

  /**
   * Retrieve the stored value of the setting key and tries to parse it as an integer
   * @param key setting to retrieve
   * @return the parsed integer in the setting key
   * @throws InternalError when the setting could not be retrieved
   * @throws NotSupportedException when the setting is not implemented by the content provider
   */
  public @NonNull int getInteger(@NonNull final String key) throws
          InternalError, NotSupportedException {
    int retVal;
    final Cursor cursor = getValue(key);
    try {
      retVal = cursor.getInt(0);
    } finally {
      closeCursor(cursor);
    }
    return retVal;
  }

  /**
   * Retrieve the stored value of the setting key and tries to parse it as a long
   * @param key setting to retrieve
   * @return the parsed long in the setting key
   * @throws InternalError when the setting could not be retrieved
   * @throws NotSupportedException when the setting is not implemented by the content provider
   */
  public @NonNull long getLong(@NonNull final String key) throws
          InternalError, NotSupportedException {
    long retVal;
    final Cursor cursor = getValue(key);
    try {
      retVal = cursor.getLong(0);
    } finally {
      closeCursor(cursor);
    }
    return retVal;
  }

  /**
   * Retrieve the stored value of the setting key and tries to parse it as a String
   * @param key setting to retrieve
   * @return the String in the setting key
   * @throws InternalError when the setting could not be retrieved
   * @throws NotSupportedException when the setting is not implemented by the content provider
   */
  public @NonNull String getString(@NonNull final String key) throws
          InternalError, NotSupportedException {
    String retVal;
    final Cursor cursor = getValue(key);
    try {
      retVal = cursor.getString(0);
    } finally {
      closeCursor(cursor);
    }
    return retVal;
  }

  /**
   * Retrieve the stored value of the setting key and tries to parse it as a String array
   * @param key setting to retrieve
   * @return the String array in the setting key
   * @throws InternalError when the setting could not be retrieved
   * @throws NotSupportedException when the setting is not implemented by the content provider
   */
  public @NonNull String[] getStringArray(@NonNull final String key) throws
          InternalError, NotSupportedException {
    String[] retVal;
    final Cursor cursor = getValue(key);
    try {
      // TextUtils.split keeps empty pieces: "a," gives {"a", ""}. An empty string gives an empty
      // array.
      retVal = TextUtils.split(cursor.getString(0), ARRAY_SEPARATOR);
    } finally {
      closeCursor(cursor);
    }
    return retVal;
  }

  /**
   * Save a boolean setting with the SettingsContentProvider
   * @param key setting to save
   * @throws InternalError when the setting could not be saved
   * @throws NotSupportedException when the setting is not supported by the content provider
   */
  public void putBoolean(@NonNull final String key, @NonNull final Boolean value) throws
          InternalError, NotSupportedException {
    final ContentValues contentValues = new ContentValues();
    contentValues.put(NAME, key);
    // Stored as "true" or "false", which getBoolean parses back. A null value throws
    // NullPointerException here.
    contentValues.put(VALUE, value.toString());
    putValue(contentValues);
  }

  /**
   * Save a double setting with the SettingsContentProvider
   * @param key setting to save
   * @throws InternalError when the setting could not be saved
   * @throws NotSupportedException when the setting is not supported by the content provider
   */
  public void putDouble(@NonNull final String key, @NonNull final double value) throws
          InternalError, NotSupportedException {
    final ContentValues contentValues = new ContentValues();
    contentValues.put(NAME, key);
    // Stored as a number; how the provider keeps it decides what getDouble later reads.
    contentValues.put(VALUE, value);
    putValue(contentValues);
  }

  /**
   * Save a float setting with the SettingsContentProvider
   * @param key setting to save
   * @throws InternalError when the setting could not be saved
   * @throws NotSupportedException when the setting is not supported by the content provider
   */
  public void putFloat(@NonNull final String key, @NonNull final float value) throws
          InternalError, NotSupportedException {
    final ContentValues contentValues = new ContentValues();
    contentValues.put(NAME, key);
    contentValues.put(VALUE, value);
    putValue(contentValues);
  }

  /**
   * Save a integer setting with the SettingsContentProvider
   * @param key setting to save
   * @throws InternalError when the setting could not be saved
   * @throws NotSupportedException when the setting is not supported by the content provider
   */
  public void putInteger(@NonNull final String key, @NonNull final int value) throws
          InternalError, NotSupportedException {
    final ContentValues contentValues = new ContentValues();
    contentValues.put(NAME, key);
    contentValues.put(VALUE, value);
    putValue(contentValues);
  }

  /**
   * Save a long setting with the SettingsContentProvider
   * @param key setting to save
   * @throws InternalError when the setting could not be saved
   * @throws NotSupportedException when the setting is not supported by the content provider
   */
  public void putLong(@NonNull final String key, @NonNull final long value) throws
          InternalError, NotSupportedException {
    final ContentValues contentValues = new ContentValues();
    contentValues.put(NAME, key);
    contentValues.put(VALUE, value);
    putValue(contentValues);
  }

  /**
   * Save a String setting with the SettingsContentProvider
   * @param key setting to save
   * @throws InternalError when the setting could not be saved
   * @throws NotSupportedException when the setting is not supported by the content provider
   */
  public void putString(@NonNull final String key, final String value) throws
          InternalError, NotSupportedException {
    final ContentValues contentValues = new ContentValues();
    contentValues.put(NAME, key);
    // A null value is passed on to the provider; reading that key back then raises InternalError.
    contentValues.put(VALUE, value);
    putValue(contentValues);
  }

  /**
   * Save a String array setting with the SettingsContentProvider
   * @param key setting to save
   * @throws InternalError when the setting could not be saved
   * @throws NotSupportedException when the setting is not supported by the content provider
   */
  public void putStringArray(@NonNull final String key, final String[] value) throws
          InternalError, NotSupportedException {
    final ContentValues contentValues = new ContentValues();
    contentValues.put(NAME, key);
    // An empty array is stored as "", which getStringArray reads back as an empty array.
    contentValues.put(VALUE, TextUtils.join(ARRAY_SEPARATOR, value));
    putValue(contentValues);
  }

  /**
   * Closes a open cursor
   * @param cursor cursor to close
   */
  private void closeCursor(final Cursor cursor) {
    // cursor is null when query threw before returning.
    if (cursor != null) {
      cursor.close();
    }
  }

  /**
   * A base exception type for settings content provider
   */
  public abstract static class SettingsContentProviderException extends Exception {
    /**
     * Create a new exception with the provided message
     * @param message describing the cause of the exception
     */
    public SettingsContentProviderException(final String message) {
      super(message);
    }

    /**
     * Create a new exception with the provided message
     * @param message describing the cause of the exception
     * @param cause arbitrary exception
     */
    public SettingsContentProviderException(final String message, final Throwable cause) {
      super(message, cause);
    }
  }

  /**
   * Both subclasses extend one checked base, so callers can catch either with a single clause.
   * This one is thrown when the provider has no row for a key or insert returns null.
   */
  public static class NotSupportedException extends SettingsContentProviderException {
    /**
     * Create a new exception with the provided message
     * @param message describing the cause of the exception
     */
    public NotSupportedException(final String message) {
      super(message);
    }

    /**
     * Create a new exception with the provided message
     * @param message describing the cause of the exception
     * @param cause arbitrary exception
     */
    public NotSupportedException(final String message, final Throwable cause) {
      super(message, cause);
    }
  }

  /**
   * Inside this class the name refers to this checked exception, not to java.lang.InternalError.
   * It wraps resolver exceptions and null stored values.
   */
  public static class InternalError extends SettingsContentProviderException {
    /**
     * Create a new exception with the provided message
     * @param message describing the cause of the exception
     */
    public InternalError(final String message) {
      super(message);
    }

    /**
     * Create a new exception with the provided message
     * @param message describing the cause of the exception
     * @param cause arbitrary exception
     */
    public InternalError(final String message, final Throwable cause) {
      super(message, cause);
    }
  }
}
