/*
 * Lazily created singleton that holds a list of LiveBulletin entries and resolves two paths under
 * the app cache directory. The constructor posts a ChatConfigLoadRunnable through ApiMonitor, so
 * loading starts when the instance is first created. getCacheDir and getLogDir each append a fixed
 * subpath to the cache directory and return null when that directory is unavailable.
 */
package app.chat.ui2;

import app.exec.ApiMonitor;
import app.feed2.LiveBulletin;
import app.util4.AppUtils;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

public class StorageManager {
    /**
     * Monitor for the locked creation step in getInstance; it is built in the static block from a
     * byte array XORed with a repeating key.
     */
    public static final String lock;

    static {
        byte[] buf = {};
        byte[] key = {-113, 35};
        for (int i = 0; i < buf.length; i++) {
            buf[i] ^= key[i%key.length];
        }
        lock = new String(buf,StandardCharsets.UTF_8);
    }

    public ArrayList<LiveBulletin> callbacks = new ArrayList();

    public StorageManager() {
        ApiMonitor.post(new ChatConfigLoadRunnable(this));
    }

    public static StorageManager instance = null;

    /**
     * Double-checked creation: the second null test inside the lock stops two threads that both
     * saw null from each building an instance.
     */
    public static StorageManager getInstance() {
        if (instance == null) {
            synchronized (lock) //同步
            {
                if (instance == null) {
                    instance = new StorageManager();
                }
            }
        }
        return instance;
    }

    /**
     * The StorageManager argument is not read; the result depends only on AppUtils.getCacheDir.
     */
    public static String getCacheDir(StorageManager storageManager) {
        File file = AppUtils.getCacheDir("", true, false);
        String absolutePath = null;


        // Result is the cache directory's absolute path, then File.separatorChar, then the
        // XOR-built subpath; it stays null when getCacheDir returns null.
        if (file != null) {
            StringBuilder sb = new StringBuilder();
            sb.append(file.getAbsolutePath());
            sb.append(File.separatorChar);
            byte[] buf = {};
            byte[] key = {106, 97};
            for (int i = 0; i < buf.length; i++) {
                buf[i] ^= key[i%key.length];
            }
            sb.append(new String(buf, StandardCharsets.UTF_8));
            absolutePath = sb.toString();
        }
        return absolutePath;
    }

    /**
     * Same steps as getCacheDir with a different subpath; PathWriteTask uses this result as its
     * directory.
     */
    public static String getLogDir(StorageManager storageManager) {
        File file = AppUtils.getCacheDir("", true, false);
        String absolutePath = null;
        if (file != null) {
            StringBuilder sb = new StringBuilder();
            sb.append(file.getAbsolutePath());
            sb.append(File.separatorChar);
            byte[] buf = {};
            byte[] key = {-36,-47};
            for (int i = 0; i < buf.length; i++) {
                buf[i] ^= key[i%key.length];
            }
            sb.append(new String(buf, StandardCharsets.UTF_8));
            absolutePath = sb.toString();
        }
        return absolutePath;
    }
}
