package image;

import android.view.View;

import com.lorvavan.audio.person.relation.PersonalRelationAdapter;
import com.lorvavan.audio.person.relation.PersonalRelationAdapterListener;
import com.lorvavan.audio.room.core.module.audiencelist.view.FollowType;
import com.lorvavan.follow.ServerReturnCode;

import app.callback.ResultCallback;
import app.follow.FollowActions;
import app.whisper.model.WhisperConvItem;
import relation.presenter.FollowResultCallback;
import relation.presenter.FollowResultDispatcher;

/**
 * Clicks on a relation row's follow button (case 1 of PersonalRelationAdapter): a followed user is
 * unfollowed after the confirmation dialog, anyone else is followed. The row is updated when the
 * server answers.
 */
public class ImageClickListener implements View.OnClickListener {
    public final PersonalRelationAdapter adapter;
    public final int position;
    public final WhisperConvItem item;
    public final int caseId;

    public ImageClickListener(PersonalRelationAdapter adapter, int position, WhisperConvItem item, int caseId) {
        this.adapter = adapter;
        this.position = position;
        this.item = item;
        this.caseId = caseId;
    }

    @Override
    public void onClick(View v) {
        if (!(adapter.listener instanceof PersonalRelationAdapterListener) || item == null || item.profile == null) {
            return;
        }
        PersonalRelationAdapterListener listener = (PersonalRelationAdapterListener) adapter.listener;
        int status = item.profile.age;
        String uid = item.profile.userId;
        if (status == FollowType.FOLLOW_HAS.getValue() || status == FollowType.FOLLOW_EACH_OTHER.getValue()) {
            ResultCallback<Boolean, ServerReturnCode> callback = new FollowResultDispatcher(listener, position, item)::onResult;
            FollowActions.showUnfollowDialog(uid, listener.personalRelationFragment.getChildFragmentManager(), callback);
        } else if (status == FollowType.FOLLOW_HE_FOLLOW_ME.getValue() || status == FollowType.FOLLOW_NOT_EACH_OTHER.getValue()) {
            ResultCallback<Boolean, ServerReturnCode> callback = new FollowResultCallback(listener, position, item)::onResult;
            FollowActions.followUser(uid, callback);
        }
    }
}
