/*
 * On a pull-to-refresh, resets the fragment's paging to page 1, reloads the contacts and clears
 * the search box.
 */
package gn;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lorvavan.letter.view.fragment.MsgContactFragment;

public class ContactRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final MsgContactFragment contactFragment;

    public ContactRefreshListener(MsgContactFragment contactFragment) {
        this.contactFragment = contactFragment;
    }

    @Override
    public void onRefresh() {
        // Set before loadContacts is called, so that call sees page 1.
        contactFragment.page = 1;
        contactFragment.loadContacts();
        contactFragment.searchEdit.getText().clear();
    }
}
