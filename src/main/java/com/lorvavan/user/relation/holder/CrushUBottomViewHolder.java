package com.lorvavan.user.relation.holder;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lorbenix.lmrecyclerviewcomponent.LMRecyclerViewHolder;
import com.lorvavan.live.R;

import app.crush.CrushProfile;

/**
 * The footer holder of the relation lists, whose status tells whether more is loading, the list
 * has ended, or loading failed. The status is read from the CrushProfile bound to the last row;
 * NORMAL shows nothing.
 */
public class CrushUBottomViewHolder extends LMRecyclerViewHolder {

    public enum Status {
        NORMAL, LOADING, END, ERROR
    }

    public final TextView statusView;

    public CrushUBottomViewHolder(@NonNull View itemView) {
        super(itemView);
        TextView found = itemView.findViewById(R.id.sb_list_footer_text);
        if (found == null && itemView instanceof ViewGroup) {
            // The footer layout may be empty; the footer text is then added here.
            View footer = LayoutInflater.from(itemView.getContext())
                    .inflate(R.layout.sb_list_footer, (ViewGroup) itemView, false);
            ((ViewGroup) itemView).addView(footer);
            found = footer.findViewById(R.id.sb_list_footer_text);
        }
        statusView = found;
        if (statusView != null) {
            statusView.setGravity(Gravity.CENTER);
        }
    }

    @Override
    public void onBindItem(int position, int viewType, Object data, Object payload) {
        Status status = data instanceof CrushProfile ? ((CrushProfile) data).status : Status.NORMAL;
        bindStatus(status);
    }

    public void bindStatus(Status status) {
        if (statusView == null) {
            return;
        }
        if (status == Status.LOADING) {
            statusView.setVisibility(View.VISIBLE);
            statusView.setText(R.string.sb_list_loading);
        } else if (status == Status.END) {
            statusView.setVisibility(View.VISIBLE);
            statusView.setText(R.string.sb_list_end);
        } else if (status == Status.ERROR) {
            statusView.setVisibility(View.VISIBLE);
            statusView.setText(R.string.sb_list_error);
        } else {
            statusView.setVisibility(View.INVISIBLE);
        }
    }
}
