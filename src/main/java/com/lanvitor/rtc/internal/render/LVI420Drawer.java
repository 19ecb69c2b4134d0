/*
 * Draws frames through an EGL window surface backed by an ImageReader, reads each image back,
 * converts it to I420 and passes it to an I420Observer together with the SEI string matched by
 * timestamp. init must run first, because it supplies the shared context, the handler and the
 * SeiFinder. onDrawPre queues the frame's SEI on the handler, recreates the reader and EGL surface
 * when the size changes, rebuilds the program when the type changes, and makes the surface
 * current. onDrawPro swaps with the frame timestamp and detaches. Image callbacks arrive on the
 * handler and go to processOutput, which is synchronized with releaseImageReader so that a reader
 * is not closed while it is being read.
 */
package com.lanvitor.rtc.internal.render;

import android.graphics.PixelFormat;
import android.media.Image;
import android.media.ImageReader;
import android.opengl.EGLContext;
import android.opengl.GLES20;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;

import com.lanvitor.rtc.internal.src.EglBase;
import com.lanvitor.rtc.internal.src.Logging;
import com.lanvitor.rtc.internal.src.VideoFrame;
import com.lanvitor.rtc.internal.src.YuvHelper;

import egl.FloatBuffers;

import codec.DecoderHolder;
import codec.StringDecoder;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * I420 绘制器
 */
public class LVI420Drawer extends LVDrawer implements ImageReader.OnImageAvailableListener {

    private static final String TAG;

    private HandlerThread handlerThread;
    private ImageReader imageReader;
    private EglBase eglBase;

    /**
     * Zero means no reader exists; processOutput zeroes these values to force a rebuild on the
     * next onDrawPre.
     */
    private int width, height;

    private VideoFrame.TextureBuffer.Type type;

    /**
     * Each new EGL context is created sharing this one, so textures from the caller's context can
     * be sampled.
     */
    private EGLContext sharedContext;

    private I420Observer observer;

    private Handler handler;

    /**
     * Starts as RGBA_8888 and may switch to RGBX_8888 after an acquire failure; the change only
     * takes effect when the next reader is created.
     */
    private int format = PixelFormat.RGBA_8888;

    /**
     * Touched only from handler tasks, the same thread that delivers image callbacks.
     */
    private SeiFinder seiFinder;

    static {
        // 按循环密钥逐字节异或解码
        byte[] data = {};
        // Same cyclic XOR as the other decoders: byte i is XORed with key[i % 2].
        byte[] key = {-110, -119};
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        TAG = new String(data, StandardCharsets.UTF_8);
    }

    /**
     * Releases the shader program; zeroing programId keeps a repeated call harmless.
     */
    private void deleteTexture() {
        if (programId > 0) {
            GLES20.glDeleteProgram(programId);
            programId = 0;
        }
    }

    /**
     * Zeroing the size afterwards guarantees the next onDrawPre builds a fresh reader and surface.
     */
    private synchronized void releaseImageReader() {
        if (eglBase != null && eglBase.hasSurface()) {
            eglBase.releaseSurface();
            eglBase.release();
            eglBase = null;
        }

        if (imageReader != null) {
            imageReader.close();
            imageReader = null;
        }

        width = 0;
        height = 0;
    }

    @Override
    public void dispose() {
        if (handlerThread != null) {
            handlerThread.quitSafely();
            handlerThread = null;
        }

        // The handler thread is asked to quit first, so already queued messages are still
        // processed.
        releaseImageReader();
        deleteTexture();

        observer = null;
        type = null;
    }

    public void init(EGLContext eglContext, I420Observer observer, Handler handler) {
        sharedContext = eglContext;
        this.observer = observer;
        this.handler = handler;

        seiFinder = new SeiFinder();
    }

