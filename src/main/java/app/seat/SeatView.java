/*
 * Draws one seat as a FrameLayout that inflates layout acb and looks up its ripple, head image,
 * frame, gradient, label, icon, mute, host mark, avatar and background views. It sizes these views
 * from BeamImageView attributes, with dp defaults. Callers then switch between an occupied look
 * (head image, optional frame with gradient and label) and an empty look (seat icon), and toggle
 * the mute and host marks. Both constructors run initAttributes, so the other methods can assume
 * the child views exist; headFrame is the only view they null-check.
 */
package app.seat;

import app.widget.SafeImageView;
import app.widget.GradientCircleView;
import app.widget.AnimatedImageView;
import app.ui.portrait.HeadPortraitView;
import app.channel.RippleView;
import app.sync.ActionTask;
import app.util5.DensityUtil;
import debug.DebugConfig;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.lorvavan.live.R;

import java.nio.charset.StandardCharsets;

public class SeatView extends FrameLayout {
    public RippleView rippleView;
    public View headImageContainer;
    public AnimatedImageView avatarView;
    public SimpleDraweeView backgroundImage;
    public ImageView iconView;
    public View muteView;
    public View badgeView;
    public View hostIndentView;
    public HeadPortraitView headImage;
    /**
     * May be missing from the inflated layout; every use in this class checks it for null first.
     */
    public HeadPortraitView headFrame;
    public GradientCircleView gradientView;
    public LMTextView labelView;

