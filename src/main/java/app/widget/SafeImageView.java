/*
 * Shows images through a Fresco DraweeView with a generic hierarchy, loading from URLs or local
 * resource IDs and applying corner or circle rounding read from XML attributes. Each constructor
 * first inflates the hierarchy, then reads the rounding attributes. loadImage resolves the URL and
 * skips it when isNewUri finds that URI already showing. Otherwise it builds a controller whose
 * listener forwards every callback; an empty URL falls back to a resource ID. imageUri records the
 * last URI, and visibleToUser combines with the view's visibility to show or hide the current
 * drawable.
 */
package app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.app.live.R;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.GenericDraweeHierarchyInflater;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.interfaces.SimpleDraweeControllerBuilder;
import com.facebook.drawee.view.DraweeView;
import com.facebook.imagepipeline.image.ImageInfo;

import java.nio.charset.StandardCharsets;

import app.sync.DeviceInfo;

import visibility.PlaybackListener;

public class SafeImageView extends DraweeView<GenericDraweeHierarchy> implements PlaybackListener {


    /**
     * The last URI accepted by isNewUri. It is cleared when an image comes from a resource, a
     * bitmap or an empty URL, so that URI can load again.
     */
    public Uri imageUri;


    public DraweeController controller;

    public boolean roundAsCircle;
    public int roundingMode = 0;
    public int cornerRadius = 0;
    /**
     * Defaults to true. When false, the drawable stays hidden even while the view is VISIBLE.
     */
    public boolean visibleToUser = true;

    /**
     * The roundingMode value that turns on corner rounding in loadImageUri and applyRounding.
     */
    public static final int ROUNDING_MODE_ROUNDED_CORNERS = 1;


    public SimpleDraweeControllerBuilder getControllerBuilder() {
        return null;
    }

    public SafeImageView(Context context) {
        super(context);
        inflateHierarchy(context, null);
        readAttributes(context, null, 0);
    }

