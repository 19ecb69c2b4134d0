/*
 * Renders audio messages with the mx layout and tags each created view with this renderer. When
 * the current session has a theme, it styles the bubble from that theme. It fills the bindAudio
 * hook that WhisperAudioRenderer calls after it has sized the bubble.
 */
package app.whisper.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.chat.letter.ChatMessage;
import app.dispatch3.TaskInfo;
import app.session4.RoomBean;
import app.session4.SessionManager;
import ui.style.BubbleStyles;

import com.lorvavan.audio.room.whisper.WhisperAudioViewHolder;
import com.lorvavan.live.R;

import java.nio.charset.StandardCharsets;
import java.util.Map;

public class WhisperAudioCurrentRenderer extends WhisperAudioRenderer {

    @Override
    public WhisperAudioViewHolder createViewHolder(ViewGroup viewGroup, Context context) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.mx, viewGroup, false);
        // The renderer is stored as a view tag under the kc key, so it can be read back from the
        // view with getTag.
        itemView.setTag(R.id.kc, this);
        return new WhisperAudioViewHolder(itemView);
    }

    @Override
    public void bindAudio(WhisperAudioViewHolder holder, ChatMessage item, Map<String, TaskInfo> status, int width) {
        final RoomBean bean =
                SessionManager.instance.getSession();
        // Without a session or a theme, the bubble keeps its inflated appearance.
        if (bean != null && bean.getTheme() != null) {
            // The bytes are XORed against the repeating two-byte key to form the colour string
            // passed to parseColor.
            byte[] bytes = {-47, -19, -63, -19, -63, -19, -63};
            byte[] byteKey = {-14, -34};
            int keyLength = byteKey.length;
            for (int i = 0, length = bytes.length, k = 0; i < length; i++, k++) {
                if (k >= keyLength) {
                    k = 0;
                }
                bytes[i] ^= byteKey[k];
            }
            // Passes false here, where the shared renderer passes true, and drawable ol. width is
            // the bubble width the base class has already set.
            BubbleStyles.applyBubble(holder.bubbleLayout,
                    holder.contentText, holder.waveView,
                    bean.getTheme(), false, R.drawable.ol, width,
                    Color.parseColor(new String(bytes, StandardCharsets.UTF_8)));
        }

    }
}
