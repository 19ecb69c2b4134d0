/*
 * Exposes an ImageReader Surface as a render target and turns each RGBA image drawn to it into an
 * I420 frame for the relay's listeners. start creates, in order, a consumer thread, a
 * HandlerThread for ImageReader callbacks and the reader itself. onImage runs on the handler
 * thread, converts the latest image into a pooled frame and offers it to a queue of at most three;
 * the consumer thread takes frames, forwards them and recycles them. Frames arriving through
 * onNewFrame are ignored, so the reader is the only source. releaseResources tears everything down
 * and is shared by resize, which restarts at the new size, and by stop.
 */
package com.lanvitor.rtc.internal.base;

import android.annotation.TargetApi;
import android.graphics.PixelFormat;
import android.media.Image;
import android.media.ImageReader;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.Surface;

import com.lanvitor.rtc.internal.src.Logging;
import com.lanvitor.rtc.internal.src.YuvHelper;

import codec.DecoderHolder;
import codec.StringDecoder;
import app.cpu.Logger2;
import media.render.RenderSurface;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.atomic.AtomicInteger;

@TargetApi(19)
public class ImageFrameSource extends FrameRelay implements RenderSurface, ImageReader.OnImageAvailableListener {

    public static final String TAG;

    /**
     * Volatile because resize writes them while onImage reads them on the handler thread.
     */
    public volatile int width;
    public volatile int height;

    /**
     * Set by start and cleared first in releaseResources; onImage and the consumer loop both stop
     * working once it is false.
     */
    public volatile boolean running;

    public ImageReader imageReader;

    public HandlerThread handlerThread;
    public Handler handler;

    public Thread consumerThread;

    /**
     * Capacity 3: when the consumer falls behind, offerLast fails and the new frame is counted in
     * droppedCount.
     */
    public final LinkedBlockingDeque<PooledImageFrame> frameQueue;

    /**
     * Updated only inside the synchronized onImage; callbackCount includes callbacks from stale
     * readers, matchedCount does not.
     */
    public long frameCount = 0;
    public long nullImageCount = 0;
    public long droppedCount = 0;
    public long callbackCount = 0;
    public long errorCount = 0;
    public long matchedCount = 0;

    // 线程名序号
    public final AtomicInteger threadSeq = new AtomicInteger(1);

    static {
        byte[] data = {};
        byte[] key = {16, 10};
        int length = data.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        while (i < length) {
            if (k >= keyLength) {
                k = 0;
            }
            data[i] ^= key[k];
            i++;
            k++;
        }
        TAG = new String(data, StandardCharsets.UTF_8);
    }

    public ImageFrameSource(int width, int height) {
        // 5 is the QoS interval handed to FrameRelay.
        super(5);
        this.width = width;
        this.height = height;

        StringDecoder decoder = DecoderHolder.decoder;
        Logger2.write(TAG, decoder.decode(new byte[]{}, new byte[]{}) + this.width
                + decoder.decode(new byte[]{}, new byte[]{}) + this.height
                + decoder.decode(new byte[]{}, new byte[]{}) + this);

        frameQueue = new LinkedBlockingDeque<>(3);
    }

