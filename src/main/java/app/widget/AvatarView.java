package app.widget;

import android.content.Context;
import android.util.AttributeSet;

/** The image view of the avatars and small pictures that load from a url. */
public class AvatarView extends AsyncImageView {

    public AvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AvatarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
