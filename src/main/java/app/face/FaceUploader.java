/*
 * Sends a face bitmap to the server. uploadFace logs the raw size, shrinks large images with
 * scaleBitmap, compresses the image and sends a FACE-type UploadFaceMessage carrying the current
 * session, the image, a thumbnail and a DetectCallback. The server reply reaches the listener
 * later through onUploadResult with type 1. onUploadComplete is called on a non-null listener
 * after the send, or after a caught exception has been logged.
 */
package app.face;

import codec.DecoderHolder;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;

import androidx.annotation.NonNull;

import com.lorvavan.common.http.HttpManager;

import codec.StringDecoder;

import app.analytics3.ParcelWriter;

import app.log.FileLogger;

import app.session4.RoomBean;
import app.session4.SessionManager;


import app.net.request.ImageCompressor;

import app.text.UiHelper;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * 人脸以压缩图的形式上传到服务器
 */
public class FaceUploader {
    /**
     * The log tag is decoded once at class load with the same repeating two-byte XOR routine used
     * for the other strings.
     */
    public static final String TAG;

    public Context context;


    /**
     * Read by the Detect, Compare and Verify callbacks when replies arrive, so setting it to null
     * silences both the result calls and the completion call.
     */
    public UploadListener listener = null;

    static {
        byte[] bs = {};
        byte[] bs1 = {12, -1};
        int length = bs.length;
        int length1 = bs1.length;
        int i = 0;
        int i1 = 0;
        while (i < length) {
            if (i1 >= length1) {
                i1 = 0;
            }
            bs[i] ^= bs1[i1];
            i++;
            i1++;
        }
        Charset charset = StandardCharsets.UTF_8;
        TAG = new String(bs, charset);
    }

    public FaceUploader(@NonNull Context context, @NonNull UploadListener callback) {
        this.context = context;
        this.listener = callback;
    }

    public void uploadFace(Bitmap rawFace) {
        Bitmap scaledFace = rawFace;
        // The thumbnail is made from the raw bitmap before any scaling, using
        // ParcelWriter.resizeBitmap with 200.
        final Bitmap thumbnail = ParcelWriter.resizeBitmap(rawFace, 200);
        try {
            StringBuilder builder = new StringBuilder();
            byte[] bs = {};
            byte[] bs1 = {-51, -126};
            int i = 0;
            int i1 = 0;
            while (i < bs.length) {
                if (i1 >= 2) {
                    i1 = 0;
                }
                bs[i] ^= bs1[i1];
                i++;
                i1++;
            }
            Charset charset = StandardCharsets.UTF_8;
            StringBuilder builder1 = builder.append(new String(bs, charset)).append(rawFace.getWidth());
            byte[] bs2 = {};
            byte[] bs3 = {-82, -30};
            int i2 = 0;
            int i3 = 0;
            while (i2 < bs2.length) {
                if (i3 >= 2) {
                    i3 = 0;
                }
                bs2[i2] ^= bs3[i3];
                i2++;
                i3++;
            }
            Charset charset1 = StandardCharsets.UTF_8;
            FileLogger.logTagged(TAG, builder1.append(new String(bs2, charset1)).append(rawFace.getHeight()).toString());
            //将原图进行缩放
            if (rawFace.getWidth() > 720 &&
                    rawFace.getHeight() > 720) {
                // Scaling is tried only when both sides exceed 720: a 1000x600 image is sent as it
                // is, while a 1000x800 image goes to scaleBitmap.
                scaledFace = scaleBitmap(rawFace);
            }
            RoomBean sessionHelper = SessionManager.instance.getSession();
            ImageCompressor.UploadFaceMessage.Type type = ImageCompressor.UploadFaceMessage.Type.FACE;
            DetectCallback callback = new DetectCallback(this);
            byte[] faceData = ImageCompressor.compress(scaledFace);
            ImageCompressor.UploadFaceMessage faceMessage = new ImageCompressor.UploadFaceMessage(
                    false,
                    sessionHelper,
                    scaledFace,
                    thumbnail,
                    faceData,
                    type,
                    callback);
            HttpManager.getInstance().send(faceMessage);
        } catch (Exception e) {
            e.printStackTrace();
            StringBuilder builder = new StringBuilder();
            byte[] bs = {};
            byte[] bs1 = {-41, -63};
            int i = 0;
            int i1 = 0;
            while (i < bs.length) {
                if (i1 >= 2) {
                    i1 = 0;
                }
                bs[i] ^= bs1[i1];
                i++;
                i1++;
            }
            Charset charset = StandardCharsets.UTF_8;
            UiHelper.logException(builder, new String(bs, charset), e, TAG);
        }
        // Completion is reported as soon as send returns or fails, not when the server answers;
        // the answer arrives separately through DetectCallback.
        if (listener != null) {
            listener.onUploadComplete();
        }
    }

    /**
     * Scales so that the shorter side becomes 720 and keeps the aspect ratio: 1440x1000 gives a
     * scale of 0.72 and roughly 1037x720. A bitmap whose shorter side is 720 or less is returned
     * unchanged. The sizes before and after are logged.
     */
    public final Bitmap scaleBitmap(Bitmap rawFace) {
        float scale;
        final int width = rawFace.getWidth();
        final int height = rawFace.getHeight();
        int smaller = Math.min(width, height);
        if (smaller > 720) {
            scale = ((float) 720) / smaller;
            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale);
            rawFace = Bitmap.createBitmap(rawFace, 0, 0, width, height, matrix, true);
        }
        byte[] bs = {};
        StringDecoder decoder = DecoderHolder.decoder;
        FileLogger.logTagged(TAG, decoder.decode(bs, new byte[]{}) + width
                + decoder.decode(new byte[]{}, new byte[]{}) + height);
        FileLogger.logTagged(TAG, decoder.decode(new byte[]{}, new byte[]{}) + rawFace.getWidth()
                + decoder.decode(new byte[]{}, new byte[]{}) + rawFace.getHeight());
        return rawFace;
    }

    /**
     * The type passed to onUploadResult is 1 for detect, 2 for compare and 3 for verify, as set by
     * the callback classes; onUploadComplete follows each uploadFace call.
     */
    public interface UploadListener {

        void onUploadResult(int event, int type, Object obj);

        void onUploadComplete();

    }

}
