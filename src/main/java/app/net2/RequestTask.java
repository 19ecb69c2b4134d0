/*
 * Sends one verification request for a CodeVerifier and uses the result, together with the
 * accumulated timing, to choose what happens next. On success the task either schedules itself
 * again through HeartbeatScheduler with the BackoffTimer delay, or, when the average latency is
 * too high, calls release and reports a poor network. On failure it calls release and sends a
 * local broadcast carrying the token. release takes this task out of Http2Pool's connection map
 * and evicts the OkHttp connection pool for the token's business type.
 */
package app.net2;

import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lorvavan.common.http.HttpMsg;
import com.lorvavan.live.utils.AppInfoHelper;

import app.analytics.EventTracker;
import app.chat.report.ViewHelper;
import app.context.AppGlobals;
import app.net.HeartbeatScheduler;
import app.net.Http2Pool;
import app.content.ContentValuesBuilder;
import app.content.DefaultContentValuesBuilder;
import app.network.NetworkConfig;
import app.session4.SessionManager;
import app.timing2.BackoffTimer;
import app.verify.CodeVerifier;
import network.okhttp.HttpEngine;
import timeout.RequestStatsBase;
import timeout.TimeoutConfig;
import init.LocalDnsExpireProvider;

import codec.DecoderHolder;
import codec.StringDecoder;

import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

public class RequestTask extends BaseTask<CodeVerifier> {
    public RequestTask(CodeVerifier codeVerifier) {
        super(codeVerifier);
    }

    /**
     * Finds this task by identity among the values of Http2Pool's connections map. If several keys
     * point to it, only the last one found is removed. It then evicts the connection pool of the
     * OkHttp client chosen by NetworkConfig.getBusinessType for the request's token, so later
     * requests open new connections.
     */
    public final void release() {
        CodeVerifier codeVerifier = this.request;
        Map<String, BaseTask> tasks = Http2Pool.getInstance().connections;
        String key = null;
        for (Map.Entry<String, BaseTask> entry : tasks.entrySet()) {
            if (entry.getValue() == this) {
                key = entry.getKey();
            }
        }
        if (key != null) {
            tasks.remove(key);
        }
        HttpEngine httpEngine = HttpEngine.getInstance();
        String token = codeVerifier.token;
        Objects.requireNonNull(httpEngine);
        httpEngine.getClient(NetworkConfig.getBusinessType(token)).connectionPool().evictAll();
    }

