/*
 * Spins a bitmap in discrete steps. A Timer thread posts a message every 150 ms, the handler
 * invalidates the view on the view's thread, and each onDraw advances the angle by angleStep and
 * draws the bitmap rotated about its centre. The running flag is shared by startRotation,
 * stopRotation and the handler, so ticks already queued after a stop are dropped. With
 * rotateOnAttach set, attaching and visibility changes start or stop the timer; detaching stops it
 * in every case.
 */
package app.widget3;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.app.live.R.styleable;
import com.lorvavan.live.R;

import java.util.Timer;
import java.util.TimerTask;

public class RotatingImageView extends ImageView {
    // 重绘View角度的全局变量
    public int angle = 0;
    // 重绘View的角度步长，每次增加45度
    public int angleStep = 45;

    // ImageView图像资源
    public int drawableRes;

    // 是否跟随窗口的attach/detach, 旋转动画
    public boolean rotateOnAttach;

    /**
     * Decoded from drawableRes on the first draw and kept from then on.
     */
    public Bitmap bitmap = null;

    public Matrix matrix = new Matrix();

    // 定时器
    public Timer timer = null;

    public TimerTask timerTask = null;

    // 消息处理handler
    public RefreshHandler handler = new RefreshHandler();

    public boolean running = false;

    public RotatingImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RotatingImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs,
                styleable.FrameRotateAnimationView,
                defStyleAttr, 0);
        drawableRes = a.getResourceId(1, R.drawable.bek);
        rotateOnAttach = a.getBoolean(0, false);
        a.recycle();
    }

    public void startRotation() {
        // The running guard keeps repeated calls from stacking timers; the first tick comes after
        // 150 ms, then one every 150 ms.
        if (!running) {
            running = true;
            timer = new Timer();
            timerTask = new TimerTask() {
                public void run() {
                    if (handler != null) {
                        handler.sendEmptyMessage(-889537735);
                    }
                }
            };

            timer.schedule(timerTask, 150, 150);
        }
    }

    public void stopRotation() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        // Clearing running makes the handler ignore any messages still queued.
        running = false;
    }

    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (rotateOnAttach) {
            startRotation();
        }
    }

    protected void onDetachedFromWindow() {
        if (rotateOnAttach) {
            stopRotation();
        } else {
            stopRotation();
        }
        super.onDetachedFromWindow();
    }

    /**
     * super.onDraw is not called, so only the decoded bitmap is drawn, not the ImageView's own
     * drawable. Any redraw advances the angle, not only the timer ticks.
     */
    protected void onDraw(Canvas canvas) {
        // 保存现在的状态
        canvas.save();

        if (bitmap == null) bitmap = BitmapFactory.decodeResource(
                getResources(), drawableRes);

        angle += angleStep;
        if (angle > 360) {
            angle = angleStep;
        }
        matrix.setRotate(angle, bitmap.getWidth() / 2, bitmap.getHeight() / 2);

        // 绘制旋转后的图像
        canvas.drawBitmap(bitmap, matrix, null);

        // 恢复到之前保存的状态
        canvas.restore();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (rotateOnAttach) {
            // Starts only when both the changed view and this view are visible; any other
            // combination stops the timer.
            if (visibility == VISIBLE && getVisibility() == VISIBLE) {
                startRotation();
            } else {
                stopRotation();
            }
        }
    }

    public class RefreshHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            // Checked on the view's thread, so ticks posted before stopRotation are dropped.
            if (!running) {
                return;
            }
            switch (msg.what) {
                case -889537735:
                    RotatingImageView.this.invalidate();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    }

}
