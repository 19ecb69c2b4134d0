/*
 * Loads the region configuration and keeps the latest copy in a single shared instance.
 * `loadConfig` sends a region config request and, in the same call, a navigation order request
 * that has no callback. The config reply is handled on the main thread: the stored config is
 * replaced or merged, depending on whether the session is valid. Completion goes either to the
 * caller's callback or, when none is given, to the default event bus.
 */
package app.event;

import android.os.Handler;
import android.os.Looper;

import app.event.EventBus;
import app.session4.SessionManager;
import app.util5.EventCallback;

import com.lorvavan.common.http.HttpManager;

import ui.videolist.LoadCallback;

public class ConfigLoader {

    /**
     * Bound to the main looper, so every read and write of `config` from a reply happens on the
     * main thread.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Null until the first successful reply. Later replies either replace it or overwrite only its
     * title and groups.
     */
    public RegionConfigRequest.CountryConfig config;

    public static ConfigLoader instance;

    /**
     * Lazily creates the shared instance. The null check is repeated inside the class lock so that
     * two threads racing past the first check still create only one instance.
     */
    public static ConfigLoader getInstance() {
        if (instance == null) {
            synchronized (ConfigLoader.class) {
                if (instance == null) {
                    instance = new ConfigLoader();
                }
            }
        }
        return instance;
    }

    /**
     * Sends both requests without waiting. The config result comes back through the
     * `EventCallback`, which is run on `mainHandler`. A null `callback` is allowed: success then
     * posts the config on the event bus, and failure is silent.
     */
    public void loadConfig(final LoadCallback callback) {
        RegionConfigRequest configRequest =
                new RegionConfigRequest(new EventCallback() {
                    @Override
                    public void onEvent(final int code, final Object data) {
                        // The network callback may arrive off the main thread, so the branch work
                        // is posted to keep `config` changes and callbacks on the UI thread.
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Success needs code 1 and a `CountryConfig` payload. Any other
                                // code, or data of the wrong type, falls through to `onError`.
                                if (code == 1 && (data != null) && data instanceof RegionConfigRequest.CountryConfig) {
                                    RegionConfigRequest.CountryConfig temp = (RegionConfigRequest.CountryConfig) data;
                                    // With a valid session the reply object replaces the stored
                                    // config outright. Otherwise fields already in `config` are
                                    // kept and only title and groups are refreshed.
                                    if (SessionManager.instance.isValid()) {
                                        config = temp;
                                    }else {
                                        // Creates an empty config first, so a first reply without
                                        // a valid session still has an object to copy title and
                                        // groups into.
                                        if (config == null) {
                                            config = new RegionConfigRequest.CountryConfig();
                                        }
                                        config.title = temp.title;
                                        config.groups = temp.groups;
                                    }

                                    // A caller's callback and the event bus post are exclusive:
                                    // the event bus sees the config only when no callback was
                                    // given.
                                    if (callback != null) {
                                        callback.onFinish();
                                        return;
                                    }
                                    EventBus.getDefault().post(config);
                                    return;
                                }
                                // Reached on any non-success reply. Without a callback the failure
                                // is not reported anywhere.
                                if (callback != null) {
                                    callback.onError();
                                }

                            }
                        });
                    }
                });

        HttpManager.getInstance().send(configRequest);

        // Sent with a null callback, so its result is only seen through what its `parseErrorCode`
        // writes to preferences and the config store.
        NavigationOrderRequest navigationOrderRequest = new NavigationOrderRequest(null);
        HttpManager.getInstance().send(navigationOrderRequest);
    }
}
