/*
 * Plays large gifts inside a container: queued entries are checked for a cached resource, routed
 * by kind to a video, animation or static path, and outcomes are reported as tracking events. The
 * constructor wires three animator clients (video, WebP, SVGA) that receive this object as their
 * listener and report back through the observer callbacks below. It also wires a download manager
 * whose completion callback feeds the entry back into enqueue. The shared animState gates
 * everything: play only proceeds while its fragment is USEFUL and switches it to SLID_IN once a
 * gift starts. rewardCount counts first-time arrivals only.
 */
package com.galvatix.selrilio;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Pair;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;

import com.galvatix.selrilio.anim.svga.SVGAAnimatorClient;
import com.galvatix.selrilio.anim.video.VVGiftAnimatorClient;
import com.galvatix.selrilio.anim.webp.WebpSelriLioClient;
import com.galvatix.selrilio.bean.AnimStage;
import com.lorvavan.live.utils.CommonsSDK;

import app.analytics.EventTracker;

import tasks.SelriLioObserver;
import tasks.PopupHolder;

import app.json.ConfigStrings;

import codec.DecoderHolder;
import codec.StringDecoder;

import app.base3.ListenerAdapter;

import app.worker.AnimWorker;

import ralmeno.ImageSelriLioTask;
import ralmeno.GiftCachePath;
import ralmeno.ImageTask;
import ralmeno.ImageTaskListener;

import app.loader.Request2;
import app.loader.RequestGroup;

import app.data.Dimensions;
import app.data.ExtendedDimensions;
import app.data.PageInfo;

import util.log.Logger2;

import app.download2.DownloadManager2;

import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 大礼物：视频礼物、动画礼物和静态礼物
 */
public class BigSelriLioManager extends BaseSelriLioManager implements SelriLioObserver {
    /**
     * Tag used by most log calls in this class; assigned exactly once in the static block below.
     */
    public static final String LOG_TAG;

    static {
        LOG_TAG = decode(new byte[]{}, new byte[]{-103, -72});
    }

    /**
     * Taken from Builder.callback and fixed for the lifetime of the manager.
     */
    public final Callback2 listener;

    /**
     * 播放动画相关配置信息
     */
    public ListenerAdapter config;

    /**
     * Built over the same container the animator clients draw into.
     */
    public PopupHolder layoutHelper;

    @NonNull
    public VVGiftAnimatorClient videoClient;
    @NonNull
    public WebpSelriLioClient webpClient;
    @NonNull
    public SVGAAnimatorClient svgaClient;

    // 累计收到的礼物数，只增不减。
    public final AtomicInteger rewardCount = new AtomicInteger(0);
    public final AtomicInteger pendingCount = new AtomicInteger(0);
    // 标识礼物下载的实例
    public final SelriLioDownloadManager downloadManager;

    /**
     * 记录动画当前所处阶段和正在播放的礼物。
     */
    public volatile ConfigStrings animState;

