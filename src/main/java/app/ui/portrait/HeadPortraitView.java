/*
 * A composite avatar built from a ConstraintLayout: a portrait image, a frame view (tagView) drawn
 * around it, and a small badge. The constructor reads sizes, placeholders and shape from styled
 * attributes and inflates the child layout. onFinishInflate then finds the three children and
 * applies the sizes through the update methods. Those methods, and the badge setters, use the
 * child fields without null checks, so they depend on onFinishInflate having run. For circle
 * shapes, the view measures itself as an exact square of portraitSize times sizeRatio.
 */
package app.ui.portrait;

import app.widget.ServerImageView;

import app.resource.BitmapUtils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.facebook.drawee.generic.RoundingParams;
import com.lorvavan.live.R;

import app.view2.MediaFrameView;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import app.util5.DensityUtil;

public class HeadPortraitView extends ConstraintLayout {
    public int shapeType; //形状. 0:圆形
    public float sizeRatio; //头像框尺寸和头像尺寸的比例
    /**
     * True only when shapeType is 0, and it alone switches onMeasure to a fixed square size.
     */
    public boolean isCircle;
    public int tagImageRes;
    //头像
    public ServerImageView portraitView;
    /**
     * A 56dp fallback, used when the portrait size attribute is not set.
     */
    public int defaultPortraitSize;
    public int portraitSize;
    public int portraitPlaceholder;
    /**
     * -1 when unset; updatePortrait draws a border only when this is positive.
     */
    public int borderWidth;
    @ColorInt
    public int borderColor;
    //背景框
    public MediaFrameView tagView;
    //badge
    public ServerImageView badgeView;
    public int defaultBadgeSize;
    public int badgeSize;
    public int badgePlaceholder;
    /**
     * When false, setBadgeUrl ignores URLs and updateBadge keeps the badge hidden.
     */
    public boolean badgeVisible;
    public int defaultBadgeMargin;
    public int badgeMarginEnd;
    public int badgeMarginBottom;
    
