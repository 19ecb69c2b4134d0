/*
 * The base holder for whisper chat rows. It looks up the avatar, status icon and bubble that
 * message row layouts share, and sets the status icon from the message's msgCode. Subclasses call
 * this constructor first and then find their own views.
 */
package com.lorvavan.audio.room.whisper;

import app.widget.ShapeImageView;

import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.chat.letter.ChatMessage;

import com.lorbenix.lmviewcomponent.textview.LMAppCompatTextView;
import com.lorvavan.live.R;

import app.bridge.ChatItemClickListener;
import app.bridge.ListenerAdapter;

import app.analytics3.ChatLoader;
import app.analytics3.ChatCallback;

public class WhisperChatBaseViewHolder extends RecyclerView.ViewHolder {

    public ShapeImageView avatar;
    public ShapeImageView statusView;
    public RelativeLayout bubbleLayout;
    public static final int TYPE_NONE = 0;

    public WhisperChatBaseViewHolder(@NonNull View itemView) {
        super(itemView);
        avatar = itemView.findViewById(R.id.asd);
        LMAppCompatTextView nicknameText = itemView.findViewById(R.id.dbt);
        statusView = itemView.findViewById(R.id.ash);
        bubbleLayout = itemView.findViewById(R.id.aam);
    }

    public void bindStatusIcon(WhisperChatBaseViewHolder holder, ChatMessage info, ListenerAdapter adapter) {
        // Layouts without a status view skip both the visibility update and the click wiring.
        if (holder.statusView == null) {
            return;
        }
        // Codes 263 and 262 hide the icon. For any other code the icon is shown when the payload
        // returns a label, even an empty one, and left unchanged when the label is null.
        if (info.msgCode == 263) {
            holder.statusView.setVisibility(View.GONE);
        } else if (info.msgCode == 262) {
            holder.statusView.setVisibility(View.GONE);
        } else {
            String text = ((ChatCallback) ChatLoader.getInstance().payload).getLabel(info.msgCode);
            if (TextUtils.equals(text, "")) {
                holder.statusView.setVisibility(View.VISIBLE);
            } else if (text != null) {
                holder.statusView.setVisibility(View.VISIBLE);
            }
        }
        //点击处理
        holder.statusView.setOnClickListener(new ChatItemClickListener(info, adapter, holder));
    }

}
