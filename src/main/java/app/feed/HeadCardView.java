/*
 * Header card view that inflates its layout into itself, looks up its child views, including a
 * banner carousel, and registers itself as the click listener on three of them. onClick dispatches
 * by view id behind a CommonsSDK.p() check. Only the edit-name image forwards its click to
 * headClickListener, which is set through setHeadClickListener.
 */
package app.feed;

import app.widget.ShapeImageView;
import app.widget.AnimatedImageView;
import app.channel.BannerView;
import app.ui.privilege.PrivilegeView;
import app.session4.ClickListener;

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

public class HeadCardView extends ConstraintLayout implements View.OnClickListener {
    public Context context;

    public ShapeImageView closeButton;

    /**
     * Called when the edit-name image is tapped; while it is null, that tap does nothing.
     */
    public ClickListener headClickListener;

    public HeadCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public HeadCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public final void initViews(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.qy, this);
        LMTextView taskView = findViewById(R.id.cxq);
        PrivilegeView receiveBoxPrivilegeView = findViewById(R.id.bfp);
        LMTextView moreTaskView = findViewById(R.id.cxm);
        moreTaskView.setOnClickListener(this);

        BannerView bannerView = findViewById(R.id.fr);

        LMTextView titleView = findViewById(R.id.cxo);

        closeButton = findViewById(R.id.aom);
        ConstraintLayout breakEggLayout = findViewById(R.id.bha);
        AnimatedImageView breakEggImageView = findViewById(R.id.djk);
        closeButton.setOnClickListener(this);

        LMTextView coinView = findViewById(R.id.cup);

        ShapeImageView editNameImageView = findViewById(R.id.aqe);
        editNameImageView.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        if (CommonsSDK.p()) {
            return;
        }
        // The click is routed by the tapped view's id; ids that match no branch are ignored.
        int viewId = view.getId();
        if (viewId == R.id.cxm) {
            throw null;
        } else if (viewId == R.id.bqd) {
            throw null;
        } else if (viewId == R.id.aom) {

        } else if (viewId == R.id.aqe) {
            if (headClickListener != null) {
                headClickListener.onClick();
            }
        }
    }

    public void setHeadClickListener(ClickListener headClickListener) {
        this.headClickListener = headClickListener;
    }
}
