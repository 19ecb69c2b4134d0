package com.lorvavan.audio.room.max.presenter.messageflow.viewholder;

import com.galvatix.video.chat.msgcontent.AnnounceMsgContent;
import com.galvatix.video.chat.msgcontent.ChatImageContent;
import com.lorvavan.audio.room.max.presenter.messageflow.bean.MessageFlowLiveType;
import com.lorvavan.live.R;
import com.zalvirix.immsgmodel.BaseContent;
import com.zalvirix.immsgmodel.VideoGiftMsgContent;

import app.model6.ItemInfo;

import io.rong.imlib.model.MessageContent;

/**
 * The kinds of rows in a room's message flow. A row's view type is its kind's ordinal; each kind names the
 * layout it inflates and the holder that binds it.
 */
public enum MessageFlowType {
    DEFAULT(R.layout.message_flow_default, MessageFlowDefaultViewHolder.class),
    TEXT(R.layout.message_flow_text, MessageFlowTextViewHolder.class),
    CHAT(R.layout.message_flow_chat, MessageFlowChatViewHolder.class),
    IMAGE(R.layout.message_flow_image, MessageFlowImageViewHolder.class),
    HOST_GIFT(R.layout.message_flow_host_gift, HostGiftViewHolder.class),
    GIFT_VIDEO(R.layout.message_flow_gift, MessageFlowGiftVideoHolder.class),
    HOST_PERSON_PAGE_DRESS(R.layout.message_flow_dress, HostPersonPageDressViewHolder.class),
    VIDEO_CHAT(R.layout.message_flow_video_chat, MessageFlowVideoChatViewHolder.class);

    private final int layoutId;
    private final Class<? extends MessageFlowBaseViewHolder> viewHolderClass;

    MessageFlowType(int layoutId, Class<? extends MessageFlowBaseViewHolder> viewHolderClass) {
        this.layoutId = layoutId;
        this.viewHolderClass = viewHolderClass;
    }

    public int getLayoutId() {
        return layoutId;
    }

    public Class<? extends MessageFlowBaseViewHolder> getViewHolderClass() {
        return viewHolderClass;
    }

    /** The kind of the given view type; an unknown one is DEFAULT. */
    public static MessageFlowType getType(int viewType) {
        MessageFlowType[] types = values();
        return viewType >= 0 && viewType < types.length ? types[viewType] : DEFAULT;
    }

    /** The kind of row that shows the message in a room of the given live type. */
    public static MessageFlowType getViewType(MessageContent message, MessageFlowLiveType liveType) {
        if (message instanceof AnnounceMsgContent) {
            return TEXT;
        }
        if (message instanceof ChatImageContent) {
            return IMAGE;
        }
        if (message instanceof VideoGiftMsgContent) {
            VideoGiftMsgContent gift = (VideoGiftMsgContent) message;
            if (ItemInfo.isValidKind(gift.getLockType())) {
                return HOST_PERSON_PAGE_DRESS;
            }
            // HostGiftViewHolder is written for the special count types: a plain gift leaves its text empty, which
            // its cut of the sender's name can't take.
            switch (gift.mCountType) {
                case VideoGiftMsgContent.TYPE_SPECIAL_SUPER_LUCKY_GIFT:
                case VideoGiftMsgContent.TYPE_SPECIAL_SMASH_GOLDEN_EGG_HOST:
                case VideoGiftMsgContent.TYPE_SPECIAL_SMASH_GOLDEN_EGG_AUDIENCE:
                case VideoGiftMsgContent.TYPE_SPECIAL_SMASH_GOLDEN_EGG_OPEN:
                case VideoGiftMsgContent.TYPE_SPECIAL_GROUP_DOUBLE_HIT_HOST:
                case VideoGiftMsgContent.TYPE_LUKCY_TURNPALTE:
                    return HOST_GIFT;
                default:
                    return GIFT_VIDEO;
            }
        }
        if (liveType == MessageFlowLiveType.VIDEO) {
            return VIDEO_CHAT;
        }
        if (message instanceof BaseContent) {
            return CHAT;
        }
        return DEFAULT;
    }
}
