package com.galvatix.selrilio.anim.handgift.hand;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import handgift.GiftCanvasBuffer;
import handgift.HandGiftProgress;
import handgift.HandGiftStrokePoint;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Drawing a hand-drawn gift: a finger move becomes stamps a brush width apart, inside the canvas, up to the gift's count. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HandGiftStrokeTrackerTest {

    private HandGiftStrokeTracker tracker;
    private HandGiftProgress gift;

    @Before
    public void setUp() {
        GiftCanvasBuffer buffer = new GiftCanvasBuffer();
        buffer.bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        buffer.canvas = new Canvas(buffer.bitmap);
        buffer.brushBitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        gift = new HandGiftProgress();
        gift.total = 20;
        tracker = new HandGiftStrokeTracker();
        tracker.buffer = buffer;
        tracker.giftData = gift;
        gift.addPoint(10f, 10f);
        tracker.lastPoint.set(10f, 10f);
    }

    private List<HandGiftStrokePoint> stroke() {
        return gift.strokes.get(gift.strokes.size() - 1);
    }

    @Test
    public void aHorizontalMoveLaysStampsOneBrushWidthApart() {
        tracker.extendStroke(50f, 10f);

        List<HandGiftStrokePoint> points = stroke();
        assertEquals(5, points.size());
        assertEquals(5, gift.made);
        for (int i = 1; i < points.size(); i++) {
            assertEquals(10f + 10f * i, points.get(i).x, 0.001f);
            assertEquals(10f, points.get(i).y, 0.001f);
        }
        assertEquals(50f, tracker.lastPoint.x, 0.001f);
    }

    @Test
    public void movesShorterThanTheBrushAreSkippedAndStampsStayOnTheCanvas() {
        tracker.extendStroke(15f, 12f);
        assertEquals(1, gift.made);

        tracker.extendStroke(10f, 200f);
        for (HandGiftStrokePoint point : stroke()) {
            assertEquals(true, point.y <= 95f);
        }
    }

    @Test
    public void theGiftsCountCapsTheStampsAndAResetDropsAnEmptyStroke() {
        gift.total = 3;
        tracker.extendStroke(90f, 10f);
        assertEquals(3, gift.made);
        assertEquals(0, gift.remaining());

        tracker.extendStroke(90f, 90f);
        assertEquals(3, gift.made);

        gift.strokes.add(new java.util.ArrayList<HandGiftStrokePoint>());
        tracker.resetStroke();
        assertEquals(1, gift.strokes.size());
        assertEquals(-1f, tracker.lastPoint.x, 0.001f);
    }
}
