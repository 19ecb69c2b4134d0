/*
 * On failure, posts work that flips the fragment's followed flag and then refreshes the follow
 * button; success does nothing, so the flag changes only on error.
 */
package app.chat;

import app.dialog6.ValueCallback2;

public class ToggleRefreshListener implements ValueCallback2 {

    public final LiveRoomFragment owner;

    public ToggleRefreshListener(LiveRoomFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onError(Object loadTag, boolean notWait) {
        owner.handler.post(new Runnable() {
            @Override
            public void run() {
                if (owner.followed == true) {
                    owner.followed = false;
                } else {
                    owner.followed = true;
                }
                // Runs after the flip in the same Runnable, so the button reflects the new value.
                owner.updateFollowButton();
            }
        });
    }

    @Override
    public void onSuccess(Object loadTag, boolean notWait) {
    }
}
