/*
 * Wraps the shared LVIMSDK instance. It logs a user in, turns on private and group chat, and sets
 * the SDK's log visibility from a whitelist check. It sends private and group messages after
 * checking their arguments, and it receives the SDK's connection and message reports. The single
 * ChatClient is made lazily by getInstance, and that first call also registers it as the SDK's
 * report listener, which wires up the two report callbacks. Each callback copies report fields
 * into a string map under keys from the string decoder, then hands the map to
 * AppBridge.trackRequest under a decoded event name. The send methods return small negative codes
 * for argument failures and otherwise pass the SDK's result through.
 */
package app.chat.report;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.im.imcore.IMBridger;
import com.im.imlogic.IMConfig;
import com.im.imlogic.IMMsg;
import com.im.imlogic.LVIMEnumDefine;
import com.im.imlogic.LVIMSDK;

import app.bridge2.AppBridge;
import codec.DecoderHolder;
import app.config2.RemoteConfig;
import codec.StringDecoder;
import app.context.AppGlobals;
import report.ReportHelper;
import app.text.CommonHelper;
import app.text.ConvertHelper;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class ChatClient implements IMBridger.IMReportListener
{
    /**
     * Stays null until the first getInstance call, so read it through that method rather than
     * directly.
     */
    public static ChatClient instance;

    public static boolean logEnabled;

    public static int retryCount;

    public static String[] allowedNames;

    public static String[] deniedNames;

    public static boolean sdkEnabled;

    /** While set, HttpManager sends no HTTP request over the IM channel. */
    public static boolean suspended;

    public String configKey;

    /**
     * Set by login2 before the SDK login call, so it holds the new token even when that login
     * returns an error code.
     */
    public String sessionToken;

    /**
     * Double-checked creation: the outer null test skips locking once the instance exists, and the
     * inner test under the class lock stops two racing threads from each creating and registering
     * an instance.
     */
    public static ChatClient getInstance() {
        if (instance == null) {
            synchronized (ChatClient.class) {
                if (instance == null) {
                    instance = new ChatClient();

                    // 註冊SDK的Report監聽
                    LVIMSDK sdk = LVIMSDK.sharedInstance();
                    // Registration runs inside the lock right after construction, so each created
                    // instance is registered once as the receiver of onIMReportConnectState and
                    // onIMReportMessageState.
                    sdk.setReportListener(instance);
                }
            }
        }

        return instance;
    }

    /**
     * Reads a string from the app's manifest meta-data. It returns defaultValue when the
     * application info can't be fetched, when there is no meta-data bundle, or when
     * Bundle.getString finds no value for the key.
     */
    public static String readMetaData(Context context, String key, String defaultValue) {
        ApplicationInfo info = null;
        String packageName = context.getPackageName();
        PackageManager pm = context.getPackageManager();

        // Both catch blocks just print the stack trace and leave info null, so any lookup failure
        // ends in the defaultValue branch below.
        try {
            info = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
        }
        catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        if (info == null) {
            return defaultValue;
        }

        // metaData is null when the manifest declares no meta-data entries, which is why it is
        // checked apart from info.
        Bundle metadata = info.metaData;
        if (metadata == null) {
            return defaultValue;
        }

        return metadata.getString(key, defaultValue);
    }

    /**
     * Logs userId in through the SDK with the auto login type and returns the SDK's result
     * unchanged; the chat and log settings below are applied whatever that result is.
     */
    public int login2(String userId, String sessionToken, String byteXorDecodeString) {

        this.sessionToken = sessionToken;

        LVIMSDK sdk = LVIMSDK.sharedInstance();

        int loginRet = sdk.login(userId, byteXorDecodeString, LVIMEnumDefine.LVIM_LOGIN_TYPE_AUTO);

        // 動態開啟私聊和群聊狀態
        boolean isPrivateEnabled = sdk.isPrivateEnabled();
        // Each chat mode is switched on only when the SDK reports it off, so a call made while
        // both are already on changes neither setting.
        if (true != isPrivateEnabled) {
            sdk.setPrivateEnableState(true);
        }
        boolean isGroupEnabled = sdk.isGroupEnabled();
        if (true != isGroupEnabled) {
            sdk.setGroupEnableState(true);
        }

        // 動態開啟在線日誌列印
        boolean inLogWhitelist = isWhitelisted(userId);
        // Log visibility is changed only when the SDK has a config that is non-null and not
        // invalid, and its current flag differs from whitelist membership. For example, a
        // whitelisted user with mIsLogVisible false gets setLogVisibleState(true), and a
        // non-whitelisted user with it true gets false.
        IMConfig imConfig = sdk.getConfig();
        if (imConfig != null && !imConfig.invalid()) {
            boolean isLogVisible = imConfig.mIsLogVisible;
            if (inLogWhitelist != isLogVisible) {
                sdk.setLogVisibleState(inLogWhitelist);
            }
        }

        // The builder goes through four ConvertHelper.appendBool calls, the last carrying the
        // whitelist result, then to ConvertHelper.writeLog; nothing from it feeds the return
        // value.
        StringBuilder infoBuilder = new StringBuilder();
        byte[] labelBytes = {};
        StringDecoder decoder = DecoderHolder.decoder;

        ConvertHelper.appendBool(decoder, labelBytes, new byte[]{}, infoBuilder, true);
        ConvertHelper.appendBool(decoder, new byte[]{}, new byte[]{}, infoBuilder, true);
        ConvertHelper.appendBool(decoder, new byte[]{}, new byte[]{}, infoBuilder, true);
        ConvertHelper.appendBool(decoder, new byte[]{}, new byte[]{}, infoBuilder, inLogWhitelist);
        ConvertHelper.writeLog(decoder, new byte[]{66}, new byte[]{}, infoBuilder, true);

        return loginRet;
    }

    /**
     * Returns true when userId equals one of two built-in names or one entry of a delimited list
     * read from remote config; a null or empty userId returns false before any lookup.
     */
    public boolean isWhitelisted(String userId) {

        if (TextUtils.isEmpty(userId)) {
            return false;
        }

        LVIMSDK.sharedInstance().getConfig();

        // 解出遠端設定的鍵值
        byte[] keyBytes = {};
        // Each key byte is XORed with the mask byte at its position modulo the two-byte mask
        // length, so positions 0, 1, 2, 3 use mask bytes 0, 1, 0, 1; the result is read as UTF-8
        // text.
        byte[] keyMask = {-119, 46};
        int keyIndex = 0;
        int keyMaskIndex = 0;
        while (keyIndex < keyBytes.length) {
            if (keyMaskIndex >= 2) {
                keyMaskIndex = 0;
            }
            keyBytes[keyIndex] ^= keyMask[keyMaskIndex];
            keyIndex++;
            keyMaskIndex++;
        }
        String tempKey = new String(keyBytes, StandardCharsets.UTF_8);

        // The default is built by the same alternating-mask XOR with its own two-byte mask and
        // passed as the default argument of RemoteConfig.getString.
        byte[] defaultBytes = {};
        byte[] defaultMask = {-23, 82};
        int defaultIndex = 0;
        int defaultMaskIndex = 0;
        while (defaultIndex < defaultBytes.length) {
            if (defaultMaskIndex >= 2) {
                defaultMaskIndex = 0;
            }
            defaultBytes[defaultIndex] ^= defaultMask[defaultMaskIndex];
            defaultIndex++;
            defaultMaskIndex++;
        }
        String tempValue = RemoteConfig.getString(tempKey, new String(defaultBytes, StandardCharsets.UTF_8), null);

        // 內建的白名單帳號
        String[] builtInNames = new String[2];

        // Both built-in names use the same XOR scheme, but these loops take their bounds from the
        // array lengths, so a mask of any length would cycle correctly.
        byte[] firstNameBytes = {};
        byte[] firstNameMask = {-58, -58};
        int firstNameLength = firstNameBytes.length;
        int firstMaskLength = firstNameMask.length;
        int firstIndex = 0;
        int firstMaskIndex = 0;
        while (firstIndex < firstNameLength) {
            if (firstMaskIndex >= firstMaskLength) {
                firstMaskIndex = 0;
            }
            firstNameBytes[firstIndex] ^= firstNameMask[firstMaskIndex];
            firstIndex++;
            firstMaskIndex++;
        }
        builtInNames[0] = new String(firstNameBytes, StandardCharsets.UTF_8);

        byte[] secondNameBytes = {};
        byte[] secondNameMask = {73, -124};
        int secondNameLength = secondNameBytes.length;
        int secondMaskLength = secondNameMask.length;
        int secondIndex = 0;
        int secondMaskIndex = 0;
        while (secondIndex < secondNameLength) {
            if (secondMaskIndex >= secondMaskLength) {
                secondMaskIndex = 0;
            }
            secondNameBytes[secondIndex] ^= secondNameMask[secondMaskIndex];
            secondIndex++;
            secondMaskIndex++;
        }
        builtInNames[1] = new String(secondNameBytes, StandardCharsets.UTF_8);

        // Built-in names are checked before the remote list, so they match even when the remote
        // value is empty or missing.
        for (int i = 0; i < 2; i++) {
            if (userId.contentEquals(builtInNames[i])) {
                return true;
            }
        }

        // 遠端設定的白名單帳號
        if (!TextUtils.isEmpty(tempValue)) {
            // The separator uses the same XOR scheme; with a single byte, only the first mask byte
            // is ever applied.
            byte[] separatorBytes = {-112};
            byte[] separatorMask = {-68, 87};
            int separatorLength = separatorBytes.length;
            int separatorMaskLength = separatorMask.length;
            int separatorIndex = 0;
            int separatorMaskIndex = 0;
            while (separatorIndex < separatorLength) {
                if (separatorMaskIndex >= separatorMaskLength) {
                    separatorMaskIndex = 0;
                }
                separatorBytes[separatorIndex] ^= separatorMask[separatorMaskIndex];
                separatorIndex++;
                separatorMaskIndex++;
            }

            // String.split treats the separator as a regular expression and drops trailing empty
            // entries, so a list ending in a separator yields no blank name.
            String[] allowedSplitName = tempValue.split(new String(separatorBytes, StandardCharsets.UTF_8));

            // A value made only of separators splits into no entries and falls through to the
            // final return; in either path a name that isn't found gives false.
            if (allowedSplitName != null && allowedSplitName.length > 0) {
                for (int i = 0; i < allowedSplitName.length; i++) {
                    if (userId.contentEquals(allowedSplitName[i])) {
                        return true;
                    }
                }
                return false;
            }
        }

        return false;
    }

    // 串接IM發送私聊訊息接口
    public int sendPrivateMessage(
            int sendMsgType,
            String sendMsgSenderID,
            String sendMsgToID,
            String sendMsgNickName,
            String sendMsgPushTitle,
            String sendMsgExtend2,
            String sendMsgHeadImge,
            byte[] sendMsgPushText,
            String sendMsgDeviceToken,
            String sendbjType,
            IMBridger.IMSendMessageListener sender)
    {
        // Checks run in a fixed order and the first failure is returned: type outside 0..3 gives
        // -1, empty sender -2, empty recipient -3, empty nickname -4. For example, type 4 with a
        // null sender returns -1, not -2.
        if (sendMsgType < 0 || sendMsgType > 3) {
            return -1;
        }

        if (sendMsgSenderID == null || sendMsgSenderID.isEmpty()) {
            return -2;
        }

        if (sendMsgToID == null || sendMsgToID.isEmpty()) {
            return -3;
        }

        if (sendMsgNickName == null || sendMsgNickName.isEmpty()) {
            return -4;
        }

        // The message gets a fresh local id, with null passed for the two slots between the
        // nickname and the push text; the push text bytes, device token and type string are passed
        // through.
        IMMsg msg = IMMsg.buildPrivateMessage(
                IMMsg.generateLocalMsgID(),
                sendMsgType,
                sendMsgSenderID,
                sendMsgToID,
                sendMsgNickName,
                null,
                null,
                sendMsgPushText,
                sendMsgDeviceToken,
                sendbjType
        );

        // A null or invalid message returns -5 before the push title or extend2 are applied, so
        // those values play no part in the validity check.
        if (msg == null || !msg.isValidPrivateMessage()) {
            return -5;
        }

        // 推播
        msg.setPushTitle(sendMsgPushTitle);

        // 設定備註 2 extend2
        if (!TextUtils.isEmpty(sendMsgExtend2)) {
            // extend2 is replaced only for a non-empty value and is stored as UTF-8 bytes;
            // otherwise it keeps whatever buildPrivateMessage set.
            msg.extend2 = sendMsgExtend2.getBytes(StandardCharsets.UTF_8);
        }

        LVIMSDK sdk = LVIMSDK.sharedInstance();

        int ret = sdk.sendMessage(msg, null, sender);

        // Both branches return ret, so success is the SDK's zero and any other SDK code is handed
        // back as-is.
        if (ret != 0) {
            return ret;
        }
        else {
            return 0;
        }
    }

    // 串接IM發送群聊訊息接口
    public int sendGroupMessage(
            int sendMsgType,
            String sendMsgSenderID,
            String sendMsgNickName,
            String sendMsgGroupID,
            String sendMsgPushTitle,
            String sendMsgExtend2,
            String sendGroupName,
            byte[] sendMsgPushText,
            IMBridger.IMSendMessageListener sender)
    {
        // Same pattern with a wider type range of 0..8, but the codes differ: -3 is an empty
        // nickname and -4 an empty group id, whereas in sendPrivateMessage -3 means the recipient.
        if (sendMsgType < 0 || sendMsgType > 8) {
            return -1;
        }

        if (sendMsgSenderID == null || sendMsgSenderID.isEmpty()) {
            return -2;
        }

        if (sendMsgNickName == null || sendMsgNickName.isEmpty()){
            return -3;
        }

        if (sendMsgGroupID == null || sendMsgGroupID.isEmpty()) {
            return -4;
        }

        // Group messages are built without a device token or type string.
        IMMsg msg = IMMsg.buildGroupMessage(
                IMMsg.generateLocalMsgID(),
                sendMsgType,
                sendMsgSenderID,
                sendMsgNickName,
                sendMsgGroupID,
                null,
                null,
                sendMsgPushText
        );

        // -5 covers both a null build result and a message rejected by isValidGroupMessage.
        if (msg == null || !msg.isValidGroupMessage()) {
            return -5;
        }

        // 推播
        msg.setPushTitle(sendMsgPushTitle);

        // 設定備註 2 extend2
        if (!TextUtils.isEmpty(sendMsgExtend2)) {
            // As in sendPrivateMessage, extend2 is written only for a non-empty value.
            msg.extend2 = sendMsgExtend2.getBytes(StandardCharsets.UTF_8);
        }

        LVIMSDK sdk = LVIMSDK.sharedInstance();

        int ret = sdk.sendMessage(msg, null, sender);

        if (ret != 0) {
            return ret;
        }
        else {
            return 0;
        }
    }

    /**
     * Turns one connection report into a flat string map and sends it as a tracking event; nothing
     * is sent when the state is null or the SDK has no current user id.
     */
    @Override
    public void onIMReportConnectState(IMBridger.IMReportConnState state) {

        if (state == null) {
            return;
        }

        // 取得使用者識別碼
        LVIMSDK sdk = LVIMSDK.sharedInstance();
        String userID = sdk.getUserID();

        if (TextUtils.isEmpty(userID)) {
            return;
        }

        // Keys come from the decoder, and a HashMap keeps one value per key, so a later put with
        // the same decoded key replaces the earlier value.
        HashMap<String, String> paramMap = new HashMap<>();
        byte[] userKeyBytes = {};
        StringDecoder decoder = DecoderHolder.decoder;

        ChatUtils.putWithSuffix(userID, "", paramMap, decoder.decode(userKeyBytes, new byte[]{}));
        paramMap.put(decoder.decode(new byte[]{}, new byte[]{}), decoder.decode(new byte[]{}, new byte[]{}));
        paramMap.put(decoder.decode(new byte[]{}, new byte[]{}), decoder.decode(new byte[]{}, new byte[]{}));
        // The timestamp is integer-divided by 1000, e.g. 123456 becomes "123"; the remainder is
        // dropped, not rounded.
        paramMap.put(decoder.decode(new byte[]{}, new byte[]{}), "" + state.timestamp / 1000L);
        // Numeric fields become strings through CommonHelper.buildString, which gets a fresh
        // builder each time and an empty third argument.
        paramMap.put(decoder.decode(new byte[]{}, new byte[]{}), CommonHelper.buildString(new StringBuilder(), state.conntype, ""));
        paramMap.put(decoder.decode(new byte[]{}, new byte[]{}), CommonHelper.buildString(new StringBuilder(), state.connstate, ""));
        paramMap.put(decoder.decode(new byte[]{}, new byte[]{}), CommonHelper.buildString(new StringBuilder(), state.nettype, ""));
        paramMap.put(decoder.decode(new byte[]{}, new byte[]{}), CommonHelper.buildString(new StringBuilder(), state.netchangecount, ""));
        paramMap.put(decoder.decode(new byte[]{}, new byte[]{}), CommonHelper.buildString(new StringBuilder(), state.netchangedelay, ""));
        paramMap.put(decoder.decode(new byte[]{}, new byte[]{}), CommonHelper.buildString(new StringBuilder(), state.netchangetype, ""));

        String hostKey = decoder.decode(new byte[]{}, new byte[]{});
        // Host and DNS address go through ReportHelper.appendAndPut, which receives the map and
        // key itself instead of using a direct put.
        ReportHelper.appendAndPut(new StringBuilder(), state.host, "", paramMap, hostKey);
        String dnsIpKey = decoder.decode(new byte[]{}, new byte[]{});
        ReportHelper.appendAndPut(new StringBuilder(), state.dnsip, "", paramMap, dnsIpKey);

        paramMap.put(decoder.decode(new byte[]{}, new byte[]{}), CommonHelper.buildString(new StringBuilder(), state.port, ""));
        paramMap.put(decoder.decode(new byte[]{}, new byte[]{}), CommonHelper.buildString(new StringBuilder(), state.parse_delay, ""));
        paramMap.put(decoder.decode(new byte[]{}, new byte[]{}), CommonHelper.buildString(new StringBuilder(), state.connect_delay, ""));
        paramMap.put(decoder.decode(new byte[]{}, new byte[]{}), CommonHelper.buildString(new StringBuilder(), state.send_delay, ""));
        paramMap.put(decoder.decode(new byte[]{}, new byte[]{}), CommonHelper.buildString(new StringBuilder(), state.recv_delay, ""));
        paramMap.put(decoder.decode(new byte[]{}, new byte[]{}), CommonHelper.buildString(new StringBuilder(), state.full_delay, ""));
        paramMap.put(decoder.decode(new byte[]{}, new byte[]{}), CommonHelper.buildString(new StringBuilder(), state.report_number, ""));

        String localDnsKey = decoder.decode(new byte[]{}, new byte[]{});
        ReportHelper.appendAndPut(new StringBuilder(), state.localDns, "", paramMap, localDnsKey);

        paramMap.put(decoder.decode(new byte[]{}, new byte[]{}), decoder.decode(new byte[]{}, new byte[]{}));
        paramMap.put(decoder.decode(new byte[]{}, new byte[]{}), "");
        paramMap.put(decoder.decode(new byte[]{}, new byte[]{}), "");
        // Signal strengths are stored as absolute values, so a reading of -67 is reported as "67".
        paramMap.put(decoder.decode(new byte[]{}, new byte[]{}), "" + Math.abs(state.wifiStrengths));
        paramMap.put(decoder.decode(new byte[]{}, new byte[]{}), decoder.decode(new byte[]{}, new byte[]{}));
        paramMap.put(decoder.decode(new byte[]{}, new byte[]{}), "" + Math.abs(state.mobileStrengths));
        paramMap.put(decoder.decode(new byte[]{}, new byte[]{}), decoder.decode(new byte[]{}, new byte[]{}));

        // 上報連接狀態統計資訊
        AppGlobals.Settings2 settings = AppGlobals.settings;
        // The settings object is cast to AppBridge, so settings of any other type throw
        // ClassCastException here and the event is not sent.
        String eventName = decoder.decode(new byte[]{}, new byte[]{});
        ((AppBridge) settings).trackRequest(eventName, paramMap, false, true, false);
    }

    /**
     * Copies entries from the SDK's message report into a new map under decoded output keys and
     * sends them as one tracking event; a null or empty report sends nothing.
     */
    @Override
    public void onIMReportMessageState(Map<String, String> sendstate) {

        if (sendstate == null || sendstate.isEmpty()) {
            return;
        }

        HashMap<String, String> paramMap = new HashMap<>();

        // Each line reads one decoded key from the report; Map.get returns null for a key the
        // report lacks, and putWithSuffix receives that null.
        ChatUtils.putWithSuffix(sendstate.get(DecoderHolder.decode(new byte[]{}, new byte[]{})), "", paramMap, DecoderHolder.decode(new byte[]{}, new byte[]{}));
        ChatUtils.putWithSuffix(sendstate.get(DecoderHolder.decode(new byte[]{}, new byte[]{})), "", paramMap, DecoderHolder.decode(new byte[]{}, new byte[]{}));
        ChatUtils.putWithSuffix(sendstate.get(DecoderHolder.decode(new byte[]{}, new byte[]{})), "", paramMap, DecoderHolder.decode(new byte[]{}, new byte[]{}));
        ChatUtils.putWithSuffix(sendstate.get(DecoderHolder.decode(new byte[]{}, new byte[]{})), "", paramMap, DecoderHolder.decode(new byte[]{}, new byte[]{}));
        ChatUtils.putWithSuffix(sendstate.get(DecoderHolder.decode(new byte[]{}, new byte[]{})), "", paramMap, DecoderHolder.decode(new byte[]{}, new byte[]{}));
        ChatUtils.putWithSuffix(sendstate.get(DecoderHolder.decode(new byte[]{}, new byte[]{})), "", paramMap, DecoderHolder.decode(new byte[]{}, new byte[]{}));
        ChatUtils.putWithSuffix(sendstate.get(DecoderHolder.decode(new byte[]{}, new byte[]{})), "", paramMap, DecoderHolder.decode(new byte[]{}, new byte[]{}));
        ChatUtils.putWithSuffix(sendstate.get(DecoderHolder.decode(new byte[]{}, new byte[]{})), "", paramMap, DecoderHolder.decode(new byte[]{}, new byte[]{}));
        ChatUtils.putWithSuffix(sendstate.get(DecoderHolder.decode(new byte[]{}, new byte[]{})), "", paramMap, DecoderHolder.decode(new byte[]{}, new byte[]{}));
        ChatUtils.putWithSuffix(sendstate.get(DecoderHolder.decode(new byte[]{}, new byte[]{})), "", paramMap, DecoderHolder.decode(new byte[]{}, new byte[]{}));
        ChatUtils.putWithSuffix(sendstate.get(DecoderHolder.decode(new byte[]{}, new byte[]{})), "", paramMap, DecoderHolder.decode(new byte[]{}, new byte[]{}));
        ChatUtils.putWithSuffix(sendstate.get(DecoderHolder.decode(new byte[]{}, new byte[]{})), "", paramMap, DecoderHolder.decode(new byte[]{}, new byte[]{}));
        ChatUtils.putWithSuffix(sendstate.get(DecoderHolder.decode(new byte[]{}, new byte[]{})), "", paramMap, DecoderHolder.decode(new byte[]{}, new byte[]{}));
        ChatUtils.putWithSuffix(sendstate.get(DecoderHolder.decode(new byte[]{}, new byte[]{})), "", paramMap, DecoderHolder.decode(new byte[]{}, new byte[]{}));
        ChatUtils.putWithSuffix(sendstate.get(DecoderHolder.decode(new byte[]{}, new byte[]{})), "", paramMap, DecoderHolder.decode(new byte[]{}, new byte[]{}));
        ChatUtils.putWithSuffix(sendstate.get(DecoderHolder.decode(new byte[]{}, new byte[]{})), "", paramMap, DecoderHolder.decode(new byte[]{}, new byte[]{}));
        ChatUtils.putWithSuffix(sendstate.get(DecoderHolder.decode(new byte[]{}, new byte[]{})), "", paramMap, DecoderHolder.decode(new byte[]{}, new byte[]{}));
        ChatUtils.putWithSuffix(sendstate.get(DecoderHolder.decode(new byte[]{}, new byte[]{})), "", paramMap, DecoderHolder.decode(new byte[]{}, new byte[]{}));
        ChatUtils.putWithSuffix(sendstate.get(DecoderHolder.decode(new byte[]{}, new byte[]{})), "", paramMap, DecoderHolder.decode(new byte[]{}, new byte[]{}));
        ChatUtils.putWithSuffix(sendstate.get(DecoderHolder.decode(new byte[]{}, new byte[]{})), "", paramMap, DecoderHolder.decode(new byte[]{}, new byte[]{}));
        ChatUtils.putWithSuffix(sendstate.get(DecoderHolder.decode(new byte[]{}, new byte[]{})), "", paramMap, DecoderHolder.decode(new byte[]{}, new byte[]{}));
        ChatUtils.putWithSuffix(sendstate.get(DecoderHolder.decode(new byte[]{}, new byte[]{})), "", paramMap, DecoderHolder.decode(new byte[]{}, new byte[]{}));
        ChatUtils.putWithSuffix(sendstate.get(DecoderHolder.decode(new byte[]{}, new byte[]{})), "", paramMap, DecoderHolder.decode(new byte[]{}, new byte[]{}));
        ChatUtils.putWithSuffix(sendstate.get(DecoderHolder.decode(new byte[]{}, new byte[]{})), "", paramMap, DecoderHolder.decode(new byte[]{}, new byte[]{}));
        ChatUtils.putWithSuffix(sendstate.get(DecoderHolder.decode(new byte[]{}, new byte[]{})), "", paramMap, DecoderHolder.decode(new byte[]{}, new byte[]{}));
        ChatUtils.putWithSuffix(sendstate.get(DecoderHolder.decode(new byte[]{}, new byte[]{})), "", paramMap, DecoderHolder.decode(new byte[]{}, new byte[]{}));
        ChatUtils.putWithSuffix(sendstate.get(DecoderHolder.decode(new byte[]{}, new byte[]{})), "", paramMap, DecoderHolder.decode(new byte[]{}, new byte[]{}));
        ChatUtils.putWithSuffix(sendstate.get(DecoderHolder.decode(new byte[]{}, new byte[]{})), "", paramMap, DecoderHolder.decode(new byte[]{}, new byte[]{}));
        ChatUtils.putWithSuffix(sendstate.get(DecoderHolder.decode(new byte[]{}, new byte[]{})), "", paramMap, DecoderHolder.decode(new byte[]{}, new byte[]{}));
        ChatUtils.putWithSuffix(sendstate.get(DecoderHolder.decode(new byte[]{}, new byte[]{})), "", paramMap, DecoderHolder.decode(new byte[]{}, new byte[]{}));
        ChatUtils.putWithSuffix(sendstate.get(DecoderHolder.decode(new byte[]{}, new byte[]{})), "", paramMap, DecoderHolder.decode(new byte[]{}, new byte[]{}));
        ChatUtils.putWithSuffix(sendstate.get(DecoderHolder.decode(new byte[]{}, new byte[]{})), "", paramMap, DecoderHolder.decode(new byte[]{}, new byte[]{}));
        ChatUtils.putWithSuffix(sendstate.get(DecoderHolder.decode(new byte[]{}, new byte[]{})), "", paramMap, DecoderHolder.decode(new byte[]{}, new byte[]{}));
        ChatUtils.putWithSuffix(sendstate.get(DecoderHolder.decode(new byte[]{}, new byte[]{})), "", paramMap, DecoderHolder.decode(new byte[]{}, new byte[]{}));
        ChatUtils.putWithSuffix(sendstate.get(DecoderHolder.decode(new byte[]{}, new byte[]{})), "", paramMap, DecoderHolder.decode(new byte[]{}, new byte[]{}));
        ChatUtils.putWithSuffix(sendstate.get(DecoderHolder.decode(new byte[]{}, new byte[]{})), "", paramMap, DecoderHolder.decode(new byte[]{}, new byte[]{}));
        ChatUtils.putWithSuffix(sendstate.get(DecoderHolder.decode(new byte[]{}, new byte[]{})), "", paramMap, DecoderHolder.decode(new byte[]{}, new byte[]{}));
        ChatUtils.putWithSuffix(sendstate.get(DecoderHolder.decode(new byte[]{}, new byte[]{})), "", paramMap, DecoderHolder.decode(new byte[]{}, new byte[]{}));
        ChatUtils.putWithSuffix(sendstate.get(DecoderHolder.decode(new byte[]{}, new byte[]{})), "", paramMap, DecoderHolder.decode(new byte[]{}, new byte[]{}));

        // String concatenation turns a missing count into the text "null" rather than skipping the
        // entry.
        String sendCount = sendstate.get(DecoderHolder.decode(new byte[]{}, new byte[]{}));
        paramMap.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), "" + sendCount);

        // 上報消息狀態統計資訊
        AppGlobals.Settings2 settings = AppGlobals.getSettings();
        // Unlike onIMReportConnectState, settings come from AppGlobals.getSettings rather than the
        // settings field, and the result is cast to AppBridge the same way.
        String eventName = DecoderHolder.decode(new byte[]{}, new byte[]{});
        ((AppBridge) settings).trackRequest(eventName, paramMap, false, true, false);
    }
}
