/*
 * Sends a config request built from the current LiveBulletin and keeps retrying until one
 * succeeds. send fills a ConfigRequest with anchor id, room id, optional description, code,
 * subCode, fixed entries, window flags and common SDK params, then hands it to HttpManager.
 * StatResponseCallback logs every response. On status 1 with a ConfigResult it publishes the
 * result and sets sending, after which send does nothing. Any other outcome schedules another send
 * five seconds later on the main-thread handler.
 */
package app.chat.ui2;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.config4.WindowFlags;
import app.feed2.LiveBulletin;
import app.log.FileLogger;
import app.net.request2.ConfigRequest;
import app.network3.NetConfig;
import app.session4.SessionManager;
import app.text.ConvertHelper;
import app.util5.EventCallback;

import textformat.DecodedText;

import codec.StringDecoder;

import com.lorvavan.audio.room.video.msg.NetVideoStatUtils;
import com.lorvavan.common.http.HttpManager;
import com.lorvavan.live.utils.CommonsSDK;

import codec.DecoderHolder;

import events.EventDispatcher;

import app.bridge.ChatUtils;

import ox.TimeStats;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Objects;

public class NetStatSender {
    /**
     * Bound to the main looper, so retries posted here run on the UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Must be non-null before send: its anchorId, roomId and desc are read without a null check,
     * and the response callback reads roomId too.
     */
    public LiveBulletin info;
    public TimeStats listener;
    /**
     * Starts false and becomes true only after a successful response; from then on send returns at
     * once, so an instance completes at most one successful request.
     */
    public boolean sending = false;
    public long startTime;
    public long endTime;
    /**
     * Tag of the latest send call; StatReportTask reads it when it reports.
     */
    public String tag;

    public void send(String tag, int code, int subCode) {
        // Once a response has succeeded, further calls, including pending retries, are ignored.
        if (!this.sending) {
            this.tag = tag;
            byte[] buf = {84};
            byte[] key = {100,-96};
            for (int i = 0; i < buf.length; i++) {
                buf[i] ^= key[i%key.length];
            }
            String fixedValue = new String(buf, StandardCharsets.UTF_8);
            LiveBulletin liveBulletin = this.info;
            String anchorId = liveBulletin.anchorId;
            String roomId = liveBulletin.roomId;
            String summary = liveBulletin.desc;


            // The callback captures tag, code and subCode, so a failed attempt can be retried with
            // the same arguments.
            StatResponseCallback statResponseCallback = new StatResponseCallback(this, tag, code, subCode);
            int statType = NetVideoStatUtils.statType;
            StringBuilder sb = new StringBuilder();
            // The request URL is the configured base URL followed by a path built by the XOR loop
            // below.
            sb.append(NetConfig.getBaseUrl());
            byte[] buf2 = {};
            byte[] key2 = {119,-107};
            for (int j = 0; j < buf2.length; j++) {
                buf2[j] ^= key2[j%key2.length];
            }
            sb.append(new String(buf2, StandardCharsets.UTF_8));
            ConfigRequest configRequest = new ConfigRequest(sb.toString(), statResponseCallback);
            configRequest.tag = tag;
            // The description parameter is added only when desc is non-empty.
            if (!TextUtils.isEmpty(summary)) {
                byte[] buf3 = {};
                byte[] key3 = {7,-36};
                for (int j = 0; j < buf3.length; j++) {
                    buf3[j] ^= key3[j%key3.length];
                }
                configRequest.params.put(new String(buf3,StandardCharsets.UTF_8), summary);
            }

            // The remaining parameter names and constant values come from the shared
            // StringDecoder; code and subCode go through ConvertHelper.concatIntString before they
            // are stored.
            byte[] buf4 = {};
            StringDecoder decoder = DecoderHolder.decoder;
            String anchorKey = decoder.decode(buf4, new byte[]{});
            configRequest.params.put(anchorKey, anchorId);
            String roomKey = decoder.decode(new byte[]{}, new byte[]{});
            configRequest.params.put(roomKey, roomId);
            String subCodeKey = decoder.decode(new byte[]{}, new byte[]{});
            configRequest.params.put(subCodeKey, ConvertHelper.concatIntString(subCode, ""));
            String codeKey = decoder.decode(new byte[]{}, new byte[]{});
            configRequest.params.put(codeKey, ConvertHelper.concatIntString(code, ""));
            String constKey = decoder.decode(new byte[]{}, new byte[]{});
            String constValue = decoder.decode(new byte[]{}, new byte[]{});
            configRequest.params.put(constKey, constValue);
            String constKey2 = decoder.decode(new byte[]{}, new byte[]{});
            String constValue2 = decoder.decode(new byte[]{}, new byte[]{});
            configRequest.params.put(constKey2, constValue2);
            String fixedKey = decoder.decode(new byte[]{}, new byte[]{});
            configRequest.params.put(fixedKey, fixedValue);
            String flagsKey = decoder.decode(new byte[]{}, new byte[]{});
            // The flags value is a decoded prefix followed by every entry of
            // WindowFlags.windowFlags joined with a decoded separator; DecodedText.appendAndBuild
            // completes the string.
            StringBuilder flagsBuilder = new StringBuilder().append(decoder.decode(new byte[]{}, new byte[]{}))
                    .append(TextUtils.join(decoder.decode(new byte[]{}, new byte[]{}), WindowFlags.windowFlags));
            String flagsValue = DecodedText.appendAndBuild(decoder, new byte[]{19}, new byte[]{}, flagsBuilder);
            configRequest.params.put(flagsKey, flagsValue);
            // Common SDK params are added last, so on a key clash they replace the values put
            // above.
            HashMap<String, String> commonParams = CommonsSDK.getCommonParams();
            configRequest.params.putAll(commonParams);
            configRequest.setCallback(configRequest.listener);
            HttpManager.getInstance().send(configRequest);
        }
    }

