/*
 * Shows an image slot as a RelativeLayout that stacks a Fresco SimpleDraweeView under a plain
 * ImageView, both filling the layout with centre-crop scaling. loadImage builds a resized Fresco
 * request for the given URL and hides the overlay ImageView; the decode size comes from API level,
 * memory and screen width, is computed once and is cached in static fields. A user-visibility
 * flag, set through PlaybackListener or setIsVisibleToUser, blocks new loads and, together with
 * the view's own visibility, decides whether the current drawable is visible. A static initializer
 * decides once whether auto-rotation is requested, and that flag also steers the size choice.
 */
package app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.lorvavan.live.R;
import com.lorvavan.live.utils.AppInfoHelper;
import com.lorvavan.live.utils.CommonsSDK;
import com.lorvavan.live.utils.ImageUtils;

import app.context.AppGlobals;
import app.config8.MainApplication;
import codec.DecoderHolder;
import codec.StringDecoder;
import app.imageload2.ImageRequestLogger;
import visibility.PlaybackListener;
import app.crypto.ErrorReporter;
import app.util5.DensityUtil;
import app.util5.EventCallback;

import java.util.Random;

public class RoundRectImageView2 extends RelativeLayout implements PlaybackListener {

    /**
     * The last image passed to loadImage while visible; getCapture reads it.
     */
    public ImageInfo2 info = null;

    public ImageView imageView;
    public SimpleDraweeView draweeView;
    /**
     * User-level visibility, separate from View visibility; when false, loadImage returns early
     * and the drawable stays hidden.
     */
    public boolean visible = true;
    /**
     * Selects the size rule: 2 uses getSizeForNew and any other value uses getSize; only source 1
     * is eligible for load reporting.
     */
    public int source = 0;

    public static boolean autoRotateEnabled = false;
    /**
     * Zero means not yet computed; because the field is static, the first computed value is shared
     * by every instance.
     */
    public static int cachedSize = 0;
    public static int cachedSizeForNew = 0;

    static {
        String model = Build.MODEL;
        CommonsSDK.initMemoryInfo();
        // Enables auto-rotation only on devices that report more than 300 MiB (314,572,800 bytes)
        // of total memory and an API level above 22; computed once at class load.
        autoRotateEnabled = CommonsSDK.totalMemory > 300 * 1024 * 1024L
                && Build.VERSION.SDK_INT > 22;
    }


    public static void reportImageLoad(RoundRectImageView2 roundRectImageView, long startTime,
                                       String url, boolean hasFinished, Exception exception) {
        // Samples about 1 in 100 loads, and only for source 1: nextInt(100) yields 0 to 99 and
        // only 50 passes.
        if (roundRectImageView.source == 1 && new Random().nextInt(100) == 50) {
            long endTime = System.currentTimeMillis();
            // Reports the URL, the completion flag, the exception and the start and end times; the
            // other arguments are fixed values.
            AppGlobals.settings.logException(url, hasFinished, startTime, endTime,
                    0L, 0L, 0L, 0L, exception, 0,
                    0, "", "", 0, 0L, 0L,
                    0L, 2);
        }
    }

    private int getSize() {
        if (cachedSize != 0) {
            return cachedSize;
        }
        // Only a starting value, since every branch below overwrites it; half the screen width
        // returns only as the final cap.
        cachedSize = DensityUtil.getScreenWidth() / 2;

        // Auto-rotating devices get the larger targets; others get 135 when low-memory and 180
        // otherwise.
        if (Build.VERSION.SDK_INT > 21) {
            if (autoRotateEnabled) {
                if (Build.VERSION.SDK_INT < 23) {
                    if (DensityUtil.getScreenWidth() <= 1080) {
                        cachedSize = 270;
                    } else {
                        cachedSize = 540;
                    }
                } else {
                    cachedSize = 540;
                }
            } else if (AppGlobals.settings.isLowMemoryDevice()) {
                cachedSize = 135;
            } else {
                cachedSize = 180;
            }
        } else {
            if (AppGlobals.settings.isLowMemoryDevice()) {
                cachedSize = 135;
            } else {
                cachedSize = 180;
            }
        }
        // Caps the size at half the screen width; a 1080-wide screen with auto-rotation keeps 540,
        // while a 480-wide screen cuts 540 to 240.
        if (cachedSize > DensityUtil.getScreenWidth() / 2) {
            cachedSize = DensityUtil.getScreenWidth() / 2;
        }
        return cachedSize;
    }

    private int getSizeForNew() {
        if (cachedSizeForNew != 0) {
            return cachedSizeForNew;
        }

        // Uses 270 for API 23 and above with auto-rotation, otherwise 135 or 180 by the low-memory
        // setting.
        if (Build.VERSION.SDK_INT >= 23 && autoRotateEnabled) {
            cachedSizeForNew = 270;
        } else {
            if (AppGlobals.settings.isLowMemoryDevice()) {
                cachedSizeForNew = 135;
            } else {
                cachedSizeForNew = 180;
            }
        }
        // Caps the size at a third of the screen width; a 720-wide screen cuts 270 to 240.
        if (cachedSizeForNew > DensityUtil.getScreenWidth() / 3) {
            cachedSizeForNew = DensityUtil.getScreenWidth() / 3;
        }
        return cachedSizeForNew;
    }