    // 帧只来自 ImageReader，输入帧不转发
    @Override
    public void processFrame(Frame frame) {

    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public Surface getSurface() {
        // Null before start and after releaseResources; each start builds a new reader, so a
        // Surface fetched before resize is not the current one.
        ImageReader reader = imageReader;
        return reader != null ? reader.getSurface() : null;
    }

    @Override
    public int getWidth() {
        return width;
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * 更新surface和width&height
     */
    @Override
    public void resize(int width, int height){
        StringDecoder decoder = DecoderHolder.decoder;
        Logger2.write(TAG, decoder.decode(new byte[]{}, new byte[]{}) + width
                + decoder.decode(new byte[]{}, new byte[]{}) + height
                + decoder.decode(new byte[]{}, new byte[]{}) + this.width
                + decoder.decode(new byte[]{}, new byte[]{}) + this.height);

        // Releasing first closes the old reader and joins the consumer, so nothing converts at the
        // old size once the new one is set.
        releaseResources();
        this.width = width;
        this.height = height;

        start();
    }

    @Override
    public synchronized void start() {
        StringDecoder decoder = DecoderHolder.decoder;
        Logger2.write(TAG, decoder.decode(new byte[]{}, new byte[]{78, 42}));
        // Set before the consumer thread starts, otherwise its while(running) loop would end at
        // once.
        running = true;

        // The consumer's name uses threadSeq before the increment below, so on the first start it
        // gets suffix 1 and the handler thread gets 2.
        consumerThread = createConsumerThread();
        consumerThread.start();

        // create a worker thread to handle ImageReader callbacks
        threadSeq.incrementAndGet();
        handlerThread = new HandlerThread(decoder.decode(new byte[]{}, new byte[]{}) + threadSeq.get());
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());

        // RGBA_8888 at the current size with at most three images held at once; callbacks arrive
        // on the handler's thread.
        imageReader = ImageReader.newInstance(width, height, PixelFormat.RGBA_8888, 3);
        imageReader.setOnImageAvailableListener(this, handler);
        Logger2.write(TAG, decoder.decode(new byte[]{}, new byte[]{}));

        // FrameRelay.start sets started, so forwardFrame delivers nothing until this point.
        super.start();
    }

    @Override
    public void stop() {
        byte[] startMessage = {};
        byte[] startKey = {68, -46};
        int startLength = startMessage.length;
        int startKeyLength = startKey.length;
        int i = 0;
        int k = 0;
        while (i < startLength) {
            if (k >= startKeyLength) {
                k = 0;
            }
            startMessage[i] ^= startKey[k];
            i++;
            k++;
        }
        Logger2.write(TAG, new String(startMessage, StandardCharsets.UTF_8));

        // Reader and threads are torn down before super.stop clears the listeners and the
        // monitor's groups.
        releaseResources();

        byte[] doneMessage = {};
        byte[] doneKey = {108, -58};
        int doneLength = doneMessage.length;
        int doneKeyLength = doneKey.length;
        int j = 0;
        int n = 0;
        while (j < doneLength) {
            if (n >= doneKeyLength) {
                n = 0;
            }
            doneMessage[j] ^= doneKey[n];
            j++;
            n++;
        }
        Logger2.write(TAG, new String(doneMessage, StandardCharsets.UTF_8));

        super.stop();
    }

    public final Thread createConsumerThread() {
        byte[] namePrefix = {};
        byte[] nameKey = {-27, 121};
        int nameLength = namePrefix.length;
        int nameKeyLength = nameKey.length;
        int i = 0;
        int k = 0;
        while (i < nameLength) {
            if (k >= nameKeyLength) {
                k = 0;
            }
            namePrefix[i] ^= nameKey[k];
            i++;
            k++;
        }
        String threadName = new String(namePrefix, StandardCharsets.UTF_8) + threadSeq.get();
        return new Thread(threadName) {
            @Override
            public void run() {
                StringDecoder decoder = DecoderHolder.decoder;
                Logging.d(decoder.decode(new byte[]{}, new byte[]{}),
                        decoder.decode(new byte[]{}, new byte[]{})
                        + Thread.currentThread().getName()
                        + decoder.decode(new byte[]{}, new byte[]{}));
                // releaseResources clears running and then interrupts this thread, so the
                // interrupt handler below loops back to this check and the thread ends.
                while(running) {

                    PooledImageFrame frame;
                    try {
                        // Blocks until onImage queues a frame.
                        frame = frameQueue.takeFirst();
                    } catch (InterruptedException e) {
                        continue;
                    }

                    try {
                        // forwardFrame returns without delivering while the relay is inactive; the
                        // frame is still recycled in the finally block.
                        forwardFrame(frame);
                    } catch (IllegalStateException e) {
                        // A listener's IllegalStateException is logged with the frame's buffer
                        // size and this source, and the loop keeps going.
                        e.printStackTrace();
                        byte[] prefix = {};
                        byte[] prefixKey = {59, -35};
                        int i = 0;
                        int k = 0;
                        while (i < prefix.length) {
                            if (k >= 2) {
                                k = 0;
                            }
                            prefix[i] ^= prefixKey[k];
                            i++;
                            k++;
                        }
                        byte[] suffix = {};
                        byte[] suffixKey = {20, 69};
                        int j = 0;
                        int n = 0;
                        while (j < suffix.length) {
                            if (n >= 2) {
                                n = 0;
                            }
                            suffix[j] ^= suffixKey[n];
                            j++;
                            n++;
                        }
                        String msg = new String(prefix, StandardCharsets.UTF_8) + frame.bufferSize
                                + new String(suffix, StandardCharsets.UTF_8) + ImageFrameSource.this;
                        Logger2.write(TAG, msg);
                    } finally {
                        // Returns the frame to the shared pool, or lets it go once the pool
                        // already holds 16.
                        frame.recycle();
                    }
                }
                decoder = DecoderHolder.decoder;
                Logging.d(decoder.decode(new byte[]{}, new byte[]{}),
                        decoder.decode(new byte[]{}, new byte[]{})
                        + Thread.currentThread().getName()
                        + decoder.decode(new byte[]{}, new byte[]{}));
            }
        };
    }

    public final void log(String msg) {
        Logger2.write(TAG, msg);
    }

    /**
     * Synchronized with releaseResources, so the reader cannot be closed in the middle of a
     * conversion.
     */
    public final synchronized void onImage(ImageReader reader) {
        if (!running) {
            return;
        }

        callbackCount++;
        // Callbacks from a reader already replaced by resize or closed are logged and skipped.
        if (reader == null || reader != imageReader) {
            log(DecoderHolder.decode(new byte[]{}, new byte[]{}) + reader
                    + DecoderHolder.decode(new byte[]{}, new byte[]{}) + imageReader);
            return;
        }

        matchedCount++;
        long currentCallbackCount = callbackCount;

        // For example, the 10000th callback gives mod 0 and logs all counters once.
        long mod = currentCallbackCount % 5000;
        if (mod == 0) {
            String msg = DecoderHolder.decode(new byte[]{}, new byte[]{}) + reader
                    + DecoderHolder.decode(new byte[]{}, new byte[]{}) + currentCallbackCount
                    + DecoderHolder.decode(new byte[]{}, new byte[]{}) + frameCount
                    + DecoderHolder.decode(new byte[]{}, new byte[]{}) + droppedCount
                    + DecoderHolder.decode(new byte[]{}, new byte[]{}) + matchedCount
                    + DecoderHolder.decode(new byte[]{}, new byte[]{}) + nullImageCount
                    + DecoderHolder.decode(new byte[]{}, new byte[]{}) + errorCount
                    + DecoderHolder.decode(new byte[]{}, new byte[]{}) + imageReader;
            log(msg);
        }

        Image img = null;

        try {
            // acquireLatestImage takes the newest image and discards older queued ones, so under
            // load frames are skipped rather than delayed; null only means none was ready.
            img = reader.acquireLatestImage();
            if (img == null) {
                nullImageCount++;
            }
        } catch (RuntimeException e) {
            // Failures are counted and only every 5000th is logged.
            errorCount++;
            if (errorCount % 5000 == 0) {
                log(DecoderHolder.decode(new byte[]{}, new byte[]{}) + e.toString());
            }
        }
        if (img == null) {
            return;
        }

        try {
            Image.Plane[] planes = img.getPlanes();
            // RGBA_8888 images carry one plane; any other shape counts as a frame but yields none.
            if ((planes == null) || (planes.length != 1) || (planes[0] == null)) {
                ++frameCount;
                return;
            }

            ByteBuffer planeBuffer = planes[0].getBuffer();
            if(planeBuffer == null){
                // Leaves without counting a frame; the finally block still closes the image.
                return;
            }

            // obtain ignores w and h when it reuses a pooled frame, which is why releaseResources
            // empties the pool before any size change.
            PooledImageFrame pooledImageFrame = PooledImageFrame.obtain(width, height);

            pooledImageFrame.setRotation(0);

            long timestamp = img.getTimestamp();
            pooledImageFrame.setTimestamp(timestamp);

            // The plane's row stride can exceed width times 4 because of padding, so it is passed
            // apart from width.
            YuvHelper.RGBAToI420(pooledImageFrame.getBuffer2(),
                    planeBuffer, planes[0].getRowStride(),
                    width, height);

            ((Buffer) pooledImageFrame.getBuffer2()).rewind();

            // The buffer was rewound above so the consumer reads from position 0; a full queue
            // drops this new frame.
            if (!frameQueue.offerLast(pooledImageFrame)) {
                droppedCount++;
            }

            ++frameCount;

        } catch (RuntimeException e) {
            e.printStackTrace();
            log(DecoderHolder.decode(new byte[]{}, new byte[]{}) + e.getMessage()
                    + DecoderHolder.decode(new byte[]{}, new byte[]{}) + reader
                    + DecoderHolder.decode(new byte[]{}, new byte[]{}) + imageReader);
            ++frameCount;
        }
        finally {
            // Closing each acquired image returns it to the reader, which holds at most three;
            // without it acquireLatestImage would stop yielding images.
            img.close();
        }
    }

    public final synchronized void releaseResources() {
        byte[] startMessage = {};
        byte[] startKey = {-19, 108};
        int startLength = startMessage.length;
        int startKeyLength = startKey.length;
        int i = 0;
        int k = 0;
        while (i < startLength) {
            if (k >= startKeyLength) {
                k = 0;
            }
            startMessage[i] ^= startKey[k];
            i++;
            k++;
        }
        Logging.d(TAG, new String(startMessage, StandardCharsets.UTF_8));

        // Cleared first so onImage and the consumer loop stop before their resources go away.
        running = false;

        ImageReader reader = imageReader;
        if (reader != null) {
            try {
                reader.close();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                byte[] errorPrefix = {};
                byte[] errorKey = {-119, -77};
                int errorLength = errorPrefix.length;
                int errorKeyLength = errorKey.length;
                int j = 0;
                int n = 0;
                while (j < errorLength) {
                    if (n >= errorKeyLength) {
                        n = 0;
                    }
                    errorPrefix[j] ^= errorKey[n];
                    j++;
                    n++;
                }
                Logger2.write(TAG, new String(errorPrefix, StandardCharsets.UTF_8) + e.getMessage());
            }
            imageReader = null;
        }

        if (handler != null) {
            // Pending callbacks are dropped, and quitSafely then lets messages already due finish
            // before the looper ends.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        if (handlerThread != null) {
            handlerThread.quitSafely();
            handlerThread = null;
        }

        // Queued frames are discarded, and the pool is reset so frames of the old size are not
        // handed out after a resize.
        frameQueue.clear();
        PooledImageFrame.poolSize = 0;
        PooledImageFrame.poolHead = null;

        if (consumerThread != null) {
            try {
                // The interrupt wakes takeFirst; join waits at most 1000 ms, after which the
                // reference is dropped even if the thread has not ended.
                consumerThread.interrupt();
                consumerThread.join(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            consumerThread = null;
        }

        byte[] doneMessage = {};
        byte[] doneKey = {-67, 110};
        int doneLength = doneMessage.length;
        int doneKeyLength = doneKey.length;
        int m = 0;
        int q = 0;
        while (m < doneLength) {
            if (q >= doneKeyLength) {
                q = 0;
            }
            doneMessage[m] ^= doneKey[q];
            m++;
            q++;
        }
        Logging.d(TAG, new String(doneMessage, StandardCharsets.UTF_8));
    }

    /**
     * Called when a new image is available from the ImageReader.
     *
     * @param reader The ImageReader that has a new image available.
     */
    @Override
    public void onImageAvailable(ImageReader reader) {
        // Runs on the handler thread given to setOnImageAvailableListener.
        onImage(reader);
    }

    /**
     * A pool of up to 16 frames, kept as a LIFO stack linked through nextInPool, shared by all
     * instances and guarded by POOL_LOCK; a new frame is allocated outside the lock.
     */
    public static class PooledImageFrame extends I420Frame {

        public static final Object POOL_LOCK = new Object();
        public static PooledImageFrame poolHead;
        public static int poolSize = 0;

        private static final int MAX_POOL_SIZE = 16;

        public PooledImageFrame nextInPool;

        public static PooledImageFrame obtain(int w, int h) {
            synchronized (POOL_LOCK) {
                if (poolHead != null) {
                    PooledImageFrame frame = poolHead;
                    poolHead = frame.nextInPool;
                    frame.nextInPool = null;
                    poolSize--;
                    return frame;
                }
            }
            return new PooledImageFrame(w, h);
        }

        public PooledImageFrame(int width, int height) {
            super(width, height);
        }

        /**
         * Pushes this frame on top; with 16 already pooled the frame is left for garbage
         * collection.
         */
        public void recycle() {
            synchronized (POOL_LOCK) {
                if (poolSize < MAX_POOL_SIZE) {
                    nextInPool = poolHead;
                    poolHead = this;
                    poolSize++;
                }
            }
        }
    }
}