    /**
     * Copies the buffer's whole capacity from position 0 into a file whose name includes the
     * current milliseconds; write errors are only printed.
     */
    private static void writeToSDCard(ByteBuffer buffer) {
        StringDecoder decoder = DecoderHolder.decoder;

        String path = decoder.decode(new byte[]{}, new byte[]{}) + System.currentTimeMillis() + decoder.decode(new byte[]{}, new byte[]{});

        Logging.d(TAG, decoder.decode(new byte[]{}, new byte[]{}) + path);

        try {
            FileOutputStream fs = new FileOutputStream(path);
            buffer.rewind();
            byte[] buf = new byte[buffer.capacity()];
            buffer.get(buf);
            fs.write(buf);
        } catch (FileNotFoundException e) {

            e.printStackTrace();
        } catch (IOException e) {

            e.printStackTrace();
        }

    }

    @Override
    public void onDrawPre(int width, int height, VideoFrame.TextureBuffer.Type type, long timestamp, String sei) {
        // Posting instead of adding directly keeps every access to the SEI list on the handler
        // thread, in frame order.
        handler.post(() -> seiFinder.add(timestamp, sei));

        if (this.width != width || this.height != height) {
            releaseImageReader();

            this.width = width;
            this.height = height;

            // The reader is limited to two images, so each acquired image must be closed before
            // more can be produced.
            imageReader = ImageReader.newInstance(width, height, format, 2);
            imageReader.setOnImageAvailableListener(this, handler);

            // Rendering into the reader's surface is what produces the images that processOutput
            // receives.
            eglBase = EglBase.createEgl14(sharedContext, EglBase.CONFIG_RECORDABLE);
            eglBase.createSurface(imageReader.getSurface());
        }

        boolean newType = this.type != type;

        if (newType) {
            deleteTexture();

            this.type = type;
            Logging.d(TAG, DecoderHolder.decode(new byte[]{}, new byte[]{}) + type + DecoderHolder.decode(new byte[]{}, new byte[]{}));

            //创建 shaper
            programId = FloatBuffers.createProgram(
                    DecoderHolder.decode(new byte[]{}, new byte[]{}),
                    type == VideoFrame.TextureBuffer.Type.RGB ?
                            DecoderHolder.decode(new byte[]{},
                                    new byte[]{}) :
                            DecoderHolder.decode(new byte[]{},
                                    new byte[]{}));

            mGLAttrPosition = GLES20.glGetAttribLocation(programId, DecoderHolder.decode(new byte[]{}, new byte[]{}));
            mGLAttrTextureCoordinate = GLES20.glGetAttribLocation(programId, DecoderHolder.decode(new byte[]{}, new byte[]{}));
            mGLUniformMat = GLES20.glGetUniformLocation(programId, DecoderHolder.decode(new byte[]{}, new byte[]{}));
        }

        // From here the caller's draw calls target the reader's surface, until onDrawPro detaches.
        eglBase.makeCurrent();
    }

    @Override
    public int onDrawPro(long timestamp) {
        // The same timestamp is later read back through readImage.getTimestamp() to look up the
        // matching SEI.
        eglBase.swapBuffers(timestamp);
        eglBase.detachCurrent();

        return super.onDrawPro(timestamp);
    }

