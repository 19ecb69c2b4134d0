/*
 * Shows a room's seats in a three-column grid, with a count line, using the same layout and view
 * ids as EditPosterView. The constructor inflates the layout and connects a grid manager and an
 * adapter whose callback is given this view. bind hides the view for null data. Otherwise it
 * copies every seat into the adapter, appends one Integer 2 entry when fewer than nine are
 * present, and writes the seat count. Unlike EditPosterView, it makes no check on who is viewing.
 */
package app.profile.widget;

import app.format.ConnectionFactory;
import app.callback.VideoAdapterCallback;
import app.session4.ClickListener;
import app.session4.RoomBean;
import app.text.ConvertHelper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.lorvavan.live.R;
import com.lorvavan.user.adapter.EditVideoAdapter;

import java.nio.charset.StandardCharsets;
import java.util.List;

public class EditVideoView extends ConstraintLayout implements View.OnClickListener {

    public LMTextView titleView;
    public RecyclerView videoList;
    public LMTextView emptyHintView;
    public EditVideoAdapter videoAdapter;

    public RoomBean data;
    /**
     * Stored by setEditClickListener; no method in this class reads it.
     */
    public ClickListener clickListener;

    public Context context;

    public EditVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EditVideoView(@NonNull Context context, @Nullable AttributeSet attrs,
                         int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        LayoutInflater.from(context).inflate(R.layout.ny, this);

        titleView = (LMTextView) findViewById(R.id.cya);
        emptyHintView = (LMTextView) findViewById(R.id.cxz);

        videoList = (RecyclerView) findViewById(R.id.bxu);
        videoList.setLayoutManager(new GridLayoutManager(this.context, 3));
        // The callback is constructed with this view, which gives the adapter a way back to it.
        videoAdapter = new EditVideoAdapter(context, new VideoAdapterCallback(this));
        videoList.setAdapter(videoAdapter);
    }

    // XOR-decodes an obfuscated UTF-8 string
    private static String decode(byte[] data, byte[] key) {
        int keyIndex = 0;
        for (int i = 0; i < data.length; i++) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            data[i] ^= key[keyIndex];
            keyIndex++;
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    @SuppressWarnings("unchecked")
    public void bind(RoomBean data) {
        this.data = data;

        if (data == null) {
            // This only hides the view. A later non-null bind sets it back to VISIBLE.
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
            List seats = data.seats;
            // Earlier entries are cleared, then every seat is copied in order with no filtering.
            videoAdapter.items.clear();
            for (int i = 0; i < seats.size(); i++) {
                videoAdapter.items.add(seats.get(i));
            }
            // For example, 3 seats give 4 entries, while 9 or more seats get no extra Integer 2.
            if (videoAdapter.items.size() < 9) {
                videoAdapter.items.add(Integer.valueOf(2));
            }
            videoAdapter.notifyDataSetChanged();
            // Because no seat is filtered out, this count matches the grid's seat entries. A count
            // of 0 selects the fixed empty text.
            int videoSize = data.seats.size();
            if (videoSize == 0) {
                emptyHintView.setAppText(decode(new byte[]{-64, -103, -55}, new byte[]{-16, -74}));
            } else {
                ConnectionFactory.appendAndSetText(ConvertHelper.newBuilderWith(videoSize),
                        decode(new byte[]{-52, 115}, new byte[]{-29, 74}), emptyHintView);
            }
        }
    }

    public void setEditClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(View v) {
        // do nothing
    }

    public void setVideoTitleText(String title) {
        if (titleView != null){
            titleView.setAppText(title);
        }
    }

    public void setVideoTitleTextColor(int color) {
        if (titleView != null){
            titleView.setTextColor(color);
        }
    }
}
