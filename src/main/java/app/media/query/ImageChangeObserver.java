package app.media.query;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;

import app.gallery.model.MediaEntry;

/**
 * Watches the media store's images: on a change, the newest image goes to the handler as a message with
 * the given what (the message's obj is its MediaEntry).
 */
public class ImageChangeObserver extends ContentObserver {

    private final Handler handler;
    private final int what;

    /** The context only names the caller's screen; the media store is read through the application. */
    public ImageChangeObserver(Context context, Handler handler, int what) {
        super(handler);
        this.handler = handler;
        this.what = what;
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        Cursor cursor = BucketImageTask.query(null, null);
        if (cursor == null) {
            return;
        }
        try {
            if (cursor.moveToFirst() && handler != null) {
                MediaEntry newest = BucketImageTask.readImage(cursor);
                handler.obtainMessage(what, newest).sendToTarget();
            }
        } finally {
            cursor.close();
        }
    }
}
