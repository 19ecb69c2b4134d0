/*
 * Resolves the crash storage directory and deletes files and directory trees. getStorageDir
 * prefers the app's external files directory when external storage is mounted, and falls back to
 * the app data directory otherwise. deleteFile and deleteDirectory recurse through FileCopier
 * listings, removing the files at each level before descending into subdirectories.
 */
package app.crash;

import android.os.Environment;
import android.text.TextUtils;

import app.common.utils.AppUtils;
import app.context.AppGlobals;

import java.io.File;
import java.util.List;
import java.util.Random;

public final class FileUtils {

    public static final int DEFAULT_VALUE = 0;

    static {
        new Random(System.currentTimeMillis());
    }

    /**
     * A null or empty path gives the separator alone; "/data" becomes "/data/", and "/data/" is
     * returned unchanged.
     */
    public static String withTrailingSeparator(String path) {

        if (TextUtils.isEmpty(path)) {
            return File.separator;
        }

        if (path.charAt(path.length() - 1) != File.separatorChar) {
            StringBuilder builder = new StringBuilder();
            return builder.append(path).append(File.separatorChar).toString();
        }

        return path;
    }

    /**
     * Anything that is not a plain file, including a path that does not exist, goes through
     * deleteDirectory, which does nothing when no listing can be opened.
     */
    public static void deleteFile(File file, boolean determinedByTimestamp) {
        if (file == null) {
            return;
        }
        if (file.isFile()) {
            file.delete();
        } else {
            deleteDirectory(file, 10, determinedByTimestamp);
        }
    }

    /**
     * level limits the depth: deleteFile starts at 10 and each subdirectory gets one less. A
     * directory reached with 0 is left untouched, so its ancestors keep content and their
     * dir.delete() fails. With determinedByTimestamp false, only files are removed and the
     * directory tree remains.
     */
    public static void deleteDirectory(File dir, int level, boolean determinedByTimestamp) {
        int nextLevel = level - 1;
        if (level <= 0) {
            return;
        }
        FileCopier.ListingHandle listing = FileCopier.openDirectory(dir.getPath());
        if (listing != null) {
            // openDirectory only ever returns a DirectoryListing, so this cast holds.
            FileCopier.DirectoryListing directoryListing = (FileCopier.DirectoryListing) listing;
            FileCopier.NameArray files = null;
            FileCopier.NameArray directories = null;
            try {
                // take over the file entries, splitting the listing first when needed
                files = directoryListing.files;
                if (files != null) {
                    // The subset is detached from the listing and released by this method instead.
                    directoryListing.files = null;
                } else {
                    directoryListing.splitEntries();
                    files = directoryListing.files;
                    if (files != null) {
                        directoryListing.files = null;
                    }
                }
                if (files != null) {
                    for (String file : files) {
                        File target = new File(AppUtils.ensureTrailingSeparator(dir.getPath()) + file);
                        deleteFile(target, determinedByTimestamp);
                    }
                    files.release();
                    files = null;
                }
                directories = directoryListing.directories;
                if (directories != null) {
                    directoryListing.directories = null;
                } else {
                    directoryListing.splitEntries();
                    directories = directoryListing.directories;
                    if (directories != null) {
                        directoryListing.directories = null;
                    }
                }
                if (directories != null) {
                    for (String d : directories) {
                        File target = new File(AppUtils.ensureTrailingSeparator(dir.getPath()) + d);
                        deleteDirectory(target, nextLevel, determinedByTimestamp);
                    }
                }
            } finally {
                if (files != null) {
                    files.release();
                }
                if (directories != null) {
                    directories.release();
                }
                directoryListing.release();
            }
        }
        // dir.delete() removes only an empty directory, so it succeeds only after all the contents
        // are gone.
        if (determinedByTimestamp && dir.exists()) {
            dir.delete();
        }
    }

    public static String getStorageDir() {

        if (AppGlobals.application == null) {
            return null;
        }

        String storageDir = null;
        // The external files directory is used only when storage is mounted, getExternalFilesDir
        // returned a directory without throwing, and that directory exists after mkdir; otherwise
        // the data directory is used.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File dir = null;
            try {
                dir = AppGlobals.application.getExternalFilesDir(null);
            } catch (NullPointerException e) {
                // handled below by the data directory fallback
            } catch (SecurityException e) {
                // handled below by the data directory fallback
            } catch (ArrayIndexOutOfBoundsException e) {
                // handled below by the data directory fallback
            }
            String pathData = null;
            if (dir != null) {
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                pathData = withTrailingSeparator(dir.getPath());
            }
            storageDir = pathData;

            if (storageDir != null) {
                File direc = new File(storageDir);
                direc.mkdir();
                if (!direc.exists()) {
                    storageDir = null;
                }
            }
        }
        if (storageDir == null) {
            storageDir = withTrailingSeparator(AppGlobals.application.getApplicationInfo().dataDir);
        }
        return storageDir;
    }

    public interface CrashCallback {
        String[] shouldRead();

        void didCollect(List<File> crashedFiles);
    }
}
