package twitter;

/**
 * A signed-in Twitter account: its token, id and screen name.
 */
public class TwitterSession {
    public final Object authToken;
    public final long userId;
    public final String userName;

    public TwitterSession(TwitterAuthToken authToken, long userId, String userName) {
        this.authToken = authToken;
        this.userId = userId;
        this.userName = userName;
    }

    public TwitterAuthToken getAuthToken() {
        return (TwitterAuthToken) authToken;
    }
}
