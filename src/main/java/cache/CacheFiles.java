package cache;

import android.text.TextUtils;

import java.io.File;

/** Deletes what a cache folder holds, keeping the folder. */
public class CacheFiles {

    public static void clear(String dir) {
        if (TextUtils.isEmpty(dir)) {
            return;
        }
        File[] files = new File(dir).listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            delete(file);
        }
    }

    public static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
