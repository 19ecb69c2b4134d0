package twitter;

import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import logging.LogConfig;

/**
 * Entry point of the Twitter kit: initialize it once with a TwitterInitConfig, then getInstance()
 * hands out the shared settings. getInstance() before initialize() is an IllegalStateException.
 */
public class Tracker {
    public static volatile Tracker instance;

    public final Context context;
    public final LogConfig logger;
    public final TwitterConfig authConfig;
    public final ExecutorService executorService;
    public final boolean debug;

    public Tracker(TwitterInitConfig config) {
        this.context = config.context.getApplicationContext();
        this.logger = config.logger != null ? config.logger : new LogConfig(4);
        this.authConfig = config.authConfig;
        this.executorService = config.executorService != null
                ? config.executorService : Executors.newCachedThreadPool();
        this.debug = config.debug != null && config.debug;
    }

    public static synchronized Tracker initialize(TwitterInitConfig config) {
        if (instance == null) {
            instance = new Tracker(config);
        }
        return instance;
    }

    public static Tracker getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Must initialize Twitter before using getInstance()");
        }
        return instance;
    }
}
