/*
 * Wraps the http3 request layer for three jobs: registering a download task under an id, posting a
 * form whose string reply goes to a TextCallback, and fetching a file through a FileCallback.
 * Every request adds fixed "from" and "version" entries. getInstance hands out one lazily created
 * shared object.
 */
package net.obderia;

import android.text.TextUtils;

import app.http3.StringResponseHandler;
import app.http3.builder.FileInput;
import app.http3.builder.RequestBuilder;
import app.http3.db.ProgressStore;
import app.http3.download.DownloadTask;
import app.http3.download.DownloadTaskManager;
import app.http3.request.BaseRequest;
import app.http3.request.PostFormRequest;
import app.http3.request.RequestCall;

import okhttp3.Call;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class DownloadManager {

    public static DownloadManager instance;

    public static DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    
    /**
     * Returns null when downloadId or url is empty. Otherwise it reuses the task stored under
     * downloadId in DownloadTaskManager's map, or creates and stores one, then updates its
     * progress record and persists it.
     */
    public DownloadTask enqueueDownload(String downloadId, String url, String fileName, Map<String, String> params) {
        if (TextUtils.isEmpty(downloadId) || TextUtils.isEmpty(url)) {
            return null;
        }

        Random random = new Random();
        // A non-null params map is passed as a new LinkedHashMap copy with the same order; null
        // stays null.
        RequestCall request = buildRequest(url, params == null ? null : new LinkedHashMap<>(params));
        Map tasks = DownloadTaskManager.getInstance().taskMap;
        DownloadTask info = (DownloadTask) tasks.get(downloadId);
        // An existing task keeps its original request; the request built above is used only for a
        // new id.
        if (info == null) {
            info = new DownloadTask(downloadId, request);
            tasks.put(downloadId, info);
        }
        // Priority is drawn again on every call, as a random value from 0 to 99.
        info.progress.priority = random.nextInt(100);
        // A null or blank name keeps any earlier file name. A non-blank name is stored untrimmed,
        // so " a.mp4" keeps its leading space.
        if (fileName != null && !TextUtils.isEmpty(fileName.trim())) {
            info.progress.fileName = fileName;
        }

        // The path is set only when both parts are known: folder "/data/dl" and name "a.mp4" give
        // "/data/dl/a.mp4".
        if (!TextUtils.isEmpty(info.progress.folder) && !TextUtils.isEmpty(info.progress.fileName)) {
            java.io.File file = new java.io.File(info.progress.folder, info.progress.fileName);
            info.progress.filePath = file.getAbsolutePath();
        }

        ProgressStore.getInstance().save(info.progress);
        return info;
    }

    
    /**
     * Posts a form with no files, no progress listener and 8-second timeouts. The reply string
     * goes to callback.onComplete; a failure goes to onFailure with the call's description and
     * code -1.
     */
    public void postRequest(Object request, String url, Map<String, String> params, TextCallback callback) {
        String fileName = url.substring(url.lastIndexOf("/") + 1);
        // A non-null params map is the caller's own object, so the "from" and "version" entries
        // are written into it.
        Map<String, String> header = params;
        List<FileInput> files = new ArrayList<>();
        if (header == null) {
            header = new LinkedHashMap<>();
        }
        header.put("from", "2");
        if (header == null) {
            header = new LinkedHashMap<>();
        }
        header.put("version", "2.9.2");
        BaseRequest options = new PostFormRequest(url, request, header, null, files);
        options.progressListener = null;
        final RequestCall requestCall = new RequestCall(options);
        requestCall.connectTimeout = 8000L;
        requestCall.readTimeout = 8000L;
        requestCall.writeTimeout = 8000L;
        requestCall.execute(new StringResponseHandler() {
            @Override
            public void onSuccess(Object response) {
                callback.onComplete((String) response);
            }

            @Override
            public void onFailure(Call call, Exception e) {
                e.printStackTrace();
                callback.onFailure(e, call.toString(), -1);
            }
        });
    }


    /**
     * Downloads url to targetFile with 30-second timeouts through FileDownloadCallback;
     * targetFile's path is read before the call starts.
     */
    public void downloadFile(String url, File targetFile, FileCallback callback) {
        RequestBuilder builder = new RequestBuilder();
        builder.url = url;
        builder.addParam("from", "2");
        builder.addParam("version", "2.9.2");
        final RequestCall call = builder.build();
        call.writeTimeout = 30000L;
        call.connectTimeout = 30000L;
        call.readTimeout = 30000L;
        call.execute(new FileDownloadCallback(this, targetFile.getAbsolutePath(), callback));
    }

    public interface FileCallback {
        void onComplete(File file);
        void onFailure(Exception e, String message, int code);
        void onProgress(int progress);
    }

    public interface TextCallback {
        void onComplete(String response);
        void onFailure(Exception e, String message, int code);
        void onProgress(int progress);
    }

    /**
     * Builds a call for url with the given params, the fixed entries and 30-second timeouts;
     * enqueueDownload uses it.
     */
    public RequestCall buildRequest(String url, Map<String, String> params) {
        RequestBuilder builder = new RequestBuilder();
        builder.url = url;
        builder.params = params;
        builder.addParam("from", "2");
        builder.addParam("version", "2.9.2");
        final RequestCall requestCall = builder.build();
        requestCall.writeTimeout = 30000L;
        requestCall.connectTimeout = 30000L;
        requestCall.readTimeout = 30000L;
        return requestCall;
    }
}
