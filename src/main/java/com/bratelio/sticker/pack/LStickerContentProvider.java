package com.bratelio.sticker.pack;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.Map;

/**
 * The packs handed to the keyboard (KeyboardHelper): insert on "pack" keeps {id, name}, update
 * on "pack" keeps the smart pack's JSON; query on "pack" lists the kept packs (id, name) and
 * "smart_pack" gives the smart pack.
 */
public class LStickerContentProvider extends ContentProvider {
    private static final int PACK = 1;
    private static final int SMART_PACK = 2;
    private static final String SMART_KEY = "smart_pack";

    private UriMatcher matcher;
    private SharedPreferences store;

    @Override
    public boolean onCreate() {
        String authority = getContext().getPackageName() + ".LStickerContentProvider";
        matcher = new UriMatcher(UriMatcher.NO_MATCH);
        matcher.addURI(authority, "pack", PACK);
        matcher.addURI(authority, SMART_KEY, SMART_PACK);
        store = getContext().getSharedPreferences("keyboard_packs", Context.MODE_PRIVATE);
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String id = values == null ? null : values.getAsString("id");
        if (matcher.match(uri) != PACK || id == null || id.equals(SMART_KEY)) {
            return null;
        }
        store.edit().putString(id, values.getAsString("name")).apply();
        return Uri.withAppendedPath(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        if (matcher.match(uri) != PACK || values == null || !values.containsKey(SMART_KEY)) {
            return 0;
        }
        store.edit().putString(SMART_KEY, values.getAsString(SMART_KEY)).apply();
        return 1;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        switch (matcher.match(uri)) {
            case PACK: {
                MatrixCursor cursor = new MatrixCursor(new String[]{"id", "name"});
                for (Map.Entry<String, ?> e : store.getAll().entrySet()) {
                    if (!SMART_KEY.equals(e.getKey())) {
                        cursor.addRow(new Object[]{e.getKey(), e.getValue()});
                    }
                }
                return cursor;
            }
            case SMART_PACK: {
                MatrixCursor cursor = new MatrixCursor(new String[]{SMART_KEY});
                cursor.addRow(new Object[]{store.getString(SMART_KEY, null)});
                return cursor;
            }
            default:
                return null;
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
