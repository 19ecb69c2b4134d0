/*
 * Handles debug commands that arrive as IM messages. The message content is parsed as JSON, and a
 * context with command ID, deadline, version bounds and report targets is built from it. The named
 * command is then sent to a ping, HTTP request or DNS lookup handler. Each command is written to
 * IMCore's log before it runs, and expired commands are logged and dropped. Ping and DNS work runs
 * on new threads and HTTP work through IMHttpHelper callbacks, with results going to the single
 * static mReportListener. A shared atomic counter limits how many ping tasks run at once.
 */
package com.im.imtools;

import textutil.BuilderUtils;
import app.text.CommonHelper;
import app.text.UiHelper;

import android.text.TextUtils;

import com.im.imcore.IMCore;
import com.im.imhttp.IMHttpClient;
import com.im.imhttp.IMHttpConfig;
import com.im.imhttp.IMHttpHelper;
import com.im.imhttp.IMHttpRequest;
import com.im.imhttp.IMHttpResponse;
import com.im.imlogic.IMBaseHelper;
import com.im.imlogic.IMMsg;

import codec.CrashPreferences;
import codec.DecoderHolder;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

import app.analytics3.ParcelWriter;

// IM指令

public class IMDebuger {

    /**
     * Receives the results of debug commands. Each call carries the command's IMDebugContext, so
     * the receiver can read its report flags and targets. Ping and DNS callbacks are invoked on
     * the worker threads started in this class, not on the thread that called handle.
     */
    public interface IMDebugReportListener
    {
        /**
         * Called only with bResult true, and only when IMPingTest.ping returned a non-null, valid
         * context; failed pings produce no call.
         */
        void onIMReportPingResult(boolean bResult, IMDebugContext dbgContext, IMPingTest.CMPingContext pingCtx);
        /**
         * bResult is true from the HTTP success callback and false from the failure callback. On
         * success the monitor's dataCRC32 may first be filled in from the response body.
         */
        void onIMReportHttpRequest(boolean bResult, IMDebugContext dbgContext, IMHttpRequest.CMHttpMonitorData monitor);
        /**
         * dnsIP is filled only by the TXT-config mode and dnsIPList only by the direct mode, and
         * both are null on failure. timecost is the wall-clock milliseconds measured around the
         * single lookup call.
         */
        void onIMReportDnsResult(boolean bResult, IMDebugContext dbgContext, String dnsType, String dnsDomain, String dnsIp, String[] dnsIPList, long timecost);
    }
    // IM调试指令
    public static IMDebugReportListener mReportListener = null; //指令结果监听

    // IM调试指令上下文
    public static class IMDebugContext
    {
        /**
         * Every field is read with opt getters, so missing keys give empty strings, 0 or false
         * instead of throwing. A null jsonCtx leaves all fields at their defaults, including null
         * version objects and no deadline.
         */
        public IMDebugContext(JSONObject jsonCtx)
        {
            if (jsonCtx != null) {
                mCmdID = jsonCtx.optString(DecoderHolder.crashPreferences.decode(new byte[] {}, new byte[] {}));
                mMinAppVer = new IMDebugVersionData(jsonCtx.optString(DecoderHolder.crashPreferences.decode(new byte[] {}, new byte[] {})));
                mMaxAppVer = new IMDebugVersionData(jsonCtx.optString(DecoderHolder.crashPreferences.decode(new byte[] {}, new byte[] {})));
                // Each report flag is true only when the stored number is exactly 1; an absent key
                // reads as 0 and gives false.
                mIsReportInfoc = 1 == jsonCtx.optInt(DecoderHolder.crashPreferences.decode(new byte[] {}, new byte[] {}));
                mIsReportShence = 1 == jsonCtx.optInt(DecoderHolder.crashPreferences.decode(new byte[] {}, new byte[] {}));
                mReportUrl = jsonCtx.optString(DecoderHolder.crashPreferences.decode(new byte[] {}, new byte[] {}));
                mReportUID = jsonCtx.optString(DecoderHolder.crashPreferences.decode(new byte[] {}, new byte[] {}));
                mReportGID = jsonCtx.optString(DecoderHolder.crashPreferences.decode(new byte[] {}, new byte[] {}));
                mDeadLine = jsonCtx.optLong(DecoderHolder.crashPreferences.decode(new byte[] {}, new byte[] {}));
            }
        }

