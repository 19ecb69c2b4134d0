/*
 * Lists reason tags as toggle labels. A click flips that tag and clears the previously clicked
 * one. It then goes from the adapter's listener to the owning TagSelectorView and that view's
 * listener, writes the first enabled tag's label (or none) into ReportActivity, and refreshes its
 * submit button.
 */
package app.report.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.uri.StatusInfo;

import com.lorvavan.live.R;

import java.util.List;

public class TagAdapter2 extends RecyclerView.Adapter {
    /**
     * Must be assigned before the list is laid out, because getItemCount reads its size.
     */
    public List<StatusInfo> tags;
    // 上一个选中的Item
    public int selectedIndex = RecyclerView.NO_POSITION;

    /**
     * Must be a TagSelectorTagListener, since clicks cast it to reach the selector.
     */
    public TagAdapter2.TagClickListener tagListener;

    public class TagViewHolder extends RecyclerView.ViewHolder {
        public TextView label;

        public TagViewHolder(View view) {
            super(view);
            label = view.findViewById(R.id.dek);
        }
    }

    public interface TagClickListener {

    }

    @Override
    public int getItemCount() {
        return tags.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TagViewHolder tagHolder = (TagViewHolder) holder;

        StatusInfo info = tags.get(position);

        tagHolder.label.setText(info.label);
        tagHolder.label.setSelected(info.enabled);
        // The click handler captures this bind's position. Each click ends with a full redraw,
        // which rebinds every row with fresh positions.
        tagHolder.label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the selected tag again deselects it but leaves selectedIndex on it. For
                // example, tapping 2 then 5 clears 2 and selects 5, and tapping 5 again leaves
                // nothing selected.
                info.enabled = !info.enabled;

                //取消上一个选中Item的选中状态, 选中当前Item
                if (selectedIndex != position && selectedIndex != RecyclerView.NO_POSITION) {
                    StatusInfo beforeInfo = tags.get(selectedIndex);
                    beforeInfo.enabled = false;
                }
                selectedIndex = position;

                if (tagListener != null) {
                    List<StatusInfo> list = tags;
                    // Casts through both listener types to reach ReportActivity; any other
                    // listener implementation throws ClassCastException here.
                    TagSelectorView owner = ((TagSelectorTagListener) tagListener).owner;
                    if (owner.listener != null) {
                        StatusInfo selected = null;
                        // The first enabled tag in list order wins.
                        for (StatusInfo data : list) {
                            if (data.enabled) {
                                selected = data;
                                break;
                            }
                        }

                        if (selected == null) {
                            ReportActivity owner1 = ((ReportTagSelectListener) owner.listener).activity;
                            owner1.selectedTag = "";
                            owner1.hasTag = false;
                            owner1.updateSubmitState();
                        } else {
                            ReportActivity owner2 = ((ReportTagSelectListener) owner.listener).activity;
                            owner2.selectedTag = selected.label;
                            owner2.hasTag = true;
                            owner2.updateSubmitState();
                        }
                    }
                }

                notifyDataSetChanged();
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.rp, null);
        TagViewHolder holder = new TagViewHolder(itemView);
        return holder;
    }
}
