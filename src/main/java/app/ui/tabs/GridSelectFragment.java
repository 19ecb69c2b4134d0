/*
 * Shows a GridView backed by a StickerListAdapter. onCreateView only inflates the root layout.
 * onViewCreated finds the grid, creates and attaches the adapter, and installs an item click
 * listener. gridView and adapter therefore stay null until the fragment's view exists.
 */
package app.ui.tabs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.annotation.Nullable;

import com.lorvavan.live.R;
import com.lorvavan.user.fra.BaseFra;

import app.effects.StickerListAdapter;

import java.util.Objects;

public class GridSelectFragment extends BaseFra {
    public static final int DEFAULT_INDEX = 0;
    public View rootView3;
    public StickerListAdapter adapter;
    public GridView gridView;

    public GridSelectFragment() {
    }

    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Uses an inflater built from the activity rather than the one passed in. attachToRoot is
        // false because the fragment manager adds the returned view itself.
        this.rootView3 = LayoutInflater.from(this.activity).inflate(R.layout.acr, container, false);
        return this.rootView3;
    }

    public void onViewCreated(View rootView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        this.gridView = (GridView)rootView.findViewById(R.id.ckd);
        this.adapter = new StickerListAdapter(this.activity);
        this.gridView.setAdapter(this.adapter);
        // The anonymous listener holds a reference to this fragment. Any Exception thrown in the
        // handler is caught and printed, so it does not propagate out of the click.
        this.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                try {
                    GridSelectFragment fragment = GridSelectFragment.this;
                    int index = GridSelectFragment.DEFAULT_INDEX;
                    Objects.requireNonNull(fragment);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }
}
