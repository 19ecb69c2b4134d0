/*
 * Shows an unread count as either a numbered badge or a plain dot. setType chooses the background
 * and size limits; setUnreadNum stores the count, hides the view at zero and otherwise shows it,
 * with text only in number mode. Both constructors start in dot mode with 10dp white centred text.
 * Callers that want numbers must call setType with BADGE_TYPE_NUM before setUnreadNum, because the
 * text is chosen from badgeType at that moment.
 */
package app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.annotation.Nullable;

import app.util5.DensityUtil;
import app.text.ConvertHelper;

import com.lorbenix.lmviewcomponent.textview.LMAppCompatTextView;
import com.lorvavan.live.R;

import java.nio.charset.StandardCharsets;

public class UnreadBadgeView extends LMAppCompatTextView {

    public static final int BADGE_TYPE_NUM = 1;
    public static final int BADGE_TYPE_DOT = 2;

    public int unreadNum;
    /**
     * Both constructors overwrite this default with BADGE_TYPE_DOT.
     */
    public int badgeType = BADGE_TYPE_NUM;

    public UnreadBadgeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        setType(BADGE_TYPE_DOT);
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        setTextColor(0xffffffff);
        setGravity(Gravity.CENTER);
    }

    public UnreadBadgeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setType(BADGE_TYPE_DOT);
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        setTextColor(0xffffffff);
        setGravity(Gravity.CENTER);
    }

    public int getUnreadNum() {
        return unreadNum;
    }

    /**
     * Any other value is stored but leaves the background and size untouched, and setUnreadNum
     * then shows empty text.
     */
    public void setType(int type) {
        badgeType = type;
        if (badgeType == BADGE_TYPE_NUM) {
            setBackgroundResource(R.drawable.mj);
            // Number mode is at most 16dp tall and at least 16dp wide.
            setMaxHeight(DensityUtil.dpToPx(16));
            setMinimumWidth(DensityUtil.dpToPx(16));
        } else if (badgeType == BADGE_TYPE_DOT) {
            // Dot mode uses 10dp limits.
            setBackgroundResource(R.drawable.mi);
            setMaxHeight(DensityUtil.dpToPx(10));
            setMinimumWidth(DensityUtil.dpToPx(10));
        }
    }

    public void setUnreadNum(int unreadNum) {
        this.unreadNum = unreadNum;
        // Only exactly 0 hides the badge; negative counts are still shown.
        if (unreadNum == 0) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            // Dot mode keeps this empty text.
            String title = "";
            if (badgeType == BADGE_TYPE_NUM) {
                // Example: 7 shows "7", and 100 or more is replaced by a fixed decoded string.
                title = ConvertHelper.appendIntString(new StringBuilder(), this.unreadNum, "");
                if (this.unreadNum >= 100) {
                    title = decode(new byte[]{}, new byte[]{103, -74});
                }
            }
            setAppText(title);
        }
    }

    // XOR-decodes an obfuscated UTF-8 string in place
    private static String decode(byte[] data, byte[] key) {
        int keyIndex = 0;
        // The key repeats over the whole array, changing data in place.
        for (int i = 0; i < data.length; i++, keyIndex++) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            data[i] ^= key[keyIndex];
        }
        return new String(data, StandardCharsets.UTF_8);
    }
}
