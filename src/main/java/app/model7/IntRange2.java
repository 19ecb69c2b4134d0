/*
 * Models an inclusive run of consecutive ints from start to end, read by position through
 * ValueCallback2.
 */
package app.model7;

import util.callback.ValueCallback2;

public class IntRange2 implements ValueCallback2 {

    public int start;
    public int end;

    public IntRange2() {
        this(0, 1);
    }

    public IntRange2(int min, int max) {
        start = min;
        end = max;
    }

    public Object get(int position) {
        if (position >= 0 && position < size())
            return start + position;
        else
            return 0;
    }

    public int size() {
        // Inclusive count: 5..7 gives 7 - 5 + 1 = 3. When end is below start the size is zero or
        // negative, and get returns 0 for every position.
        return end - start + 1;
    }

    public void shift(int offset) {
        // Moves only start, so size changes too: shifting 5..7 by 1 gives 6..7 with size 2.
        start += offset;
    }
}
