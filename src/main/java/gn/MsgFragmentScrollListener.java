/*
 * Handles scrolling for the message fragment's list. Reaching the bottom sends one room request to
 * the shared conversation manager. Each scroll state change drives the fragment's exposure
 * tracker.
 */
package gn;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.widget2.BottomScrollListener;
import app.util5.DensityUtil;
import chat.conversation.ConversationManager;
import app.list.VisibleItemTracker;

import com.lorvavan.letter.view.fragment.MsgFragment;

public class MsgFragmentScrollListener extends BottomScrollListener {
    public final MsgFragment msgFragment;

    public MsgFragmentScrollListener(MsgFragment msgFragment) {
        this.msgFragment = msgFragment;
    }

    @Override
    public void onReachBottom() {
        final ConversationManager conversationManager = ConversationManager.Holder.INSTANCE;
        // Nothing is sent once the manager reports emptyLoaded; isLoaded is set before the
        // request, so later bottom events are skipped until other code clears it.
        if (!conversationManager.emptyLoaded) {
            if (!msgFragment.isLoaded) {
                msgFragment.isLoaded = true;
                // Scrolls the list by 40 dp, converted to pixels, and shows the empty view while
                // the request is made.
                msgFragment.recyclerView.scrollTo(0, DensityUtil.dp2px(40.0F));
                msgFragment.emptyView.setVisibility(View.VISIBLE);
                conversationManager.sendRoomRequest(conversationManager.totalCount, 1);
            }
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        VisibleItemTracker tracker = msgFragment.exposureTracker;
        tracker.state = newState;
        // Each state change drops any pending 1111 message, so it fires only after the list has
        // stayed idle (state 0) for a full second; scrolling again cancels it.
        tracker.handler.removeMessages(1111);
        // reschedule message 1111 one second after scrolling stops
        if (newState == 0) {
            tracker.handler.sendEmptyMessageDelayed(1111, 1000L);
        }
    }
}
