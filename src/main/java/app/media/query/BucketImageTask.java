package app.media.query;

import android.content.ContentUris;
import android.database.Cursor;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.util.ArrayList;

import app.context.AppGlobals;
import app.gallery.model.MediaEntry;

/**
 * Reads the images of one bucket (all images when the bucket is empty), newest first, and hands
 * the list to the handler as a message with the given what.
 */
public class BucketImageTask implements Runnable {
    public static final String[] PROJECTION = {
            MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_ID,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATE_ADDED,
            MediaStore.Images.Media.WIDTH, MediaStore.Images.Media.HEIGHT};
    public final String bucketId;
    public final int what;
    public final Handler handler;

    public BucketImageTask(String bucketId, int what, Handler handler) {
        this.bucketId = bucketId;
        this.what = what;
        this.handler = handler;
    }

    @Override
    public void run() {
        ArrayList<MediaEntry> images = new ArrayList<>();
        if (TextUtils.isEmpty(bucketId)) {
            queryImages(null, null, images);
        } else {
            queryImages(MediaStore.Images.Media.BUCKET_ID + "=?", new String[]{bucketId}, images);
        }
        if (handler != null) {
            handler.obtainMessage(what, images).sendToTarget();
        }
    }

    public static void queryImages(String selection, String[] args, ArrayList<MediaEntry> out) {
        Cursor cursor = query(selection, args);
        try {
            while (cursor != null && cursor.moveToNext()) {
                out.add(readImage(cursor));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public static Cursor query(String selection, String[] args) {
        try {
            return AppGlobals.application.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    PROJECTION, selection, args, MediaStore.Images.Media.DATE_ADDED + " DESC");
        } catch (RuntimeException e) {
            // no readable media store: nothing to list
            return null;
        }
    }

    public static MediaEntry readImage(Cursor cursor) {
        MediaEntry entry = new MediaEntry();
        entry.coverUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0));
        entry.path = cursor.getString(1);
        entry.createdTime = cursor.getLong(4);
        entry.width = cursor.getInt(5);
        entry.height = cursor.getInt(6);
        return entry;
    }
}
