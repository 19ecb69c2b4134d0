/*
 * Holds a start time and elapsed milliseconds, both starting at 0, plus two byte counts.
 */
package app.timing;

public class Timing {

    public long startMs = 0;
    public long elapsedMs = 0;
    public long totalBytes;
    public long availableBytes;

}
