/*
 * Binds the shared parts of audio chat rows. It loads the avatar, reads a duration and an index
 * from the message's extra JSON, and shows the duration text. It then scales the bubble width by
 * duration, toggles the time label, and calls the subclass's bindAudio with the final width. When
 * the extra JSON yields no status info, nothing after the avatar is bound.
 */
package app.whisper.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import app.bridge.ClickHandler2;
import app.chat.letter.ChatMessage;
import app.dispatch3.TaskInfo;
import app.text.ConvertHelper;
import app.util5.DensityUtil;

import com.lorvavan.audio.room.whisper.WhisperAudioViewHolder;
import com.lorvavan.letter.message.rong.RongMessageJson;
import com.lorvavan.live.R;

import java.nio.charset.StandardCharsets;
import java.util.Map;

public abstract class WhisperAudioRenderer extends
        WhisperItemRenderer<WhisperAudioViewHolder> {

    @Override
    public void bindViewHolder(WhisperAudioViewHolder holder,
                               ChatMessage item,
                               Map<String, TaskInfo> status,
                               Context context, int receiver) {
        holder.avatar.loadImageWithCallback(item.avatarUrl, R.drawable.uy, null);

        final RongMessageJson.StatusInfo statusInfo = RongMessageJson.getStatusInfo(item.extraJson);
        if (statusInfo != null) {
            // count is treated as the duration in seconds, matching the 60-second width formula
            // below.
            final int duration = statusInfo.count;
            // This single byte, XORed with the first key byte, gives the suffix appended after the
            // duration number.
            byte[] bytes = {-59};
            byte[] byteKey = {-25, 126};
            int keyLength = byteKey.length;
            for (int i = 0, length = bytes.length, k = 0; i < length; i++, k++) {
                if (k >= keyLength) {
                    k = 0;
                }
                bytes[i] ^= byteKey[k];
            }
            holder.contentText.setAppText(ConvertHelper.newBuilderWith(duration)
                    .append(new String(bytes, StandardCharsets.UTF_8)).toString());

            final int maxWidth = (int) (DensityUtil.getScreenWidth() * 0.6F);
            final int minWidth = (int) (maxWidth * 0.3F);
            // 极限长度是 60s = 60,000ms
            final int actualWidth = (maxWidth - minWidth) * duration * 1000 / 60000 + minWidth;
            ViewGroup.LayoutParams layoutParams = holder.bubbleLayout.getLayoutParams();
            layoutParams.width = Math.min(maxWidth, actualWidth);
            holder.bubbleLayout.setLayoutParams(layoutParams);

            holder.waveView.stopAnimation();
            if (holder.timeText != null) {
                // The time label shows only when index is 0.
                holder.timeText.setVisibility(statusInfo.index == 0 ? View.VISIBLE : View.GONE);
            }

            holder.itemView.setOnClickListener(new ClickHandler2(context, 10));

            // Passes the clamped width so the subclass styling matches the bubble size.
            bindAudio(holder, item, status,  layoutParams.width);

            // owner is the ListenerAdapter field inherited from WhisperItemRenderer.
            holder.bindStatusIcon(holder, item, owner);
        }

    }

    /**
     * Hook for subclass-specific bubble styling, called last in binding with the width already set
     * on the bubble.
     */
    public abstract void bindAudio(WhisperAudioViewHolder holder,
                                   ChatMessage item,
                                   Map<String, TaskInfo> status,
                                   int width);
}
