/*
 * Backs a list of UserModuleItem entries, binding each to one inflated cell whose text shows the
 * item name and whose frame reflects item.checked. The owner fills the public items list directly.
 * getView reuses recycled cells through a BannerViewHolder stored as the view tag. Each bind
 * attaches a fresh DispatchClickListener carrying this adapter and the bound item.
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

import app.bridge.DispatchClickListener;

import host.BannerHost;
import model.BannerListener;
import model.UserModuleItem;

import java.util.ArrayList;
import java.util.List;

public class BannerAdapter extends BaseAdapter {
    /**
     * getCount and getView read this list live, so after changing it the owner must notify the
     * adapter before positions past the new size are requested.
     */
    public List<UserModuleItem> items = new ArrayList<>();
    public Context context;
    public BannerListener clickListener;
    public BannerHost owner;

    public BannerAdapter(BannerHost owner, Context context) {
        this.owner = owner;
        this.context = context;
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
        // The position doubles as the id, so ids shift whenever items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final UserModuleItem item = items.get(position);
        BannerViewHolder holder;
        if (convertView == null) {
            holder = new BannerViewHolder();
            // Inflation happens only when no recycled view is offered; the found child views are
            // cached in the holder so later binds skip findViewById.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ni, null);
            holder.textView = (LMTextView) convertView.findViewById(R.id.cmv);
            holder.frameLayout = (FrameLayout) convertView.findViewById(R.id.awu);
            convertView.setTag(holder);
        } else {
            holder = (BannerViewHolder) convertView.getTag();
        }
        holder.textView.setAppText(item.name);
        holder.frameLayout.setSelected(item.checked);
        // A new listener is attached on every bind because a recycled cell may now show a
        // different item, and the old listener would still carry the previous one.
        holder.textView.setOnClickListener(new DispatchClickListener(this, item, 2));
        return convertView;
    }

    public static class BannerViewHolder {
        public LMTextView textView;
        public FrameLayout frameLayout;
    }
}
