/*
 * Renders a conversation's messages by mapping each message's role and type to one of six view
 * types, each drawn by its own WhisperItemRenderer. A renderer is created per view type to build
 * the holder, and at bind time it is recovered from the row's tag and given the message, the
 * shared user map and the position. The message list and user map are the caller's own objects,
 * held by reference.
 */
package com.lorvavan.audio.room.whisper;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.util.Consumer;
import androidx.recyclerview.widget.RecyclerView;

import app.chat.letter.ChatMessage;

import com.lorvavan.live.R;

import app.bridge.ListenerAdapter;

import java.util.List;
import java.util.Map;

import app.whisper.ui.WhisperAudioSharedRenderer;
import app.whisper.ui.WhisperAudioCurrentRenderer;
import app.whisper.ui.WhisperPicItemOne;
import app.whisper.ui.WhisperPicItemTwo;
import app.whisper.ui.WhisperTextUserItem;
import app.whisper.ui.WhisperTextItem;
import app.whisper.ui.WhisperItemRenderer;

import app.dispatch3.TaskInfo;

public class RoomWhisperChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final Context context;

    public final List<ChatMessage> messages;

    public final Map<String, TaskInfo> userInfoMap;

    public Consumer<ChatMessage> itemClickListener;

    public RoomWhisperChatAdapter(Context context, List<ChatMessage> messages, Map<String, TaskInfo> userInfoMap) {
        this.context = context;
        this.messages = messages;
        this.userInfoMap = userInfoMap;
        // Stable ids let RecyclerView keep rows matched across full data-set changes; the ids come
        // from message hash codes in getItemId.
        setHasStableIds(true);
    }

    @Override
    public int getItemCount() {
        if (messages != null) {
            return messages.size();
        }
        return 0;
    }

    @Override
    public long getItemId(int position) {
        // A position past the end falls back to the default id instead of throwing. Messages with
        // equal hash codes share an id.
        if (messages != null && messages.size() > position) {
            return messages.get(position).hashCode();
        }
        return super.getItemId(position);
    }

    @Override
    public int getItemViewType(int position) {
        // Role 0 gives view type 1, 3 or 5 and role 1 gives 2, 4 or 6, for message type 1, 5 or 20
        // respectively. Other message types fall back to the first (type 1) case of their role,
        // and other roles give -1. For example, role 1 with type 5 yields 4.
        int messageType = -1;
        int messageMsgType;
        // Any failure reading the message, such as a bad position or a null entry, is printed and
        // yields -1.
        try {
            messageMsgType = messages.get(position).role;
            messageType = messages.get(position).type;   //消息体的类型
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
        switch (messageMsgType) {
            case 0:
                if (messageType == 1) {
                    return 1;
                } else if (messageType == 5) {
                    return 3;
                } else if (messageType == 20) {
                    return 5;
                } else {
                    return 1;
                }
            case 1:
                if (messageType == 1) {
                    return 2;
                } else if (messageType == 5) {
                    return 4;
                } else if (messageType == 20) {
                    return 6;
                } else {
                    return 2;
                }
            default:
                return -1;
        }
    }

    // 创建视图
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view-type pairs 1/2, 3/4 and 5/6 correspond to message types 1, 5 and 20 from
        // getItemViewType. A fresh renderer is made for each holder created.
        WhisperItemRenderer renderer = null;
        switch (viewType) {
            case 1:
                renderer = new WhisperTextItem();
                break;
            case 2:
                renderer = new WhisperTextUserItem();
                break;
            case 3:
                renderer = new WhisperPicItemTwo();
                break;
            case 4:
                renderer = new WhisperPicItemOne();
                break;
            case 5:
                renderer = new WhisperAudioCurrentRenderer();
                break;
            case 6:
                renderer = new WhisperAudioSharedRenderer();
                break;
            default:
                break;
        }
        return renderer.createViewHolder(parent, context);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Binding happens only when the row carries a WhisperItemRenderer under the R.id.kc tag;
        // any other row is left as it was.
        Object tag = holder.itemView.getTag(R.id.kc);
        if (tag instanceof WhisperItemRenderer) {
            WhisperItemRenderer renderer = (WhisperItemRenderer) tag;
            // A new ListenerAdapter around this adapter is assigned on every bind, so a renderer
            // reused on another row reports back through this adapter.
            renderer.owner = new ListenerAdapter(this);
            renderer.bindViewHolder(holder, messages.get(position), userInfoMap, context, position);
        }
    }

}
