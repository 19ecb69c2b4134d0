/*
 * Room dialog that shows the anchor's avatar, label image, nickname and a viewer count or
 * position, plus a follow button. onViewCreated binds the views, fills them from the presenter's
 * PK manager and room config, then sends a user request whose reply reaches FollowEventListener.
 * Clicking the follow button sends FollowActions.followUser, and its result passes through
 * FollowRequestCallback and FollowResultRunnable. Both paths end in FollowVisibilityRunnable.
 * Every follow-up is posted to the shared main-looper handler and reads this holder's views and
 * presenter. The requesting flag allows one follow request at a time, and onDestroy drops any
 * pending posts.
 */
package follow;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.feed2.LiveBulletin;
import app.follow.FollowActions;
import app.modules.ModuleHostDelegate;
import app.resource.ResourceHelper;
import app.session4.RequestHelper;
import app.text6.TextStyleUtils;
import app.util5.DensityUtil;
import app.view.AnimatedNumberTextView;
import app.widget.AsyncImageView;
import app.widget.SafeImageView;
import app.widget.ShapeImageView;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.lorvavan.live.R;

import room.content.modify.BaseRoomDialog;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class FollowViewHolder extends BaseRoomDialog implements View.OnClickListener {

    public View container;
    public View innerView;
    public View rootView;
    public ShapeImageView avatarImageView;
    public ShapeImageView labelImageView;
    public LMTextView nicknameMarqueeTextView;
    public AnimatedNumberTextView seeCountAnimatedNumberTextView;
    /**
     * Built on the main looper, so every runnable posted here by the listener and callbacks runs
     * on the UI thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set when a follow request is sent and cleared by FollowResultRunnable, so repeated clicks
     * send no duplicate request.
     */
    public boolean requesting = false;
    public TextView followButton;

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Only the follow button id leads to a request; the other matched ids do nothing here.
        if (id == R.id.akl) {
        } else if (id == R.id.aza) {
        } else if (id == R.id.dcx) {
            // Needs a presenter for the anchor id; the requesting check stops a second request
            // while one is pending.
            if (presenter != null && !requesting) {
                requesting = true;
                FollowActions.followUser(presenter.getRoomConfig().follow.anchorId, new FollowRequestCallback(this));
            }
        }

    }

    @Override
    public void onDestroy() {
        // A null token removes every pending callback and message, so no queued runnable touches
        // the views after destroy.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onViewCreated(@NonNull View view) {

        // This class declares its own rootView, which hides the base field, so both are assigned
        // to keep the base class and this class in step.
        super.rootView = this.rootView = view;
        if (this.rootView != null) {
            this.container = this.rootView.findViewById(R.id.azg);
            if (this.container != null) {
                this.innerView = this.container.findViewById(R.id.agn);
                this.avatarImageView = this.container.findViewById(R.id.cpr);
                this.container.setOnClickListener(this);
                this.labelImageView = this.container.findViewById(R.id.akl);
                SafeImageView badgeView = this.container.findViewById(R.id.ayb);
                this.labelImageView.setOnClickListener(this);
                this.seeCountAnimatedNumberTextView = this.container.findViewById(R.id.friend_count);
                this.nicknameMarqueeTextView = this.container.findViewById(R.id.anchor_nickname);
                this.followButton = (LMTextView) this.container.findViewById(R.id.dcx);
                this.followButton.setOnClickListener(this);
            }
        }

        // Binding needs both the container views and a presenter; otherwise the header views keep
        // their layout state.
        if (this.container != null && this.presenter != null) {
            LiveBulletin pkManager = this.presenter.getPkManager();
            this.avatarImageView.loadImageWithCallback("", R.drawable.anb, null);
            if (pkManager != null) {
                String imageUrl = pkManager.avatar;
                // The old label bitmap is cleared before the PK manager's avatar URL loads, with
                // R.drawable.uy as the fallback image.
                this.labelImageView.setLabelBitmap(null);
                AsyncImageView labelView = this.labelImageView;
                if (labelView != null) {
                    labelView.loadImageWithCallback(imageUrl, R.drawable.uy, null);
                }
                String nickname = pkManager.name;
                // The nickname is set only when it is non-empty and the room is live. The marquee
                // scrolls only when the text is single-line, selected and focusable. A repeat
                // limit of -1 makes it scroll without end.
                if (!TextUtils.isEmpty(nickname) && this.nicknameMarqueeTextView != null) {
                    ModuleHostDelegate delegate = this.presenter;
                    if (delegate != null && delegate.isLiveState()) {
                        this.nicknameMarqueeTextView.setAppText(nickname);
                        this.nicknameMarqueeTextView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                        this.nicknameMarqueeTextView.setSingleLine(true);
                        this.nicknameMarqueeTextView.setSelected(true);
                        this.nicknameMarqueeTextView.setFocusable(true);
                        this.nicknameMarqueeTextView.setMarqueeRepeatLimit(-1);
                        this.nicknameMarqueeTextView.setFocusableInTouchMode(true);
                    }
                }
            }
        }

        LiveBulletin data = this.presenter.getRoomConfig().follow;
        if (data != null && this.seeCountAnimatedNumberTextView != null && this.presenter != null) {
            // When the follow data has a position, it is shown with the bpg icon and an animated
            // number. Otherwise a positive recommendSeeCount is shown formatted with the aph icon.
            // A count of zero or less leaves the view unchanged.
            if (data.hasPosition()) {
                Drawable drawable = ResourceHelper.getInstance().getDrawable(R.drawable.bpg);
                // setCompoundDrawables draws using the drawable's own bounds, so they are set to a
                // 10 dp square first.
                int size = DensityUtil.dpToPx(10f);
                drawable.setBounds(0, 0, size, size);
                seeCountAnimatedNumberTextView.setCompoundDrawables(drawable, null, null, null);
                seeCountAnimatedNumberTextView.setTextNumWithAnim(data.position);
            } else {
                int recommendSeeCount = presenter.getRoomConfig().recommendSeeCount;
                if (recommendSeeCount > 0) {
                    Drawable drawable = ResourceHelper.getInstance().getDrawable(R.drawable.aph);
                    int size = DensityUtil.dpToPx(10f);
                    drawable.setBounds(0, 0, size, size);
                    seeCountAnimatedNumberTextView.setCompoundDrawables(drawable, null, null, null);
                    seeCountAnimatedNumberTextView.setAppText(TextStyleUtils.formatCount(recommendSeeCount));
                }
            }
        }

        // The anchor id comes from the PK manager, and the reply goes to FollowEventListener,
        // which may hide the follow button.
        String anchorId = presenter.getPkManager().anchorId;
        FollowEventListener listener = new FollowEventListener(this);
        // XOR-decoded argument for the request
        byte[] data2 = {};
        byte[] key = {92, -118};
        int index = 0;
        int keyIndex = 0;
        while (index < data2.length) {
            if (keyIndex >= 2) {
                keyIndex = 0;
            }
            data2[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        RequestHelper.requestForUser(anchorId, listener, new String(data2, charset));

    }
}
