/*
 * Shows each TagItem of a public list as one text row. onCreateViewHolder inflates a row layout,
 * and its root must be a FrameLayout that holds the text view. onBindViewHolder writes the item's
 * text, and getItemCount reads the list size. The list is swapped from outside, and the adapter
 * has to be notified after each change.
 */
package app.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.lorvavan.live.R;

import app.bridge.ChatUtils;
import app.tag.TagItem;
import app.util5.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class InterestAdapter extends RecyclerView.Adapter {

    /**
     * Public and reassignable. It must never be null, because getItemCount calls size on it.
     */
    public List<TagItem> interests = new ArrayList<>();

    public class InterestViewHolder extends RecyclerView.ViewHolder {

        public LMTextView textView;

        public InterestViewHolder(@NonNull View itemView) {
            super(itemView);
            // The cast throws ClassCastException if the inflated row's root is not a FrameLayout.
            FrameLayout root = (FrameLayout) itemView;
            textView = itemView.findViewById(R.id.cmh);
        }
    }

    @Override
    public int getItemCount() {
        return interests.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {
        InterestViewHolder viewHolder = (InterestViewHolder) holder;

        // Only the last position gets a 12 dp end margin, which leaves space after the final row.
        // The cast requires the text view's parent to be a FrameLayout.
        if (i == interests.size() - 1) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) viewHolder.textView.getLayoutParams();
            params.setMarginEnd(DensityUtil.dpToPx(12.0F));
            viewHolder.textView.setLayoutParams(params);
        }

        TagItem item = interests.get(i);
        viewHolder.textView.setAppText(item.text);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View v = ChatUtils.inflate(viewGroup, R.layout.tk, viewGroup, false);
        return new InterestViewHolder(v);
    }

}