    public SeatView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }


    /**
     * 延迟200毫秒向涟漪视图投递任务。
     */
    public void startRippleAnimation() {
        byte[] text = {47, -72, 34, -70, 41, -75, 30, -80, 60, -87, 32, -68, 13, -73, 37, -76, 45, -83, 37, -74, 34, -7,
                45, -73, 37, -76, 45, -83, 37, -74, 34, -117, 57, -73, 34, -80, 34, -66, 108, -28, 108};
        byte[] key = {76, -39};
        int index = 0;
        int keyIndex = 0;
        while (index < 41) {
            if (keyIndex >= 2) {
                keyIndex = 0;
            }
            text[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        new String(text, StandardCharsets.UTF_8);
        int logLevel = DebugConfig.level;
        // Each call posts another task; it does not replace one that is still pending.
        rippleView.postDelayed(new ActionTask(rippleView, 10), 200);
    }


    public final void initAttributes(Context context, AttributeSet attrs) {
        // The dp defaults are converted to pixels for this context before being used as fallbacks.
        // At density 2, 54dp becomes 108px.
        int defaultWaveSize = DensityUtil.dpToPx(context, 30.0F);
        int defaultHeadImageSize = DensityUtil.dpToPx(context, 54.0F);
        int defaultItemSize = DensityUtil.dpToPx(context, 54.0F);
        int defaultHeadImageRounderSize = DensityUtil.dpToPx(context, 27.0F);
        int defaultHeadImageOffset = DensityUtil.dpToPx(context, 16.0F);
        // Attribute indexes follow the BeamImageView styleable order: 0 mute background, 1 item
        // size, 2 host mark size, 3 host border, 4 head rounding, 5 head size, 6 wave size.
        TypedArray array = context.obtainStyledAttributes(attrs, com.app.live.R.styleable.BeamImageView);
        int waveSize = array.getDimensionPixelSize(6, defaultWaveSize);
        int headImageSize = array.getDimensionPixelSize(5, defaultHeadImageSize);
        int itemSize = array.getDimensionPixelSize(1, defaultItemSize);
        int headImageRounderSize = array.getDimensionPixelSize(4, defaultHeadImageRounderSize);
        Drawable hostBorder = array.getDrawable(3);
        Drawable muteBackground = array.getDrawable(0);
        int hostIndentSize = array.getDimensionPixelSize(2, defaultHeadImageOffset);
        // Recycled only after every value has been read; the array must not be used after this.
        array.recycle();
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with attachToRoot true makes this view the parent, so the findViewById calls
        // below search the inflated children.
        inflater.inflate(R.layout.acb, this, true);
        rippleView = findViewById(R.id.cbu);
        headImageContainer = findViewById(R.id.ceq);
        headImage = findViewById(R.id.cer);
        headFrame = findViewById(R.id.agq);
        gradientView = findViewById(R.id.acf);
        labelView = findViewById(R.id.ctu);
        iconView = findViewById(R.id.cet);
        muteView = findViewById(R.id.ceu);
        hostIndentView = findViewById(R.id.ces);
        badgeView = findViewById(R.id.vw);
        backgroundImage = findViewById(R.id.vv);
        avatarView = findViewById(R.id.vu);
        rippleView.setRippleRadius(waveSize);
        // The head container, mute overlay, avatar and background all get the head image size so
        // they stack exactly. Only the seat icon uses the item size.
        ViewGroup.LayoutParams headImageParms = headImageContainer.getLayoutParams();
        headImageParms.width = headImageSize;
        headImageParms.height = headImageSize;
        headImageContainer.setLayoutParams(headImageParms);
        headImageContainer.setBackground(hostBorder);
        headImage.setImageSize(headImageSize);
        headImage.setImageRoundSize(headImageRounderSize);
        ViewGroup.LayoutParams iconLayoutParams = iconView.getLayoutParams();
        iconLayoutParams.width = itemSize;
        iconLayoutParams.height = itemSize;
        iconView.setLayoutParams(iconLayoutParams);
        ViewGroup.LayoutParams muteLayoutParams = muteView.getLayoutParams();
        muteLayoutParams.width = headImageSize;
        muteLayoutParams.height = headImageSize;
        muteView.setLayoutParams(muteLayoutParams);
        muteView.setBackground(muteBackground);
        ViewGroup.LayoutParams avatarLayoutPrams = avatarView.getLayoutParams();
        avatarLayoutPrams.width = headImageSize;
        avatarLayoutPrams.height = headImageSize;
        avatarView.setLayoutParams(avatarLayoutPrams);
        ViewGroup.LayoutParams backgroundLayoutPrams = backgroundImage.getLayoutParams();
        backgroundLayoutPrams.width = headImageSize;
        backgroundLayoutPrams.height = headImageSize;
        backgroundImage.setLayoutParams(backgroundLayoutPrams);
        // The cast requires the host mark's parent to supply margin layout params.
        ViewGroup.MarginLayoutParams hostLayoutParams = (MarginLayoutParams) hostIndentView.getLayoutParams();
        hostLayoutParams.width = hostIndentSize;
        hostLayoutParams.height = hostIndentSize;
        // The host mark is inset by the head image's own offset from the right and bottom edges.
        // setMarginEnd applies the same value to the end side, so right-to-left layouts match.
        int offset = headImage.getHeadImageOffset();
        hostLayoutParams.setMargins(0, 0, offset, offset);
        hostLayoutParams.setMarginEnd(offset);
        hostIndentView.setLayoutParams(hostLayoutParams);
    }

    public void setFrameImage(String url, int def, int[] colors) {
        if (headFrame == null) return;
        // A null or empty url hides the frame together with its gradient and label. Otherwise def
        // serves as the fallback drawable while loading.
        if (TextUtils.isEmpty(url)) {
            headFrame.setVisibility(View.GONE);
            gradientView.setVisibility(View.GONE);
            labelView.setVisibility(View.GONE);
        } else {
            headFrame.setVisibility(View.VISIBLE);
            gradientView.setVisibility(View.VISIBLE);
            labelView.setVisibility(View.VISIBLE);
            SafeImageView frameImageView = headFrame.portraitView;
            if (frameImageView != null) {
                frameImageView.loadImage(url, def, null, true);
            }
            // colors is passed on unchanged; SeatAdapter supplies a transparent first colour and a
            // parsed second one.
            gradientView.setGradientColor(colors);
        }
    }

    public HeadPortraitView getHeadImageView() {
        return this.headImage;
    }

    public void setHeadImageVisible(boolean visible) {
        // Hiding uses INVISIBLE, so the head image keeps its space. Showing it again does not
        // restore the frame, which only setFrameImage makes visible.
        headImage.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        if (headFrame != null && !visible) {
            headFrame.setVisibility(View.GONE);
            gradientView.setVisibility(View.GONE);
            labelView.setVisibility(View.GONE);
        }
    }

    public void setMuteVisible(int visible) {
        muteView.setVisibility(visible);
    }

    public void setRippleColor(@ColorInt int color) {
        rippleView.setRippleColor(color);
    }

    public void setSeatHostIndentVisible(int visible) {
        hostIndentView.setVisibility(visible);
    }

    public void setSeatIconResource(int resId) {
        iconView.setImageResource(resId);
    }

    public void setSeatIconVisible(boolean visible) {
        // The seat icon uses GONE when hidden, unlike the head image, so it gives up its space.
        iconView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public SeatView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }
}
