/*
 * Follows one image request for a RoundRectImageView2. onSubmit records the start time and tells
 * the load callback the request began. onFinalImageSet or onFailure then sends an event code to
 * the optional status listener, passes the start time, url and a success flag to reportImageLoad,
 * and forwards completion or the error to the callback. startTimeMillis is shared between these
 * calls, so the reported start time is only set once onSubmit has run.
 */
package app.widget;

import android.graphics.drawable.Animatable;
import android.view.View;

import com.facebook.drawee.controller.ControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;

import codec.StringDecoder;
import codec.DecoderHolder;
import app.imageload2.ImageLoadListener;
import app.util5.EventCallback;

public class ImageRequestListener implements ControllerListener {

    public final RoundRectImageView2 loader;
    public final ImageLoadListener callback;
    public final EventCallback statusListener;
    public long startTimeMillis;
    public final RoundRectImageView2.ImageInfo2 requestInfo;

    public ImageRequestListener(
            RoundRectImageView2 loader,
            ImageLoadListener callBack,
            EventCallback statusListener,
            RoundRectImageView2.ImageInfo2 requestInfo
    ) {
        this.loader = loader;
        this.callback = callBack;
        this.statusListener = statusListener;
        this.requestInfo = requestInfo;
    }

    @Override
    public void onSubmit(String id, Object callerContext) {
        startTimeMillis = System.currentTimeMillis();
        // callback is required here, because it is used without a null check, unlike
        // statusListener.
        callback.start();
    }

    @Override
    public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
        ImageInfo finalInfo = (ImageInfo) imageInfo;
        if (statusListener != null) {
            // Event code 1 marks success; onFailure sends code 2 for the same request info.
            statusListener.onEvent(1, requestInfo);
        }

        RoundRectImageView2.reportImageLoad(loader, startTimeMillis, requestInfo.url, true, null);

        // When the loader's visible flag is false, the view is set to INVISIBLE after the image
        // arrives, so it stays hidden.
        if (!loader.visible) {
            loader.applyVisibility(View.INVISIBLE);
        }

        callback.onFinish();
    }

    @Override
    public void onIntermediateImageSet(String id, Object imageInfo) {
        ImageInfo intermediateInfo = (ImageInfo) imageInfo;
        // Decoded values are not used.
        StringDecoder decoder = DecoderHolder.decoder;
        decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        intermediateInfo.getHeight();
    }

    @Override
    public void onIntermediateImageFailed(String id, Throwable throwable) {
        // A null throwable is not forwarded, so the callback receives no error in that case.
        if (throwable != null) {
            callback.onError(throwable);
        }
    }

    @Override
    public void onFailure(String id, Throwable throwable) {
        if (statusListener != null) {
            statusListener.onEvent(2, requestInfo);
        }

        // The throwable is wrapped in a new Exception for the report, including when it is null.
        RoundRectImageView2.reportImageLoad(loader, startTimeMillis, requestInfo.url, false, new Exception(throwable));

        if (throwable != null) {
            callback.onError(throwable);
        }
    }

    @Override
    public void onRelease(String id) {
        // Decoded values are not used.
        StringDecoder decoder = DecoderHolder.decoder;
        decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
    }
}
