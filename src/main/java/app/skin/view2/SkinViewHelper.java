/*
 * Applies a skin background to any View from resource names read out of its layout attributes.
 * loadAttributes must run first: it fills skinName, skinColorName and resourceKey from the
 * SkinView styleable, then calls applySkin with the event the bus returns for that key. Without an
 * event the helper uses bundled resources. It applies a color resource when a color name is set
 * and otherwise a background drawable through applyBackgroundResource, which the image request's
 * failure callback also uses.
 */
package app.skin.view2;

import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

import com.app.live.R;
import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import codec.StringDecoder;
import codec.DecoderHolder;
import app.event.SkinEvent;
import app.registry.EventBus;

import java.nio.charset.StandardCharsets;

public class SkinViewHelper extends anim.AnimWorker {
    public final View view;
    /**
     * Name of a background drawable resource, used when no color name is set.
     */
    public String skinName;
    /**
     * Name of a color resource; when set, it takes precedence over skinName on the bundled path,
     * and a non-null event combined with it applies nothing.
     */
    public String skinColorName;
    public String resourceKey;

    public SkinViewHelper(View view) {
        // Default key, replaced by the layout attribute at index 6 when that attribute is present.
        resourceKey = xorDecode(new byte[]{}, new byte[]{-22, 98}, 15);
        this.view = view;
    }

    public void loadAttributes(AttributeSet attrs, int defStyleAttr) {
        TypedArray a = view.getContext().obtainStyledAttributes(
                attrs, R.styleable.SkinView, defStyleAttr, 0
        );
        try {
            // Attributes absent from the layout keep the current field values, so a missing index
            // 6 leaves the constructor's key in place.
            if (a.hasValue(2)) {
                skinName = a.getString(2);
            }

            if (a.hasValue(1)) {
                skinColorName = a.getString(1);
            }

            if (a.hasValue(6)) {
                resourceKey = a.getString(6);
            }
        } finally {
            // Recycling in finally releases the TypedArray even if reading an attribute throws.
            a.recycle();
        }

        // Runs only after all three fields are read, since the key lookup and applySkin depend on
        // them; a null result from the bus selects the bundled-resource path.
        applySkin(EventBus.getInstance().getSubscriber(resourceKey));
    }

    public void applySkin(SkinEvent skinEvent) {
        if (skinEvent == null) {
            StringDecoder decoder = DecoderHolder.decoder;
            decoder.decode(new byte[]{}, new byte[]{});
            decoder.decode(new byte[]{}, new byte[]{});
            // A color name wins over skinName here; the background drawable is used only when no
            // color name is configured.
            if (!TextUtils.isEmpty(skinColorName)) {
                int colorId = getResId(skinColorName, decoder.decode(new byte[]{}, new byte[]{}));
                decoder.decode(new byte[]{}, new byte[]{});
                decoder.decode(new byte[]{}, new byte[]{});
                // A lookup result of zero or below counts as not found and leaves the background
                // unchanged.
                if (colorId > 0) {
                        view.setBackgroundColor(view.getContext().getResources().getColor(colorId));
                }
            } else {
                applyBackgroundResource();
            }
        } else if (TextUtils.isEmpty(skinColorName)) {
            EventBus.getInstance().describe(resourceKey, skinEvent, skinName);
            if (!TextUtils.isEmpty("")) {
                Uri uri = Uri.parse("");
                xorDecode(new byte[]{}, new byte[]{46, -34});
                xorDecode(new byte[]{}, new byte[]{35, -71});
                ImageRequest request = ImageRequestBuilder
                        .newBuilderWithSource(uri).build();
                DataSource<CloseableReference<CloseableImage>> dataSource = ImagePipelineFactory.getInstance().getImagePipeline()
                        .fetchDecodedImage(request, null);
                dataSource.subscribe(new BaseBitmapDataSubscriber() {

                    @Override
                    public void onNewResultImpl(@Nullable Bitmap bitmap) {
                        if (bitmap != null && !bitmap.isRecycled()) {
                            BitmapDrawable drawable = new BitmapDrawable(bitmap);
                            int paddingLeft = view.getPaddingLeft();
                            int paddingTop = view.getPaddingTop();
                            int paddingRight = view.getPaddingRight();
                            int paddingBottom = view.getPaddingBottom();
                            if (view != null) {
                                xorDecode(new byte[]{}, new byte[]{88, -55});
                                xorDecode(new byte[]{}, new byte[]{84, 99});
                                ViewCompat.setBackground(view, drawable);
                                view.setPadding(
                                        paddingLeft,
                                        paddingTop,
                                        paddingRight,
                                        paddingBottom
                                );
                            }
                        }
                    }

                    @Override
                    public void onFailureImpl(DataSource dataSource) {
                        xorDecode(new byte[]{}, new byte[]{-76, -84});
                        xorDecode(new byte[]{}, new byte[]{-123, 114});
                        applyBackgroundResource();
                    }

                    @Override
                    public void onCancellation(DataSource<CloseableReference<CloseableImage>> dataSource) {
                        super.onCancellation(dataSource);
                    }
                }, UiThreadImmediateExecutorService.getInstance());
            }
        }
    }

    /**
     * Sets the bundled background drawable named by skinName, and does nothing when the name is
     * empty or the lookup gives zero or less.
     */
    public final void applyBackgroundResource() {
        if (!TextUtils.isEmpty(skinName)) {
            StringDecoder decoder = DecoderHolder.decoder;
            int backgroundId = getResId(skinName, decoder.decode(new byte[]{}, new byte[]{}));
            decoder.decode(new byte[]{}, new byte[]{});
            decoder.decode(new byte[]{}, new byte[]{});
            if (backgroundId > 0) {
                view.setBackgroundResource(backgroundId);
            }
        }
    }

    // XOR-decodes data in place with the repeating key and returns it as UTF-8 text.
    private static String xorDecode(byte[] data, byte[] key) {
        return xorDecode(data, key, data.length);
    }

    // Same as above, but over a fixed number of bytes.
    private static String xorDecode(byte[] data, byte[] key, int count) {
        int k = 0;
        // Processes the shorter of count and data length, wrapping the key index to zero so that
        // the key repeats over the data.
        for (int i = 0; i < count && i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }
}
