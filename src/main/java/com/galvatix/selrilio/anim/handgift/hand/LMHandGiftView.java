/*
 * Hosts the drawing surface for a hand-drawn gift. Touches are accepted only in mode 2, with
 * drawPolicy ready, a non-empty canvas buffer and a brush bitmap. A down opens a stroke and stamps
 * its first point, moves go to the tracker's extendStroke, and up, cancel, outside or leaving the
 * view end the stroke with resetStroke. onLayout sizes the buffer's bitmap to the view and
 * prepares giftData, and onDraw scales that bitmap into the view after any pending replay. The
 * view's giftData and the tracker's giftData are separate fields; the touch path reads the
 * tracker's, while onLayout and the up handling read the view's.
 */
package com.galvatix.selrilio.anim.handgift.hand;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.galvatix.video.chat.gift_v2.hand.HandGiftBusiness;
import com.lorvavan.live.R;

import handgift.GiftCanvasBuffer;
import handgift.HandGiftDrawPolicy;
import handgift.HandGiftProgress;
import handgift.HandGiftStrokePoint;
import app.log.FileLogger;
import app.resource.ResourceHelper;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class LMHandGiftView extends ConstraintLayout {

    /**
     * True only between an accepted down and the end of that gesture; moves and ups arriving while
     * it is false are refused.
     */
    public final AtomicBoolean touching = new AtomicBoolean(false);
    public final HandGiftStrokeTracker touchTracker = new HandGiftStrokeTracker();
    public final HandGiftDrawPolicy drawPolicy = new HandGiftDrawPolicy(0);
    public final GiftCanvasBuffer canvasBuffer = new GiftCanvasBuffer();
    public HandGiftStrokeTracker.EditorListener editorListener;
    /**
     * Only the value 2 enables drawing and replay.
     */
    public int mode = 0;
    public HandGiftProgress giftData;

    /**
     * ViewGroups skip onDraw unless setWillNotDraw(false) is called. The tracker is bound to this
     * view's buffer here, which is the only place it gets one.
     */
    public LMHandGiftView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.setWillNotDraw(false);
        this.touchTracker.buffer = canvasBuffer;
    }

    public LMHandGiftView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.setWillNotDraw(false);
        this.touchTracker.buffer = canvasBuffer;
    }

    public final void dispatchGiftEvent() {
        if (editorListener != null && giftData != null) {
            int made = giftData.made;
            int total = giftData.total;
            HandGiftBusiness business = (HandGiftBusiness) editorListener;
            throw null;
        }
    }

    public HandGiftProgress getGiftData() {
        return giftData;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int w, h;
        Rect src;
        RectF dst_;

        GiftCanvasBuffer buffer = canvasBuffer;
        if (buffer == null || buffer.isEmpty()) {
            return;
        }

        // Replay happens only in drawing mode with a ready policy. getAndSet(0) consumes every
        // pending request at once, so several requests cause a single redraw.
        boolean needRest = (2 == mode);
        if (needRest && drawPolicy.isReady()) {
            // redraw the strokes of the gift data if a redraw was requested
            HandGiftStrokeTracker tracker = touchTracker;
            if (tracker.giftData != null && tracker.pendingRedraws.getAndSet(0) > 0) {
                tracker.pendingRedraws.set(0);
                tracker.buffer.redraw(tracker.giftData);
            }
        }

        if (buffer == null || buffer.isEmpty()) {
            return;
        }

        // A zero-sized canvas would make scale zero or infinite, so nothing is drawn.
        w = canvas.getWidth();
        h = canvas.getHeight();
        if (w <= 0 || h <= 0) {
            return;
        }
        int bw = buffer.bitmap.getWidth();
        int bh = buffer.bitmap.getHeight();
        if (bw <= 0 || bh <= 0) {
            return;
        }

        // draw: fit the buffer into the canvas, centered
        float scale = Math.min((float) w / (float) bw, (float) h / (float) bh);
        float drawWidth = bw * scale;
        float drawHeight = bh * scale;
        float drawLeft = (w - drawWidth) / 2.0F;
        float drawTop = (h - drawHeight) / 2.0F;
        dst_ = new RectF(drawLeft, drawTop, drawLeft + drawWidth, drawTop + drawHeight);
        src = new Rect(0, 0, bw, bh);
        canvas.drawBitmap(buffer.bitmap, src, dst_, null);
    }

    @Override
    public void onLayout(boolean challed, int left, int top, int right, int bottom) {
        super.onLayout(challed, left, top, right, bottom);

        // get size
        GiftCanvasBuffer buffer = canvasBuffer;
        int width = getWidth();
        int height = getHeight();
        if (buffer.isEmpty()) {
            int result;
            if (width > 0 && height > 0) {
                if (width <= 8192 && height <= 8192) {
                    if (!buffer.isEmpty()) {
                        result = -3;
                    } else {
                        // Below API 26, an out-of-memory failure falls back to ARGB_4444, which
                        // uses 2 bytes per pixel instead of 4. Example: 1080x1920 needs about 8.3
                        // MB at 8888 and 4.1 MB at 4444.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            buffer.bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888, true);
                        } else {
                            try {
                                buffer.bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                            } catch (OutOfMemoryError e) {
                                String tag = GiftCanvasBuffer.TAG;
                                byte[] bs = {};
                                byte[] key = {-72, 121};
                                int i = 0;
                                int j = 0;
                                while (i < bs.length) {
                                    if (j >= 2) {
                                        j = 0;
                                    }
                                    bs[i] ^= key[j];
                                    i++;
                                    j++;
                                }
                                Charset charset = StandardCharsets.UTF_8;
                                FileLogger.logTagged(tag, new String(bs, charset));
                                // After logging under the buffer's tag, the allocation is retried
                                // at half the memory.
                                buffer.bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
                            }
                        }
                        if (buffer.bitmap == null) {
                            result = -10;
                        } else {
                            (buffer.canvas = new Canvas()).setBitmap(buffer.bitmap);
                            result = 0;
                        }
                    }
                } else {
                    result = -2;
                }
            } else {
                result = -1;
            }
            // On any failure, releases the canvas, bitmap and brush. The brush is recycled only if
            // the buffer owns it; otherwise the reference is just dropped. Without a brush,
            // onTouchEvent refuses every down until one is set again.
            if (result != 0) {
                // release everything the buffer holds
                if (buffer.canvas != null) {
                    buffer.canvas.setBitmap(null);
                    buffer.canvas = null;
                }
                if (buffer.bitmap != null) {
                    if (!buffer.bitmap.isRecycled()) {
                        buffer.bitmap.recycle();
                    }
                    buffer.bitmap = null;
                }
                if (buffer.brushBitmap != null) {
                    if (buffer.ownsBrush && !buffer.brushBitmap.isRecycled()) {
                        buffer.brushBitmap.recycle();
                    }
                    buffer.brushBitmap = null;
                }
                buffer.ownsBrush = false;
            }
        } else {
            // When the view size changes, the bitmap is replaced at the new size. Nothing is
            // copied from the old bitmap here.
            if (width > 0 && height > 0 && width <= 8192 && height <= 8192 && !buffer.isEmpty()
                    && (width != buffer.bitmap.getWidth() || height != buffer.bitmap.getHeight())) {
                // The canvas is detached first so it never points at a recycled bitmap.
                buffer.canvas.setBitmap(null);
                if (!buffer.bitmap.isRecycled()) {
                    buffer.bitmap.recycle();
                    buffer.bitmap = null;
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    buffer.bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888, true);
                } else {
                    try {
                        buffer.bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    } catch (OutOfMemoryError e) {
                        String tag = GiftCanvasBuffer.TAG;
                        byte[] bs = {};
                        byte[] key = {43, 19};
                        int i = 0;
                        int j = 0;
                        while (i < bs.length) {
                            if (j >= 2) {
                                j = 0;
                            }
                            bs[i] ^= key[j];
                            i++;
                            j++;
                        }
                        Charset charset = StandardCharsets.UTF_8;
                        FileLogger.logTagged(tag, new String(bs, charset));
                        buffer.bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
                    }
                }
                if (buffer.bitmap != null) {
                    buffer.canvas.setBitmap(buffer.bitmap);
                }
            }
        }

        // 更新连击动画配置
        if (giftData != null) {
            giftData.prepare(canvasBuffer.getCanvasWidth(), canvasBuffer.getCanvasHeight(),
                    (giftData.made > 0 || giftData.pendingCount > 0 || giftData.sentCount > 0));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // All four conditions must hold for a down to be accepted; otherwise the gesture is
            // refused.
            boolean hasBrush = canvasBuffer.brushBitmap != null;
            boolean canDraw = (2 == mode)
                    && drawPolicy.isReady()
                    && !canvasBuffer.isEmpty()
                    && hasBrush;
            if (canDraw) {
                touching.set(true);
                float touchX = event.getX();
                float touchY = event.getY();
                HandGiftStrokeTracker tracker = touchTracker;
                if (tracker != null) {
                    HandGiftProgress data = tracker.giftData;
                    // A stroke is opened only if prepare on the tracker's data returns true.
                    if (data != null && data.prepare(tracker.buffer.getCanvasWidth(),
                            tracker.buffer.getCanvasHeight(), true)) {
                        boolean started = false;
                        if (data.made < data.total) {
                            // drop trailing empty strokes, then open a new stroke
                            while (!data.strokes.isEmpty()) {
                                int last = data.strokes.size() - 1;
                                List<HandGiftStrokePoint> stroke = data.strokes.get(last);
                                if (stroke != null && !stroke.isEmpty()) {
                                    break;
                                }
                                data.strokes.remove(last);
                            }
                            List<HandGiftStrokePoint> lastStroke = null;
                            if (!data.strokes.isEmpty()) {
                                lastStroke = data.strokes.get(data.strokes.size() - 1);
                            }
                            if (lastStroke == null || !lastStroke.isEmpty()) {
                                data.strokes.add(new ArrayList<HandGiftStrokePoint>());
                            }
                            started = true;
                        }
                        if (started) {
                            // keep the first point inside the canvas
                            int canvasWidth = tracker.buffer.getCanvasWidth();
                            int canvasHeight = tracker.buffer.getCanvasHeight();
                            int halfWidth = tracker.buffer.getStrokeWidth() / 2;
                            int halfHeight = tracker.buffer.getStrokeHeight() / 2;
                            float halfW = halfWidth;
                            if (touchX - halfW < 0.0F) {
                                touchX = halfW;
                            } else if (halfW + touchX >= canvasWidth) {
                                touchX = canvasWidth - halfWidth;
                            }
                            float halfH = halfHeight;
                            if (touchY - halfH < 0.0F) {
                                touchY = halfH;
                            } else if (halfH + touchY >= canvasHeight) {
                                touchY = canvasHeight - halfHeight;
                            }
                            // lastPoint is seeded only if addPoint accepts the point; otherwise
                            // later moves find the -1 sentinel and add nothing.
                            if (data.addPoint(touchX, touchY)) {
                                PointF lastPoint = tracker.lastPoint;
                                lastPoint.x = touchX;
                                lastPoint.y = touchY;
                                GiftCanvasBuffer trackerBuffer = tracker.buffer;
                                trackerBuffer.drawStamp(trackerBuffer.brushBitmap, touchX, touchY, 1.0F);
                            }
                        }
                    }
                    invalidate();
                    dispatchGiftEvent();
                }
                // Returning true keeps this view receiving the rest of the gesture, even when no
                // stroke was opened because the gift is full.
                return true;
            } else {
                if (editorListener != null && !hasBrush
                        && !TextUtils.isEmpty(ResourceHelper.getInstance()
                        .getString(R.string.px))) {
                    throw null;
                }
                // Returning false for a down means the rest of this gesture is not delivered here.
                touching.set(false);
                return false;
            }
        } else if (!touching.get()) {
            return false;
        } else if (2 == event.getAction()) {
            float touchX = event.getX();
            float touchY = event.getY();
            if (touchX < 0 || touchY < 0 || touchX >= getRight() - getLeft() ||
                    touchY >= getBottom() - getTop()) {
                if (touchTracker != null) {
                    touchTracker.resetStroke();
                }
                touching.set(false);
                dispatchGiftEvent();
                return false;
            }
            // extendStroke applies its own spacing, remaining-count and clamping rules.
            touchTracker.extendStroke(touchX, touchY);
            invalidate();
            dispatchGiftEvent();
        } else if (1 == event.getAction()) {
            // 1 is ACTION_UP. The final segment is extended before the stroke is closed, so the
            // last stretch of the drag still counts.
            float touchX = event.getX();
            float touchY = event.getY();
            if (touchTracker != null) {
                touchTracker.extendStroke(touchX, touchY);
                touchTracker.resetStroke();
                invalidate();
                dispatchGiftEvent();

                if (giftData != null) {
                    if (giftData.remaining() <= 0) {
                        if (editorListener != null) {
                            int total = giftData.total;
                            if (!TextUtils.isEmpty(ResourceHelper.getInstance().getString(R.string.py))) {
                                throw null;
                            }
                        }
                    }
                }
            }
            touching.set(false);
        } else if (3 == event.getAction()) {
            if (touchTracker != null) {
                touchTracker.resetStroke();
                invalidate();
                dispatchGiftEvent();
            }
            touching.set(false);
        } else if (4 == event.getAction()) {
            if (touchTracker != null) {
                touchTracker.resetStroke();
                invalidate();
                dispatchGiftEvent();
            }
            touching.set(false);
        } else {
            if (touchTracker != null) {
                touchTracker.resetStroke();
                invalidate();
                dispatchGiftEvent();
            }
            touching.set(false);
        }
        return true;
    }

    public void setEditorListener(HandGiftStrokeTracker.EditorListener editorListener) {
        this.editorListener = editorListener;
    }

    /**
     * invalidate makes onDraw re-check the mode, which gates replay.
     */
    public void setMode(int mode) {
        this.mode = mode;
        invalidate();
    }
}
