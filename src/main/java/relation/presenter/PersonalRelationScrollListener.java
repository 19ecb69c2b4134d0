/*
 * Scroll handler that asks the relation presenter for the next page once the adapter holds at
 * least 25 items and the fragment's user and presenter exist.
 */
package relation.presenter;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvavan.audio.person.relation.PersonalRelationAdapter;
import com.lorvavan.audio.person.relation.PersonalRelationFrg;

public class PersonalRelationScrollListener extends RecyclerView.OnScrollListener {

    public final PersonalRelationFrg fragment;

    public PersonalRelationScrollListener(PersonalRelationFrg fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);

        PersonalRelationAdapter adapter = fragment.adapter;
        if (adapter != null) {
            // This can fire on any scroll state change. Repeated calls are absorbed by the
            // presenter's loading flag and its hasMore check.
            if (adapter.getItemCount() >= 25
                    &&
                    // request more
                    fragment.userInfo != null &&
                    fragment.relationPresenter != null) {
                // The uid is passed as given; if it is empty, the presenter substitutes the
                // session id.
                fragment.relationPresenter.loadPage(fragment.relationType, false, fragment.userInfo.uid);
            }
        }
    }
}
