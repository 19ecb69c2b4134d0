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
    public boolean shrinking;
    public static HashMap<String, String> resourcePaths = new HashMap<>();

    public FileShrinker() {
        this.shrinking = false;
    }

    public final void logShrink(String str, String str2) {
        try {
            AppGlobals.logDebug("DownloadUtil::" + str + " content " + str2);
        } catch (Exception e) {
        }
    }

    /**
     * Acts only when localPath is a regular file, and then deletes its whole parent directory. The
     * cached path for the url is dropped as well.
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
        boolean z = false;
        // The pass needs resourcePaths to be non-empty, since it protects those urls from
        // deletion.
        if (!this.shrinking) {
            if (!resourcePaths.isEmpty()) {
                this.shrinking = true;
                try {
                    MMKV mmkv = SpUtils.getInstance("download_file").sharedPreferences.store;
                    long folderSize = 0;
                    // The default of 0 makes the first check always exceed the interval.
                    long d = mmkv.decodeLong("last_download_file_shrink_time", 0);
                    long currentTimeMillis = System.currentTimeMillis() - d;
                    logShrink("shrinkFiles", " interval= " + currentTimeMillis + " day= 864000000");
                    // At most every 10 days, and only once the downloads exceed 300 MB
                    if (currentTimeMillis >= 864000000L) {
                        DownloadManager2 instance = DownloadManager2.DownloadManagerHolder.INSTANCE;
                        File file = new File(instance.getInternalDownloadDir());
                        File file2 = new File(instance.getExternalDownloadDir());
                        if (file2.exists()) {
                            folderSize = AppUtils.getFolderSize(file2);
                        }
                        if (!file.isFile()) {
                            long folderSize2 = AppUtils.getFolderSize(file) + folderSize;
                            logShrink("shrinkFiles", " size_byte= " + folderSize2 + " max size 314572800");
                            // The time is saved only when the size limit is reached. A smaller
                            // total is measured again on every later call.
                            if (folderSize2 >= 314572800L) {
                                SpUtils.getInstance("download_file").sharedPreferences.edit().putLong("last_download_file_shrink_time", System.currentTimeMillis()).apply();
                                z = true;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // If the checks throw, the cleanup still runs.
                    z = true;
                }
            }
        }
        if (z) {
            // Deleting runs on a pool thread, never on the caller's thread.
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

    public static void shrinkFiles(FileShrinker fileShrinker) {
        try {
            ArrayList<DownloadInfo2> queryInfos = DownloadManager2.taskStore.queryInfos(null, null, null);
            HashMap hashMap = new HashMap();
            // The copy gives the whole pass one fixed set of protected urls.
            hashMap.putAll(resourcePaths);
            if (!queryInfos.isEmpty()) {
                Iterator it = queryInfos.iterator();
                while (it.hasNext()) {
                    DownloadInfo2 downloadInfo2 = (DownloadInfo2) it.next();
                    if (downloadInfo2 != null) {
                        String str = downloadInfo2.fileType;
                        String str2 = downloadInfo2.url;
                        long j = downloadInfo2.updateTime;
                        boolean z = false;
                        if (!TextUtils.isEmpty(str)) {
                            switch (str) {
                                case "chatRecord":
                                case "guide":
                                case "monsterFightingRes":
                                case "shareDownload":
                                    // not updated for 20 days
                                    if (System.currentTimeMillis() - j > 1728000000L) {
                                        z = true;
                                    }
                                    break;
                                case "frameSrc":
                                case "stickerSrc":
                                case "engineSrc":
                                    // not updated for 5 days and not listed in resourcePaths
                                    if (System.currentTimeMillis() - j > 432000000L) {
                                        z = !hashMap.containsKey(str2);
                                    }
                                    break;
                                case "videoSrc":
                                case "webpSrc":
                                    // These types are deleted on every pass, whatever their age.
                                    z = true;
                                    break;
                                default:
                                    break;
                            }
                        }
                        if (z) {
                            DownloadManager2 instance2 = DownloadManager2.DownloadManagerHolder.INSTANCE;
                            DownloadManager2.downloadDao.deleteSource(downloadInfo2.url);
                            File file = new File(downloadInfo2.localPath);
                            if (file.exists()) {
                                StringBuilder stringBuilder2 = new StringBuilder();
                                stringBuilder2.append(" type= ");
                                stringBuilder2.append(downloadInfo2.fileType);
                                stringBuilder2.append(" name ").append(file.getName());
                                fileShrinker.logShrink("shrinkFiles delete ", stringBuilder2.toString());
                                if (file.isFile()) {
                                    file.delete();
                                } else {
                                    AppUtils.deleteFile(file);
                                }
                                // The cached path is removed only when the file existed. The
                                // database row is deleted either way.
                                instance2.localPaths.remove(downloadInfo2.url);
                            }
                            continue;
                        }
                        // For Music, the parent directory of the file is removed, not only the
                        // file.
                        if (System.currentTimeMillis() - downloadInfo2.updateTime > 1728000000L && "Music".equals(downloadInfo2.fileType)) {
                            fileShrinker.deleteDownloadFile(downloadInfo2);
                        }
                        // Rows whose local content is gone are dropped, so later lookups do not
                        // find stale entries.
                        if (!new File(downloadInfo2.localPath).exists()) {
                            DownloadManager2.downloadDao.deleteSource(downloadInfo2.url);
                        }
                    }
                }
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    public static void removeExpired(FileShrinker fileShrinker) {
        try {
            ArrayList<DownloadRequest> query = DownloadManager2.taskStore.queryRequests("create_time<=" + (System.currentTimeMillis() - 2592000000L), null, null);
            if (!query.isEmpty()) {
                Iterator it = query.iterator();
                while (it.hasNext()) {
                    File file = new File(((DownloadRequest) it.next()).path);
                    if (file.exists()) {
                        if (file.isFile()) {
                            file.delete();
                        } else {
                            AppUtils.deleteFile(file);
                        }
                    }
                }
                // The expired rows are deleted only when the query returned at least one request.
                DownloadManager2.downloadDao.deleteExpiredDownloads();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static class FileShrinkerHolder {
        public static final FileShrinker INSTANCE = new FileShrinker();
    }
}
