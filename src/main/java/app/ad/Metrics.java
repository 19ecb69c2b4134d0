/*
 * Plain holder of counters and flags; it has no behaviour and no equality of its own.
 */
package app.ad;

public class Metrics {
    public int level;
    public int count;
    public int limit;
    public boolean active;
    public boolean visible;
    public int total;

}
