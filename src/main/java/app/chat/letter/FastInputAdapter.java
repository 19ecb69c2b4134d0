/*
 * Binds a list of quick-reply strings into a RecyclerView, with one LetterChatFastInputViewHolder
 * per item inflated from the ll layout. Each row's click goes to a DispatchClickListener built
 * from the adapter, that row's string and 0.
 */
package app.chat.letter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvavan.letter.view.chat.viewholder.LetterChatFastInputViewHolder;
import com.lorvavan.live.R;

import java.util.ArrayList;
import java.util.List;

import app.bridge.ChatUtils;
import app.bridge.DispatchClickListener;

public class FastInputAdapter extends RecyclerView.Adapter {

    /**
     * Mutable backing list that getItemCount and binding read directly, so callers must notify the
     * adapter after changing it.
     */
    public final List<String> items = new ArrayList<>();
    public OnItemClickListener listener;

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        LetterChatFastInputViewHolder viewHolder = (LetterChatFastInputViewHolder) holder;
        String item = items.get(position);
        viewHolder.fastInputText.setText(item);
        // A new listener is set on every bind, so a recycled row always clicks with its current
        // string.
        viewHolder.itemView.setOnClickListener(new DispatchClickListener(this, item, 0));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new LetterChatFastInputViewHolder(ChatUtils.inflate(parent, R.layout.ll, parent, false));
    }

    public interface OnItemClickListener {
    }
}
