/*
 * View that measures itself to a width derived from barCount and spacing, then keeps the laid-out
 * size for later use. setVolume maps a volume level to volumeScale in six steps. refreshHandler
 * redraws the view every 100 ms once message 1 reaches it, and detaching from the window ends that
 * loop.
 */
package app.chat.letter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import app.util5.DensityUtil;

public class VolumeBarView extends View {

    public int barCount = 5;//条数(奇数)
    public int barWidth = 2;//条的宽度dp
    public int barStep = 1;
    public int barRadius = DensityUtil.dpToPx(2.0F);//圆角半径dp
    public int spacing  = DensityUtil.dpToPx(2.0F);//两条之间的间隔dp
    /**
     * Starts as barCount * (spacing + spacing), so 5 * 2 * 2 dp = 20 dp, and is replaced by the
     * real width in onSizeChanged.
     */
    public int totalWidth;
    public int height;

    /**
     * Multiplier set by setVolume, ranging from 0.2 to 1.0.
     */
    public float volumeScale = 1;

    public Paint paint;
    public RectF bounds = new RectF();
    public static final float DEFAULT_SPACING = DensityUtil.dpToPx(2.0F);

    public float animOffset = 0;

    public HashMap<Integer, Float> barHeights = new HashMap<>();

    public boolean getPlayStatus(){
        return false;
    }

    public VolumeBarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public VolumeBarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    public final void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        byte[] colorBytes = {};
        byte[] colorKey = {78, 124};
        // decode the bytes with the repeating key
        int index = 0;
        int keyIndex = 0;
        while (index < colorBytes.length) {
            // keyIndex wraps to 0 when it reaches the key length, so the key repeats along the
            // byte array.
            if (keyIndex >= colorKey.length) {
                keyIndex = 0;
            }
            colorBytes[index] ^= colorKey[keyIndex];
            index++;
            keyIndex++;
        }
        paint.setColor(Color.parseColor(new String(colorBytes, StandardCharsets.UTF_8)));
        totalWidth = barCount * (spacing + spacing);
    }

    /**
     * Handler() binds to the looper of the thread that creates the view. Message 1 redraws and
     * re-posts itself 100 ms later, looping until the message is removed.
     */
    public Handler refreshHandler = new Handler(){

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {//1 刷新
                invalidate();
                sendEmptyMessageDelayed(1,100);
            }
        }
    };

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removing the pending message 1 breaks the redraw loop so it does not run after detach.
        if (refreshHandler != null) {
            refreshHandler.removeMessages(1);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Width ignores the width spec and uses totalWidth, while height takes the spec size as
        // given.
        setMeasuredDimension(totalWidth, height);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Overwrites the computed totalWidth, so later measures report the laid-out width.
        totalWidth = w;
        this.height = h;
    }

    public void setVolume(int volume) {
        byte[] firstBytes = {};
        byte[] firstKey = {-114, -96};
        int firstIndex = 0;
        int firstKeyIndex = 0;
        while (firstIndex < firstBytes.length) {
            if (firstKeyIndex >= firstKey.length) {
                firstKeyIndex = 0;
            }
            firstBytes[firstIndex] ^= firstKey[firstKeyIndex];
            firstIndex++;
            firstKeyIndex++;
        }
        new String(firstBytes, StandardCharsets.UTF_8);
        byte[] secondBytes = {};
        byte[] secondKey = {42, 90};
        int secondIndex = 0;
        int secondKeyIndex = 0;
        while (secondIndex < secondBytes.length) {
            if (secondKeyIndex >= secondKey.length) {
                secondKeyIndex = 0;
            }
            secondBytes[secondIndex] ^= secondKey[secondKeyIndex];
            secondIndex++;
            secondKeyIndex++;
        }
        new String(secondBytes, StandardCharsets.UTF_8);
        // map the volume level to a scale factor
        if (volume < 50) {
            volumeScale = 0.2F;
        } else if (volume < 58) {
            volumeScale = 0.5F;
        } else if (volume < 66) {
            volumeScale = 0.6F;
        } else if (volume < 73) {
            volumeScale = 0.7F;
        } else if (volume < 80) {
            volumeScale = 0.85F;
        } else {
            volumeScale = 1.0F;
        }
    }

}
