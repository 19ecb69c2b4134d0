/*
 * Pushes buffer-mode frames into the current stream room, but only while the controller is pushing
 * and the room reports successful auth and entry. Each frame is converted into the layout the room
 * type takes: format 5 for LinkV rooms and format 1 for Zego rooms. Input already in a usable
 * layout is passed through. One direct buffer is cached across calls as conversion scratch space
 * and shared by both room types. consume releases the frame's buffer reference once it has tried
 * to push.
 */
package com.lorbenix.lmlivecorecomponent.video;

import android.text.TextUtils;

import com.app.appmultilibrary.graphics.APPFastBufferPool;
import com.app.appmultilibrary.graphics.APPYuvHelper;
import com.lorbenix.lmlivecorecomponent.linkv.LMStreamRoomLinkV;
import com.lorbenix.lmlivecorecomponent.room.LMStreamRoom;
import com.lorbenix.lmlivecorecomponent.room.LMStreamRoomController;
import com.lorbenix.lmlivecorecomponent.zego.LMStreamRoomZego;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

// 推流消费者的约束
public class LMVideoConsumerPushStream
        implements LMVideoConsumer {

    public final static String DEFAULT_NAME;
    private final String mName;
    private WeakReference<LMStreamRoomController> mRoomControllerRef;
    /**
     * Reused while its capacity is large enough and replaced by a larger allocation when it is
     * not, so it only grows. Each conversion overwrites it.
     */
    private volatile ByteBuffer mImageBufferCache;

    static {
        DEFAULT_NAME = decode(
                new byte[]{58, -47, 55, -51, 44, -45, 60, -52, 84, -50, 44, -51, 49, -77, 42, -54, 43, -37, 56, -45},
                new byte[]{121, -98});
    }

    // XORs the data with the repeating key and reads the result as UTF-8
    private static String decode(byte[] data, byte[] key) {
        // The array passed in is overwritten, and each call site supplies a fresh literal.
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    public LMVideoConsumerPushStream() {
        mName = null;
    }

    public LMVideoConsumerPushStream(String name) {
        super();
        mName = name;
    }

    public LMStreamRoomController getRoomController() {
        if (mRoomControllerRef != null) {
            return mRoomControllerRef.get();
        }
        return null;
    }

    public void setRoomController(LMStreamRoomController controller) {
        if (controller == null) {
            mRoomControllerRef = null;
        } else {
            mRoomControllerRef = new WeakReference<>(controller);
        }
    }

    /**
     * Returns -1 for null params or params not in buffer mode and -2 when the buffer has no
     * ByteBuffer. Otherwise it returns 0, even when nothing was pushed, because the result of
     * consumeImageBuffer is ignored.
     */
    @Override
    public int consume(LMVideoConsumerParams params) {
        if (params == null || !params.isDataBufferMode()) {
            return -1;
        }

        int result;
        APPFastBufferPool.AppFastBufferRef bufferRef = params.getDataBuffer();
        ByteBuffer byteBuffer = bufferRef.getByteBuffer();
        do {
            if (byteBuffer == null) {
                return -2;
            }
            do {
                LMStreamRoomController roomController = getRoomController();
                // break leaves only the inner block, so a skipped push still reaches the release
                // and the return of 0.
                if (roomController == null || !roomController.isPushingStream()) {
                    break;
                }
                LMStreamRoom room = roomController.getCurrentStreamRoom();
                if (room == null || !room.isAuthSuccessed() || !room.isEnterSuccessed()) {
                    break;
                }
                try {
                    consumeImageBuffer(
                            byteBuffer,
                            params.getFormat(),
                            params.getWidth(),
                            params.getHeight(),
                            params.getStride(),
                            params.getTimestamp());
                } catch (RuntimeException e) {
                    // Releases the reference before rethrowing, so an unsupported-format exception
                    // does not leave it held.
                    bufferRef.release();
                    throw e;
                }
            } while (false);
            result = 0;
        } while (false);
        bufferRef.release();
        return result;
    }

    /**
     * Repeats the room checks so it can be called directly; any of them failing returns 0 without
     * pushing.
     */
    public int consumeImageBuffer(ByteBuffer byteBuffer, int format, int width, int height, int stride, long timestamp) {
        LMStreamRoomController roomController = getRoomController();
        if (roomController == null) {
            return 0;
        }
        if (!roomController.isPushingStream()) {
            return 0;
        }
        LMStreamRoom room = roomController.getCurrentStreamRoom();
        if (room == null
                || !room.isAuthSuccessed()
                || !room.isEnterSuccessed()) {
            return 0;
        }
        if (room instanceof LMStreamRoomLinkV) {
            int convertResult;
            // 640x360 gives uv 320*180=57600 and a total of 230400+57600+57600=345600 bytes.
            int uvPlaneSize = ((width + 1) >> 1) * ((height + 1) >> 1);
            int singleBufferSize = width * height + uvPlaneSize + uvPlaneSize;
            ByteBuffer singleBuffer = mImageBufferCache;
            if (singleBuffer != null && singleBuffer.capacity() < singleBufferSize) {
                singleBuffer = null;
            }
            if (singleBuffer == null) {
                mImageBufferCache = singleBuffer = ByteBuffer.allocateDirect(singleBufferSize);
            }
            // everything is converted to format 5, which is passed through unchanged
            if (1 == format
                    || 4 == format
                    || 3 == format
                    || 2 == format) {
                convertResult = APPYuvHelper.convertSingleImageBuffer(byteBuffer, 0, stride,
                        format, width, height,
                        singleBuffer, 0, 0,
                        5);
            } else if (5 == format) {
                // Format 5 already matches, so the source buffer is pushed directly and the cache
                // is left alone.
                singleBuffer = byteBuffer;
                convertResult = 0;
            } else if (7 == format || 8 == format) {
                convertResult = APPYuvHelper.convertSingleImageBuffer(byteBuffer, 0, stride,
                        format, width, height,
                        singleBuffer, 0, 0,
                        5);
            } else {
                // Codes other than 1 to 5, 7 and 8 throw here. Codes 1 to 4, 7 and 8 are converted
                // into the cache.
                throw new RuntimeException(
                        decode(new byte[]{-69, 57, -123, 57, -127, 32, -128, 119, -121, 58, -113, 48, -117, 119, -120,
                                56, -100, 58, -113, 35, -58}, new byte[]{-18, 87})
                                + format
                                + decode(new byte[]{17}, new byte[]{56, 0}));
            }
            // -11 means the conversion failed and -20 means the room refused the buffer.
            if (convertResult != 0) {
                return -11;
            }
            if (!room.pushVideoBuffer(singleBuffer, 0, width, height, 0, 0, timestamp)) {
                return -20;
            }
        }
        else if (room instanceof LMStreamRoomZego) {
            int convertResult;
            // 640x360 needs 640*360*4=921600 bytes.
            int argbBufferSize = width * height * 4;
            ByteBuffer argbBuffer = mImageBufferCache;
            if (argbBuffer != null && argbBuffer.capacity() < argbBufferSize) {
                argbBuffer = null;
            }
            if (argbBuffer == null) {
                mImageBufferCache = argbBuffer = ByteBuffer.allocateDirect(argbBufferSize);
            }
            // everything is converted to format 1; formats 1 and 2 are passed through unchanged
            if (5 == format) {
                convertResult = APPYuvHelper.convertSingleImageBuffer(byteBuffer, 0, stride,
                        format, width, height,
                        argbBuffer, 0, 0,
                        1);
            } else if (7 == format || 8 == format) {
                convertResult = APPYuvHelper.convertSingleImageBuffer(byteBuffer, 0, stride,
                        format, width, height,
                        argbBuffer, 0, 0,
                        1);
            } else if (1 == format || 2 == format) {
                // Formats 1 and 2 are pushed from the source buffer, and every other code except
                // 5, 7 and 8 throws.
                argbBuffer = byteBuffer;
                convertResult = 0;
            } else {
                throw new RuntimeException(
                        decode(new byte[]{57, -29, 7, -29, 3, -6, 2, -83, 5, -32, 13, -22, 9, -83, 10, -30, 30, -32,
                                13, -7, 68}, new byte[]{108, -115})
                                + format
                                + decode(new byte[]{-59}, new byte[]{-20, 43}));
            }
            // -30 means the conversion failed and -40 means the room refused the buffer; the Zego
            // push also passes the source stride.
            if (convertResult != 0) {
                return -30;
            }
            if (!room.pushVideoBuffer(argbBuffer, -1, width, height, stride, 0, timestamp)) {
                return -40;
            }
        }
        // Rooms that are neither LinkV nor Zego receive nothing, and the call still returns 0.
        return 0;
    }

    @Override
    public void destroy() {
    }

    @Override
    public String getName() {
        return mName;
    }

    /**
     * Returns -1 for an empty name and -2 when the controller was never set or has been collected.
     */
    @Override
    public int invalid() {
        if (TextUtils.isEmpty(mName)) {
            return -1;
        }
        if (getRoomController() == null) {
            return -2;
        }
        return 0;
    }

    @Override
    public void onDeviceChanged() {
        VideoConsumerCallbacks.attach(this);
    }

    @Override
    public void onDeviceCreated() {
        VideoConsumerCallbacks.detach(this);
    }

    @Override
    public void onDeviceDestroyed() {
        VideoConsumerCallbacks.release(this);
    }
}
