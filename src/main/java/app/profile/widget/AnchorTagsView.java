/*
 * Shows a room's tags as wrapping chips, or shows an empty container when the room has none.
 * initViews inflates the layout, sets up a flexbox layout manager and tag adapter, and registers
 * this view as the click listener of the empty container and the tag button. bind stores the room
 * and shows the tag button only when the viewed user id equals the session id. It then switches
 * between the list and the empty container. A tag-button click opens the tag selection screen for
 * a result with the stored tags.
 */
package app.profile.widget;

import app.net.request.TagSelectActivity;
import app.session4.RoomBean;
import app.session4.SessionManager;
import app.tag.TagItem;
import app.widget.ShapeImageView;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayoutManager;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.lorvavan.live.R;
import com.lorvavan.user.tag.AnchorTagAdapter;

import java.util.ArrayList;

public class AnchorTagsView extends ConstraintLayout implements View.OnClickListener {

    public ShapeImageView tagButton;
    public RecyclerView tagList;
    public LMTextView titleView;
    public FrameLayout emptyContainer;
    public AnchorTagAdapter tagAdapter;

    public Context context;
    /**
     * Set by every bind, including to null; onClick ignores all clicks while it is null.
     */
    public RoomBean data;

    public AnchorTagsView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public AnchorTagsView(@NonNull Context context, @Nullable AttributeSet attrs,
                          int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    public final void initViews() {
        LayoutInflater.from(context).inflate(R.layout.nz, this);

        titleView = (LMTextView) findViewById(R.id.dae);
        tagButton = (ShapeImageView) findViewById(R.id.aoe);
        emptyContainer = (FrameLayout) findViewById(R.id.cmm);
        LMTextView emptyHintView = (LMTextView) findViewById(R.id.crr);
        LMTextView emptyHintView2 = (LMTextView) findViewById(R.id.crs);

        // 创建之流式布局管理器
        tagList = (RecyclerView) findViewById(R.id.bxx);

        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(context);
        // In the flexbox constants, direction 0 is a row and wrap 1 lets chips continue on new
        // lines.
        flexboxLayoutManager.setFlexDirection(0);
        flexboxLayoutManager.setFlexWrap(1);
        // justify to the start (relayouts only if it changed)
        flexboxLayoutManager.setJustifyContent(0);
        tagList.setLayoutManager(flexboxLayoutManager);
        tagAdapter = new AnchorTagAdapter(context);
        tagList.setAdapter(tagAdapter);

        // Both views send clicks to onClick, but only the tag button leads to an action there.
        emptyContainer.setOnClickListener(this);
        tagButton.setOnClickListener(this);
    }

    public void setTagTitleTextColor(int color) {
        if (titleView != null){
            titleView.setTextColor(color);
        }
    }

    public void bind(RoomBean data, String viewUserId) {
        this.data = data;

        // A null room returns before any view changes, so the views keep what the previous bind
        // showed.
        if (data == null) {
            return;
        }
        ArrayList<TagItem> tagList = data.tagList;
        // TextUtils.equals also counts two nulls as equal, so a null viewUserId matches a null
        // session id.
        boolean isOwn = TextUtils.equals(viewUserId,
                SessionManager.instance.getSessionId());
        tagButton.setVisibility(isOwn ? View.VISIBLE : View.GONE);

        if (tagList == null || tagList.size() == 0) {
            this.tagList.setVisibility(View.GONE);
            emptyContainer.setVisibility(View.VISIBLE);
        } else {
            this.tagList.setVisibility(View.VISIBLE);
            emptyContainer.setVisibility(View.GONE);
            // 展示标签
            if (tagList.size() != 0) {
                // The adapter is given the room's own list, not a copy, and then redraws every
                // chip.
                tagAdapter.items = tagList;
                tagAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (data == null) {
            return;
        }

        if (v == tagButton) {
            // The cast needs the view to have been created with an Activity context; request code
            // 1 marks the result.
            TagSelectActivity.startForResult(
                    (Activity) context, data.tagList, 1);
        }
    }
}
