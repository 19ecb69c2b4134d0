/*
 * Shows announcement messages as plain text in a message-flow row. The view is looked up once in
 * the constructor. bindData sets the text only when the message is an announcement, so for any
 * other message type the view keeps whatever it showed before.
 */
package com.lorvavan.audio.room.max.presenter.messageflow.viewholder;

import android.view.View;

import room.widget.FlowContentView;

import com.galvatix.video.chat.msgcontent.AnnounceMsgContent;
import com.lorvavan.live.R;

import java.nio.charset.StandardCharsets;

import messageflow.MessageItem;

public class MessageFlowTextViewHolder extends MessageFlowBaseViewHolder {
    public FlowContentView textView;

    public MessageFlowTextViewHolder(View itemView) {
        super(itemView);
        byte[] bs = {};
        byte[] mask = {36, -14};
        int length = bs.length;
        for (int i = 0, j = 0; i < length; i++, j++) {
            if (j >= mask.length) {
                j = 0;
            }
            bs[i] ^= mask[j];
        }
        new String(bs, StandardCharsets.UTF_8);
        textView = (FlowContentView) itemView.
                findViewById(R.id.bjl);
    }

    @Override
    public void bindData(MessageItem item) {
        io.rong.imlib.model.MessageContent message = item.message;
        if (message instanceof AnnounceMsgContent) {
            AnnounceMsgContent content = (AnnounceMsgContent) message;
            if (content != null) {
                // The announcement text is set as it is, with no sender part or colour spans,
                // unlike the styled gift rows.
                textView.setAppText(content.getContent());
            }
        }
    }
}
