/*
 * Handles the gift events of a profile page. A gift event opens a half-screen page through the app
 * bridge. A selected gift shows a badge and a count for 1.5 seconds, then fills a type-53 message
 * and a request from the owner's gift data. Both go to the chat loader's callback, and the message
 * also goes to the bus.
 */
package app.invite2;

import android.view.View;

import androidx.fragment.app.FragmentManager;

import app.analytics3.ChatLoader;
import app.analytics3.MessageFactory;
import app.bridge2.AppBridge;
import app.context.AppGlobals;
import app.dispatch3.MessageInfo;
import app.dispatch3.MessageItem;
import chat.MessageBus;
import app.feed.ProfileActivity;
import app.link2.BaseMessage;
import app.model6.ItemInfo;
import app.request6.MessageRequest2;
import app.resource.ResourceHelper;
import app.session4.SessionManager;

import com.lorvavan.letter.message.rong.MsgScene;
import com.lorvavan.letter.message.rong.RongMessageJson;
import com.lorvavan.live.R;

import chat.gift.ui.GiftCallback;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class ChatCallback implements GiftCallback {
    public final ProfileActivity owner;

    public ChatCallback(ProfileActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onGiftEvent(short giftId, int giftQuantity, String giftName) {
        // The half-screen page gets the current session id, the gift quantity and name, and the
        // activity's fragment manager; its return value replaces owner.placeholder.
        AppGlobals.Settings2 settings = AppGlobals.settings;
        String sessionId = SessionManager.instance.getSessionId();
        FragmentManager fragmentManager = owner.getSupportFragmentManager();
        owner.placeholder = ((AppBridge) settings).showHalfScreenPage(sessionId, giftQuantity, giftName, fragmentManager, null);
    }

    @Override
    public void onGiftSelected(ItemInfo itemInfo, int quantity) {
        owner.contentLayout.setVisibility(View.VISIBLE);
        owner.badgeView.loadUrlWithPlaceholder(itemInfo.imageUrl, -1);
        // XOR-decode the label bytes
        byte[] labelBytes = {-94};
        byte[] keyBytes = {-6, -98};
        int index = 0;
        int keyIndex = 0;
        while (index < labelBytes.length) {
            if (keyIndex >= 2) {
                keyIndex = 0;
            }
            labelBytes[index] ^= keyBytes[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        owner.titleView.setAppText(new String(labelBytes, charset) + quantity);
        // The content layout made visible above is hidden again 1,500 ms later by
        // HideWViewRunnable on the owner's handler.
        owner.handler.postDelayed(new HideWViewRunnable(owner), 1500L);

        BaseMessage message = MessageFactory.createMessage(53, owner.giftData);
        // The source id from this string resource is reused as the request's id argument and as
        // the gift data's remark.
        message.sourceId = ResourceHelper.getInstance().getString(R.string.or);

        RongMessageJson.ShareInfo shareInfo = new RongMessageJson.ShareInfo();
        // The share id is the message timestamp plus 86,400,000 ms, one day; a timestamp of 1,000
        // gives the id "86401000".
        shareInfo.id = "" + (message.timestamp + 86400000L);
        shareInfo.shareTitle = itemInfo.title;
        shareInfo.shareSubtitle = itemInfo.subtitle;
        shareInfo.shareDesc = itemInfo.imageUrl;
        shareInfo.shareCount = itemInfo.width;
        shareInfo.shareType = quantity;
        shareInfo.shareImage = itemInfo.summary;
        shareInfo.shareUrl = itemInfo.getIndexString();

        message.sender = RongMessageJson.formatToShareMessage(shareInfo, message);

        MessageRequest2 request = new MessageRequest2(SessionManager.instance
                .getSessionId(), owner.giftData.taskId, message.sourceId, 53, message.sender, 1, 1, MsgScene.IM.getScene());
        request.expireTime = message.timestamp;

        // remark and extra on the shared gift data are set before the message item is built from
        // it, so the item carries both.
        owner.giftData.remark = message.sourceId;

        MessageInfo messageInfo = RongMessageJson.messageToMessageInfo(message, false);
        owner.giftData.extra = RongMessageJson.formatFromMessage(messageInfo);

        ((app.analytics3.ChatCallback) ChatLoader.getInstance().payload).onUpdateState(new MessageItem(request, owner.giftData, 262, message.timestamp));
        MessageBus.getDefault().post(message);
    }
}
