package app.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Shows the gender the match looks for; tapping it lets the user pick another (MatchTargetDialog).
 */
public class GenderSelector extends AppCompatTextView {
    public String gender = "";

    public GenderSelector(Context context) {
        super(context);
    }

    public GenderSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender == null ? "" : gender;
        update();
    }

    /**
     * Shows the current choice.
     */
    public void update() {
        setText(gender);
    }
}
