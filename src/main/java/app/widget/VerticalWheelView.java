/*
 * A BaseGalleryView set up as a vertical wheel picker. Both constructors call initView, which
 * selects orientation 2, centers the slots, disables dimming of unselected items and enables
 * drawing and sound effects. Each snap plays a click. Each layout pass recomputes selectionRect, a
 * band as tall as one item and centered on the gallery's center. The setOrientation override
 * rejects the value 1 by throwing.
 */
package app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SoundEffectConstants;
import android.view.View;

import com.lorvavan.live.R;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class VerticalWheelView extends BaseGalleryView {
    /**
     * Recomputed in every onLayout. It spans the width inside the start and end padding.
     */
    public Rect selectionRect = new Rect();

    public final static int[] shadowColors = new int[]{0xff111111, 0xaaaaaa, 0xaaaaaa};

    public VerticalWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public VerticalWheelView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * Final because it is called from the constructors. Its setOrientation(2) goes through the
     * override below, which accepts 2.
     */
    public final void initView() {
        setVerticalScrollBarEnabled(false);
        setSlotInCenter(true);
        setOrientation(2);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // An alpha of 1.0 means unselected items are drawn as opaque as the selected one.
        setUnselectedAlpha(1.0f);
        // Clears the will-not-draw flag, so this view's own drawing callbacks run.
        setWillNotDraw(false);
        //把画在上面的阴影去掉，不再使用该阴影图
        Drawable selectForeground = getContext().getResources().getDrawable(R.drawable.bth);
        Drawable upShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, shadowColors);
        Drawable bottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, shadowColors);

        // Needed for the click in onSnapped, since View.playSoundEffect plays nothing when sound
        // effects are disabled.
        setSoundEffectsEnabled(true);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);


    }



    @Override
    public void onSnapped() {
        super.onSnapped();
        // One click per snap, after the superclass has finished its snapping work.
        playSoundEffect(SoundEffectConstants.CLICK);
    }


    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        int centerOfGallery = getCenterOfGallery();
        // The first attached child stands in for every slot's height. Its measured height is used
        // even if it is not the centered item.
        View centerView = getChildAt(0);
        // Fallback of 50 px, used only when there are no children.
        int selectHeight = 50;
        if (centerView != null){
            selectHeight = centerView.getMeasuredHeight();
        }
        // Example: a center of 300 and a height of 80 give a top of 260, so the band spans 260 to
        // 340.
        int topPadding = centerOfGallery - selectHeight / 2;
        selectionRect.set(getPaddingStart(), topPadding, getWidth() - getPaddingEnd(), topPadding + selectHeight);

    }

    @Override
    public void setOrientation(int orientation) {
        // Only 1 is refused. Any other value, including 2 from initView, goes to the superclass.
        if (1 == orientation) {
            byte[] bytes = {};
            byte[] key = {4, 117};
            int length = bytes.length;
            int keyLength = key.length;
            int i = 0;
            int keyIndex = 0;
            while (i < length) {
                if (keyIndex >= keyLength) {
                    keyIndex = 0;
                }
                bytes[i] ^= key[keyIndex];
                i++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            String message = new String(bytes, charset);
            throw new IllegalArgumentException(message);
        }
        super.setOrientation(orientation);
    }
}
