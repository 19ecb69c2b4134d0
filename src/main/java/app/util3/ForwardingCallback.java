/*
 * Wraps an EventCallback and passes each onEvent call through unchanged to the delegate. A null
 * delegate is accepted and turns the wrapper into a no-op, and the bridge argument is not stored.
 */
package app.util3;

import app.bridge2.AppBridge;
import app.util5.EventCallback;

public class ForwardingCallback implements EventCallback {

    /**
     * 原始的外部回调接口
     */
    public final EventCallback delegate;

    /**
     * 创建一个转发回调
     *
     * @param bridge   持有此类的外部实例引用
     * @param delegate 内部真正接收回调的目标对象
     */
    public ForwardingCallback(@SuppressWarnings("unused") AppBridge bridge,
                              EventCallback delegate) {
        this.delegate = delegate;
    }

    /**
     * 将事件转发给持有的 delegate
     */
    @Override
    public void onEvent(int eventId,
                        Object context) {

        if (delegate == null) {
            // A null delegate drops the event silently instead of throwing.
            return;
        }

        delegate.onEvent(eventId, context);
    }
}
