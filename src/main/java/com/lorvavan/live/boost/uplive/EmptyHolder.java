package com.lorvavan.live.boost.uplive;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The holder of a list's last card, which tells whether more items may follow (NORMAL) or the list
 * has ended (END).
 */
public class EmptyHolder extends RecyclerView.ViewHolder {

    public enum Status {
        NORMAL, END
    }

    public Status status = Status.NORMAL;

    public EmptyHolder(@NonNull View itemView) {
        super(itemView);
    }

    public void setStatus(Status status) {
        this.status = status == null ? Status.NORMAL : status;
    }
}
