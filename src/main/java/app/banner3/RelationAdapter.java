/*
 * Shows TagItem entries as text cells in the same layout the banner list uses, one cell per tag
 * name. getView inflates a cell only when no recycled view is offered and keeps the text view in a
 * ListViewHolder tag. On every bind it marks the text selected and attaches an ActionClickListener
 * bound to this adapter and the current tag.
 */
package app.banner3;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.lorvavan.live.R;

import app.listeners2.ActionClickListener;

import app.tag.TagItem;

import java.util.ArrayList;
import java.util.List;

public class RelationAdapter extends BaseAdapter {
    /**
     * Filled directly by callers and read live by getCount and getView, so each position asked for
     * must be below its size at bind time.
     */
    public List<TagItem> items = new ArrayList<>();
    public Context context;
    public ItemClickListener listener;

    /**
     * Callback supplied by the adapter's owner.
     */
    public interface ItemClickListener {}
    public RelationAdapter(Context context, ItemClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TagItem item = items.get(position);
        ListViewHolder holder;
        if (convertView == null) {
            holder = new ListViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ni, null);

            holder.textView = (LMTextView) convertView.findViewById(R.id.cmv);
            FrameLayout frameLayout = (FrameLayout) convertView.findViewById(R.id.awu);

            convertView.setTag(holder);
        } else {
            holder = (ListViewHolder) convertView.getTag();
        }
        holder.textView.setAppText(item.tagName);
        // Selection is set without looking at the item, so every tag cell renders in the selected
        // state.
        holder.textView.setSelected(true);
        // Rebuilt on each bind so a recycled cell dispatches the tag it now shows rather than the
        // one it showed before.
        holder.textView.setOnClickListener(new ActionClickListener(this, item, 2));
        return convertView;
    }

    public static class ListViewHolder {
        public LMTextView textView;
    }
}
