/*
 * Fills a profile header from a room bean: avatar, name, country badge image, status badge and up
 * to three labelled lines. Each line is shown only when its value is positive. A line's text is a
 * label resource plus a fixed separator, then the value, and highlightMatch colors the part after
 * that prefix. The edit button reports to this view. A click on it calls showNameHeadDialog on the
 * listener's outer activity, so the listener must be a ProfileActivity2.EditDialogCallback.
 */
package app.profile.widget;

import app.chat.dispatch.CountryCodeUtil;
import app.feed.ProfileActivity2;
import app.resource.ResourceHelper;
import app.session4.ClickListener;
import app.session4.RoomBean;
import app.text.UiHelper;
import app.view2.StatusBadgeView;
import app.widget.ShapeImageView;
import app.widget.SafeImageView;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.lorvavan.live.R;

import java.nio.charset.StandardCharsets;

public class UserInfoView extends ConstraintLayout implements View.OnClickListener {

    public SafeImageView avatarView;
    public LMTextView nameView;
    public SafeImageView badgeView;
    public StatusBadgeView ratingView;
    public LMTextView firstCountView;
    public LMTextView secondCountView;
    public LMTextView thirdCountView;

    public Context context;
    /**
     * Must be a ProfileActivity2.EditDialogCallback, because onClick casts it to that type.
     */
    public ClickListener editListener;

    public UserInfoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserInfoView(@NonNull Context context, @Nullable AttributeSet attrs,
                        int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        LayoutInflater.from(context).inflate(R.layout.xh, this);
        avatarView = (SafeImageView) findViewById(R.id.gc);
        nameView = (LMTextView) findViewById(R.id.ge);
        badgeView = (SafeImageView) findViewById(R.id.fz);
        ratingView = (StatusBadgeView) findViewById(R.id.fy);
        firstCountView = (LMTextView) findViewById(R.id.gd);
        secondCountView = (LMTextView) findViewById(R.id.gf);
        thirdCountView = (LMTextView) findViewById(R.id.gb);

        ShapeImageView editView = (ShapeImageView) findViewById(R.id.ga);
        editView.setOnClickListener(this);
    }

    // XOR-decodes an obfuscated UTF-8 string
    private static String decode(byte[] data, byte[] key) {
        int keyIndex = 0;
        for (int i = 0; i < data.length; i++) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            data[i] ^= key[keyIndex];
            keyIndex++;
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    public void setData(RoomBean roomBean) {
        // A null bean returns early, so every view keeps what the last call set.
        if (roomBean == null) {
            return;
        }

        avatarView.loadUrlWithPlaceholder(roomBean.avatarUrl, R.drawable.uy);
        nameView.setAppText(roomBean.name);
        // The badge address comes from the country code through CountryCodeUtil. The placeholder
        // is 0 here, while the avatar uses R.drawable.uy.
        badgeView.loadUrlWithPlaceholder(
                CountryCodeUtil.buildCacheKey(
                        roomBean.countryCode), 0);
        ratingView.bindStatus(roomBean.rankName, roomBean.name2);
        // A zero or negative rank hides the line. textA is the label plus separator, and the full
        // string adds the rank and a fixed suffix.
        if (roomBean.levelRankA > 0) {
            StringBuilder builder = new StringBuilder();
            UiHelper.appendLabel(R.string.acx, builder);
            String textA = builder.append(decode(new byte[]{-111, 97}, new byte[]{-85, 65})).toString();
            // highlightMatch finds textA inside the full string and colors everything after it
            // with -15263977. If textA is not found, the text stays unchanged.
            highlightMatch(textA, UiHelper.newBuilderFrom(textA).append(roomBean.levelRankA).
                    append(decode(new byte[]{-9, -120}, new byte[]{-108, -27})).toString(),
                    -15263977, firstCountView);

            firstCountView.setVisibility(View.VISIBLE);
        } else {
            firstCountView.setVisibility(View.GONE);
        }

        if (roomBean.levelRankB > 0) {
            StringBuilder builder = new StringBuilder();
            UiHelper.appendLabel(R.string.adm, builder);
            String textA = builder.append(decode(new byte[]{109, -68}, new byte[]{87, -100})).toString();
            // Same steps as the first line, but with the second rank and its own label resource.
            highlightMatch(textA, UiHelper.newBuilderFrom(textA).append(roomBean.levelRankB).
                    append(decode(new byte[]{-72, -42}, new byte[]{-45, -79})).toString(),
                    -15263977, secondCountView);

            secondCountView.setVisibility(View.VISIBLE);
        } else {
            secondCountView.setVisibility(View.GONE);
        }

        if (roomBean.countA > 0) {
            StringBuilder builder = new StringBuilder();
            UiHelper.appendLabel(R.string.acm, builder);
            String textA = builder.append(decode(new byte[]{67, -16}, new byte[]{121, -48})).toString();
            // Labels for countA come from a string array resource and are indexed by countA - 1,
            // so 1 picks the first entry.
            String[] metrics = ResourceHelper.getInstance().getStringArray(R.array.e);
            int countA = roomBean.countA;
            // countA is a 1-based index into metrics. Only values from 1 to metrics.length
            // render. Any larger value sets no text, yet the line is still made visible below with
            // its previous text.
            if (countA <= metrics.length && countA > 0) {
                highlightMatch(textA, UiHelper.newBuilderFrom(textA).append(metrics[countA - 1]).toString(),
                        -15263977, thirdCountView);
            }
            thirdCountView.setVisibility(View.VISIBLE);
        } else {
            thirdCountView.setVisibility(View.GONE);
        }
    }

    public void setEditClickListener(ClickListener listener) {
        this.editListener = listener;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ga) { // 编辑
            if (editListener != null) {
                ((ProfileActivity2.EditDialogCallback)editListener).
                        this$0.showNameHeadDialog();
            }
        }
    }

    /**
     * did is the prefix to look for. If did is "Age: " and text is "Age: 25", start is 0 and
     * indices 5 to 7 are colored, which is "25". Empty strings, a null view or a missing prefix
     * leave the view as it was.
     */
    public final void highlightMatch(String did, String text, int color, LMTextView textView) {
        if (TextUtils.isEmpty(did) || TextUtils.isEmpty(text) || textView == null) {
            return;
        }
        int start = text.indexOf(did);
        if (start < 0) {
            return;
        }
        SpannableString span = new SpannableString(text);
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of the span uncolored.
        span.setSpan(new ForegroundColorSpan(color), start + did.length(), text.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setAppText(span);
    }
}
