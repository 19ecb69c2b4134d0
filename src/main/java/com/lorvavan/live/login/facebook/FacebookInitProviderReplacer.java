/*
 * Content provider that serves nothing. onCreate returns false, query, getType and insert return
 * null, and delete and update return 0, whatever the uri or arguments.
 */
package com.lorvavan.live.login.facebook;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import androidx.annotation.NonNull;

import java.nio.charset.StandardCharsets;

public class FacebookInitProviderReplacer extends ContentProvider {

    @Override
    public boolean onCreate() {

        byte[] data = new byte[0];
        byte[] key = new byte[]{(byte) 0xd6, (byte) 0x28};

        int dataLength = data.length;
        int keyLength = key.length;
        // Each byte is XORed with key[j], and j wraps to 0 on reaching the key length, so the two
        // key bytes alternate over even and odd positions.
        for (int i = 0, j = 0; i < dataLength; i++, j++) {
            if (j >= keyLength) {
                j = 0;
            }
            data[i] ^= key[j];
        }

        new String(data, StandardCharsets.UTF_8);

        data = new byte[0];
        key = new byte[]{(byte) 0x9f, (byte) 0xdf};
        dataLength = data.length;
        keyLength = key.length;
        for (int i = 0, j = 0; i < dataLength; i++, j++) {
            if (j >= keyLength) {
                j = 0;
            }
            data[i] ^= key[j];
        }
        new String(data, StandardCharsets.UTF_8);

        // False tells the platform the provider was not loaded successfully.
        return false;
    }

    /**
     * A null cursor for any uri means callers get no rows.
     */
    @Override
    public Cursor query(@NonNull Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(@NonNull Uri uri) {
        return null;
    }

    @Override
    public Uri insert(@NonNull Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(@NonNull Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(@NonNull Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        return 0;
    }

}
