package com.lorvavan.live.utils;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.memory.PooledByteBuffer;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImageTranscoderType;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import app.context.AppGlobals;
import imageload.ImageLoadInfo;

/**
 * Image loading through Fresco's pipeline: the encoded bytes are fetched and decoded by
 * BitmapDataSubscriber, decoded bitmaps are kept in a small memory cache, and downloads can be
 * saved to the cache folder. Results reach the listeners on the main thread.
 */
public class ImageUtils {

    /** Decoded bitmaps by URL, at most 8 MB. */
    public static final LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value == null ? 0 : value.getByteCount();
        }
    };

    public static final LruCache<String, Bitmap> cache = memoryCache;

    /** The application, set the first time the pipeline is started. */
    public static Application application;

    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Told when an image has loaded or failed. Listeners were written with several names for the
     * same two events; whichever of them a listener overrides is the one that gets the event, from
     * whichever name the loader calls.
     */
    public interface ImageLoadListener {
        default void onLoadingStarted(String imageUri, View view, ImageLoadInfo info) {
        }

        default void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
            dispatch(this, LOADED, LOADED_TYPES, imageUri, view, bitmap);
        }

        default void onLoadComplete(String imageUri, View view, Bitmap bitmap) {
            dispatch(this, LOADED, LOADED_TYPES, imageUri, view, bitmap);
        }

        default void onLoadSuccess(String imageUri, View view, Bitmap bitmap) {
            dispatch(this, LOADED, LOADED_TYPES, imageUri, view, bitmap);
        }

        default void onLoadSucceeded(String imageUri, View view, Bitmap bitmap) {
            dispatch(this, LOADED, LOADED_TYPES, imageUri, view, bitmap);
        }

        default void onLoaded(String imageUri, View view, Bitmap bitmap) {
            dispatch(this, LOADED, LOADED_TYPES, imageUri, view, bitmap);
        }

        default void onSuccess(String imageUri, View view, Bitmap bitmap) {
            dispatch(this, LOADED, LOADED_TYPES, imageUri, view, bitmap);
        }

        default void onLoadingFailed(String imageUri, View view, ImageLoadInfo info) {
            dispatch(this, FAILED, FAILED_TYPES, imageUri, view, info);
        }

        default void onLoadFailed(String imageUri, View view, ImageLoadInfo info) {
            dispatch(this, FAILED, FAILED_TYPES, imageUri, view, info);
        }

        default void onFailed(String imageUri, View view, ImageLoadInfo info) {
            dispatch(this, FAILED, FAILED_TYPES, imageUri, view, info);
        }

        default void onFailure(String imageUri, View view, ImageLoadInfo info) {
            dispatch(this, FAILED, FAILED_TYPES, imageUri, view, info);
        }
    }

    /**
     * Told when a downloaded image has been saved to a file, or why it was not; the several names
     * of each event work as in ImageLoadListener.
     */
    public interface ImageSaveListener {
        default void onBitmapSaved(String url, Bitmap bitmap, File file) {
            dispatch(this, SAVED, SAVED_TYPES, url, bitmap, file);
        }

        default void onSaved(String url, Bitmap bitmap, File file) {
            dispatch(this, SAVED, SAVED_TYPES, url, bitmap, file);
        }

        default void onImageSaved(String url, Bitmap bitmap, File file) {
            dispatch(this, SAVED, SAVED_TYPES, url, bitmap, file);
        }

        default void onSuccess(String url, Bitmap bitmap, File file) {
            dispatch(this, SAVED, SAVED_TYPES, url, bitmap, file);
        }

        default void onLoadingFailed(String url, ImageLoadInfo info) {
            dispatch(this, SAVE_FAILED, SAVE_FAILED_TYPES, url, info);
        }

        default void onSaveFailed(String url, ImageLoadInfo info) {
            dispatch(this, SAVE_FAILED, SAVE_FAILED_TYPES, url, info);
        }

        default void onImageError(String url, ImageLoadInfo info) {
            dispatch(this, SAVE_FAILED, SAVE_FAILED_TYPES, url, info);
        }

        default void onFailure(String url, ImageLoadInfo info) {
            dispatch(this, SAVE_FAILED, SAVE_FAILED_TYPES, url, info);
        }
    }

    static final String[] LOADED = {"onLoadingComplete", "onLoadComplete", "onLoadSuccess", "onLoadSucceeded", "onLoaded", "onSuccess"};
    static final Class<?>[] LOADED_TYPES = {String.class, View.class, Bitmap.class};
    static final String[] FAILED = {"onLoadingFailed", "onLoadFailed", "onFailed", "onFailure"};
    static final Class<?>[] FAILED_TYPES = {String.class, View.class, ImageLoadInfo.class};
    static final String[] SAVED = {"onBitmapSaved", "onSaved", "onImageSaved", "onSuccess", "onLoaded"};
    static final Class<?>[] SAVED_TYPES = {String.class, Bitmap.class, File.class};
    static final String[] SAVE_FAILED = {"onLoadingFailed", "onSaveFailed", "onImageError", "onFailure", "onFailed"};
    static final Class<?>[] SAVE_FAILED_TYPES = {String.class, ImageLoadInfo.class};

    /**
     * Hands an event to the one of its names that the listener's class implements; nothing
     * happens when it implements none.
     */
    static void dispatch(Object listener, String[] names, Class<?>[] types, Object... args) {
        for (String name : names) {
            try {
                Method method = listener.getClass().getMethod(name, types);
                if (!method.getDeclaringClass().isInterface()) {
                    method.setAccessible(true);
                    method.invoke(listener, args);
                    return;
                }
            } catch (NoSuchMethodException e) {
                // not under this name
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            } catch (InvocationTargetException e) {
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException) {
                    throw (RuntimeException) cause;
                }
                if (cause instanceof Error) {
                    throw (Error) cause;
                }
                throw new IllegalStateException(cause);
            }
        }
    }

    /** A save listener whose events are named onLoaded and onFailed. */
    public interface LoadCallback extends ImageSaveListener {
        default void onLoaded(String url, Bitmap bitmap, File file) {
            dispatch(this, SAVED, SAVED_TYPES, url, bitmap, file);
        }

        default void onFailed(String url, ImageLoadInfo info) {
            dispatch(this, SAVE_FAILED, SAVE_FAILED_TYPES, url, info);
        }
    }

    public interface LoadListener {
        void onLoadComplete(String imageUri, View view, Bitmap bitmap);

        void onLoadFailed(String imageUri, View view, ImageLoadInfo info);
    }

    /** The pipeline, or null before anything has started Fresco. */
    public static ImagePipeline getPipeline() {
        return Fresco.hasBeenInitialized() ? Fresco.getImagePipeline() : null;
    }

    public static ImagePipeline getImagePipeline() {
        return getPipeline();
    }

    /** Starts Fresco on first use; null when there is no application or Fresco can't start here. */
    public static synchronized ImagePipeline startPipeline() {
        if (!Fresco.hasBeenInitialized()) {
            Context context = AppGlobals.getContext();
            if (context == null) {
                return null;
            }
            application = (Application) context.getApplicationContext();
            try {
                // Fresco's Java memory and transcoder: they run on every device and on the JVM host alike.
                ImagePipelineConfig config = ImagePipelineConfig.newBuilder(context)
                        .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                        .setImageTranscoderType(ImageTranscoderType.JAVA_TRANSCODER)
                        .experiment().setNativeCodeDisabled(true)
                        .build();
                Fresco.initialize(context, config, null, false);
            } catch (Throwable e) {
                return null;
            }
        }
        if (application == null && AppGlobals.getContext() != null) {
            application = (Application) AppGlobals.getContext().getApplicationContext();
        }
        return Fresco.getImagePipeline();
    }

    public static Uri toUri(String url) {
        return resolveUrl(url);
    }

    /** A URL as a Uri; a bare path becomes a file Uri. */
    public static Uri resolveUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return Uri.EMPTY;
        }
        Uri uri = Uri.parse(url);
        if (uri.getScheme() == null) {
            return Uri.fromFile(new File(url));
        }
        return uri;
    }

    public static int getTargetWidth(View view) {
        if (view == null) {
            return -1;
        }
        if (view.getWidth() > 0) {
            return view.getWidth();
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        return params != null && params.width > 0 ? params.width : -1;
    }

    public static int getTargetHeight(View view) {
        if (view == null) {
            return -1;
        }
        if (view.getHeight() > 0) {
            return view.getHeight();
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        return params != null && params.height > 0 ? params.height : -1;
    }

    public static void loadImage(String url, ImageLoadListener listener) {
        loadBitmap(url, -1, -1, listener);
    }

    public static void loadImage(String url, int width, int height, ImageLoadListener listener) {
        loadBitmap(url, width, height, listener);
    }

    /**
     * Loads an image at about width x height (any size when either is not positive). A cached
     * bitmap is handed over at once; otherwise the pipeline fetches and BitmapDataSubscriber
     * decodes it.
     */
    public static void loadBitmap(final String url, int width, int height, final ImageLoadListener listener) {
        if (TextUtils.isEmpty(url)) {
            fail(url, listener, new IllegalArgumentException("empty url"), ImageLoadInfo.TYPE_UNKNOWN);
            return;
        }
        final Bitmap cached = memoryCache.get(url);
        if (cached != null && !cached.isRecycled()) {
            if (listener != null) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onLoadingComplete(url, null, cached);
                    }
                });
            }
            return;
        }
        ImagePipeline pipeline = startPipeline();
        if (pipeline == null) {
            fail(url, listener, new IllegalStateException("image pipeline unavailable"), ImageLoadInfo.TYPE_UNKNOWN);
            return;
        }
        ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(resolveUrl(url));
        if (width > 0 && height > 0) {
            builder.setResizeOptions(new ResizeOptions(width, height));
        }
        ImageRequest request = builder.build();
        DataSource<CloseableReference<PooledByteBuffer>> dataSource = pipeline.fetchEncodedImage(request, null);
        dataSource.subscribe(new BitmapDataSubscriber(url, new ImageLoadListener() {
            @Override
            public void onLoadingComplete(final String imageUri, final View view, final Bitmap bitmap) {
                if (bitmap != null) {
                    memoryCache.put(url, bitmap);
                }
                if (listener != null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onLoadingComplete(url, view, bitmap);
                        }
                    });
                }
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, ImageLoadInfo info) {
                fail(url, listener, info);
            }
        }, request), CallerThreadExecutor.getInstance());
    }

    /** A bitmap of a drawable resource, or null without an application. */
    public static Bitmap loadBitmap(int resId) {
        return getBitmap(resId);
    }

    public static Bitmap getBitmap(int resId) {
        Context context = AppGlobals.getContext();
        if (context == null) {
            return null;
        }
        return BitmapFactory.decodeResource(context.getResources(), resId);
    }

    /** The cached bitmap of this URL, or null when it is not in memory. */
    public static Bitmap getBitmap(String url, int width, int height) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        Bitmap bitmap = memoryCache.get(url);
        return bitmap == null || bitmap.isRecycled() ? null : bitmap;
    }

    /** Loads an image and saves it as PNG in the cache folder, then tells the listener the file. */
    public static void downloadBitmap(final String url, int width, int height, final ImageSaveListener listener) {
        loadBitmap(url, width, height, new ImageLoadListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                if (listener == null) {
                    return;
                }
                try {
                    File file = saveToCache(url, bitmap);
                    listener.onBitmapSaved(url, bitmap, file);
                } catch (IOException e) {
                    listener.onLoadingFailed(url, new ImageLoadInfo(e, ImageLoadInfo.TYPE_IO_ERROR));
                }
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, ImageLoadInfo info) {
                if (listener != null) {
                    listener.onLoadingFailed(url, info);
                }
            }
        });
    }

    public static File saveToCache(String url, Bitmap bitmap) throws IOException {
        Context context = AppGlobals.getContext();
        if (context == null || bitmap == null) {
            throw new IOException("nothing to save");
        }
        File dir = new File(context.getCacheDir(), "images");
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("no cache folder");
        }
        File file = new File(dir, Integer.toHexString(url.hashCode()) + ".png");
        OutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
        return file;
    }

    public static void fail(String url, ImageLoadListener listener, Throwable cause, int type) {
        fail(url, listener, new ImageLoadInfo(cause, type));
    }

    public static void fail(final String url, final ImageLoadListener listener, final ImageLoadInfo info) {
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onLoadingFailed(url, null, info);
            }
        });
    }
}
