/*
 * Records one timed attempt of a flow and sends it as an analytics event plus a log line. An
 * attempt holds a state code from 1 to 100, start and end times, a success flag, four
 * caller-supplied timing marks and optional JSON extras. Around these sit the error code and
 * message, caller labels and a sessionId that each reset renews. The usual order is start, then
 * markAttempt, then finish or recordResult, which can call reportToServer and then resetFields so
 * the next attempt begins empty. The static block loads the event table name, the test-mode flag
 * and the default error messages.
 */
package com.galvatix.money;

import android.content.Intent;
import android.text.TextUtils;

import app.analytics.EventTracker;
import app.text.CommonHelper;
import app.text.UiHelper;
import codec.StringDecoder;
import codec.DecoderHolder;
import im.logging.GpbLogger;
import app.session4.SessionManager;
import app.bridge.ChatUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class SessionTracker {
    /**
     * Event table name passed to every EventTracker built in reportToServer; it is assigned once,
     * in the static block.
     */
    public static final String tableName;
    /**
     * Set in the static block when either of two marker files exists; reportToServer uses it to
     * choose between two values for one event field.
     */
    public static boolean testMode;
    /**
     * Default message per error code. It is used only when a code lies in -1..99999 and no message
     * was given, so a code such as 100000 keeps a null message.
     */
    public static final Map<Integer, String> errorMessages;
    /**
     * Stamped by recordResult; success is 1 for a successful attempt and 0 otherwise.
     */
    public long endTime;
    public int success;
    public String extraJson; // JSON 扩展数据
    /**
     * The four timing marks come straight from recordResult's mark0..mark3. On each clear,
     * startMark, loadMark and renderMark are copied from baseMark.
     */
    public long startMark;
    public long loadMark;
    public long renderMark;
    public long baseMark;
    /**
     * A fresh random UUID on each reset. When it is empty, reportToServer returns -1 and restart
     * does nothing.
     */
    public String sessionId;
    /**
     * Raised by each accepted markAttempt, zeroed by reset and forced to 1 by restoreFrom.
     */
    public int attemptCount;
    /**
     * A new UUID on every start; reset and restart null it before start refills it.
     */
    public String traceId;
    /**
     * State of the current attempt. recordResult ignores a call unless this is 1..100, and
     * resetFields sets it to 0 so a finished attempt can't be recorded twice.
     */
    public int state;
    /**
     * These labels are copied into each report. resetFields leaves them alone, so they last across
     * attempts until reset or the next start.
     */
    public String platform;
    public String appVersion;
    public String channel;
    public String appName;
    public String callerTag;
    public String channelName;
    public String sourceName;
    public int errorCode; // 错误码
    public String errorMessage; // 错误信息
    public long startTime; // 开始时间
    public long duration; // 耗时
    /**
     * When false, reportToServer returns 0 without logging or sending, and the fields stay as they
     * are.
     */
    public boolean reportEnabled;
    /**
     * While true, the next start first reports and clears what the tracker already holds, and
     * restoreFrom records without reporting so that this start sends it later.
     */
    public boolean pendingFirst;
    /** The order's price, coins and currency, its server order id and detail, as the pay flow last set them. */
    public String money;
    public String coins;
    public String currency;
    public String orderId;
    public String orderDetail;
    /** Read by the pay handlers before they build a tracker, so that this class is initialised. */
    public static Object sharedState;

    /**
     * Reads the error code, message and start time from the intent extras, defaulting to -1, null
     * and the current time, or uses those defaults when the intent is null.
     */
    public SessionTracker(Intent mediaDetail, boolean reportEnabled, boolean nextReportImmediately) {
        this.reportEnabled = reportEnabled;
        this.pendingFirst = nextReportImmediately;
        // reset runs before the assignments because it zeroes errorCode, errorMessage and
        // startTime; calling it afterwards would wipe the values just read.
        this.reset();
        if (mediaDetail != null) {
            StringDecoder decoder = DecoderHolder.decoder;
            this.errorCode = mediaDetail.getIntExtra(decoder.decode(new byte[]{}, new byte[]{}), -1);
            this.errorMessage = mediaDetail.getStringExtra(decoder.decode(new byte[]{}, new byte[]{}));
            this.startTime = mediaDetail.getLongExtra(decoder.decode(new byte[]{}, new byte[]{}), System.currentTimeMillis());
        } else {
            this.errorCode = -1;
            this.errorMessage = null;
            this.startTime = System.currentTimeMillis();
        }
        // Example: code 5 with no message extra takes errorMessages.get(5), which is null if that
        // code has no entry; code -2 keeps a null message.
        if (this.errorCode >= -1 && this.errorCode < 100000 && this.errorMessage == null) {
            this.errorMessage = errorMessages.get(Integer.valueOf(this.errorCode));
        }
    }

    /**
     * Same as the intent constructor, but the error code, message and start time come from the
     * arguments.
     */
    public SessionTracker(int errorCode, String errorMessage, long startTime, boolean reportEnabled, boolean nextReportImmediately) {
        this.reportEnabled = reportEnabled;
        this.pendingFirst = nextReportImmediately;
        this.reset();
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.startTime = startTime;
        if (this.errorCode >= -1 && this.errorCode < 100000 && this.errorMessage == null) {
            this.errorMessage = errorMessages.get(Integer.valueOf(this.errorCode));
        }
    }

    /**
     * Starts a new labelled run. pendingFirst is cleared before reporting, so a pending record is
     * flushed only once.
     */
    public void start(String appName, String channel, String platform, String appVersion) {
        if (this.pendingFirst) {
            this.pendingFirst = false;
            this.reportToServer();
            this.resetFields();
        }

        // Each start gets a new traceId, and clears the caller, channel and source names, so
        // setCallerTag must come after start to reach the report.
        this.traceId = UUID.randomUUID().toString();
        this.callerTag = null;
        this.channelName = null;
        this.sourceName = null;

        this.platform = channel;
        this.appVersion = platform;
        this.channel = appVersion;
        this.appName = appName;
    }

    /**
     * Begins an attempt with state code outcome. Values of 0 or less, or 101 and up, return false
     * and change nothing; for example, 101 is rejected and 100 is accepted.
     */
    public boolean markAttempt(int outcome) {
        if (outcome <= 0) {
            return false;
        }
        if (outcome >= 101) {
            return false;
        }
        // Under the lock the attempt is stamped with the current time and its result fields are
        // cleared, so recordResult measures from this call.
        synchronized (this) {
            this.state = outcome;
            this.attemptCount += 1;
            this.startTime = System.currentTimeMillis();
            this.endTime = 0L;
            this.duration = 0L;
            this.success = 0;
            this.extraJson = null;
            this.loadMark = this.startMark = this.renderMark = this.baseMark;
            return true;
        }
    }

    /**
     * Clears everything: labels, the current attempt through resetFields, the error code and
     * message. It then issues a new sessionId and zeroes attemptCount, so a later report counts as
     * a new session.
     */
    public final void reset() {
        synchronized (this) {
            this.traceId = null;
            this.callerTag = null;
            this.channelName = null;
            this.sourceName = null;
            this.platform = null;
            this.appVersion = null;
            this.channel = null;
            this.appName = null;
            this.resetFields();
            this.errorCode = 0;
            this.errorMessage = null;
            this.sessionId = UUID.randomUUID().toString();
            this.attemptCount = 0;
        }
    }

    /**
     * Clears only the per-attempt fields; the labels, error code and message, sessionId and
     * attemptCount are kept. startTime 0 and state 0 make recordResult a no-op until markAttempt
     * runs again.
     */
    public void resetFields() {
        synchronized (errorMessages) {
            this.state = 0;
            this.startTime = 0L;
            this.endTime = 0L;
            this.duration = 0L;
            this.success = 0;
            this.extraJson = null;
            this.loadMark = this.startMark = this.renderMark = this.baseMark;
        }
    }

    /**
     * Records the result of the current attempt and always asks for it to be reported and cleared.
     */
    public void finish(boolean isSuccess, long mark0, long mark1, long mark2, long mark3, String payload0, String payload1) {
        this.recordResult(isSuccess, mark0, mark1, mark2, mark3, payload0, payload1, true);
    }

    /**
     * Completes the current attempt. It returns silently unless state is 1..100 and startTime is
     * positive.
     */
    public void recordResult(boolean isSuccess, long mark0, long mark1, long mark2, long mark3, String payload0, String payload1, boolean reportToServer) {
        int snapshotState = this.state;
        if (snapshotState <= 0) {
            return;
        }
        if (snapshotState >= 101) {
            return;
        }
        long snapshotStart = this.startTime;
        if (snapshotStart <= 0) {
            return;
        }
        this.endTime = System.currentTimeMillis();
        // Example: markAttempt at 1000 ms and this call at 1250 ms give duration 250. The stored
        // marks are the arguments exactly as passed.
        this.duration = this.endTime - snapshotStart;
        if (isSuccess) {
            this.success = 1;
        } else {
            this.success = 0;
        }
        this.startMark = mark0;
        this.loadMark = mark1;
        this.renderMark = mark2;
        this.baseMark = mark3;
        // The payloads go into a JSON object under two keys built below. An empty or null payload
        // is skipped.
        JSONObject payloadWrapper = new JSONObject();
        if (payload0 != null && !payload0.isEmpty()) {
            try {
                // 异或解码键名
                byte[] data = {};
                // Each data byte is XORed in place with the next key byte, and the key index wraps
                // to 0 past its end. For example, with a two-byte key, bytes 0, 1 and 2 use
                // key[0], key[1] and key[0]. The result is read as UTF-8 and used as the JSON key.
                byte[] key = {52, -114};
                int i = 0;
                int k = 0;
                while (i < data.length) {
                    if (k >= key.length) {
                        k = 0;
                    }
                    data[i] ^= key[k];
                    i++;
                    k++;
                }
                payloadWrapper.put(new String(data, StandardCharsets.UTF_8), (Object)payload0);
            }
            catch (JSONException e) {
                e.printStackTrace();
            }
            catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        if (payload1 != null && !payload1.isEmpty()) {
            try {
                // 异或解码键名
                byte[] data = {};
                byte[] key = {-72, 66};
                int i = 0;
                int k = 0;
                while (i < data.length) {
                    if (k >= key.length) {
                        k = 0;
                    }
                    data[i] ^= key[k];
                    i++;
                    k++;
                }
                payloadWrapper.put(new String(data, StandardCharsets.UTF_8), (Object)payload1);
            }
            catch (JSONException e3) {
                e3.printStackTrace();
            }
            catch (Exception e4) {
                e4.printStackTrace();
            }
        }
        Iterator<String> keyIterator = payloadWrapper.keys();
        // extraJson is replaced only when at least one payload was added; otherwise it keeps the
        // null set by markAttempt or resetFields.
        if (keyIterator != null && keyIterator.hasNext()) {
            this.extraJson = payloadWrapper.toString();
        }
        // Reporting is followed by resetFields, so state drops to 0 and a second finish for the
        // same attempt returns early.
        if (reportToServer) {
            this.reportToServer();
            this.resetFields();
        }
    }

    /**
     * True for a null or empty sessionId, following TextUtils.isEmpty.
     */
    public boolean isSessionIdEmpty() {
        return TextUtils.isEmpty((CharSequence)this.sessionId);
    }

    /**
     * Builds a debug message with the same repeating-key XOR loop used in recordResult and writes
     * it through GpbLogger; no tracker field changes.
     */
    public void logSessionStart() {
        // 异或解码日志文本
        byte[] data = {};
        byte[] key = {-12, 117};
        int i = 0;
        int k = 0;
        while (i < data.length) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
            i++;
            k++;
        }
        GpbLogger.logDebug(new String(data, StandardCharsets.UTF_8));
    }

    /**
     * Loads a finished attempt from a snapshot and records it as state 1 with attemptCount 1. With
     * a null snapshot the error code becomes -1 and the times stay 0.
     */
    public void restoreFrom(boolean isSuccess, StateRecord snapshot, long mark0, long mark1, long mark2, long mark3, String payload0, String payload1) {
        if (snapshot == null) {
            this.errorCode = -1;
            this.errorMessage = null;
            this.startTime = System.currentTimeMillis();
            this.startTime = 0L;
            this.endTime = 0L;
            this.duration = 0L;
        } else {
            this.errorCode = snapshot.code;
            this.errorMessage = snapshot.label;
            this.startTime = snapshot.beginTime;
            this.endTime = snapshot.finishTime;
            // Example: beginTime 2000 and finishTime 2600 give duration 600. recordResult below
            // then replaces endTime and duration with values measured from the current time.
            this.duration = this.endTime - this.startTime;
            if (this.errorCode >= -1 && this.errorCode < 100000 && this.errorMessage == null) {
                // A message looked up from the defaults is also written back into snapshot.label,
                // so the caller's record sees it.
                this.errorMessage = snapshot.label = errorMessages.get(Integer.valueOf(this.errorCode));
            }
        }
        // Forcing state to 1 lets recordResult pass its state check. With a null snapshot,
        // startTime is 0, so recordResult returns without recording.
        this.state = 1;
        this.attemptCount = 1;
        if (snapshot != null) {
            // The debug line shows three spans: begin to finish, loadStart to loadEnd, and
            // renderStart to renderEnd, alongside code, label, offset and marker.
            long startToFinishMs = snapshot.finishTime - snapshot.beginTime;
            long startToLoadMs = snapshot.loadEnd - snapshot.loadStart;
            long loadToRenderMs = snapshot.renderEnd - snapshot.renderStart;
            StringDecoder decoder = DecoderHolder.decoder;
            GpbLogger.logDebug(decoder.decode(new byte[]{}, new byte[]{}) + snapshot.code
                    + decoder.decode(new byte[]{}, new byte[]{}) + snapshot.label
                    + decoder.decode(new byte[]{}, new byte[]{}) + startToFinishMs
                    + decoder.decode(new byte[]{}, new byte[]{}) + snapshot.offset
                    + decoder.decode(new byte[]{}, new byte[]{}) + startToLoadMs
                    + decoder.decode(new byte[]{}, new byte[]{}) + snapshot.marker
                    + decoder.decode(new byte[]{}, new byte[]{}) + loadToRenderMs
                    + decoder.decode(new byte[]{}, new byte[]{}));
        }
        // While pendingFirst is set, the result is only stored and the next start reports it;
        // otherwise it is reported and cleared right away.
        if (this.pendingFirst) {
            this.recordResult(isSuccess, mark0, mark1, mark2, mark3, payload0, payload1, false);
        } else {
            this.recordResult(isSuccess, mark0, mark1, mark2, mark3, payload0, payload1, true);
        }
    }

    /**
     * Reports a single failed attempt in one call. It returns at once if sessionId is empty;
     * otherwise it clears the attempt and labels and starts a new run. It then opens attempt state
     * 2 and finishes it as a failure, with mark0 and the widened mark1 as the first two marks, 0
     * for the other two and payload as the first extra.
     */
    public void restart(String appName, String channel, String platform, String appVersion, long mark0, int mark1, String payload) {
        if (TextUtils.isEmpty((CharSequence)this.sessionId)) {
            return;
        }
        this.resetFields();
        this.traceId = null;
        this.callerTag = null;
        this.channelName = null;
        this.sourceName = null;
        this.platform = channel;
        this.appVersion = platform;
        this.channel = appVersion;
        this.appName = appName;
        this.start(appName, channel, platform, appVersion);
        this.markAttempt(2);
        this.finish(false, mark0, mark1, 0L, 0L, payload, null);
    }

    /**
     * Logs the current record and dispatches it as one event. It returns -1 for an empty sessionId
     * and 0 otherwise, whether reportEnabled is set or not, and clears nothing itself; finish and
     * start call resetFields afterwards.
     */
    public final int reportToServer() {
        if (this.isSessionIdEmpty()) {
            return -1;
        }
        if (!this.reportEnabled) {
            return 0;
        }
        // The user id is sent only when SessionManager reports it is customized; otherwise null is
        // concatenated and sent as the text "null".
        String userId = null;
        if (SessionManager.instance.isCustomized()) {
            userId = SessionManager.instance.getSessionId();
        }
        // The log line carries the same session, attempt, label, timing, extras and mark fields as
        // the event below, appended one pair at a time through the helper calls.
        StringBuilder logBuilder = new StringBuilder();
        StringBuilder segment = new StringBuilder();
        StringDecoder decoder = DecoderHolder.decoder;
        UiHelper.appendLogged(decoder, new byte[]{}, new byte[]{33, 98}, segment, userId);
        segment = CommonHelper.decryptAppend(decoder, new byte[]{-97}, new byte[]{-74, -65}, segment, logBuilder);
        ChatUtils.appendDecodedValue(decoder, new byte[]{}, new byte[]{}, segment, 1);
        segment = CommonHelper.decryptAppend(decoder, new byte[]{-87}, new byte[]{-128, -110}, segment, logBuilder)
                .append(decoder.decode(new byte[]{}, new byte[]{}))
                .append(this.sessionId);
        segment = CommonHelper.decryptAppend(decoder, new byte[]{-98}, new byte[]{}, segment, logBuilder)
                .append(decoder.decode(new byte[]{}, new byte[]{})).append(this.state);
        segment = CommonHelper.decryptAppend(decoder, new byte[]{69}, new byte[]{}, segment, logBuilder)
                .append(decoder.decode(new byte[]{}, new byte[]{})).append(this.attemptCount);
        segment = CommonHelper.decryptAppend(decoder, new byte[]{-31}, new byte[]{-56, 60}, segment, logBuilder)
                .append(decoder.decode(new byte[]{}, new byte[]{})).append(this.errorCode);
        segment = CommonHelper.decryptAppend(decoder, new byte[]{-25}, new byte[]{-50, 96}, segment, logBuilder)
                .append(decoder.decode(new byte[]{}, new byte[]{})).append(this.errorMessage);
        segment = CommonHelper.decryptAppend(decoder, new byte[]{108}, new byte[]{69, 83}, segment, logBuilder)
                .append(decoder.decode(new byte[]{}, new byte[]{})).append(this.platform);
        segment = CommonHelper.decryptAppend(decoder, new byte[]{27}, new byte[]{50, 56}, segment, logBuilder)
                .append(decoder.decode(new byte[]{}, new byte[]{})).append(this.appVersion);
        segment = CommonHelper.decryptAppend(decoder, new byte[]{118}, new byte[]{95, 118}, segment, logBuilder)
                .append(decoder.decode(new byte[]{}, new byte[]{})).append(this.channel);
        segment = CommonHelper.decryptAppend(decoder, new byte[]{51}, new byte[]{}, segment, logBuilder)
                .append(decoder.decode(new byte[]{}, new byte[]{}))
                .append(this.appName);
        segment = CommonHelper.decryptAppend(decoder, new byte[]{70}, new byte[]{}, segment, logBuilder)
                .append(decoder.decode(new byte[]{}, new byte[]{})).append(this.traceId);
        segment = CommonHelper.decryptAppend(decoder, new byte[]{15}, new byte[]{}, segment, logBuilder)
                .append(decoder.decode(new byte[]{}, new byte[]{})).append(this.callerTag);
        segment = CommonHelper.decryptAppend(decoder, new byte[]{-53}, new byte[]{}, segment, logBuilder)
                .append(decoder.decode(new byte[]{}, new byte[]{}))
                .append(this.channelName);
        segment = CommonHelper.decryptAppend(decoder, new byte[]{5}, new byte[]{}, segment, logBuilder)
                .append(decoder.decode(new byte[]{}, new byte[]{})).append(this.sourceName);
        segment = CommonHelper.decryptAppend(decoder, new byte[]{-44}, new byte[]{}, segment, logBuilder)
                .append(decoder.decode(new byte[]{}, new byte[]{}))
                .append(this.startTime);
        segment = CommonHelper.decryptAppend(decoder, new byte[]{69}, new byte[]{}, segment, logBuilder)
                .append(decoder.decode(new byte[]{}, new byte[]{}))
                .append(this.endTime);
        segment = CommonHelper.decryptAppend(decoder, new byte[]{43}, new byte[]{2, 87}, segment, logBuilder)
                .append(decoder.decode(new byte[]{}, new byte[]{}))
                .append(this.duration);
        segment = CommonHelper.decryptAppend(decoder, new byte[]{80}, new byte[]{}, segment, logBuilder)
                .append(decoder.decode(new byte[]{}, new byte[]{}))
                .append(this.success);
        segment = CommonHelper.decryptAppend(decoder, new byte[]{66}, new byte[]{}, segment, logBuilder)
                .append(decoder.decode(new byte[]{}, new byte[]{})).append(this.extraJson);
        segment = CommonHelper.decryptAppend(decoder, new byte[]{82}, new byte[]{}, segment, logBuilder)
                .append(decoder.decode(new byte[]{}, new byte[]{})).append(this.startMark);
        segment = CommonHelper.decryptAppend(decoder, new byte[]{-113}, new byte[]{-90, -57}, segment, logBuilder)
                .append(decoder.decode(new byte[]{}, new byte[]{})).append(this.loadMark);
        segment = CommonHelper.decryptAppend(decoder, new byte[]{56}, new byte[]{}, segment, logBuilder)
                .append(decoder.decode(new byte[]{}, new byte[]{})).append(this.renderMark);
        logBuilder.append(CommonHelper.decryptAppend(decoder, new byte[]{103}, new byte[]{78, 109}, segment, logBuilder)
                .append(decoder.decode(new byte[]{}, new byte[]{})).append(this.baseMark)
                .append(decoder.decode(new byte[]{}, new byte[]{})).toString());
        if (1 != this.success) {
            GpbLogger.logInfo(logBuilder.toString());
        } else {
            GpbLogger.logError(logBuilder.toString());
        }
        // extraJson is URL-encoded with a charset name from the decoder. If encoding fails, the
        // raw JSON is sent; if extraJson is empty, "" + null sends the text "null".
        String encodedPayload = null;
        if (!TextUtils.isEmpty((CharSequence)this.extraJson)) {
            try {
                encodedPayload = URLEncoder.encode(this.extraJson, decoder.decode(new byte[]{}, new byte[]{}));
            }
            catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            catch (Exception e2) {
                e2.printStackTrace();
            }
            catch (Throwable e3) {
                e3.printStackTrace();
            }
            if (encodedPayload == null) {
                encodedPayload = this.extraJson;
            }
        }
        EventTracker eventTracker = new EventTracker(tableName);
        // Clears flag bit value 2 and sets bit value 4; for example, flags 3 becomes 1 and then 5.
        // The event is also marked for immediate flushing.
        eventTracker.flags &= 0xFFFFFFFD;
        eventTracker.flags |= 4;
        eventTracker.flushImmediately = true;
        // Text fields go through putString, while numbers are boxed as Integer or Long straight
        // into the values map, so each column keeps its type.
        eventTracker.putString(decoder.decode(new byte[]{}, new byte[]{}), "" + userId);
        eventTracker.putString(decoder.decode(new byte[]{}, new byte[]{}), this.sessionId);
        eventTracker.values.put(decoder.decode(new byte[]{}, new byte[]{}), Integer.valueOf(this.state));
        eventTracker.values.put(decoder.decode(new byte[]{}, new byte[]{}), Integer.valueOf(this.attemptCount));
        eventTracker.values.put(decoder.decode(new byte[]{}, new byte[]{}), Integer.valueOf(this.errorCode));
        eventTracker.putString(decoder.decode(new byte[]{}, new byte[]{}), this.errorMessage);
        eventTracker.putString(decoder.decode(new byte[]{}, new byte[]{}), this.platform);
        eventTracker.putString(decoder.decode(new byte[]{}, new byte[]{}), this.appVersion);
        eventTracker.putString(decoder.decode(new byte[]{}, new byte[]{}), this.channel);
        eventTracker.putString(decoder.decode(new byte[]{}, new byte[]{}), this.appName);
        eventTracker.putString(decoder.decode(new byte[]{}, new byte[]{}), this.traceId);
        eventTracker.putString(decoder.decode(new byte[]{}, new byte[]{}), this.callerTag);
        eventTracker.putString(decoder.decode(new byte[]{}, new byte[]{}), this.channelName);
        eventTracker.putString(decoder.decode(new byte[]{}, new byte[]{}), this.sourceName);
        eventTracker.values.put(decoder.decode(new byte[]{}, new byte[]{}), Long.valueOf(this.startTime));
        eventTracker.values.put(decoder.decode(new byte[]{}, new byte[]{}), Long.valueOf(this.endTime));
        eventTracker.values.put(decoder.decode(new byte[]{}, new byte[]{}), Long.valueOf(this.duration));
        eventTracker.values.put(decoder.decode(new byte[]{}, new byte[]{}), Integer.valueOf(this.success));
        eventTracker.putString(decoder.decode(new byte[]{}, new byte[]{}), "" + encodedPayload);
        eventTracker.values.put(decoder.decode(new byte[]{}, new byte[]{}), Long.valueOf(this.startMark));
        eventTracker.values.put(decoder.decode(new byte[]{}, new byte[]{}), Long.valueOf(this.loadMark));
        eventTracker.values.put(decoder.decode(new byte[]{}, new byte[]{}), Long.valueOf(this.renderMark));
        eventTracker.values.put(decoder.decode(new byte[]{}, new byte[]{}), Long.valueOf(this.baseMark));
        // testMode picks one of two values for this field, and the next field is always the
        // constant 1.
        eventTracker.putString(decoder.decode(new byte[]{}, new byte[]{}), testMode ? decoder.decode(new byte[]{}, new byte[]{}) : decoder.decode(new byte[]{}, new byte[]{}));
        eventTracker.values.put(decoder.decode(new byte[]{}, new byte[]{}), Integer.valueOf(1));
        eventTracker.dispatch();
        return 0;
    }

    /**
     * Sets the error code and message, filling a missing message from the defaults exactly as the
     * constructors do. The log line shows the label argument as passed, not the looked-up message.
     */
    public void setError(int code, String label) {
        this.errorCode = code;
        this.errorMessage = label;
        if (this.errorCode >= -1 && this.errorCode < 100000 && this.errorMessage == null) {
            this.errorMessage = errorMessages.get(Integer.valueOf(this.errorCode));
        }
        StringDecoder decoder = DecoderHolder.decoder;
        GpbLogger.logError(decoder.decode(new byte[]{}, new byte[]{}) + code + decoder.decode(new byte[]{}, new byte[]{}) + label + decoder.decode(new byte[]{}, new byte[]{}));
    }

    /**
     * Overwritten with null by start and restart, so it reaches a report only when called after
     * them.
     */
    public void setCallerTag(String callerTag) {
        this.callerTag = callerTag;
    }

    static {
        // Class initialisation loads the table name and installs a MoneyModule.ImLogSink only if
        // GpbLogger has no sink yet.
        StringDecoder decoder = DecoderHolder.decoder;
        decoder.decode(new byte[]{}, new byte[]{});
        tableName = decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        if (GpbLogger.sink == null) {
            GpbLogger.sink = new MoneyModule.ImLogSink();
        }
        testMode = false;
        // The first marker file is checked first; the second is tried only if the first is absent.
        // If either exists, testMode is true.
        File markerFile = new File(decoder.decode(new byte[]{}, new byte[]{}));
        if (markerFile.exists()) {
            testMode = true;
        } else {
            File fallbackMarkerFile = new File(decoder.decode(new byte[]{}, new byte[]{}));
            if (fallbackMarkerFile.exists()) {
                testMode = true;
            }
        }
        errorMessages = new CodeMessageMap(){
            {
                // 每次调用写入上一个错误码对应的文案，并返回下一个错误码
                Integer key = -1;
                // The chain starts from key -1. Codes are passed in no sorted order, which doesn't
                // matter for lookups by key.
                key = ChatUtils.putDecoded(new byte[]{}, new byte[]{}, this, key, 0);
                key = ChatUtils.putDecoded(new byte[]{}, new byte[]{}, this, key, 1);
                key = ChatUtils.putDecoded(new byte[]{}, new byte[]{}, this, key, 2);
                key = ChatUtils.putDecoded(new byte[]{}, new byte[]{}, this, key, 3);
                key = ChatUtils.putDecoded(new byte[]{}, new byte[]{}, this, key, 4);
                key = ChatUtils.putDecoded(new byte[]{}, new byte[]{}, this, key, 5);
                key = ChatUtils.putDecoded(new byte[]{}, new byte[]{}, this, key, 6);
                key = ChatUtils.putDecoded(new byte[]{}, new byte[]{}, this, key, 7);
                key = ChatUtils.putDecoded(new byte[]{}, new byte[]{}, this, key, 8);
                key = ChatUtils.putDecoded(new byte[]{}, new byte[]{}, this, key, 9);
                key = ChatUtils.putDecoded(new byte[]{}, new byte[]{}, this, key, 10);
                key = ChatUtils.putDecoded(new byte[]{}, new byte[]{}, this, key, 11);
                key = ChatUtils.putDecoded(new byte[]{}, new byte[]{}, this, key, 12);
                key = ChatUtils.putDecoded(new byte[]{}, new byte[]{}, this, key, 13);
                key = ChatUtils.putDecoded(new byte[]{}, new byte[]{}, this, key, 100);
                key = ChatUtils.putDecoded(new byte[]{}, new byte[]{}, this, key, 101);
                key = ChatUtils.putDecoded(new byte[]{}, new byte[]{}, this, key, 102);
                key = ChatUtils.putDecoded(new byte[]{}, new byte[]{}, this, key, 103);
                key = ChatUtils.putDecoded(new byte[]{}, new byte[]{}, this, key, 104);
                key = ChatUtils.putDecoded(new byte[]{}, new byte[]{}, this, key, 105);
                key = ChatUtils.putDecoded(new byte[]{}, new byte[]{}, this, key, 106);
                key = ChatUtils.putDecoded(new byte[]{}, new byte[]{}, this, key, 107);
                key = ChatUtils.putDecoded(new byte[]{}, new byte[]{}, this, key, 109);
                key = ChatUtils.putDecoded(new byte[]{}, new byte[]{}, this, key, 110);
                key = ChatUtils.putDecoded(new byte[]{}, new byte[]{}, this, key, 113);
                key = ChatUtils.putDecoded(new byte[]{}, new byte[]{}, this, key, 201);
                key = ChatUtils.putDecoded(new byte[]{}, new byte[]{}, this, key, 202);
                key = ChatUtils.putDecoded(new byte[]{}, new byte[]{}, this, key, 203);
                key = ChatUtils.putDecoded(new byte[]{}, new byte[]{}, this, key, 204);
                key = ChatUtils.putDecoded(new byte[]{}, new byte[]{}, this, key, 205);
                key = ChatUtils.putDecoded(new byte[]{}, new byte[]{}, this, key, 304);
                key = ChatUtils.putDecoded(new byte[]{}, new byte[]{}, this, key, 206);
                key = ChatUtils.putDecoded(new byte[]{}, new byte[]{}, this, key, 208);
                key = ChatUtils.putDecoded(new byte[]{}, new byte[]{}, this, key, 1000);
                key = ChatUtils.putDecoded(new byte[]{}, new byte[]{}, this, key, 1002);
                key = ChatUtils.putDecoded(new byte[]{}, new byte[]{}, this, key, 207);
                key = ChatUtils.putDecoded(new byte[]{}, new byte[]{}, this, key, 301);
                key = ChatUtils.putDecoded(new byte[]{}, new byte[]{}, this, key, 302);
                key = ChatUtils.putDecoded(new byte[]{}, new byte[]{}, this, key, 303);
                key = ChatUtils.putDecoded(new byte[]{}, new byte[]{}, this, key, 401);
                key = ChatUtils.putDecoded(new byte[]{}, new byte[]{}, this, key, 501);
                key = ChatUtils.putDecoded(new byte[]{}, new byte[]{}, this, key, 601);
                key = ChatUtils.putDecoded(new byte[]{}, new byte[]{}, this, key, 701);
                key = ChatUtils.putDecoded(new byte[]{}, new byte[]{}, this, key, 801);
                key = ChatUtils.putDecoded(new byte[]{}, new byte[]{}, this, key, 802);
                key = ChatUtils.putDecoded(new byte[]{}, new byte[]{}, this, key, 803);
                key = ChatUtils.putDecoded(new byte[]{}, new byte[]{}, this, key, 804);
                key = ChatUtils.putDecoded(new byte[]{}, new byte[]{}, this, key, 108);
                key = ChatUtils.putDecoded(new byte[]{}, new byte[]{}, this, key, 901);
                key = ChatUtils.putDecoded(new byte[]{}, new byte[]{}, this, key, 2001);
                key = ChatUtils.putDecoded(new byte[]{}, new byte[]{}, this, key, 2002);
                key = ChatUtils.putDecoded(new byte[]{}, new byte[]{}, this, key, 2003);
                key = ChatUtils.putDecoded(new byte[]{}, new byte[]{}, this, key, 2004);
                key = ChatUtils.putDecoded(new byte[]{}, new byte[]{}, this, key, 2005);
                key = ChatUtils.putDecoded(new byte[]{}, new byte[]{}, this, key, 2006);
                key = ChatUtils.putDecoded(new byte[]{}, new byte[]{}, this, key, 2007);
                key = ChatUtils.putDecoded(new byte[]{}, new byte[]{}, this, key, 2008);
                key = ChatUtils.putDecoded(new byte[]{}, new byte[]{}, this, key, 2009);
                key = ChatUtils.putDecoded(new byte[]{}, new byte[]{}, this, key, 2010);
                // The value returned by the last chained call becomes the key of one more entry,
                // added with put.
                this.put(ChatUtils.putDecoded(new byte[]{}, new byte[]{}, this, key, 2011),
                        DecoderHolder.decode(new byte[]{}, new byte[]{}));
            }
        };
    }

    /**
     * Snapshot read by restoreFrom. code and label become the error fields, and beginTime and
     * finishTime become the start and end times. The load and render pairs only produce the spans
     * in its debug log, and offset and marker are logged unchanged.
     */
    public static class StateRecord {
        public int code;
        public long finishTime;
        public long offset;
        public String label;
        public long beginTime;
        public long loadStart;
        public long marker;
        public long loadEnd;
        public long renderEnd;
        public long renderStart;
    }
}
