/*
 * Lays out a horizontal row of badge images loaded from URLs. The badge size, trailing margin and
 * maximum count come from XML attributes. setBadgeList rebuilds the row from a list after trimming
 * it to maxBadges.
 */
package app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.live.R;

import app.net.request.BadgeInfo;
import app.util5.DensityUtil;

import java.util.List;

public class BadgeListView extends LinearLayout {

    public float badgeWidth;
    public float badgeHeight;
    public float badgeMarginEnd;
    public int maxBadges;

    public Context context;

    public BadgeListView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        setOrientation(HORIZONTAL);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LMCustomBadgeView);
        // Width and end margin are read as whole pixels, and height as a float dimension. The
        // defaults are converted from dp for this device: 20 dp square badges with 4 dp between
        // them.
        badgeWidth = typedArray.getDimensionPixelSize(3,
                DensityUtil.dp2px(context, 20.0F));

        badgeHeight = typedArray.getDimension(1,
                DensityUtil.dp2px(context, 20.0F));

        badgeMarginEnd = typedArray.getDimensionPixelSize(2,
                DensityUtil.dp2px(context, 4.0F));

        // Caps how many badges are shown, with a default of 3.
        maxBadges = typedArray.getInteger(0, 3);

        typedArray.recycle();
    }

    public void setBadgeList(List<BadgeInfo> badges) {
        if (badges == null || badges.size() <= 0) {
            return;
        }
        removeAllViews();

        if (badges.size() > maxBadges) {
            // subList only changes the local reference and leaves the caller's list as it is. With
            // maxBadges 3 and five badges, items 0 to 2 are shown.
            badges = badges.subList(0, maxBadges);
        }

        for (int i = 0; i < badges.size(); i++) {
            String url = badges.get(i).getBadgeImgUrl();
            if (TextUtils.isEmpty(url)) {
                return;
            }

            ServerImageView badge = new ServerImageView(context, null);
            badge.loadImage(url, -1, null, true);
            // Sizes are truncated to int pixels. The end margin is applied after every badge,
            // including the last one.
            LayoutParams params = new LayoutParams((int) badgeWidth, (int) badgeHeight);
            params.setMarginEnd((int) badgeMarginEnd);
            badge.setLayoutParams(params);

            addView(badge);
        }
    }
}
