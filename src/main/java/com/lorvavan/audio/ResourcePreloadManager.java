package com.lorvavan.audio;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import app.download2.DownloadInfo;
import app.download2.DownloadManager2;
import app.download2.DownloadStateListener;
import app.listener.registry.BiHandler;
import app.util5.EventCallback;
import com.lorvavan.common.http.HttpManager;

import codec.DecoderHolder;

/**
 * Keeps the list of room resources (sounds, effects) that the server offers, and downloads those
 * marked for preloading. request() asks the server for the list; the callback gets whether it
 * worked and the resources.
 */
public class ResourcePreloadManager {

    /** The version of the resource list this client understands. */
    public static final int VERSION = 1;

    /** 0 before any request, 1 while one runs, 2 once the list is in. */
    public static volatile int preloadState;

    public enum RequestType {
        Request, RequestAndDownload
    }

    public static class Holder {
        public static final ResourcePreloadManager instance = new ResourcePreloadManager();
        public static final ResourcePreloadManager INSTANCE = instance;
    }

    /** The resource type the ambient sound asks for. */
    public static class TypeHolder {
        public static String type() {
            return DecoderHolder.decode(new byte[]{}, new byte[]{});
        }
    }

    public final Object lock = new Object();
    /** The callbacks waiting for the list; NotifyCallbacksTask tells and clears them. */
    public final List<PreloadCallbackRef> callbacks = new ArrayList<>();
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final List<ResourceInfo> resources = new ArrayList<>();
    public Context context;
    /** How long a fetched list stays fresh, in milliseconds. */
    public int interval = 300000;
    public long lastRequestTime;

    /** Whether resources of this use type may be used. */
    public boolean isUseTypeAllowed(String useType) {
        return !TextUtils.isEmpty(useType);
    }

    /**
     * Fetches the resource list of a type (null for all) and hands it to the callback; with
     * RequestAndDownload it also downloads the resources marked for preloading.
     */
    public void request(final RequestType type, String resourceType, BiHandler callback) {
        if (callback != null) {
            PreloadCallbackRef ref = new PreloadCallbackRef();
            ref.callbackRef = new WeakReference<BiHandler<Boolean, List<ResourceInfo>>>(callback);
            synchronized (lock) {
                callbacks.add(ref);
            }
        }
        preloadState = 1;
        HttpManager.getInstance().send(new ResourceRequest(resourceType, new EventCallback() {
            @Override
            public void onEvent(int eventId, Object eventData) {
                boolean success = eventId == 1;
                List<ResourceInfo> parsed = success ? parse(eventData) : new ArrayList<ResourceInfo>();
                synchronized (lock) {
                    if (success) {
                        resources.clear();
                        resources.addAll(parsed);
                        lastRequestTime = System.currentTimeMillis();
                    }
                }
                preloadState = success ? 2 : 0;
                if (success && type == RequestType.RequestAndDownload) {
                    for (ResourceInfo info : parsed) {
                        if (info.needPreload == ResourceInfo.NEED_PRELOAD) {
                            download(info.id, info.url, info.type2, null);
                        }
                    }
                }
                mainHandler.post(new NotifyCallbacksTask(ResourcePreloadManager.this, success, new ArrayList<>(parsed)));
            }
        }));
    }

    /** Reads a JSON array of resources, given as text or as an array. */
    public static List<ResourceInfo> parse(Object data) {
        List<ResourceInfo> list = new ArrayList<>();
        try {
            JSONArray array = data instanceof JSONArray ? (JSONArray) data
                    : data instanceof String ? new JSONArray((String) data) : null;
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.optJSONObject(i);
                    ResourceInfo info = object == null ? null : ResourceInfo.parse(object);
                    if (info != null) {
                        list.add(info);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /** Queues a resource file for download; the listener hears its progress. */
    public static void download(String id, String url, String type, DownloadStateListener listener) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        DownloadInfo.DownloadInfoBuilder builder = new DownloadInfo.DownloadInfoBuilder(url);
        builder.type = type;
        builder.remarks = id;
        builder.createTime = System.currentTimeMillis();
        DownloadManager2.DownloadManagerHolder.INSTANCE.enqueue(new DownloadInfo(builder), listener);
    }
}
