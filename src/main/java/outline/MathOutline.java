package outline;

/**
 * Shared arithmetic that the compiler outlined from its callers.
 */
public final class MathOutline {

    /**
     * (a - b) / divisor + base: e.g. the start that centres a span of b inside a span of a at base.
     */
    public static int centerOffset(int a, int b, int divisor, int base) {
        return (a - b) / divisor + base;
    }
}
