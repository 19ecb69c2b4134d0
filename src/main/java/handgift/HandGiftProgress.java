package handgift;

import java.util.ArrayList;
import java.util.List;

/**
 * A hand-drawn gift being made: its strokes of stamps, how many stamps it may have (total), how
 * many are drawn (made), and how many are waiting to be sent or already sent.
 */
public class HandGiftProgress {
    public final List<List<HandGiftStrokePoint>> strokes = new ArrayList<>();
    public int total;
    public int made;
    public int pendingCount;
    public int sentCount;
    public int canvasWidth;
    public int canvasHeight;

    public HandGiftProgress() {
    }

    public HandGiftProgress(int total) {
        this.total = total;
    }

    public int remaining() {
        return Math.max(0, total - made);
    }

    /** Adds a stamp to the last stroke (opening one if there is none); false once all stamps are used. */
    public boolean addPoint(float x, float y) {
        if (made >= total) {
            return false;
        }
        if (strokes.isEmpty()) {
            strokes.add(new ArrayList<HandGiftStrokePoint>());
        }
        strokes.get(strokes.size() - 1).add(new HandGiftStrokePoint(x, y));
        made++;
        return true;
    }

    /**
     * Fits the gift to a canvas of the given size. Unless the drawing is to be kept, what was drawn
     * is cleared. Returns whether the canvas has a size to draw on.
     */
    public boolean prepare(int width, int height, boolean keepDrawing) {
        canvasWidth = width;
        canvasHeight = height;
        if (!keepDrawing) {
            strokes.clear();
            made = 0;
        }
        return width > 0 && height > 0;
    }
}
