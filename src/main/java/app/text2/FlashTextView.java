/*
 * A ViewGroup that places a single-line text child beside a star image and animates a flash
 * effect: a colour gradient over the glyphs, a bitmap swept across them, and a star that fades,
 * grows and spins. setFlashConfig is the entry point. It resets state, takes the sweep bitmap from
 * the shared cache or starts loading it, picks an animation type and duration, and starts a
 * repeating ValueAnimator. Each animator update goes through updateFlashAnimation, which writes
 * progress into the inner view and the star. Measure and layout find children by tag and mirror
 * their order in right-to-left locales. Attaching reapplies the stored config, and detaching
 * cancels the animation.
 */
package app.text2;

import app.widget.AsyncImageView;

import app.text.ConvertHelper;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.TextUtils;
import android.text.method.MovementMethod;
import android.util.AttributeSet;
import android.util.LruCache;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.app.live.R;
import com.lorbenix.lmviewcomponent.textview.LMAppCompatTextView;
import com.lorvavan.live.utils.CommonsSDK;

import java.lang.ref.SoftReference;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

import app.util3.DeviceLocale;

import app.util5.DensityUtil;

import flash.FlashConfig;

public class FlashTextView extends ViewGroup {
    public FlashInnerTextView flashText;
    public AsyncImageView flashStar;
    public ValueAnimator flashAnimator;
    public FlashConfig flashConfig;
    public float textSize;
    public int starWidth;
    public int starHeight;
    public int starGap;
    public int starTopOffset;
    public int defaultTextSize;
    public int defaultStarWidth;
    public int defaultStarHeight;
    public int defaultStarGap;
    public int defaultStarTopOffset;
    /**
     * Half of Integer.MAX_VALUE acts as "no limit" and leaves room for the padding and star
     * subtractions in onMeasure without wrapping.
     */
    public int textWidthLimit = Integer.MAX_VALUE >> 1;
    /**
     * Set through setTextMaxWidth. In onMeasure it is applied as is, while textWidthLimit first
     * has padding and star space taken off.
     */
    public int textMaxWidth = Integer.MAX_VALUE >> 1;

    /**
     * onMeasure and onLayout pick out each child by equality with these tags, so a child whose tag
     * differs is neither measured nor placed.
     */
    public static final String flashTextTag;
    public static final String flashStarTag;
    /**
     * Static, so every instance shares it, keyed by the hash built in setFlashConfig. sizeOf is
     * not overridden, so the limit counts entries rather than bytes. Values are soft references,
     * so the collector can still free the bitmaps.
     */
    public static final LruCache<Integer, SoftReference<Bitmap>> bitmapCache = new LruCache<>(5 * 1024 * 1024);

