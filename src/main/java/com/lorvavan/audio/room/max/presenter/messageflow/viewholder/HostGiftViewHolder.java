/*
 * Builds the chat-row text for a gift message and renders it into a FlowContentView. bindData runs
 * the parent bind first, then returns for any content that is not a VideoGiftMsgContent. Lock type
 * 43 takes a short path with its own format and upgrade-gift details. Otherwise a format is chosen
 * first by mCountType and then by lock type, and the lock-type text replaces the earlier one when
 * both match. Type 273 text is shown whole in one colour span; any other text has the sender
 * name's length cut from its front and goes to showGiftMessage with the name and param1.
 */
package com.lorvavan.audio.room.max.presenter.messageflow.viewholder;

import app.resource.ResourceHelper;
import app.session4.SessionManager;
import app.text.ConvertHelper;
import messageflow.MessageItem;
import room.widget.FlowContentView;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.zalvirix.immsgmodel.VideoGiftMsgContent;
import com.lorvavan.live.R;

import java.nio.charset.StandardCharsets;

public class HostGiftViewHolder extends MessageFlowGiftVideoHolder {

    /**
     * Target view for the composed text, looked up once in the constructor.
     */
    public FlowContentView contentView;

    static {
        byte[] data = {-12, 53, -49, 46, -5, 51, -38, 46, -22, 51, -39, 45, -12, 53, -48, 62, -39, 40};
        byte[] key = {-68, 90};
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        new String(data, StandardCharsets.UTF_8);
    }

    public HostGiftViewHolder(View itemView) {
        super(itemView);
        contentView = itemView.findViewById(R.id.bjo);
    }

