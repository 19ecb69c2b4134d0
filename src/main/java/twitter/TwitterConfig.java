package twitter;

import java.io.Serializable;

/**
 * The app's Twitter consumer key and secret, passed to the sign-in screens in an intent.
 */
public class TwitterConfig implements Serializable {
    public final String consumerKey;
    public final String consumerSecret;

    public TwitterConfig(String consumerKey, String consumerSecret) {
        this.consumerKey = consumerKey == null ? "" : consumerKey.trim();
        this.consumerSecret = consumerSecret == null ? "" : consumerSecret.trim();
    }
}
