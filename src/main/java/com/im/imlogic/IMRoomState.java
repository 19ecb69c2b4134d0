/*
 * Holds one chat room's ID, state code and listener handle, filled from a JSON string and then
 * queried through one predicate per state code from 1 to 6. isInvalid rejects a missing room ID
 * and any code outside that range.
 */
package com.im.imlogic;

import android.text.TextUtils;

import codec.DecoderHolder;

import org.json.JSONException;
import org.json.JSONObject;

public class IMRoomState {
    public long         mRoomListener       = 0L;        //!< 聊天室监听句柄
    public String       mRoomID             = null;      //!< 房间号
    public int          mRoomState          = 0;         //!< 房间状态（1 正在创建; 2 已创建; 3 正在加入; 4 加入成功; 5 正在离开; 6 离开成功; 其它状态无效）

    public IMRoomState() {
    }

    /**
     * The default 0, and the -1 that fromJsonString stores for a missing state field, both count
     * as invalid.
     */
    public boolean isInvalid() {
        if (TextUtils.isEmpty(mRoomID)) {
            return true;
        }
        if (mRoomState <= 0 || mRoomState >= 7) {
            return true;
        }
        return false;
    }

    public boolean isCreated() {
        return 2 == mRoomState;
    }
    public boolean isCreating() {
        return 1 == mRoomState;
    }

    public boolean isJoined() {
        return 4 == mRoomState;
    }
    public boolean isJoining() {
        return 3 == mRoomState;
    }

    public boolean isLeaved() {
        return 6 == mRoomState;
    }
    public boolean isLeaving() {
        return 5 == mRoomState;
    }

    /**
     * Empty or unparsable input leaves all three fields untouched. Otherwise every field is
     * overwritten, and a missing key gives a null ID, state -1 or handle 0. A partly filled JSON
     * therefore yields an invalid state instead of keeping the old values.
     */
    public void fromJsonString(String jsonString) {
        if (TextUtils.isEmpty(jsonString)) {
            return;
        }
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(jsonString);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.getStackTrace();
        }
        if (null == jsonObject) {
            return;
        }
        // Protocol字段
        mRoomID = jsonObject.optString(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}), null);
        mRoomState = jsonObject.optInt(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}), -1);
        mRoomListener = jsonObject.optLong(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}), 0);
    }
}
