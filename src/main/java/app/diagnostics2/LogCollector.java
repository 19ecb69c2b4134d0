/*
 * Gathers diagnostic material into an output directory and packages it as a zip. collectAndUpload
 * writes a device-info file, runs a shell command when a permission check passes, and then copies
 * several storage paths, the app log directory, a throttled IM log and prefix-matched files from
 * an external files folder into outDir, each through FileCopier with its own rule object.
 * resetLogDir clears the root from getLogRoot, can fill it through collectAndUpload, zips it with
 * LogZipper to the path from getLogDir, and finally deletes the root. lastRunMillis is static
 * state shared by every call in the process.
 */
package app.diagnostics2;

import android.app.Application;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import app.diagnostics.Dispatcher2;
import app.context.AppGlobals;
import app.common.utils.AppUtils;
import app.chat.report.ChatClient;
import com.im.imlogic.LVIMFileUtils;
import com.lorvavan.live.utils.AppInfoHelper;
import app.analytics3.ParcelWriter;
import codec.DecoderHolder;
import app.crash.FileCopier;
import app.crash.FileUtils;
import app.crash.PrefixFilenameFilter;
import app.crash.ReverseStringComparator;
import app.text.UiHelper;
import app.log.FileLogger;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Objects;

public class LogCollector {
    /**
     * Epoch milliseconds of the last IM log copy; it starts at zero, so the first call in a
     * process passes the three-minute check.
     */
    public static long lastRunMillis;
    /**
     * Folder name that getLogRoot appends to the storage directory.
     */
    public static final String FOLDER_NAME;

    static {
        FOLDER_NAME = xorDecode(new byte[]{}, new byte[]{102, -98});
        xorDecode(new byte[]{}, new byte[]{-121, -66});
    }

    // XORs the first count bytes of data with the repeating key and reads them as UTF-8
    private static String xorDecode(byte[] data, byte[] key, int count) {
        int keyIndex = 0;
        // The loop stops at the smaller of count and data.length, so a count larger than the array
        // does not index past its end.
        for (int i = 0; i < count && i < data.length; i++) {
            // The key repeats: a two-byte key {k0, k1} over three bytes applies k0, k1, k0.
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            data[i] ^= key[keyIndex];
            keyIndex++;
        }
        // The whole array is turned into the string, including any bytes past count, which keep
        // their original values.
        return new String(data, StandardCharsets.UTF_8);
    }

    /**
     * Applies the key to every byte of data.
     */
    private static String xorDecode(byte[] data, byte[] key) {
        return xorDecode(data, key, data.length);
    }

