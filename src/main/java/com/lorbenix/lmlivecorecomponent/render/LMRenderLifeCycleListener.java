/*
 * Declares six callbacks, each given the LMRenderController involved, in before and after pairs
 * around three render device events: creation, change and destruction. A listener can therefore
 * prepare before each event and react after it.
 */
package com.lorbenix.lmlivecorecomponent.render;

public interface LMRenderLifeCycleListener {
    /**
     * 渲染设备创建前的回调
     */
    public void beforeRenderDeviceCreated(LMRenderController controller);

    /**
     * 渲染设备创建后的回调
     */
    public void afterRenderDeviceCreated(LMRenderController controller);

    /**
     * 渲染设备改变前的回调
     */
    public void beforeRenderDeviceChanged(LMRenderController controller);

    /**
     * 渲染设备改变后的回调
     */
    public void afterRenderDeviceChanged(LMRenderController controller);

    /**
     * 渲染设备销毁前的回调
     */
    public void beforeRenderDeviceDestroyed(LMRenderController controller);

    /**
     * 渲染设备销毁后的回调
     */
    public void afterRenderDeviceDestroyed(LMRenderController controller);
}
