/*
 * Holds a start and an end index. The six-argument constructor stores only `rangeStart` and
 * `rangeEnd` and ignores its other four arguments.
 */
package app.event;

public class PageRange {
    public int rangeStart;
    public int rangeEnd;

    public PageRange() {
    }

    public PageRange(int rangeStart, int rv, int rangeEnd, String title, String image, int type) {
        this.rangeStart = rangeStart;
        this.rangeEnd = rangeEnd;
    }
}
