/*
 * Base for chat row renderers. Each subclass inflates its own holder and binds a message into it,
 * given a task-info map, a context and an int, and can use the shared owner adapter.
 */
package app.whisper.ui;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.bridge.ListenerAdapter;
import app.chat.letter.ChatMessage;
import app.dispatch3.TaskInfo;

import java.util.Map;

public abstract class WhisperItemRenderer<VH extends RecyclerView.ViewHolder> {
    public ListenerAdapter owner;

    public abstract VH createViewHolder(ViewGroup viewGroup, Context context);

    public abstract void bindViewHolder(VH holder, ChatMessage message, Map<String, TaskInfo> map, Context context, int size);
}
