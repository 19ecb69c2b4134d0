package com.im.imcore;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.zip.CRC32;

/**
 * Stand-in for the IM engine's native core (the JNI library that holds the IM server connection). The IM server
 * is not rebuilt: this core keeps the settings, tokens and configuration it is given, computes checksums, writes
 * the log lines, and never connects, so every network request answers NOT_CONNECTED.
 */
public class IMCore {

    private static final String TAG = "IMCore";

    /** The result of a request that needs the connection. */
    public static final int NOT_CONNECTED = -1;

    private static final Map<String, String> tokens = new HashMap<>();
    private static String serverConfig = "";
    private static String monitorConfig = "";
    private static String switchHost = "";
    private static String simNames = "";
    private static String cachePath = "";
    private static boolean logVisible;
    private static boolean logEnabled;
    private static Context appContext;

    public static int initialize(Context context, Object connectivityManager) {
        appContext = context;
        return 0;
    }

    // ---- connection state: never connected

    public static boolean isConnected() {
        return false;
    }

    public static boolean isConnecting() {
        return false;
    }

    public static boolean isAuthed() {
        return false;
    }

    /** Without a connection the failures never reach the maximum that ends the retry ring. */
    public static boolean isRingConnectFailedMax() {
        return false;
    }

    public static boolean isRunLoopNeedSleep() {
        return true;
    }

    /** Non-zero while no server configuration is set. */
    public static int isInvalidServiceConfig() {
        return serverConfig.isEmpty() ? 1 : 0;
    }

    public static int isHttpMessageEnabled() {
        return 0;
    }

    /** One turn of the engine's loop; returns the counter the loop hands back. */
    public static int handle() {
        return 0;
    }

    public static int handleUnProcessReceivedMessages() {
        return 0;
    }

    public static void handleUnCompleteReceivedMessage() {
    }

    public static void dispatchUnReadPacket(int count) {
    }

    public static void disconnect(boolean notify) {
    }

    public static void reset(Object... options) {
    }

    public static void threadLifeState(Object... states) {
    }

    public static void flushSequence() {
    }

    // ---- settings the engine keeps

    public static void setIMToken(String userId, String token) {
        synchronized (tokens) {
            tokens.put(userId, token);
        }
    }

    public static String getIMToken(String userId) {
        synchronized (tokens) {
            String token = tokens.get(userId);
            return token != null ? token : "";
        }
    }

    public static void setIMServerConfig(String config) {
        serverConfig = config != null ? config : "";
    }

    public static String getIMServerConfig(boolean refresh) {
        return serverConfig;
    }

    /** 0 when a server configuration is set to apply. */
    public static int applyIMServerConfig() {
        return serverConfig.isEmpty() ? -1 : 0;
    }

    public static void setIMMonitorConfig(String config) {
        monitorConfig = config != null ? config : "";
    }

    public static String getIMMonitorConfig() {
        return monitorConfig;
    }

    /** 0 when the monitor configuration is usable (not empty). */
    public static int applyMessageMonitorConfig(String config) {
        return config != null && !config.isEmpty() ? 0 : -1;
    }

    public static String getMessageMonitorConfigUrl() {
        return "";
    }

    public static void setIMSwitchIBMHost(String host) {
        switchHost = host != null ? host : "";
    }

    public static String loadIMSwitchIBMHost() {
        return switchHost;
    }

    public static void removeIMSwitchIBMHost() {
        switchHost = "";
    }

    public static void setSimNames(String names) {
        simNames = names != null ? names : "";
    }

    public static void showSimGsmInfo() {
        Log.i(TAG, "sim: " + simNames);
    }

    public static void setCachePath(String path) {
        cachePath = path != null ? path : "";
    }

    public static void clearCache(boolean first, boolean second, boolean third, boolean fourth) {
    }

    public static void updateAppData(Object... data) {
    }

    public static void updateDevData(Object... data) {
    }

    public static void updateNetData(Object... data) {
    }

    public static void updateUserData(Object... data) {
    }

    public static String getClientIP() {
        return "";
    }

    public static String getPushSignKey() {
        return "";
    }

    public static String getCurrentChatroomState() {
        return "";
    }

    public static String getSystemProperty(String name, String defaultValue) {
        return System.getProperty(name, defaultValue);
    }

    /** No DNS lookup is made through the engine: no addresses. */
    public static String[] parseDomain(String domain) {
        return new String[0];
    }

    public static String parseDomainTxtConfig(String domain) {
        return "";
    }

    /** The CRC-32 of the bytes, as the engine's signed int. */
    public static int getBufferCRC32(byte[] data, int offset, int length) {
        CRC32 crc = new CRC32();
        crc.update(data, offset, length);
        return (int) crc.getValue();
    }

    // ---- logs

    public static void setLogState(boolean visible, int type) {
        logVisible = visible;
    }

    public static void setLogEnable(boolean enabled, int type) {
        logEnabled = enabled;
    }

    public static void resetLogger(Object... options) {
    }

    public static void flushLogFile() {
    }

    public static void writeLogContent(boolean flag, String content) {
        if (logVisible || logEnabled || flag) {
            Log.d(TAG, String.valueOf(content));
        }
    }

    // ---- requests that need the connection

    public static int sendMessage(Object... message) {
        return NOT_CONNECTED;
    }

    public static int sendHttpMessage(Object... request) {
        return NOT_CONNECTED;
    }

    public static int sendPrivateMessageReadedAck(Object... ack) {
        return NOT_CONNECTED;
    }

    public static int sendPrivateReadedAckWithStime(Object... ack) {
        return NOT_CONNECTED;
    }

    public static int getPrivateMessageBlack(Object... request) {
        return NOT_CONNECTED;
    }

    public static int updatePrivateMessageBlack(Object... request) {
        return NOT_CONNECTED;
    }

    public static int createChatroom(Object... request) {
        return NOT_CONNECTED;
    }

    public static int joinChatroom(Object... request) {
        return NOT_CONNECTED;
    }

    public static int leaveChatroom(Object... request) {
        return NOT_CONNECTED;
    }

    public static int chatroomData(Object... request) {
        return NOT_CONNECTED;
    }

    public static int chatroomUserData(Object... request) {
        return NOT_CONNECTED;
    }

    public static int chatroomBlackUser(Object... request) {
        return NOT_CONNECTED;
    }

    public static int chatroomGagUser(Object... request) {
        return NOT_CONNECTED;
    }

    public static int createGroup(Object... request) {
        return NOT_CONNECTED;
    }

    public static int joinGroup(Object... request) {
        return NOT_CONNECTED;
    }

    public static int leaveGroup(Object... request) {
        return NOT_CONNECTED;
    }

    public static int operateGroup(Object... request) {
        return NOT_CONNECTED;
    }

    public static int getGroupInfo(Object... request) {
        return NOT_CONNECTED;
    }

    public static int getGroupList(Object... request) {
        return NOT_CONNECTED;
    }

    public static int getGroupUserList(Object... request) {
        return NOT_CONNECTED;
    }

    public static int updateGroupName(Object... request) {
        return NOT_CONNECTED;
    }

    public static int editGroupTopic(Object... request) {
        return NOT_CONNECTED;
    }

    public static int changeGroupAdmin(Object... request) {
        return NOT_CONNECTED;
    }

    public static int groupKick(Object... request) {
        return NOT_CONNECTED;
    }

    public static int groupGag(Object... request) {
        return NOT_CONNECTED;
    }

    public static int groupAllGag(Object... request) {
        return NOT_CONNECTED;
    }

    public static int groupNotifiable(Object... request) {
        return NOT_CONNECTED;
    }
}
