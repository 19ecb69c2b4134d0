/*
 * Resolves, schedules and reports resource downloads for a process-wide singleton reached through
 * DownloadManagerHolder. Callers post requests with enqueue, and MessageHandler runs handleRequest
 * on the worker thread. handleRequest first checks for an existing output directory or a cached or
 * on-disk copy. If one is found, the request is reported at once through dispatchTask. Otherwise a
 * start record is logged, a DownloadRequest is created or reused, and the request is queued in
 * taskStore with this manager as its listener. Resolved paths are cached in localPaths. Path
 * lookups from getLocalPath are batched in taskCache and written to the database on a pool thread.
 */
package app.download2;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;

import app.exec.ThreadPools;
import app.context.AppGlobals;
import app.live.config.Md5Utils;
import app.live.config.ThreadHandlers;
import util.AppUtils;
import uk.DownloadDbManager;
import app.download3.DownloadWorker;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class DownloadManager2 implements DownloadWorker.DownloadListener2 {
    /**
     * enqueue and sendToHandler post only while this thread is alive. Otherwise the message is
     * dropped without notice.
     */
    public static HandlerThread workerThread;
    /**
     * Runs message codes 1 to 5. While it is null, enqueue and sendToHandler do nothing.
     */
    public static MessageHandler handler;
    public static Context appContext;
    public static DownloadDbManager downloadDao;
    public static DownloadManager taskStore;
    /**
     * Read-locked in dispatchTask while the shared listener list is walked.
     */
    public ReentrantReadWriteLock listLock;
    /**
     * Static and shared by all callers. Notified only for requests that have no listener of their
     * own.
     */
    public static ArrayList<DownloadStateListener> listeners = new ArrayList<>();
    /**
     * Counts getLocalPath calls since the last flush, counting repeats of the same URL. It is
     * reset to 0 by flushCache.
     */
    public volatile int pendingCount;
    /**
     * Maps URL to a usage record waiting to be written. Keys are reset in batches by flushCache.
     */
    public ConcurrentHashMap<String, DownloadInfo2> taskCache;
    /**
     * Maps URL to its resolved local path. An empty string records a known miss. Only the
     * frameSrc, stickerSrc and engineSrc types are stored here.
     */
    public ConcurrentHashMap<String, String> localPaths;

    private DownloadManager2() {
        this.listLock = new ReentrantReadWriteLock();
        this.taskCache = new ConcurrentHashMap<>();
        this.localPaths = new ConcurrentHashMap<>();
    }

    /**
     * True only when URL and type are both non-empty and checkLocalFile finds the files. The third
     * argument is not read.
     */
    public boolean isDownloaded(String str, String str2, String str3, boolean z) {
        if (!TextUtils.isEmpty(str2) && !TextUtils.isEmpty(str)) {
            Pair<Boolean, String> checkLocalFile = checkLocalFile(str, str2, z);
            if (((Boolean) checkLocalFile.first)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A regular file counts only if its length is non-zero. A directory counts only if listFiles
     * returns at least one entry; a null result from an unreadable directory counts as empty.
     */
    public boolean hasFiles(String str) {
        File file = new File(str);
        if (!file.exists()) {
            return false;
        }
        if (file.isFile()) {
            return file.length() != 0;
        } else if (file.isDirectory()) {
            File[] listFiles = file.listFiles();
            return listFiles != null && listFiles.length > 0;
        } else {
            return false;
        }
    }

    /**
     * str is the URL, str2 the type, and z selects external storage. The result pairs
     * found/not-found with the path, and the path is empty whenever the result is not-found.
     */
    public Pair<Boolean, String> checkLocalFile(String str, String str2, boolean z) {
        if (!TextUtils.isEmpty(str2) && !TextUtils.isEmpty(str)) {
            // A cache hit returns without touching the disk. A cached empty string returns
            // not-found until the entry is removed or replaced.
            if (this.localPaths.containsKey(str)) {
                String str3 = this.localPaths.get(str);
                return TextUtils.isEmpty(str3) ? new Pair(false, "") : new Pair(true, str3);
            }
            String buildLocalPath = buildLocalPath(str, str2, z);
            Pair<Boolean, String> localFile;
            if (hasFiles(buildLocalPath)) {
                localFile = new Pair(true, buildLocalPath);
            } else {
                localFile = new Pair(false, buildLocalPath);
            }
            if (((Boolean) localFile.first).booleanValue()) {
                cachePath(str2, str, (String) localFile.second);
                return localFile;
            }
            // Misses are cached as an empty string for cacheable types, so later lookups for that
            // URL skip the disk check.
            cachePath(str2, str, "");
            return new Pair(false, "");
        }
        return new Pair(false, "");
    }

    /**
     * The arguments are in type, URL, path order, unlike checkLocalFile. Types outside the three
     * listed are never cached.
     */
    public final void cachePath(String str, String str2, String str3) {
        switch (str) {
            case "frameSrc":
            case "stickerSrc":
            case "engineSrc":
                this.localPaths.put(str2, str3);
                return;
            default:
                return;
        }
    }

    /**
     * Requests with an empty URL, or sent while the handler is missing or its thread is dead, are
     * dropped without calling the listener.
     */
    public void enqueue(DownloadInfo downloadInfo, DownloadStateListener downloadStateListener) {
        if (!TextUtils.isEmpty(downloadInfo.downloadUrl) && handler != null) {
            if (workerThread.isAlive()) {
                handler.sendMessage(handler.obtainMessage(2, new Pair(downloadInfo, downloadStateListener)));
            }
        }
    }

    /**
     * Runs on the handler thread. Exceptions are printed and swallowed, so the listener is not
     * told of a failure here.
     */
    public static void handleRequest(DownloadManager2 downloadManager2, DownloadInfo downloadInfo, DownloadStateListener downloadStateListener) {
        if (downloadInfo != null) {
            try {
                if (!TextUtils.isEmpty(downloadInfo.downloadUrl)) {
                    String str = downloadInfo.downloadUrl;
                    String str2 = downloadInfo.type;
                    String str3 = downloadInfo.id;
                    boolean z = downloadInfo.unzip;
                    // A non-empty outputDir that already has content counts as done. str4 stays
                    // null in that case, so createTask keeps the given outputDir.
                    boolean z2 = TextUtils.isEmpty(downloadInfo.outputDir) || !downloadManager2.hasFiles(downloadInfo.outputDir) ? false : true;
                    String str4 = null;
                    if (!z2) {
                        Pair<Boolean, String> checkLocalFile = downloadManager2.checkLocalFile(str, str2, downloadInfo.extStorage);
                        if (((Boolean) checkLocalFile.first).booleanValue()) {
                            str4 = (String) checkLocalFile.second;
                            z2 = true;
                        }
                    }
                    // Already-present resources skip the download. They get status 4, and
                    // unzipStatus is 1 when unzip was asked for; they are reported straight to the
                    // listener.
                    if (z2) {
                        DownloadRequest createTask = downloadManager2.createTask(downloadInfo, str4);
                        createTask.unzipStatus = z ? 1 : 0;
                        createTask.downloadStatus = 4;
                        createTask.listener = downloadStateListener;
                        downloadManager2.dispatchTask(createTask);
                        return;
                    }
                    try {
                        // For these three types, the whole internal type directory is deleted
                        // before a fresh download.
                        if (str2 == "faceModel" || str2 == "avatarResource" || str2 == "ambientSound") {
                            String str5 = downloadManager2.ensureDirectory(str2, false);
                            AppUtils.deleteFile(new File(str5));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    long currentTimeMillis = System.currentTimeMillis();
                    ThreadHandlers.postIo(new StartRecordTask(str, str2, str3, currentTimeMillis));
                    DownloadRequest createTask = downloadManager2.createTask(downloadInfo, null);
                    createTask.listener = downloadStateListener;
                    // The manager registers itself as the DownloadListener2, and a shrink check is
                    // started after every new download.
                    taskStore.enqueue(createTask, downloadManager2);
                    FileShrinker.FileShrinkerHolder.INSTANCE.shrink();
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    /**
     * Logs only when z is true. Failures inside logging are ignored.
     */
    public static void logDebug(String str, String str2, boolean z) {
        if (z) {
            try {
                AppGlobals.logDebug("DownloadUtil::" + str + " content " + str2);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Checks only taskStore's in-memory map, not database rows.
     */
    public boolean hasTask(String str) {
        return !TextUtils.isEmpty(str) && taskStore.requests.get(str) != null;
    }

    /**
     * Only the per-request listener is cleared. Later dispatches for this request then go to the
     * shared listener list.
     */
    public void cancelListener(String str) {
        if (!TextUtils.isEmpty(str)) {
            DownloadRequest downloadRequest = taskStore.requests.get(str);
            if (downloadRequest != null) {
                downloadRequest.listener = null;
            }
        }
    }

    /**
     * Returns the local path, or "" when the resource is not found. Each call also records the URL
     * as used.
     */
    public String getLocalPath(String str, String str2, boolean z) {
        Pair localFile = checkLocalFile(str, str2, z);
        String str3 = (((Boolean) localFile.first).booleanValue() && !TextUtils.isEmpty((CharSequence) localFile.second)) ? (String) localFile.second : "";
        synchronized (this) {
            this.pendingCount++;
            // Within one batch, only the first call for a URL creates a record. Later calls keep
            // its createTime and path.
            if (!this.taskCache.containsKey(str)) {
                DownloadInfo2.DownloadInfoBuilder builder = new DownloadInfo2.DownloadInfoBuilder(str);
                builder.localPath = str3;
                builder.fileType = str2;
                builder.fileId = "";
                this.taskCache.put(str, new DownloadInfo2(builder));
            }
            ThreadHandlers.postIo(new ResourceUrlUseTask(str));
            // The flush happens on the 11th call since the last flush, because the counter is
            // compared with > 10.
            if (this.pendingCount > 10) {
                flushCache();
            }
        }
        return str3;
    }

    // Takes the md5 from names like "md5_<32 chars>_.zip", otherwise hashes the url
    public final String extractMd5(String str) {
        // Example: the last segment "md5_" plus 32 characters plus "_.zip" is exactly 41
        // characters long. indexOf("md5_") gives 0, so start is 4, end is 36, and the gap is 32,
        // which yields the 32 characters in lower case.
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        String md5FromZipFileName = "";
        try {
            String substring = str.substring(str.lastIndexOf("/") + 1, str.length());
            if (substring.length() >= 41) {
                String toLowerCase = substring.toLowerCase();
                int indexOf = toLowerCase.indexOf("md5_") + 4;
                int indexOf2 = toLowerCase.indexOf("_.zip");
                // indexOf returns -1 when "md5_" is missing, giving 3. The >= 4 test therefore
                // rejects names without the marker.
                if (indexOf >= 4 && indexOf2 - indexOf == 32) {
                    md5FromZipFileName = toLowerCase.substring(indexOf, indexOf2);
                }
            }
        } catch (Exception e) {
        }
        if (!TextUtils.isEmpty(md5FromZipFileName)) {
            return md5FromZipFileName;
        }
        // Fallback: the MD5 hash of the whole URL.
        return Md5Utils.md5(str);
    }

    /**
     * Gives <download root>/<type>/<md5>/ with a trailing separator. With an empty type,
     * ensureDirectory returns "" and only <md5>/ remains.
     */
    public final String buildLocalPath(String str, String str2, boolean z) {
        return ensureDirectory(str2, z) + extractMd5(str) + File.separator;
    }

    /**
     * Reuses a request from memory or from the database, and creates and inserts one only when
     * neither has it. Single quotes in the URL are doubled to form the SQL string literal.
     */
    public final DownloadRequest createTask(DownloadInfo downloadInfo, String str) {
        String url = downloadInfo.downloadUrl;
        DownloadRequest downloadRequest = taskStore.requests.get(url);
        if (downloadRequest == null) {
            ArrayList<DownloadRequest> query = taskStore.queryRequests("download_url='" + String.valueOf(url).replace("'", "''") + "'", null, null);
            if (query.size() != 0) {
                downloadRequest = query.get(0);
            }
        }
        String str3 = downloadInfo.downloadUrl;
        StringBuilder stringBuilder = new StringBuilder();
        // Partial downloads go to <root>/tmp/<md5> with no trailing separator. The tmp directory
        // is created if missing.
        String tempDirectory = (downloadInfo.extStorage ? getExternalDownloadDir() : getInternalDownloadDir()) + "tmp" + File.separator;
        File file = new File(tempDirectory);
        if (!file.exists() || !file.isDirectory()) {
            file.mkdirs();
        }
        String path = stringBuilder.append(tempDirectory).append(extractMd5(str3)).toString();
        // Only new requests get an outputDir, taken from the known local path or else built from
        // type and URL. This writes into the caller's DownloadInfo.
        if (downloadRequest == null) {
            if (TextUtils.isEmpty(downloadInfo.outputDir)) {
                if (!TextUtils.isEmpty(str)) {
                    downloadInfo.outputDir = str;
                } else {
                    downloadInfo.outputDir = buildLocalPath(str3, downloadInfo.type, downloadInfo.extStorage);
                }
            }
            downloadRequest = new DownloadRequest(str3, path, downloadInfo);
            downloadDao.insertDownload(downloadRequest);
        }
        // The temp path and retry count are reset every time, including for reused requests.
        downloadRequest.path = path;
        downloadRequest.retryCount = 0;
        return downloadRequest;
    }

    /**
     * A per-request listener takes priority over the shared list and is the only one told.
     */
    public final void dispatchTask(DownloadRequest downloadRequest) {
        if (downloadRequest.listener != null) {
            downloadRequest.listener.onDownloadStateChanged(downloadRequest);
            // Once a request can be unzipped, is finished, or has status 3, its own listener is
            // detached. Later changes then reach the shared listeners.
            if (downloadRequest.canUnzip() || downloadRequest.isFinished() || downloadRequest.downloadStatus == 3) {
                downloadRequest.listener = null;
                return;
            }
            return;
        }
        // An exception from one shared listener ends the loop, so the remaining listeners miss
        // that update.
        this.listLock.readLock().lock();
        try {
            Iterator it = listeners.iterator();
            while (it.hasNext()) {
                ((DownloadStateListener) it.next()).onDownloadStateChanged(downloadRequest);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.listLock.readLock().unlock();
    }

    /**
     * Returns "" for an empty type, otherwise <root>/<type>/ with a trailing separator.
     */
    public String ensureDirectory(String str, boolean z) {
        String internalDownloadDir;
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        if (z) {
            internalDownloadDir = getExternalDownloadDir();
        } else {
            internalDownloadDir = getInternalDownloadDir();
        }
        internalDownloadDir = internalDownloadDir + str + File.separator;
        File file = new File(internalDownloadDir);
        if (file.exists()) {
            // A regular file at the directory path is deleted and replaced by a directory.
            if (file.isFile()) {
                file.delete();
                file.mkdirs();
            }
        } else {
            file.mkdirs();
        }
        return internalDownloadDir;
    }

    /**
     * <app files dir>/download/, created if missing.
     */
    public final String getInternalDownloadDir() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(appContext.getFilesDir().getAbsolutePath());
        String str = File.separator;
        stringBuilder.append(str);
        stringBuilder.append("download");
        stringBuilder.append(str);
        String stringBuilder2 = stringBuilder.toString();
        File file = new File(stringBuilder2);
        if (!file.exists() || !file.isDirectory()) {
            file.mkdirs();
        }
        return stringBuilder2;
    }

    public final String getExternalDownloadDir() {
        String path;
        File externalFilesDir;
        // External storage is used when media is mounted or storage is not removable, and only if
        // getExternalFilesDir returns non-null. Otherwise the internal <files dir>/download/ path
        // is used.
        if (("mounted".equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) && (externalFilesDir = appContext.getExternalFilesDir("Download")) != null) {
            path = externalFilesDir.getPath();
            path = path + File.separator;
        } else {
            path = null;
        }
        if (path == null) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(appContext.getFilesDir().getAbsolutePath());
            String str = File.separator;
            stringBuilder.append(str);
            stringBuilder.append("download");
            stringBuilder.append(str);
            path = stringBuilder.toString();
        }
        File file = new File(path);
        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
                file.mkdirs();
            }
        } else {
            file.mkdirs();
        }
        return path;
    }

    /**
     * Posts the request under message code i. The message is dropped while the handler is null or
     * its thread is dead.
     */
    public final void sendToHandler(int i, DownloadRequest downloadRequest) {
        if (handler != null) {
            if (workerThread.isAlive()) {
                handler.sendMessage(handler.obtainMessage(i, downloadRequest));
            }
        }
    }

    /**
     * Writes a snapshot copy, so URLs recorded after the clear start a new batch. They are not
     * mixed into the write in progress.
     */
    public final void flushCache() {
        ConcurrentHashMap concurrentHashMap = new ConcurrentHashMap();
        concurrentHashMap.putAll(this.taskCache);
        this.taskCache.clear();
        this.pendingCount = 0;
        ThreadPools.execute2(new CacheFlushTask(concurrentHashMap));
    }

    public class CacheFlushTask implements Runnable {
        public ConcurrentHashMap<String, DownloadInfo2> infos;

        public CacheFlushTask(ConcurrentHashMap<String, DownloadInfo2> infos) {
            this.infos = infos;
        }

        @Override
        public void run() {
            ConcurrentHashMap<String, DownloadInfo2> infos = this.infos;
            // An empty batch causes no database call.
            if (infos != null && !infos.isEmpty()) {
                downloadDao.replaceSources(infos);
            }
        }
    }

    /**
     * Code 1 handles a request with no listener, code 2 a request with a listener, code 3 sets
     * status 3 on the in-memory request for a URL, code 4 dispatches a request, and code 5 deletes
     * a stored resource by URL.
     */
    public class MessageHandler extends Handler {
        public MessageHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case 1:
                    handleRequest(DownloadManager2.this, (DownloadInfo) message.obj, null);
                    break;
                case 2: {
                    Pair pair = (Pair) message.obj;
                    handleRequest(DownloadManager2.this, (DownloadInfo) pair.first, (DownloadStateListener) pair.second);
                    break;
                }
                case 3: {
                    DownloadRequest downloadRequest = taskStore.requests.get((String) message.obj);
                    if (downloadRequest != null) {
                        downloadRequest.downloadStatus = 3;
                    }
                    break;
                }
                case 4:
                    dispatchTask((DownloadRequest) message.obj);
                    break;
                case 5: {
                    String url = (String) message.obj;
                    DownloadInfo2 downloadInfo2 = null;
                    // Only the first matching stored record is used. Both database rows are
                    // removed before the local file or directory is deleted.
                    ArrayList<DownloadInfo2> query = taskStore.queryInfos("download_url='" + String.valueOf(url).replace("'", "''") + "'", null, null);
                    if (query.size() != 0) {
                        downloadInfo2 = query.get(0);
                    }
                    if (downloadInfo2 != null) {
                        try {
                            downloadDao.deleteSource(url);
                            downloadDao.deleteDownload(url);
                            File file = new File(downloadInfo2.localPath);
                            if (file.exists()) {
                                if (file.isFile()) {
                                    file.delete();
                                } else {
                                    AppUtils.deleteFile(file);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * The single manager is created once, the first time this holder class is used.
     */
    public static class DownloadManagerHolder {
        public static final DownloadManager2 INSTANCE = new DownloadManager2();
    }
}
