/*
 * Radio-group handler in the portrait dialog that switches the shared adapter between the
 * fragment's two portrait groups. It records which group is active and redraws the list. It then
 * reapplies the fragment's current avatar selection.
 */
package relation.presenter;

import android.widget.RadioGroup;

import com.app.avatar.SexPortraitAdapter;
import com.lorvavan.audio.person.relation.PortraitHeadDialogFra;
import com.lorvavan.live.R;

public final class PortraitSexCheckListener implements RadioGroup.OnCheckedChangeListener {
    public final PortraitHeadDialogFra fragment;

    public PortraitSexCheckListener(PortraitHeadDialogFra portraitHeadDialogFra) {
        this.fragment = portraitHeadDialogFra;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int i) {
        PortraitHeadDialogFra fragment = this.fragment;
        // R.id.bvw shows the first group and R.id.bvv the second. Any other id leaves the
        // adapter's list unchanged.
        if (i == R.id.bvw) {
            fragment.useFirstGroup = true;
            SexPortraitAdapter adapter = fragment.portraitAdapter;
            // The adapter is handed the fragment's list itself, so later changes to that list show
            // up after the next refresh.
            adapter.items = fragment.firstGroupItems;
            adapter.notifyDataSetChanged();
        } else if (i == R.id.bvv) {
            fragment.useFirstGroup = false;
            SexPortraitAdapter adapter = fragment.portraitAdapter;
            adapter.items = fragment.secondGroupItems;
            adapter.notifyDataSetChanged();
        }
        // Runs for every id, so the highlight is recomputed against whichever list is now shown.
        fragment.updateSelection(fragment.avatarUrl);
    }
}
