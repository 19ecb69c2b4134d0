package avatar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.lorvavan.live.R;

import java.util.List;

import app.util5.DensityUtil;
import app.widget.SafeImageView;

/** A row of small avatars (e.g. the users of a chat's call invite card), one image per avatar url. */
public class AvatarGroupView extends LinearLayout {

    public AvatarGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setUsers(List<String> avatarUrls) {
        removeAllViews();
        if (avatarUrls == null) {
            return;
        }
        int size = DensityUtil.dp2px(24.0F);
        for (String url : avatarUrls) {
            SafeImageView avatar = new SafeImageView(getContext());
            addView(avatar, new LayoutParams(size, size));
            avatar.loadImage(url, R.drawable.uy, null, true);
        }
    }
}
