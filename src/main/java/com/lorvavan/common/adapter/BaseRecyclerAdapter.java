/*
 * Abstract RecyclerView adapter base: subclasses must create typed view holders, and each recycled
 * holder is cast to that type and has its own recycle hook run.
 */
package com.lorvavan.common.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseRecyclerAdapter<T, VH extends BaseRecyclerViewHolder> extends RecyclerView.Adapter
		implements View.OnClickListener {

	@Override
	public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

	/**
	 * Runs the framework's recycle handling first, then the holder's recycle(); a holder that is
	 * not a VH would throw ClassCastException at the cast.
	 */
	@Override
	public void onViewRecycled(final RecyclerView.ViewHolder holder) {
		super.onViewRecycled((VH) holder);
		((VH) holder).recycle();
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
		VH vh = ((VH) holder);
		// Binding always fails here with a NullPointerException.
		throw null;
	}

	@Override
	public int getItemCount() {
		return 0;
	}

	@Override
	public void onClick(final View v) {

	}
}
