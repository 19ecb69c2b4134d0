package com.lorbenix.lmlivecorecomponent.room;

import java.nio.ByteBuffer;

/**
 * 描述：直播房间接口
 **/
public interface LMStreamRoom {
    /**
     * 销毁房间
     */
    void destroy();

    /** Rotates a stream's video; a room type that can't does nothing. */
    default void setRotation(String streamId, int rotate) {
    }

    /** Mirrors a stream's video; a room type that can't does nothing. */
    default void setFlipMode(String streamId, int mode) {
    }

    /**
     * 获取引擎类型
     *
     * @return
     */
    LMStreamType getStreamType();

    /**
     * 获取房间号
     *
     * @return
     */
    String getRoomId();

    /**
     * 检查房间是否无效
     *
     * @return
     */
    boolean invalid();

    /**
     * 检查房间是否进入
     *
     * @return
     */
    boolean isEnterSuccessed();

    /**
     * 检查房间是否鉴权
     *
     * @return
     */
    boolean isAuthSuccessed();

    /**
     * 检查房间是否非正常断开
     *
     * @return
     */
    boolean isRoomDisconnected();

    /**
     * 设置房间事件回调
     *
     * @param listener
     */
    void setRoomEventListener(LMStreamRoomEventListener listener);

    /**
     * 设置Error回调
     */
    void setErrorListener(LMStreamRoomErrorListener listener);

    /**
     * 设置Timeout回调
     */
    void setTimeoutListener(LMStreamRoomTimeoutListener listener);

    /**
     * 设置Completed回调
     */
    void setCompletedListener(LMStreamRoomCompletedListener listener);

    /**
     * 设置视频流数据回调
     *
     * @param listener
     */
    void setVideoDataListener(LMStreamRoomVideoDataListener listener);

    /**
     * 设置音频流数据回调
     *
     * @param listener
     */
    void setAudioDataListener(LMStreamRoomAudioDataListener listener);

    /**
     * 设置音量变化的Callback
     */
    void setSoundLevelChangeListener(LMStreamSoundLevelListener listener);

    /**
     * 进入直播间
     *
     * @param userId      用户名
     * @param isHost      是否为主播身份
     * @param onlyAudio   是否仅允许音频流
     * @param listener    异步结果回调
     * @return true 已调用，异步结果通过listener回调；false 接口调用错误
     */
    boolean enterRoom(final String userId, final boolean isHost,
                     final boolean onlyAudio, final LMStreamRoomEnterListener listener);

    /**
     * 离开直播间
     *
     * @param listener 异步结果回调
     * @return true 已调用，异步结果通过listener回调；false 接口调用错误
     */
    boolean leaveRoom(final LMStreamRoomLeaveListener listener);

    /**
     * 设置推流配置参数
     * 分辨率/帧率/码率，建议在startPushStream之前设置
     *
     * @param config 配置参数
     * @return true 已调用；false 接口调用错误
     */
    boolean setStreamConfig(final LMPushStreamConfig config);

    /**
     * 开启推流
     *
     * @return true 已调用；false 接口调用错误
     */
    boolean startPushStream();


    /**
     * 推送视频数据
     * 需要设置推流参数
     */
    boolean pushVideoFrame(final LMStreamRoomVideoFrame frame);

    /**
     * 推送视频数据
     * 需要设置推流参数
     */
    boolean pushVideoBuffer(ByteBuffer pixel, int width, int height,
                            int plane, int pixelType, int rotationDegree, long timestamp);

    /**
     * 停止推流
     *
     * @return
     */
    boolean stopPushStream();

    /**
     * 拉取对端的直播流
     *
     * @param config
     * @return
     */
    boolean startPullStream(final LMPullStreamConfig config);

    /**
     * 停止拉取对端的直播流
     *
     * @param userId
     * @param streamId
     * @return
     */
    boolean stopPullStream(final String userId, final String streamId);

    /**
     * 开关麦克风
     *
     * @param mute true：关闭麦克风；false：打开麦克风
     */
    int setMicMuted(final boolean mute);

    /**
     * 开关扬声器
     *
     * @param active
     * @return
     */
    int setSpeakerState(final boolean active);

    /**
     * 混流接口，把多路视频流混合为一路，最后推送到指定的CDN地址
     * 需要设置推流参数
     *
     * @param config 配置参数
     * @return 详细见返回结果列表
     */
    int startMixStream(final LMStreamMixConfig config);

    /**
     * 停止混流
     */
    int stopMixStream();

    /**
     * 设置播流的音频开关
     *
     * @param userId   用户ID
     * @param streamId 流ID
     * @param mute     true，关闭音频；false，打开音频
     * @return 详细见返回结果列表
     */
    int setAudioMute(final String userId, final String streamId, final boolean mute);

    /**
     * 启动声音波动监测
     *
     * @param interval 状态更新间隔，单位：毫秒
     * @return 详细见返回结果列表
     */
    int startSoundLevelMonitor(final int interval);

    /**
     * 停止声音波动监测
     */
    int stopSoundLevelMonitor();

    /**
     * 获取配置的麦克风音量
     */
    float getCaptureSoundLevel();

    /**
     * 获取拉取的指定播流的音量
     * 注意：必须已经调用{@link #startSoundLevelMonitor(int)}
     */
    float getStreamSoundLevel(final String userId, final String streamId);

}
