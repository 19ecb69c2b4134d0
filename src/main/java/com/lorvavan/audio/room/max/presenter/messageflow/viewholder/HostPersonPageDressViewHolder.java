/*
 * Renders a video-gift chat message into two flow text views after the parent holder has bound the
 * item. A kind that ItemInfo.isValidKind accepts gets a prize summary in messageText, built from
 * the first egg-gift entry, and a tip line in giftView. Any other kind gets a sender line in
 * messageText and a gift line in giftView. Both branches pass the inherited contentColor and
 * thumbSizePx to showGiftMessage.
 */
package com.lorvavan.audio.room.max.presenter.messageflow.viewholder;

import android.view.View;

import com.zalvirix.immsgmodel.VideoGiftMsgContent;
import com.lorvavan.live.R;

import io.rong.imlib.model.MessageContent;

import messageflow.MessageItem;

import app.model6.ItemInfo;

import app.resource.ResourceHelper;

import app.push.parse.ServerResult;

import app.text.CommonHelper;

import room.widget.FlowContentView;

import java.nio.charset.StandardCharsets;
import java.util.List;

public class HostPersonPageDressViewHolder extends MessageFlowGiftVideoHolder {
    public FlowContentView messageText;
    /**
     * giftView receives showGiftMessage output in both branches, and messageText receives the
     * final setAppText line; both are found once in the constructor.
     */
    public FlowContentView giftView;

    public HostPersonPageDressViewHolder(View itemView) {
        super(itemView);
        this.messageText = itemView.findViewById(R.id.message_text);
        this.giftView = itemView.findViewById(R.id.gift_view);
    }

