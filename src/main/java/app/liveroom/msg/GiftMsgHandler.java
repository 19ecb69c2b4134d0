/*
 * Turns incoming gift and video-gift messages into PageInfo entries and hands them to a
 * GiftAnimator that plays them inside a container of the room view. onViewCreated must run first,
 * because it registers this handler for room messages and creates the animator; until then the
 * gift callbacks return early since animator is null. Both message paths go through buildGiftInfo,
 * which copies sender, room and gift fields into a PageSource. Animated gift types then get one
 * dispatched entry, and other types get a batch of one-count entries. playGift skips messages
 * entirely: it stores its listener in the animator's activeAnims map under a fresh key and then
 * dispatches.
 */
package app.liveroom.msg;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;

import constants.Constants;
import app.data.ConfigHolder;
import app.data.PageInfo;
import app.model6.ItemInfo;
import app.session4.RoomBean;
import slot.SlotConfig;
import slot.SlotOptions;

import com.galvatix.selrilio.GiftAnimator;
import com.galvatix.selrilio.GiftAnimatorParams;
import com.zalvirix.immsgmodel.GiftMsgContent;
import com.zalvirix.immsgmodel.VideoGiftMsgContent;
import com.lorvavan.live.R;

import tasks.SelriLioListener;

import util.log.Logger2;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class GiftMsgHandler extends AbstractRoomMsgHandler implements SlotConfig, SlotOptions {

    /**
     * This stays null until onViewCreated finds the container view. onGiftMessage, onVideoGift and
     * playGift all check it, but showGift does not, so showGift relies on its callers for that
     * guard.
     */
    public GiftAnimator animator;

    @Override
    public void onGiftMessage(GiftMsgContent giftMsg) {
        if (giftMsg == null || animator == null) return;
        if (presenter == null || presenter.getRoomConfig() == null) return;
        // Rooms whose roomInfo reports admin skip gift messages entirely here, whereas showGift
        // still shows gifts for admins using the grade count.
        if (presenter.getRoomConfig().roomInfo.isAdmin()) return;

        // An animated gift type plays once, with the full per-person count carried in a single
        // entry. Other types are split into that many entries of one each: for example, a count of
        // 3 builds three entries, each with status 1, played as one batch.
        if (Constants.isAnimated(giftMsg.getAnimationType())) {
            int count = giftMsg.getGiftCountPerPerson();
            PageInfo info = buildGiftInfo(giftMsg, presenter.getRoomConfig().userInfo, count);
            animator.dispatch(info);
        } else {
            ArrayList<PageInfo> infos = new ArrayList<>();
            int giftCount = giftMsg.getGiftCountPerPerson();
            // A count of 0 is still shown once. A negative count makes the loop run zero times, so
            // playBatch receives an empty list.
            if (giftCount == 0) {
                giftCount = 1;
            }
            for (int i = 0; i < giftCount; i++) {
                PageInfo info = buildGiftInfo(giftMsg, presenter.getRoomConfig().userInfo, 1);
                infos.add(info);
            }
            animator.playBatch(infos);
        }
    }

    @Override
    public void onVideoGift(VideoGiftMsgContent videoGiftMsg) {
        if (videoGiftMsg == null || animator == null) return;

        // Only gifts with a valid lock kind have their egg gift list processed. Both branches show
        // the converted main gift first.
        if (ItemInfo.isValidKind(videoGiftMsg.getLockType())) {

            GiftMsgContent msgContent = GiftMsgContent.convertVideoGiftMsgContent(videoGiftMsg);
            showGift(msgContent);

            if (ItemInfo.isValidKind(videoGiftMsg.getLockType())) {
                List<VideoGiftMsgContent> eggGiftList = videoGiftMsg.getEggGiftList();
                if (eggGiftList != null && eggGiftList.size() != 0) {
                    int size = eggGiftList.size();
                    for (int i = 0; i < size; i++) {
                        VideoGiftMsgContent eggGiftMsgContent = eggGiftList.get(i);
                        // Each egg gift takes the parent's ids, name, lock type, logos, common
                        // data and total diamonds, so its converted message refers back to the
                        // gift that produced it. These setters change the very objects held in the
                        // parent's egg list.
                        eggGiftMsgContent.setOriginGiftId(videoGiftMsg.getGiftId());
                        eggGiftMsgContent.setOriginGiftName(videoGiftMsg.getParam2());
                        eggGiftMsgContent.setOriginGiftTabId(videoGiftMsg.getGiftTabId());
                        eggGiftMsgContent.setOriginGiftLockType(videoGiftMsg.getLockType());
                        eggGiftMsgContent.setrLogo(videoGiftMsg.getrLogo());
                        eggGiftMsgContent.setLogo(videoGiftMsg.getLogo());
                        eggGiftMsgContent.setCommonData(videoGiftMsg.getCommonData());
                        eggGiftMsgContent.setTotalDiamond(videoGiftMsg.getTotalDiamond());
                        // decode the obfuscated gold value
                        byte[] goldBytes = {77};
                        // The gold text is built by XORing each byte with the key, resetting the
                        // key index to 0 after its two entries, and reading the result as UTF-8.
                        // With a single byte, only the first key entry is used.
                        byte[] goldKey = {125, -24};
                        int index = 0;
                        int keyIndex = 0;
                        while (index < 1) {
                            if (keyIndex >= 2) {
                                keyIndex = 0;
                            }
                            goldBytes[index] ^= goldKey[keyIndex];
                            index++;
                            keyIndex++;
                        }
                        Charset charset = StandardCharsets.UTF_8;
                        eggGiftMsgContent.setGold(new String(goldBytes, charset));
                        GiftMsgContent eggMsgContent = GiftMsgContent.convertVideoGiftMsgContent(eggGiftMsgContent);
                        // Each egg gift goes through the same showGift path as its parent and is
                        // queued after it.
                        showGift(eggMsgContent);
                    }
                }
            }
        } else {
            // A gift without a valid lock kind shows only its converted main gift, and any egg
            // list is ignored.
            GiftMsgContent msgContent = GiftMsgContent.convertVideoGiftMsgContent(videoGiftMsg);
            showGift(msgContent);
        }
    }

    @Override
    public void playGift(@NonNull String icon, @NonNull String lottie, @NonNull String price, int type, @Nullable Object receiver, @Nullable SelriLioListener listener) {
        if (animator == null || TextUtils.isEmpty(icon)) {
            return;
        }

        // A random UUID keys this play, so each call gets its own url and its own activeAnims
        // entry.
        String publicFacingName = UUID.randomUUID().toString();

        PageInfo info = new PageInfo();
        info.url = publicFacingName;
        info.checksum = lottie;
        info.label = null;
        info.cacheKey = null;
        info.format = null;
        info.index = type;
        info.path = null;
        info.name = null;
        info.icon = icon;

        // the animation id depends on which of two obfuscated kinds the price names
        byte[] firstKindBytes = {-89};
        // Both comparison strings are built the same way: one byte is XORed with the first key
        // entry and read as UTF-8.
        byte[] firstKindKey = {-106, 14};
        int index = 0;
        int keyIndex = 0;
        while (index < 1) {
            if (keyIndex >= 2) {
                keyIndex = 0;
            }
            firstKindBytes[index] ^= firstKindKey[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        int animId;
        // A price equal to the first string selects 6600, one equal to the second selects 6800,
        // and any other price, including an empty one, falls back to 6700.
        if (price.equals(new String(firstKindBytes, charset))) {
            animId = 6600;
        } else {
            byte[] secondKindBytes = {12};
            byte[] secondKindKey = {63, -80};
            int secondIndex = 0;
            int secondKeyIndex = 0;
            while (secondIndex < 1) {
                if (secondKeyIndex >= 2) {
                    secondKeyIndex = 0;
                }
                secondKindBytes[secondIndex] ^= secondKindKey[secondKeyIndex];
                secondIndex++;
                secondKeyIndex++;
            }
            Charset secondCharset = StandardCharsets.UTF_8;
            animId = price.equals(new String(secondKindBytes, secondCharset)) ? 6800 : 6700;
        }
        info.kind = animId;
        info.extra = null;

        // This local copy shadows the field. The null check at the start of the method guarantees
        // it is set.
        GiftAnimator animator = this.animator;
        // Since the key is a fresh UUID, this branch runs only on a key collision. It logs the
        // built message followed by the key, after which the put below overwrites the existing
        // entry.
        if (animator.activeAnims.containsKey(publicFacingName)) {
            String tag = GiftAnimator.TAG;
            StringBuilder builder = new StringBuilder();
            byte[] messageBytes = {-73, 58, -90, 47, -111, 63, -93, 51, -88, 23, -87, 63, -86, 55, -77, 63, -88, 56, -25,
                    118, -84, 51, -66, 118, -6, 118};
            byte[] messageKey = {-57, 86};
            int messageIndex = 0;
            int messageKeyIndex = 0;
            while (messageIndex < 26) {
                if (messageKeyIndex >= 2) {
                    messageKeyIndex = 0;
                }
                messageBytes[messageIndex] ^= messageKey[messageKeyIndex];
                messageIndex++;
                messageKeyIndex++;
            }
            Charset messageCharset = StandardCharsets.UTF_8;
            Logger2.logMessage(tag, builder.append(new String(messageBytes, messageCharset)).append(publicFacingName).toString(), false);
        }
        // The listener, possibly null, is wrapped and stored before dispatch, so the entry already
        // exists when the animator receives the info.
        ConfigHolder holder = new ConfigHolder();
        holder.config = listener;
        animator.activeAnims.put(publicFacingName, holder);
        animator.dispatch(info);
    }

    /**
     * Builds one animation entry by copying sender, room and gift fields into a PageSource. room
     * must be non-null because its fields are read directly. Each call gets a new random url, so
     * repeated calls for the same gift yield distinct entries.
     */
    public PageInfo buildGiftInfo(GiftMsgContent gift, RoomBean room, int count) {

        PageInfo.PageSource source = new PageInfo.PageSource();

        source.url = UUID.randomUUID().toString();
        source.name = gift.getsUserId();
        source.path = gift.getsUserName();
        source.cacheKey = gift.getsUserImage();
        source.tag = room.name;
        source.label = room.address;
        source.note = room.avatar;

        source.scaleX = gift.getGiftId();
        source.scaleY = gift.getGiftName();
        source.level = gift.getGiftPanelImage();
        source.spanCount = gift.getGiftSmallImage();

        source.rotation = gift.getAnimationType();
        source.count = gift.getGiftType();
        source.caption = gift.getGiftResUrl();

        // status carries the count for this entry: the per-person or grade count for animated
        // gifts, or 1 for each entry of a split batch.
        source.status = count;
        source.cacheable = true;
        source.bounds = gift.getGiftRect();

        source.index = 0;
        source.checksum = gift.getUserAvatarFrame();

        source.format = gift.getEffect();

        PageInfo info = new PageInfo(source);

        return info;
    }

    /**
     * onVideoGift uses this for both main and egg gifts. It does not check animator, so it must
     * only run after onViewCreated has created one.
     */
    public final void showGift(GiftMsgContent gift) {
        if (gift == null || presenter == null || presenter.getRoomConfig() == null) {
            return;
        }

        if (Constants.isAnimated(gift.getAnimationType())) {
            int count = 0;
            // For admins, the grade count replaces the per-person count. These presenter checks
            // repeat the guard above and always pass at this point.
            boolean isAdmin = presenter != null && presenter.getRoomConfig() != null && presenter.getRoomConfig().roomInfo.isAdmin();
            if (isAdmin) {
                count = gift.getGradeCount();
            } else {
                count = gift.getGiftCountPerPerson();
            }
            PageInfo info = buildGiftInfo(gift, presenter.getRoomConfig().userInfo, count);
            animator.dispatch(info);
        } else {
            ArrayList<PageInfo> infos = new ArrayList<>();
            int maxShowCount = gift.getGiftCountPerPerson();
            // This is the same split as in onGiftMessage: a count of 0 shows one entry, and a
            // count of 4 builds four entries, each with status 1.
            if (maxShowCount == 0) {
                maxShowCount = 1;
            }
            for (int i = 0; i < maxShowCount; i++) {
                PageInfo info = buildGiftInfo(gift, presenter.getRoomConfig().userInfo, 1);
                infos.add(info);
            }
            animator.playBatch(infos);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view) {
        rootView = view;

        // Without a presenter, the handler is never registered and no animator is created, so all
        // gift messages are ignored.
        if (presenter == null) return;

        // Registering routes room messages to this handler's callbacks. If the container lookup
        // below fails, the handler stays registered with a null animator and its gift callbacks
        // return early.
        presenter.fragment.addRoomListener(this);

        ViewGroup container = view.findViewById(R.id.acp);
        if (container == null) return;

        Lifecycle lifecycle = presenter.getBaseFragment().getLifecycle();
        String tag = GiftAnimator.TAG;
        GiftAnimatorParams params = new GiftAnimatorParams();
        params.activity = presenter.getActivity();
        params.container = container;
        params.key = presenter.getRoomId();
        params.lifecycle = lifecycle;
        params.resourceProvider = this;
        params.resourceCallback = this;
        // This handler acts as both resource provider and resource callback because it implements
        // SlotConfig and SlotOptions. The assignment inside addObserver sets the field and ties
        // the new animator to the fragment's lifecycle in one step.
        lifecycle.addObserver(animator = new GiftAnimator(params));
    }
}
