/*
 * Front for chat-room operations. Each operation method validates the room ID and its own
 * arguments, checks SDK readiness through checkDefaultParams, and resets the sync state on the
 * UnreadSyncManager. It then wraps the caller's context and listener in a bridge context flagged
 * to run on the UI thread and hands the call to IMCore. Results are 0 when the request is handed
 * off, small positive codes for local check failures, and IMCore's nonzero codes shifted down by
 * 10000. Until setImLogic gives a non-null manager, calls that pass argument checks return 3.
 * getCurrentRoomState reads the room state synchronously as JSON.
 */
package com.im.imlogic;

import android.text.TextUtils;

import com.im.imcore.IMBridger;
import com.im.imcore.IMCore;

import java.nio.charset.StandardCharsets;

public class LVIMChatroomManager {
    private final String TAG = new String(new byte[] {}, StandardCharsets.UTF_8);
    private UnreadSyncManager imLogic = null;
    public LVIMChatroomManager() {

    }
    public void setImLogic(UnreadSyncManager imLogic) {
        this.imLogic = imLogic;
    }
    /**
     * Checks run in order, and the first failure's code is returned. A missing or invalid config
     * gives 3, a user not logged in gives 6, and chat rooms disabled gives 3. No imLogic gives 3,
     * and a missing work thread or a work state other than 1 gives 7.
     */
    private int checkDefaultParams() {
        IMConfig config = LVIMSDK.sharedInstance().getConfig();
        if (config == null || config.invalid()) {
            return 3;
        }
        if (!config.isAppUserLoginSuccessed()) {
            return 6;
        }
        if (!config.mIsChatroomEnabled) {
            return 3;
        }
        if (null == imLogic) {
            return 3;
        }
        if (null == LVIMSDK.sharedInstance().mWorkThread) {
            return 7;
        }
        if (1 != LVIMSDK.sharedInstance().mWorkState.get()) {
            return 7;
        }
        return 0;
    }
    /**
     * Every failure gives 1; for example, a 257-character ID returns 1 before any SDK state is
     * checked.
     */
    private int checkRid(String rid) {
        if (null == rid) {
            return 1;
        }
        if (rid.isEmpty()) {
            return 1;
        }
        if (rid.length() > 256) {
            return 1;
        }
        return 0;
    }

    // 创建聊天室
    public int createChatRoom(String rid, Object eventContext, IMBridger.IMSendMessageListener eventListener) {
        // 输入参数检查
        int errorCode = checkRid(rid);
        if (0 != errorCode) {
            return errorCode;
        }
        errorCode = checkDefaultParams();
        if (0 != errorCode) {
            return errorCode;
        }
        // The reset happens only after every check passes, so a rejected call leaves the sync
        // state alone. It runs before IMCore, whether or not IMCore then accepts the request.
        imLogic.resetSyncState();
          IMBridger.IMSendMessageContext context = new IMBridger.IMSendMessageContext();
          context.tid = rid;
          context.context = eventContext;
          context.isRunOnUIThread = true;
          context.listener = eventListener;
          // The 10000 shift keeps IMCore codes apart from local ones; for example, an IMCore
          // result of 5 is returned as -9995.
          int retCode = IMCore.createChatroom(rid, context);
        if (0 != retCode) {
            return retCode - 10000;
        }
        return 0;
    }

    // 加入聊天室
    public int joinChatRoom(String rid, Object eventContext, IMBridger.IMSendMessageListener eventListener) {
        // 输入参数检查
        int errorCode = checkRid(rid);
        if (0 != errorCode) {
            return errorCode;
        }
        errorCode = checkDefaultParams();
        if (0 != errorCode) {
            return errorCode;
        }
        imLogic.resetSyncState();
          IMBridger.IMSendMessageContext context = new IMBridger.IMSendMessageContext();
          context.tid = rid;
          context.context = eventContext;
          context.isRunOnUIThread = true;
          context.listener = eventListener;
          int retCode = IMCore.joinChatroom(rid, context);
        if (0 != retCode) {
            return retCode - 10000;
        }
        return 0;
    }

    // 离开聊天室
    public int leaveChatRoom(String rid, Object eventContext, IMBridger.IMSendMessageListener eventListener) {
        // 输入参数检查
        int errorCode = checkRid(rid);
        if (0 != errorCode) {
            return errorCode;
        }
        errorCode = checkDefaultParams();
        if (0 != errorCode) {
            return errorCode;
        }
        imLogic.resetSyncState();
          IMBridger.IMSendMessageContext context = new IMBridger.IMSendMessageContext();
          context.tid = rid;
          context.context = eventContext;
          context.isRunOnUIThread = true;
          context.listener = eventListener;
          int retCode = IMCore.leaveChatroom(rid, context);
        if (0 != retCode) {
            return retCode - 10000;
        }
        return 0;
    }

