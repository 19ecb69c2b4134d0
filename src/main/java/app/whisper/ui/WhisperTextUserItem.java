/*
 * Renders text rows from layout R.layout.na whose bubble comes from a per-sender style looked up
 * in bubbleCache by the message's userId. The root view is tagged with this renderer under
 * R.id.kc.
 */
package app.whisper.ui;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.chat.letter.ChatMessage;

import app.dispatch3.TaskInfo;

import app.util5.DensityUtil;

import com.lorvavan.audio.room.whisper.WhisperTextViewHolder;
import com.lorvavan.live.R;

import java.util.Map;

import ui.style.BubbleStyles;

public class WhisperTextUserItem extends WhisperTextBinder {

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.na, parent, false);
        view.setTag(R.id.kc, this);
        return new WhisperTextViewHolder(view);
    }

    @Override
    public void bindTextContent(WhisperTextViewHolder holder, ChatMessage chatMessage, Map<String, TaskInfo> bubbleCache) {
        // With no cache entry for the sender nothing is applied, so the bubble keeps the layout
        // default or the style from the holder's previous bind.
        TaskInfo bubbleJson = bubbleCache.get(chatMessage.userId);
        if (bubbleJson != null) {
            // The style JSON comes from the cached TaskInfo, with the same 14/12 dp padding used
            // by the theme-based text item.
            BubbleStyles.applyBubbleJson(holder.bubbleLayout, holder.textContent,
                    bubbleJson.json,
                    true,
                    R.drawable.oi,
                    new Rect(DensityUtil.dp2px(14.0F), DensityUtil.dp2px(12.0F)
                            , DensityUtil.dp2px(14.0F), DensityUtil.dp2px(12.0F)));
        }
    }
}
