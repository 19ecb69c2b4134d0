package twitter;

import android.content.Context;

import java.util.concurrent.ExecutorService;

import logging.LogConfig;

/**
 * Settings for Tracker.initialize: context, logger, consumer key pair, executor and debug flag.
 * Null executor or logger give the defaults.
 */
public class TwitterInitConfig {
    public final Context context;
    public final LogConfig logger;
    public final TwitterConfig authConfig;
    public final ExecutorService executorService;
    public final Boolean debug;
    public final Object extra;

    public TwitterInitConfig(Context context, LogConfig logger, TwitterConfig authConfig,
                             ExecutorService executorService, Boolean debug, Object extra) {
        this.context = context;
        this.logger = logger;
        this.authConfig = authConfig;
        this.executorService = executorService;
        this.debug = debug;
        this.extra = extra;
    }
}
