/*
 * Draws text, then sweeps a band of a shine bitmap across it, limited to the text's own pixels.
 * The band's horizontal position comes from transX, a fraction set through setTransX. The bitmap
 * arrives through setShineBitmap, either directly or after setFlashImageUrl loads it. initPaint
 * gives the shine paint SRC_ATOP and puts the view on a hardware layer, so the band blends only
 * onto what the text has already drawn.
 */
package app.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import imageload.ImageLoadInfo;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.lorvavan.live.utils.CommonsSDK;
import com.lorvavan.live.utils.ImageUtils;

import java.nio.charset.StandardCharsets;

import app.util5.DensityUtil;

/**
 * 闪光的 TextView
 */
@SuppressLint("AppCompatCustomView")
public class FlashTextView extends LMTextView {

    public static final int DEFAULT_OFFSET;
    public Paint shinePaint;
    public Rect clipRect;
    /**
     * Starts at -1, so no shine is drawn until setTransX receives a value above 0.
     */
    public float transX = -1;
    // 高光宽度，px
    public final int shineWidth = DensityUtil.dp2px(150);

    static {
        DEFAULT_OFFSET = 0;
        // XOR-decoded string whose result is discarded
        byte[] data = {-84, -82, -95};
        byte[] key = {-42, -44};
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        new String(data, StandardCharsets.UTF_8);
    }

    public FlashTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        DensityUtil.dp2px(20.0F);
        initPaint();
    }

    public FlashTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        DensityUtil.dp2px(20.0F);
        initPaint();
    }

    /**
     * 初始化画笔
     */
    public final void initPaint() {
        shinePaint = new Paint();
        shinePaint.setAntiAlias(true);
        // SRC_ATOP keeps the destination's alpha, so the shine appears only where text pixels
        // exist and transparent areas stay clear.
        shinePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
        clipRect = new Rect();
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }

    /**
     * 设置 闪光背景
     */
    public final void setShineBitmap(Bitmap shineBitmap) {
        // A null or recycled bitmap is ignored, which leaves any earlier shader in place.
        // postInvalidate lets this method be called off the UI thread.
        if (shinePaint != null && shineBitmap != null && !shineBitmap.isRecycled()) {
            // CLAMP repeats the edge pixels beyond the bitmap's bounds. The shader works in canvas
            // coordinates, so its top-left follows the translated band origin.
            BitmapShader shader = new BitmapShader(shineBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            shinePaint.setShader(shader);
            postInvalidate();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        // 1.先画文字
        super.onDraw(canvas);
        // 2.再画高光
        if (transX > 0) {
            // The save is undone in finally, so the translation never leaks into later drawing
            // even if a draw call throws.
            int saveCount = canvas.save();
            try {
                // 按进度平移画布
                canvas.translate(canvas.getWidth() - (1.0f - transX) * (canvas.getWidth() + shineWidth), 0);
                // 高光位置
                clipRect.set(0, 0, shineWidth, canvas.getHeight());
                // The band's left edge sits at x = W - (1 - t)(W + S). With width 600, shine 300
                // and t 0.5 it starts at 600 - 0.5 × 900 = 150. A t near 0 puts it near -300, just
                // off the left edge, and t = 1 puts it at 600, just off the right.
                canvas.drawRect(clipRect, shinePaint);
            } finally {
                // 最后恢复画布到原始状态
                canvas.restoreToCount(saveCount);
            }
        }
    }

    public void setFlashImageUrl(String url) {
        // Load failures are ignored, so the view keeps its previous shine, if it has one.
        CommonsSDK.loadImage(url, new ImageUtils.ImageLoadListener() {
            @Override
            public void onLoadingFailed(String imageUri, View view, ImageLoadInfo info) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                setShineBitmap(loadedImage);
            }
        });

    }

    /**
     * Only stores the fraction; the shine moves only when the view is next invalidated.
     */
    public void setTransX(float transX) {
        this.transX = transX;
    }
}
