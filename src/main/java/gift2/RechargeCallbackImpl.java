package gift2;

import com.lorvavan.audio.room.max.ordinary.ChatFraBase;

/**
 * The gift panel's recharge listener: it keeps the room page, whose module manager holds the recharge module
 * that GiftPanelFragment.jumpToRecharge opens.
 */
public class RechargeCallbackImpl implements RechargeListener {

    public final ChatFraBase this$0;

    public RechargeCallbackImpl(ChatFraBase page) {
        this.this$0 = page;
    }
}
