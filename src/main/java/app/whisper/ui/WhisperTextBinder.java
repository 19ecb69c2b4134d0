/*
 * Binds a text message row. It loads the avatar and sets the text, then hands bubble styling to
 * the subclass through bindTextContent, and finally sets the status icon. Subclasses pick the
 * layout and may style the bubble from bubbleCache.
 */
package app.whisper.ui;

import android.content.Context;
import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import app.chat.letter.ChatMessage;

import app.dispatch3.TaskInfo;

import com.lorvavan.audio.room.whisper.WhisperTextViewHolder;
import com.lorvavan.live.R;

import java.util.Map;

public abstract class WhisperTextBinder extends WhisperItemRenderer {
    @Override
    public void bindViewHolder(RecyclerView.ViewHolder viewHolder, ChatMessage chatMessage, Map bubbleCache, Context context, int position) {
        WhisperTextViewHolder holder = (WhisperTextViewHolder) viewHolder;

        String roomUid = chatMessage.avatar;
        holder.avatar.loadImageWithCallback(roomUid, R.drawable.uy, null);

        // Empty or null content leaves the text view untouched, so a reused holder keeps the text
        // of the message it showed before.
        if (!TextUtils.isEmpty(chatMessage.content))
            holder.textContent.setText(chatMessage.content);

        bindTextContent(holder, chatMessage, bubbleCache);
        holder.bindStatusIcon(holder, chatMessage, owner);
    }

    /**
     * Called after the text is set and before the status icon; the raw Map from bindViewHolder is
     * passed on as typed here.
     */
    public abstract void bindTextContent(WhisperTextViewHolder holder, ChatMessage chatMessage, Map<String, TaskInfo> bubbleCache);
}