    /**
     * Builder fields are copied first because the animator clients below are configured from
     * container and lifecycle; building a client before these assignments would hand it nulls.
     */
    public BigSelriLioManager(Builder builder) {
        downloadManager = new SelriLioDownloadManager();
        animState = new ConfigStrings(5);

        activity = builder.activity;
        lifecycle = builder.lifecycle;
        listener = builder.callback;
        container = builder.container;
        animKey = builder.source;
        config = builder.config;

        // Lifecycle may be null in the Builder, in which case neither this manager nor the
        // download manager receives lifecycle events.
        if (lifecycle != null) {
            lifecycle.addObserver(this);
        }

        VVGiftAnimatorClient.VVParams vvOptions = new VVGiftAnimatorClient.VVParams();
        // A weak reference lets the video client call back without keeping this manager reachable
        // on its own.
        vvOptions.listenerRef = new WeakReference<>(this);
        vvOptions.hasAlpha = true;
        vvOptions.lifecycle = lifecycle;
        vvOptions.container = container;
        videoClient = new VVGiftAnimatorClient(vvOptions);

        layoutHelper = new PopupHolder(container);

        // This local shadows the config field, so the field assigned from the builder is left
        // unchanged.
        WebpSelriLioClient.Config config = new WebpSelriLioClient.Config();
        config.listener = this;
        config.container = container;
        config.lifecycle = lifecycle;
        webpClient = new WebpSelriLioClient(config, null);

        SVGAAnimatorClient.SvgaParams svgaParams = new SVGAAnimatorClient.SvgaParams();
        svgaParams.listenerRef = new WeakReference<>(this);
        svgaParams.container = container;
        svgaParams.lifecycle = lifecycle;
        svgaClient = new SVGAAnimatorClient(svgaParams);

        // Starting in USEFUL makes canPlay true immediately after construction.
        animState.fragment = AnimStage.USEFUL;
        animState.giftInfo = null;

        // When a download completes, the entry is re-enqueued only if playback is idle; a download
        // finishing while another gift is on screen is not queued from here.
        downloadManager.callback = (pageInfo, number) -> {
            if (canPlay()) {
                enqueue(pageInfo);
            }
        };
        if (lifecycle != null) {
            lifecycle.addObserver(downloadManager);
        }
        // Runs last, after every client and the download callback are set, so it acts on a fully
        // wired manager.
        postRunnable();
    }

    // 按位异或解码字节串，密钥循环使用
    private static String decode(byte[] data, byte[] key) {
        // Decodes the whole array.
        return decode(data, key, data.length);
    }

