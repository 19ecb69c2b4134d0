/*
 * A compound view that inflates its own layout into itself, finds the RecyclerView inside it and
 * attaches a new InterestAdapter. setInterestList then hands lists to that adapter.
 */
package app.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvavan.live.R;

import app.tag.TagItem;

import java.util.List;

public class InterestListView extends FrameLayout {

    /**
     * Created once in the constructor. It is public, so callers can also reach the list and notify
     * it directly.
     */
    public InterestAdapter adapter;

    public InterestListView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public InterestListView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // attachToRoot is true, so the inflated views become children of this FrameLayout, and
        // findViewById on this view can find the RecyclerView.
        LayoutInflater.from(context).inflate(R.layout.acw, this, true);
        RecyclerView recyclerView = findViewById(R.id.byf);
        adapter = new InterestAdapter();
        recyclerView.setAdapter(adapter);
    }

    public void setInterestList(List<TagItem> interests) {
        // The caller's list is kept, not copied, and the adapter is notified so rows rebind.
        // A null list makes getItemCount throw.
        adapter.interests = interests;
        adapter.notifyDataSetChanged();
    }
}
