package app.device3;

/**
 * The temporary COS credentials of one upload: key pair, session token, and their validity (start in
 * seconds, duration in seconds).
 */
public class AppContext2 {
    public final String secretId;
    public final String secretKey;
    public final String sessionToken;
    public final long startTime;
    public final long duration;

    public AppContext2(String secretId, String secretKey, String sessionToken, long startTime, long duration) {
        this.secretId = secretId;
        this.secretKey = secretKey;
        this.sessionToken = sessionToken;
        this.startTime = startTime;
        this.duration = duration;
    }
}
