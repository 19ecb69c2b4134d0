/*
 * Shows a list of DownloadItem objects in a GridView through an EffectListAdapter. The owner sets
 * items, selectedIndex and callback before the view is created. onCreateView hands the list to the
 * adapter, forwards item clicks through ItemClickForwarder, and marks the item at selectedIndex as
 * selected.
 */
package app.ui.tabs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorvavan.live.R;
import com.lorvavan.user.fra.BaseFra;

import java.util.ArrayList;
import java.util.List;

import app.common.utils.DownloadItem;
import app.effects.EffectListAdapter;

public class GridTabFragment extends BaseFra {
    /**
     * TabbedPagerFragment sets this before the view is created; it is read only in onCreateView.
     */
    public int selectedIndex;
    public GridTabFragment.Callback2 callback;
    public View rootView5;
    public List<DownloadItem> items = new ArrayList<>();
    public EffectListAdapter adapter;
    public GridView gridView;

    public GridTabFragment() {
    }

    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.rootView5 = inflater.inflate(R.layout.id, container, false);
        this.gridView = (GridView)this.rootView5.findViewById(R.id.aej);
        this.adapter = new EffectListAdapter(this.activity);
        if (null != this.items) {
            // The adapter receives this same list object, so later changes to items appear in the
            // grid after notifyDataSetChanged.
            this.adapter.items = this.items;
            this.adapter.notifyDataSetChanged();
        }

        this.gridView.setAdapter(this.adapter);
        // The click listener and preselection are set only while the activity is neither finishing
        // nor destroyed. Otherwise the grid shows items with no listener.
        if (null != this.items && null != this.activity && !this.activity.isFinishing() && !this.activity.isDestroyed()) {
            this.gridView.setOnItemClickListener(new ItemClickForwarder(this));
            int p = this.selectedIndex;
            if (null != this.adapter) {
                this.adapter.position = p;
                // An index out of range, such as -1 or the list size, leaves every item
                // unselected, but position is still stored on the adapter.
                if (p >= 0 && p < this.adapter.items.size()) {
                    this.adapter.items.get(this.adapter.position).selected = true;
                }

                this.adapter.notifyDataSetChanged();
            }
        }

        return this.rootView5;
    }

    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    public interface Callback2 {
    }
}
