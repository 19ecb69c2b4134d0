/*
 * Custom card view that inflates its own layout into itself from either constructor and looks up
 * its child views. It registers itself as the click listener on two of those children and handles
 * their clicks in onClick, behind a CommonsSDK.p() check.
 */
package app.feed;

import app.widget.ShapeImageView;
import app.ui.portrait.HeadPortraitView;
import app.ui.privilege.PrivilegeView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.lorvavan.live.R;
import com.lorvavan.live.utils.CommonsSDK;

public class ActionCardView extends ConstraintLayout implements View.OnClickListener {
    public Context context;

    public ActionCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public ActionCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Both constructors run this after the superclass constructor, so the children exist as soon
     * as the view is built.
     */
    public final void initViews(Context context) {
        this.context = context;
        // Using this as the root attaches the inflated views directly under the card, which is why
        // the findViewById calls below search this view and find them.
        LayoutInflater.from(context).inflate(R.layout.qx, this);
        LMTextView taskView = findViewById(R.id.cxq);
        HeadPortraitView avatarView = findViewById(R.id.bqd);
        PrivilegeView receiveBoxPrivilegeView = findViewById(R.id.bfp);
        LMTextView moreTaskView = findViewById(R.id.cxm);
        moreTaskView.setOnClickListener(this);

        HeadPortraitView avatarView2 = findViewById(R.id.bqe);
        avatarView2.setOnClickListener(this);

        ShapeImageView iconView = findViewById(R.id.ayz);

    }

    @Override
    public void onClick(View view) {
        // When CommonsSDK.p() returns true, the click is dropped before the view id is looked at.
        if (CommonsSDK.p()) {
            return;
        }
        int viewId = view.getId();
        if (viewId == R.id.cxm) {
            throw null;
        }
    }
}
