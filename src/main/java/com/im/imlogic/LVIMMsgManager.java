/*
 * Wraps local message storage in IMDB, read-acknowledgement sending through IMCore and remote
 * session queries through IMBaseHelper, and runs argument and state checks on the LVIMSDK
 * singleton before each call. Most methods check their arguments first, then the SDK config, then
 * either the current user ID or the login state, and return a distinct code for the first check
 * that fails. Negative IMDB results are shifted down by one million and nonzero helper results
 * down by ten thousand, which keeps them apart from the small validation codes. The delete methods
 * notify the conversation manager after a successful delete, and the query methods fill the
 * caller's list in place.
 */
package com.im.imlogic;

import android.text.TextUtils;

import com.im.imcore.IMBridger;
import com.im.imcore.IMCore;
import com.im.imcore.IMDB;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.List;

public class LVIMMsgManager {

    /**
     * Built once per instance in the constructor by XOR-ing a byte array with a two-byte key and
     * reading the bytes as UTF-8.
     */
    private final String TAG;

    public LVIMMsgManager(){
        // XOR-decode the obfuscated tag bytes with a repeating key
        byte[] tagBytes = {};
        byte[] key = {-47, -23};
        int length = tagBytes.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        // k wraps back to 0 when it reaches the key length, so byte i is XORed with key[i % 2];
        // for example, bytes 0, 1 and 2 use key[0], key[1] and key[0].
        while (i < length) {
            if (k >= keyLength) {
                k = 0;
            }
            tagBytes[i] ^= key[k];
            i++;
            k++;
        }
        // The charset is named explicitly, so the result does not depend on the platform default
        // charset.
        Charset charset = StandardCharsets.UTF_8;
        TAG = new String(tagBytes, charset);
    }

    /**
     * Returns -1 for an empty groupID, -2 for a missing or invalid config, -6 when there is no
     * user ID, and otherwise the IMDB result.
     */
    public int deleteLocalGroupHistoryMessage(String groupID){
        if(TextUtils.isEmpty(groupID))
            return -1;

        IMConfig config = LVIMSDK.sharedInstance().getConfig();

        if(config == null || config.invalid())
            return -2;

        String appUserName = LVIMSDK.sharedInstance().getUserID();
        if(TextUtils.isEmpty(appUserName))
            return -6;

        // The group variants pass 2 and the private variants pass 3, the same two msgType values
        // that insertMessage and updateMediaMessage accept.
        int result = IMDB.deleteLocalHistoryMessage(2,appUserName,groupID);

        // For example, an IMDB result of -3 becomes -1000003, so it cannot collide with the -1 to
        // -7 validation codes.
        if(result < 0)
            return result - 1000000;

        // Reached only when the result is non-negative, so the conversation manager is notified
        // only of successful deletes.
        LVIMSDK.sharedInstance().getConversationManager().notifyMessage(null);
        return result;
    }

    /**
     * Private-chat twin of deleteLocalGroupHistoryMessage, with the same return codes; it passes
     * storage type 3 instead of 2.
     */
    public int deleteLocalPrivateHistoryMessage(String userID){
        if(TextUtils.isEmpty(userID))
            return -1;

        IMConfig config = LVIMSDK.sharedInstance().getConfig();

        if(config == null || config.invalid())
            return -2;

        String appUserName = LVIMSDK.sharedInstance().getUserID();
        if(TextUtils.isEmpty(appUserName))
            return -6;

        int result = IMDB.deleteLocalHistoryMessage(3,appUserName,userID);

        if(result < 0)
            return result - 1000000;

        LVIMSDK.sharedInstance().getConversationManager().notifyMessage(null);
        return result;
    }

