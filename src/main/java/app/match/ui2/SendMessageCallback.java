/*
 * Gift callback for a profile card. While the activity is alive, onGiftEvent opens a half-screen
 * page for the current session. onGiftSelected shows the chosen gift and its count in the title
 * and schedules a task after 1.5 seconds. It then builds a type-53 message carrying the gift
 * details and wraps it in a MessageRequest2. It hands that request, with the fragment's
 * giftMessage task, to the chat loader's callback, and finally posts the message on EventCenter.
 * The giftMessage task is updated in place along the way.
 */
package app.match.ui2;

import android.view.View;

import com.lorbenix.lmviewcomponent.textview.LMAppCompatTextView;
import com.lorvavan.letter.message.rong.MsgScene;
import com.lorvavan.letter.message.rong.RongMessageJson;
import com.lorvavan.live.R;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import app.analytics3.ChatCallback;
import app.analytics3.ChatLoader;
import app.analytics3.MessageFactory;
import app.bridge2.AppBridge;
import app.context.AppGlobals;
import app.dispatch3.MessageInfo;
import app.dispatch3.MessageItem;
import app.dispatch3.TaskInfo;
import app.event.EventCenter;
import app.home3.ProfileCardFragment;
import app.link2.BaseMessage;
import app.model6.ItemInfo;
import app.request6.MessageRequest2;
import app.resource.ResourceHelper;
import app.session4.SessionManager;
import chat.gift.ui.GiftCallback;

public class SendMessageCallback implements GiftCallback {

    public final ProfileCardFragment fragment;

    public SendMessageCallback(ProfileCardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGiftEvent(short orderType, int offsetY, String newMessage) {
        if (!fragment.isActivityAlive()) {
            return;
        }

        ((AppBridge) AppGlobals.settings).showHalfScreenPage(
                SessionManager.instance.getSessionId(),
                offsetY,
                newMessage,
                fragment.getChildFragmentManager(),
                null);
    }

    @Override
    public void onGiftSelected(ItemInfo info, int plans) {
        fragment.contentLayout.setVisibility(View.VISIBLE);
        fragment.playerView.loadUrlWithPlaceholder(info.imageUrl, -1);

        LMAppCompatTextView titleText = fragment.titleText;
        StringBuilder builder = new StringBuilder();
        // XOR-decodes the string bytes
        byte[] data = {-73};
        byte[] key = {-17, 112};
        int index = 0;
        int keyIndex = 0;
        while (index < 1) {
            if (keyIndex >= 2) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        // The title is the decoded one-byte text followed by the plans number.
        titleText.setAppText(builder.append(new String(data, charset)).append(plans).toString());
        // Schedules HideGiftRunnable on the fragment's handler to run 1500 ms later.
        fragment.handler.postDelayed(new HideGiftRunnable(fragment), 1500L);

        // The same type, 53, is passed to the request below.
        BaseMessage letterMessage = MessageFactory.createMessage(53, fragment.giftMessage);
        letterMessage.sourceId = ResourceHelper.getInstance().getString(R.string.or);

        RongMessageJson.ShareInfo shareInfo = new RongMessageJson.ShareInfo();
        // Expires one day after the message time
        shareInfo.id = "" + (letterMessage.timestamp + 86400000L);
        shareInfo.shareTitle = info.title;
        shareInfo.shareSubtitle = info.subtitle;
        // Fields are mapped by position, not by name: width goes to shareCount, imageUrl to
        // shareDesc and summary to shareImage, so keep this mapping when changing either side.
        shareInfo.shareCount = info.width;
        shareInfo.shareDesc = info.imageUrl;
        shareInfo.shareType = plans;
        shareInfo.shareImage = info.summary;
        shareInfo.shareUrl = info.getIndexString();
        // sender receives the formatted share payload, which is then passed to the request as its
        // extra.
        letterMessage.sender = RongMessageJson.formatToShareMessage(shareInfo, letterMessage);

        final String sessionId = SessionManager.instance.getSessionId();
        final String serverTaskId = fragment.giftMessage.taskId;
        final String remark = letterMessage.sourceId;
        final int type = 53;
        final String extra = letterMessage.sender;
        final String scene = MsgScene.IM.getScene();
        MessageRequest2 request = new MessageRequest2(sessionId, serverTaskId,
                remark, type, extra, 1, 1, scene);
        // The request's expireTime is the message timestamp itself, not the one-day-later value
        // stored in the share id.
        request.expireTime = letterMessage.timestamp;
        // giftMessage is changed before it is handed to the callback, so the callback sees the new
        // remark and extra.
        fragment.giftMessage.remark = letterMessage.sourceId;
        MessageInfo status = RongMessageJson.messageToMessageInfo(letterMessage, false);
        fragment.giftMessage.extra = RongMessageJson.formatFromMessage(status);

        // payload is cast to ChatCallback without a check, so any other type throws
        // ClassCastException.
        ChatCallback callback = (ChatCallback) ChatLoader.getInstance().payload;
        TaskInfo giftMessage = fragment.giftMessage;
        long timestamp = letterMessage.timestamp;
        callback.onUpdateState(new MessageItem(request, giftMessage, 262, timestamp));

        // The message is posted last, so subscribers receive it after the task state has been
        // handed on.
        EventCenter.getDefault().post(letterMessage);
    }
}
