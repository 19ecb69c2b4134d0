package com.im.imcore;

import com.im.imlogic.IMMsg;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import codec.DecoderHolder;

/**
 * The bridge between the IM engine's core (IMCore) and the Java layer: the listener types the engine answers
 * through, the request contexts it is handed, and the process-wide listeners it reports to.
 */
public class IMBridger {

    public static IMReceiveMessageListener mGlobalReceiveMessageListener;
    public static IMReceiveMessageListener mChatroomReceiveMessageListener;
    public static IMUploadLogFilterListener mUploadLogFilterListener;
    public static IMModuleEventListener mEventListener;
    public static IMReportListener mReportListener;
    public static IMGroupNotifyListener groupNotifyListener;

    public static void setGlobalReceiveMessageListener(IMReceiveMessageListener listener) {
        mGlobalReceiveMessageListener = listener;
    }

    public static void setChatroomReceiveMessageListener(IMReceiveMessageListener listener) {
        mChatroomReceiveMessageListener = listener;
    }

    public static void setUploadLogFilterListener(IMUploadLogFilterListener listener) {
        mUploadLogFilterListener = listener;
    }

    public static void setEventListener(IMModuleEventListener listener) {
        mEventListener = listener;
    }

    public static void setReportListener(IMReportListener listener) {
        mReportListener = listener;
    }

    public interface IMSendMessageListener {
        void onIMSendMessageCallback(int code, int subCode, String transactionID, IMMsg msg, Object context);
    }

    public interface IMGroupListener<T> {
        void onGroupOprationCallback(int code, int subCode, T data);
    }

    public interface IMChatRoomListener {
    }

    public interface IMGroupNotifyListener {
    }

    public interface IMReceiveMessageListener {
        boolean onIMReceiveMessageFilter(int cmd, int method, int packSerial, int seqId, String selfId, String type, String toId,
                                         byte[] content, int transactionId, int code, int priority, int stime);

        int onIMReceiveMessageHandler(String selfId, IMMsg msg, int flags, int packetSize, int waitLength, int bufferSize);

        void onIMMessageReadedForStime(String fromId, long stime);

        void onIMMessageReaded(String smsgid);
    }

    public interface IMModuleEventListener {
        void onIMAuthFailed(String imId, String reason, int code, int subCode, boolean contextInvalid);

        void onIMAuthSucceed(String selfId, String token, long transactionId);

        void onIMConnected(Object value);

        void onIMLosted();

        void onIMTokenExpired(String userId, String token);

        void onIMUserKicked(String userId, int code);

        void onQueryIMToken();
    }

    public interface IMUploadLogFilterListener {
        Map<String, String> onIMUploadLogFilterFile(String seqId);

        Map<String, String> onIMUploadLogFilterDirectory(String seqId);
    }

    public interface IMReportListener {
        void onIMReportConnectState(IMReportConnState state);

        void onIMReportMessageState(Map<String, String> state);
    }

    public interface IMQuerySessionListListener {
        void onIMQuerySessionListCallback(int result, int httpStatus, int count, JSONObject data);
    }

    public interface IMQuerySessionMessageListener {
        void onIMQuerySessionMessageCallback(int result, int httpStatus, int bodyStatus, JSONObject data);
    }

    public interface IMQueryRemoteSessionMessageListener {
        void onIMQueryRemoteSessionListCallback(int result, int httpStatus, int bodyStatus, List<IMMsg> messages);
    }

    public interface IMUploadPushTokenListener {
        void onIMUploadPushTokenCallback(int code, String message);
    }

    /** What a request hands the engine, to be given back with the answer. */
    public static class IMSendMessageContext {
        public String tid;
        public Object context;
        public boolean isRunOnUIThread;
        public boolean isHttpMessage;
        public IMMsg msg;
        public IMSendMessageListener listener;
    }

    public static class IMGroupContext<T> {
        public String tid;
        public Object context;
        public boolean isRunOnUIThread;
        public IMGroupListener<T> listener;
    }

    public static class IMChatRoomContext {
        public String tid;
        public Object context;
        public boolean isRunOnUIThread;
        public IMChatRoomListener listener;
    }

    /** The connection statistics the engine reports. */
    public static class IMReportConnState {
        public long timestamp;
        public int conntype;
        public int connstate;
        public int nettype;
        public int netchangecount;
        public long netchangedelay;
        public int netchangetype;
        public String host;
        public String dnsip;
        public int port;
        public long parse_delay;
        public long connect_delay;
        public long send_delay;
        public long recv_delay;
        public long full_delay;
        public int report_number;
        public String localDns;
        public int wifiStrengths;
        public int mobileStrengths;
    }

    /** Times one HTTP request of the IM layer and reports its outcome to the report listener. */
    public static class IMReportMessageState {
        private String type;
        private String url;
        private long beginTime;

        public void begin(String type, String url) {
            this.type = type;
            this.url = url;
            this.beginTime = System.currentTimeMillis();
        }

        public void end(int httpCode, int result, int errorCode, boolean report) {
            IMReportListener listener = mReportListener;
            if (!report || listener == null) {
                return;
            }
            Map<String, String> state = new HashMap<>();
            state.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), type);
            state.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), url);
            state.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), String.valueOf(httpCode));
            state.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), String.valueOf(result));
            state.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), String.valueOf(errorCode));
            state.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), String.valueOf(System.currentTimeMillis() - beginTime));
            listener.onIMReportMessageState(state);
        }
    }
}
