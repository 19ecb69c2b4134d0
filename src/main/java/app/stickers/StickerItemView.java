/*
 * Inflated sticker cell that shows one StickerItemData. setupView picks the cover image and type
 * badge from the item, and setStatus switches the child views between five display states stored
 * in that item. The data field starts as an empty item, so setStatus and getStatus work before
 * setupView runs. setDownloadProgress feeds the progress bar that state 4 shows.
 */
package app.stickers;

import app.widget.AsyncImageView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.lorvavan.live.R;

import java.nio.charset.StandardCharsets;

public class StickerItemView extends FrameLayout {
    public Context context;
    public View contentView;
    public View overlayView;
    public AsyncImageView coverImage;
    public ImageView statusIcon;
    public ProgressArcView progressView;

    public ImageView badgeView;
    public LMTextView labelView;
    public AsyncImageView typeBadge;

    /**
     * setupView replaces this item; if the field were null, setStatus would do nothing and
     * getStatus would report 2.
     */
    public StickerItemData data = new StickerItemData();

    public StickerItemView(@NonNull Context context) {
        super(context);
        this.initView(context);
    }

    public StickerItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.initView(context);
    }

    public StickerItemView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initView(context);
    }

    public final void initView(Context context) {
        this.context = context;

        // Inflating with this as root attaches the layout as children, so the lookups below must
        // come after it.
        LayoutInflater.from(context).inflate(R.layout.acs, this);

        this.contentView = super.findViewById(R.id.ckb);
        this.overlayView = super.findViewById(R.id.cka);
        this.coverImage = (AsyncImageView) super.findViewById(R.id.cke);
        this.statusIcon = (ImageView) super.findViewById(R.id.ckg);
        this.progressView = (ProgressArcView) super.findViewById(R.id.ckf);
        this.badgeView = (ImageView) super.findViewById(R.id.bgm);
        this.labelView = (LMTextView) super.findViewById(R.id.bgn);
        this.typeBadge = (AsyncImageView) super.findViewById(R.id.tq);

        this.badgeView.setVisibility(INVISIBLE);
        this.labelView.setVisibility(INVISIBLE);

        // Needs the views found above; state 1 hides the icon, the progress bar and the content
        // view.
        this.setStatus((byte) 1);
    }

    public StickerItemData getData() {
        return data;
    }

    /**
     * Returns the bitmap path that setupView stored as the cover's tag, or null without a cover;
     * the fixed-image branch of setupView leaves any earlier tag in place.
     */
    public Object getImgTag() {
        Object tag = null;
        if (this.coverImage != null) {
            tag = coverImage.getTag();
        }
        return tag;
    }

    public byte getStatus() {
        return null == this.data ? 2 : this.data.getStatus();
    }

    public void setDownloadProgress(float progress) {
        this.progressView.setProgress(progress);
    }

    /**
     * Stores the state in data, then styles the children; values outside 1 to 5 are stored but
     * leave the views as they were. Every case sets both alphas, so leaving state 4 restores full
     * opacity.
     */
    public void setStatus(byte status) {
        if (null == this.data) {
            return;
        }
        this.data.setStatus(status);
        switch (this.data.getStatus()) {
            case 1:
                this.statusIcon.setVisibility(GONE);
                this.progressView.setVisibility(GONE);
                // INVISIBLE rather than GONE keeps the content view's space, so switching to state
                // 5 does not shift the layout.
                this.contentView.setVisibility(INVISIBLE);
                this.overlayView.setAlpha(1.0f);
                this.coverImage.setAlpha(1.0f);
                break;
            case 2:
                this.statusIcon.setVisibility(VISIBLE);
                this.progressView.setVisibility(GONE);
                this.contentView.setVisibility(INVISIBLE);
                this.statusIcon.setImageResource(R.mipmap.f);
                this.overlayView.setAlpha(1.0f);
                this.coverImage.setAlpha(1.0f);
                break;
            case 3:
                this.statusIcon.setVisibility(VISIBLE);
                this.progressView.setVisibility(GONE);
                this.contentView.setVisibility(INVISIBLE);
                this.statusIcon.setImageResource(R.mipmap.e);
                this.overlayView.setAlpha(1.0f);
                this.coverImage.setAlpha(1.0f);
                break;
            case 4:
                this.statusIcon.setVisibility(GONE);
                this.progressView.setVisibility(VISIBLE);
                this.contentView.setVisibility(INVISIBLE);
                // Overlay and cover drop to 40% opacity while the progress bar is visible.
                this.overlayView.setAlpha(0.4f);
                this.coverImage.setAlpha(0.4f);
                break;
            case 5:
                this.statusIcon.setVisibility(GONE);
                this.progressView.setVisibility(GONE);
                this.contentView.setVisibility(VISIBLE);
                this.overlayView.setAlpha(1.0f);
                this.coverImage.setAlpha(1.0f);
                break;
        }
    }

    /**
     * Leaves the display status as it was; only the image, tag and type badge change.
     */
    public void setupView(StickerItemData data) {
        if (null == data) {
            return;
        }
        this.data = data;
        // XOR-masked id
        byte[] idBytes = {98};
        byte[] idKey = {82, 9};
        for (int i = 0, k = 0; i < idBytes.length; i++, k++) {
            if (k >= idKey.length) {
                k = 0;
            }
            idBytes[i] ^= idKey[k];
        }
        // Compares against a one-byte id unmasked on each call the same way as in StickerItemData;
        // equals returns false for a null id, so such items take the loading branch.
        if (new String(idBytes, StandardCharsets.UTF_8).equals(data.id)) {
            this.coverImage.setImageResource(R.mipmap.g);
            if (null != this.typeBadge) {
                this.typeBadge.setVisibility(GONE);
            }
        } else {
            // Loads the path with a drawable placeholder and tags the cover with the same path so
            // getImgTag can report what the cover was given.
            this.coverImage.loadImage(data.getBitmapPath(), R.drawable.bnm);
            this.coverImage.setTag(data.getBitmapPath());
            if (null != this.typeBadge) {
                String type = data.type;
                // XOR-masked type
                byte[] typeBytes = {-118, 65, -119, 67};
                byte[] typeKey = {-71, 113};
                for (int i = 0, k = 0; i < typeBytes.length; i++, k++) {
                    if (k >= typeKey.length) {
                        k = 0;
                    }
                    typeBytes[i] ^= typeKey[k];
                }
                // The type badge shows only when the item type matches, ignoring case, the string
                // unmasked from four bytes above; data.type must be non-null on this path.
                if (type.equalsIgnoreCase(new String(typeBytes, StandardCharsets.UTF_8))) {
                    this.typeBadge.setVisibility(VISIBLE);
                } else {
                    this.typeBadge.setVisibility(GONE);
                }
            }
        }
    }
}
