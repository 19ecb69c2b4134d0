/*
 * Shows a user's avatar from a BadgeInfo and routes touches on it. A click goes to
 * PersonClickListener and a long press to PersonLongClickListener, and both read the listeners
 * stored on this card.
 */
package room.messageflow.view;

import app.widget.ServerImageView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.lorvavan.live.R;
import com.zalvirix.immsgmodel.BadgeInfo;

public class PersonCardView extends ConstraintLayout {
    public MessageFlowPanel.OnListClickListener clickListener;
    public MessageFlowPanel.OnListLongClickListener longClickListener;
    public ServerImageView avatar;

    public PersonCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PersonCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Inflates into this view itself (attach true), so the avatar can be found directly on the
     * card.
     */
    public final void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.yj, this, true);
        avatar = (ServerImageView) findViewById(R.id.bpy);
    }

    public void setOnListClickListener(MessageFlowPanel.OnListClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setOnListLongClickListener(MessageFlowPanel.OnListLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    /**
     * Null input leaves the card unchanged. The badge's name is used as the user id, its icon as
     * the user name and its url as the image.
     */
    public void setPersonBean(BadgeInfo personBean) {
        if (personBean == null) {
            return;
        }
        String userId = personBean.name;
        String userName = personBean.icon;
        String avatarImage = personBean.url;
        avatar.loadImage(avatarImage, R.drawable.uy, null, true);
        avatar.setOnClickListener(new PersonClickListener(this, userId));
        avatar.setOnLongClickListener(new PersonLongClickListener(this, userId, userName));
    }
}
