package flash;

/**
 * How a flash text view shines: its colours (one colour is a plain text colour, two or more a
 * gradient), whether the shine repeats, its delay and duration, and the shine and star images.
 */
public class FlashConfig {

    public final int[] colors;
    public final boolean repeat;
    public final int delay;
    public final int duration;
    public final String flashImageUrl;
    public final String starImageUrl;

    public FlashConfig(int[] colors, boolean repeat, int delay, int duration, String flashImageUrl, String starImageUrl) {
        this.colors = colors;
        this.repeat = repeat;
        this.delay = delay;
        this.duration = duration;
        this.flashImageUrl = flashImageUrl;
        this.starImageUrl = starImageUrl;
    }

    /** A plain config of one text colour. */
    public static FlashConfig create(int color, boolean repeat) {
        return new FlashConfig(new int[]{color}, repeat, 0, 0, null, null);
    }

    public static FlashConfig ofColor(int color, boolean repeat) {
        return create(color, repeat);
    }

    /**
     * The config a card's marquee settings give. Only settings that already are a FlashConfig are
     * known here; anything else gives null, and the caller's default config applies.
     */
    public static FlashConfig parse(Object marquee) {
        return marquee instanceof FlashConfig ? (FlashConfig) marquee : null;
    }

    public static FlashConfig forMarquee(Object marquee) {
        return parse(marquee);
    }
}
