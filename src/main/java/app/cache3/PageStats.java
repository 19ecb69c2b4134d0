package app.cache3;

/**
 * Timing of one page load in the web view, by stage (ms since the load started), with its result,
 * the last text seen, a log of redirects and resources, and the error it ended with.
 */
public class PageStats {

    public enum Result {
        SUCCESS, FAILURE, CANCEL
    }

    public String url;
    public long startMs;
    public long stage1Ms;
    public long stage2Ms;
    public long redirectMs;
    public long stage4Ms;
    public long stage5Ms;
    public long finishMs;
    public int maxEvent;
    public long maxEventMs;
    public Result result;
    public boolean reported;
    public int sampled;
    public int networkType;
    public int httpStatus;
    public int errorCode;
    public String errorText;
    public String lastText;
    public String log = "";
}