    /**
     * 通过xml创建View
     */
    public SafeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateHierarchy(context, attrs);
        readAttributes(context, attrs, 0);
    }


    public SafeImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflateHierarchy(context, attrs);
        readAttributes(context, attrs, defStyle);
    }

    private void setWebPResourceId(int resourceId) {
        // 0 means no resource, so nothing is loaded.
        if (resourceId == 0) {
            return;
        }
        Uri.Builder b = new Uri.Builder();
        // the scheme is XOR-decoded at runtime
        byte[] schemeBytes = {-5, 23, -6};
        byte[] schemeKey = {-119, 114};
        for (int i = 0, k = 0; i < schemeBytes.length; i++, k++) {
            if (k >= schemeKey.length) {
                k = 0;
            }
            schemeBytes[i] ^= schemeKey[k];
        }
        // The URI uses the decoded scheme with the resource ID as its path, and auto-play starts
        // animated images once they load.
        Uri uri = b.scheme(new String(schemeBytes, StandardCharsets.UTF_8))
                .path(String.valueOf(resourceId))
                .build();
        setController(Fresco.newDraweeControllerBuilder()
                .setUri(uri)
                .setAutoPlayAnimations(true)
                .build());
    }

    /**
     * Sets whether the view is visible to the user.
     */
    public void setIsVisibleToUser(boolean isVisibleToUser) {
        // Only stores the flag. The drawable's visibility changes at the next visibility update or
        // final image.
        this.visibleToUser = isVisibleToUser;
    }

    @Override
    public void onUserVisibilityChanged(int visibility) {
        // Any value other than VISIBLE counts as hidden.
        visibleToUser = visibility == View.VISIBLE;
        updateDrawableVisibility(visibility);
    }

    public void loadResourceId(int resourceId) {
        loadImage("", resourceId, null, true);
    }


    public void loadUrlWithPlaceholder(String urlStr, int defaultId) {
        loadImage(urlStr, defaultId, null, true);
    }

    public void loadImage(String urlStr, final int defaultId, final ControllerListener controllerListener, boolean check) {
        // A negative ID becomes 0, which means no default image.
        final int defaultIdTemp = defaultId < 0 ? 0 : defaultId;
        //设置默认图片
        if (TextUtils.isEmpty(urlStr)) {
            // Empty-URL example: loadImage("", 5, null, true) loads resource 5 and clears
            // imageUri. With a default of -1, nothing loads and only imageUri is cleared.
            if (defaultIdTemp != 0) {
                setWebPResourceId(defaultIdTemp);
            }
            imageUri = null;
            return;
        }
        // If resolveUrl returns an empty result, the original string is parsed instead.
        String resolvedUrl = DeviceInfo.resolveUrl(urlStr);
        Uri uri = Uri.parse(TextUtils.isEmpty(resolvedUrl) ? urlStr : resolvedUrl);
        // With check set, a URI equal to the current one is not reloaded while a drawable is
        // present. isNewUri also records the URI as current.
        if (check) {
            if (!isNewUri(uri)) {
                return;
            }
        }
        loadImageUri(uri, defaultIdTemp, controllerListener);
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public void doAttach() {
        super.doAttach();
    }

    @Override
    public void doDetach() {
        super.doDetach();
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        updateDrawableVisibility(visibility);
    }

    public final void updateDrawableVisibility(int visibility) {
        // With no handler the view is not attached to a window, so nothing changes.
        if (getHandler() == null) {
            return;
        }
        final Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        // The drawable shows only when the view is VISIBLE and visibleToUser is true. The second
        // argument asks the drawable to act as newly shown, for example to restart an animation.
        if (visibility == View.VISIBLE && visibleToUser) {
            drawable.setVisible(true, true);
        } else {
            drawable.setVisible(false, true);
        }
    }

    public void setAnimationRrunding(float roundingRadius) {
        // Sets corner rounding directly, whatever roundingMode or roundAsCircle hold.
        RoundingParams roundingParams = RoundingParams.fromCornersRadius(roundingRadius);
        getHierarchy().setRoundingParams(roundingParams);
    }

    public final void readAttributes(Context context, AttributeSet attrs, int defStyle) {
        TypedArray array = context.getTheme().obtainStyledAttributes(attrs, R.styleable.SafeImageView, defStyle, 0);

        int count = array.getIndexCount();
        // Visits only the attributes present in XML or the style: index 0 sets roundAsCircle, 1
        // the corner radius in pixels, and 3 the rounding mode.
        for (int i = 0; i < count; i++) {
            int index = array.getIndex(i);
            if (index == 4) {
                array.getResourceId(index, 0);
            } else if (index == 0) {
                roundAsCircle = array.getBoolean(index, false);
            } else if (index == 3) {
                roundingMode = array.getInt(index, 0);
            } else if (index == 2) {
                array.getInt(index, 0);
            } else if (index == 1) {
                cornerRadius = array.getDimensionPixelSize(index, 0);
            }
        }
        array.recycle();
    }


    @Override
    public void setImageURI(Uri uri) {
        setImageURI(uri, null);
    }

    public void setImageURI(String uriString) {
        // Rounding is applied first. A null string gives a null URI, which isNewUri rejects, so
        // nothing loads.
        applyRounding();
        setImageURI(uriString != null ? Uri.parse(uriString) : null, null);
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        // Clears the recorded URI so a later load of that URI is not skipped as a duplicate.
        imageUri = null;
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        applyRounding();
        Drawable drawable = new BitmapDrawable(bitmap);
        // Puts the bitmap straight into the hierarchy with progress 0 and no fade, bypassing any
        // controller.
        getHierarchy().setImage(drawable, 0, true);
        imageUri = null;
    }


    public final boolean isNewUri(Uri uri) {
        if (uri == null) {
            return false;
        }
        // A matching URI still counts as new when no drawable is present.
        if (imageUri != null && imageUri.equals(uri) && getDrawable() != null) {
            return false;
        }

        // The URI is recorded here, before the caller starts the load.
        imageUri = uri;
        return true;
    }

    public void setImageURI(Uri uri, Object callerContext) {
        if (!isNewUri(uri)) {
            return;
        }
        // setOldController lets Fresco reuse the current controller where it can.
        setController(Fresco.newDraweeControllerBuilder()
                .setCallerContext(callerContext)
                .setUri(uri)
                .setOldController(getController())
                .build());
    }


    public final void loadImageUri(Uri uri, int defaultId, final ControllerListener controllerListener) {
        // 0 leaves the hierarchy's existing placeholder and failure images in place.
        if (defaultId != 0) {
            getHierarchy().setFailureImage(defaultId);
            getHierarchy().setPlaceholderImage(defaultId);
        }
        if (roundingMode == ROUNDING_MODE_ROUNDED_CORNERS) {
            applyRounding();
        }
        try {
            controller = Fresco.newDraweeControllerBuilder()
                    .setControllerListener(new ControllerListener<ImageInfo>() {
                        @Override
                        public void onSubmit(String id, Object callerContext) {
                            if (controllerListener != null) {
                                controllerListener.onSubmit(id, callerContext);
                            }
                        }

                        @Override
                        public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                            if (controllerListener != null) {
                                controllerListener.onFinalImageSet(id, imageInfo, animatable);
                            }
                            // A final image that arrives while the user cannot see the view is
                            // hidden at once.
                            if (!visibleToUser) {
                                updateDrawableVisibility(INVISIBLE);
                            }
                        }

                        @Override
                        public void onIntermediateImageSet(String id, ImageInfo imageInfo) {
                            if (controllerListener != null) {
                                controllerListener.onIntermediateImageSet(id, imageInfo);
                            }
                        }

                        @Override
                        public void onIntermediateImageFailed(String id, Throwable throwable) {
                            if (controllerListener != null) {
                                controllerListener.onIntermediateImageFailed(id, throwable);
                            }
                        }

                        @Override
                        public void onFailure(String id, Throwable throwable) {
                            if (controllerListener != null) {
                                controllerListener.onFailure(id, throwable);
                            }
                        }

                        @Override
                        public void onRelease(String id) {
                            if (controllerListener != null) {
                                controllerListener.onRelease(id);
                            }
                        }
                    })
                    .setUri(uri)
                    .setAutoPlayAnimations(true)
                    .build();
            setController(controller);
        } catch (Exception e) {
            // Exceptions from building or setting the controller are printed and not rethrown.
            e.printStackTrace();
        }

    }

    public final void applyRounding() {
        // The radius and the circle flag are both set, but they reach the hierarchy only when
        // rounded-corner mode or roundAsCircle is on. Otherwise any earlier rounding is kept.
        RoundingParams roundingParams = RoundingParams.fromCornersRadius(cornerRadius);
        roundingParams.setRoundAsCircle(roundAsCircle);
        if ((roundingMode == ROUNDING_MODE_ROUNDED_CORNERS) || roundAsCircle) {
            getHierarchy().setRoundingParams(roundingParams);
        }
    }

    public void inflateHierarchy(Context context, AttributeSet attrs) {
        GenericDraweeHierarchyBuilder hierarchyBuilder = GenericDraweeHierarchyInflater.inflateBuilder(context, attrs);
        // A zero fade duration makes new images appear without a cross-fade.
        hierarchyBuilder.setFadeDuration(0);
        setAspectRatio(hierarchyBuilder.getDesiredAspectRatio());
        // Whatever drawable the view holds at this point becomes the placeholder of the new
        // hierarchy.
        hierarchyBuilder.setPlaceholderImage(getDrawable());
        setHierarchy(hierarchyBuilder.build());
    }
}
