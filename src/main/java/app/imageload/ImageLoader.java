/*
 * Shows a queue of items one at a time in a SafeImageView, driven by messages on a main-thread
 * Handler. sendState posts message 100 unless an image is loading; handleMessage polls the next
 * item, shows the view, sets loading and starts loadImage with a LoadListener. That listener
 * clears loading and calls sendState again when the load ends, which requests the next item. start
 * must run before anything loads, because isReady needs started and a non-empty queue; when not
 * ready it may clear the queue and removes all pending messages. stop clears both flags, hides the
 * view and drops queued messages.
 */
package app.imageload;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import app.log.FileLogger;
import app.model6.ItemInfo;
import app.widget.SafeImageView;

import java.nio.charset.StandardCharsets;
import java.util.LinkedList;
import java.util.Queue;

// 图片加载器（单实例队列）
// 流程说明：
// 1. 通过队列顺序加载图片
// 2. 同一时间只加载一个（失败继续）
public class ImageLoader {

    /**
     * May be null; handleMessage then logs and returns after it has already polled an item, so
     * that item is not put back.
     */
    public SafeImageView imageView;
    /**
     * In the shown code it is read only to build log text.
     */
    public int index;

    // 是否开启
    public boolean started;
    // 是否正在加载中
    public volatile boolean loading;

    // 待加载的条目队列
    public Queue<ItemInfo> pending = new LinkedList<>();

