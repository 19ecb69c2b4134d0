/*
 * Feeds a RecyclerView from an AsyncDataSource: item count, item ids, view types and bound items
 * are all read from dataSource, and view types come from the data source's loader acting as an
 * ItemComparator. onCreateViewHolder looks up a ViewHolderFactory registered under the view type,
 * and binding is handed to LMRecyclerViewHolder.bindItem, so every factory must create that holder
 * type.
 */
package com.lorbenix.lmrecyclerviewcomponent;

import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import java.nio.charset.StandardCharsets;
import java.util.List;

import collection.NodeData;
import data.observable.ItemComparator;
import recycler.adapter.AdapterNotifier;
import recycler.adapter.AsyncDataSource;
import recycler.adapter.ViewHolderFactory;

public final class LMRecyclerViewAdapter extends RecyclerView.Adapter {
    /**
     * Handler on the main looper, so anything posted through it runs on the UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Maps view type to ViewHolderFactory; its entries are read under their own lock.
     */
    public final NodeData viewHolderFactories = new NodeData(1);
    public final AdapterNotifier adapterHelper = new AdapterNotifier(this);
    public AsyncDataSource<?> dataSource;

    public LMRecyclerViewAdapter() {
    }

    @Override
    public int getItemCount() {
        // A missing data source reports zero items, so the list shows nothing until dataSource is
        // set.
        AsyncDataSource<?> dataSource = (AsyncDataSource<?>) this.dataSource;
        return dataSource == null ? 0 : dataSource.getSize();
    }

    //xxx 可能存在的不稳定性
    @Override
    public long getItemId(int position) {
        AsyncDataSource<?> dataSource = this.dataSource;
        // Reads under the items lock so the size check and the get see the same list; the id is
        // the item's hashCode, and an out-of-range position gives 0.
        synchronized (dataSource.items) {
            if (position >= 0 && position < dataSource.items.size()) {
                return dataSource.items.get(position).hashCode();
            }
            return 0;
        }
    }

    @Override
    public int getItemViewType(int position) {
        AsyncDataSource<?> dataSource = (AsyncDataSource<?>) this.dataSource;
        if (null == dataSource) {
            return 0;
        }
        Object item = dataSource.getItem(position);
        // The loader decides the view type from position and item; with no data source the type is
        // 0.
        return ((ItemComparator) dataSource.loader).compareItem(position, item);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List payloads) {
        LMRecyclerViewHolder viewHolder = (LMRecyclerViewHolder) holder;
        AsyncDataSource<?> dataSource = this.dataSource;
        // Both binding paths compute the view type the same way as getItemViewType and pass it to
        // bindItem along with the item.
        Object item = dataSource.getItem(position);
        Object item2 = dataSource.getItem(position);
        viewHolder.bindItem(position, ((ItemComparator) dataSource.loader).compareItem(position, item2), item, payloads);
    }

    @Override
    public void onBindViewHolder(@NonNull  ViewHolder holder, int position) {
        LMRecyclerViewHolder viewHolder = (LMRecyclerViewHolder) holder;
        AsyncDataSource<?> dataSource = this.dataSource;
        Object item = dataSource.getItem(position);
        Object item2 = dataSource.getItem(position);
        // Passing null payloads makes the holder bind once with a null payload.
        viewHolder.bindItem(position, ((ItemComparator) dataSource.loader).compareItem(position, item2), item, null);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        NodeData viewHolderFactories = this.viewHolderFactories;
        ViewHolderFactory factory;
        synchronized (viewHolderFactories.entries) {
            factory = (ViewHolderFactory) viewHolderFactories.entries.get(viewType);
        }
        if (null != factory) {
            return factory.createViewHolder(parent, viewType);
        }
        // No factory for the view type: throws a RuntimeException whose message joins an XOR-built
        // prefix, the view type number and an XOR-built suffix.
        byte[] prefix = {};
        byte[] prefixKey = {61, -106};
        int i = 0;
        int k = 0;
        while (i < prefix.length) {
            if (k >= 2) {
                k = 0;
            }
            prefix[i] ^= prefixKey[k];
            i++;
            k++;
        }
        byte[] suffix = {12};
        byte[] suffixKey = {37, 68};
        int j = 0;
        int m = 0;
        while (j < 1) {
            if (m >= 2) {
                m = 0;
            }
            suffix[j] ^= suffixKey[m];
            j++;
            m++;
        }
        throw new RuntimeException(new String(prefix, StandardCharsets.UTF_8) + viewType
                + new String(suffix, StandardCharsets.UTF_8));
    }

    @Override
    public void onViewRecycled(@NonNull  ViewHolder holder) {
        LMRecyclerViewHolder viewHolder = (LMRecyclerViewHolder) holder;
        super.onViewRecycled(viewHolder);
    }
}
