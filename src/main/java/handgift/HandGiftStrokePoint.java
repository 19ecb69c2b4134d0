package handgift;

/** One stamp of a hand-drawn gift, at its place on the drawing canvas. */
public class HandGiftStrokePoint {
    public final float x;
    public final float y;

    public HandGiftStrokePoint(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
