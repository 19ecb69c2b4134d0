/*
 * Binds a BannerItem to an icon-and-label row. The icon loads from iconUrl, the label shows label,
 * and clickArea gets an ItemClickListener created with this holder and the position. Data of any
 * other type is ignored.
 */
package app.banner;

import android.view.View;

import androidx.annotation.NonNull;

import app.ui3.BannerItem;
import app.ui3.ItemClickListener;
import app.view.listener.OnItemClickListener;
import app.widget.ImageView2;

import com.lorbenix.lmrecyclerviewcomponent.LMRecyclerViewHolder;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.lorvavan.live.R;

public class IconLabelViewHolder extends LMRecyclerViewHolder {
    public final View clickArea;
    public final ImageView2 icon;
    public final LMTextView label;

    public OnItemClickListener item;

    public IconLabelViewHolder(@NonNull View itemView) {
        super(itemView);
        icon = itemView.findViewById(R.id.buo);
        label = itemView.findViewById(R.id.cyd);
        clickArea = itemView.findViewById(R.id.jk);

    }

    @Override
    public void onBindItem(int position, int viewType, Object data, Object obj) {
        if (!(data instanceof BannerItem)) {
            return;
        }

        BannerItem record = (BannerItem) data;
        icon.loadImageWithCallback(record.iconUrl, -1, null);
        label.setText(record.label);

        // Replaced on every bind so a recycled row reports its current position.
        clickArea.setOnClickListener(new ItemClickListener(this, position, 0));

    }
}
