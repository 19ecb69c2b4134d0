/*
 * View holder base carrying one item; its hash code follows that item when set, otherwise the
 * default identity hash.
 */
package com.lorvavan.common.adapter;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseRecyclerViewHolder<T> extends RecyclerView.ViewHolder {
	public T item;

	@Override
	public int hashCode() {
		if (null != item) {
			return item.hashCode();
		}
		return super.hashCode();
	}

	public abstract void recycle();

	protected BaseRecyclerViewHolder() {
		super(null);
	}
}
