package timeout;

/** The timing statistics that a connection check keeps (TimeoutConfig). */
public interface RequestStatsBase {
}
