/*
 * Coordinates live-stream rooms for one local user. initialize builds a shared player room;
 * enterStreamRoom asks LMLiveSDK to set up the engine for the config type and, in its callback,
 * applies and enters the user's own room. Pull and push requests are then routed to either the
 * player room or that own room. Pulled streams are registered in the user manager, so callbacks
 * arriving through the implemented listener interfaces can have missing room, user or stream ids
 * filled in before being forwarded. initialize must succeed first; until then the other methods
 * return negative codes.
 */
package com.lorbenix.lmlivecorecomponent.room;



import codec.DecoderHolder;
import app.text.ConvertHelper;
import android.app.Application;
import android.text.TextUtils;

import com.lorbenix.lmlivecorecomponent.LMLiveSDK;
import com.lorbenix.lmlivecorecomponent.linkv.LMStreamRoomLinkV;
import com.lorbenix.lmlivecorecomponent.render.LMRenderController;
import com.lorbenix.lmlivecorecomponent.user.LMStreamUser;
import com.lorbenix.lmlivecorecomponent.user.LMStreamUserManager;
import com.lorbenix.lmlivecorecomponent.user.LMStreamUserMatcher;
import com.lorbenix.lmlivecorecomponent.zego.LMStreamRoomZego;
import com.lanvitor.rtc.LVRTCEngine;
import com.zego.zegoliveroom.ZegoLiveRoom;

import codec.StringDecoder;

import java.nio.ByteBuffer;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Acts as the listener of its rooms. mStreamRoomIJKPlayer lives from initialize to destroy and
 * serves IJKPLAYER pulls; mStreamRoom is the one room entered, which may be that same player room;
 * a stored mEnterRoomConfig blocks applying another config until leave or destroy;
 * mIsPushingStream is set true only through compareAndSet. Most methods return 0 on success and a
 * distinct negative code for each failed check.
 */
