/*
 * Turns the encoded image bytes from an image pipeline data source into a Bitmap and reports the
 * outcome to an ImageUtils.ImageLoadListener. The pipeline calls onNewResultImpl, onFailureImpl or
 * onCancellation. Each callback that reports a problem sets errorReported. Failure and
 * cancellation check that flag first, so they report nothing after an earlier failure report.
 * Every result reference is closed once decoding is done.
 */
package com.lorvavan.live.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import app.context.AppGlobals;

import imageload.ImageLoadInfo;

import com.facebook.common.memory.PooledByteBuffer;
import com.facebook.common.memory.PooledByteBufferInputStream;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.request.ImageRequest;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class BitmapDataSubscriber extends BaseDataSubscriber<CloseableReference<PooledByteBuffer>> {
    public final ImageUtils.ImageLoadListener listener;
    public final ImageRequest request;
    /**
     * Set after any report from the cancellation, failure or null-bitmap paths. The success path
     * with a real bitmap leaves it false.
     */
    public boolean errorReported = false;

    public BitmapDataSubscriber(String url, ImageUtils.ImageLoadListener listener, ImageRequest request) {
        this.listener = listener;
        this.request = request;
    }

    @Override
    public void onCancellation(DataSource<CloseableReference<PooledByteBuffer>> dataSource) {
        // Lets the base subscriber handle cancellation before the listener is told.
        super.onCancellation(dataSource);
        if (listener != null && !errorReported) {
            // XOR-decode the error message
            byte[] message = {-97, 126, -77, 113, -98, 115, -107, 124, -100, 113, -124, 121, -97, 126};
            byte[] key = {-16, 16};
            for (int i = 0; i < message.length; i++) {
                message[i] ^= key[i % key.length];
            }
            listener.onLoadFailed(request.getSourceUri().toString(),
                    null,
                    new ImageLoadInfo(new NullPointerException(new String(message, StandardCharsets.UTF_8)), 3));
            errorReported = true;
        }
    }

    @Override
    public void onFailureImpl(DataSource<CloseableReference<PooledByteBuffer>> dataSource) {
        if (listener != null && !errorReported) {
            // XOR-decode the error message
            byte[] message = {68, -31, 109, -18, 66, -29, 94, -3, 78};
            byte[] key = {43, -113};
            for (int i = 0; i < message.length; i++) {
                message[i] ^= key[i % key.length];
            }
            listener.onLoadFailed(request.getSourceUri().toString(),
                    null,
                    new ImageLoadInfo(new NullPointerException(new String(message, StandardCharsets.UTF_8)), 3));
            errorReported = true;
        }
    }

    @Override
    public void onNewResultImpl(DataSource<CloseableReference<PooledByteBuffer>> dataSource) {
        // The returned reference is owned here and is released by closeSafely at the end,
        // whichever branch runs.
        CloseableReference<PooledByteBuffer> result = dataSource.getResult();
        if (result != null) {
            if (result.get() != null) {
                PooledByteBuffer buffer = result.get();
                InputStream encoded = new PooledByteBufferInputStream(buffer);
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Decoding treats the source as 480 dpi and scales it to the screen density. For
                // example, on a 240 dpi screen a 200 px wide image decodes to 100 px.
                options.inTargetDensity = AppGlobals.getContext().getResources().getDisplayMetrics().densityDpi;
                options.inDensity = 480;
                options.inScaled = true;
                Bitmap bitmap = BitmapFactory.decodeStream(encoded, null, options);

                if (bitmap != null) {
                    ImageUtils.memoryCache.put("", bitmap);
                    listener.onLoadSuccess(request.getSourceUri().toString(), null, bitmap);
                } else {
                    String url = request.getSourceUri().toString();
                    // XOR-decode the file suffix for which a missing bitmap is still a success
                    byte[] suffix = {34, -10, 105, -29, 124};
                    byte[] suffixKey = {12, -127};
                    for (int i = 0; i < suffix.length; i++) {
                        suffix[i] ^= suffixKey[i % suffixKey.length];
                    }
                    if (!TextUtils.isEmpty(url) && url.toLowerCase().endsWith(new String(suffix, StandardCharsets.UTF_8))) {
                        // This success report passes a null bitmap, so listeners must accept null
                        // here.
                        listener.onLoadSuccess(request.getSourceUri().toString(), null, bitmap);
                    } else {
                        // XOR-decode the error message
                        byte[] message = {66, 53, 116, 49, 97, 44, 32, 50, 117, 48, 108};
                        byte[] key = {0, 92};
                        for (int i = 0; i < message.length; i++) {
                            message[i] ^= key[i % key.length];
                        }
                        listener.onLoadFailed(request.getSourceUri().toString(),
                                null,
                                new ImageLoadInfo(new NullPointerException(new String(message, StandardCharsets.UTF_8)), 3));
                    }
                    // Set on both null-bitmap outcomes, including the suffix-match success.
                    errorReported = true;
                }

            }
        }
        // Runs even when the result or its buffer is null, so the pooled buffer is always
        // released.
        CloseableReference.closeSafely(result);
    }
}
