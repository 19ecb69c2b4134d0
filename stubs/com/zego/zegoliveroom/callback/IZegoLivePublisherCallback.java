/*
 * Stand-in for the Zego live-streaming SDK (com.zego), which the registry does not serve. Streaming servers and
 * devices are not rebuilt: this keeps the SDK's local state (the user, the callbacks, the room, the published and
 * played streams) so that the app's stream room runs against it, and sends or receives no media. Initialising
 * needs an app sign: without one (the app keeps its sign hidden) it fails, as the real service would refuse it.
 */
package com.zego.zegoliveroom.callback;

import com.zego.zegoliveroom.entity.ZegoPublishStreamQuality;

import java.util.HashMap;

public interface IZegoLivePublisherCallback {

    void onPublishStateUpdate(int stateCode, String streamId, HashMap<String, Object> info);

    void onJoinLiveRequest(int seq, String fromUserId, String fromUserName, String roomId);

    void onPublishQualityUpdate(String streamId, ZegoPublishStreamQuality quality);

    void onCaptureVideoSizeChangedTo(int width, int height);

    void onCaptureVideoFirstFrame();

    void onCaptureAudioFirstFrame();
}
