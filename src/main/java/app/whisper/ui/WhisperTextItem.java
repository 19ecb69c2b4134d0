/*
 * Renders text rows from layout R.layout.nb whose bubble style follows the current session's theme
 * rather than a per-sender bubble. The root view is tagged with this renderer under R.id.kc;
 * avatar and text come from WhisperTextBinder.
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

import app.session4.RoomBean;
import app.session4.SessionManager;

import app.util5.DensityUtil;

import com.lorvavan.audio.room.whisper.WhisperTextViewHolder;
import com.lorvavan.live.R;

import java.util.Map;

import ui.style.BubbleStyles;

public class WhisperTextItem extends WhisperTextBinder {

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.nb, parent, false);
        view.setTag(R.id.kc, this);
        return new WhisperTextViewHolder(view);
    }

    @Override
    public void bindTextContent(WhisperTextViewHolder holder, ChatMessage chatMessage, Map<String, TaskInfo> bubbleCache) {
        // The session is read from the SessionManager singleton on each bind, so a theme change
        // shows on rows bound afterwards. getSession must not return null here, since getTheme is
        // called on it directly.
        RoomBean durationVM = SessionManager.instance.getSession();
        // The Rect is left, top, right, bottom padding of 14, 12, 14 and 12 dp, converted to
        // pixels for the current density.
        BubbleStyles.applyBubblePadding(holder.bubbleLayout,
                holder.textContent,
                durationVM.getTheme(),
                false,
                R.drawable.ol,
                new Rect(DensityUtil.dp2px(14.0F), DensityUtil.dp2px(12.0F)
                        , DensityUtil.dp2px(14.0F), DensityUtil.dp2px(12.0F)));
    }
}
