/*
 * Backs the message RecyclerView with a list of MessageItem objects that MessageFlowPanel replaces
 * and diffs. Each item reports its own view type. That int is mapped back to a MessageFlowType,
 * which gives both the layout to inflate and the holder class to build by reflection. Every holder
 * receives the owning panel and the two listeners when it is created, so the listener fields must
 * be set before the RecyclerView first creates holders.
 */
package room.messageflow.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvavan.audio.room.max.presenter.messageflow.viewholder.MessageFlowBaseViewHolder;
import com.lorvavan.audio.room.max.presenter.messageflow.viewholder.MessageFlowDefaultViewHolder;
import com.lorvavan.audio.room.max.presenter.messageflow.viewholder.MessageFlowType;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import app.messageflow.click.XorStringConstants;
import app.logging4.FileLogger;
import messageflow.MessageItem;

public class MessageFlowAdapter extends RecyclerView.Adapter {

    public MessageFlowPanel flowPanel;

    public MessageFlowAdapter(MessageFlowPanel messageFlowPanel) {
        this.flowPanel = messageFlowPanel;
    }

    /**
     * MessageFlowPanel.setMessages changes this list directly and MessageFlowFragment.onDestroy
     * clears it; whoever changes it must notify the adapter.
     */
    public List<MessageItem> items = new ArrayList<>();

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // The fragment turns on stable ids, and each id comes from the item's hashCode, so two
        // items whose hashes collide share one id.
        return items.get(position).hashCode();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getViewType();
    }


    public MessageFlowPanel.OnListClickListener itemClickListener;
    public MessageFlowPanel.OnListLongClickListener itemLongClickListener;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {// ==* adapter创建holder

        MessageFlowType type = MessageFlowType.getType(viewType);

        View view = LayoutInflater.from(parent.getContext())
                .inflate(type.getLayoutId(), parent, false);
        Class<? extends MessageFlowBaseViewHolder> viewHolderClass = type.getViewHolderClass();
        MessageFlowBaseViewHolder viewHolder;
        try {
            // Holder classes need a public constructor that takes a single View. If lookup or
            // construction fails, the error is logged and a default holder wraps the same inflated
            // view, so an unusable type still renders.
            Constructor<? extends MessageFlowBaseViewHolder> constructor = viewHolderClass.getConstructor(View.class);
            viewHolder = constructor.newInstance(view);
        } catch (NoSuchMethodException | IllegalAccessException | InstantiationException | InvocationTargetException e) {
            FileLogger.logException(XorStringConstants.decodedText, e, true);
            viewHolder = new MessageFlowDefaultViewHolder(view);
        }
        viewHolder.listView = this.flowPanel;// ==* viewHolder 持有 messageFlowPanel
        viewHolder.mOnListClickListener = itemClickListener;
        viewHolder.mOnListLongClickListener = itemLongClickListener;
        return viewHolder;
    }

    /**
     * The cast holds because onCreateViewHolder only returns MessageFlowBaseViewHolder instances.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {// ==* adapter将数据加载到holder
        ((MessageFlowBaseViewHolder)holder).bindData(items.get(position));// ==* holder执行bindData方法
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow((MessageFlowBaseViewHolder) holder);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow((MessageFlowBaseViewHolder) holder);
    }

}
