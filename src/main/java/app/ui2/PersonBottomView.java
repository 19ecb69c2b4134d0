package app.ui2;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import app.session4.RoomBean;

/**
 * The bar at the bottom of a profile page: it holds the profile shown and tells its listener of the bar's clicks.
 */
public class PersonBottomView extends LinearLayout {

    public RoomBean data;
    public PersonBottomListener listener;

    public PersonBottomView(Context context) {
        super(context);
    }

    public PersonBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(RoomBean data) {
        this.data = data;
    }

    public void setPersonBottomClickListener(PersonBottomListener listener) {
        this.listener = listener;
    }

    public interface PersonBottomListener {
    }
}
