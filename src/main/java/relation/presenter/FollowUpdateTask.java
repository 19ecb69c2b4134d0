/*
 * Applies one follow result to the personal relation list, like FollowUpdateRunnable, but silently
 * ignores failures.
 */
package relation.presenter;

import com.lorvavan.audio.person.relation.PersonalRelationAdapterListener;
import com.lorvavan.audio.person.relation.PersonalRelationFrg;
import com.lorvavan.follow.ServerReturnCode;

import java.util.Objects;

import app.whisper.model.WhisperConvItem;

public final class FollowUpdateTask implements Runnable {
    public final PersonalRelationAdapterListener listener;
    public final Boolean success;
    public final ServerReturnCode code;
    public final int position;
    public final WhisperConvItem item;

    public FollowUpdateTask(PersonalRelationAdapterListener personalRelationAdapterListener, Boolean success, ServerReturnCode code, int i, WhisperConvItem item) {
        this.listener = personalRelationAdapterListener;
        this.success = success;
        this.code = code;
        this.position = i;
        this.item = item;
    }

    @Override
    public final void run() {
        PersonalRelationAdapterListener listener = this.listener;
        Objects.requireNonNull(listener);
        // Success needs the flag and ServerReturnCode.Success. Unboxing a null flag throws
        // NullPointerException.
        if (this.success.booleanValue() && this.code == ServerReturnCode.Success) {
            PersonalRelationFrg fragment = listener.personalRelationFragment;
            // With no adapter the result is dropped without notice.
            if (fragment.adapter != null) {
                PersonalRelationFrg.updateFollowStatus(fragment, this.position, this.item);
            }
        }
    }
}
