/*
 * Recycler adapter that inflates card setting rows and wraps each one in a holder that keeps the
 * row's content view.
 */
package com.lorvavan.audio.room.dialog;

import app.widget.ImageView2;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.bridge.ChatUtils;

import com.lorvavan.live.R;

public class LMUserCardSetAdapter extends RecyclerView.Adapter {

  @NonNull @Override public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    // Every view type uses the same row layout, so viewType is ignored.
    View itemView = ChatUtils.inflate(parent, R.layout.lc, parent, false);
    return new CardSetViewHolder(itemView);
  }

  @Override public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    throw null;
  }

  @Override public int getItemCount() {
    throw null;
  }

  //--------------------
  // inner class
  //--------------------

  public class CardSetViewHolder extends RecyclerView.ViewHolder {
    public View contentView;

    /**
     * Looks up the row's content, icon and title views by id; only the content view is stored on
     * the holder.
     */
    public CardSetViewHolder(View itemView) {
      super(itemView);
      contentView = itemView.findViewById(R.id.content);
      ImageView2 ivItem = itemView.findViewById(R.id.aig);
      TextView tvContent = itemView.findViewById(R.id.title);
    }
  }
}
