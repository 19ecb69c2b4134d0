package com.lorbenix.lmlivecorecomponent.video;

/**
 * LMVideoAdapter pools implementations by getName(). A null, empty or duplicate name is rejected
 * on insert.
 */
public interface LMVideoConsumer {

    /**
     * Consume the frame.
     * @param params Frame data.
     * @return 0 if OK.
     */
    public int consume(LMVideoConsumerParams params);

    /**
     * Destroy itself.
     */
    public void destroy();

    /**
     * Get the name of the consumer.
     * @return Consumer name.
     */
    public String getName();

    /**
     * Is the consumer invalid.
     * @return 0 if is valid.
     */
    public int invalid();

    /**
     * Handle when the device is changed.
     */
    public void onDeviceChanged();

    /**
     * Handle when the device is created.
     */
    public void onDeviceCreated();

    /**
     * Handle when the device is destroyed.
     */
    public void onDeviceDestroyed();
}