        /**
         * Scales the deadline from seconds to milliseconds before comparing it with the clock. For
         * example, mDeadLine 100 expires once currentTimeMillis reaches 100000. A negative
         * deadline, like 0, never expires.
         */
        public boolean isLifeExpired()
        {
            if (mDeadLine>0 && System.currentTimeMillis()>=(1000*mDeadLine)) return true;
            return false;
        }

        /**
         * Returns false for an empty version name or an app code of 0 or less; for any other input
         * the result is true whatever the parsed bounds hold.
         */
        public boolean isVersionInRange(String appVer, long appCode)
        {
            if (TextUtils.isEmpty(appVer)) return false;
            if (appCode <= 0) return false;
            if (mMinAppVer!=null && mMinAppVer.invalid()) return true;
            if (mMaxAppVer!=null && mMaxAppVer.invalid()) return true;

            return true;
        }

        public String mCmdID = null;	// 指令ID
        public long mDeadLine = 0;	// 指令到期时间(秒), 为0表示没有到期时间
        public IMDebugVersionData mMinAppVer = null;
        public IMDebugVersionData mMaxAppVer = null;
        public boolean mIsReportInfoc = false;
        public boolean mIsReportShence = false;
        public String mReportUID = null;
        public String mReportGID = null;
        public String mReportUrl = null;
    };

