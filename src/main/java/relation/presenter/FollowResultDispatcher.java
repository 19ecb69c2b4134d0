/*
 * Same follow-result handling as FollowResultCallback, but it schedules a FollowUpdateTask through
 * MainThread2.post2 instead of the fragment's handler.
 */
package relation.presenter;

import com.lorvavan.audio.person.relation.PersonalRelationAdapterListener;
import com.lorvavan.follow.ServerReturnCode;

import result.ResultCallback;
import app.exec.MainThread2;
import app.whisper.model.WhisperConvItem;

public final class FollowResultDispatcher implements ResultCallback {
    public final PersonalRelationAdapterListener listener;
    public final int position;
    public final WhisperConvItem item;

    public FollowResultDispatcher(PersonalRelationAdapterListener personalRelationAdapterListener, int i, WhisperConvItem item) {
        this.listener = personalRelationAdapterListener;
        this.position = i;
        this.item = item;
    }

    @Override
    public final void onResult(Object obj, Object obj2) {
        Boolean success = (Boolean) obj;
        ServerReturnCode code = (ServerReturnCode) obj2;
        // Results for a fragment that is detached or being removed are dropped.
        if (!this.listener.personalRelationFragment.isDetached() && !this.listener.personalRelationFragment.isRemoving()) {
            MainThread2.post2(new FollowUpdateTask(this.listener, success, code, this.position, this.item));
        }
    }
}