    /**
     * Returns -1 for an empty ID, -2 for a null list, -3 for a bad config and -7 when there is no
     * user ID; these codes sit one below the delete methods' codes because of the extra list
     * check.
     */
    public int queryLocalGroupHistoryMessage(String groupID,long stime,int messageTotal,boolean fromLowerVersion,List<IMMsg> messageList){
        if(TextUtils.isEmpty(groupID))
            return -1;

        if(messageList == null)
            return -2;

        IMConfig config = LVIMSDK.sharedInstance().getConfig();

        if(config == null || config.invalid())
            return -3;

        String appUserName = LVIMSDK.sharedInstance().getUserID();
        if(TextUtils.isEmpty(appUserName))
            return -7;

        // messageList goes straight to IMDB and is not cleared here first; stime and messageTotal
        // pass through unchanged.
        int result = IMDB.queryLocalHistoryMessage(2,appUserName,groupID,stime,messageTotal,fromLowerVersion,messageList);

        if(result < 0)
            return result - 1000000;

        return result;
    }

    /**
     * Same checks and codes as the group query, but it reads the private conversation with senser
     * using storage type 3.
     */
    public int queryLocalPrivateHistoryMessage(String senser,long stime,int messageTotal,boolean fromLowerVersion,List<IMMsg> messageList){
        if(TextUtils.isEmpty(senser))
            return -1;

        if(messageList == null)
            return -2;

        IMConfig config = LVIMSDK.sharedInstance().getConfig();

        if(config == null || config.invalid())
            return -3;

        String appUserName = LVIMSDK.sharedInstance().getUserID();
        if(TextUtils.isEmpty(appUserName))
            return -7;

        int result = IMDB.queryLocalHistoryMessage(3,appUserName,senser,stime,messageTotal,fromLowerVersion,messageList);

        if(result < 0)
            return result - 1000000;

        return result;
    }

    /**
     * Asks IMDB for received messages instead of the full history, and passes the value of the
     * read-acknowledged send state as an extra filter.
     */
    public int queryLocalPrivateNeedReadedMessage(String senser,long stime,int messageTotal,boolean fromLowerVersion,List<IMMsg> messageList){
        if(TextUtils.isEmpty(senser))
            return -1;

        if(messageList == null)
            return -2;

        IMConfig config = LVIMSDK.sharedInstance().getConfig();

        if(config == null || config.invalid())
            return -3;

        String appUserName = LVIMSDK.sharedInstance().getUserID();
        if(TextUtils.isEmpty(appUserName))
            return -7;

        // Caps the page size at 50, so a request for 80 reads 50; smaller or negative values pass
        // through unchanged.
        if(messageTotal > 50)
            messageTotal = 50;

        int result = IMDB.queryLocalReceivedMessages(3,appUserName,senser,stime,messageTotal,fromLowerVersion, IMMsg.LVIM_MESSAGE_SEND_STATE.LVIM_MESSAGE_READED_ACK.value(),messageList);

        if(result < 0)
            return result - 1000000;

        return result;
    }

    /**
     * A null message or a msgType other than 2 or 3 returns 3105, a positive code, unlike the
     * negative validation codes elsewhere in this class.
     */
    public int updateMediaMessage(int msgType,IMMsg message){
        if(message == null)
            return 3105;

        if(msgType != 3 && msgType != 2)
            return  3105;

        // The trailing false is the only difference from the call in insertMessage, which passes
        // true with the same field list.
        return IMDB.updateMessage(msgType, message.cmdType, message.subType, message.cmsgid, message.toID, message.extend1, message.msgContent, message.pushTitle, message.extend2, message.extend3, message.extend4, message.extend5, message.extend6, message.ctime, message.send_state.value(), false);
    }

    /**
     * Applies the same argument checks as updateMediaMessage; on a rejected argument it returns
     * 3105L and leaves message untouched.
     */
    public long insertMessage(int msgType,IMMsg message){
        if(message == null)
            return 3105L;

        if(msgType != 3 && msgType != 2)
            return  3105L;

        long dbid = IMDB.updateMessage(msgType, message.cmdType, message.subType, message.cmsgid, message.toID, message.extend1, message.msgContent, message.pushTitle, message.extend2, message.extend3, message.extend4, message.extend5, message.extend6, message.ctime, message.send_state.value(), true);

        // Written before returning, so the caller's message carries the same value the method
        // returns.
        message.dbid = dbid;

        return dbid;
    }

