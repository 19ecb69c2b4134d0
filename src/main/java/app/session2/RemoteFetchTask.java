package app.session2;

import android.content.Context;

import app.device.AbstractDeviceInfo;
import app.net4.RemoteConfigLoader;
import codec.DecoderHolder;
import social.callback.ScribeResultHandler;

/**
 * Fetches the remote config from the config server (the alternate, test server in debug mode) and hands the
 * answer to the handler, which applies and caches it. The servers' addresses are hidden strings.
 */
public class RemoteFetchTask implements Runnable {

    public static final int TIMEOUT_MS = 15000;
    public static final int TRIES = 3;

    public final Context context;
    public final ScribeResultHandler handler;
    public AbstractDeviceInfo info;
    public boolean useAlternate;

    public RemoteFetchTask(Context context, ScribeResultHandler handler) {
        this.context = context;
        this.handler = handler;
    }

    @Override
    public void run() {
        if (info == null || handler == null) {
            return;
        }
        String url = useAlternate ? DecoderHolder.decode(new byte[]{}, new byte[]{})
                : DecoderHolder.decode(new byte[]{}, new byte[]{});
        handler.handleResult(RemoteConfigLoader.fetchConfig(url + info.getKeyPrefix(), TIMEOUT_MS, TRIES));
    }
}
