/*
 * Inflates a layout that holds a GridView, creates a StickerListAdapter for the host activity, and
 * keeps the root view and the adapter in fields.
 */
package app.ui.tabs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.annotation.Nullable;

import com.lorvavan.live.R;
import com.lorvavan.user.fra.BaseFra;

import app.effects.StickerListAdapter;

import java.util.ArrayList;

public class GridFragment extends BaseFra {
    public View rootView4;
    public StickerListAdapter adapter;

    public GridFragment() {
        new ArrayList<>();
    }

    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.rootView4 = inflater.inflate(R.layout.acq, container, false);
        GridView gridView = (GridView)this.rootView4.findViewById(R.id.aej);
        // activity comes from BaseFra. Each onCreateView call creates a new adapter, replacing the
        // earlier one.
        this.adapter = new StickerListAdapter(this.activity);
        return this.rootView4;
    }

    public void onDestroy() {
        super.onDestroy();
    }
}
