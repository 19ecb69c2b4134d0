/*
 * Plays special gift animations in a room. onViewCreated registers with the fragment's room and
 * page listeners and with EventCenter, then builds a GiftSlotTask over the gift panel, or throws
 * when the panel is missing. Gift chat messages and PageInfo events from EventCenter are each
 * filtered by Constants.isSpecialAnimation and handed through enqueueGifts to giftAnimator.
 * onDestroy empties the task's queues, drops its pending handler work and unregisters from
 * EventCenter. enqueueGifts dereferences giftAnimator, so it needs onViewCreated to have completed
 * first.
 */
package app.roommsg;

import android.annotation.SuppressLint;
import android.view.View;

import androidx.annotation.NonNull;

import app.bridge.ListenerAdapter;
import app.data.PageInfo;
import app.event.EventCenter;
import gift.GiftSlotLayout;
import gift.GiftSlotTask;
import app.selrilio.Constants;
import app.room.beam.AudioBeamHost;
import app.session4.SummaryInfo;
import util.AppUtils;
import com.zalvirix.immsgmodel.GiftMsgContent;
import com.lorvavan.live.R;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class GiftAnimationPresenter extends BaseRoomMsgListener {
    /**
     * Created in onViewCreated once the gift panel is found; null before that.
     */
    public GiftSlotTask giftAnimator;
    public GiftSlotLayout giftPanel;
    public AudioBeamHost roomSession;

    @SuppressLint("WrongConstant")
    @Override
    public void onGiftMessage(GiftMsgContent content) {
        if (content == null) {
            return;
        }
        // Gifts are ignored until the presenter and its room config exist.
        if (presenter == null || presenter.getRoomConfig() == null) {
            return;
        }
        // When the room info reports admin, no gift animation is queued.
        if (presenter.getRoomConfig().roomInfo.isAdmin()) {
            return;
        }
        // Only animation types that Constants marks as special are played; all others return here.
        if (Constants.isSpecialAnimation(content.getAnimationType()) == false) {
            return;
        }
        SummaryInfo user = presenter.getRoomConfig().userInfo;
        ArrayList<PageInfo> showQueue = new ArrayList<>();
        // The per-person gift count is carried into the entry's status field.
        int count = content.getGiftCountPerPerson();

        PageInfo.PageSource builder = new PageInfo.PageSource();
        // A fresh random UUID gives each queued entry a distinct url, even when the same gift is
        // sent twice.
        builder.url = UUID.randomUUID().toString();
        builder.name  = content.getsUserId();
        builder.path  = content.getsUserName();
        builder.checksum  = content.getUserAvatarFrame();
        builder.format  = content.getEffect();
        builder.cacheKey = content.getsUserImage();

        // These three values come from the room config's userInfo rather than from the message.
        builder.tag  = user.name;
        builder.label  = user.address;
        builder.note  = user.avatar;

        builder.scaleX = content.getGiftId();
        builder.scaleY = content.getGiftName();
        builder.level = content.getGiftPanelImage();
        builder.spanCount = content.getGiftSmallImage();
        builder.thumbnail = content.getComboNum();
        builder.rotation = content.getAnimationType();

        builder.count = content.getGiftType();
        builder.caption = content.getGiftResUrl();
        builder.status = count;
        builder.summary = content.getIncomePerPerson();
        // Gift message entries are marked cacheable, and the event path below does not change this
        // flag.
        builder.cacheable = true;

        builder.bounds = content.getGiftRect();

        showQueue.add(new PageInfo(builder));
        enqueueGifts(showQueue);
    }

    /**
     * Empty lists are ignored, and lists longer than three are cut to their first three items. The
     * kept items are played from last to first. For example, five entries play indexes 2, 1, then
     * 0.
     */
    public final void enqueueGifts(List<PageInfo> showQueue) {
        if (showQueue.size() <= 0) {
            return;
        }
        if (showQueue.size() > 3) {
            // subList returns a view of the caller's list, not a copy, which is enough for the
            // reads below.
            showQueue = showQueue.subList(0, 3);
        }
        for (int i = showQueue.size() - 1; i >= 0; i--) {
            giftAnimator.playGift(showQueue.get(i));
        }
    }

    @Override
    public void onDestroy() {
        // A local copy lets one null check cover the three clears below.
        GiftSlotTask giftAnimator = this.giftAnimator;
        if (giftAnimator != null) {
            giftAnimator.taskQueue.clear();
            giftAnimator.pendingSlots.clear();
            // A null token removes every pending callback and message on the task's handler.
            giftAnimator.handler.removeCallbacksAndMessages(null);
        }
        // Pairs with the register call in onViewCreated, so this presenter stops receiving
        // PageInfo events.
        EventCenter.getDefault().unregister(this);
    }

    /**
     * EventCenter delivers PageInfo events on the main thread. They pass the same
     * special-animation filter, using the event's kind instead of a message's animation type.
     */
    public void onEventMainThread(PageInfo content) {
        if (content == null) {
            return;
        }
        if (Constants.isSpecialAnimation(content.kind) == false) {
            return;
        }
        ArrayList<PageInfo> showQueue = new ArrayList<>();
        // Sets hidden on the caller's own PageInfo object before it is queued.
        content.hidden = true;
        showQueue.add(content);
        enqueueGifts(showQueue);
    }

    public GiftAnimationPresenter() {
        // decoded text is not used
        byte[] text = {33, 10, 0, 23, 36, 2, 8, 13, 3, 17, 21, 51, 20, 6, 21, 6, 8, 23, 3, 17, 87, 82};
        byte[] mask = {102, 99};
        int length = text.length;
        int maskLength = mask.length;
        int i = 0;
        int j = 0;
        while (i < length) {
            if (j >= maskLength) {
                j = 0;
            }
            text[i] ^= mask[j];
            i++;
            j++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(text, charset);
    }

    @Override
    public void onViewCreated(@NonNull View view) {
        this.rootView = view;
        // presenter must be non-null here. These registrations happen before the panel lookup, so
        // they remain in place even when the method throws below.
        presenter.fragment.addRoomListener(this);
        presenter.fragment.addPageListener(this);
        roomSession = presenter.getSeatManager();
        EventCenter.getDefault().register(this);

        if (presenter != null) {
            giftPanel = view.findViewById(R.id.adx);
        }
        GiftSlotLayout panel = giftPanel;
        // Both helpers wrap this presenter and are passed to GiftSlotTask, together with a null
        // last argument.
        AppUtils appUtils = new AppUtils(this);
        ListenerAdapter listenerAdapter = new ListenerAdapter(this);
        // With a panel present the method ends here. Otherwise it falls through and throws.
        if (panel != null) {
            giftAnimator = new GiftSlotTask(panel, appUtils, listenerAdapter, null);
            return;
        }
        // decode the error message
        byte[] text = {-52, -65, -19, -94, -40, -70, -28, -94, -61, -77, -25, -90, -18, -92, -91, -108, -2, -65, -25, -78,
                -18, -92, -85, -65, -8, -10, -27, -71, -1, -10, -23, -71, -2, -72, -17, -10, -1, -71, -85, -128, -30,
                -77, -4};
        // Uses the same alternating two-byte XOR as the recharge dialog text, over all 43 bytes.
        // The UTF-8 result becomes the exception message, which ends view setup when the layout
        // has no gift panel.
        byte[] mask = {-117, -42};
        int i = 0;
        int j = 0;
        while (i < 43) {
            if (j >= 2) {
                j = 0;
            }
            text[i] ^= mask[j];
            i++;
            j++;
        }
        Charset charset = StandardCharsets.UTF_8;
        String message = new String(text, charset);
        throw new IllegalStateException(message);
    }
}
