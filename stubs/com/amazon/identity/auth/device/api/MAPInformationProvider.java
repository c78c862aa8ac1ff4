// Stand-in for the identity library's information provider (see README: identity stand-in): an
// app declares a subclass so that the identity services can ask it about the app's account. Any
// query answers one row: the directed id of the local account (null after a sign-out) and the
// package it belongs to.
package com.amazon.identity.auth.device.api;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

public class MAPInformationProvider extends ContentProvider {
    public static final String COLUMN_DIRECTED_ID = "directed_id";
    public static final String COLUMN_PACKAGE = "package";

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[] {COLUMN_DIRECTED_ID, COLUMN_PACKAGE});
        cursor.addRow(new Object[] {LocalAccount.directedId(getContext()), getContext().getPackageName()});
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
