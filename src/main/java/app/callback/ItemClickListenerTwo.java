/*
 * On click, calls HomeActivity.onChannelSelected with the rangeStart of the PageRange captured at
 * construction; the clicked view plays no part.
 */
package app.callback;

import android.view.View;

import app.event.PageRange;
import app.login.HomeActivity;

public class ItemClickListenerTwo implements View.OnClickListener {

    public final HomeActivity panel;
    public final PageRange item;

    public ItemClickListenerTwo(HomeActivity panel, PageRange item) {
        this.panel = panel;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        panel.onChannelSelected(item.rangeStart);
    }
}
