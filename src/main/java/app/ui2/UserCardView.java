package app.ui2;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.session4.RoomBean;

/**
 * The header card of the personal page: the user's name, and a dot that tells of new fans.
 */
public class UserCardView extends FrameLayout {
    public final TextView nameView;
    public final View fansPoint;
    public int fromType;

    public UserCardView(Context context) {
        this(context, null);
    }

    public UserCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        nameView = new TextView(context);
        nameView.setTextColor(Color.parseColor("#FF212121"));
        nameView.setTextSize(18f);
        addView(nameView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER_VERTICAL | Gravity.START));
        fansPoint = new View(context);
        fansPoint.setBackgroundColor(Color.parseColor("#FFE53935"));
        fansPoint.setVisibility(View.GONE);
        int size = (int) (8 * context.getResources().getDisplayMetrics().density);
        addView(fansPoint, new LayoutParams(size, size, Gravity.TOP | Gravity.END));
    }

    public void bindData(RoomBean userInfo, int fromType) {
        this.fromType = fromType;
        nameView.setText(userInfo == null ? "" : userInfo.nickname);
    }

    public void setShowFansPoint(boolean show) {
        fansPoint.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