    private synchronized void processOutput(ImageReader reader) {

        // Callbacks from a reader that has since been replaced or closed are only logged and
        // dropped.
        if (reader == null || reader != imageReader) {
            byte[] head = {};
            byte[] headKey = {87, 90};
            for (int i = 0, k = 0; i < head.length; i++, k++) {
                if (k >= headKey.length) {
                    k = 0;
                }
                head[i] ^= headKey[k];
            }
            byte[] middle = {};
            byte[] middleKey = {-3, -74};
            for (int i = 0, k = 0; i < middle.length; i++, k++) {
                if (k >= middleKey.length) {
                    k = 0;
                }
                middle[i] ^= middleKey[k];
            }
            Logging.e(TAG, new String(head, StandardCharsets.UTF_8) + reader + new String(middle, StandardCharsets.UTF_8) + imageReader);
            return;
        }

        Image readImage = null;
        try {
            // Taking the latest image discards any older pending one, so a slow consumer skips
            // frames rather than falling behind.
            readImage = reader.acquireLatestImage();
        } catch (RuntimeException e) {
            e.printStackTrace();
            Logging.e(TAG, e.toString());
            //部分机型上获取图片失败,改用 RGBX 格式并在下一帧重建 ImageReader
            String model = Build.MODEL;
            byte[] prefix = {};
            byte[] prefixKey = {-96, -66};
            for (int i = 0, k = 0; i < prefix.length; i++, k++) {
                if (k >= prefixKey.length) {
                    k = 0;
                }
                prefix[i] ^= prefixKey[k];
            }
            // Only models whose name starts with the decoded prefix switch to RGBX; zeroing the
            // size makes the next onDrawPre rebuild the reader in that format. Other models simply
            // skip this frame.
            if (model.startsWith(new String(prefix, StandardCharsets.UTF_8))) {
                format = PixelFormat.RGBX_8888;
                height = 0;
                width = 0;
            }
        }
        // This is null when the acquire threw or no image was pending.
        if (readImage == null) {
            return;
        }
        try {
            Image.Plane[] planes = readImage.getPlanes();
            // RGBA and RGBX images have a single plane; anything else is skipped, but the finally
            // block still closes the image.
            if (planes == null || planes.length != 1 || planes[0] == null) {
                return;
            }

            ByteBuffer byteBuffer = planes[0].getBuffer();
            if (byteBuffer == null) {
                return;
            }

            // TODO 数据转换, 避免冗余拷贝
            ByteBuffer outBuffer = ByteBuffer
                    .allocateDirect(this.width * this.height + ((this.height + 1) / 2) * ((this.width + 1) / 2) * 2);
            // The output holds a width*height Y plane plus two chroma planes of
            // ceil(w/2)*ceil(h/2) each, e.g. 641x481 gives 308321 + 2*77361 = 463043 bytes. The
            // row stride is passed because rows can be padded.
            YuvHelper.RGBAToI420(outBuffer, byteBuffer, planes[0].getRowStride(), this.width, this.height);
            observer.onBuffer(outBuffer, this.width, this.height, readImage.getTimestamp(), seiFinder.get(readImage.getTimestamp()));

        } catch (RuntimeException e) {
            e.printStackTrace();
            Logging.e(TAG, e.getMessage());
        } finally {
            // Closing here frees one of the reader's two slots; otherwise image production would
            // stall.
            readImage.close();
        }
    }

    @Override
    public void onImageAvailable(ImageReader reader) {
        processOutput(reader);
    }

    public interface I420Observer {
        void onBuffer(ByteBuffer buffer, int width, int height, long timestamp, String sei);
    }

    public static class SeiFinder {
        private final List<SeiInfo> seiInfos = new ArrayList<>(10);

        private SeiFinder() {
        }

        private void add(long timestamp, String sei) {
            seiInfos.add(new SeiInfo(timestamp, sei));
        }

        /**
         * Scans from the newest entry back to the first one whose timestamp is at or below the
         * given one. It returns that entry's SEI and drops it along with all older entries.
         * Example: for entries 10, 20 and 30, get(25) returns the SEI of 20 and leaves only 30.
         * get(5) returns null and removes nothing.
         */
        private String get(long timestamp) {
            int findIndex = -1;
            for (int i = seiInfos.size() - 1; i > -1; i--) {
                if (seiInfos.get(i).timestamp <= timestamp) {
                    findIndex = i;
                    break;
                }
            }
            if (findIndex == -1) {
                return null;
            }
            SeiInfo seiInfo = seiInfos.get(findIndex);
            // SeiInfo does not override equals, so removeAll matches by identity and removes
            // exactly the entries in the prefix.
            seiInfos.removeAll(seiInfos.subList(0, findIndex + 1));
            return seiInfo.sei;
        }

        public static class SeiInfo {
            private final long timestamp;
            private final String sei;

            private SeiInfo(long timestamp, String sei) {
                this.timestamp = timestamp;
                this.sei = sei;
            }
        }
    }
}