    @Override
    public void bindData(MessageItem messageItem) {
        super.bindData(messageItem);

        io.rong.imlib.model.MessageContent content = messageItem.message;
        if (!(content instanceof VideoGiftMsgContent)) {
            return;
        }
        VideoGiftMsgContent videoGiftMsgContent = (VideoGiftMsgContent) content;

        if (videoGiftMsgContent instanceof VideoGiftMsgContent) {
            // Lock type 43 returns early, so neither switch below runs for it.
            if (videoGiftMsgContent.getLockType() == 43) {
                String name = videoGiftMsgContent.getName();
                String gift_name = videoGiftMsgContent.getParam2();
                int gift_count;
                // Grade gifts multiply the grade count by the gift count: a grade of 3 and 2 gifts
                // give 6. Otherwise the gift count is used as is.
                if (videoGiftMsgContent.isGradeGift()) {
                    gift_count = videoGiftMsgContent.getGradeCount() * (videoGiftMsgContent.getGiftCount());
                } else {
                    gift_count = (videoGiftMsgContent.getGiftCount());
                }
                SessionManager.instance.getSessionId();

                // Without upgrade info, the format receives an empty title and a count of 1.
                String upGradeName = "";
                int upGradeGiftCount = 1;
                if (videoGiftMsgContent.getUpGradeGiftInfo() != null) {
                    upGradeName = videoGiftMsgContent.getUpGradeGiftInfo().title;
                    upGradeGiftCount = videoGiftMsgContent.getUpGradeGiftInfo().count;
                }

                // The format gets the name, gift name, total count and upgrade count. The upgrade
                // title goes separately to showGiftMessage, in the slot where the other path
                // passes param1.
                String text = ResourceHelper.getInstance().getFormattedString(
                        R.string.bjv,
                        name,
                        gift_name,
                        gift_count,
                        upGradeGiftCount
                );

                // A string built with the rotating XOR is passed to showGiftMessage; the later
                // call builds its own from a different table.
                byte[] data = {127, -97, 126, -126, 71, -97, 117, -105, 127, -109};
                byte[] key = {24, -10};
                for (int i = 0, k = 0; i < data.length; i++, k++) {
                    if (k >= key.length) {
                        k = 0;
                    }
                    data[i] ^= key[k];
                }

                showGiftMessage(contentView, videoGiftMsgContent, text,
                        videoGiftMsgContent.getName(), contentColor, upGradeName,
                        new String(data, StandardCharsets.UTF_8), thumbSizePx);
                return;
            }
        }

        // Defaults for when no branch sets them: empty text, count 1, and kValue and msgType 0. An
        // unknown count type therefore leaves the text empty unless a lock type sets it.
        String text = "", name = "", value = "", gift_name = "";
        int gift_count = 1, kValue = 0, msgType = 0;

        if (videoGiftMsgContent instanceof VideoGiftMsgContent) {
            name = videoGiftMsgContent.getName();
            value = videoGiftMsgContent.getParam1();
            gift_name = videoGiftMsgContent.getParam2();
            // kValue starts as the per-gift value times the gift count (for example 50 × 3 = 150).
            // Later branches may replace it with the parsed gold amount.
            kValue = videoGiftMsgContent.mGiftKValue * videoGiftMsgContent.getGiftCount();
            msgType = videoGiftMsgContent.mCountType;

            if(videoGiftMsgContent.isGradeGift()) {
                gift_count = videoGiftMsgContent.getGradeCount() * (videoGiftMsgContent.getGiftCount());
            } else {
                gift_count = (videoGiftMsgContent.getGiftCount());
            }
        }

        switch (msgType) {
            // 264 has no break, so it carries on into the 265 branch and ends with the same text.
            case 264:
                if(videoGiftMsgContent instanceof VideoGiftMsgContent){
                    String gold_num = videoGiftMsgContent.getGold();
                    // If gold is not a number, the exception is not rethrown and kValue keeps the
                    // count-based value from above.
                    try {
                        kValue = Integer.parseInt(gold_num);
                    } catch (Exception e) {
                        byte[] data = {49, -65, 38, -94, 38};
                        byte[] key = {84, -51};
                        for (int i = 0, k = 0; i < data.length; i++, k++) {
                            if (k >= key.length) {
                                k = 0;
                            }
                            data[i] ^= key[k];
                        }
                        new String(data, StandardCharsets.UTF_8);
                        e.getMessage();
                    }
                }
                // falls through
            case 265:
                if(videoGiftMsgContent instanceof VideoGiftMsgContent){
                    String gold_num = videoGiftMsgContent.getGold();
                    try {
                        kValue = Integer.parseInt(gold_num);
                    } catch (Exception e) {
                        byte[] data = {-21, -84, -4, -79, -4};
                        byte[] key = {-114, -34};
                        for (int i = 0, k = 0; i < data.length; i++, k++) {
                            if (k >= key.length) {
                                k = 0;
                            }
                            data[i] ^= key[k];
                        }
                        new String(data, StandardCharsets.UTF_8);
                        e.getMessage();
                    }
                    gift_name = videoGiftMsgContent.getParam2();
                    String eggName = videoGiftMsgContent.getEggName();
                    // Format arguments are the sender, egg name, count, gift name, gold value, and
                    // the sender again.
                    text = ResourceHelper.getInstance().getFormattedString(
                            R.string.rl, name, eggName, gift_count, gift_name,kValue, name);
                }
                break;
            case 272:
                if(videoGiftMsgContent instanceof VideoGiftMsgContent){
                    gift_name = videoGiftMsgContent.getParam2();
                    String eggName = videoGiftMsgContent.getEggName();
                    // 272 reports the experience gained rather than a gold amount.
                    int point = videoGiftMsgContent.getExpAdd();
                    text = ResourceHelper.getInstance().getFormattedString(R.string.ci,
                            name, eggName, gift_count, gift_name, point);
                }
                break;
            case 273:
                // 273 uses the raw gift count, not the grade-multiplied one; this text is later
                // shown whole in a single colour.
                if(videoGiftMsgContent instanceof VideoGiftMsgContent){
                    text = ResourceHelper.getInstance().getFormattedString(
                            R.string.bgz,
                            videoGiftMsgContent.getName(),
                            videoGiftMsgContent.getGiftCount(),
                            videoGiftMsgContent.getEggName()
                    );
                }
                break;
            case 274:
                if(videoGiftMsgContent instanceof VideoGiftMsgContent){
                    // 274 uses the per-gift value without the count multiplier, and passes a fixed
                    // count of 1 with the grade count as the rate.
                    kValue = videoGiftMsgContent.mGiftKValue;
                    int rate = videoGiftMsgContent.getGradeCount();
                    text = ResourceHelper.getInstance().getFormattedString(
                            R.string.oj,
                            videoGiftMsgContent.getName(),
                            1,
                            videoGiftMsgContent.getParam2(),
                            rate,
                            kValue
                    );
                }
                break;
            case 512:
                if (videoGiftMsgContent instanceof VideoGiftMsgContent) {
                    // Chooses between two formats by whether the message's receiver id equals the
                    // current session id.
                    if (TextUtils.equals(videoGiftMsgContent.getrUid(), SessionManager.instance.getSessionId())) {
                        text = ResourceHelper.getInstance().getFormattedString(R.string.yg, name,
                                gift_count, gift_name, name);
                    } else {
                        text = ResourceHelper.getInstance().getFormattedString(R.string.yh, name,
                                gift_count, gift_name, name);
                    }
                }
                break;
        }

        if (videoGiftMsgContent instanceof VideoGiftMsgContent) {
            // Runs after the count-type switch. Cases 23, 100, 40 and 27 always replace its text;
            // the default case replaces it only for named gifts.
            switch (videoGiftMsgContent.getLockType()) {
                case 23: {
                    text = ResourceHelper.getInstance().getFormattedString(R.string.aie, name,
                            gift_name);
                }
                break;

                case 100: {
                    String diamond_num = videoGiftMsgContent.getGold();
                    try {
                        // For example, gold "120" formats 120, while "abc" leaves the earlier
                        // value, such as the product 150.
                        kValue = Integer.parseInt(diamond_num);
                    } catch (Exception e) {
                        // keep the previous value
                    }
                    text = ResourceHelper.getInstance().getFormattedString(R.string.aic, name,
                            gift_name, kValue);
                }
                break;

                case 40: {
                    // A grade count of 0 or less falls back to 1; gold is passed as its raw
                    // string, without parsing.
                    int count = videoGiftMsgContent.getGradeCount() > 0 ?
                            videoGiftMsgContent.getGradeCount() : 1;
                    String diamond_num = videoGiftMsgContent.getGold();
                    text = ResourceHelper.getInstance().getFormattedString(R.string.aid, name,
                            gift_name, ConvertHelper.concatIntString(count, ""), diamond_num);
                }
                break;

                case 27: {
                    String diamond_num = videoGiftMsgContent.getGold();
                    try {
                        kValue = Integer.parseInt(diamond_num);
                    } catch (Exception e) {
                        // keep the previous value
                    }
                    text = ResourceHelper.getInstance().getFormattedString(R.string.iz, name,
                            gift_name, ConvertHelper.concatIntString(kValue, ""));
                }
                break;

                default: {
                    // Text is set here only for named gifts with a non-empty naming uid; otherwise
                    // the count-type text stays.
                    if (videoGiftMsgContent.isNaming() && !TextUtils.isEmpty(
                            videoGiftMsgContent.getNamingUid())) {
                        String diamond_num = videoGiftMsgContent.getGold();
                        try {
                            kValue = Integer.parseInt(diamond_num);
                        } catch (Exception e) {
                            // keep the previous value
                        }
                        int count = videoGiftMsgContent.getGradeCount() > 0 ?
                                videoGiftMsgContent.getGradeCount() : 1;
                        text = ResourceHelper.getInstance().getFormattedString(R.string.akf, name,
                                gift_name, String.valueOf(count), ConvertHelper.concatIntString(kValue, ""),
                                videoGiftMsgContent.getNamingName());
                    }
                }
                break;
            }
        }

        // Type 273 text gets one colour span over all of its characters and skips showGiftMessage.
        if(msgType == 273){
            SpannableStringBuilder builder = new SpannableStringBuilder(text);
            builder.setSpan(new ForegroundColorSpan(0xFFFFDF61), 0, text.length(),
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            contentView.setAppText(builder);
        }else {
            // When the text is at least as long as name, the first name.length() characters
            // are cut off. For example, name "Ann" and "Ann sent a rose" leave " sent a rose".
            String gift = text.length() >= name.length() ? text.substring(name.length()) : text;
            // A string built with the same rotating XOR goes to showGiftMessage along with the cut
            // text, the sender name and param1.
            byte[] data = {-50, 9, -49, 20, -10, 9, -60, 1, -50, 5};
            byte[] key = {-87, 96};
            for (int i = 0, k = 0; i < data.length; i++, k++) {
                if (k >= key.length) {
                    k = 0;
                }
                data[i] ^= key[k];
            }
            showGiftMessage(contentView, videoGiftMsgContent, gift, name, contentColor, value,
                    new String(data, StandardCharsets.UTF_8), thumbSizePx);
        }
    }
}
