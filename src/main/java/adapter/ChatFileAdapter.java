package adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sobot.chat.api.model.ZhiChiUploadAppFileModelResult;

import java.io.File;
import java.util.List;

/**
 * The files attached to a support ticket, one row each by name: a tap opens the file (action 1), a long
 * press asks to remove it (action 2).
 */
public class ChatFileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnItemActionListener {
        void onItemAction(View view, int position, int action);
    }

    public final Context context;
    public final List<ZhiChiUploadAppFileModelResult> items;
    public final OnItemActionListener listener;

    public ChatFileAdapter(Context context, List<ZhiChiUploadAppFileModelResult> items, OnItemActionListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    public List<ZhiChiUploadAppFileModelResult> getItems() {
        return items;
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(new TextView(context)) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        ZhiChiUploadAppFileModelResult item = items.get(position);
        String local = item.getFileLocalPath();
        ((TextView) holder.itemView).setText(!TextUtils.isEmpty(local) ? new File(local).getName() : item.getFileUrl());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemAction(v, holder.getAdapterPosition(), 1);
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                listener.onItemAction(v, holder.getAdapterPosition(), 2);
                return true;
            }
        });
    }
}
