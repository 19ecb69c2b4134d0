package app.media.query;

import android.database.Cursor;
import android.os.Handler;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import app.gallery.model.MediaEntry;

/**
 * Groups the device's images into folders (buckets), newest first, with an "all images" entry
 * (empty path) at the top, and hands the folder list to the handler as a message with the given
 * what. A folder's path is its bucket id, its cover the newest image and count its image count.
 */
public class ImageQueryTask implements Runnable {
    public final int what;
    public final Handler handler;

    public ImageQueryTask(int what, Handler handler) {
        this.what = what;
        this.handler = handler;
    }

    @Override
    public void run() {
        LinkedHashMap<String, MediaEntry> folders = new LinkedHashMap<>();
        MediaEntry all = new MediaEntry();
        all.path = "";
        folders.put("", all);
        Cursor cursor = BucketImageTask.query(null, null);
        try {
            while (cursor != null && cursor.moveToNext()) {
                MediaEntry image = BucketImageTask.readImage(cursor);
                addTo(all, image);
                String bucketId = cursor.getString(2);
                if (bucketId == null) {
                    continue;
                }
                MediaEntry folder = folders.get(bucketId);
                if (folder == null) {
                    folder = new MediaEntry();
                    folder.path = bucketId;
                    folder.title = cursor.getString(3);
                    folders.put(bucketId, folder);
                }
                addTo(folder, image);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        if (handler != null) {
            handler.obtainMessage(what, new ArrayList<>(folders.values())).sendToTarget();
        }
    }

    public static void addTo(MediaEntry folder, MediaEntry image) {
        if (folder.count == 0) {
            folder.coverUri = image.coverUri;
            folder.createdTime = image.createdTime;
        }
        folder.count++;
    }
}
