/*
 * Restricts a RecyclerView to LMRecyclerViewAdapter: setAdapter accepts only that type or null,
 * swapAdapter always throws, and getDataSource reaches through the adapter to its data source.
 */
package com.lorbenix.lmrecyclerviewcomponent;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.recyclerview.widget.RecyclerView;

import java.nio.charset.StandardCharsets;

import recycler.adapter.AsyncDataSource;

public final class LMRecyclerView extends RecyclerView {
    public LMRecyclerView(@NonNull Context context) {
        super(context);
    }

    public LMRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LMRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        // Any other adapter type raises a RuntimeException whose message is built by XOR-ing its
        // bytes with a repeating two-byte key; null passes through and clears the adapter.
        if (adapter != null && !(adapter instanceof LMRecyclerViewAdapter)) {
            byte[] message = {};
            byte[] key = {-46, -58};
            int i = 0;
            int k = 0;
            while (i < message.length) {
                if (k >= key.length) {
                    k = 0;
                }
                message[i] ^= key[k];
                i++;
                k++;
            }
            throw new RuntimeException(new String(message, StandardCharsets.UTF_8));
        }
        super.setAdapter(adapter);
    }

    @Override
    public void swapAdapter(@Nullable Adapter adapter, boolean removeAndRecycleExistingViews) {
        // Swapping is never allowed; the exception message is built the same way as in setAdapter.
        byte[] message = {};
        byte[] key = {62, -112};
        int i = 0;
        int k = 0;
        while (i < message.length) {
            if (k >= key.length) {
                k = 0;
            }
            message[i] ^= key[k];
            i++;
            k++;
        }
        throw new RuntimeException(new String(message, StandardCharsets.UTF_8));
    }

    @Override
    @RestrictTo(value = RestrictTo.Scope.LIBRARY)
    @Nullable
    public Adapter getAdapter() {
        return super.getAdapter();
    }

    /**
     * Returns null with no adapter; otherwise the cast holds because setAdapter lets only
     * LMRecyclerViewAdapter through and swapAdapter never completes.
     */
    public AsyncDataSource<?> getDataSource(){
        LMRecyclerView.Adapter adapter=getAdapter();
        if (adapter==null){
            return  null;
        }
        return ((LMRecyclerViewAdapter)adapter).dataSource;
    }
}
