/*
 * RecyclerView adapter for title rows. Each holder is inflated from layout mg through ChatUtils
 * and looks up the title text view inside it.
 */
package app.search.ui;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.lorvavan.live.R;

import app.bridge.ChatUtils;

public class TitleAdapter extends RecyclerView.Adapter {

    /**
     * Non-static inner class, so each holder keeps a reference to its TitleAdapter.
     */
    public class TitleHolder extends RecyclerView.ViewHolder {
        public TitleHolder(View itemView) {
            super(itemView);
            LMTextView titleView = itemView.findViewById(R.id.cvp);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
                                                      int viewType) {
        View view = ChatUtils.inflate(parent, R.layout.mg, parent, false);
        TitleHolder holder = new TitleHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds only for holders created by onCreateViewHolder above.
        TitleHolder viewHolder = (TitleHolder) holder;
        throw null;
    }

    @Override
    public int getItemCount() {
        throw null;
    }
}
