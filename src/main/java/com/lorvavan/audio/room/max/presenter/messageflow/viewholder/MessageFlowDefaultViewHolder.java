/*
 * Row holder that adds nothing to MessageFlowBaseViewHolder, so all its behavior comes from the
 * base class.
 */
package com.lorvavan.audio.room.max.presenter.messageflow.viewholder;

import android.view.View;

public class MessageFlowDefaultViewHolder extends MessageFlowBaseViewHolder {

    public MessageFlowDefaultViewHolder(View itemView) {
        super(itemView);
    }
}