public class LMStreamRoomController implements LMStreamRoomVideoDataListener, LMStreamRoomEventListener,
        LMStreamRoomCompletedListener, LMStreamRoomErrorListener,
        LMStreamRoomTimeoutListener{
    // 流用户管理
    private final LMStreamUserManager mStreamUserManager = new LMStreamUserManager();

    // 当前用户ID
    private String mUserId;

    // 其他用户所在的房间
    private LMStreamRoom mStreamRoomIJKPlayer;

    // 自己的房间（设计为只能有一个）
    private LMStreamRoom mStreamRoom;

    // 当前进入的房间配置
    private LMEnterRoomConfig mEnterRoomConfig;

    // 是否正在推流
    private final AtomicBoolean mIsPushingStream = new AtomicBoolean(false);

    // 监听
    private LMStreamRoomVideoDataListener mVideoDataListener;   // 音视频拉流数据监听
    /**
     * Each listener stays null until its setter is called; with a null listener the matching
     * events are dropped after any registry updates.
     */
    private LMStreamRoomEventListener mStreamRoomEventListener; // 房间事件监听
    private LMStreamRoomPullEventListener mPullEventListener;   // 拉流相关事件监听
    private LMStreamRoomCompletedListener mStreamRoomCompletedListener; // 房间完成监听
    private LMStreamRoomErrorListener mErrorListener;   // 错误监听
    private LMStreamRoomTimeoutListener mTimeoutListener;   // 超时监听

    /**
     * Picks the room for config, wires this controller as its video-data and event listener, and
     * records it as mStreamRoom together with a clone of config. Returns null when a config is
     * already applied, when the player room is requested during a push, or when the type is
     * unknown. sdk is cast directly, so it must be the engine that matches the config type.
     */
    private LMStreamRoom createAndApplyRoomInstance(final LMEnterRoomConfig config, final Object sdk){
        if(null != mEnterRoomConfig){
            StringBuilder builder = new StringBuilder();
            // Builds the error text from two decoded byte arrays and both room ids, the current
            // one first and then the requested one.
            byte[] bytes = {-79, 61, -126, 52, -111, 53, -119, 113, -75, 63, -124, 52, -126, 113, -65, 37, -104, 52, -126,
                    113, -94, 62, -97, 60, -40};
            StringDecoder decoder = DecoderHolder.decoder;
            StringBuilder message = builder.append(decoder.decode(bytes, new byte[]{-16, 81}))
                    .append(mEnterRoomConfig.mRoomId)
                    .append(decoder.decode(new byte[]{-86, 82, -44, 19, -19, 6, -85}, new byte[]{-125, 114}))
                    .append(config.mRoomId);
            // Logs that text and refuses the new config without touching the current room.
            ConvertHelper.logError(decoder, new byte[]{121}, new byte[]{80, 101}, message);
            return null;
        }

        LMStreamRoom tRoom = null;
        final String tRoomId = config.mRoomId;
        final String tUserId = mUserId;

        if(config.isIJKPlayerRoom()){
            // The player room cannot be applied while pushing; enterStreamRoom reports this null
            // result as -4.
            if(mIsPushingStream.get()){
                return null;
            }
            // The player room is reused rather than created, so initialize must have built it.
            tRoom = mStreamRoomIJKPlayer;

        }else if(config.isLinkVRoom()){
            tRoom = new LMStreamRoomLinkV((LVRTCEngine)sdk, tUserId);

        }else if(config.isZegoRoom()){
            tRoom = new LMStreamRoomZego((ZegoLiveRoom) sdk, tUserId);

        }else{
            // 没有对应的流类型
            return null;
        }

        tRoom.setVideoDataListener(this);
        tRoom.setRoomEventListener(this);

        mStreamRoom = tRoom;
        // Storing the config marks a room as applied; further calls are refused until leave or
        // destroy clears it.
        mEnterRoomConfig = config.clone();

        return tRoom;
    }

    /**
     * Clearing mUserId first makes invalid() report true. Each room has its listeners detached
     * before destroy, so its callbacks no longer reach this controller, and all registered stream
     * users are dropped.
     */
    public void destroy(){
        mUserId = null;
        mIsPushingStream.set(false);

        if(null != mStreamRoomIJKPlayer){
            mStreamRoomIJKPlayer.setRoomEventListener(null);
            mStreamRoomIJKPlayer.setVideoDataListener(null);
            mStreamRoomIJKPlayer.setCompletedListener(null);
            mStreamRoomIJKPlayer.destroy();
            mStreamRoomIJKPlayer = null;
        }

        mEnterRoomConfig = null;
        if(null != mStreamRoom){
            mStreamRoom.setVideoDataListener(null);
            mStreamRoom.setRoomEventListener(null);
            mStreamRoom.setCompletedListener(null);
            mStreamRoom.destroy();
            mStreamRoom = null;
        }

        mStreamUserManager.clear();
    }

    /**
     * 进入房间
     *
     * @return =0:成功, 其他:失败
     */
    public int enterStreamRoom(final LMEnterRoomConfig enterRoomConfig, final LMStreamRoomEnterListener listener){
        // Checks run in order: -1 for a bad config, -2 when not initialized, -3 when a room is
        // already entered.
        if(null == enterRoomConfig || enterRoomConfig.invalid()){
            return -1;
        }

        if(this.invalid()){
            // 未初始化
            return -2;
        }

        if(null != mStreamRoom){
            // 已进入房间
            return -3;
        }

        final String roomId = enterRoomConfig.mRoomId;

        // The entry outcome reaches the caller only through listener: the SDK's code if init
        // failed, -4 if no room could be applied, -5 if enterRoom refused. The callback's own
        // return value goes back to LMLiveSDK.
        final LMStreamRoomSDKInitCallback sdkInitCallback = new LMStreamRoomSDKInitCallback(){
            @Override
            public int onLMStreamRoomSDKInit(int result, Object sdk){
                if(0 != result){
                    // SDK初始化失败
                    if(null != listener){
                        listener.onLMStreamRoomEnter(false, result, roomId);
                    }
                    return -1;
                }

                // 添加新房间
                final LMStreamRoom room = createAndApplyRoomInstance(enterRoomConfig, sdk);
                if(null == room){
                    if(null != listener){
                        listener.onLMStreamRoomEnter(false, -4
                            , roomId);
                    }
                    return -2;
                }

                // 进入房间
                if(!room.enterRoom(enterRoomConfig.mRoomId
                        , enterRoomConfig.mIsHost, enterRoomConfig.mIsAudioOnly
                        , listener))
                {
                    // 进入房间失败
                    if(null != listener){
                        listener.onLMStreamRoomEnter(false, -5
                                , roomId);
                    }
                    return -3;
                }

                // listener was handed to enterRoom, so any success report comes from the room
                // itself.
                return 0;
            }
        };

        // The LMLiveSDK init that runs depends on the config type; -10 means no type matched.
        if(enterRoomConfig.isIJKPlayerRoom()){
            LMLiveSDK.initSDKIJKPlayer(sdkInitCallback);

        }else if(enterRoomConfig.isLinkVRoom()){
            LMLiveSDK.initSDKLinkV(sdkInitCallback);

        }else if(enterRoomConfig.isZegoRoom()){
            LMLiveSDK.initSDKZego(sdkInitCallback);

        }else{
            return -10;
        }

        // 0 only means an init was requested; whether the room was entered is reported through the
        // listener.
        return 0;
    }

    /**
     * 通过类析构自动销毁
     */
    @Override
    public void finalize() throws Throwable {

        // Runs only when garbage collection reaches the object, so its timing is not predictable;
        // an explicit destroy releases the rooms at a known point.
        this.destroy();

        super.finalize();
    }

    /**
     * 获取成功进入的StreamRoom实例（返回值为null过即为未进入或进入自己所在的房间失败）
     * @return null=未在自己所在的房间成功
     */
    public LMStreamRoom getCurrentStreamRoom(){ return mStreamRoom; }

    /**
     * 获取连麦控制器
     * @return null=不支持连麦
     */
    public LMStreamRoomLinkController getStreamRoomLinkController(){
        if(invalid()){
            // 未初始化
            return null;
        }

        if(null == mStreamRoom){
            // 未在自己所在房间
            return null;
        }

        // Player rooms have no link controller. For the two engine types, each call creates a new
        // controller that wraps the global engine.
        if(LMStreamType.IJKPLAYER == mStreamRoom.getStreamType()){
            return null;
        }

        if(LMStreamType.LINKV == mStreamRoom.getStreamType()){
            return new LMStreamRoomLinkControllerLinkV(LMLiveSDK.getLinkVEngine());

        }else if(LMStreamType.ZEGO == mStreamRoom.getStreamType()){
            return new LMStreamRoomLinkControllerZego(LMLiveSDK.getZegoEngine());
        }

        return null;
    }

    /**
     * 获取流用户管理器
     */
    public LMStreamUserManager getStreamUserManager(){ return mStreamUserManager; }

    /**
     * 初始化
     */
    public int initialize(Application application, LMRenderController renderController, String userId)
    {
        if(null == application){
            return -1;
        }

        if(null == renderController){
            return -2;
        }

        if(TextUtils.isEmpty(userId)){
            return -3;
        }

        // A false invalid() means an earlier initialize succeeded, so a second call returns -4
        // instead of replacing the player room.
        if(!invalid()){
            // 当前已初始化
            return -4;
        }

        // 实例化播放房间
        mStreamRoomIJKPlayer = new LMStreamRoomIJKPlayer(LMLiveSDK.getApplication(), userId);
        // The player room sends all five callback kinds to this controller, while engine rooms get
        // only video data and events.
        mStreamRoomIJKPlayer.setRoomEventListener(this);
        mStreamRoomIJKPlayer.setVideoDataListener(this);
        mStreamRoomIJKPlayer.setCompletedListener(this);
        mStreamRoomIJKPlayer.setErrorListener(this);
        mStreamRoomIJKPlayer.setTimeoutListener(this);

        // 最后生效
        mUserId = userId;

        return 0;
    }

    /**
     * 是否有效
     * @return true=无效
     */
    public boolean invalid(){
        // Both checks are needed because destroy clears mUserId and the player room separately,
        // and initialize sets the player room before the user id.
        if(TextUtils.isEmpty(mUserId)){
            return true;
        }

        if(null == mStreamRoomIJKPlayer){
            return true;
        }

        return false;
    }

    /**
     * 是否正在推流
     */
    public boolean isPushingStream(){
        return mIsPushingStream.get();
    }

    /**
     * 离开推流房间
     */
    public int leaveStreamRoom(final boolean rightNow, final LMStreamRoomLeaveListener listener){
        if(this.invalid()){
            return -1;
        }

        // The callback works on this captured room, which may no longer equal mStreamRoom when the
        // callback runs.
        final LMStreamRoom room = mStreamRoom;
        if(null == room){
            return -10;
        }

        if(!room.isAuthSuccessed()){
            // 未登录房间
            return -11;
        }

        final String roomId = room.getRoomId();

        // Cleared before the leave completes, so from here on createAndApplyRoomInstance no longer
        // rejects new configs.
        mEnterRoomConfig = null;

        // 取消数据监听
        room.setVideoDataListener(null);

        final LMStreamRoomLeaveListener roomLeaveListener = new LMStreamRoomLeaveListener(){
            @Override
            public void onLMStreamRoomLeave(boolean result, int result_errno, String roomId){
                // On failure only the caller is told; the room is left in place.
                if(!result){
                    if(null != listener){
                        listener.onLMStreamRoomLeave(false, result_errno, roomId);
                    }
                    return;
                }

                // 销毁房间
                room.setRoomEventListener(null);
                // Destroys whatever mStreamRoom holds when the callback runs, except the shared
                // player room, which is kept and gets its listeners back.
                if(null != mStreamRoom){
                    if(mStreamRoom != mStreamRoomIJKPlayer){
                        mStreamRoom.destroy();
                    }
                    mStreamRoom = null;
                }
                // Leaving detached both listeners from the player room, which outlives the leave,
                // so they are restored for later IJKPLAYER pulls.
                if(room == mStreamRoomIJKPlayer){
                    room.setVideoDataListener(LMStreamRoomController.this);
                    room.setRoomEventListener(LMStreamRoomController.this);
                }

                // 删除玩家
                mStreamUserManager.matchRemoveMultiple(new LMStreamUserMatcher() {
                    @Override
                    public boolean matchStreamUser(LMStreamUser user) {
                        // roomId here is the callback parameter, which shadows the outer local.
                        // Every registered user in that room is removed, whatever its stream type.
                        if(roomId.contentEquals(user.getRoomId())) return true;
                        return false;
                    }
                });

                if(null != listener){
                    listener.onLMStreamRoomLeave(true, result_errno, roomId);
                }
            }
        };

        // With rightNow, leaveRoom is skipped and the success path runs at once with code 0;
        // otherwise -20 means leaveRoom refused the request.
        if(rightNow){
            roomLeaveListener.onLMStreamRoomLeave(true, 0, roomId);

        }else if(!room.leaveRoom(roomLeaveListener)){
            return -20;
        }

        return 0;
    }

    @Override
    public void onLMPullStreamStateUpdate(int error, String roomId, String userId, String streamId){
        // For a successful update about another user, or one with no user id, the registry is
        // searched by user id if one is given and otherwise by stream id. A new stream id is
        // stored on the user; a missing one is taken from it. Example: userId null and streamId
        // "s1" finds the user registered with s1 and forwards that user's id.
        if(0 == error
                && (null == userId || !userId.contentEquals(mUserId)))
        {
            // 他人拉流：填充缺省信息
            LMStreamUser user = null;
            if(!TextUtils.isEmpty(userId)){
                user = mStreamUserManager.find(userId, null);
            }else{
                user = mStreamUserManager.find(null, streamId);
            }
            if(null != user){
                if(!TextUtils.isEmpty(streamId)){
                    user.setStreamId(streamId);
                }else{
                    streamId = user.getStreamId();
                }

                if(TextUtils.isEmpty(userId)){
                    userId = user.getUserId();
                }
            }
        }

        if(null != mStreamRoomEventListener){
            mStreamRoomEventListener.onLMPullStreamStateUpdate(error, roomId, userId, streamId);
        }
    }

    @Override
    public void onLMPushStreamStateUpdate(int error, String roomId, String userId, String streamId){
        // Push updates are looked up by user id only. A non-empty stream id is recorded; an empty
        // one is replaced by the stored one.
        if(0 == error){
            LMStreamUser user = mStreamUserManager.find(userId, null);
            if(null != user){
                if(!TextUtils.isEmpty(streamId)){
                    user.setStreamId(streamId);
                }else{
                    streamId = user.getStreamId();
                }
            }
        }

        if(null != mStreamRoomEventListener){
            mStreamRoomEventListener.onLMPushStreamStateUpdate(error, roomId, userId, streamId);
        }
    }

    @Override
    public void onLMStreamRoomCompleted(String streamId, String streamType, String extra){
        // If no stream id is given, the own room's id is forwarded in its place; without a
        // listener nothing happens.
        if(null != mStreamRoomCompletedListener){
            if(TextUtils.isEmpty(streamId) && null != mStreamRoom){
                streamId = mStreamRoom.getRoomId();
            }

            mStreamRoomCompletedListener.onLMStreamRoomCompleted(streamId, streamType, extra);
        }
    }

    @Override
    public void onLMStreamRoomError(int error, String userId, String streamId, String streamType, String extra){
        // Same fallback to the own room id as for completion events.
        if(null != mErrorListener){
            if(TextUtils.isEmpty(streamId) && null != mStreamRoom){
                streamId = mStreamRoom.getRoomId();
            }

            mErrorListener.onLMStreamRoomError(error, userId, streamId, streamType, extra);
        }
    }

    @Override
    public void onLMStreamRoomEventDisconnected(String roomId){
        // Disconnect, kick-out, leave and reconnect events are forwarded unchanged and do not
        // touch the user registry.
        if(null != mStreamRoomEventListener){
            mStreamRoomEventListener.onLMStreamRoomEventDisconnected(roomId);
        }
    }

    @Override
    public void onLMStreamRoomEventEnter(boolean success, String roomId, String userId, String streamId){
        // A successful enter by another registered user updates that user's stream id; the local
        // user is skipped.
        if(success){
            if(!userId.contentEquals(mUserId)){
                LMStreamUser user = mStreamUserManager.find(userId, null);
                if(null != user){
                    user.setStreamId(streamId);
                }
            }
        }

        if(null != mStreamRoomEventListener){
            mStreamRoomEventListener.onLMStreamRoomEventEnter(success, roomId, userId, streamId);
        }
    }

    @Override
    public void onLMStreamRoomEventKickOut(int error, String roomId, String userId, String streamId){
        if(null != mStreamRoomEventListener){
            mStreamRoomEventListener.onLMStreamRoomEventKickOut(error, roomId, userId, streamId);
        }
    }

    @Override
    public void onLMStreamRoomEventLeave(boolean success, String roomId, String userId, String streamId){
        if(null != mStreamRoomEventListener){
            mStreamRoomEventListener.onLMStreamRoomEventLeave(success, roomId, userId, streamId);
        }
    }

    @Override
    public void onLMStreamRoomEventReconnected(String roomId){
        if(null != mStreamRoomEventListener){
            mStreamRoomEventListener.onLMStreamRoomEventReconnected(roomId);
        }
    }

    @Override
    public void onLMStreamRoomTimeout(int error, String userId, String streamId, String streamType, String extra){
        if(null != mTimeoutListener){
            // Same fallback to the own room id as for completion and error events.
            if(TextUtils.isEmpty(streamId) && null != mStreamRoom){
                streamId = mStreamRoom.getRoomId();
            }

            mTimeoutListener.onLMStreamRoomTimeout(error, userId, streamId, streamType, extra);
        }
    }

    @Override
    public int onLMStreamRoomVideoData(int decoder_type, String roomId, String userId, String streamId
            , ByteBuffer buffer, int w, int h, int len, int fmt, String extra)
    {
        // A frame is dropped with -1 when it has no buffer, and with -2 when find returns no
        // registered user for the given ids. Any missing ids are then filled from that user.
        if(null == buffer){
            return -1;
        }

        final LMStreamUser user = mStreamUserManager.find(userId, streamId);
        if(null == user){
            // 未找到信息
            return -2;
        }

        // 填充信息
        if(TextUtils.isEmpty(roomId)){
            roomId = user.getRoomId();
        }

        if(TextUtils.isEmpty(userId)){
            userId = user.getUserId();
        }

        if(TextUtils.isEmpty(streamId)){
            streamId = user.getStreamId();
        }

        // A return of 1 from addProcessFrameCount is treated as this pull's first frame, so the
        // first-frame event fires before the frame itself is forwarded.
        if(1 == user.addProcessFrameCount()){
            // 首帧数据
            if(null != mPullEventListener){
                mPullEventListener.onLMStreamRoomPullFirstFrame(decoder_type, roomId, userId, w, h);
            }
        }

        if(null != mVideoDataListener){
            mVideoDataListener.onLMStreamRoomVideoData(decoder_type, roomId, userId, streamId
                    , buffer, w, h, len, fmt, extra);
        }

        // 0 is returned once the user is found, whether or not a data listener is set.
        return 0;
    }

    /**
     * 设置错误监听
     */
    public void setErrorListener(LMStreamRoomErrorListener listener){
        mErrorListener = listener;
    }

    /**
     * 设置拉流相关事件监听
     */
    public void setPullEventListener(LMStreamRoomPullEventListener listener){
        mPullEventListener = listener;
    }

    /**
     * 设置房间完成监听
     */
    public void setStreamRoomCompletedListener(LMStreamRoomCompletedListener listener){
        mStreamRoomCompletedListener = listener;
    }

    /**
     * 设置流房间事件监听
     */
    public void setStreamRoomEventListener(LMStreamRoomEventListener listener){
        mStreamRoomEventListener = listener;
    }

    /**
     * 设置超时监听
     */
    public void setTimeoutListener(LMStreamRoomTimeoutListener listener){
        mTimeoutListener = listener;
    }

    /**
     * 设置音视频数据监听
     */
    public void setVideoDataListener(LMStreamRoomVideoDataListener listener){
        mVideoDataListener = listener;
    }

    /**
     * 开始拉流
     */
    public int startPullStream(final LMPullStreamConfig config){
        if(null == config){
            return -1;
        }

        if(config.invalid()){
            return -2;
        }

        if(this.invalid()){
            return -3;
        }

        LMStreamRoom room = null;

        // Player pulls need no own room. Other types need mStreamRoom to exist and be
        // authenticated, otherwise -10 or -11.
        if(LMStreamType.IJKPLAYER == config.mStreamType){
            room = mStreamRoomIJKPlayer;

        }else{
            room = mStreamRoom;
            if(null == room){
                return -10;
            }

            if(!room.isAuthSuccessed()){
                return -11;
            }
        }

        // 登记拉流状态
        LMStreamUser user = mStreamUserManager.insert(config.mStreamType
                ,config.mRoomId, config.mUserId);
        // A null from insert gives -20. The stream id and URL are stored before the room starts
        // pulling, so that room's callbacks can resolve the user by either id.
        if(null == user){
            return -20;
        }
        user.setStreamId(config.mStreamId);
        user.setStreamUrl(config.mStreamUrl);

        // 调用拉流
        if(!room.startPullStream(config)){
            // 拉流失败：删除登记
            mStreamUserManager.remove(config.mUserId, null);

            // A failed start undoes the registration by user id. The code shows which room
            // refused: -30 for the player room, -40 for the own room.
            if(LMStreamType.IJKPLAYER == config.mStreamType){
                return -30;
            }
            return -40;
        }

        return 0;
    }

    /**
     * 开始推流
     */
    public int startPushStream(final LMPushStreamConfig config){
        if(null == config){
            return -1;
        }

        if(config.invalid()){
            return -2;
        }

        if(this.invalid()){
            return -3;
        }

        LMStreamRoom room = mStreamRoom;
        if(null == room){
            return -10;
        }

        // 设置为推流状态
        if(!mIsPushingStream.compareAndSet(false, true)){
            return -11;
        }

        // 判断是否进入房间
        if(!room.isAuthSuccessed()){
            mIsPushingStream.set(false);
            return -12;
        }

        // Being authenticated is not enough; the room must also have finished entering.
        if(!room.isEnterSuccessed()){
            mIsPushingStream.set(false);
            return -13;
        }

        // 设置推流配置
        if(!room.setStreamConfig(config)){
            mIsPushingStream.set(false);
            return -14;
        }

        // 开启推流
        if(!room.startPushStream()){
            mIsPushingStream.set(false);
            return -15;
        }

        return 0;
    }
    /**
     * 停止拉取所有音视频流
     */
    public int stopAllPullStream(){
        if(this.invalid()){
            return -1;
        }

        // 拉流状态复制
        final List<LMStreamUser> allPullStream = mStreamUserManager.copyStreamUsers();
        // The list from copyStreamUsers is iterated while stopPullStream removes each user from
        // the manager. Per-stream results are ignored and 0 is returned.
        for(int i = 0; i < allPullStream.size(); ++i){
            final LMStreamUser user = allPullStream.get(i);
            this.stopPullStream(user.getUserId(), user.getStreamId());
        }

        return 0;
    }

    /**
     * 停止拉流
     */
    public int stopPullStream(final String userId, String streamId){
        if(TextUtils.isEmpty(userId)){
            return -1;
        }

        if(this.invalid()){
            return -2;
        }

        // 播放房间的流
        LMStreamUser user = mStreamUserManager.remove(userId, null);
        // The user is unregistered before stopping, so it is gone even if the stop fails.
        // Player-type users stop on the player room; any other user, or an unregistered id, falls
        // through to the own room with the given stream id.
        if(null != user){
            if(TextUtils.isEmpty(streamId)){
                streamId = user.getStreamId();
            }

            if(LMStreamType.IJKPLAYER == user.getStreamtType()){
                if(!mStreamRoomIJKPlayer.stopPullStream(userId, streamId)){
                    return -10;
                }
                return 0;
            }
        }

        // 自己房间的流
        LMStreamRoom room = mStreamRoom;
        // -10 is also the code for a failed player-room stop above.
        if(null == room){
            return -10;
        }

        if(!room.isAuthSuccessed()){
            return -11;
        }

        if(!room.stopPullStream(userId, streamId)){
            return -12;
        }

        return 0;
    }

    /**
     * 停止推流
     */
    public int stopPushStream(){
        if(this.invalid()){
            return -1;
        }

        // Only a true-to-false transition stops the room, so repeated calls do nothing; the method
        // returns 0 either way.
        if(mIsPushingStream.compareAndSet(true, false)){
            if(null != mStreamRoom){
                mStreamRoom.stopPushStream();
            }
        }

        return 0;
    }
}
