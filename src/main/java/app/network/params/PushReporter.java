package app.network.params;

import app.log.FileLogger;
import app.util5.EventCallback;

import codec.DecoderHolder;
import codec.StringDecoder;

/** Logs how the server took a push result (PushManager.sendPushResult's request). */
public class PushReporter implements EventCallback {
    public final PushManager manager;
    public final int action;
    public final String notifyId;

    public PushReporter(PushManager manager, int action, String notifyId) {
        this.manager = manager;
        this.action = action;
        this.notifyId = notifyId;
    }

    @Override
    public void onEvent(int eventType, Object data) {
        StringDecoder decoder = DecoderHolder.decoder;
        String result = eventType == 1 ? decoder.decode(new byte[]{}, new byte[]{}) : decoder.decode(new byte[]{}, new byte[]{});
        FileLogger.logTagged(PushManager.TAG, result + action + decoder.decode(new byte[]{}, new byte[]{}) + notifyId
                + decoder.decode(new byte[]{}, new byte[]{}) + data);
    }
}
