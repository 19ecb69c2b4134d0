/*
 * Binds a system message row: after the time text, the portrait view shows a local drawable that
 * ResourceMapper picks from the message's icon name.
 */
package com.lorvavan.letter.view.chat.viewholder;

import app.widget.SafeImageView;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

import app.chat.letter.ChatMessage;
import app.chat.letter.ChatAdapter;

import app.ui.portrait.HeadPortraitView;

import com.lorvavan.live.R;

import app.message.convert.ResourceMapper;

import app.dispatch3.TaskInfo;

public class BaseSysMsgViewHolder extends BaseViewHolder {

    public HeadPortraitView contentView;

    public BaseSysMsgViewHolder(@NonNull View itemView, int viewType) {
        super(itemView, viewType);
        this.contentView = itemView.findViewById(R.id.le);
    }

    @CallSuper
    @Override
    public void bind(ChatMessage message, int position, TaskInfo lastMessageTask) {
        ChatAdapter.bindTimeText(messageText, message);
        // contentView is null when the layout has no R.id.le view, and then only the time text is
        // bound.
        if (contentView != null) {
            int drawableId = ResourceMapper.drawableFor(message.iconName);
            // No URL is passed, so the mapped drawable id is the only image source given to the
            // view.
            contentView.setPortraitUrl("", drawableId);
        }
    }

}
