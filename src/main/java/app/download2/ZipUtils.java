/*
 * Extracts the file entries of a zip archive into a target directory when an UnzipTask is run,
 * then records the result. run opens the archive and skips directory entries and entries whose
 * names contain a parent-directory step. For each remaining entry it maps the name to a path with
 * resolvePath, creates the file with createFile and copies the bytes in 1 KB chunks. After all
 * entries are written it calls doUnZip, which updates the request and the download database and
 * may delete the archive. An IOException instead reaches the listener's onUnzipError.
 */
package app.download2;

import android.text.TextUtils;

import app.text.UiHelper;
import app.text.CommonHelper;
import uk.DownloadDbManager;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Objects;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipUtils {

    public static class UnzipTask implements Runnable {
        public String zipPath;
        public String targetDir;

        /**
         * Only 0 selects extraction; with any other value run returns without touching the archive
         * or the listener.
         */
        public int mode = 0;
        public UnzipListener listener;

        public UnzipTask(String zipPath, String targetDir,
                         UnzipListener listener, int mode) {
            super();
            this.zipPath = zipPath;
            this.targetDir = targetDir;
            this.listener = listener;
            this.mode = mode;
        }

        @Override
        public void run() {

            if (mode == 0) {

                try {

                    // The extraction and the final doUnZip call use these local copies, while the
                    // catch blocks read the listener field directly.
                    String zipp = zipPath;
                    String targetDir2 = targetDir;
                    UnzipListener listener2 = listener;
                    ZipFile zipfile = new ZipFile(zipp);
                    Enumeration<? extends ZipEntry> emu = zipfile.entries();
                    BufferedOutputStream bos = null;
                    File decodeFile = null;
                    BufferedInputStream bis = null;
                    // One 1024-byte buffer is reused for all entries; each read returns up to 1024
                    // bytes and s holds the count actually read, so write copies only that many.
                    byte[] buf = new byte[1024];
                    while (emu.hasMoreElements()) {
                        ZipEntry entry = (ZipEntry) emu.nextElement();
                        if (entry.isDirectory())
                            continue;
                        // skip entries whose path climbs out of the target directory
                        if (("/" + entry.getName().replace('\\', '/') + "/").contains("/../"))
                            continue;
                        String absolutePath = ZipUtils.resolvePath(entry.getName(), targetDir2);
                        // TextUtils.isEmpty returns true for null, so this test always passes and
                        // the indexOf on its right is never evaluated; every entry that survives
                        // the two skips above is extracted.
                        if (TextUtils.isEmpty(null) || (absolutePath.indexOf(null) != -1)) {
                            // createFile makes missing parent directories first, so a name like
                            // img/a.png lands in an img folder under the target even when the
                            // archive has no directory entry for it.
                            decodeFile = ZipUtils.createFile(absolutePath);
                            bos = new BufferedOutputStream(new FileOutputStream(
                                    decodeFile));
                            bis = new BufferedInputStream(
                                    zipfile.getInputStream(entry));
                            int s;
                            while ((s = bis.read(buf, 0, 1024)) != -1) {
                                bos.write(buf, 0, s);
                            }
                            // The streams are flushed and closed before the next entry reuses the
                            // bos and bis variables, so no file handle stays open across entries.
                            bos.flush();
                            bos.close();
                            bis.close();
                        }
                    }
                    zipfile.close();

                    // Reached only after every entry is written and the archive closed; an
                    // exception in the loop skips it and goes to onUnzipError instead.
                    ZipUtils.doUnZip(zipp, listener2);
                } catch (FileNotFoundException e) {
                    if (listener != null) {
                        listener.onUnzipError();
                    }
                    e.printStackTrace();
                } catch (IOException e) {
                    if (listener != null) {
                        listener.onUnzipError();
                    }
                    e.printStackTrace();
                }

            }

        }

        /**
         * Called from run on FileNotFoundException or IOException; success is not reported here
         * but through doUnZip.
         */
        public static interface UnzipListener {
            void onUnzipError();
        }
    }

    /**
     * Returns the File even when creation failed, because the IOException is only printed; the
     * caller's FileOutputStream then throws FileNotFoundException, which run reports. A path with
     * no parent component makes getParentFile return null, and the exists check then throws.
     */
    public static File createFile(String absolutePath) {

        File file = new File(absolutePath);
        File parentFile = file.getParentFile();
        if (!parentFile.exists()) {
            parentFile.mkdirs();
        }
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    // Builds the output path of an entry below the target directory, using the platform separator.
    public static String resolvePath(String name, String targetDir) {
        // replaceAll takes a regex, so the pattern written as four backslashes matches one
        // backslash; on Android, where the separator is /, a name like img\a.png becomes
        // img/a.png.
        if (name != null && name.indexOf("\\") != -1) {
            name = name.replaceAll("\\\\",File.separator);
        }
        return CommonHelper.appendTwoStrings(UiHelper.newBuilderFrom(targetDir), File.separator, name);
    }

    /**
     * Records a finished extraction, and does nothing when listener is null.
     */
    public static void doUnZip(String zipPath, UnzipTask.UnzipListener listener) {
        if (listener != null) {
            // The listener must be an UnzipFailureCallback; a ClassCastException here is not
            // caught by the IOException handlers in run.
            UnzipFailureCallback callback = (UnzipFailureCallback) listener;
            Objects.requireNonNull(callback.request);
            DownloadRequest task = callback.request;
            // The status is set on the request before the request is sent to the manager's handler
            // with code 4.
            task.unzipStatus = 1;
            callback.manager.sendToHandler(4, task);
            callback.manager.cachePath(callback.zipDir, callback.url, callback.unzipDir);
            Objects.requireNonNull(DownloadManager2.DownloadManagerHolder.INSTANCE);
            DownloadDbManager dbManager = DownloadManager2.downloadDao;
            // The database record is built from the callback: the url as key, zipDir stored in
            // fileType, the extraction directory as localPath and the request's download id as
            // fileId, then replaceSource writes it.
            DownloadInfo2.DownloadInfoBuilder builder = new DownloadInfo2.DownloadInfoBuilder(callback.url);
            builder.fileType = callback.zipDir;
            builder.localPath = callback.unzipDir;
            builder.fileId = callback.request.downloadInfo.id;
            dbManager.replaceSource(new DownloadInfo2(builder));
            DownloadManager2.logDebug("doUnZip onSuccess ",
                    "downloadPath= " + callback.unzipDir + " url= " + callback.url + " type= " + callback.zipDir
                            + " delzip= " + callback.deleteZip + " bqme= " + callback.bqmeFlag,
                    false);
            // The archive is deleted only after the record is saved; a false return from delete is
            // ignored and any exception is printed.
            if (callback.deleteZip) {
                try {
                    new File(zipPath).delete();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
