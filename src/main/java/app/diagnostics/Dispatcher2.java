/*
 * Static gateway for diagnostics work: timing events, HTTP requests, tagged file logging and a
 * stored host-check time. Each public method first reads the static config and does nothing, or
 * returns null, while it is unset, so it must be assigned before any call has effect. Requests go
 * either as a JSON request parsed by ResponseParser or as a plain text GET whose handler gets the
 * caller's EventCallback; both go through the shared HttpManager.
 */
package app.diagnostics;

import android.content.Context;

import app.analytics.EventTracker;

import codec.DecoderHolder;
import codec.StringDecoder;

import com.lorvavan.common.http.HttpManager;
import com.lorvavan.common.http.HttpMsg;

import app.util5.EventCallback;

import java.nio.charset.StandardCharsets;

import kotlin.Pair;

import app.log.FileLogger;

import app.network4.JsonParsedRequest;
import app.network4.JsonRequest;

import app.crash.PrefsStore;

import app.config8.MainApplication;


import app.sync.HttpResponseHandler;
import app.sync.ResponseParser;

import app.text.ConvertHelper;
import app.text.UiHelper;

public class Dispatcher2 {

    public interface Config {
    }

    /**
     * Gate for every method below; several cast it to DefaultConfig, so any other Config
     * implementation makes those methods throw ClassCastException.
     */
    public static Config config;

    public static Context getContext() {
        Config current = config;
        if (current == null) {
            return null;
        }
        ((DefaultConfig) current).getClass();
        return MainApplication.instance;
    }

    public static void recordTiming(long start, long end) {
        Config current = config;
        if (current != null) {
            ((DefaultConfig) current).getClass();
            StringDecoder decoder = DecoderHolder.decoder;
            EventTracker tracker = EventTracker.create(decoder.decode(new byte[]{}, new byte[]{}));
            String elapsedKey = decoder.decode(new byte[]{}, new byte[]{});
            // Elapsed milliseconds since start: a start 1500 ms before now records 1500.
            tracker.params.put(elapsedKey, Long.valueOf(System.currentTimeMillis() - start));
            String durationKey = decoder.decode(new byte[]{}, new byte[]{});
            // Zero or negative end is clamped, so end -5 records 0 while end 300 records 300.
            tracker.params.put(durationKey, Long.valueOf(end > 0 ? end : 0L));
            tracker.dispatch();
        }
    }

    public static void sendRequest(String url, EventCallback callback, boolean useJson) {
        if (config != null) {
            StringDecoder decoder = DecoderHolder.decoder;
            decoder.decode(new byte[]{}, new byte[]{});
            // Builds one log line from the url and the useJson flag and writes it to the file log
            // before sending.
            StringBuilder builder = new StringBuilder();
            UiHelper.appendLogged(decoder, new byte[]{}, new byte[]{}, builder, url);
            String request = ConvertHelper.appendDecryptedBool(decoder, new byte[]{}, new byte[]{}, builder, useJson);
            FileLogger.logTagged(XorText.decode(new byte[]{}, new byte[]{5, -13}), request);
            if (useJson) {
                ResponseParser parser = ResponseParser.INSTANCE;
                String cacheKey = decoder.decode(new byte[]{}, new byte[]{});
                String tag = decoder.decode(new byte[]{}, new byte[]{});
                StringDecoder tableDecoder = DecoderHolder.decoder;
                tableDecoder.decode(new byte[]{}, new byte[]{});
                tableDecoder.decode(new byte[]{}, new byte[]{});
                // A single key/value pair travels with the request, and the caller's callback is
                // attached as session after callback5 is cleared.
                JsonRequest jsonRequest = new JsonParsedRequest<>(
                        url,
                        parser,
                        new Pair[]{new Pair(cacheKey, tag)}
                );
                jsonRequest.callback5 = null;
                XorText.decode(new byte[]{}, new byte[]{-9, -1});
                jsonRequest.session = callback;
                HttpManager.getInstance().send(jsonRequest);
            } else {
                // Plain branch: a GET expecting a text body, whose HttpResponseHandler holds both
                // the message and the caller's callback.
                HttpMsg httpMsg = new HttpMsg(url);
                httpMsg.method = HttpMsg.Method.GET;
                httpMsg.responseType = HttpMsg.ResponseType.TEXT;
                httpMsg.listener = new HttpResponseHandler(httpMsg, callback);
                HttpManager.getInstance().send(httpMsg);
            }
        }
    }

    /**
     * Forwards straight to FileLogger; messages are dropped silently while config is null.
     */
    public static void logKeyValue(String category, String msg) {
        if (config != null) {
            FileLogger.logTagged(category, msg);
        }
    }

    /**
     * Stores the current clock time under one key in both the editor and the store's value cache.
     */
    public static void saveLastHostCheckTime(long timestamp) {
        Config current = config;
        if (current != null) {
            ((DefaultConfig) current).getClass();
            PrefsStore prefs = PrefsStore.getInstance(MainApplication.instance);
            long now = System.currentTimeMillis();
            prefs.editor.putLong("check_lastHostCheckTime", now);
            prefs.cacheValue("check_lastHostCheckTime", now);
        }
    }

}

class XorText {
    // XORs the data with the repeating key and reads the result as UTF-8.
    static String decode(byte[] data, byte[] key) {
        byte[] buf = new byte[data.length];
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            // The key index wraps, so the key repeats: with a 2-byte key, data bytes 0,1,2,3 use
            // key bytes 0,1,0,1. An empty key with non-empty data throws
            // ArrayIndexOutOfBoundsException.
            if (k >= key.length) {
                k = 0;
            }
            buf[i] = (byte) (data[i] ^ key[k]);
        }
        return new String(buf, StandardCharsets.UTF_8);
    }
}
