/*
 * Holds gifts, grouped by icon, while that icon's resources download, then reports each waiting
 * gift through callback. download adds a copy of the gift to the list for its icon under lock and
 * asks StickerManager to fetch the icon. A DownloadResultHandler is passed along. When a request
 * with a non-empty url can be unzipped, that handler sends message 201 carrying the url to
 * downloadHandler. On receipt, the list stored under that url is removed and each gift with
 * retries at or below zero is reported. So the icon used as the key must equal the request's
 * downloadUrl for a match.
 */
package com.galvatix.selrilio;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import app.bridge.ViewUtils;
import app.data.PageInfo;
import app.download2.DownloadRequest;
import app.download2.DownloadStateListener;
import app.log.FileLogger;
import app.sticker.StickerManager;

import codec.DecoderHolder;
import codec.StringDecoder;

import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 普通礼物/大礼物动画资源下载
 */
public class SelriLioDownloadManager implements LifecycleObserver {

    /**
     * May be null, in which case finished gifts are taken off the list without being reported.
     */
    public DownloadListener2 callback;
    public final Object lock = new Object();
    /**
     * 素材下载队列，key-icon
     */
    public HashMap<String, ArrayList<PageInfo>> pendingByKey = new HashMap<>();

    @SuppressLint("HandlerLeak")
    public Handler downloadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 素材下载完成
            if (msg.what == 201) {
                onDownloadComplete(msg.obj);
            }
        }
    };

    public void download(PageInfo gift) {
        String key = gift.icon;
        PageInfo pageInfo = new PageInfo(gift);
        synchronized (lock) {
            // A repeated icon joins the existing list, but a fetch is still requested on every
            // call.
            if (pendingByKey.containsKey(key) && pendingByKey.get(key) != null) {
                pendingByKey.get(key).add(pageInfo);
            } else {
                ArrayList<PageInfo> dt = new ArrayList<>();
                dt.add(pageInfo);
                pendingByKey.put(key, dt);
            }
        }

        StickerManager stickerManager = StickerManager.Holder.INSTANCE;
        String icon = gift.icon;
        byte[] firstBytes = new byte[0];
        byte[] firstKey = new byte[]{-118, 54};
        int i = 0;

        int k;
        for(k = 0; i < firstBytes.length; ++k) {
            if (k >= 2) {
                k = 0;
            }

            firstBytes[i] ^= firstKey[k];
            ++i;
        }

        String first = new String(firstBytes, StandardCharsets.UTF_8);
        // The result handler only keeps a weak reference to downloadHandler.
        DownloadResultHandler resultHandler = new DownloadResultHandler(downloadHandler);
        byte[] secondBytes = new byte[]{-1};
        byte[] secondKey = new byte[]{-52, -79};
        i = 0;

        for(k = 0; i < 1; ++k) {
            if (k >= 2) {
                k = 0;
            }

            secondBytes[i] ^= secondKey[k];
            ++i;
        }

        stickerManager.addSticker(icon, first, resultHandler, new String(secondBytes, StandardCharsets.UTF_8));
    }

    /**
     * 下载完成回调
     */
    private void onDownloadComplete(Object obj) {
        // Anything but a String key is ignored.
        if (obj == null || !(obj instanceof String)) {
            return;
        }
        String key = (String) obj;
        ArrayList<PageInfo> dt = null;
        synchronized (lock) {
            // The list is removed under lock and walked outside it. A download arriving meanwhile
            // starts a fresh list that waits for the next completion of that key.
            if (pendingByKey.containsKey(key)) {
                dt = pendingByKey.remove(key);
            }
        }
        if (dt != null && !dt.isEmpty()) {
            for (PageInfo info : dt) {
                if (info == null) {
                    continue;
                }
                // Only gifts not yet attempted are reported. For example, retries 0 becomes 1 and
                // is reported with number 1. A gift with retries 2 is dropped from the map without
                // a report.
                if (info.retries <= 0) {
                    info.retries = 1;
                    DownloadListener2 listener = callback;
                    if (listener != null) {
                        listener.onDownloaded(info, info.retries);
                    }
                }
            }
        }
    }

    public interface DownloadListener2 {
        /** A gift whose files were waited for is ready; number is its download attempt. */
        void onDownloaded(PageInfo pageInfo, int number);
    }

    /**
     * 下载回调
     */
    public static class DownloadResultHandler implements DownloadStateListener {

        /**
         * Weak, so a pending download does not keep the manager's handler alive.
         */
        public WeakReference<Handler> handlerRef;

        public DownloadResultHandler(Handler handler) {
            handlerRef = new WeakReference<>(handler);
        }

        @Override
        public void onDownloadStateChanged(DownloadRequest request) {
            // Requests with an empty url, or that cannot be unzipped, send nothing.
            if (!TextUtils.isEmpty(request.downloadUrl)) {
                String p = request.downloadUrl;
                if (request.canUnzip()) {
                    StringDecoder decoder = DecoderHolder.decoder;
                    FileLogger.logTagged("kewl-LogNoTag", ViewUtils.appendDecoded(decoder, new byte[]{}, new byte[]{19, 82}, new StringBuilder(), p));
                    decoder.decode(new byte[]{}, new byte[]{});
                    decoder.decode(new byte[]{}, new byte[]{});
                    // If the handler has been collected, the result is dropped.
                    if (handlerRef != null && handlerRef.get() != null) {
                        Handler handler = handlerRef.get();
                        // Message code 201 and the url as obj are exactly what handleMessage and
                        // onDownloadComplete expect.
                        handler.sendMessage(handler.obtainMessage(201, p));
                    }
                }
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        // Removes queued completion messages. Lists for those keys remain in pendingByKey.
        downloadHandler.removeCallbacksAndMessages(null);
    }
}
