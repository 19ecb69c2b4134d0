/*
 * Stand-in for the Zego live-streaming SDK (com.zego), which the registry does not serve. Streaming servers and
 * devices are not rebuilt: this keeps the SDK's local state (the user, the callbacks, the room, the published and
 * played streams) so that the app's stream room runs against it, and sends or receives no media. Initialising
 * needs an app sign: without one (the app keeps its sign hidden) it fails, as the real service would refuse it.
 */
package com.zego.zegoliveroom.callback;

import com.zego.zegoliveroom.entity.ZegoRoomInfo;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;

public interface IZegoRoomCallback {

    void onKickOut(int reason, String roomId, String customReason);

    void onDisconnect(int errorCode, String roomId);

    void onReconnect(int errorCode, String roomId);

    void onTempBroken(int errorCode, String roomId);

    void onStreamUpdated(int type, ZegoStreamInfo[] streams, String roomId);

    void onStreamExtraInfoUpdated(ZegoStreamInfo[] streams, String roomId);

    void onRecvCustomCommand(String userId, String userName, String content, String roomId);

    void onRoomInfoUpdated(ZegoRoomInfo info, String roomId);

    void onNetworkQuality(String userId, int txQuality, int rxQuality);

    void onTokenWillExpired(String roomId, int remainSeconds);
}
