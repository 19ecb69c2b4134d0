/*
 * Enables the activity's pull-to-refresh layout only while the last laid-out child of the list has
 * a top edge at or below the list's top.
 */
package app.whisper.ui;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvavan.audio.room.whisper.RoomWhisperChatActivity;

public class ScrollEnableListener extends RecyclerView.OnScrollListener{
    public final RoomWhisperChatActivity activity;
    public ScrollEnableListener(RoomWhisperChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        final int scrollY;
        // An empty list counts as scrollY 0, so refreshing stays enabled.
        if (recyclerView.getChildCount() == 0) {
            scrollY = 0;
        } else {
            View lastChild = recyclerView.getChildAt(recyclerView.getChildCount() - 1);
            scrollY = lastChild.getTop();
        }
        // For example, a last child with top -20 has moved above the list's top and disables
        // refresh, while top 0 or more enables it.
        activity.refreshLayout.setEnabled(scrollY >= 0);
    }
}
