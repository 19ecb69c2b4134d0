/*
 * Creates ItemHolder rows from one layout, and binding casts each holder back to BaseItemHolder.
 */
package app.ui.privilege;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvavan.live.R;

import app.bridge.ChatUtils;

public class PrivilegeAdapter extends RecyclerView.Adapter {

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is not used, so every row gets the same layout and holder type.
        return new ItemHolder(ChatUtils.inflate(parent, R.layout.mv, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        BaseItemHolder itemHolder = (BaseItemHolder) holder;
        throw null;
    }

    @Override
    public int getItemCount() {
        throw null;
    }
}
