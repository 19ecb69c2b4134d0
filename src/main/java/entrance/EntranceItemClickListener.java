package entrance;

import android.view.View;

import com.lorvavan.audio.person.relation.PersonalRelationAdapter;

import app.feed.ProfileActivity;
import app.whisper.model.WhisperConvItem;

/**
 * Clicks on a relation row's avatar (case 2 of PersonalRelationAdapter): opens that user's profile.
 */
public class EntranceItemClickListener implements View.OnClickListener {
    public final PersonalRelationAdapter adapter;
    public final WhisperConvItem item;
    public final int caseId;

    public EntranceItemClickListener(PersonalRelationAdapter adapter, WhisperConvItem item, int caseId) {
        this.adapter = adapter;
        this.item = item;
        this.caseId = caseId;
    }

    @Override
    public void onClick(View v) {
        if (item != null && item.profile != null) {
            ProfileActivity.openProfile(0, adapter.context, item.profile.userId);
        }
    }
}