    /**
     * XORs each of the first count bytes with the key, cycling the key, and writes the result back
     * into data in place. With a two-byte key, bytes 0,1,2,3 use key[0],key[1],key[0],key[1]. A
     * count larger than data.length is capped by the loop. A non-empty key is required whenever
     * data has bytes.
     */
    private static String decode(byte[] data, byte[] key, int count) {
        int keyIndex = 0;
        for (int i = 0; i < count && i < data.length; i++) {
            // Wraps the key index so short keys repeat over longer data.
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            data[i] ^= key[keyIndex];
            keyIndex++;
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    @Override
    public void onAnimStart(@NonNull PageInfo pageInfo, @NonNull Dimensions dimensions) {
        // The report runs synchronously on the calling thread, unlike the posted work in the other
        // callbacks.
        Logger2.logMessage(LOG_TAG, decode(new byte[]{}, new byte[]{-124, -116}), true);
        reportResult(pageInfo, dimensions);
    }

    @Override
    public void onAnimEnd(@NonNull final PageInfo pageInfo) {
        Logger2.logMessage(LOG_TAG, decode(new byte[]{}, new byte[]{-95, -102}) + pageInfo.toString(), true);
        // Follow-up work is posted to the main handler rather than run on the callback thread.
        mainHandler.post(new a4.a_2(this, pageInfo, 1));

        // The second task is posted only for special-type entries whose index is not 1, and since
        // it is queued after the first on the same handler, it runs after it.
        if (pageInfo.isSpecialType() && pageInfo.index != 1) {
            mainHandler.post(new androidx.constraintlayout.motion.widget.a_2(this, pageInfo, 8));
        }
    }

    @Override
    public void onAnimUpdate(@NonNull final PageInfo pageInfo, @NonNull final Dimensions dimensions) {
        Logger2.logMessage(LOG_TAG, decode(new byte[]{}, new byte[]{-86, 60}) + pageInfo.toString() + decode(new byte[]{}, new byte[]{-119, -9}) + dimensions.toString(), true);
        mainHandler.post(new app.bridge.MultiActionRunnable(this, pageInfo, dimensions, 3));
    }

    @Override
    public void onAnimStop(@NonNull final PageInfo pageInfo, @NonNull final Dimensions dimensions) {
        Logger2.logMessage(LOG_TAG, decode(new byte[]{}, new byte[]{21, -38}) + pageInfo.toString() + decode(new byte[]{}, new byte[]{-16, 116}) + dimensions, true);
        // 动画播放完成，分发事件
        mainHandler.post(new tasks.DispatchTask(this, pageInfo, dimensions, 0));
        reportResult(pageInfo, dimensions);
        // The dimensions' depth becomes the progress code; a negative depth makes notifyProgress
        // do nothing.
        notifyProgress(pageInfo, dimensions.depth);

        CommonsSDK.post(mainHandler, new fa.b_2(this, 13, pageInfo, 0));
    }

    @Override
    public void enqueue(PageInfo pageInfo) {
        // Null entries are ignored and neither counted nor queued.
        if (pageInfo == null) {
            return;
        }

        // Only entries with retries == 0 are counted, so a retried entry passing through here
        // again does not inflate rewardCount. For kind 6700 a positive status is added as a batch
        // (status 3 adds 3); zero or negative status adds 1. Every other kind adds 1.
        if (pageInfo.retries == 0) {
            if (pageInfo.kind == 6700) {
                int status = pageInfo.status;
                if (status > 0) {
                    rewardCount.addAndGet(status);
                } else {
                    rewardCount.incrementAndGet();
                }
            } else {
                rewardCount.incrementAndGet();
            }
        }

        // The entry is handed to the base queue regardless of its retry count.
        super.enqueue(pageInfo);
    }

    @Override
    public boolean canPlay() {
        // True only in the idle USEFUL stage; any other stage blocks both play and the download
        // callback.
        return (AnimStage) animState.fragment == AnimStage.USEFUL;
    }

    @Override
    public void play(@NonNull PageInfo pageInfo) {
        // Any exception is logged to file and swallowed, so the caller never sees it and no result
        // is reported for that entry.
        try {
            if (canPlay()) {
                String iconUrl = pageInfo.icon;
                // An empty icon URL cannot be resolved to a cache path, so the entry is reported
                // with (-2, -2) and dropped.
                if (TextUtils.isEmpty(iconUrl)) {
                    reportResult(pageInfo, new Dimensions(-2, -2));
                    return;
                }
                DownloadManager2 fileManager = DownloadManager2.DownloadManagerHolder.INSTANCE;
                String suffix = decode(new byte[]{-20, 43, -21, 52, -17, 10, -8, 58}, new byte[]{-118, 89}, 8);
                String giftFilePath = fileManager.getLocalPath(iconUrl, suffix, false);
                // No local path reports (-2, -3) and starts a download; the stage stays USEFUL, so
                // the download callback can later re-enqueue the entry.
                if (TextUtils.isEmpty(giftFilePath)) {
                    // 礼物缓存文件没有下载成功或被删除时，重新下载礼物资源
                    downloadManager.download(pageInfo);
                    reportResult(pageInfo, new Dimensions(-2, -3));
                    return;
                }
                // A path whose files are absent reports (-2, -4) and also starts a download.
                if (!fileManager.hasFiles(giftFilePath)) {
                    // 下载礼物资源
                    downloadManager.download(pageInfo);
                    reportResult(pageInfo, new Dimensions(-2, -4));
                    return;
                }
                // 切换为飞入阶段
                animState.fragment = AnimStage.SLID_IN;
                animState.giftInfo = pageInfo;

                Logger2.logMessage(decode(new byte[]{}, new byte[]{-49, 68}, 19), pageInfo.toString(), true);

                // Kinds 6700 and 67000 take the video path, 6600 the animation path, 6800 the
                // static path, and any other kind goes to handleFallback. In each of the three
                // routed cases, the same DispatchTask with code 8 is posted first.
                int kind = pageInfo.kind;
                boolean videoGift = kind == 6700 || kind == 67000;
                boolean animGift = kind == 6600;
                boolean staticGift = kind == 6800;

                if (videoGift) {
                    // 视频礼物
                    mainHandler.post(new app.bridge.DispatchTask(this, pageInfo, 8));
                    // Video preparation runs synchronously here, after the dispatch task has only
                    // been queued.
                    playVideoGift(pageInfo);
                } else if (animGift) {
                    // 动画礼物
                    mainHandler.post(new app.bridge.DispatchTask(this, pageInfo, 8));
                    mainHandler.post(new app.bridge.DispatchRunnable2(this, pageInfo, 7));
                } else if (staticGift) {
                    // 静态礼物
                    mainHandler.post(new app.bridge.DispatchTask(this, pageInfo, 8));
                    mainHandler.post(new androidx.browser.trusted.d_2(this, pageInfo, 9));
                } else {
                    handleFallback(pageInfo);
                }
            } else {
                reportResult(pageInfo, new Dimensions(-1, -5));
            }
        } catch (Exception e) {
            Logger2.logExceptionToFile(LOG_TAG, e, true);
        }
    }

    /**
     * Only cacheable entries with a non-negative code notify; a new PageInfo built from the entry
     * is posted alongside the original entry.
     */
    public final void notifyProgress(@NonNull PageInfo pageInfo, int code) {
        if (pageInfo.cacheable && code >= 0) {
            PageInfo current = new PageInfo(pageInfo);
            mainHandler.post(new tasks.RalmeNo(this, current, code, pageInfo));
        }
    }

    /**
     * Used for kinds play cannot route: reports a fixed Dimensions(3, 4000, 0), notifies progress
     * with its depth, and posts the same closing task as onAnimStop, without the dispatch task.
     */
    public final void handleFallback(@NonNull final PageInfo pageInfo) {
        Logger2.logMessage(LOG_TAG, decode(new byte[]{}, new byte[]{32, 5}, 62) + pageInfo.kind, true);
        Dimensions dimensions = new Dimensions(3, 4000, 0);
        reportResult(pageInfo, dimensions);
        notifyProgress(pageInfo, dimensions.depth);

        CommonsSDK.post(mainHandler, new fa.b_2(this, 13, pageInfo, 0));
    }

    /**
     * Builds one tracking event from the entry and the result dimensions. Width and height are
     * always sent. The remaining fields use defaults (show 2, weight 1, is_h5 1, the rest 0)
     * unless the dimensions are ExtendedDimensions. In that case booleans are mapped: enabled
     * gives 2 or 1, clipToBounds and animated give 1 or 0.
     */
    public final void reportResult(@NonNull PageInfo pageInfo, @NonNull Dimensions dimensions) {
        boolean extended = dimensions instanceof ExtendedDimensions;

        int show = 2;
        float css_size = 0;
        int width_mode = 0;
        float viewbox_x = 0;
        float viewbox_y = 0;
        int filesize = 0;
        int remaining = 0;
        int weight = 1;
        int is_h5 = 1;
        int line_height = 0;
        if (extended) {
            ExtendedDimensions dim = (ExtendedDimensions) dimensions;
            show = dim.enabled ? 2 : 1;
            css_size = dim.scaleFactor;
            width_mode = dim.gravity;
            viewbox_x = dim.offsetX;
            viewbox_y = dim.offsetY;
            filesize = dim.minWidth;
            remaining = dim.minHeight;
            weight = dim.clipToBounds ? 1 : 0;
            is_h5 = dim.animated ? 1 : 0;
            line_height = dim.maxLines;
        }

        int filefont = dimensions.width;
        int status = dimensions.height;

        StringDecoder decoder = DecoderHolder.decoder;
        EventTracker tracker = EventTracker.create(decoder.decode(new byte[]{}, new byte[]{}));
        tracker.putString(decoder.decode(new byte[]{}, new byte[]{}), pageInfo.summary);
        tracker.putString(decoder.decode(new byte[]{}, new byte[]{}), pageInfo.mediaUrl);
        tracker.putString(decoder.decode(new byte[]{}, new byte[]{}), pageInfo.name);
        tracker.putString(decoder.decode(new byte[]{}, new byte[]{}), pageInfo.tag);
        String kindKey = decoder.decode(new byte[]{}, new byte[]{});
        tracker.values.put(kindKey, pageInfo.kind);
        tracker.putString(decoder.decode(new byte[]{}, new byte[]{}), animKey);
        // A constant 1 is sent for this key on every report.
        tracker.values.put(decoder.decode(new byte[]{}, new byte[]{}), 1);
        tracker.putString(decoder.decode(new byte[]{}, new byte[]{}), pageInfo.icon);
        tracker.values.put(decoder.decode(new byte[]{}, new byte[]{}), filefont);
        tracker.values.put(decoder.decode(new byte[]{}, new byte[]{}), status);
        tracker.putString(decoder.decode(new byte[]{}, new byte[]{}), dimensions.title);
        tracker.values.put(decoder.decode(new byte[]{}, new byte[]{}), show);
        // Float fields are sent as strings through concatenation, so a scale of 1.5f goes out as
        // "1.5".
        tracker.putString(decoder.decode(new byte[]{}, new byte[]{}), "" + css_size);
        tracker.values.put(decoder.decode(new byte[]{}, new byte[]{}), width_mode);
        tracker.putString(decoder.decode(new byte[]{}, new byte[]{}), "" + viewbox_x);
        tracker.putString(decoder.decode(new byte[]{}, new byte[]{}), "" + viewbox_y);
        tracker.values.put(decoder.decode(new byte[]{}, new byte[]{}), filesize);
        tracker.values.put(decoder.decode(new byte[]{}, new byte[]{}), remaining);
        tracker.values.put(decoder.decode(new byte[]{}, new byte[]{}), weight);
        tracker.values.put(decoder.decode(new byte[]{}, new byte[]{}), is_h5);
        tracker.values.put(decoder.decode(new byte[]{}, new byte[]{}), line_height);
        // The event is dispatched before the summary log line is written.
        tracker.dispatch();
        Logger2.logMessage(decoder.decode(new byte[]{}, new byte[]{}),
                decoder.decode(new byte[]{}, new byte[]{}) + filefont
                + decoder.decode(new byte[]{}, new byte[]{}) + status
                + decoder.decode(new byte[]{}, new byte[]{}) + pageInfo.toString(), true);
    }

    /**
     * Prepares a video gift task from cached files and hands it to the video client's worker. Two
     * required files must exist in the gift directory, while two optional files are attached only
     * if present. onFinished is run once on every path, either directly here or through the
     * request group's listener.
     */
    public final void playVideoGift(@NonNull PageInfo pageInfo) {
        VVGiftAnimatorClient client = videoClient;
        Logger2.logMessage(VVGiftAnimatorClient.TAG, decode(new byte[]{}, new byte[]{-93, 111}, 29), true);
        ImageSelriLioTask task = new ImageSelriLioTask();
        task.giftInfo = pageInfo;
        task.animatorClient = client;
        app.bridge.DispatchTask onFinished = new app.bridge.DispatchTask(client, task, 9);
        // Starts at -1 and is overwritten only when a required file is missing.
        task.count = -1;

        String giftDir = GiftCachePath.Companion.getDirectory(pageInfo.icon);
        String firstPath = new StringBuilder().append(giftDir).append(decode(new byte[]{}, new byte[]{15, 89}, 12)).toString();
        String secondPath = new StringBuilder().append(giftDir).append(decode(new byte[]{}, new byte[]{127, 24}, 12)).toString();
        // The pair only groups the two required paths; they are immediately unpacked again.
        Pair<String, String> pair = Pair.create(firstPath, secondPath);
        String first = pair.first;
        String second = pair.second;
        DownloadManager2 fileManager = DownloadManager2.DownloadManagerHolder.INSTANCE;
        boolean firstExists = fileManager.hasFiles(first);
        boolean secondExists = fileManager.hasFiles(second);

        boolean hasRequiredFiles;
        if (firstExists && secondExists) {
            task.resourceKey = first;
            task.resourceName = second;
            Logger2.logMessage(task.logTag, decode(new byte[]{}, new byte[]{47, -10}, 26), true);
            hasRequiredFiles = true;
        } else {
            // If only the first file exists, count becomes 1003; if the first is missing, it
            // becomes 1002 regardless of the second.
            task.count = firstExists ? 1003 : 1002;
            Logger2.logMessage(task.logTag, decode(new byte[]{}, new byte[]{-54, 32}, 30), true);
            hasRequiredFiles = false;
        }

        // The three stage flags form a chain where each stage runs only if the previous one
        // succeeded. Only a missing required file breaks it, because both optional stages set
        // their flag to true even when the file is absent.
        boolean firstOptionalDone;
        if (hasRequiredFiles) {
            String optionalPath = new StringBuilder().append(GiftCachePath.Companion.getDirectory(task.giftInfo.icon))
                    .append(decode(new byte[]{}, new byte[]{-88, 18}, 10)).toString();
            if (DownloadManager2.DownloadManagerHolder.INSTANCE.hasFiles(optionalPath)) {
                task.resourceUrl = optionalPath;
                Logger2.logMessage(task.logTag, decode(new byte[]{}, new byte[]{14, 20}, 29), true);
            } else {
                Logger2.logMessage(task.logTag, decode(new byte[]{}, new byte[]{-105, 20}, 32), true);
            }
            firstOptionalDone = true;
        } else {
            firstOptionalDone = false;
        }

        boolean secondOptionalDone;
        if (firstOptionalDone) {
            String optionalPath = new StringBuilder().append(GiftCachePath.Companion.getDirectory(task.giftInfo.icon))
                    .append(decode(new byte[]{}, new byte[]{78, -118}, 10)).toString();
            if (DownloadManager2.DownloadManagerHolder.INSTANCE.hasFiles(optionalPath)) {
                task.resourcePath = optionalPath;
                Logger2.logMessage(task.logTag, decode(new byte[]{}, new byte[]{-51, 90}, 33), true);
            } else {
                Logger2.logMessage(task.logTag, decode(new byte[]{}, new byte[]{-8, 1}, 37), true);
            }
            secondOptionalDone = true;
        } else {
            secondOptionalDone = false;
        }

        boolean prepared;
        if (secondOptionalDone) {
            // Tasks are built only after the resource fields have been filled, so the fields they
            // read are settled.
            task.buildTasks();
            prepared = true;
        } else {
            prepared = false;
        }

        if (prepared) {
            Logger2.logMessage(task.logTag, decode(new byte[]{}, new byte[]{-119, 51}, 19), true);
            List<ImageTask> images = task.tasks;
            AnimWorker worker = task.animatorClient.handler;
            // With no image tasks, the task is marked finished successfully and completed at once
            // without using the worker.
            if (images != null && !images.isEmpty()) {
                ArrayList list = new ArrayList<>();
                int size = images.size();
                for (int i = 0; i < size; i++) {
                    Request2<ImageTask> request = images.get(i).callback;
                    // Tasks without a callback are skipped, so the group can hold fewer requests
                    // than there are tasks.
                    if (request != null) {
                        list.add(request);
                    }
                }
                ImageTaskListener taskListener = new ImageTaskListener(task, onFinished);
                RequestGroup group = new RequestGroup<>();
                group.requests = list;
                // The group carries a timeout value of 3000, and its listener receives both the
                // task and onFinished for completion.
                group.timeout = 3000;
                group.listener = taskListener;
                worker.execute(group);
            } else {
                task.setFinished(true);
                onFinished.run();
            }
        } else {
            Logger2.logMessage(task.logTag, decode(new byte[]{}, new byte[]{63, 104}, 16), true);
            // A missing required file marks the task unfinished, and onFinished still runs so the
            // client is notified.
            task.setFinished(false);
            onFinished.run();
        }
    }

    /**
     * Declares no methods; an instance is only stored in the listener field.
     */
    public interface Callback2 {}

    /**
     * Plain holder read once by the constructor; lifecycle may be left null.
     */
    public static class Builder {
        public ListenerAdapter config;
        public Activity activity;
        public ViewGroup container;
        public String source;
        public Lifecycle lifecycle;
        public Callback2 callback;
    }
}