    /**
     * Returns 1 for a null or empty list or recipient, 3 for a bad config and 6 when the app user
     * is not logged in; otherwise it returns IMCore's result.
     */
    public int sendPrivateMessageReadedAck(List<IMMsg> messages, String touid, Object context, IMBridger.IMSendMessageListener messageListener){
        if(messages == null || messages.size() == 0 || touid == null || touid.isEmpty()){
            return 1;
        }

        IMConfig config = LVIMSDK.sharedInstance().getConfig();

        if(config == null|| config.invalid()){
            return 3;
        }

        if(!config.isAppUserLoginSuccessed()){
            return 6;
        }

        // Runs only after every check has passed, just before the send context is built and handed
        // to IMCore.
        LVIMSDK.sharedInstance().mLogic.prepareForSend();

        IMBridger.IMSendMessageContext messageContext = new IMBridger.IMSendMessageContext();
        messageContext.context = context;
        // The caller's context and listener travel with the send, and the UI-thread flag is set to
        // true.
        messageContext.isRunOnUIThread = true;
        messageContext.listener = messageListener;
        return IMCore.sendPrivateMessageReadedAck(messages.toArray(),touid,messageContext);
    }

    /**
     * Takes a timestamp instead of a message list; stime must be positive, so 0 or -5 returns 1,
     * and the other codes match sendPrivateMessageReadedAck.
     */
    public int sendPrivateReadedAckWithStime(long stime, String touid, Object context, IMBridger.IMSendMessageListener listner){
        if(0 >= stime){
            return 1;
        }

        if(touid == null || touid.isEmpty()){
            return 1;
        }

        IMConfig config = LVIMSDK.sharedInstance().getConfig();

        if(config == null|| config.invalid()){
            return 3;
        }

        if(!config.isAppUserLoginSuccessed()){
            return 6;
        }

        LVIMSDK.sharedInstance().mLogic.prepareForSend();

        IMBridger.IMSendMessageContext messageContext = new IMBridger.IMSendMessageContext();
        messageContext.context = context;
        messageContext.isRunOnUIThread = true;
        messageContext.listener = listner;
        return IMCore.sendPrivateReadedAckWithStime(stime,touid,messageContext);
    }

    /**
     * Returns -1, -2 or -6 when validation fails, ret - 10000 when the helper returns nonzero (3
     * becomes -9997), and 0 otherwise; pastMinites and maxCount are not checked here.
     */
    public int queryRemoteSessionMessage(String senser,long stime,int pastMinites,int maxCount,IMBridger.IMQueryRemoteSessionMessageListener querySessionListener){
        if(TextUtils.isEmpty(senser))
            return -1;

        IMConfig config = LVIMSDK.sharedInstance().getConfig();

        if(config == null || config.invalid())
            return -2;

        String appUserName = LVIMSDK.sharedInstance().getUserID();
        if(TextUtils.isEmpty(appUserName))
            return -6;

        // The callback holds this manager and the listener; SessionQueryResultTask later reports
        // results through owner.listener.
        int ret = IMBaseHelper.getInstance().querySessionMessage(senser,stime,pastMinites,maxCount,new SessionQueryCallback(this,querySessionListener));

        if(ret != 0)
            return ret - 10000;

        return 0;
    }

    /**
     * totalCount must be positive (-1 otherwise) and the config valid (-3); unlike the other
     * methods, msgType is not range-checked and no user ID is needed.
     */
    public int setDBStorageMax(int msgType,int totalCount){
        if(totalCount <= 0)
            return -1;

        IMConfig config = LVIMSDK.sharedInstance().getConfig();

        if(config == null || config.invalid())
            return -3;

        return IMDB.setDBStorageMax(msgType,totalCount);
    }
}
