package app.media.query;

import android.content.Context;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Handler;

import java.util.ArrayList;

import app.gallery.model.MediaEntry;

/**
 * Lists the device's images, newest first, for the picture pickers: the list goes to the handler as a message
 * with the given what. status tells whether a scan runs (1) or the last one ended (2). An instance is also the
 * client of a media scanner connection, which it closes once connected.
 */
public class MediaScanner implements MediaScannerConnection.MediaScannerConnectionClient {

    public static volatile int status;

    public final Context context;
    public MediaScannerConnection connection;

    public MediaScanner(Context context) {
        this.context = context;
    }

    public static void scan(final Handler handler, final int what) {
        status = 1;
        new Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList<MediaEntry> images = new ArrayList<>();
                Cursor cursor = BucketImageTask.query(null, null);
                try {
                    while (cursor != null && cursor.moveToNext()) {
                        images.add(BucketImageTask.readImage(cursor));
                    }
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                status = 2;
                if (handler != null) {
                    handler.obtainMessage(what, images).sendToTarget();
                }
            }
        }, "MediaScanner").start();
    }

    public static void scanMedia(Handler handler, int what) {
        scan(handler, what);
    }

    @Override
    public void onMediaScannerConnected() {
        if (connection != null) {
            connection.disconnect();
        }
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
    }
}
