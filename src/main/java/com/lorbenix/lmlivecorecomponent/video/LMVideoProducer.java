package com.lorbenix.lmlivecorecomponent.video;

/**
 * <pre>
 * @Description: 视频生产器接口
 * </pre>
 */
public interface LMVideoProducer {

    /**
     * 获取名称
     */
    String getName();

    /**
     * 创建完成时回调
     */
    void onDeviceCreated();

    /**
     * 修改完成时回调
     */
    void onDeviceChanged();

    /**
     * 销毁完成时回调
     */
    void onDeviceDestroyed();

    /**
     * 设置托管模式
     */
    void setManagedMode(boolean managedMode);

    /**
     * 视频生产状态
     */
    int getState();

    /**
     * 开始视频生产
     */
    int start(int step);

    /**
     * 暂停视频生产
     */
    int pause();

    /**
     * 恢复视频生产
     */
    int resume();

    /**
     * 停止视频生产
     */
    int stop(int mode);

    /**
     * 销毁
     */
    void destroy();

    /**
     * 是否有效
     */
    int invalid();

    /**
     * 设置视频消费者
     */
    void setConsumer(LMVideoConsumer consumer);

    /**
     * 获取视频消费者
     */
    LMVideoConsumer getConsumer();
}