    // 禁言指定用户
    public int chatroomGagUser(String rid, String uid, int timeInterval, boolean isGag,
                               Object eventContext, IMBridger.IMSendMessageListener eventListener) {
        // 输入参数检查
        int errorCode = checkRid(rid);
        if (0 != errorCode) {
            return errorCode;
        }
        errorCode = checkDefaultParams();
        if (0 != errorCode) {
            return errorCode;
        }
        // uid is checked only after the room and SDK checks pass. Its error code comes from
        // UnreadSyncManager.checkIdLength.
        errorCode = imLogic.checkIdLength(uid);
        if (0 != errorCode) {
            return errorCode;
        }
        imLogic.resetSyncState();
          IMBridger.IMSendMessageContext context = new IMBridger.IMSendMessageContext();
          context.tid = rid;
          context.context = eventContext;
          context.isRunOnUIThread = true;
          context.listener = eventListener;
          int retCode = IMCore.chatroomGagUser(rid, uid, timeInterval, isGag, context);
        if (0 != retCode) {
            return retCode - 10000;
        }
        return 0;
    }

    // 拉黑指定用户
    public int chatroomBlackUser(String rid, String uid, boolean isBlack,
                               Object eventContext, IMBridger.IMSendMessageListener eventListener) {
        // 输入参数检查
        int errorCode = checkRid(rid);
        if (0 != errorCode) {
            return errorCode;
        }
        errorCode = checkDefaultParams();
        if (0 != errorCode) {
            return errorCode;
        }
        errorCode = imLogic.checkIdLength(uid);
        if (0 != errorCode) {
            return errorCode;
        }
        imLogic.resetSyncState();
          IMBridger.IMSendMessageContext context = new IMBridger.IMSendMessageContext();
          context.tid = rid;
          context.context = eventContext;
          context.isRunOnUIThread = true;
          context.listener = eventListener;
          int retCode = IMCore.chatroomBlackUser(rid, uid, isBlack, context);
        if (0 != retCode) {
            return retCode - 10000;
        }
        return 0;
    }

    // 添加、更新、删除、查询聊天室详细信息
    public int chatroomData(String rid, int operType, String key, String value,
                              Object eventContext, IMBridger.IMChatRoomListener eventListener) {
        // Key and value checks run before checkDefaultParams here, unlike in the gag and black
        // calls. A bad key or value therefore gives 3105 even when the SDK is not ready.
        int errorCode = checkRid(rid);
        if (0 != errorCode) {
            return errorCode;
        }
        // Every operation except query-all needs a key of 1 to 50 characters. Only add and update
        // also need a value of 1 to 500 characters, so delete and single queries may pass a null
        // value.
        if (operType != LVIMEnumDefine.LVIM_ROOM_DATA_QUERY_ALL) {
            if (null == key || key.isEmpty() || key.length() > 50) {
                return 3105;
            }
        }
        if (operType == LVIMEnumDefine.LVIM_ROOM_DATA_ADD || operType == LVIMEnumDefine.LVIM_ROOM_DATA_UPDATE) {
            if (null == value || value.isEmpty()) {
                return 3105;
            }
            if (value.length() > 500) {
                return 3105;
            }
        }
        errorCode = checkDefaultParams();
        if (0 != errorCode) {
            return errorCode;
        }
        imLogic.resetSyncState();
          // Data calls use IMChatRoomContext with an IMChatRoomListener rather than the
          // send-message context used by the other operations.
          IMBridger.IMChatRoomContext context = new IMBridger.IMChatRoomContext();
          context.tid = rid;
          context.context = eventContext;
          context.isRunOnUIThread = true;
          context.listener = eventListener;
          int retCode = IMCore.chatroomData(rid, operType, key, value, context);
        if (0 != retCode) {
            return retCode - 10000;
        }
        return 0;
    }

    // 添加、更新、删除、查询聊天室用户详细信息
    public int chatroomUserData(String rid, int operType, String key, String value,
                                Object eventContext, IMBridger.IMChatRoomListener eventListener) {
        int errorCode = checkRid(rid);
        if (0 != errorCode) {
            return errorCode;
        }
        // Same key and value limits as chatroomData, keyed on the user-data operation constants.
        if (operType != LVIMEnumDefine.LVIM_ROOM_USER_DATA_QUERY_ALL) {
            if (null == key || key.isEmpty() || key.length() > 50) {
                return 3105;
            }
        }
        if (operType == LVIMEnumDefine.LVIM_ROOM_USER_DATA_ADD || operType == LVIMEnumDefine.LVIM_ROOM_USER_DATA_UPDATE) {
            if (null == value || value.isEmpty()) {
                return 3105;
            }
            if (value.length() > 500) {
                return 3105;
            }
        }
        errorCode = checkDefaultParams();
        if (0 != errorCode) {
            return errorCode;
        }
        imLogic.resetSyncState();
          IMBridger.IMChatRoomContext context = new IMBridger.IMChatRoomContext();
          context.tid = rid;
          context.context = eventContext;
          context.isRunOnUIThread = true;
          context.listener = eventListener;
          int retCode = IMCore.chatroomUserData(rid, operType, key, value, context);
        if (0 != retCode) {
            return retCode - 10000;
        }
        return 0;
    }

    // 获取当前聊天室信息
    public IMRoomState getCurrentRoomState() {
        // Returns null only when IMCore gives no state string. Otherwise the new IMRoomState may
        // still be invalid if the JSON is unparsable or lacks fields, so isInvalid tells whether
        // the result is usable.
        String stateString = IMCore.getCurrentChatroomState();
        if (TextUtils.isEmpty(stateString)) {
            return null;
        }
        IMRoomState state = new IMRoomState();
        state.fromJsonString(stateString);
        return state;
    }
}
