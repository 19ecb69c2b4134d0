package app.metrics2;

/**
 * The play-quality counters of one remote stream in a call, kept by MetricsRegistry for the call's report.
 */
public class MetricEntry {
    public String userId;
    public String streamId;
    public String streamUrl;
    public long startTime;
    public long endTime;
    public long receivedCount;

    public int skipCount;
    public int sampleCount;
    public double firstAudioBitrate;
    public double maxAudioBitrate;
    public double audioBitrateSum;
    public double firstVideoBitrate;
    public double maxVideoBitrate;
    public double videoBitrateSum;

    public int lossLowCount;
    public int lossMediumCount;
    public int lossHighCount;
    public int lossSevereCount;

    public int latencyUnder83;
    public int latency83To111;
    public int latency166To333;
    public int latencyOver333;

    public int fpsUpTo3;
    public int fpsUpTo6;
    public int fpsUpTo9;
    public int fpsUpTo12;
    public int fpsOver12;

    public long lastSeenTime;

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }
}