    @Override
    public void bindData(MessageItem item) {
        // The parent binding runs first. Items whose message is not a VideoGiftMsgContent get
        // nothing more from this holder.
        super.bindData(item);
        MessageContent messageContent = item.message;
        if (messageContent instanceof VideoGiftMsgContent) {
            VideoGiftMsgContent sendMsg = (VideoGiftMsgContent) messageContent;
            FlowContentView flowContentView;
            String winStr;
            // The lock type picks the branch: a kind that isValidKind accepts builds the prize
            // summary, and every other kind builds the plain sender and gift lines.
            if (ItemInfo.isValidKind(sendMsg.getLockType())) {
                String userName = sendMsg.getName();
                // The user name fills the first slot of egg_gift_user and an empty string fills
                // the second. One space is appended so the prize parts that follow stand apart.
                String userNameDK = CommonHelper.concatStrings(ResourceHelper.getInstance().getFormattedString(R.string.egg_gift_user, new Object[]{userName, ""}), " ");
                StringBuilder spannableBuilder = new StringBuilder(userNameDK);
                String priceName = "";
                String dressName = "";
                // All four checks must hold before the first entry is read: the list exists and is
                // non-empty, and that entry's goods list exists and is non-empty. Otherwise
                // priceName and dressName stay empty and only the user prefix is shown.
                if (sendMsg.getEggGiftList() != null && sendMsg.getEggGiftList().size() > 0 && ((VideoGiftMsgContent) sendMsg.getEggGiftList().get(0)).getGiveGoodsList() != null && ((VideoGiftMsgContent) sendMsg.getEggGiftList().get(0)).getGiveGoodsList().size() > 0) {
                    List<ServerResult> egg_prize = ((VideoGiftMsgContent) sendMsg.getEggGiftList().get(0)).getGiveGoodsList();
                    priceName = ((VideoGiftMsgContent) sendMsg.getEggGiftList().get(0)).getParam1();
                    dressName = ((VideoGiftMsgContent) sendMsg.getEggGiftList().get(0)).getParam2();
                    int prizeSize = egg_prize.size();
                    for (int i = 0; i < prizeSize; i++) {
                        ServerResult giftGoldCoin = egg_prize.get(i);
                        // Each prize is formatted from its message text and its numeric code, in
                        // list order.
                        spannableBuilder.append(ResourceHelper.getInstance().getFormattedString(R.string.egg_gift_prize, new Object[]{giftGoldCoin.message, Integer.valueOf(giftGoldCoin.code)}));
                        // Separators go only between prizes, so three prizes give two separators
                        // and none trailing.
                        if (i != prizeSize - 1) {
                            byte[] separator = {(byte) 11};
                            byte[] separatorKey = {(byte) 39, (byte) 77};
                            // XOR-decodes the separator with a repeating key
                            for (int index = 0, keyIndex = 0; index < separator.length; index++, keyIndex++) {
                                if (keyIndex >= separatorKey.length) {
                                    keyIndex = 0;
                                }
                                separator[index] = (byte) (separator[index] ^ separatorKey[keyIndex]);
                            }
                            spannableBuilder.append(new String(separator, StandardCharsets.UTF_8));
                        }
                    }
                }
                int egg_count = sendMsg.getOutCnt();
                // A non-positive out count is shown as 1; for example, a getOutCnt() of 0 or -2
                // both yield 1 in the tip.
                if (egg_count <= 0) {
                    egg_count = 1;
                }
                // egg_gift_tips gets an empty first argument, the dress name in both its second
                // and third slots, and the count last.
                Object[] tipArgs = new Object[4];
                tipArgs[0] = "";
                tipArgs[1] = dressName;
                tipArgs[2] = dressName;
                tipArgs[3] = Integer.valueOf(egg_count);
                String smallLeftMsg = ResourceHelper.getInstance().getFormattedString(R.string.egg_gift_tips, tipArgs);
                FlowContentView giftTarget = this.giftView;
                int textColor = this.contentColor;
                byte[] encoded = new byte[9];
                encoded[0] = (byte) 83;
                encoded[1] = (byte) -29;
                encoded[2] = (byte) 82;
                encoded[3] = (byte) -2;
                encoded[4] = (byte) 107;
                encoded[5] = (byte) -28;
                encoded[6] = (byte) 85;
                encoded[7] = (byte) -25;
                encoded[8] = (byte) 81;
                byte[] key = {(byte) 52, (byte) -118};
                // XOR-decodes the text with a repeating key
                for (int index = 0, keyIndex = 0; index < encoded.length; index++, keyIndex++) {
                    if (keyIndex >= key.length) {
                        keyIndex = 0;
                    }
                    encoded[index] = (byte) (encoded[index] ^ key[keyIndex]);
                }
                // giftView gets the tip text, the user name, the first entry's param1 as price
                // name, and the string built by the loop above.
                showGiftMessage(giftTarget, sendMsg, smallLeftMsg, userName, textColor, priceName, new String(encoded, StandardCharsets.UTF_8), MessageFlowGiftVideoHolder.thumbSizePx);
                this.messageText.setTextColor(this.contentColor);
                flowContentView = this.messageText;
                winStr = spannableBuilder.toString();
            } else {
                String delGiftName = "";
                String delGiftImg = "";
                String delGiftCount = "";
                // Only lock type 38 fills the count, image and name from the name, param1 and
                // param2 fields. For any other kind all three stay empty strings.
                if (sendMsg.getLockType() == 38) {
                    delGiftCount = sendMsg.getName();
                    delGiftImg = sendMsg.getParam1();
                    delGiftName = sendMsg.getParam2();
                    sendMsg.getGiftCount();
                    if (sendMsg.isGradeGift()) {
                        sendMsg.getGradeCount();
                    }
                    sendMsg.getGiftCount();
                }
                String giftText = ResourceHelper.getInstance().getFormattedString(R.string.gift_param_format, new Object[]{sendMsg.getParam2()});
                // The sender line pairs delGiftCount, which holds the name field, with
                // delGiftName, which holds param2.
                winStr = ResourceHelper.getInstance().getFormattedString(R.string.gift_sender_format, new Object[]{delGiftCount, delGiftName});
                flowContentView = this.giftView;
                int textColor = this.contentColor;
                byte[] encoded = new byte[9];
                encoded[0] = (byte) -68;
                encoded[1] = (byte) -63;
                encoded[2] = (byte) -67;
                encoded[3] = (byte) -36;
                encoded[4] = (byte) -124;
                encoded[5] = (byte) -58;
                encoded[6] = (byte) -70;
                encoded[7] = (byte) -59;
                encoded[8] = (byte) -66;
                byte[] key = {(byte) -37, (byte) -88};
                // XOR-decodes the text with a repeating key
                for (int index = 0, keyIndex = 0; index < encoded.length; index++, keyIndex++) {
                    if (keyIndex >= key.length) {
                        keyIndex = 0;
                    }
                    encoded[index] = (byte) (encoded[index] ^ key[keyIndex]);
                }
                showGiftMessage(flowContentView, sendMsg, giftText, delGiftCount, textColor, delGiftImg, new String(encoded, StandardCharsets.UTF_8), MessageFlowGiftVideoHolder.thumbSizePx);
                this.messageText.setTextColor(this.contentColor);
                // Because of this reassignment, the setAppText call below always targets
                // messageText, while giftView only receives showGiftMessage output.
                flowContentView = this.messageText;
            }
            flowContentView.setAppText(winStr);
        }
    }
}
