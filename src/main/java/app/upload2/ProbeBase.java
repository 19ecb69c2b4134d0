package app.upload2;

/**
 * The timings of a network request's stages (in milliseconds: DNS, connect, TLS, send, wait, read), which a
 * subclass sums up in recordTimings.
 */
public abstract class ProbeBase {

    public long firstStage;
    public long secondStage;
    public long thirdStage;
    public long fourthStage;
    public long fifthStage;
    public long sixthStage;

    public double toSeconds(long millis) {
        return millis / 1000.0;
    }

    public abstract void recordTimings();
}
