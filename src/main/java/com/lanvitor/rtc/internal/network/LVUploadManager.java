/*
 * Collects log files from the app's cache directory, zips them into one archive in a subdirectory
 * there, and sends the archive to a URL from the native bridge through LVFileUploader.
 * startUploadLog drives the whole path: getLogFiles lists and sorts the matching names using the
 * isLogFile filter, and addSlash joins the paths. The archive and its directory are deleted only
 * when the upload reports code 0. Early failures return codes -1 to -3 with a null string, while
 * an exception thrown before the upload makes the method return null.
 */
package com.lanvitor.rtc.internal.network;

import app.text.UiHelper;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.lanvitor.rtc.internal.jnibridge.LVJNIBridge;
import com.lanvitor.rtc.internal.src.Logging;

import app.crypto.UiUtils;

import codec.DecoderHolder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import app.cpu.CacheFiles;

public class LVUploadManager{
    private static final String TAG = "LVUploadManager";
    private static LVUploadManager instance = new LVUploadManager();
    private volatile boolean isUploading = false;
    /**
     * Decoded once when the class loads and used as the name of the subdirectory that holds the
     * zip.
     */
    private static final String DIR_LOG_TEMP =xorDecode(new byte[]{},new byte[]{43,31});
    /**
     * Private, so the eagerly built instance returned by getInstance is the only one this class
     * creates.
     */
    private LVUploadManager(){
    }

    // XOR-decodes data in place with the repeating key and reads it as UTF-8
    private static String xorDecode(byte[] data, byte[] key) {
        // With 5 data bytes and a 2-byte key, the key indices run 0,1,0,1,0. The data array is
        // overwritten, so each call needs its own array.
        int keyIndex = 0;
        for (int i = 0; i < data.length; i++, keyIndex++) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            data[i] ^= key[keyIndex];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    /**
     * Null or empty input gives just the separator. Otherwise a separator is added only when one
     * is missing, so "/a/b" becomes "/a/b/" and "/a/b/" is left as it is.
     */
    public static String addSlash(String target) {
        if (TextUtils.isEmpty(target)) {
            return File.separator;
        }
        if (target.charAt(target.length() - 1) != File.separatorChar) {
            target = UiHelper.newBuilderFrom(target).append(File.separatorChar).toString();
        }
        return target;
    }
    public static LVUploadManager getInstance() {
        return instance;
    }


    /**
     * Returns null, never an empty array, when the directory is missing, cannot be listed or has
     * no matches. Names are sorted in descending order (o2 before o1), so "b.log" comes before
     * "a.log".
     */
    public static File[] getLogFiles(String directory, FilenameFilter fileFilter) {
        File dir = new File(directory);
        if (dir.exists()) {
            String[] initialFiles = dir.list(fileFilter);
            if (initialFiles != null && initialFiles.length != 0) {
                Arrays.sort(initialFiles, (o1, o2) -> o2.compareTo(o1));
                File[] files = new File[initialFiles.length];
                for (int i = 0; i < initialFiles.length; ++i) {
                    files[i] = new File(addSlash(directory) + initialFiles[i]);
                }
                return files;
            }
        }
        return null;
    }

    /**
     * Only the name is tested; the file argument plays no part.
     */
    private static boolean matchesLogPrefix(File file, String name) {
        return name.startsWith(xorDecode(new byte[]{},new byte[]{86,-124}));
    }

    /**
     * Has the FilenameFilter signature, so it can be passed as a method reference to getLogFiles.
     */
    public static boolean isLogFile(File dir, String name) {
        return matchesLogPrefix(dir, name);
    }
    public Pair<Integer, String> startUploadLog(Context context, Map<String, String> depParam) {
        Logging.d(TAG, DecoderHolder.decoder.decode(new byte[]{},new byte[]{}));
        // 准备待上传的日志压缩包的名字及路径
        File dirExternal = CacheFiles.getDir(context);
        if (dirExternal == null || !dirExternal.exists()) {
            Logging.e(TAG, DecoderHolder.decoder.decode(new byte[]{},new byte[]{}));
            return new Pair<>(-1, null);
        }
        File[] files = getLogFiles(dirExternal.getPath(), LVUploadManager::isLogFile);
        if (files == null || files.length == 0) {
            Logging.e(TAG, DecoderHolder.decoder.decode(new byte[]{},new byte[]{}));
            return new Pair<>(-2, null);
        }
        Pair<Integer, String> result = null;
        try {
            // The millisecond timestamp keeps two archives apart even when they are made within
            // the same formatted time.
            String fileName = DecoderHolder.decoder.decode(new byte[]{},new byte[]{}) + UiUtils.formatNow()+
                    DecoderHolder.decoder.decode(new byte[]{},new byte[]{}) +
                    Long.toString(System.currentTimeMillis()) + DecoderHolder.decoder.decode(new byte[]{},new byte[]{});
            String dirTemp = addSlash(dirExternal.getPath()) + DIR_LOG_TEMP;
            File dirTempFile = new File(dirTemp);
            if (!dirTempFile.exists()) {
                if (!dirTempFile.mkdirs()) {
                    Logging.e(TAG, DecoderHolder.decoder.decode(new byte[]{},new byte[]{}) + dirTempFile.getAbsolutePath());
                    return new Pair<>(-3, null);
                }
            }
            String logZipPath = addSlash(dirTempFile.getAbsolutePath()) + fileName;
            File logZipFile = new File(logZipPath);
            if (!logZipFile.exists()) {
                logZipFile.createNewFile();
            }
            //压缩
            FileOutputStream fileOutputStream = new FileOutputStream(logZipFile);
            ZipOutputStream zipOutputStream = new ZipOutputStream(fileOutputStream);
            // One 4096-byte buffer is reused for every file. Each entry takes the bare file name,
            // so the archive has no folders.
            byte[] buffer = new byte[4096];
            for (File itFile : files) {
                String entryFileName = itFile.getName();
                ZipEntry entry = new ZipEntry(entryFileName);
                FileInputStream fileInputStream = new FileInputStream(itFile);
                zipOutputStream.putNextEntry(entry);
                int len = 0;
                while ((len = fileInputStream.read(buffer)) != -1)
                    zipOutputStream.write(buffer, 0, len);
                fileInputStream.close();
                zipOutputStream.closeEntry();
            }
            // finish writes the zip's central directory, and close then releases the underlying
            // file stream.
            zipOutputStream.finish();
            zipOutputStream.close();
            //打包结束，开始上传
            Logging.d(TAG, xorDecode(new byte[]{},new byte[]{-95,-45}) + logZipFile.getAbsolutePath());
            // The uploader's pair becomes the method's result.
            result = LVFileUploader.upload(LVJNIBridge.getLogUploadUrl(), "", logZipFile, depParam);
            Logging.d(TAG, xorDecode(new byte[]{},new byte[]{-72,-127}) +result);
            // 上传成功，删除临时目录中生成的压缩包及临时目录
            if (result.first == 0) {
                File[] logs = dirTempFile.listFiles();
                for (File temp : logs) {
                    temp.delete();
                }
                // A directory can only be deleted once it is empty, which is why its files are
                // removed first.
                dirTempFile.delete();
            }
        } catch (Exception e) {
            Logging.e(TAG, xorDecode(new byte[]{},new byte[]{51,-126}), e);
        }
        return result;
    }


}
