/*
 * Delivers a result to an androidx Consumer when run, using one of two rules picked by kind. Kind
 * 0 forwards only a RoomDataPayload that arrives with code 1. Any other kind forwards a
 * GiftGuideStateBean on code 1, or null otherwise. RoomEventForwarder builds these runnables and
 * posts them to a view model's mainHandler, so the consumer is called wherever that handler runs.
 */
package room.home.listener;

import androidx.core.util.Consumer;

import app.model7.RoomDataPayload;
import com.lorvavan.audio.room.max.presenter.guide.bean.GiftGuideStateBean;

public final class ConsumerDispatchRunnable implements Runnable {
    /**
     * Selects the branch in run(): 0 for room data, any other value for gift guide state.
     */
    public final int kind;
    /**
     * In both branches only 1 counts as success.
     */
    public final int code;
    public final Object payload;
    public final Consumer consumer;

    public ConsumerDispatchRunnable(int code, Object payload, Consumer consumer, int kind) {
        this.kind = kind;
        this.code = code;
        this.payload = payload;
        this.consumer = consumer;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                int code = this.code;
                Object payload = this.payload;
                Consumer consumer = this.consumer;
                // All three checks must pass or nothing is delivered; for example code 2, or code
                // 1 with a GiftGuideStateBean payload, returns silently.
                if (code == 1 && (payload instanceof RoomDataPayload) && consumer != null) {
                    consumer.accept((RoomDataPayload) payload);
                    return;
                }
                return;
            default:
                int code2 = this.code;
                Object payload2 = this.payload;
                Consumer consumer2 = this.consumer;
                // This branch has no null check on the consumer, so one must be supplied; code 1
                // with a RoomDataPayload fails the type test and delivers null.
                if (code2 == 1 && (payload2 instanceof GiftGuideStateBean)) {
                    consumer2.accept((GiftGuideStateBean) payload2);
                    return;
                } else {
                    consumer2.accept(null);
                    return;
                }
        }
    }
}