    public RoundRectImageView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    public RoundRectImageView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context, attrs);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void onVisibilityChanged(View changedView, int visible) {
        super.onVisibilityChanged(changedView, visible);
        applyVisibility(visible);
    }

    @Override
    public void onUserVisibilityChanged(int visible) {
        // Records the flag before applying it so applyVisibility sees the new state.
        this.visible = visible == VISIBLE;
        applyVisibility(visible);
    }

    public final void applyVisibility(int visible) {
        // getHandler is null until the view is attached to a window, so nothing is toggled before
        // attach.
        if (getHandler() == null) return;
        if (draweeView == null) return;
        Drawable drawable = draweeView.getDrawable();
        if (drawable != null) {
            // The drawable is shown only when both the given visibility and the user flag are
            // visible; the second argument asks animated drawables to restart.
            if (visible == VISIBLE && this.visible) {
                drawable.setVisible(true, true);
            } else {
                drawable.setVisible(false, true);
            }
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
    }

    public final void initViews(Context context, AttributeSet attrs) {
        // If SimpleDraweeView construction throws, the failure is logged along with trimEnabled
        // and Fresco.hasBeenInitialized, and draweeView stays null, so later methods fall back to
        // the ImageView alone.
        try {
            draweeView = new SimpleDraweeView(getContext());
        } catch (Exception e) {
            e.printStackTrace();
            StringDecoder stringDecoder = DecoderHolder.decoder;
            ErrorReporter.logDebugInfo(2016, 1, stringDecoder.decode(new byte[]{}, new byte[]{}) + MainApplication.trimEnabled + stringDecoder.decode(new byte[]{}, new byte[]{}) + Fresco.hasBeenInitialized() + stringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
        }
        imageView = new ImageView(getContext());
        // Added before the ImageView so the ImageView draws on top.
        if (draweeView != null) {
            addView(draweeView, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            draweeView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        addView(imageView, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        if (draweeView != null) {
            float radius = 0;
            // The corner radius comes from the first attribute of the roundRectImageView
            // styleable, in pixels, and defaults to 0 for square corners; the TypedArray is
            // recycled right after.
            if (attrs != null) {
                TypedArray array = context.obtainStyledAttributes(attrs, com.app.live.R.styleable.roundRectImageView);
                radius = array.getDimensionPixelSize(0, 0);
                array.recycle();
            }

            RoundingParams params = RoundingParams.fromCornersRadius(radius);
            // The default image shows as the placeholder until a request completes.
            GenericDraweeHierarchy genericDraweeHierarchy = new GenericDraweeHierarchyBuilder(getResources())
                    .setPlaceholderImage(getResources().getDrawable(getDefaultImgId()))
                    .setRoundingParams(params)
                    .build();
            draweeView.setHierarchy(genericDraweeHierarchy);
        }
    }

    public void loadImage(final ImageInfo2 info, EventCallback eventCallback) {
        // A load that arrives while the view is hidden from the user is dropped, and info keeps
        // its earlier value.
        if (!visible) return;
        this.info = info;

        if (draweeView != null) {
            if (!TextUtils.isEmpty(info.url)) {
                // Requests a square of the cached size per edge, so Fresco can decode at reduced
                // resolution.
                int maxEdge = source == 2 ? getSizeForNew() : getSize();
                ResizeOptions resizeOptions = new ResizeOptions(maxEdge, maxEdge);
                ImageRequest request;
                // The two branches differ only in requesting auto-rotation.
                if (autoRotateEnabled) {
                    request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(info.url))
                            .setAutoRotateEnabled(true)
                            .setResizeOptions(resizeOptions)
                            .setLocalThumbnailPreviewsEnabled(true)
                            .build();
                } else {
                    request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(info.url))
                            .setLocalThumbnailPreviewsEnabled(true)
                            .setResizeOptions(resizeOptions)
                            .build();
                }

                String showedUrl = info.url == null ? "" : info.url;
                ImageRequestLogger imageRequestLogger = new ImageRequestLogger(showedUrl, 1);

                // Passing the old controller lets Fresco reuse it; the listener receives this
                // view, the logger, the callback and info.
                DraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setImageRequest(request)
                        .setOldController(draweeView.getController())
                        .setControllerListener(new ImageRequestListener(this, imageRequestLogger,
                                eventCallback, info))
                        .build();

                draweeView.setController(controller);
                // The URL is stored as the tag in both branches, even when it is empty or null.
                draweeView.setTag(info.url);
            } else {
                // An empty URL shows the default drawable directly, without a request.
                draweeView.setImageResource(getDefaultImgId());
                draweeView.setTag(info.url);
            }
        }

        // Clears and hides the overlay and stops its animation on every call that passes the
        // visibility check, even when draweeView is null.
        imageView.setImageBitmap(null);
        imageView.setVisibility(View.GONE);
        imageView.animate().cancel();
    }

    public Bitmap getCapture() {
        try {
            // Returns a bitmap only when the URL is already in Fresco's bitmap memory cache, sized
            // by the same rule as loadImage; otherwise, or on any throwable, it returns null.
            if (Fresco.getImagePipeline().isInBitmapMemoryCache(Uri.parse(info.url))) {
                int size = source == 2 ? getSizeForNew() : getSize();
                return ImageUtils.getBitmap(info.url, size, size);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable throwable) {
        }
        return null;
    }

    public int getDefaultImgId() {
        return R.drawable.uv;
    }

    public ImageView getIamge() {
        return imageView;
    }

    public void setSource(int s) {
        source = s;
    }

    public void setRetryAfterFailed(boolean b) {
    }
    public void setType(int t) {
    }
    /**
     * Changes only the flag; unlike onUserVisibilityChanged, it leaves the current drawable as it
     * is.
     */
    public void setIsVisibleToUser(boolean v) {
        visible = v;
    }

    public static class ImageInfo2 {
        public String url;
        public int kind;
    }
}
