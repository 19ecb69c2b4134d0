/*
 * Frees download storage in two passes that run on a pool thread once shrink decides cleaning is
 * due. shrink proceeds only when no shrink is in progress and resourcePaths is non-empty. It then
 * requires at least 10 days since the last recorded shrink and at least 300 MB across the internal
 * and external download folders; an exception during these checks also triggers cleaning.
 * shrinkFiles applies age rules per file type to the stored source records. removeExpired then
 * deletes temp data of requests created at least 30 days ago.
 */
package app.download2;

import android.text.TextUtils;

import app.exec.ThreadPools;
import app.context.AppGlobals;
import app.live.config.SpUtils;
import util.AppUtils;
import com.tencent.mmkv.MMKV;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class FileShrinker {
    /**
     * Set when a check starts. While true, shrink does nothing.
     */
    public boolean shrinking;
    /**
     * URLs listed here protect frameSrc, stickerSrc and engineSrc records from age-based deletion.
     * While it is empty, shrink never cleans.
     */
    public static HashMap<String, String> resourcePaths = new HashMap<>();

    public FileShrinker() {
        this.shrinking = false;
    }

    public final void logShrink(String action, String content) {
        try {
            AppGlobals.logDebug("DownloadUtil::" + action + " content " + content);
        } catch (Exception e) {
        }
    }

    /**
     * Acts only when localPath is a regular file. It deletes that file's whole parent directory
     * but leaves the database row for shrinkFiles to drop.
     */
    public final void deleteDownloadFile(DownloadInfo2 downloadInfo2) {
        File file = new File(downloadInfo2.localPath);
        if (file.exists() && file.isFile()) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(" type= ");
            stringBuilder.append(downloadInfo2.fileType);
            stringBuilder.append(" name ");
            stringBuilder.append(downloadInfo2.localPath);
            logShrink("shrinkFiles delete ", stringBuilder.toString());
            file = new File(file.getParent());
            AppUtils.deleteFile(file);
            DownloadManager2.DownloadManagerHolder.INSTANCE.localPaths.remove(downloadInfo2.url);
        }
    }

    public void shrink() {
        boolean shouldClean = false;
        if (!this.shrinking) {
            if (!resourcePaths.isEmpty()) {
                this.shrinking = true;
                try {
                    MMKV mmkv = SpUtils.getInstance("download_file").sharedPreferences.store;
                    long folderSize = 0;
                    // A missing time reads as 0, so the elapsed time is huge and the first check
                    // always passes the 10-day gate.
                    long lastShrinkTime = mmkv.decodeLong("last_download_file_shrink_time", 0);
                    long elapsed = System.currentTimeMillis() - lastShrinkTime;
                    logShrink("shrinkFiles", " interval= " + elapsed + " day= 864000000");
                    // At most every 10 days, and only once the downloads exceed 300 MB
                    if (elapsed >= 864000000L) {
                        DownloadManager2 manager = DownloadManager2.DownloadManagerHolder.INSTANCE;
                        File internalDir = new File(manager.getInternalDownloadDir());
                        File externalDir = new File(manager.getExternalDownloadDir());
                        // A missing external folder counts as 0 bytes.
                        if (externalDir.exists()) {
                            folderSize = AppUtils.getFolderSize(externalDir);
                        }
                        if (!internalDir.isFile()) {
                            long totalSize = AppUtils.getFolderSize(internalDir) + folderSize;
                            logShrink("shrinkFiles", " size_byte= " + totalSize + " max size 314572800");
                            if (totalSize >= 314572800L) {
                                // The shrink time is saved only when cleaning is due, so a small
                                // folder is checked again on the next call.
                                SpUtils.getInstance("download_file").sharedPreferences.edit().putLong("last_download_file_shrink_time", System.currentTimeMillis()).apply();
                                shouldClean = true;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure during the checks is treated as a reason to clean.
                    shouldClean = true;
                }
            }
        }
        if (shouldClean) {
            ThreadPools.execute2(new Runnable() {
                @Override
                public void run() {
                    try {
                        FileShrinker.shrinkFiles(FileShrinker.this);
                        FileShrinker.removeExpired(FileShrinker.this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Works on a copy of resourcePaths, so changes during the pass do not affect it.
     */
    public static void shrinkFiles(FileShrinker fileShrinker) {
        try {
            ArrayList<DownloadInfo2> queryInfos = DownloadManager2.taskStore.queryInfos(null, null, null);
            HashMap hashMap = new HashMap();
            hashMap.putAll(resourcePaths);
            if (!queryInfos.isEmpty()) {
                Iterator<DownloadInfo2> it = queryInfos.iterator();
                while (it.hasNext()) {
                    DownloadInfo2 downloadInfo2 = it.next();
                    if (downloadInfo2 != null) {
                        String fileType = downloadInfo2.fileType;
                        String url = downloadInfo2.url;
                        long updateTime = downloadInfo2.updateTime;
                        boolean shouldDelete = false;
                        // Worked example: a frameSrc record updated 6 days ago is 518400000 ms
                        // old, which is more than 432000000 ms. If its URL is not in
                        // resourcePaths, it is deleted.
                        if (!TextUtils.isEmpty(fileType)) {
                            switch (fileType) {
                                case "chatRecord":
                                case "guide":
                                case "monsterFightingRes":
                                case "shareDownload":
                                    // not updated for 20 days
                                    if (System.currentTimeMillis() - updateTime > 1728000000L) {
                                        shouldDelete = true;
                                    }
                                    break;
                                case "frameSrc":
                                case "stickerSrc":
                                case "engineSrc":
                                    // not updated for 5 days and not listed in resourcePaths
                                    if (System.currentTimeMillis() - updateTime > 432000000L) {
                                        shouldDelete = !hashMap.containsKey(url);
                                    }
                                    break;
                                // These types are deleted on every pass, whatever their age.
                                case "videoSrc":
                                case "webpSrc":
                                    shouldDelete = true;
                                    break;
                                default:
                                    break;
                            }
                        }
                        if (shouldDelete) {
                            DownloadManager2 manager = DownloadManager2.DownloadManagerHolder.INSTANCE;
                            // The source row is dropped even when the file is already gone. The
                            // log line and cache removal happen only if the file exists.
                            DownloadManager2.downloadDao.deleteSource(downloadInfo2.url);
                            File file = new File(downloadInfo2.localPath);
                            if (file.exists()) {
                                StringBuilder stringBuilder = new StringBuilder();
                                stringBuilder.append(" type= ");
                                stringBuilder.append(downloadInfo2.fileType);
                                stringBuilder.append(" name ").append(file.getName());
                                fileShrinker.logShrink("shrinkFiles delete ", stringBuilder.toString());
                                if (file.isFile()) {
                                    file.delete();
                                } else {
                                    AppUtils.deleteFile(file);
                                }
                                manager.localPaths.remove(downloadInfo2.url);
                            }
                            continue;
                        }
                        // Music older than 20 days loses its parent directory here. The existence
                        // check below then drops its row.
                        if (System.currentTimeMillis() - downloadInfo2.updateTime > 1728000000L && "Music".equals(downloadInfo2.fileType)) {
                            fileShrinker.deleteDownloadFile(downloadInfo2);
                        }
                        // Removes rows whose local files are gone, whether they were deleted above
                        // or elsewhere.
                        if (!new File(downloadInfo2.localPath).exists()) {
                            DownloadManager2.downloadDao.deleteSource(downloadInfo2.url);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void removeExpired(FileShrinker fileShrinker) {
        try {
            // Selects requests created at least 2592000000 ms ago, which is 30 days. Their temp
            // paths, files or directories, are deleted before the database cleanup.
            ArrayList<DownloadRequest> query = DownloadManager2.taskStore.queryRequests("create_time<=" + (System.currentTimeMillis() - 2592000000L), null, null);
            if (!query.isEmpty()) {
                Iterator<DownloadRequest> it = query.iterator();
                while (it.hasNext()) {
                    File file = new File(it.next().path);
                    if (file.exists()) {
                        if (file.isFile()) {
                            file.delete();
                        } else {
                            AppUtils.deleteFile(file);
                        }
                    }
                }
                // Called only when the query returned at least one request.
                DownloadManager2.downloadDao.deleteExpiredDownloads();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The single shrinker is created once, the first time this holder class is used.
     */
    public static class FileShrinkerHolder {
        public static final FileShrinker INSTANCE = new FileShrinker();
    }
}
