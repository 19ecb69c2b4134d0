/*
 * Turns AdapterView clicks in a GridTabFragment into onItemSelected calls on its callback, which
 * it casts to BannerItemSelectForwarder; any exception, such as an index outside items or a
 * callback of another type, is caught and printed instead of propagating.
 */
package app.ui.tabs;

import android.view.View;
import android.widget.AdapterView;

import app.common.utils.DownloadItem;

public class ItemClickForwarder implements AdapterView.OnItemClickListener {

    public final GridTabFragment tabView;

    public ItemClickForwarder(GridTabFragment Tabbedgrid) {
        this.tabView = Tabbedgrid;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        try {
            DownloadItem vehicle = tabView.items.get(i);
            if (tabView.callback != null) {
                ((BannerItemSelectForwarder) tabView.callback).onItemSelected(view, vehicle, i);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
