/*
 * Receives the result of a follow action for one conversation item and schedules the list update
 * on the fragment's handler.
 */
package relation.presenter;

import com.lorvavan.audio.person.relation.PersonalRelationAdapterListener;
import com.lorvavan.audio.person.relation.PersonalRelationFrg;
import com.lorvavan.follow.ServerReturnCode;
import com.lorvavan.user.fra.BaseFra;

import result.ResultCallback;
import app.whisper.model.WhisperConvItem;

public final class FollowResultCallback implements ResultCallback {
    public final PersonalRelationAdapterListener listener;
    public final int position;
    public final WhisperConvItem item;

    public FollowResultCallback(PersonalRelationAdapterListener personalRelationAdapterListener, int i, WhisperConvItem item) {
        this.listener = personalRelationAdapterListener;
        this.position = i;
        this.item = item;
    }

    @Override
    public final void onResult(Object obj, Object obj2) {
        // The casts throw ClassCastException on other types. A null Boolean passes here and fails
        // later, when FollowUpdateRunnable unboxes it.
        Boolean success = (Boolean) obj;
        ServerReturnCode code = (ServerReturnCode) obj2;
        // A fragment that is detached or being removed gets no update.
        if (!this.listener.personalRelationFragment.isDetached() && !this.listener.personalRelationFragment.isRemoving()) {
            BaseFra fragment = this.listener.personalRelationFragment;
            String tag = PersonalRelationFrg.TAG;
            // Position and item are passed along so the runnable can update the matching row.
            fragment.handler.post(new FollowUpdateRunnable(this.listener, success, code, this.position, this.item));
        }
    }
}
