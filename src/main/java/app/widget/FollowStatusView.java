/*
 * Renders one follow relation as a styled text label. initViews inflates the layout into this
 * frame and keeps the label. setFollowStatus compares the given int with each FollowType value
 * and, for a match, sets a string, a text colour and a background.
 */
package app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorbenix.lmviewcomponent.textview.LMAppCompatTextView;
import com.lorvavan.audio.room.core.module.audiencelist.view.FollowType;
import com.lorvavan.live.R;

import app.resource.ResourceHelper;

public class FollowStatusView extends FrameLayout {

    public LMAppCompatTextView statusText;

    public FollowStatusView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public final void initViews(Context context) {
        // With attachToRoot set to true, the inflated children are added directly to this frame.
        LayoutInflater.from(context).inflate(R.layout.oy, this, true);
        statusText = (LMAppCompatTextView) findViewById(R.id.cwf);
    }

    /**
     * The first two statuses share one colour and background, and the last two share another;
     * within each pair only the text differs. An int that matches no FollowType value leaves the
     * label unchanged. The layout must contain the label id, because statusText is used here
     * without a null check.
     */
    public void setFollowStatus(int followStatus) {
        if (followStatus == FollowType.FOLLOW_HAS.getValue()) {
            statusText.setAppText(R.string.ni);
            statusText.setTextColor(ResourceHelper.getInstance().getColor(R.color.cp));
            statusText.setBackgroundResource(R.drawable.io);

        } else if (followStatus == FollowType.FOLLOW_EACH_OTHER.getValue()) {
            statusText.setAppText(R.string.nj);
            statusText.setTextColor(ResourceHelper.getInstance().getColor(R.color.cp));
            statusText.setBackgroundResource(R.drawable.io);

        } else if (followStatus == FollowType.FOLLOW_HE_FOLLOW_ME.getValue()) {
            statusText.setAppText(R.string.nh);
            statusText.setTextColor(ResourceHelper.getInstance().getColor(R.color.pw));
            statusText.setBackgroundResource(R.drawable.in);

        } else if (followStatus == FollowType.FOLLOW_NOT_EACH_OTHER.getValue()) {
            statusText.setAppText(R.string.ng);
            statusText.setTextColor(ResourceHelper.getInstance().getColor(R.color.pw));
            statusText.setBackgroundResource(R.drawable.in);

        }
    }

    public FollowStatusView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }
}
