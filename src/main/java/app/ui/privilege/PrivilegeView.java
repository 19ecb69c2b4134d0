/*
 * Lays out a privilege icon, a level view, an info image, a tag image, a badge list and an extra
 * image from one layout. Styled attributes choose whether the privilege icon and level view appear
 * and set their start margins. The setter methods fill the views and return this so calls can be
 * chained. Clicking the level view opens a level web page for roomId, and clicking the info view
 * opens a profile page for userId, each only when its flag is set.
 */
package app.ui.privilege;

import app.widget.BadgeListView;
import app.widget.ServerImageView;
import app.widget.ShapeImageView;
import app.view2.StatusBadgeView;
import app.h52.H5Activity;
import app.net.request.BadgeInfo;
import app.util5.DensityUtil;
import app.web.RoomWebLinks;
import app.ui.tasks.UrlParams;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.lorvavan.audio.webview.bean.H5ParamAct;
import com.lorvavan.live.R;

import app.builder.ChainedStringSetter;

import java.nio.charset.StandardCharsets;
import java.util.List;

public class PrivilegeView extends LinearLayout implements View.OnClickListener, ChainedStringSetter {

    public Context context;
    /**
     * Style values: 0 shows the related view, and any other value hides it.
     */
    public int privilegeStyle;
    public int levelStyle;
    public int levelMargin;
    public int infoMargin;
    public int tagMargin;

    public StatusBadgeView privilegeIconView;
    public LevelView levelView;
    public ServerImageView infoView;
    public ShapeImageView tagView;
    public BadgeListView badgeListView;
    public ServerImageView extraView;

    /**
     * These are read only by onClick; this class never assigns them, so callers set them before a
     * click matters.
     */
    public int roomId;
    public String userId;
    public boolean canOpenPrivilege = false;
    public boolean canOpenProfile = false;
    public int level = 0;


    public PrivilegeView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public PrivilegeView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        // Default for the level and info margins: 10 dp in pixels.
        int defaultMargin = DensityUtil.dpToPx(context, 10.0F);
        LayoutInflater.from(this.context).inflate(R.layout.le, this);
        TypedArray typedArray =
                this.context.getTheme().obtainStyledAttributes(attrs, com.app.live.R.styleable.im_style_privilege_attr, defStyle, 0);
        privilegeStyle = typedArray.getInt(0, 0);
        // Level defaults to 1, so the level view is hidden unless the attribute sets 0, while the
        // privilege icon defaults to 0 and shows.
        levelStyle = typedArray.getInt(2, 1);
        levelMargin = typedArray.getDimensionPixelSize(1, defaultMargin);
        infoMargin = typedArray.getDimensionPixelSize(3, defaultMargin);
        tagMargin = typedArray.getDimensionPixelSize(4, DensityUtil.dpToPxNoContext(10.0F));
        typedArray.recycle();

        privilegeIconView = findViewById(R.id.bap);
        levelView = findViewById(R.id.ayf);
        infoView = findViewById(R.id.cgz);
        tagView = findViewById(R.id.bzk);
        badgeListView = findViewById(R.id.baz);
        extraView = findViewById(R.id.rb);

        if (levelStyle == 0) {
            levelView.setVisibility(VISIBLE);
        } else {
            levelView.setVisibility(GONE);
        }
        LinearLayout.LayoutParams levelViewParams = (LinearLayout.LayoutParams) levelView.getLayoutParams();
        // The level view gets a start margin only when the privilege icon precedes it; with the
        // icon hidden it sits flush at 0.
        if (privilegeStyle == 0) {
            levelViewParams.setMarginStart(levelMargin);
            privilegeIconView.setVisibility(VISIBLE);
        } else {
            levelViewParams.setMarginStart(0);
            privilegeIconView.setVisibility(GONE);
        }
        levelView.setLayoutParams(levelViewParams);

        LinearLayout.LayoutParams infoParams = (LinearLayout.LayoutParams) infoView.getLayoutParams();
        // The info view is spaced from the items before it when either of them shows; with both
        // hidden it starts at 0.
        if (levelStyle == 0 || privilegeStyle == 0) {
            infoParams.setMarginStart(infoMargin);
        } else {
            infoParams.setMarginStart(0);
        }
        LinearLayout.LayoutParams tagViewParams = (LinearLayout.LayoutParams) tagView.getLayoutParams();
        // As with the info view, the params object is edited in place; in the constructor this
        // takes effect at the first layout.
        tagViewParams.setMarginStart(tagMargin);

        levelView.setOnClickListener(this);
        infoView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == levelView) {
            if (!canOpenPrivilege) {
                return;
            }
            // The page URL is the level page link with roomId appended under a decoded parameter
            // name, and the two-byte key repeats over the encoded bytes.
            H5ParamAct.Builder builder = H5ParamAct.newBuilder();
            // XOR-decodes the string in place
            byte[] encoded = {};
            byte[] key = {-26, 121};
            int i = 0;
            int j = 0;
            while (i < encoded.length) {
                if (j >= 2) {
                    j = 0;
                }
                encoded[i] ^= key[j];
                i++;
                j++;
            }
            builder.url = UrlParams.appendParam(RoomWebLinks.levelPageUrl, new String(encoded, StandardCharsets.UTF_8), roomId);
            builder.topBarType = 0;
            H5Activity.start(context, builder.build());
        } else if (v == infoView) {
            if (infoView != null && canOpenProfile) {
                // Uses the level field, which setLevel does not update.
                RoomWebLinks.openH5Page(context, userId, level);
            }
        }
    }

    public ChainedStringSetter setPrivilege(String icon, String url) {
        // The style fixed at construction decides each call, so an icon hidden by style stays
        // hidden whatever is passed.
        if (privilegeStyle == 0) {
            privilegeIconView.bindStatus(icon, url);
            privilegeIconView.setVisibility(VISIBLE);
        } else {
            privilegeIconView.setVisibility(GONE);
        }
        return this;
    }

    public ChainedStringSetter setLevel(int level, String icon) {
        if (levelStyle == 0) {
            // The level parameter shadows the field, so only the displayed level changes, not the
            // value onClick sends.
            levelView.setLevel(level, icon);
            levelView.setVisibility(VISIBLE);
        } else {
            levelView.setVisibility(GONE);
        }
        return this;
    }

    public ChainedStringSetter setBadges(List<BadgeInfo> badges) {
        // A null or empty list hides the badge row rather than showing it empty.
        if (badges != null && badges.size() > 0) {
            badgeListView.setVisibility(View.VISIBLE);
            badgeListView.setBadgeList(badges);
        } else {
            badgeListView.setVisibility(View.GONE);
        }
        return this;
    }

    @Override
    public ChainedStringSetter appendText(String icon) {
        // TextUtils.isEmpty treats a null and a zero-length icon alike, so either hides the tag
        // image.
        if (TextUtils.isEmpty(icon)) {
            tagView.setVisibility(View.GONE);
        } else {
            tagView.setVisibility(View.VISIBLE);
            tagView.loadImage(icon, -1, null);
        }
        return this;
    }
}
