/*
 * Handles gift-panel events for a letter chat. A gift event opens a half-screen page through the
 * app bridge and keeps it as the activity's active fragment. A selected item becomes a type-53
 * share message: it is recorded as the conversation's last message, reported through the chat
 * loader, and handed to the chat controller's callback to be sent.
 */
package app.bridge;

import app.analytics3.ChatCallback;
import app.analytics3.ChatLoader;
import app.analytics3.MessageFactory;
import app.bridge2.AppBridge;
import app.chat.letter.ChatAdapter;
import app.chat.letter.LetterChatActivity;
import app.chat.letter.LetterMessageHandler;
import app.context.AppGlobals;
import app.dispatch3.MessageInfo;
import app.dispatch3.MessageItem;
import app.link2.BaseMessage;
import app.model6.ItemInfo;
import app.request6.MessageRequest2;
import app.resource.ResourceHelper;
import app.session4.SessionManager;

import chat.gift.ui.GiftCallback;

import com.lorvavan.letter.message.rong.MsgScene;
import com.lorvavan.letter.message.rong.RongMessageJson;
import com.lorvavan.live.R;

public class MessageSendCallback implements GiftCallback {
    public final LetterChatActivity owner;

    public MessageSendCallback(LetterChatActivity letterChatActivity) {
        owner = letterChatActivity;
    }

    @Override
    public void onGiftEvent(short s, int i, String str) {
        owner.activeFragment = ((AppBridge) AppGlobals.settings).showHalfScreenPage(SessionManager.instance.getSessionId(), i, str, owner.getSupportFragmentManager(), null);
    }

    @Override
    public void onGiftSelected(final ItemInfo itemInfo, final int i) {
        // The sourceId is a fixed localized string; it is also stored as the conversation's last
        // content further down.
        BaseMessage createMessage = MessageFactory.createMessage(53, owner.conversation);
        createMessage.sourceId = ResourceHelper.getInstance().getString(R.string.or);
        RongMessageJson.ShareInfo shareInfo = new RongMessageJson.ShareInfo();
        if (itemInfo != null) {
            // The share id is the message timestamp plus 86400000 ms, which is one day. For
            // example, timestamp 1000 gives the id "86401000".
            shareInfo.id = "" + (createMessage.timestamp + 86400000L);
            shareInfo.shareTitle = itemInfo.title;
            shareInfo.shareSubtitle = itemInfo.subtitle;
            shareInfo.shareCount = itemInfo.width;
            shareInfo.shareDesc = itemInfo.imageUrl;
            shareInfo.shareType = i;
            shareInfo.shareImage = itemInfo.summary;
            shareInfo.shareUrl = itemInfo.getIndexString();
            // The share JSON is built from the filled ShareInfo and stored in the message's sender
            // field, which is then reused as the request body and in the send call below.
            createMessage.sender = RongMessageJson.formatToShareMessage(shareInfo, createMessage);
            MessageRequest2 messageRequest = new MessageRequest2(SessionManager.instance.getSessionId(), owner.conversation.peerId, createMessage.sourceId, 53, createMessage.sender, 1, 1, MsgScene.IM.getScene());
            // expireTime is set to the creation timestamp of the message.
            messageRequest.expireTime = createMessage.timestamp;
            owner.conversation.lastContent = createMessage.sourceId;
            MessageInfo convertToStatus = RongMessageJson.messageToMessageInfo(createMessage, false);
            owner.conversation.lastStatusJson = RongMessageJson.formatFromMessage(convertToStatus);
            ((ChatCallback) ChatLoader.getInstance().payload).onUpdateState(new MessageItem(messageRequest, owner.conversation, 262, createMessage.timestamp));
        }
        // When itemInfo is null, the steps above are skipped, but the bare message is still sent
        // below without share content.
        createMessage.marginTop = owner.recordState;
        // Sending happens only when the chat controller has a callback, and that callback must be
        // a ChatAdapter.
        LetterMessageHandler.MessageCallback messageCallback = owner.chatController.callback;
        if (messageCallback != null) {
            ((ChatAdapter) messageCallback).sendMessage(createMessage.sourceId, createMessage.sender, createMessage.marginBottom, createMessage.timestamp);
        }
    }
}
