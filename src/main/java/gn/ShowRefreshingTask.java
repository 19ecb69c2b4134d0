/*
 * Runnable that turns on the contact fragment's refresh indicator when it runs; it changes only
 * the indicator, not the list data.
 */
package gn;

import com.lorvavan.letter.view.fragment.MsgContactFragment;

public class ShowRefreshingTask implements Runnable {
    public final MsgContactFragment contactFragment;

    public ShowRefreshingTask(MsgContactFragment contactFragment) {
        this.contactFragment = contactFragment;
    }

    @Override
    public void run() {
        contactFragment.refreshLayout.setRefreshing(true);
    }
}
