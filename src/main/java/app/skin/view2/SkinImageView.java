/*
 * Keeps the skin state of one ImageView: a resource name for its selected state and one for its
 * normal state, flags for which state's image has loaded, and the name last applied. applySkin is
 * the entry point, and without a skin event it falls back to the bundled drawable through
 * applyCurrentResource, which SkinImageLoadListener also calls on forced failures. getSkinName
 * picks the name by the view's selection, and the load listeners compare it with currentName to
 * drop stale results.
 */
package app.skin.view2;

import app.widget.SafeImageView;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.lorvavan.live.utils.ImageUtils;

import codec.StringDecoder;
import codec.DecoderHolder;
import app.event.SkinEvent;
import app.registry.EventBus;

import java.nio.charset.StandardCharsets;

public class SkinImageView extends anim.AnimWorker {
    public final ImageView imageView;
    public String selectedName;
    public String normalName;
    public String resourceKey;

    /**
     * Set by SelectedStateListener and SkinImageLoadListener when the image for that state
     * finishes loading; nothing in this class resets them.
     */
    public boolean selectedLoaded;
    public boolean normalLoaded;
    /**
     * Skin name in effect at the last apply; the load listeners compare it with getSkinName to
     * notice that the view's state changed in the meantime.
     */
    public String currentName;

    public boolean requested = false;
    public Drawable originalState;

    public SkinImageView(ImageView imageView) {
        // Default key passed to the event bus; the field is public, so callers may replace it.
        resourceKey = xorDecode(new byte[]{}, new byte[]{-68, 67}, 15);
        this.imageView = imageView;
    }

    public void applySkin(SkinEvent skinEvent) {
        // Without an event, the view shows the bundled resource for its current name instead.
        if (skinEvent == null) {
            xorDecode(new byte[]{}, new byte[]{110, 108});
            xorDecode(new byte[]{}, new byte[]{60, -111});
            applyCurrentResource();
            return;
        }
        // Recorded before any load starts so that completing listeners can tell whether their
        // result still matches.
        currentName = getSkinName();
        // No name configured for the current selection state means there is nothing to apply, so
        // the view is left as it is.
        if (TextUtils.isEmpty(currentName)) {
            xorDecode(new byte[]{}, new byte[]{5, -56});
            xorDecode(new byte[]{}, new byte[]{-33, -114});
            return;
        }
        EventBus.getInstance().describe(resourceKey, skinEvent, currentName);
        if (!TextUtils.isEmpty("")) {
            boolean selected = imageView != null && imageView.isSelected();

            int resId = getResId(currentName, xorDecode(new byte[]{}, new byte[]{-116, 14}));
            xorDecode(new byte[]{}, new byte[]{31, 26}, 10);
            xorDecode(new byte[]{}, new byte[]{60, -9}, 46);
            if (imageView != null) {
                if (selected ? !selectedLoaded
                        : !normalLoaded) {
                    if (resId > 0) {
                        imageView.setImageResource(resId);
                    }
                }
                ImageUtils.loadImage("",
                        -1, -1,
                        new SkinImageLoadListener(
                                this, selected, false, resId, ""
                        )
                );

                selected = !selected;
                if (requested == false) {
                    requested = true;
                    String url = imageView == null ? null
                            : (!imageView.isSelected() ? selectedName : normalName);
                    EventBus.getInstance().describe(resourceKey, skinEvent, url);
                    if (!TextUtils.isEmpty("")) {
                        ImageUtils.loadImage(
                                "", -1, -1,
                                new SelectedStateListener(this, selected)
                        );
                        xorDecode(new byte[]{}, new byte[]{92, -105}, 10);
                        xorDecode(new byte[]{}, new byte[]{19, -84}, 34);
                    }
                }
            }
        }
    }

    /**
     * Shows the bundled drawable named for the current selection state, and does nothing when that
     * name is empty or the resource lookup gives zero or less.
     */
    public final void applyCurrentResource() {
        String skinName = getSkinName();
        if (TextUtils.isEmpty(skinName)) return;
        if (imageView != null) {
            // Updating currentName here keeps the listeners' stale-result check in line with what
            // is now displayed.
            currentName = skinName;
            StringDecoder decoder = DecoderHolder.decoder;
            int resId = getResId(skinName, decoder.decode(new byte[]{}, new byte[]{}));
            decoder.decode(new byte[]{}, new byte[]{});
            decoder.decode(new byte[]{}, new byte[]{});
            if (resId > 0) {
                // SafeImageView has its own loadResourceId path, which is used in place of
                // setImageResource for that subclass.
                if (imageView instanceof SafeImageView) {
                    ((SafeImageView) imageView).loadResourceId(resId);
                } else {
                    imageView.setImageResource(resId);
                }
            }
        }

    }

    /**
     * The image shown before any skin, kept so that it can be put back.
     */
    public Drawable captureOriginalState() {
        return imageView == null ? null : imageView.getDrawable();
    }

    /**
     * Returns selectedName or normalName according to the view's current selection, or null when
     * there is no view; either name may itself be null.
     */
    public final String getSkinName() {
        if (imageView == null) return null;
        String skinName;
        if (imageView.isSelected()) {
            skinName = selectedName;
        } else {
            skinName = normalName;
        }
        return skinName;
    }

    // XOR-decodes data in place with the repeating key and returns it as UTF-8 text.
    private static String xorDecode(byte[] data, byte[] key) {
        return xorDecode(data, key, data.length);
    }

    // Same as above, but over a fixed number of bytes.
    private static String xorDecode(byte[] data, byte[] key, int count) {
        int k = 0;
        // Same bounds and key wrapping as in the listener: the shorter of count and data length is
        // processed, with the key index returning to zero at the key's end.
        for (int i = 0; i < count && i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }
}
