/*
 * Binds a title row: when the bound item is a CrushProfile, its note text is shown in the title
 * view.
 */
package com.lorvavan.user.relation.holder;

import android.view.View;

import androidx.annotation.NonNull;

import com.lorbenix.lmrecyclerviewcomponent.LMRecyclerViewHolder;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.lorvavan.live.R;

import app.crush.CrushProfile;

public class CrushURecordTitleViewHolder extends LMRecyclerViewHolder {

    public final LMTextView titleView;

    public CrushURecordTitleViewHolder(@NonNull View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.bxc);
    }

    @Override
    public void onBindItem(int position, int viewType, Object dataItem, Object clickCtx) {
        // Any other data type leaves the view showing whatever text it had before.
        if (dataItem instanceof CrushProfile) {
            CrushProfile crushProfile = (CrushProfile) dataItem;
            titleView.setAppText(crushProfile.note);
        }
    }
}
