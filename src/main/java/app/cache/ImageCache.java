/*
 * Keeps an in-memory list of image items, hands them out in random order, and saves the list as a
 * JSON file. next returns the item at currentIndex, then calls pickRandom. pickRandom draws the
 * following item from pending, starts loading its image and stores that item's position in
 * currentIndex, so the next image is requested before it is needed. pending is refilled from items
 * once it runs empty, so each cycle draws every item once. saveItems writes the JSON to one
 * directory and then copies the file into the directory returned by getCacheDir. The shared
 * instance lives in InstanceHolder.
 */
package app.cache;

import android.content.Context;

import com.lorvavan.live.utils.ImageUtils;

import app.text.CommonHelper;
import util.AppUtils;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.download2.DownloadManager2;

public class ImageCache {
    /**
     * Full set of items; next synchronizes on this list while it reads and picks.
     */
    public List<CacheItem> items = new ArrayList<>();
    /**
     * Items not yet drawn in the current random cycle.
     */
    public List<CacheItem> pending = new ArrayList<>();
    /**
     * Position in items of the item that next returns; it starts at 0 and is then set by
     * pickRandom.
     */
    public int currentIndex;
    public static final String cacheDirName;

    static {
        // cacheDirName is built once, when the class loads, by XOR-ing each byte with the
        // repeating two-byte key.
        byte[] bytes = new byte[]{79, 61, 79, 52, 73, 3, 64, 53, 95, 40};
        byte[] keyBytes = new byte[]{44, 92};
        for (int m = 0, n = 0; m < bytes.length; m++) {
            if (n >= keyBytes.length) {
                n = 0;
            }
            bytes[m] ^= keyBytes[n++];
        }
        cacheDirName = new String(bytes, StandardCharsets.UTF_8);
    }

    public interface CacheListener {
        void updateList(java.util.List list);
    }

    /**
     * @return Return the next CacheItem, or null if there are no items.
     */
    public CacheItem next() {
        synchronized (items) {
            if (items.size() > 0) {
                // If currentIndex is out of range, pending is refilled from items before the pick.
                // The second pick after the read sets currentIndex for the next call and starts
                // loading that image early.
                if (items.size() <= currentIndex) {
                    pickRandom(true);
                }
                CacheItem result = items.get(currentIndex);
                pickRandom(false);
                return result;
            } else {
                return null;
            }
        }
    }

    /**
     * Selects a random item and hands its url to ImageUtils.
     *
     * @param full If this is true, pending will be reloaded with a copy of the items list. If full is false
     *             and pending is not empty, items will be picked from pending instead.
     */
    public final void pickRandom(boolean full) {
        // With full false, a refill happens only after every entry has been drawn, which starts a
        // new cycle.
        if (full || pending.size() == 0) {
            pending.clear();
            pending.addAll(items);
        }
        // Math.random() lies in [0, 1), so the index always falls inside pending; for example, 4
        // entries and 0.6 give index 2.
        int index = (int) (pending.size() * Math.random());
        CacheItem current = pending.remove(index);
        ImageUtils.loadImage(current.url, -1, -1, null);
        // indexOf compares with equals, which CacheItem does not override, so this finds the
        // position of the drawn object itself.
        currentIndex = items.indexOf(current);
    }

