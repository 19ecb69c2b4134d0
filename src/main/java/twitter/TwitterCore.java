package twitter;

import com.twitter.sdk.android.core.TwitterApiClient;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Holds the consumer key pair of the initialized kit and one API client per signed-in session.
 */
public class TwitterCore {
    public static volatile TwitterCore instance;

    public final TwitterConfig authConfig;
    public final ConcurrentHashMap<TwitterSession, TwitterApiClient> apiClients = new ConcurrentHashMap<>();

    public TwitterCore(TwitterConfig authConfig) {
        this.authConfig = authConfig;
    }

    /** Throws IllegalStateException while the kit is not initialized (see Tracker). */
    public static TwitterCore getInstance() {
        if (instance == null) {
            synchronized (TwitterCore.class) {
                if (instance == null) {
                    instance = new TwitterCore(Tracker.getInstance().authConfig);
                }
            }
        }
        return instance;
    }

    public TwitterApiClient getApiClient(TwitterSession session) {
        TwitterApiClient client = apiClients.get(session);
        if (client == null) {
            client = new TwitterApiClient(session);
            TwitterApiClient previous = apiClients.putIfAbsent(session, client);
            if (previous != null) {
                client = previous;
            }
        }
        return client;
    }
}