    @Override // app.net2.BaseTask
    public void execute() {
        CodeVerifier codeVerifier = this.request;
        BackoffTimer backoffTimer = this.retryPolicy;
        RequestStatsBase requestStatsBase = this.stats;
        // Nothing happens once the task has been deactivated or has no request.
        if (this.active && codeVerifier != null) {
            if (requestStatsBase != null) {
                TimeoutConfig timeoutConfig = (TimeoutConfig) requestStatsBase;
                // requestCount and startTime are set before sending, so the elapsed time added
                // later covers building and sending the message.
                timeoutConfig.requestCount++;
                timeoutConfig.startTime = System.nanoTime();
            }
            StringDecoder decoder = DecoderHolder.decoder;
            StringBuilder sb = new StringBuilder();
            sb.append(codeVerifier.account);
            sb.append(decoder.decode(new byte[]{}, new byte[]{}));
            sb.append(codeVerifier.token);
            // The message text is the account, a decoded separator and the token, passed through
            // ViewHelper.appendDecoded along with one more decoded string.
            HttpMsg httpMsg = new HttpMsg(ViewHelper.INSTANCE.appendDecoded(decoder, new byte[]{}, new byte[]{}, sb));
            httpMsg.needRetry = false;
            // verified is set to true before sending and read back after sendMsg returns. The
            // result therefore depends on whether the VerifyCallback attached as listener has
            // changed it by then.
            codeVerifier.verified = true;
            CodeVerifier.VerifyCallback verifyCallback = new CodeVerifier.VerifyCallback(codeVerifier, null);
            httpMsg.listener = verifyCallback;
            long nanoTime = System.nanoTime();
            HttpEngine.getInstance().sendMsg(httpMsg, true);
            // Reports the time spent in sendMsg in milliseconds, measured with System.nanoTime and
            // converted with TimeUnit.
            NetworkConfig.report(decoder.decode(new byte[]{},
                    new byte[]{}) + codeVerifier.token + decoder.decode(new byte[]{}, new byte[]{}) + TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - nanoTime));
            boolean verified = codeVerifier.verified;
            if (requestStatsBase != null) {
                TimeoutConfig timeoutConfig = (TimeoutConfig) requestStatsBase;
                long totalNanos = timeoutConfig.totalNanos;
                // totalNanos keeps growing across calls, so dividing it by requestCount gives the
                // mean time per request. A failed request adds to the time and also to failures.
                timeoutConfig.totalNanos = System.nanoTime() - timeoutConfig.startTime + totalNanos;
                if (!verified) {
                    timeoutConfig.failures++;
                }
            }
            if (verified) {
                if (backoffTimer != null) {
                    backoffTimer.attemptCount++;
                }
                if (requestStatsBase != null) {
                    TimeoutConfig timeoutConfig = (TimeoutConfig) requestStatsBase;
                    int requestCount = timeoutConfig.requestCount;
                    // After three requests, an average time above the threshold is reported as a poor network
                    if (requestCount >= 3 && timeoutConfig.totalNanos / requestCount > timeoutConfig.timeoutNanos) {
                        release();
                        String str = codeVerifier.token;
                        // The event is built only when a NetworkConfig provider exists. It records
                        // the session id, the token as hostname, and the current DNS, HTTP/2 and
                        // failure settings, each flag stored as 1 or 0.
                        if (NetworkConfig.provider != null) {
                            int http2 = NetworkConfig.isHttp2Enabled() ? 1 : 0;
                            int localDns = NetworkConfig.isLocalDnsEnabled() ? 1 : 0;
                            int systemDns = NetworkConfig.isSystemDnsEnabled() ? 1 : 0;
                            int ga = NetworkConfig.isGaEnabled() ? 1 : 0;
                            int googleDns = NetworkConfig.isGoogleDnsEnabled() ? 1 : 0;
                            int maxFailPerIp = NetworkConfig.getMaxFailPerIp();
                            NetworkConfig.ConfigProvider configProvider = NetworkConfig.provider;
                            long localDnsExpire;
                            if (configProvider == null) {
                                localDnsExpire = 7200L;
                            } else {
                                localDnsExpire = ((LocalDnsExpireProvider) configProvider).getLocalDnsExpire();
                            }
                            String osRelease = AppInfoHelper.osRelease;
                            StringDecoder reportDecoder = DecoderHolder.decoder;
                            ContentValuesBuilder defaultContentValuesBuilder = new DefaultContentValuesBuilder(reportDecoder.decode(new byte[]{}, new byte[]{}));
                            String sessionKey = reportDecoder.decode(new byte[]{}, new byte[]{});
                            String sessionId = SessionManager.instance.getSessionId();
                            defaultContentValuesBuilder.putValue(sessionKey, sessionId == null ? "" : sessionId);
                            String g = reportDecoder.decode(new byte[]{}, new byte[]{});
                            String host;
                            if (TextUtils.isEmpty(str)) {
                                host = "";
                            } else {
                                host = str;
                            }
                            defaultContentValuesBuilder.putValue(g, host == null ? "" : host);
                            defaultContentValuesBuilder.values.put(reportDecoder.decode(new byte[]{}, new byte[]{}), Integer.valueOf(http2));
                            defaultContentValuesBuilder.values.put(reportDecoder.decode(new byte[]{},
                                    new byte[]{}), Integer.valueOf(localDns));
                            defaultContentValuesBuilder.values.put(reportDecoder.decode(new byte[]{},
                                    new byte[]{}), Integer.valueOf(systemDns));
                            defaultContentValuesBuilder.values.put(reportDecoder.decode(new byte[]{}, new byte[]{}), Integer.valueOf(ga));
                            defaultContentValuesBuilder.values.put(reportDecoder.decode(new byte[]{},
                                    new byte[]{}), Integer.valueOf(googleDns));
                            defaultContentValuesBuilder.values.put(reportDecoder.decode(new byte[]{}, new byte[]{}), Integer.valueOf(maxFailPerIp));
                            defaultContentValuesBuilder.values.put(reportDecoder.decode(new byte[]{},
                                    new byte[]{}), Long.valueOf(localDnsExpire));
                            // The same setting values are also sent through EventTracker, with an
                            // empty hostname when the token is empty.
                            EventTracker create = EventTracker.create("kewl_network_poor");
                            create.putString("userid2", SessionManager.instance.getSessionId());
                            create.putString("hostname", TextUtils.isEmpty(str) ? "" : str);
                            create.values.put("http2", Integer.valueOf(http2));
                            create.values.put("localdns", Integer.valueOf(localDns));
                            create.values.put("systemdns", Integer.valueOf(systemDns));
                            create.values.put("", Integer.valueOf(ga));
                            create.values.put("googledns", Integer.valueOf(googleDns));
                            create.values.put("maxfail", Integer.valueOf(maxFailPerIp));
                            create.values.put("dnsexpire", Long.valueOf(localDnsExpire));
                            create.dispatch();
                        }
                        NetworkConfig.report(decoder.decode(new byte[]{}, new byte[]{}));
                        return;
                    }
                }
                // A delay of 0 or less from the BackoffTimer ends the cycle. Checking active again
                // means a task deactivated in the meantime is not scheduled.
                if (backoffTimer != null && this.active) {
                    long delayNanos = backoffTimer.getDelayNanos();
                    if (delayNanos > 0) {
                        HeartbeatScheduler.getInstance().schedule(delayNanos, this);
                    }
                }
                return;
            }
            // When verification fails, the connections are dropped and listeners in this process
            // get a local broadcast containing the token. The task is not rescheduled.
            NetworkConfig.report(decoder.decode(new byte[]{}, new byte[]{}));
            release();
            Intent intent = new Intent(decoder.decode(new byte[]{}, new byte[]{}));
            intent.putExtra(decoder.decode(new byte[]{}, new byte[]{}), codeVerifier.token);
            LocalBroadcastManager.getInstance(AppGlobals.getContext()).sendBroadcast(intent);
        }
    }
}