    /**
     * A null outDir makes the method do nothing. Every target is built with
     * ensureTrailingSeparator, so each decoded name is placed as a child of outDir.
     */
    public static void collectAndUpload(String outDir) {
        String outFile;
        if (outDir == null) {
            return;
        }
        // Any exception while writing the info file is caught, so the copy steps below still run.
        try {
            outFile = AppUtils.ensureTrailingSeparator(outDir) + xorDecode(new byte[]{}, new byte[]{-79, -53}, 15);
            File f = new File(outFile);
            if (!f.exists()) {
                f.createNewFile();
            }
            FileWriter writer = new FileWriter(f);
            // Device info is built only when Dispatcher2.config is set.
            String info = Dispatcher2.config == null ? null : AppInfoHelper.buildDeviceInfo();
            writer.write(info);
            writer.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Application application = AppGlobals.application;
        codec.StringDecoder decoder = DecoderHolder.instance;
        String key = decoder.decode(new byte[]{}, new byte[]{});
        // checkCallingOrSelfPermission returns 0 (PERMISSION_GRANTED) only when the permission
        // named by the decoded key is held, so the command runs only in that case.
        int code = application.checkCallingOrSelfPermission(key);
        if (code == 0) {
            try {
                Runtime exec = Runtime.getRuntime();
                key = decoder.decode(new byte[]{}, new byte[]{});
                // The command is a decoded prefix, outDir and a decoded suffix. exec starts the
                // process without waiting for it, and an IOException is only printed.
                String command = key + AppUtils.ensureTrailingSeparator(outDir);
                String suffix = decoder.decode(new byte[]{}, new byte[]{});
                exec.exec(command + suffix);
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
        String fixedSourcePath = xorDecode(new byte[]{}, new byte[]{-38, -110}, 9);
        // Each FileCopier.copy call takes a source, a destination inside outDir and a separate
        // rule class for that source.
        FileCopier.copy(fixedSourcePath, AppUtils.ensureTrailingSeparator(outDir) + xorDecode(new byte[]{}, new byte[]{-100, -61}, 8), new FileWeightRuleA());

        String storageFilePath = FileUtils.getStorageDir() + xorDecode(new byte[]{}, new byte[]{-69, 95}, 5);
        String storageFileDest = AppUtils.ensureTrailingSeparator(outDir) + xorDecode(new byte[]{}, new byte[]{-74, 10}, 4);
        FileCopier.copy(storageFilePath, storageFileDest, new FileWeightRuleB());

        String otherStorageFilePath = FileUtils.getStorageDir() + xorDecode(new byte[]{}, new byte[]{0, 94}, 9);
        String otherStorageFileDest = AppUtils.ensureTrailingSeparator(outDir) + xorDecode(new byte[]{}, new byte[]{66, 46}, 8);
        FileCopier.copy(otherStorageFilePath, otherStorageFileDest, new FileWeightRuleC());

        String logPathBase = FileLogger.getLogDir().getPath();
        String destLogs = AppUtils.ensureTrailingSeparator(outDir) + xorDecode(new byte[]{}, new byte[]{96, 10}, 6);
        FileCopier.copy(logPathBase, destLogs, new FileWeightRuleD());
        long now = System.currentTimeMillis();
        // The IM log is copied at most once every three minutes
        if (now - lastRunMillis > 180000L) {
            lastRunMillis = now;
            // If ChatClient.getInstance() returns null, this throws NullPointerException, which is
            // not caught here and ends the method before the later copies.
            Objects.requireNonNull(ChatClient.getInstance());
            String thirdPartyLog = LVIMFileUtils.getLogPath();
            // When the IM log path is null or empty, a tagged message is logged instead of
            // copying.
            if (!TextUtils.isEmpty(thirdPartyLog)) {
                FileCopier.copy(thirdPartyLog, AppUtils.ensureTrailingSeparator(outDir) + xorDecode(new byte[]{}, new byte[]{-16, -50}, 8), new FileWeightRuleE());
            } else {
                FileLogger.logTagged(xorDecode(new byte[]{}, new byte[]{-28, -31}, 4), xorDecode(new byte[]{}, new byte[]{-128, 51}, 18));
            }
        }

        String root2 = FileUtils.getStorageDir() + xorDecode(new byte[]{}, new byte[]{-50, 67}, 6);
        if (TextUtils.isEmpty(root2)) {
            FileLogger.logTagged(xorDecode(new byte[]{}, new byte[]{118, -114}, 5), xorDecode(new byte[]{}, new byte[]{19, 78}, 19));
        } else {
            FileCopier.copy(root2, AppUtils.ensureTrailingSeparator(outDir) + xorDecode(new byte[]{}, new byte[]{12, 73}, 5), new FileWeightRuleF());
        }

        // Prefers getExternalFilesDir("linkv"). When that is null or absent, it falls back to a
        // "linkv" folder under the cache directory, and when that also does not exist, externalDir
        // becomes null so that the else branch writes a message instead.
        Context context = AppGlobals.application;
        File externalDir;
        if (context != null && !TextUtils.isEmpty("linkv")) {
            externalDir = context.getExternalFilesDir("linkv");
            if (externalDir == null || !externalDir.exists()) {
                File cacheDir = context.getCacheDir();
                externalDir = new File(cacheDir, "linkv");
            }
            if (!externalDir.exists()) {
                externalDir = null;
            }
        } else {
            externalDir = null;
        }

        if (externalDir != null && externalDir.exists()) {
            ParcelWriter.write(xorDecode(new byte[]{}, new byte[]{43, -86}, 7) + externalDir);
            String externalPath = externalDir.getPath();
            String baseName = xorDecode(new byte[]{}, new byte[]{64, 100}, 6);
            File srcExternal = new File(externalPath);
            String[] names;
            File[] files;
            // list returns null when the path cannot be listed. Only names that match the decoded
            // prefix are kept, and they are sorted with ReverseStringComparator before being
            // turned into File objects.
            if (srcExternal.exists() && (names = srcExternal.list(new PrefixFilenameFilter(baseName))) != null && names.length != 0) {
                Arrays.sort(names, new ReverseStringComparator());
                files = new File[names.length];
                for (int i = 0; i < names.length; i++) {
                    files[i] = new File(AppUtils.ensureTrailingSeparator(externalPath) + names[i]);
                }
            } else {
                files = null;
            }
            if (files != null && files.length > 0) {
                for (File cur : files) {
                    String srcPath = cur.getAbsolutePath();
                    ParcelWriter.write(xorDecode(new byte[]{}, new byte[]{-102, 67}, 8) + srcPath);
                    // The substring keeps everything from the last occurrence of the decoded
                    // marker onward, including the marker itself, and that text is appended to
                    // outDir as the destination name.
                    String fileName = srcPath.substring(srcPath.lastIndexOf(xorDecode(new byte[]{-112}, new byte[]{-65, -80}, 1)));
                    FileCopier.copy(srcPath, AppUtils.ensureTrailingSeparator(outDir) + fileName, new FileWeightRuleG());
                }
            }
        } else {
            ParcelWriter.write(xorDecode(new byte[]{}, new byte[]{-54, 72}, 14));
        }
    }

    /**
     * Stops early when getLogRoot is null, or when the root cannot be made into a directory.
     * Otherwise it clears the root, can collect into it, and zips it.
     */
    public static void resetLogDir(boolean upload) {
        String tempDir = null;
        try {
            String logDir = getLogRoot();
            if (logDir != null) {
                File dir = new File(logDir);
                if (!dir.exists()) {
                    // mkdir creates only the last path level. If that fails, isDirectory is false
                    // and logDir becomes null.
                    dir.mkdir();
                }
                if (dir.isDirectory()) {
                    FileUtils.deleteFile(dir, false);
                } else {
                    logDir = null;
                }
            } else {
                logDir = null;
            }

            if (logDir == null) {
                return;
            }

            if (upload) {
                // Collection writes straight into the log root that is zipped below.
                collectAndUpload(logDir);
            }

            String root = getLogRoot();
            tempDir = root;
            String zipPath = getLogDir();
            // Both branches zip the root to getLogDir(); the second one first removes an existing
            // file at that path. A null zip path makes zipFolder return without writing.
            if (TextUtils.isEmpty(zipPath)) {
                LogZipper.zipFolder(root, getLogDir());
            } else {
                File zipFile = new File(zipPath);
                if (zipFile.exists()) {
                    FileUtils.deleteFile(zipFile, false);
                }
                LogZipper.zipFolder(root, getLogDir());
            }
        } catch (Exception e) {
            // Any exception, including one from zipping, is reported through
            // ParcelWriter.writeException.
            ParcelWriter.writeException(e);
        } finally {
            // tempDir is set only after collection, so an exception before that leaves the root on
            // disk. Once it is set, the root is deleted with the true flag even when zipping
            // fails.
            if (!TextUtils.isEmpty(tempDir)) {
                File tempFile = new File(tempDir);
                if (tempFile.exists()) {
                    FileUtils.deleteFile(tempFile, true);
                }
            }
        }
    }

    /**
     * Returns null unless the external storage state equals the decoded constant.
     */
    public static String getLogRoot() {
        String externalStorageState = Environment.getExternalStorageState();
        if (!externalStorageState.equals(xorDecode(new byte[]{}, new byte[]{8, 75}))) {
            return null;
        }
        return FileUtils.getStorageDir() + FOLDER_NAME;
    }

    /**
     * Returns null when the storage directory is null. Otherwise it returns the storage directory
     * plus a decoded suffix, which resetLogDir uses as the zip file path.
     */
    public static String getLogDir() {
        String storageDir = FileUtils.getStorageDir();
        if (storageDir == null) {
            return null;
        }
        StringBuilder builder = UiHelper.newBuilderFrom(storageDir);
        return builder.append(xorDecode(new byte[]{}, new byte[]{9, 4})).toString();
    }
}