    /**
     * Handles one request's response and owns its retry, holding the NetStatSender and the
     * arguments of the send call that created it.
     */
    class StatResponseCallback implements EventCallback {
        final String tag;
        final int code;
        final NetStatSender owner;
        final int subCode;

        StatResponseCallback(NetStatSender owner, String tag, int code, int subCode) {
            this.owner = owner;
            this.tag = tag;
            this.code = code;
            this.subCode = subCode;
        }

        @Override
        public void onEvent(int status, Object result) {
            // The log line of session id, room id, status and result is written before the outcome
            // is checked, so failures are logged as well.
            StringBuilder sb = new StringBuilder();
            byte[] buf = {};
            StringDecoder decoder = DecoderHolder.decoder;
            sb.append(decoder.decode(buf, new byte[]{}));
            sb.append(SessionManager.instance.getSessionId());
            sb.append(decoder.decode(new byte[]{}, new byte[]{}));
            sb.append(owner.info.roomId);
            ChatUtils.appendDecodedValue(decoder, new byte[]{}, new byte[]{}, sb, status);
            FileLogger.logTagged("kewl-LogNoTag",
                    sb.append(decoder.decode(new byte[]{}, new byte[]{})).append(result).toString());
            // Success needs both status 1 and a ConfigResult; any other status, or status 1 with
            // another result type, takes the retry path.
            if (1 == status && (result instanceof ConfigRequest.ConfigResult)) {
                ConfigRequest.ConfigResult configResult = (ConfigRequest.ConfigResult) result;
                Objects.requireNonNull(configResult);
                EventDispatcher.getInstance().publish(configResult);
                // Marks the sender done, which stops any further sends and retries.
                this.owner.sending = true;
                LiveBulletin item = this.owner.info;
                if (item != null && item.isFree()) {
                    this.owner.info.anchorId.equals(SessionManager.instance.getSessionId());
                }
            } else {
                // Failure path: retries after 5000 ms with the same tag, code and subCode, with no
                // retry limit, so attempts repeat every five seconds until one succeeds.
                this.owner.handler.postDelayed(new RetrySendTask(this), 5000);
            }
        }

        /**
         * Posted on the main handler; it re-enters send, which does nothing if another attempt has
         * already succeeded.
         */
        class RetrySendTask implements Runnable {
            final StatResponseCallback parent;

            RetrySendTask(StatResponseCallback statResponseCallback) {
                this.parent = statResponseCallback;
            }

            @Override
            public void run() {
                this.parent.owner.send(this.parent.tag, this.parent.code, this.parent.subCode);
            }
        }
    }
}
