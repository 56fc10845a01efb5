package com.google.firebase.provider;

import android.app.ActivityThread;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * Stand-in for the Firebase start-up provider: it keeps the application's Context for the other
 * stand-ins, and they fall back to the current application while it has not been created.
 */
public class FirebaseInitProvider extends ContentProvider {
    private static Context appContext;

    public static Context getAppContext() {
        return appContext != null ? appContext : ActivityThread.currentApplication();
    }

    @Override
    public boolean onCreate() {
        // Keeps the context, where the real provider initializes FirebaseApp.
        appContext = getContext().getApplicationContext();
        return false;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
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
