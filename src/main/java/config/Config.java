package config;

import android.text.TextUtils;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Two things share this name in the app. As an instance it is the object-storage (COS) service
 * configuration the upload requests build their host from: {@link #region}, an optional custom
 * {@link #host}, whether to use the {@link #accelerate} domain, and the {@link #appId} that bucket
 * names carry as a suffix. {@link Holder#INSTANCE} keeps, per owner, the callback to run when the
 * owner's dialog is dismissed.
 */
public class Config {

    public String region = "";
    /** A custom host pattern with ${bucket} and ${region}; empty for the default domain. */
    public String host = "";
    public boolean accelerate;
    public String appId = "";

    public Config() {
    }

    public Config(String region, String appId) {
        this.region = region != null ? region : "";
        this.appId = appId != null ? appId : "";
    }

    /** The bucket name with the app id suffix ("name-appid"). */
    public String getBucket(String bucket) {
        return resolveBucket(bucket, appId);
    }

    /** The bucket name with "-" and the given app id appended unless already there; appId falls back to {@link #appId}. */
    public String resolveBucket(String bucket, String appId) {
        if (bucket == null) {
            return "";
        }
        String id = TextUtils.isEmpty(appId) || "true".equals(appId) ? this.appId : appId;
        if (TextUtils.isEmpty(id) || bucket.endsWith("-" + id)) {
            return bucket;
        }
        return bucket + "-" + id;
    }

    /** Dismiss callbacks registered per owner. */
    public static final class Holder {
        public static final Holder INSTANCE = new Holder();

        public final Map<Object, Runnable> callbacks =
                Collections.synchronizedMap(new WeakHashMap<Object, Runnable>());

        /**
         * Keeps onDismiss for owner (held weakly) and returns the callback the dialog runs when it
         * closes; the callback runs onDismiss once and forgets it.
         */
        public Runnable registerDialog(Object owner, Runnable onDismiss) {
            if (owner != null && onDismiss != null) {
                callbacks.put(owner, onDismiss);
            }
            return () -> {
                Runnable callback = owner != null ? callbacks.remove(owner) : onDismiss;
                if (callback != null) {
                    callback.run();
                }
            };
        }
    }
}
