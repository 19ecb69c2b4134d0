/*
 * Applies chat bubble styling to a view and its text. With a style present, the bubble image is
 * loaded by URL and the font color is parsed through ColorParser. Without one, fixed resources and
 * the colors the caller passes are used. loadBubbleBackground tags the view with the requested URL
 * and applies a loaded drawable only if the tag still matches, so a late result for a reused view
 * is dropped. Results that arrive off the main thread are reposted to it. applyBubbleJson parses a
 * JSON style and then delegates to applyBubblePadding.
 */
package ui.style;

import app.net.request.BubbleStyle;
import app.util5.DensityUtil;
import app.widget.AudioWaveView;
import app.exec.MainThread2;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.core.util.Consumer;

import com.lorvavan.live.R;
import com.lorvavan.live.utils.ConsumerImageListener;
import com.lorvavan.live.utils.ImageUtils;
import com.lorvavan.live.utils.NinePatchUtils;

public class BubbleStyles {
    /**
     * 应用气泡样式
     */
    public static void applyBubble(final View view, final TextView textView, AudioWaveView audioWaveView,
                                   BubbleStyle bubbleStyle, boolean mirror, @DrawableRes int defBg,
                                   int width, @ColorInt int ringColor) {
        // Only a null view is checked. textView and audioWaveView are used in both branches and
        // must be non-null.
        if (view == null) {
            return;
        }
        if (bubbleStyle != null) {
            String bubbleUrl = bubbleStyle.getBubbleUrl();
            String fontColorHex = bubbleStyle.getFontColor();
            ViewGroup.LayoutParams params = view.getLayoutParams();
            // Height wraps content so the loaded bubble image, not a fixed size, decides how tall
            // the bubble is.
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            view.setLayoutParams(params);
            loadBubbleBackground(view, bubbleUrl, mirror);
            // A missing or unparsable font color gives -1, opaque white. The same color also tints
            // the wave bars.
            int color = ColorParser.parseColor(fontColorHex);
            textView.setTextColor(color);
            // Wave items get a rectangle with a 30dp corner radius, filled with the text color so
            // the bars match the text.
            GradientDrawable spectrumDrawable = new GradientDrawable();
            spectrumDrawable.setShape(GradientDrawable.RECTANGLE);
            spectrumDrawable.setCornerRadius(DensityUtil.dp2px(30.0F));
            spectrumDrawable.setColor(color);
            audioWaveView.setItemBackground(spectrumDrawable);
        } else {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            // Default look: a fixed 40dp height, the width the caller passes, the defBg resource
            // and ringColor for the text and wave.
            params.height = DensityUtil.dp2px(40.0F);
            params.width = width;
            view.setBackgroundResource(defBg);
            textView.setTextColor(ringColor);
            audioWaveView.setItemBackground(R.drawable.di);
        }
    }

    public static void applyBubblePadding(final View view, final TextView textView, BubbleStyle bubbleStyle,
                                          boolean isMirrorGift, @DrawableRes int resid, Rect rect) {
        if (view == null || textView == null) {
            return;
        }
        if (bubbleStyle != null) {
            String bubbleUrl = bubbleStyle.getBubbleUrl();
            int fontColor = ColorParser.parseColor(bubbleStyle.getFontColor());
            // The font color is parsed before this check, but with an empty URL the view is left
            // as it is, with neither text color nor background changed.
            if (TextUtils.isEmpty(bubbleUrl)) {
                return;
            }
            textView.setTextColor(fontColor);
            loadBubbleBackground(view, bubbleUrl, isMirrorGift);
        } else {
            // Without a style the view wraps content on both axes and takes its padding from rect,
            // which must be non-null in this branch.
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            view.setLayoutParams(lp);
            view.setPadding(rect.left, rect.top, rect.right, rect.bottom);
            view.setBackgroundResource(resid);
        }
    }

    public static void applyBubbleJson(View view, TextView textView, String bubbleJson,
                                       boolean isMirrorGift, @DrawableRes int resid, Rect rect) {
        if (view == null || textView == null) {
            return;
        }
        // If parsing yields null, applyBubblePadding takes its default-resource branch.
        BubbleStyle bubble = BubbleStyle.parse(bubbleJson);
        applyBubblePadding(view, textView, bubble, isMirrorGift, resid, rect);
    }

    public static void loadBubbleBackground(final View bubble, final String bubbleUrl, final boolean needRotation) {
        Object oldBubbleUrl = bubble.getTag(R.integer.e);
        if (oldBubbleUrl instanceof String) {
            String oldBubble = ((String) oldBubbleUrl);
        }
        // The tag records the newest URL requested for this view. The load callback compares
        // against it so that results of earlier requests are discarded.
        bubble.setTag(R.integer.e, bubbleUrl);

        Consumer<Drawable> consumer = new Consumer<Drawable>() {
            @Override
            public void accept(Drawable drawable) {
                Object currentUrl = bubble.getTag(R.integer.e);
                // Example: a view asks for A and then for B. When A's image arrives the tag reads
                // B, so A is ignored. A null URL matches only a null tag.
                if (bubbleUrl == null ? currentUrl != null : !bubbleUrl.equals(currentUrl)) {
                    return;
                }
                if (drawable == null) {
                    // On a failed load the tag is reset and the background stays unchanged.
                    bubble.setTag(R.integer.e, "");
                } else {
                    if (drawable instanceof NinePatchDrawable) {
                        // Nine-patch images carry their own content padding, so the view's padding
                        // is zeroed. Auto-mirroring follows needRotation, so the image flips under
                        // a right-to-left layout.
                        bubble.setPadding(0, 0, 0, 0);
                        drawable.setAutoMirrored(needRotation);
                        bubble.setBackground(drawable);
                    } else {
                        bubble.setBackground(drawable);
                    }
                }
            }
        };

        Consumer<Drawable> uiConsumer = new Consumer<Drawable>() {
            @Override
            public void accept(final Drawable drawable) {
                // Views must be changed on the main thread, so consumer runs directly there and is
                // posted there from any other thread.
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    consumer.accept(drawable);
                    return;
                }
                MainThread2.post2(() -> consumer.accept(drawable));
            }
        };
        int empty = NinePatchUtils.EMPTY;
        // The loaded image reaches the view only through uiConsumer and the tag check in consumer.
        ImageUtils.loadImage(bubbleUrl, -1, -1, new ConsumerImageListener(uiConsumer));
    }
}
