/*
 * Renders audio messages with the mw layout and takes the bubble style from a per-user entry.
 * bindAudio looks up the message's userId in the status map. If an entry is present, it parses
 * that entry's JSON into a BubbleStyle and applies it to the bubble, text and wave view.
 */
package app.whisper.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.chat.letter.ChatMessage;
import app.dispatch3.TaskInfo;
import app.net.request.BubbleStyle;
import ui.style.BubbleStyles;

import com.lorvavan.audio.room.whisper.WhisperAudioViewHolder;
import com.lorvavan.live.R;

import java.nio.charset.StandardCharsets;
import java.util.Map;

public class WhisperAudioSharedRenderer extends WhisperAudioRenderer {

    @Override
    public WhisperAudioViewHolder createViewHolder(ViewGroup viewGroup, Context context) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.mw, viewGroup, false);
        itemView.setTag(R.id.kc, this);
        return new WhisperAudioViewHolder(itemView);
    }

    @Override
    public void bindAudio(WhisperAudioViewHolder holder, ChatMessage item, Map<String, TaskInfo> status, int width) {
        // With no entry for the user, the bubble keeps its inflated appearance.
        final TaskInfo task = status.get(item.userId);
        if (task != null) {
            final BubbleStyle style = BubbleStyle.parse(task.json);

            // The bytes are XORed against the repeating two-byte key to form the colour string for
            // parseColor.
            byte[] bytes = {-33, -98, -49, -98, -49, -98, -49};
            byte[] byteKey = {-4, -83};
            int keyLength = byteKey.length;
            for (int i = 0, length = bytes.length, k = 0; i < length; i++, k++) {
                if (k >= keyLength) {
                    k = 0;
                }
                bytes[i] ^= byteKey[k];
            }
            // Passes true here, where the current-session renderer passes false, along with
            // drawable oh and the width from the base class.
            BubbleStyles.applyBubble(holder.bubbleLayout,
                    holder.contentText, holder.waveView,
                    style, true, R.drawable.oh, width, Color.parseColor(new String(bytes, StandardCharsets.UTF_8)));
        }

    }
}
