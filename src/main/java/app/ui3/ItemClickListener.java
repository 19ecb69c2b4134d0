/*
 * Click listener shared by two kinds of list cell, with kind choosing the behaviour. Kind 0 treats
 * target as an IconLabelViewHolder and forwards the clicked view and position to its item's
 * onItemClick. Any other kind treats target as an AudienceAdapter.OnAudienceClickListener and
 * passes only the position.
 */
package app.ui3;

import android.view.View;

import app.banner.IconLabelViewHolder;

import com.lorvavan.audio.room.core.module.audiencelist.view.adapter.AudienceAdapter;

public final class ItemClickListener implements View.OnClickListener {

    public final int kind;
    public final Object target;
    public final int position;

    /**
     * The constructor takes target, position, kind in that order. target must match the type that
     * kind selects, or onClick throws ClassCastException.
     */
    public ItemClickListener(Object target, int position, int kind) {
        this.kind = kind;
        this.target = target;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0: {
                IconLabelViewHolder holder = (IconLabelViewHolder) target;
                int position = this.position;
                // A null item makes the click a no-op, but a null holder would throw here.
                if (holder.item != null) {
                    holder.item.onItemClick(v, position);
                }
                break;
            }
            default: {
                AudienceAdapter.OnAudienceClickListener listener = (AudienceAdapter.OnAudienceClickListener) target;
                int position = this.position;
                if (listener != null) {
                    listener.onAudienceClick(position);
                }
                break;
            }
        }
    }
}
