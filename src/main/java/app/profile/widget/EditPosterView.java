/*
 * Shows the current user's visible gift items in a three-column grid, with a count line. The
 * constructor inflates the layout and connects a grid manager and an adapter whose callback is
 * given this view. bind hides the whole view for null data or when the viewed user is not the
 * session user. Otherwise it rebuilds the adapter's items from the gifts flagged visible and
 * appends one Integer 2 entry when fewer than nine items are present. It then sets the count line
 * from the total number of gifts.
 */
package app.profile.widget;

import app.format.ConnectionFactory;
import app.callback.PosterAdapterCallback;
import app.session4.ClickListener;
import app.session4.NamedItem;
import app.session4.RoomBean;
import app.session4.SessionManager;
import app.text.ConvertHelper;

import android.content.Context;
import android.text.TextUtils;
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
import com.lorvavan.user.adapter.EditPosterAdapter;

import java.nio.charset.StandardCharsets;
import java.util.List;

public class EditPosterView extends ConstraintLayout implements View.OnClickListener {

    public LMTextView titleView;
    public RecyclerView posterList;
    public LMTextView emptyHintView;
    public EditPosterAdapter posterAdapter;

    public RoomBean data;
    /**
     * Stored by setHeadClickListener; no method in this class reads it.
     */
    public ClickListener clickListener;

    public Context context;

    public EditPosterView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EditPosterView(@NonNull Context context, @Nullable AttributeSet attrs,
                          int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        LayoutInflater.from(context).inflate(R.layout.ny, this);

        titleView = (LMTextView) findViewById(R.id.cya);
        emptyHintView = (LMTextView) findViewById(R.id.cxz);

        posterList = (RecyclerView) findViewById(R.id.bxu);
        posterList.setLayoutManager(new GridLayoutManager(this.context, 3));
        // The callback is constructed with this view, which gives the adapter a way back to it.
        posterAdapter = new EditPosterAdapter(context, new PosterAdapterCallback(this));
        posterList.setAdapter(posterAdapter);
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
    public void bind(RoomBean data, String viewUserId) {
        this.data = data;

        if (data == null) {
            setVisibility(View.GONE);
        } else {
            // A user other than the session user never sees this section. TextUtils.equals counts
            // two nulls as equal.
            if (!TextUtils.equals(viewUserId, SessionManager.instance.getSessionId())) {
                // The own-profile path below sets the view back to VISIBLE on later binds.
                setVisibility(View.GONE);
                return;
            }
            setVisibility(View.VISIBLE);
            List gifts = data.gifts;
            // Clearing first means repeated binds replace the entries instead of adding to them.
            posterAdapter.items.clear();
            for (int i = 0; i < gifts.size(); i++) {
                // Every gift entry is cast to NamedItem; an entry of another type throws
                // ClassCastException here.
                if (((NamedItem) gifts.get(i)).visible) {
                    posterAdapter.items.add(gifts.get(i));
                }
            }
            // Adds one Integer 2 after the items when there are fewer than 9. For example, 4
            // visible gifts give 5 entries, while 9 or more get none. The list therefore mixes
            // item types.
            if (posterAdapter.items.size() < 9) {
                posterAdapter.items.add(Integer.valueOf(2));
            }
            posterAdapter.notifyDataSetChanged();
            // Counts every gift, hidden ones included: 5 gifts with 2 visible show 5 here, while
            // the grid lists 2.
            int imagesize = data.gifts.size();
            if (imagesize == 0) {
                // Zero gifts shows a fixed string. Any other count shows the number followed by a
                // fixed suffix.
                emptyHintView.setAppText(decode(new byte[]{104, -81, 97}, new byte[]{88, -128}));
            } else {
                ConnectionFactory.appendAndSetText(ConvertHelper.newBuilderWith(imagesize),
                        decode(new byte[]{104, -112}, new byte[]{71, -87}), emptyHintView);
            }
        }
    }

    public void setHeadClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(View v) {
        // do nothing
    }

    public void setPostTitleText(String title) {
        if (titleView != null){
            titleView.setAppText(title);
        }
    }

    public void setPostTitleTextColor(int color) {
        if (titleView != null){
            titleView.setTextColor(color);
        }
    }
}
