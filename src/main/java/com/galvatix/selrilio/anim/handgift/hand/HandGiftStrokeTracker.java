/*
 * Turns finger movement into evenly spaced brush stamps for a hand-drawn gift. Each move from the
 * last accepted point is cut into steps one stroke width or height apart, and each step is
 * recorded in the shared progress data and stamped onto the canvas buffer. The caller must set
 * giftData and buffer and seed lastPoint before extendStroke does anything, because lastPoint at
 * (-1, -1) means no stroke is open. resetStroke closes a stroke. pendingRedraws is a counter that
 * the view's onDraw consumes.
 */
package com.galvatix.selrilio.anim.handgift.hand;

import android.graphics.PointF;

import handgift.GiftCanvasBuffer;
import handgift.HandGiftProgress;
import handgift.HandGiftStrokePoint;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class HandGiftStrokeTracker {

    /**
     * Has no methods; LMHandGiftView stores it and casts it to HandGiftBusiness.
     */
    public interface EditorListener {

    }

    public HandGiftProgress giftData;
    public GiftCanvasBuffer buffer;
    /**
     * The -1 sentinel marks "no open stroke"; extendStroke returns early while either coordinate
     * is -1.
     */
    public final PointF lastPoint = new PointF(-1, -1);
    /**
     * LMHandGiftView.onDraw replays giftData into the buffer when this is above zero, then zeroes
     * it.
     */
    public final AtomicInteger pendingRedraws = new AtomicInteger(0);

    /**
     * Euclidean distance; the abs calls do not change the squares. Example: (0,0) to (3,4) gives
     * 5.
     */
    public static float len(float x1, float y1, float x2, float y2) {
        return (float) Math.sqrt(Math.pow(Math.abs(x1 - x2), 2)
                + Math.pow(Math.abs(y1 - y2), 2));
    }

    /**
     * Clears lastPoint so moves are ignored until a new down seeds it. It also removes the last
     * stroke when that stroke is null or empty, so a down that added no points leaves no empty
     * list. Only the last stroke is checked.
     */
    public void resetStroke() {
        lastPoint.x = lastPoint.y = -1;
        if (!giftData.strokes.isEmpty()) {
            int lastStroke = giftData.strokes.size() - 1;
            List<HandGiftStrokePoint> l = giftData.strokes.get(lastStroke);
            if (l == null || l.isEmpty()) {
                giftData.strokes.remove(lastStroke);
            }
        }
    }

    /**
     * Draw on bitmap
     */
    public void extendStroke(float touchX, float touchY) {
        // check data
        if (giftData.made >= giftData.total) {// 点满了
            // Once made reaches total, the gesture can continue but no point is added.
            return;
        }
        if (lastPoint.x == -1 || lastPoint.y == -1) {
            return;
        }

        // create points
        /**
         * If move less than stroke width, skip these move
         */
        float width = buffer.getStrokeWidth() * 1f;
        float height = buffer.getStrokeHeight() * 1f;
        float max = Math.max(width, height);// 取最大值来判断距离
        // If neither axis moved by the larger stroke dimension, the move is too short and the last
        // point stays put. Example: width 20 and height 30 give max 30, so a move of (25, 0) is
        // skipped.
        if (Math.max(Math.abs(touchX - lastPoint.x), Math.abs(touchY - lastPoint.y)) < max) {
            return;
        }
        if (len(lastPoint.x, lastPoint.y, touchX, touchY) < max) {// 判断和上一次的距离
            return;
        }
        PointF nP = new PointF(touchX, touchY);// 当前的点
        PointF oP = new PointF(lastPoint.x, lastPoint.y);// 上一次的点
        float c_stroke_width = buffer.getStrokeWidth();
        float c_stroke_height = buffer.getStrokeHeight();
        // k is the slope. It is 0 for nearly vertical moves (dx under 0.1), which take the
        // vertical branch anyway, so there is no division by a tiny dx.
        float k = Math.abs(nP.x - oP.x) >= 0.1F ? (nP.y - oP.y) / (nP.x - oP.x) : 0.0F;
        float l = len(oP.x, oP.y, nP.x, nP.y);
        float count;
        // count is how many stamp steps fit in the move. Axis-aligned moves divide their axis
        // distance, shallow slopes (|k| <= 1) divide the full length by width, and steep slopes
        // divide it by height. Example: (0,0) to (100,0) with width 20 gives 5 steps, at x = 20,
        // 40, 60, 80, 100.
        if (Math.abs(nP.x - oP.x) < 0.1F) {
            l = Math.abs(nP.y - oP.y);
            count = l / c_stroke_height;
        } else if (Math.abs(nP.y - oP.y) < 0.1F) {
            l = Math.abs(nP.x - oP.x);
            count = l / c_stroke_width;
        } else if (Math.abs(k) <= 1) {
            count = l / c_stroke_width;
        } else {
            count = l / c_stroke_height;
        }
        // Truncation drops the fractional remainder, so the last stamp may stop short of the
        // finger. lastPoint becomes that stamp, which carries the remainder into the next move.
        int len = (int) count;
        List<PointF> nArr = null;
        if (len > 0) {
            nArr = new ArrayList<>();
            for (int i = 0; i < len; i++) {
                if (Math.abs(nP.x - oP.x) < 0.1F) {// 如果滑动是竖直线的
                    float x = oP.x;
                    float y = nP.y > oP.y ? oP.y + (i + 1) * c_stroke_height : oP.y - (i + 1) * c_stroke_height;
                    nArr.add(new PointF(x, y));
                } else if (Math.abs(nP.y - oP.y) < 0.1F) {// 如果滑动是水平线的
                    float x = nP.x > oP.x ? oP.x + (i + 1) * c_stroke_width : oP.x - (i + 1) * c_stroke_width;
                    float y = oP.y;
                    nArr.add(new PointF(x, y));
                } else {
                    float x, y;
                    if (Math.abs(k) <= 1) {// 浮动按宽算 滑动线是45度角以下的
                        // The x step n = width / sqrt(k*k + 1) makes each step along the line
                        // exactly one width long. Example: k = 1 and width 20 give n of about
                        // 14.14 on both axes, a step length of 20.
                        float n = (float) Math.sqrt(c_stroke_width * c_stroke_width / (k * k + 1.0));
                        x = nP.x > oP.x ? oP.x + (i + 1) * n : oP.x - (i + 1) * n;
                        y = oP.y + k * (x - oP.x);// y = pointY + k * (x - pointX);
                    } else {// 如果滑动线是45度角以上的
                        double kd = k;
                        // For steep lines, the y step is height / sqrt(1/k^2 + 1) and x follows
                        // from the slope. k is nonzero here because dx is at least 0.1.
                        float n = (float) Math.sqrt(c_stroke_height * c_stroke_height / (1.0 / (kd * kd) + 1.0));
                        y = nP.y > oP.y ? oP.y + (i + 1) * n : oP.y - (i + 1) * n;
                        x = oP.x + (y - oP.y) / k;// x = pointX + (y - pointY) / k;
                    }
                    nArr.add(new PointF(x, y));
                }
            }
        }

        if (nArr == null || nArr.isEmpty()) {
            return;
        }
        // correct points number
        // 如果长度超过剩余的步数
        while (nArr.size() > giftData.remaining()) {
            nArr.remove(giftData.remaining());
        }
        if (nArr.isEmpty()) {
            return;
        }

        // These hold the canvas width and height as upper bounds. Each point is clamped so that a
        // stamp centred on it, with half the stroke size on each side, stays inside the canvas.
        // Example: with half width 10 on a 1080 canvas, x = 4 becomes 10 and x = 1075 becomes
        // 1070.
        int buffer_min_x = buffer.getCanvasWidth();
        int buffer_min_y = buffer.getCanvasHeight();
        int min_x = (int) (c_stroke_width / 2);
        int min_y = (int) (c_stroke_height / 2);
        PointF n = null;
        for (int i = 0; i < nArr.size(); i++) {
            n = nArr.get(i);
            n.x = n.x - min_x < 0 ? min_x : (n.x + min_x >= buffer_min_x ? buffer_min_x - min_x :
                    n.x);// 新画点x位置限制在画布内
            n.y = n.y - min_y < 0 ? min_y : (n.y + min_y >= buffer_min_y ? buffer_min_y - min_y :
                    n.y);

            // Each point is recorded in the progress data and then stamped, in that order, one
            // point at a time.
            giftData.addPoint(n.x, n.y);
            buffer.drawStamp(buffer.brushBitmap, n.x, n.y, 1.0f);
        }
        // nArr is non-empty here, so n is the last clamped point, and the next move measures from
        // it.
        lastPoint.x = n.x;// 当前绘制到哪里了
        lastPoint.y = n.y;
    }

}
