/*
 * Collects the app's cache, files and external cache paths when constructed, and empties
 * app-specific directories on request. The constructor reads the application context from
 * MainApplication.instance, so that instance must exist before a CacheManager is created.
 * clearCacheDir and clearFilesDir each build a path from a prefix, AppInfo.getAppId() and a
 * sub-path, then pass it to clearDirectory. clearDirectory walks the directory's entries through
 * deleteRecursive, which deletes files depth-first but leaves the directories themselves in place.
 */
package app.util3;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import codec.DecoderHolder;
import codec.StringDecoder;
import app.config8.MainApplication;
import textutil.BuilderUtils;
import app.text.UiHelper;
import app.util5.AppInfo;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Objects;

public class CacheManager {
    public String cacheDir = "";
    public String filesDir = "";
    /**
     * Stays empty unless the storage-state check in the constructor passes and the external cache
     * directory exists.
     */
    public String externalCacheDir = "";
    public String externalDir = "";

    static {
        byte[] data = {-128, 96};
        byte[] key = {-41, 37};
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) (data[i] ^ key[i % key.length]);
        }
        new String(data, StandardCharsets.UTF_8);
    }

    public CacheManager() {
        // Only the path strings are kept, so the context is not held once the constructor returns.
        Context context = MainApplication.instance.getApplicationContext();
        cacheDir = context.getCacheDir().toString();
        byte[] data = {};
        StringDecoder decoder = DecoderHolder.decoder;
        decoder.decode(data, new byte[]{});
        AppInfo.getAppId();
        decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        AppInfo.getAppId();
        decoder.decode(new byte[]{}, new byte[]{});
        filesDir = context.getFilesDir().toString();
        File externalCache = context.getExternalCacheDir();
        // Both externalCacheDir and externalDir are set only when the state matches the decoded
        // value and the external cache directory is non-null and present on disk.
        if (Environment.getExternalStorageState()
                .equals(decoder.decode(new byte[]{}, new byte[]{}))
                && externalCache != null && externalCache.exists()) {
            // externalCacheDir is assigned inside this expression; a decoded substring is then
            // removed from it and the remainder is copied into a builder.
            StringBuilder builder = UiHelper.newBuilderFrom((externalCacheDir = externalCache.toString())
                    .replace(decoder.decode(new byte[]{}, new byte[]{}), ""));
            // externalDir is the trimmed external cache path with a decoded suffix appended by
            // BuilderUtils.
            externalDir = BuilderUtils.appendDecoded(decoder, new byte[]{}, new byte[]{}, builder);
        }
    }

    public void clearCacheDir(){
        StringBuilder sb = new StringBuilder();
        byte[] data = {};
        byte[] key = {71, -121};
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) (data[i] ^ key[i % key.length]);
        }
        String prefix = new String(data, StandardCharsets.UTF_8);
        sb.append(prefix);
        // The target path is prefix + app id + sub-path, joined with no separator added here, so
        // any slashes have to come from the prefix and sub-path strings.
        sb.append(AppInfo.getAppId());
        byte[] data2 = {};
        byte[] key2 = {-100, 87};
        for (int i = 0; i < data2.length; i++) {
            data2[i] = (byte) (data2[i] ^ key2[i % key2.length]);
        }
        String cacheSubPath = new String(data2, StandardCharsets.UTF_8);
        sb.append(cacheSubPath);
        File file = new File(sb.toString());
        // Only the contents are removed; the directory at this path is kept.
        clearDirectory(file);

    }
    public void clearFilesDir(){
        StringBuilder sb = new StringBuilder();
        byte[] data = {};
        byte[] key = {-43, -42};
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) (data[i] ^ key[i % key.length]);
        }
        String prefix = new String(data, StandardCharsets.UTF_8);
        sb.append(prefix);
        sb.append(AppInfo.getAppId());
        byte[] data2 = {};
        byte[] key2 = {102, 5};
        for (int i = 0; i < data2.length; i++) {
            data2[i] = (byte) (data2[i] ^ key2[i % key2.length]);
        }
        String cacheSubPath = new String(data2, StandardCharsets.UTF_8);
        sb.append(cacheSubPath);
        File file = new File(sb.toString());
        // As in clearCacheDir, only the contents of the built directory are emptied.
        clearDirectory(file);

    }
    public void  deleteRecursive(String path) {
        // A null or empty path is skipped, because TextUtils.isEmpty treats both as empty.
        if (!TextUtils.isEmpty(path)){
           try { File file = new File(path);
            // Children are handled before the parent test. For example, with dir/a.txt and
            // dir/sub/b.txt, deleteRecursive(dir) deletes a.txt and b.txt, while dir and dir/sub
            // remain as empty directories.
            if (file.isDirectory()) {
                File[] files = file.listFiles();
                for (int i = 0; i < files.length; i++) {
                    // Each recursive call has its own try, so a failure on one entry is printed
                    // and the loop continues with its siblings.
                    deleteRecursive(files[i].getAbsolutePath());
                }
            }
            // A directory still reports isDirectory here after its children are handled, so it
            // goes to the else branch and is not deleted.
            if (!file.isDirectory()) {

                file.delete();
                byte[] data = {};
                byte[] key = {-29, 75};
                for (int i = 0; i < data.length; i++) {
                    data[i] = (byte) (data[i] ^ key[i % key.length]);
                }
                new String(data, StandardCharsets.UTF_8);
                Objects.requireNonNull(file.getPath());
                byte[] data2 = {};
                byte[] key2 = {88, 0};
                for (int i = 0; i < data2.length; i++) {
                    data2[i] = (byte) (data2[i] ^ key2[i % key2.length]);
                }
                new String(data2, StandardCharsets.UTF_8);
            }else     {
                byte[] data = {};
                byte[] key = {68, 22};
                for (int i = 0; i < data.length; i++) {
                    data[i] = (byte) (data[i] ^ key[i % key.length]);
                }
                new String(data, StandardCharsets.UTF_8);
                Objects.requireNonNull(file.getPath());
            }
           }catch (Exception e){
               e.printStackTrace();
           }

        }
    }
    public final void clearDirectory(File dir) {
        // A missing path, or one that is a regular file, is left untouched.
        if (dir.exists() && dir.isDirectory()) {
            File[] files = dir.listFiles();

            for (File file : files) {
               deleteRecursive(file.getPath());
            }
        }
    }

}
