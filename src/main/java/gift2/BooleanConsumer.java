/*
 * Consumer of a Boolean whose constructor ignores its recharge callback argument and whose accept
 * does nothing.
 */
package gift2;

import androidx.core.util.Consumer;

public class BooleanConsumer implements Consumer<Boolean> {
    public BooleanConsumer(RechargeCallbackImpl giftPanelPresenter) {
    }

    @Override
    public void accept(Boolean aBoolean) {
    }

}