    public HeadPortraitView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeadPortraitView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        defaultPortraitSize = DensityUtil.dp(context, 56.0F);
        defaultBadgeSize = DensityUtil.dp(context, 16.0F);
        defaultBadgeMargin = DensityUtil.dp(context, 5.0F);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, com.app.live.R.styleable.HeadPortraitView, defStyleAttr, 0);

        // Attributes are read by raw styleable index; for example, index 10 is the portrait size
        // and index 11 its placeholder.
        portraitSize = typedArray.getDimensionPixelSize(10, defaultPortraitSize);
        portraitPlaceholder = typedArray.getResourceId(11, R.drawable.uy);

        // read but not used
        typedArray.getDimensionPixelSize(9, -1);
        borderWidth = typedArray.getDimensionPixelSize(8, -1);
        borderColor = typedArray.getColor(7, -1);
        // The default ratio of 1.4 makes the frame 40% wider than the portrait. For example, a
        // 168px portrait gives (int) 235.2 = 235px.
        sizeRatio = typedArray.getFloat(4, 1.4f);
        // -1 when unset; updateTag shows the frame only for positive ids.
        tagImageRes = typedArray.getResourceId(6, -1);
        shapeType = typedArray.getInteger(5, 0);
        isCircle = shapeType == 0;
        
        badgePlaceholder = typedArray.getResourceId(3, R.drawable.uy);
        badgeSize = typedArray.getDimensionPixelSize(2, defaultBadgeSize);
        badgeVisible = typedArray.getBoolean(12, true);
        badgeMarginEnd = typedArray.getDimensionPixelSize(1, defaultBadgeMargin);
        badgeMarginBottom = typedArray.getDimensionPixelSize(0, defaultBadgeMargin);
        typedArray.recycle();

        // The children are attached to this view; they are looked up later in onFinishInflate.
        LayoutInflater.from(context).inflate(R.layout.pk, this, true);
    }

    public void setImageRoundSize(int size) {
        
    }
    
    /**
     * The frame size is derived from portraitSize, so all three parts are refreshed. The badge's
     * placeholder and visibility are reset as well.
     */
    public void setImageSize(int size) {
        portraitSize = size;
        updatePortrait();
        updateTag();
        updateBadge();
    }
    
    public void setBadgeUrl(String url) {
        // The call is ignored when the badge is disabled or not found. A null or empty URL hides
        // the badge instead of loading it.
        if (!badgeVisible || badgeView == null) {
            return;
        }
        if (!TextUtils.isEmpty(url)) {
            badgeView.loadImage(url, -1, null, true);
            badgeView.setVisibility(VISIBLE);
        } else {
            badgeView.setVisibility(GONE);
        }
    }

    public void setPortraitUrl(String url, int placeHolder) {
        if (portraitView == null) {
            return;
        }
        portraitView.loadImage(url, placeHolder, null, true);
    }
    
    public void setTagText(String tag) {
        // Shape type 2 never shows the frame, matching updateTag. A null or empty tag hides the
        // frame; otherwise it is shown with the tag text.
        if (shapeType != 2 && tagView != null) {
            if (TextUtils.isEmpty(tag)) {
                tagView.setVisibility(GONE);
            } else {
                tagView.setVisibility(VISIBLE);
                // the source id is stored obfuscated
                byte[] encoded = {-56};
                byte[] key = {-6, 100};
                int index = 0;
                int keyIndex = 0;
                while (index < 1) {
                    if (keyIndex >= 2) {
                        keyIndex = 0;
                    }
                    encoded[index] ^= key[keyIndex];
                    index++;
                    keyIndex++;
                }
                Charset charset = StandardCharsets.UTF_8;
                tagView.setSource(new String(encoded, charset), tag);
            }
        }
    }
    
    public void setTagLabels(String labelId, String labelText) {
        // A null labelId leaves the frame untouched, while an empty labelId or empty text hides
        // it.
        if (shapeType != 2 && tagView != null && labelId != null) {
            if (TextUtils.isEmpty(labelText) || labelId.isEmpty()) {
                tagView.setVisibility(GONE);
            } else {
                tagView.setVisibility(VISIBLE);
                tagView.setSource(labelId, labelText);
            }
        }
    }
    
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        
        // The children exist only after inflation finishes, which is why sizing is applied here
        // and not in the constructor.
        portraitView = findViewById(R.id.agv);
        tagView = findViewById(R.id.agu);
        badgeView = findViewById(R.id.agp);

        updatePortrait();
        updateTag();
        updateBadge();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With a 168px portrait and a ratio of 1.4, both specs become EXACTLY 235px, whatever the
        // parent offers. Non-circle shapes keep the parent's specs.
        if (isCircle) {
            int size = (int) (portraitSize * sizeRatio);
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setBadgeShow(boolean show) {
        // Like setBadgeVisible, this bypasses badgeVisible and sets visibility directly.
        badgeView.setVisibility(show ? VISIBLE : GONE);
    }

    public void setBadgeSize(int size) {
        badgeSize = size;
        updateBadge();
    }

    public void setBadgeVisible(int visibility) {
        badgeView.setVisibility(visibility);
    }

    public final void updatePortrait() {
        ViewGroup.LayoutParams imageParams = portraitView.getLayoutParams();
        imageParams.height = portraitSize;
        imageParams.width = portraitSize;
        portraitView.setLayoutParams(imageParams);

        // Rounding is a circle whatever shapeType says. Only a positive borderWidth adds a border,
        // so the unset value -1 and 0 give none.
        RoundingParams roundingParams = RoundingParams.asCircle();
        if (borderWidth > 0) {
            roundingParams.setBorder(borderColor, borderWidth);
        }
        portraitView.getHierarchy().setRoundingParams(roundingParams);

        // The placeholder resource becomes the portrait's current image.
        Bitmap placeholder = BitmapUtils.decodeResourceSafe(portraitPlaceholder);
        portraitView.setImageBitmap(placeholder);
    }

    public final void updateTag() {
        ViewGroup.LayoutParams imageParams = tagView.getLayoutParams();
        // The frame is sized before the shape check, so it keeps the right size even for shape
        // type 2, where it is hidden.
        imageParams.height = (int) (portraitSize * sizeRatio);
        imageParams.width = (int) (portraitSize * sizeRatio);
        tagView.setLayoutParams(imageParams);

        if (shapeType == 2) {
            tagView.setVisibility(GONE);
            return;
        }
        
        if (tagImageRes > 0) {
            Bitmap bitmap = BitmapUtils.decodeResourceSafe(tagImageRes);
            tagView.setImageBitmap(bitmap);
            tagView.setVisibility(VISIBLE);
        } else {
            tagView.setVisibility(GONE);
        }
    }

    public final void updateBadge() {
        // The cast needs margin-capable layout params, which ConstraintLayout's params provide.
        ViewGroup.MarginLayoutParams layoutParams = (MarginLayoutParams) badgeView.getLayoutParams();
        layoutParams.width = badgeSize;
        layoutParams.height = badgeSize;
        layoutParams.setMargins(0, 0, badgeMarginEnd, badgeMarginBottom);
        // The end margin is set again so it applies in right-to-left layouts, where end is on the
        // left.
        layoutParams.setMarginEnd(badgeMarginEnd);
        badgeView.setLayoutParams(layoutParams);
        Bitmap placeholder = BitmapUtils.decodeResourceSafe(badgePlaceholder);
        badgeView.setImageBitmap(placeholder);
        badgeView.setVisibility(badgeVisible ? VISIBLE : GONE);
    }

    //头像区域大小和View的大小的差距
    public int getHeadImageOffset() {
        // This is the gap on each side between the portrait and the frame. For example, with 168px
        // and 1.4, (235.2 - 168) / 2 = 33.6, truncated to 33.
        return (int) ((portraitSize * sizeRatio - portraitSize) / 2);
    }
}
