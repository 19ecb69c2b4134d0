/*
 * Receives gift callbacks for a video preview fragment and acts on that fragment's views, handler
 * and gift message. A gift event opens a half-screen page, but only while the fragment's activity
 * is alive, and stores the result in the fragment's placeholder. A gift selection first shows the
 * info panel and schedules a delayed runnable. It then builds a type-53 message from the
 * fragment's gift message and fills its share data from the selected item. Finally it wraps the
 * message in a request for the current session, updates the gift message, passes both to the chat
 * loader's callback and posts the message on the event bus.
 */
package app.invite2;

import android.view.View;

import app.analytics3.ChatCallback;
import app.analytics3.ChatLoader;
import app.analytics3.MessageFactory;
import app.bridge2.AppBridge;
import app.context.AppGlobals;
import app.dispatch3.MessageItem;
import app.event.EventBus;
import app.feed.VideoPreviewFragment;
import app.link2.BaseMessage;
import app.model6.ItemInfo;
import app.request6.MessageRequest2;
import app.resource.ResourceHelper;
import app.session4.SessionManager;
import chat.gift.ui.GiftCallback;

import com.lorvavan.letter.message.rong.MsgScene;
import com.lorvavan.letter.message.rong.RongMessageJson;
import com.lorvavan.live.R;

import java.nio.charset.StandardCharsets;

public class InviteMessageSender implements GiftCallback {

    /**
     * Both callbacks read and change this fragment; nothing here replaces it after construction.
     */
    public final VideoPreviewFragment fragment;

    public InviteMessageSender(VideoPreviewFragment fragment) {
        this.fragment = fragment;
    }

    // XOR-decodes an obfuscated UTF-8 string
    private static String decode(byte[] data, byte[] key) {
        // The key index wraps to 0 when it reaches key.length, so the key repeats: 3 data bytes
        // with a 2-byte key use key[0], key[1], key[0]. The XOR writes into data itself, which is
        // then read as UTF-8.
        int keyIndex = 0;
        for (int i = 0; i < data.length; i++) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            data[i] ^= key[keyIndex];
            keyIndex++;
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    @Override
    public void onGiftEvent(short gift, int count, String target) {
        VideoPreviewFragment fragment = this.fragment;
        // When the activity is gone, no page opens and placeholder keeps its old value.
        if (fragment.isActivityAlive()) {
            fragment.placeholder = ((AppBridge) AppGlobals.settings).showHalfScreenPage(
                    SessionManager.instance.getSessionId(),
                    count, target, fragment.getChildFragmentManager(), null);
        }
    }

    @Override
    public void onGiftSelected(ItemInfo info, int type) {
        VideoPreviewFragment fragment = this.fragment;
        fragment.infoPanel.setVisibility(View.VISIBLE);
        fragment.statusView.loadUrlWithPlaceholder(info.imageUrl, -1);
        fragment.titleText.setAppText(new StringBuilder()
                .append(decode(new byte[]{-78}, new byte[]{-22, -121}))
                .append(type).toString());
        // The runnable receives the fragment and runs 1500 ms later on the fragment's handler.
        fragment.handler.postDelayed(new HideViewRunnable(fragment), 1500L);

        VideoPreviewFragment fragment1 = this.fragment;
        BaseMessage message = MessageFactory.createMessage(53, fragment1.giftMessage);
        message.sourceId = ResourceHelper.getInstance().getString(R.string.or);

        RongMessageJson.ShareInfo shareInfo = new RongMessageJson.ShareInfo();
        // The id is the message timestamp plus 86400000, as a decimal string: a timestamp of 1000
        // gives "86401000".
        shareInfo.id = "" + (message.timestamp + 86400000L);
        shareInfo.shareTitle = info.title;
        shareInfo.shareSubtitle = info.subtitle;
        shareInfo.shareCount = info.width;
        shareInfo.shareDesc = info.imageUrl;
        shareInfo.shareType = type;
        shareInfo.shareImage = info.summary;
        shareInfo.shareUrl = info.getIndexString();
        // sender is overwritten with the formatted share message, and the request built next reads
        // message.sender, so this step must come first.
        message.sender = RongMessageJson.formatToShareMessage(shareInfo, message);

        MessageRequest2 request = new MessageRequest2(SessionManager.instance.getSessionId(),
                fragment1.giftMessage.taskId, message.sourceId, 53,
                message.sender, 1, 1, MsgScene.IM.getScene());
        request.expireTime = message.timestamp;
        // remark and extra are set before the gift message is handed to the callback, so the
        // callback receives the updated values.
        fragment1.giftMessage.remark = message.sourceId;
        fragment1.giftMessage.extra = RongMessageJson.formatFromMessage(RongMessageJson.messageToMessageInfo(message, false));
        ((ChatCallback) ChatLoader.getInstance().payload).onUpdateState(
                new MessageItem(request, fragment1.giftMessage,
                        262, message.timestamp));
        EventBus.getInstance().post(message);
    }
}
