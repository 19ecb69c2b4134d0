/*
 * Handles the outcome of a follow request made from a chat follow message. On failure it shows a
 * toast for the known codes, marks the message as not followed and refreshes the message list.
 */
package s0;

import android.widget.Toast;

import androidx.core.util.Consumer;

import com.lorvavan.letter.message.rong.ChatFollowMsg;
import com.lorvavan.live.R;

import app.follow.FollowResult;
import room.messageflow.view.MessageFlowFragment;
import app.live.config.ToastUtils;

public class FollowResultHandler implements Consumer<FollowResult> {
    public final MessageFlowFragment fragment;
    public final ChatFollowMsg msg;

    public FollowResultHandler(MessageFlowFragment fragment, ChatFollowMsg msg) {
        this.fragment = fragment;
        this.msg = msg;
    }

    @Override
    public void accept(FollowResult result) {
        // Results that arrive after the presenter is gone or no longer live are dropped, so no
        // toast is shown and the list is not changed.
        if (fragment.presenter == null || !fragment.presenter.isLiveState()) {
            return;
        }
        // A result of 0 needs no action. Codes 2 and 1 pick the toast strings ma and mb, and any
        // other nonzero code only resets the message.
        if (result.result != 0) {
            if (fragment.presenter != null && fragment.presenter.getContext() != null) {
                if (result.result == 2) {
                    ToastUtils.showToastRes(fragment.presenter.getContext(), R.string.ma,
                            Toast.LENGTH_SHORT);
                } else if (result.result == 1) {
                    ToastUtils.showToastRes(fragment.presenter.getContext(), R.string.mb,
                            Toast.LENGTH_SHORT);
                }
            }

            msg.setIsFollow(0);

            // if fail, mark msg as unfollow
            if (fragment.flowPanel.adapter != null) {
                fragment.flowPanel.adapter.notifyDataSetChanged();
            }
        }
    }
}
