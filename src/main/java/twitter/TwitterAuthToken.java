package twitter;

import java.io.Serializable;

/**
 * OAuth 1.0a user token and secret of a signed-in Twitter account.
 */
public class TwitterAuthToken implements Serializable {
    public final String token;
    public final String secret;

    public TwitterAuthToken(String token, String secret) {
        this.token = token;
        this.secret = secret;
    }

    public boolean isExpired() {
        return false;
    }
}