    /**
     * A null list is ignored. Otherwise the old file is deleted, written again from the list, and
     * then copied over the file of the same name under getCacheDir.
     */
    public final void saveItems(List<CacheItem> list) {
        if (list != null) {
            StringBuilder builder = new StringBuilder();
            Context context = DownloadManager2.appContext;
            DownloadManager2 manager = DownloadManager2.DownloadManagerHolder.INSTANCE;
            byte[] bytes = new byte[]{57, -17, 32, -19, 60, -37, 39, -21, 38, -62, 61, -3, 32};
            byte[] keyBytes = new byte[]{84, -114};
            for (int m = 0, n = 0; m < bytes.length; m++) {
                if (n >= keyBytes.length) {
                    n = 0;
                }
                bytes[m] ^= keyBytes[n++];
            }
            // The directory name passed to ensureDirectory is built with the same two-byte XOR
            // loop.
            builder.append(manager.ensureDirectory(new String(bytes, StandardCharsets.UTF_8), false)).append(File.separator);
            byte[] bytes1 = new byte[]{-24, -100, -15, -119};
            byte[] keyBytes1 = new byte[]{-100, -7};
            for (int m = 0, n = 0; m < bytes1.length; m++) {
                if (n >= keyBytes1.length) {
                    n = 0;
                }
                bytes1[m] ^= keyBytes1[n++];
            }
            String path = CommonHelper.appendTwoStrings(builder, new String(bytes1, StandardCharsets.UTF_8), File.separator);
            File baseDir = new File(path);
            File localFile = new File(baseDir, cacheDirName);
            AppUtils.deleteFile(localFile);
            String json = null;
            // For an empty list no array is built, so json is still null when it reaches
            // writeStringToFile.
            if (list.size() > 0) {
                JSONArray array = new JSONArray();
                for (CacheItem item : list) {
                    // A JSONException skips only that one item, and the remaining items are still
                    // written.
                    try {
                        JSONObject object = new JSONObject();
                        byte[] keyName = new byte[]{8, 106, 13, 110};
                        byte[] keyNameBytes = new byte[]{110, 11};
                        for (int m = 0, n = 0; m < keyName.length; m++) {
                            if (n >= keyNameBytes.length) {
                                n = 0;
                            }
                            keyName[m] ^= keyNameBytes[n++];
                        }
                        object.putOpt(new String(keyName, StandardCharsets.UTF_8), item.url);
                        byte[] keyName1 = new byte[]{-125, 101, -128, 97};
                        byte[] keyNameBytes1 = new byte[]{-19, 4};
                        for (int m = 0, n = 0; m < keyName1.length; m++) {
                            if (n >= keyNameBytes1.length) {
                                n = 0;
                            }
                            keyName1[m] ^= keyNameBytes1[n++];
                        }
                        object.putOpt(new String(keyName1, StandardCharsets.UTF_8), item.name);
                        array.put(object);
                    } catch (JSONException e) {
                    }
                }
                json = array.toString();
            }

            AppUtils.writeStringToFile(json, localFile.getPath());
            // cacheFile has the same name as localFile but sits under getCacheDir.
            File cacheFile = new File(getCacheDir(), cacheDirName);
            AppUtils.deleteFile(cacheFile);

            // Copy the freshly written file into the cache directory.
            try {
                String parent = cacheFile.getParent();
                File parentDir = new File(parent);
                // The parent directory is created first because FileOutputStream cannot create
                // missing directories.
                if (!parentDir.exists()) {
                    parentDir.mkdirs();
                }

                InputStream input = new FileInputStream(localFile);
                OutputStream output = new FileOutputStream(cacheFile);
                byte[] buffer = new byte[1024];

                int read;
                // Copies in chunks of up to 1024 bytes until read no longer returns a positive
                // count.
                while ((read = input.read(buffer)) > 0) {
                    output.write(buffer, 0, read);
                }

                input.close();
                output.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public final File getCacheDir() {
        Context context = DownloadManager2.appContext;
        DownloadManager2 manager = DownloadManager2.DownloadManagerHolder.INSTANCE;
        // The directory name is decoded with the same repeating two-byte XOR; ensureDirectory is
        // called with false, and a separator is appended to its result.
        byte[] bytes = new byte[]{27, 10, 2, 8, 30, 62, 5, 14, 4, 39, 31, 24, 2};
        byte[] keyBytes = new byte[]{118, 107};
        for (int m = 0, n = 0; m < bytes.length; m++) {
            if (n >= keyBytes.length) {
                n = 0;
            }
            bytes[m] ^= keyBytes[n++];
        }
        return new File(manager.ensureDirectory(new String(bytes, StandardCharsets.UTF_8), false) + File.separator);
    }

    // Shared instance, created when this holder class is loaded.
    public static final class InstanceHolder {
        public static final ImageCache instance = new ImageCache();
    }
}
