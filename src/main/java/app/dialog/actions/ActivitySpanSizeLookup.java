/*
 * Tells the record-list grid how many columns each row takes. It asks the adapter's loader to
 * classify the row: types -1 and 2 get a width of 2, and every other row gets 1.
 */
package app.dialog.actions;

import androidx.recyclerview.widget.GridLayoutManager;

import user.relation.RecordListFragment;
import app.crush.CrushProfile;

/**
 * Footer (-1) and section header (2) rows span the full width of the grid.
 */
public class ActivitySpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    public final RecordListFragment activity;

    public ActivitySpanSizeLookup(RecordListFragment activity) {
        this.activity = activity;
    }

    @Override
    public int getSpanSize(int position) {
        // Until the adapter is set, every position falls back to a single column.
        if(activity.adapter != null) {
            CrushProfile item = activity.adapter.getItem(position);
            int type = activity.adapter.loader.compareItem(position, item);
            if(type == -1 || type == 2) {
                return 2;
            }
        }
        return 1;
    }
}