    /**
     * Holds a four-part numeric version parsed from a string, with mIsInited recording whether
     * parsing fully succeeded.
     */
    public static class IMDebugVersionData
    {
        public IMDebugVersionData(String appVer)
        {
            if (!TextUtils.isEmpty(appVer)) {
                // The string must split into exactly four parts. Three or five parts leave the
                // object uninitialized, so invalid() returns true.
                String[] vvv = appVer.split(xorDecode(new byte[] {96, -85}, new byte[] {60, -123}));
                if (4 == vvv.length) {
                    // If a later part is not an integer, the earlier fields may already hold
                    // parsed numbers, but mIsInited stays false, so callers must check invalid()
                    // rather than the fields.
                    try {
                        mHig = Integer.parseInt(vvv[0]);
                        mMid = Integer.parseInt(vvv[1]);
                        mLow = Integer.parseInt(vvv[2]);
                        mBuild = Integer.parseInt(vvv[3]);
                        mIsInited = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        public boolean invalid()
        {
            return !mIsInited;
        }

        /**
         * Only mBuild has an initializer, but int fields default to 0, so all four start at 0
         * until a full parse succeeds.
         */
        public int mHig, mMid, mLow, mBuild = 0;
        private boolean mIsInited = false;
    }

    public static final int PING_TEST_TASK_MAX = 5;
	/**
	 * Counts ping tasks that are running or being admitted. It is raised before the cap check and
	 * lowered when a ping thread ends or the task is turned away.
	 */
	private static final AtomicInteger mPingTaskTotal = new AtomicInteger(0);

    // 按循环密钥异或解码字符串
    private static String xorDecode(byte[] data, byte[] key)
    {
        // XORs each data byte with the key bytes in a repeating cycle, resetting keyIndex to 0
        // when it reaches the key length. For example, three data bytes with a two-byte key use
        // key[0], key[1], key[0]. The data array is changed in place, then read as UTF-8.
        int keyIndex = 0;
        for (int n = 0; n < data.length; n++) {
            if (keyIndex >= key.length) keyIndex = 0;
            data[n] ^= key[keyIndex];
            keyIndex++;
        }
        return new String(data, StandardCharsets.UTF_8);
    }

	/**
	 * Entry point for incoming messages. Null or invalid messages and empty content are ignored. A
	 * JSON parse failure is only printed and leaves jsonContent null, which handleDebugMsg
	 * rejects, so malformed content is dropped without a log entry.
	 */
	public static void handle(IMMsg msg)
    {
        if (msg==null || msg.invalid()) return;

        String msgType = msg.getMsgType();
        String msgContent = msg.getMsgContent();
        if (TextUtils.isEmpty(msgContent)) return;
        JSONObject jsonContent = null;
        try {
            jsonContent = new JSONObject(msgContent);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // The sender ID is used only in the log line built by showLog.
        handleDebugMsg(msg.fromID, msgType, jsonContent);
    }
	
	/**
	 * Reads the command name, its body object and its context object from the content. A missing
	 * body is passed on as null, and each command handler returns early on null.
	 */
	private static void handleDebugMsg(String srcUser, String msgType, JSONObject jsonContent)
    {
        if (TextUtils.isEmpty(msgType)) return;
        if (null == jsonContent) return;

        String cmdStr = jsonContent.optString(DecoderHolder.crashPreferences.decode(new byte[] {}, new byte[] {}));
        if (TextUtils.isEmpty(cmdStr)) return;
        JSONObject cmdBody = jsonContent.optJSONObject(DecoderHolder.crashPreferences.decode(new byte[] {}, new byte[] {}));
        IMDebugContext dbgContext = new IMDebugContext(jsonContent.optJSONObject(DecoderHolder.crashPreferences.decode(new byte[] {}, new byte[] {})));
        // Expired commands are logged with their own message and never executed.
        if (dbgContext.isLifeExpired())
        {
            showLog(cmdStr, srcUser, msgType, dbgContext, DecoderHolder.crashPreferences.decode(new byte[] {}, new byte[] {}));
            return;
        }

        // Live commands are logged before dispatch, so a command with an unknown name still leaves
        // a log entry but triggers nothing.
        showLog(cmdStr, srcUser, msgType, dbgContext, DecoderHolder.crashPreferences.decode(new byte[] {}, new byte[] {}));

        // Command names are matched case-insensitively. Two of the names lead to the same HTTP
        // handler, which picks GET or POST from the body itself.
        if (DecoderHolder.crashPreferences.decode(new byte[] {}, new byte[] {}).equalsIgnoreCase(cmdStr))
        {
            dbgPingHost(cmdBody, dbgContext);
        }
        else if (DecoderHolder.crashPreferences.decode(new byte[] {}, new byte[] {}).equalsIgnoreCase(cmdStr))
        {
            dbgHttpRequest(cmdBody, dbgContext);
        }
        else if (DecoderHolder.crashPreferences.decode(new byte[] {}, new byte[] {}).equalsIgnoreCase(cmdStr))
        {
            dbgHttpRequest(cmdBody, dbgContext);
        }
        else if (DecoderHolder.crashPreferences.decode(new byte[] {}, new byte[] {}).equalsIgnoreCase(cmdStr))
        {
            dbgDns(cmdBody, dbgContext);
        }
    }

    /**
     * Builds one log line by chaining the command name, message type and sender through the
     * builder helpers, then appends optional parts. The two report flags add fixed text only when
     * true. UID, GID and URL are added with key prefixes only when non-empty. The result is
     * trimmed and written to IMCore's log.
     */
    private static void showLog(String cmdStr, String srcUser, String msgType, IMDebugContext dbgContext, String logMsg)
    {
        CrashPreferences decoder = DecoderHolder.crashPreferences;
        StringBuilder logBuilder = UiHelper.newBuilderFrom(logMsg);
        StringBuilder builder = new StringBuilder();
        BuilderUtils.appendDecodedAndBuild(decoder, new byte[] {}, new byte[] {}, builder, cmdStr);
        StringBuilder builder1 = CommonHelper.decryptAppend(decoder, new byte[] {29}, new byte[] {}, builder, logBuilder);
        BuilderUtils.appendDecodedAndBuild(decoder, new byte[] {}, new byte[] {}, builder1, msgType);
        StringBuilder builder2 = CommonHelper.decryptAppend(decoder, new byte[] {-21}, new byte[] {}, builder1, logBuilder);
        BuilderUtils.appendDecodedAndBuild(decoder, new byte[] {}, new byte[] {}, builder2, srcUser);
        logBuilder.append(builder2.append(decoder.decode(new byte[] {}, new byte[] {})).toString());
        logBuilder.append((dbgContext.mIsReportInfoc) ? decoder.decode(new byte[] {}, new byte[] {}) : "");
        logBuilder.append((dbgContext.mIsReportShence) ? decoder.decode(new byte[] {}, new byte[] {}) : "");
        logBuilder.append((!TextUtils.isEmpty(dbgContext.mReportUID)) ? ParcelWriter.writeKey(decoder.decode(new byte[] {}, new byte[] {})).append(dbgContext.mReportUID).append(decoder.decode(new byte[] {}, new byte[] {})).toString() : "");
        logBuilder.append((!TextUtils.isEmpty(dbgContext.mReportGID) ? ParcelWriter.writeKey(decoder.decode(new byte[] {}, new byte[] {})).append(dbgContext.mReportGID).append(decoder.decode(new byte[] {}, new byte[] {})).toString() : ""));
        logBuilder.append((!TextUtils.isEmpty(dbgContext.mReportUrl) ? ParcelWriter.writeKey(decoder.decode(new byte[] {}, new byte[] {})).append(dbgContext.mReportUrl).append(decoder.decode(new byte[] {}, new byte[] {})).toString() : ""));
        IMCore.writeLogContent(true, logBuilder.toString().trim());
    }

    /**
     * The synchronized block serializes increments with decrements. The returned count includes
     * the task being admitted.
     */
    private static int incPingTask()
    {
        synchronized (mPingTaskTotal) {
            return mPingTaskTotal.incrementAndGet();
        }
    }
    private static void decPingTask()
    {
        synchronized (mPingTaskTotal) {
            mPingTaskTotal.decrementAndGet();
        }
    }
    /**
     * Needs a host. The repeat count is clamped to 5..1000 and the timeout to 100..10000; for
     * example, a missing count reads as 0 and becomes 5, and a timeout of 50000 becomes 10000.
     */
    private static void dbgPingHost(JSONObject jsonBody, final IMDebugContext dbgContext)
    {
        if (null == jsonBody) return;
        final String pingHost = jsonBody.optString(DecoderHolder.crashPreferences.decode(new byte[] {}, new byte[] {}));
        if (TextUtils.isEmpty(pingHost)) return;
        int pingCount;
        int pingTimeout;

        pingCount = jsonBody.optInt(DecoderHolder.crashPreferences.decode(new byte[] {}, new byte[] {}));
        if (pingCount<5) pingCount = 5;
        else if (pingCount>1000) pingCount = 1000;

        pingTimeout = jsonBody.optInt(DecoderHolder.crashPreferences.decode(new byte[] {}, new byte[] {}));
        if (pingTimeout<100) pingTimeout = 100;
        else if (pingTimeout>10000) pingTimeout = 10000;

        // The counter is raised first and then checked. With five tasks running, a sixth raises it
        // to 6, fails the check and lowers it back to 5, so at most PING_TEST_TASK_MAX ping
        // threads run at once.
        if (incPingTask() <= PING_TEST_TASK_MAX) {
            final int count = pingCount;
            final int timeout = pingTimeout;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The ping blocks this worker thread. Its result is shown and reported only
                    // when it is non-null and valid.
                    final IMPingTest.CMPingContext pingCtx = IMPingTest.ping(pingHost, count, timeout);
                    if (pingCtx != null && !pingCtx.invalid()) {
                        pingCtx.show();
                        if (mReportListener != null) mReportListener.onIMReportPingResult(true, dbgContext, pingCtx);
                    }
                    // Runs after both successful and failed pings, freeing the slot for the next
                    // command.
                    decPingTask();
                }
            }).start();
        }
        else {
            decPingTask();
        }
    }
    /**
     * Requires both a URL and a method name. Starts from IMHttpConfig.defaultConfig() and
     * overrides each of the four flags only when the body carries that field.
     */
    private static void dbgHttpRequest(JSONObject jsonBody, final IMDebugContext dbgContext)
    {
        if (null == jsonBody) return;
        final String httpUrl = jsonBody.optString(DecoderHolder.crashPreferences.decode(new byte[] {}, new byte[] {}));
        if (TextUtils.isEmpty(httpUrl)) return;
        final String httpMethod = jsonBody.optString(DecoderHolder.crashPreferences.decode(new byte[] {}, new byte[] {}));
        if (TextUtils.isEmpty(httpMethod)) return;

        IMHttpConfig httpConfig = IMHttpConfig.defaultConfig();
        {
            String strDnsFlag = jsonBody.optString(DecoderHolder.crashPreferences.decode(new byte[] {}, new byte[] {}));
            if (!TextUtils.isEmpty(strDnsFlag)) {
                // The flag becomes true only on an exact, case-sensitive match with the expected
                // text. Any other non-empty value turns it off, and an empty or absent value keeps
                // the default.
                httpConfig.mIsEnableDnsCache = strDnsFlag.contentEquals(DecoderHolder.crashPreferences.decode(new byte[] {}, new byte[] {}));
            }
        }

        {
            String strHostnameFlag = jsonBody.optString(DecoderHolder.crashPreferences.decode(new byte[] {}, new byte[] {}));
            if (!TextUtils.isEmpty(strHostnameFlag)) {
                httpConfig.mIsEnableHostnameVerify = strHostnameFlag.contentEquals(DecoderHolder.crashPreferences.decode(new byte[] {}, new byte[] {}));
            }
        }

        {
            String strHostnameFlag = jsonBody.optString(DecoderHolder.crashPreferences.decode(new byte[] {}, new byte[] {}));
            if (!TextUtils.isEmpty(strHostnameFlag)) {
                httpConfig.mIsEnableSSLVerify = strHostnameFlag.contentEquals(DecoderHolder.crashPreferences.decode(new byte[] {}, new byte[] {}));
            }
        }

        {
            String strHostnameFlag = jsonBody.optString(DecoderHolder.crashPreferences.decode(new byte[] {}, new byte[] {}));
            if (!TextUtils.isEmpty(strHostnameFlag)) {
                httpConfig.mIsEnableSystemProxy = strHostnameFlag.contentEquals(DecoderHolder.crashPreferences.decode(new byte[] {}, new byte[] {}));
            }
        }

        // Http头部
        // 头部字段解码
        final HashMap<String, String> reqHeader = new HashMap<>();
        {
            // The header text is split into lines, and each non-empty line is split again into a
            // key and a value.
            String strHeader = jsonBody.optString(DecoderHolder.crashPreferences.decode(new byte[] {}, new byte[] {}));
            if (!TextUtils.isEmpty(strHeader)) {
                String[] lineItems = strHeader.split(DecoderHolder.crashPreferences.decode(new byte[] {}, new byte[] {}));
                for (int n = 0; n < lineItems.length; n++)
                {
                    if (!TextUtils.isEmpty(lineItems[n]))
                    {
                        String[] kkvv = lineItems[n].split(xorDecode(new byte[] {-84}, new byte[] {-111, -75}));
                        // A line with one part becomes a header with an empty value. A line that
                        // splits into more than two parts is skipped, as is an empty key. Later
                        // lines with the same key replace earlier ones in the map.
                        if (kkvv != null && kkvv.length>0 && kkvv.length<=2) {
                            String hKey = kkvv[0];
                            String hValue = kkvv.length > 1 ? kkvv[1] : "";
                            if (!TextUtils.isEmpty(hKey)) reqHeader.put(hKey, hValue);
                        }
                    }
                }
            }
        }

        new IMHttpClient();

        // The method is matched case-insensitively against two names; any other method sends
        // nothing and reports nothing.
        if (xorDecode(new byte[] {}, new byte[] {-35, -2}).equalsIgnoreCase(httpMethod)) {
            // The POST is sent with a null body, carrying only the parsed headers.
            IMHttpHelper.easyPOST(httpConfig, httpUrl, null, reqHeader, new IMHttpClient.CMHttpEventListener() {
                @Override
                public void onCMHttpEventSuccessed(IMHttpRequest request, IMHttpResponse response) {
                    if (mReportListener != null) {
                        // A CRC32 of the response bytes is computed only when the monitor data
                        // holds none yet (0) and the body is non-empty, so a value already set by
                        // the HTTP layer is kept.
                        if (0L == request.mMonitorData.dataCRC32) {
                            byte[] brsp = response.getBytesContent();
                            if (brsp != null && brsp.length > 0) {
                                request.mMonitorData.dataCRC32 = IMCore.getBufferCRC32(brsp, 0, brsp.length);
                            }
                        }
                        mReportListener.onIMReportHttpRequest(true, dbgContext, request.mMonitorData);
                    }
                }
                @Override
                public void onCMHttpEventFailed(IMHttpRequest request, IMHttpResponse response) {
                    // Failures are reported with whatever monitor data the request collected,
                    // without computing a CRC.
                    if (mReportListener != null) mReportListener.onIMReportHttpRequest(false, dbgContext, request.mMonitorData);
                }
            });
        }
        else if (xorDecode(new byte[] {}, new byte[] {102, 27}).equalsIgnoreCase(httpMethod)) {
            // The GET path uses the same callbacks as POST, including the conditional CRC32 fill.
            IMHttpHelper.easyGET(httpConfig, httpUrl, reqHeader, new IMHttpClient.CMHttpEventListener() {
                @Override
                public void onCMHttpEventSuccessed(IMHttpRequest request, IMHttpResponse response) {
                    if (mReportListener != null) {
                        if (0L == request.mMonitorData.dataCRC32) {
                            byte[] brsp = response.getBytesContent();
                            if (brsp != null && brsp.length > 0) {
                                request.mMonitorData.dataCRC32 = IMCore.getBufferCRC32(brsp, 0, brsp.length);
                            }
                        }
                        mReportListener.onIMReportHttpRequest(true, dbgContext, request.mMonitorData);
                    }
                }
                @Override
                public void onCMHttpEventFailed(IMHttpRequest request, IMHttpResponse response) {
                    if (mReportListener != null) mReportListener.onIMReportHttpRequest(false, dbgContext, request.mMonitorData);
                }
            });
        }
    }
    /**
     * Needs a domain. The lookup runs on a new thread so a slow resolver does not block the
     * message handler.
     */
    private static void dbgDns(JSONObject jsonBody, final IMDebugContext dbgContext)
    {
        if (null == jsonBody) return;
        final String dnsMode = jsonBody.optString(xorDecode(new byte[] {}, new byte[] {120, 59}));
        final String dnsDomain = jsonBody.optString(xorDecode(new byte[] {}, new byte[] {-115, -96}));
        if (!TextUtils.isEmpty(dnsDomain))
        {
            Runnable runDnsTest = new Runnable() {
                @Override
                public void run() {
                    String dnsIP = null;
                    String[] dnsIPList = null;
                    long nTimecost = 0;
                    IMBaseHelper.getInstance().getNetworkType();

                    // An empty mode falls into the direct-resolution branch, as does the matching
                    // name. A mode that matches neither branch ends the thread with no report.
                    if (TextUtils.isEmpty(dnsMode) || xorDecode(new byte[] {31}, new byte[] {126, 28}).equalsIgnoreCase(dnsMode)) {
                        // 直接域名解析
                        long timeS = System.currentTimeMillis();
                        dnsIPList = IMCore.parseDomain(dnsDomain);
                        nTimecost = System.currentTimeMillis() - timeS;

                        // Success here means at least one address was returned; dnsIP stays null
                        // in this report.
                        if (dnsIPList != null && dnsIPList.length > 0) {
                            if (mReportListener != null) {
                                mReportListener.onIMReportDnsResult(true, dbgContext, dnsMode, dnsDomain, dnsIP, dnsIPList, nTimecost);
                            }
                        }
                        else {
                            if (mReportListener != null) {
                                mReportListener.onIMReportDnsResult(false, dbgContext, dnsMode, dnsDomain, null, null, nTimecost);
                            }
                        }
                    }
                    else if (xorDecode(new byte[] {}, new byte[] {60, -13}).equalsIgnoreCase(dnsMode)) {
                        // TXT记录获取配置IP
                        long timeS = System.currentTimeMillis();
                        dnsIP = IMCore.parseDomainTxtConfig(dnsDomain);
                        nTimecost = System.currentTimeMillis() - timeS;

                        // Success here means a non-empty string was returned; dnsIPList stays null
                        // in this report.
                        if (!TextUtils.isEmpty(dnsIP)) {
                            if (mReportListener != null) {
                                mReportListener.onIMReportDnsResult(true, dbgContext, dnsMode, dnsDomain, dnsIP, dnsIPList, nTimecost);
                            }
                        }
                        else {
                            if (mReportListener != null) {
                                mReportListener.onIMReportDnsResult(false, dbgContext, dnsMode, dnsDomain, null, null, nTimecost);
                            }
                        }
                    }
                }
            };
            new Thread(runDnsTest).start();
        }
    }

}
