/*
 * Reports the list position captured at construction to an audience-list item callback when the
 * view is clicked; a null callback turns the click into a no-op.
 */
package app.click;

import android.view.View;

import com.lorvavan.audio.room.core.module.audiencelist.view.adapter.AudienceAdapter;

public final class AudienceItemClickListener implements View.OnClickListener {
    public final AudienceAdapter.OnItemClickListener listener;
    /**
     * Fixed at construction, so a recycled row needs a new listener to report its new position.
     */
    public final int position;

    public AudienceItemClickListener(AudienceAdapter.OnItemClickListener listener, int position) {
        this.listener = listener;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        AudienceAdapter.OnItemClickListener l = listener;
        int pos = position;
        if (l != null) {
            l.onItemClick(pos);
        }
    }
}