    // 主线程 Handler
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);

            // 如果正在加载则忽略
            if (loading) {
                return;
            }

            // 是否已经准备好待加载的队列
            if (!isReady()) {
                FileLogger.logTagged(DebugLog.TAG, decode(
                        new byte[]{-46, -16, -44, -11, -42, -12, -12, -12, -62, -27, -5, -1, -45, -4, -102, -1, -43,
                                -27, -102, -25, -37, -3, -45, -11},
                        new byte[]{-70, -111}));
                return;
            }

            // 取出队列头条目
            ItemInfo info = pending.poll();
            if (info == null) {
                FileLogger.logTagged(DebugLog.TAG, decode(
                        new byte[]{77, 45, 75, 40, 73, 41, 107, 41, 93, 56, 100, 34, 76, 33, 5, 43, 76, 42, 81, 26,
                                23, 108, 24, 113, 5, 34, 80, 32, 73},
                        new byte[]{37, 76}));
                return;
            }
            // 获取图片视图容器
            SafeImageView imageView = ImageLoader.this.imageView;
            if (imageView == null) {
                FileLogger.logTagged(DebugLog.TAG, decode(
                        new byte[]{-17, -79, -2, -92, -40, -76, -7, -87, -34, -77, -10, -80, -65, -70, -10, -69,
                                -21, -108, -4, -78, -15, -3, -94, -32, -65, -77, -22, -79, -13},
                        new byte[]{-97, -35}));
                return;
            }

            // 取出图片地址
            String url = info.summary;

            // 地址为空
            if (TextUtils.isEmpty(url)) {
                FileLogger.logTagged(DebugLog.TAG, decode(
                        new byte[]{26, 17, 11, 4, 45, 20, 12, 9, 43, 19, 3, 16, 74, 8, 24, 17, 74, 24, 7, 13,
                                30, 4},
                        new byte[]{106, 125}));
                return;
            }

            // 显示图片控件
            imageView.setVisibility(View.VISIBLE);
            // 标记正在加载
            loading = true;

            // 加载图片
            imageView.loadImage(url, 0, new LoadListener(ImageLoader.this), false);
        }
    };

    /**
     * resetQueue here only logs and clears a queue that is still empty. started stays false, so
     * nothing loads until start is called.
     */
    public ImageLoader(int index) {
        this.index = index;
        // 重置队列
        resetQueue(1);
    }

    // 发送消息（状态变更）
    public static void sendState(ImageLoader loader, int state) {

        // 正在加载时不处理
        if (loader.loading) {
            return;
        }

        // 隐藏
        if (loader.imageView != null) {
            // The view stays hidden between images. handleMessage makes it visible again only once
            // a non-empty address is about to load.
            loader.imageView.setVisibility(View.GONE);
        }

        // 是否已经准备好待加载的队列
        if (!loader.isReady()) {
            FileLogger.logTagged(DebugLog.TAG, decode(
                    new byte[]{-49, -94, -55, -87, -57, -124, -55, -78, -40, -22, -62, -91, -40, -22, -38, -85, -64,
                            -93, -56},
                    new byte[]{-84, -54}));
            return;
        }

        // 获取 Handler
        Handler handler = loader.handler;

        // 移除尚未处理的消息
        handler.removeMessages(100);

        // 构造对象
        Message msg = Message.obtain();
        msg.what = 100;
        msg.arg1 = state;

        // 发送消息
        handler.sendMessage(msg);
    }

    // 重置队列（和状态）
    public final void resetQueue(int state) {

        // 记录重置
        FileLogger.logTagged(DebugLog.TAG,
                decode(new byte[]{74, 111, 76, 98, 91, 82, 92, 102, 92, 102, 9, 101, 91, 108, 68, 35, 20, 35},
                        new byte[]{41, 3})
                        + state
                        + decode(new byte[]{-30, 71, -93, 46, -96, 3, -85, 31, -18, 90, -18},
                        new byte[]{-50, 103})
                        + index);

        // 如果有存量图片未处理，则清除
        pending.clear();

    }

    // 是否已经准备好待加载的队列
    public final boolean isReady() {
        if (started) {
            if (!pending.isEmpty()) {
                return true;
            }
        }

        // 记录准备状态
        FileLogger.logTagged(DebugLog.TAG,
                decode(new byte[]{-61, 111, -36, 96, -58, 104, -50, 33, -57, 72, -39, 81, -31, 104, -60, 102, -118,
                                60, -118},
                        new byte[]{-86, 1})
                        + started
                        + decode(new byte[]{87, -124, 2, -112, 2, -112, 40, -122, 30, -113, 18, -43, 74, -43},
                        new byte[]{119, -11})
                        + pending.size());


        // 如果有存量图片未处理，则清除
        if (!pending.isEmpty()) {
            resetQueue(3);
        }

        // 移除待处理的消息
        handler.removeCallbacksAndMessages(null);
        return false;
    }

    /**
     * An image already loading still reports to its listener. That listener's sendState then finds
     * started false, so isReady clears the queue and nothing new loads.
     */
    public void stop() {

        // 当前状态
        FileLogger.logTagged(DebugLog.TAG,
                decode(new byte[]{102, 2, 89, 39, 75, 13, 125, 24, 101, 9, 76, 2, 109, 64, 41, 1, 64, 2, 109, 9,
                                113, 76, 52, 76},
                        new byte[]{9, 108})
                        + index
                        + decode(new byte[]{-7, 33, -72, 64, -69, 104, -72, 96, -95, 104, -69, 102, -11, 60, -11},
                        new byte[]{-43, 1})
                        + loading);

        // 标记状态
        this.started = false;
        // 停止加载
        this.loading = false;
        // 隐藏
        if (imageView != null) {
            imageView.setVisibility(View.GONE);
        }

        // 移除待处理的消息
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * This posts no message, so loading begins only on the next sendState call.
     */
    public void start() {

        // 当前状态
        FileLogger.logTagged(DebugLog.TAG,
                decode(new byte[]{97, 107, 94, 78, 76, 100, 122, 113, 98, 96, 93, 113, 111, 119, 122, 41, 46, 104,
                                71, 107, 106, 96, 118, 37, 51, 37},
                        new byte[]{14, 5})
                        + index
                        + decode(new byte[]{43, 111, 106, 14, 105, 38, 106, 46, 115, 38, 105, 40, 39, 114, 39},
                        new byte[]{7, 79})
                        + loading);
        // 标志
        this.started = true;
    }

    // 按密钥循环异或还原字符串
    private static String decode(byte[] data, byte[] key) {
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }
}