    public FlashTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlashTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, 0);
        // In the layout editor the defaults stay 0, so any attribute left unset falls back to 0.
        if (!isInEditMode()) {
            defaultTextSize = DensityUtil.spToPx(context, 16.0F);
            defaultStarWidth = DensityUtil.dpToPx(context, 30.0F);
            defaultStarHeight = DensityUtil.dpToPx(context, 30.0F);
            defaultStarGap = DensityUtil.dpToPx(context, -15.0F);
            defaultStarTopOffset = DensityUtil.dpToPx(context, -15.0F);
        }
        // The styleable entries are read by index, so the numbers in the calls below must match
        // the order of the FlashTextView2 attribute array.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FlashTextView2, defStyleAttr, 0);
        textSize = a.getDimension(6, defaultTextSize);
        starWidth = a.getDimensionPixelOffset(3, defaultStarWidth);
        starHeight = a.getDimensionPixelOffset(0, defaultStarHeight);
        starGap = a.getDimensionPixelOffset(1, defaultStarGap);
        starTopOffset = a.getDimensionPixelOffset(2, defaultStarTopOffset);
        String text = a.getString(5);
        textWidthLimit = a.getDimensionPixelOffset(4, Integer.MAX_VALUE >> 1);
        a.recycle();
        // The parent's attrs are not passed on, so XML attributes meant for this group do not
        // style the text child.
        flashText = new FlashInnerTextView(context, null, defStyleAttr);
        if (!TextUtils.isEmpty(text)) {
            flashText.setAppText(text);
        }
        flashText.setTextColor(Color.BLACK);
        flashText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        flashText.setSingleLine();
        flashText.setEllipsize(TextUtils.TruncateAt.END);
        flashText.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        // Without this tag the text child would be skipped by onMeasure and onLayout.
        flashText.setTag(flashTextTag);
        addView(flashText);
        flashStar = new AsyncImageView(context, null, defStyleAttr);
        flashStar.setTag(flashStarTag);
        // It is hidden as INVISIBLE, not GONE, so onMeasure still reserves the star's width and
        // gap beside the text.
        flashStar.setVisibility(INVISIBLE);
        addView(flashStar);
        setBackgroundColor(0);
        // The star uses a negative gap and top offset by default and can scale up to 2x, so it
        // must be allowed to draw outside its slot.
        setClipChildren(false);
    }

    static {
        // tags are stored XOR-masked with a repeating key
        byte[] flashTextBytes = {-6, -114, -35, -111, -44, -74, -39, -102, -56, -76, -43, -121, -53, -48, -29, -117, -46, -116, -39,
                -112, -29, -106, -39, -102, -56, -67, -56, -125, -37};
        byte[] flashTextKey = {-68, -30};
        int i = 0;
        int k = 0;
        // k goes back to 0 after each pass over the key, so byte i is combined with key[i %
        // key.length].
        while (i < flashTextBytes.length) {
            if (k >= flashTextKey.length) {
                k = 0;
            }
            flashTextBytes[i] ^= flashTextKey[k];
            i++;
            k++;
        }
        flashTextTag = new String(flashTextBytes, StandardCharsets.UTF_8);
        byte[] flashStarBytes = {-33, -113, -8, -112, -15, -73, -4, -101, -19, -75, -16, -122, -18, -47, -58, -118, -9, -115, -4,
                -111, -58, -118, -12, -126, -2, -122, -58, -105, -8, -124};
        byte[] flashStarKey = {-103, -29};
        int j = 0;
        int m = 0;
        while (j < flashStarBytes.length) {
            if (m >= flashStarKey.length) {
                m = 0;
            }
            flashStarBytes[j] ^= flashStarKey[m];
            j++;
            m++;
        }
        // The second tag is built the same way with its own two-byte key.
        flashStarTag = new String(flashStarBytes, StandardCharsets.UTF_8);
    }

    // type 3: flash image and star, 1: flash image only, 2: star only
    public static void updateFlashAnimation(FlashTextView view, int type, long duration, ValueAnimator anim) {
        // The animator runs from 0 to 1 over one cycle of the given duration.
        float progress = (float) anim.getAnimatedValue();
        if (type == 3) {
            // setFlashConfig always pairs type 3 with 2500 ms, so this gives 1.0 and the text
            // sweep spans the whole cycle. A shorter duration would make the sweep finish early
            // and hold at 1.
            float leftEndProgress = (float) (2500.0 / duration);
            if (progress >= leftEndProgress) {
                view.flashText.progress = 1f;
                view.flashText.invalidate();
            } else {
                view.flashText.progress = progress / leftEndProgress;
                view.flashText.invalidate();
            }
            // With 2500 ms this is 0.2. The star stays at 0 until then, and after that it maps
            // 0.2..1 onto 0..1, so p = 0.6 gives (0.6 - 0.2) / 0.8 = 0.5.
            float rightStartProgress = (float) (500.0 / duration);
            if (progress >= rightStartProgress) {
                view.setFlashStarAnimProgress((progress - rightStartProgress) / (1f - rightStartProgress));
            } else {
                view.setFlashStarAnimProgress(0);
            }
            view.invalidate();
        } else if (type == 1) {
            // With only the sweep image, the text sweep follows the animator directly. Type 0
            // never reaches this method because no animator is created for it.
            view.flashText.progress = progress;
            view.flashText.invalidate();
            view.invalidate();
        } else if (type == 2) {
            view.setFlashStarAnimProgress(progress);
            view.invalidate();
        }
    }

    /**
     * Returns early unless the star is VISIBLE, so star updates do nothing when the config has no
     * star URL.
     */
    private void setFlashStarAnimProgress(float progress) {
        if (flashStar == null || flashStar.getVisibility() != VISIBLE) {
            return;
        }
        float alpha;
        float rotation;
        // Alpha rises linearly to 1 at 0.7 and then falls to 0 at 1.0. For example, 0.35 gives 0.5
        // and 0.85 gives 0.5.
        if (progress <= 0.7f) {
            alpha = progress / 0.7f;
        } else {
            alpha = (1.0f - progress) / 0.3f;
        }
        // Negative rotation turns counterclockwise, one full turn per cycle. Scale below is twice
        // the alpha, so the star peaks at 2x size when p = 0.7.
        rotation = -360f * progress;
        flashStar.setAlpha(alpha);
        flashStar.setScaleX(alpha * 2);
        flashStar.setScaleY(alpha * 2);
        flashStar.setRotation(rotation);
    }

    /**
     * Besides stopping the animator, resetFlash sets the inner view's active id to 0. The inner
     * flashBitmap is kept, but onDraw will not draw it while the id is 0.
     */
    public void cancelFlash() {
        if (flashAnimator != null) {
            if (flashAnimator.isRunning()) {
                flashAnimator.cancel();
            }
            flashAnimator = null;
        }
        flashText.resetFlash();
    }

    /**
     * A non-null newConfig wins. If both are null, the flash is cleared.
     */
    public void applyFlashConfig(@Nullable FlashConfig newConfig, @Nullable FlashConfig defaultConfig) {
        if (newConfig != null) {
            setFlashConfig(newConfig);
        } else {
            setFlashConfig(defaultConfig);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Detaching cancelled the animator and reset the inner view, so reapplying the stored
        // config restarts the animation and the image loads.
        if (flashConfig != null) {
            setFlashConfig(flashConfig);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelFlash();
    }

    public final void setMovementMethod(MovementMethod method) {
        // A null method is ignored, so an existing movement method cannot be removed through this
        // call.
        if (method != null) {
            flashText.setMovementMethod(method);
        }
    }

    /**
     * A String argument binds to setText(String) rather than this overload. Only other
     * CharSequence types are set directly without going through setAppText.
     */
    public void setText(CharSequence text) {
        flashText.setText(text);
    }

    public void setText(@StringRes int resId) {
        flashText.setAppText(resId);
    }

    public void setText(String text) {
        flashText.setAppText(text);
    }

    public void setTextMaxWidth(int maxWidthPx) {
        textMaxWidth = maxWidthPx;
        requestLayout();
    }

    public void setTextSize(float textSizePx) {
        flashText.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizePx);
    }

    public void setFlashConfig(@Nullable FlashConfig config) {
        flashConfig = config;
        // This runs first, so the old animator stops and the active id is cleared before the new
        // config's state is set up.
        cancelFlash();
        flashText.config = config;
        // This is the same lock used by FlashImageCallback and by the inner view's synchronized
        // methods and draw block. An id change and a bitmap swap therefore cannot interleave with
        // a load callback or with drawing the bitmap.
        synchronized (flashText) {
            if (config != null && !TextUtils.isEmpty(config.flashImageUrl)) {
                if (!TextUtils.isEmpty(config.flashImageUrl)) {
                    byte[] prefixBytes = {-76, -25, -83, -81};
                    byte[] prefixKey = {-63, -107};
                    int i = 0;
                    int k = 0;
                    // The same repeating-key step as the static block, producing a four-byte
                    // prefix for the cache key.
                    while (i < 4) {
                        if (k >= 2) {
                            k = 0;
                        }
                        prefixBytes[i] ^= prefixKey[k];
                        i++;
                        k++;
                    }
                    // This hash is both the cache key and the active marker. The inner onDraw
                    // treats an active id of 0 as "no sweep image".
                    int id = (new String(prefixBytes, StandardCharsets.UTF_8) + config.flashImageUrl).hashCode();
                    flashText.flashActive.set(id);
                    Bitmap bitmap = flashText.getCachedBitmap(id);
                    // On a cache hit the bitmap shows at once. On a miss, FlashImageCallback
                    // stores and caches the bitmap when the load completes.
                    if (bitmap != null) {
                        flashText.flashBitmap = bitmap;
                        flashText.invalidate();
                    } else {
                        CommonsSDK.loadBitmap(flashText.config.flashImageUrl, new FlashImageCallback(flashText));
                    }
                }
            } else {
                // Without a sweep URL the id is 0, so onDraw skips bitmap drawing.
                flashText.flashActive.set(0);
            }
        }
        if (config == null) {
            flashText.invalidate();
        } else {
            // A single colour just becomes the text colour. Two or more colours are drawn as a
            // gradient overlay in the inner onDraw.
            if (config.colors != null && config.colors.length == 1) {
                flashText.setTextColor(config.colors[0]);
            }
            // This forces onDraw to rebuild the shader even when the size has not changed, so new
            // colours take effect.
            flashText.gradientDirty = true;
            flashText.invalidate();
        }

        // 初始化动画
        if (config != null && !TextUtils.isEmpty(config.starImageUrl)) {
            // The star is shown but fully transparent at scale 1, so nothing appears until the
            // animator drives its alpha and scale.
            flashStar.setVisibility(VISIBLE);
            flashStar.setAlpha(0f);
            flashStar.setScaleX(1f);
            flashStar.setScaleY(1f);
            flashStar.setRotation(0f);
        } else {
            flashStar.setVisibility(INVISIBLE);
        }
        if (flashAnimator != null) {
            if (flashAnimator.isRunning()) {
                flashAnimator.cancel();
            }
            flashAnimator = null;
        }
        int type;
        if (config != null) {
            if (!TextUtils.isEmpty(config.flashImageUrl) && !TextUtils.isEmpty(config.starImageUrl)) {
                type = 3;
            } else if (!TextUtils.isEmpty(config.flashImageUrl)) {
                type = 1;
            } else if (!TextUtils.isEmpty(config.starImageUrl)) {
                type = 2;
            } else {
                type = 0;
            }
        } else {
            type = 0;
        }
        long duration = 0;
        // Types 3 and 2 run 2500 ms cycles and type 1 runs 2000 ms. Type 0 keeps 0, so no animator
        // is started.
        if (type == 3) {
            duration = 2500;
        } else if (type == 2) {
            duration = 2500;
        } else if (type == 1) {
            duration = 2000;
        }
        if (duration > 0) {
            // These copies exist because duration and type are reassigned above, and the lambda
            // can only capture effectively final locals.
            long finalDuration = duration;
            int finalType = type;
            flashAnimator = ValueAnimator.ofFloat(0, 1);
            flashAnimator.addUpdateListener(anim -> updateFlashAnimation(FlashTextView.this, finalType, finalDuration, anim));
            flashAnimator.setDuration(duration);
            // The animator repeats until cancelFlash runs, either from detaching or from the next
            // setFlashConfig.
            flashAnimator.setRepeatCount(ValueAnimator.INFINITE);
            flashAnimator.start();
        }

        // load star
        if (config == null || TextUtils.isEmpty(config.starImageUrl)) {
            flashStar.setImageDrawable(null);
        } else if (!TextUtils.isEmpty(config.starImageUrl)) {
            flashStar.loadImage(config.starImageUrl, 0);
        }
        // The star's visibility and the text colour may have changed, so measure and layout run
        // again.
        requestLayout();
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();
        // In right-to-left locales the cursor starts at the right edge minus the start padding and
        // moves left. The text, added first, sits at the right, and the star goes to its left.
        if (DeviceLocale.isRtl()) {
            int left = getMeasuredWidth() - getPaddingStart();

            for (int i = 0; i < childCount; i++) {
                View child = getChildAt(i);
                if (child.getVisibility() == GONE) continue;
                if (flashTextTag.equals(child.getTag()) || flashStarTag.equals(child.getTag())) {
                    if (flashTextTag.equals(child.getTag())) {
                        left -= child.getMeasuredWidth();
                        // The text is centred vertically within the measured height, which
                        // onMeasure derives from the text alone.
                        int top = (getMeasuredHeight() - child.getMeasuredHeight()) / 2;
                        child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
                    } else if (flashStarTag.equals(child.getTag())) {
                        // A negative gap shrinks the step, so with the default -15dp the star
                        // overlaps the text by 15dp.
                        left -= child.getMeasuredWidth() + starGap;
                        // The star ignores centring. The default -15dp offset lifts it above the
                        // top padding edge, which is visible because children are not clipped.
                        int top = getPaddingTop() + starTopOffset;
                        child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
                    }
                }
            }
        } else {
            int left = getPaddingStart();
            for (int i = 0; i < childCount; i++) {
                View child = getChildAt(i);
                if (child.getVisibility() == GONE) continue;
                if (flashTextTag.equals(child.getTag()) || flashStarTag.equals(child.getTag())) {
                    if (flashTextTag.equals(child.getTag())) {
                        int top = (getMeasuredHeight() - child.getMeasuredHeight()) / 2;
                        child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
                        left += child.getMeasuredWidth();
                    } else if (flashStarTag.equals(child.getTag())) {
                        // This mirrors the right-to-left branch, with the gap added before the
                        // star and the cursor moving right.
                        left += starGap;
                        int top = getPaddingTop() + starTopOffset;
                        child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
                        left += child.getMeasuredWidth();
                    }
                }
            }
        }

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int childCount = getChildCount();

        // Width sums the padding and each child's contribution. Height comes from the text child
        // only, so the star never makes the view taller.
        int width = getPaddingStart() + getPaddingEnd();
        int height = getPaddingTop() + getPaddingBottom();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            if (flashTextTag.equals(child.getTag()) || flashStarTag.equals(child.getTag())) {
                if (flashTextTag.equals(child.getTag())) {
                    // star在右侧
                    int textPadding = flashStar != null && flashStar.getVisibility() != GONE && starGap + starWidth > 0 ? starGap + starWidth : 0;
                    // UNSPECIFIED means no bound. For example, an offered 300px with 10px padding
                    // on each side and a 45px star reserve leaves 235px for the text.
                    int textWidthSpecSize = (View.MeasureSpec.getMode(widthMeasureSpec) == View.MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE >> 1 : View.MeasureSpec.getSize(widthMeasureSpec)) - getPaddingStart() - getPaddingEnd() - textPadding;
                    int textMaxWidth = textWidthLimit - getPaddingStart() - getPaddingEnd() - textPadding;
                    textWidthSpecSize = Math.min(textWidthSpecSize, textMaxWidth);
                    textWidthSpecSize = Math.min(textWidthSpecSize, this.textMaxWidth);
                    // AT_MOST lets the text wrap its content up to that width. Being single-line
                    // with END ellipsizing, it truncates beyond it. (1 << 30) - 1 is the largest
                    // size a MeasureSpec can hold, so height is effectively unbounded.
                    child.measure(MeasureSpec.makeMeasureSpec(textWidthSpecSize, View.MeasureSpec.AT_MOST),
                            View.MeasureSpec.makeMeasureSpec((1 << 30) - 1, View.MeasureSpec.AT_MOST));
                    width += child.getMeasuredWidth();
                    height = Math.max(height, child.getMeasuredHeight() + getPaddingTop() + getPaddingBottom());
                } else if (flashStarTag.equals(child.getTag())) {
                    child.measure(View.MeasureSpec.makeMeasureSpec(starWidth, View.MeasureSpec.EXACTLY),
                            View.MeasureSpec.makeMeasureSpec(starHeight, View.MeasureSpec.EXACTLY));
                    // Compound assignment binds last, so the whole conditional is added. A
                    // negative gap-plus-width adds 0, while the defaults add 15dp.
                    width += child.getMeasuredWidth() + starGap > 0 ? child.getMeasuredWidth() + starGap : 0;
                }
            }
        }
        // Content size is reported directly. The parent's spec bounds only the text child.
        setMeasuredDimension(width, height);
    }

    /**
     * A text view that draws its own text and then paints the gradient and the sweep bitmap over
     * the glyph pixels.
     */
    public static class FlashInnerTextView extends LMAppCompatTextView {
        public FlashConfig config;
        /**
         * Holds the id of the sweep image that should currently show, with 0 meaning none. It is
         * atomic because the load callback reads it.
         */
        public AtomicInteger flashActive = new AtomicInteger(0);
        /**
         * Position of the sweep, from 0 to 1, written by updateFlashAnimation.
         */
        public float progress;
        public Bitmap flashBitmap;

        public Paint bitmapPaint;
        public boolean gradientDirty;
        public RectF gradientRect;
        public Paint gradientPaint;

        public FlashInnerTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
            super(context, null, defStyleAttr);
            // A hardware layer gives the view its own offscreen buffer, so SRC_ATOP composites
            // against the view's text rather than whatever lies behind it.
            this.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            bitmapPaint = new Paint();
            bitmapPaint.setAntiAlias(true);
            // With SRC_ATOP the bitmap is drawn only where the text already has alpha, so it shows
            // through the glyphs.
            bitmapPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
        }

        /**
         * Returns null when the id is absent, when the soft reference has been cleared, or when
         * the bitmap was recycled.
         */
        public synchronized Bitmap getCachedBitmap(int id) {
            SoftReference<Bitmap> sr = bitmapCache.get(id);
            if (sr != null) {
                Bitmap bitmap = sr.get();
                if (bitmap != null && !bitmap.isRecycled()) {
                    return bitmap;
                }
            }
            return null;
        }

        public synchronized void putCachedBitmap(int id, Bitmap bitmap) {
            bitmapCache.put(id, new SoftReference<>(bitmap));
        }

        /**
         * flashBitmap is left in place. Setting the id to 0 alone stops it from being drawn.
         */
        public synchronized void resetFlash() {
            gradientDirty = false;
            progress = 0;
            flashActive.set(0);
        }

        @Override
        public void onDetachedFromWindow() {
            super.onDetachedFromWindow();
            resetFlash();
        }

        @Override
        public void onDraw(Canvas canvas) {
            // The text is drawn first because both overlays composite onto these pixels.
            super.onDraw(canvas);
            if (config != null && config.colors != null && config.colors.length >= 2) {
                // A zero-sized view gets no gradient, since a zero-width shader would be
                // meaningless.
                if (getMeasuredWidth() == 0 || getMeasuredHeight() == 0) {
                    gradientPaint = null;
                } else {
                    // The shader is rebuilt only on first use, on a size change, or when
                    // setFlashConfig marked it dirty.
                    if (gradientRect == null || gradientRect.width() != getMeasuredWidth() || gradientRect.height() != getMeasuredHeight() || gradientDirty) {
                        gradientDirty = false;
                        if (gradientRect == null) {
                            gradientRect = new RectF();
                        }
                        gradientRect.set(0, 0, getMeasuredWidth(), getMeasuredHeight());

                        int[] colors = new int[config.colors.length];
                        int colorCount = config.colors.length;
                        gradientPaint = new Paint();
                        gradientPaint.setAntiAlias(true);
                        gradientPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
                        for (int i = 0; i < colorCount; i++) {
                            colors[i] = config.colors[i];
                        }
                        // Both y values are equal, so the gradient runs horizontally from left to
                        // right. Null positions space the colours evenly, and CLAMP holds the end
                        // colours beyond the edges.
                        LinearGradient gradient = new LinearGradient(gradientRect.left,
                                ConvertHelper.heightRatio(gradientRect, 2.0F, gradientRect.top),
                                gradientRect.right, ConvertHelper.heightRatio(gradientRect, 2.0F, gradientRect.top),
                                colors, null, Shader.TileMode.CLAMP);
                        gradientPaint.setShader(gradient);
                    }
                }
            } else {
                gradientPaint = null;
            }

            boolean hasGradientPaint = gradientPaint != null && gradientRect != null;
            if (hasGradientPaint) {
                canvas.drawRect(gradientRect, gradientPaint);
            }
            synchronized (this) {
                if (flashActive.get() != 0 && flashBitmap != null) {
                    canvas.save();
                    float h, scale;
                    int w;

                    h = getMeasuredHeight();
                    // The bitmap is scaled to the view's height. A 200x120 bitmap in a 60px-tall
                    // view gets scale 0.5 and w = 100.
                    scale = h / (float) flashBitmap.getHeight();
                    w = (int) (flashBitmap.getWidth() * scale);
                    if (DeviceLocale.isRtl()) {
                        // In right-to-left locales, progress 0 places the bitmap just off the
                        // right edge and progress 1 places it fully off the left edge.
                        float x = getMeasuredWidth() - (w + getMeasuredWidth()) * progress;
                        canvas.translate(x, 0);
                    } else {
                        // With W = 300 and w = 100, progress 0 gives x = -100, just off the left
                        // edge. Progress 0.5 gives 100, and progress 1 gives 300, off the right
                        // edge.
                        float x = (w + getMeasuredWidth()) * progress + -w;
                        canvas.translate(x, 0);
                    }
                    // The matrix only scales, while the translation sits on the canvas. save and
                    // restore then undo that translation for later drawing.
                    Matrix matrix = new Matrix();
                    matrix.setScale(scale, scale);
                    canvas.drawBitmap(flashBitmap, matrix, bitmapPaint);
                    canvas.restore();
                }
            }
        }

    }
}
