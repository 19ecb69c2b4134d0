package kt;

/**
 * A point of an animation's vector path (the app's own class, lost in decompiling): x, y and the
 * value carried with them.
 */
public final class a_2 {
    public final float a;
    public final float b;
    public final float c;

    public a_2(float x, float y, float value) {
        this.a = x;
        this.b = y;
        this.c = value;
    }
}
