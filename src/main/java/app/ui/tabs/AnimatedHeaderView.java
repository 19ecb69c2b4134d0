/*
 * Shows a header block for one ad item and runs a looping animation on its connect label while the
 * view is attached to a window. The constructor inflates the layout and looks up the child views.
 * setData fills the image, country, badge and title views from an AdItem. setLoadingBitmp sets the
 * avatar on its own. onAttachedToWindow sets the connect label's width to the measured width of a
 * string resource, then starts the animator. onDetachedFromWindow cancels the animator and drops
 * it.
 */
package app.ui.tabs;

import app.widget.ImageView2;
import app.widget.SafeImageView;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.lorvavan.live.R;

import app.chat.dispatch.CountryCodeUtil;

import app.view2.StatusBadgeView;

import codec.DecoderHolder;

import app.ad.AdItem;

import app.resource.ResourceHelper;
import app.util5.DensityUtil;
import app.effects.AnimatorTextUpdater;
import app.text.CommonHelper;
import app.text.ConvertHelper;

import java.nio.charset.StandardCharsets;

public class AnimatedHeaderView extends ConstraintLayout {
    public String[] texts;
    public ImageView2 avatarView;
    public ImageView2 imageView;
    public LMTextView titleView;
    public StatusBadgeView infoView;
    public SafeImageView countView;
    public LMTextView connectView;
    /**
     * Created in onAttachedToWindow and set to null in onDetachedFromWindow, so each attach builds
     * a new animator and a detach before any attach has nothing to cancel.
     */
    public ValueAnimator animator;

    public AnimatedHeaderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnimatedHeaderView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.texts = new String[]{DecoderHolder.decoder.decode(new byte[]{41}, new byte[]{}), DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}), DecoderHolder.decoder.decode(new byte[]{}, new byte[]{})};
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        layoutInflater.inflate(R.layout.sb, this);
        // Each cast assumes the layout has a view of that type under that id; a wrong type throws
        // ClassCastException, and a missing id leaves the field null.
        this.avatarView = (ImageView2)this.findViewById(R.id.ben);
        this.imageView = (ImageView2)this.findViewById(R.id.bep);
        this.titleView = (LMTextView)this.findViewById(R.id.bes);
        this.infoView = (StatusBadgeView)this.findViewById(R.id.de);
        this.countView = (SafeImageView)this.findViewById(R.id.rd);
        ImageView2 connectMoreIcon = (ImageView2)this.findViewById(R.id.px);
        this.connectView = (LMTextView)this.findViewById(R.id.tv_connect);
    }

    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // connectView is null when the layout lacks its id; then no animator is made.
        if (null != this.connectView) {
            // A bare Paint given the label's text size and typeface measures the string as the
            // label would draw it, giving a width in pixels.
            Paint paint = new Paint();
            paint.setTextSize(this.connectView.getTextSize());
            paint.setTypeface(this.connectView.getTypeface());
            String text = ResourceHelper.getInstance().getString(R.string.zt);
            float textWidth = paint.measureText(text);
            ViewGroup.LayoutParams params = this.connectView.getLayoutParams();
            // The float width is truncated toward zero, so a measured 87.6 px becomes 87 px.
            params.width = (int)textWidth;
            this.connectView.setLayoutParams(params);
            this.animator = ValueAnimator.ofInt(new int[]{0, 3});
            byte[] data = {};
            byte[] key = {92, -65};
            int index = 0;
            int keyIndex = 0;
            while (index < data.length) {
                if (keyIndex >= 2) {
                    keyIndex = 0;
                }
                data[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            text = text.replace(new String(data, StandardCharsets.UTF_8), "");
            this.animator.addUpdateListener(new AnimatorTextUpdater(this, text));
            // A repeat count of -1 is ValueAnimator.INFINITE. With a 1000 ms duration, the 0 to 3
            // range repeats every second until onDetachedFromWindow cancels it.
            this.animator.setRepeatCount(-1);
            CommonHelper.setLinearInterpolator(this.animator);
            this.animator.setDuration(1000L);
            this.animator.start();
        }

    }

    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (null != this.animator) {
            this.animator.cancel();
            this.animator = null;
        }

    }

    /**
     * A null ad leaves every child unchanged.
     */
    public void setData(AdItem ad) {
        if (null != ad) {
            this.imageView.loadImage(ad.description, R.drawable.uy, null);
            this.countView.loadUrlWithPlaceholder(CountryCodeUtil.buildCacheKey(ad.deepLink), 0);
            this.infoView.bindStatus(ConvertHelper.appendIntString(new StringBuilder(), ad.mode, ""), ad.clickUrl);
            // The badge image is fixed at 12 dp square. Unit 2 in setTextSize is
            // TypedValue.COMPLEX_UNIT_SP, so the status text is 12 sp.
            this.infoView.setImageSize(DensityUtil.dpToPx(12.0F), DensityUtil.dpToPx(12.0F));
            this.infoView.statusText.setTextSize(2, 12.0F);
            this.titleView.setAppText(ad.landingUrl);
        }
    }

    /**
     * Skips null or recycled bitmaps, because drawing a recycled bitmap throws. In that case the
     * avatar keeps its previous image.
     */
    public void setLoadingBitmp(final Bitmap bitmap) {
        if (null != bitmap && !bitmap.isRecycled()) {
            this.avatarView.setImageBitmap(bitmap);
        }
    }
}
