package app.widget3;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

/**
 * Two options, male and female; tapping the checked one again leaves the gender unsaid (SECRET).
 * Each option's tag holds its STATUS.
 */
public class GenderPickerView extends LinearLayout {
    public enum STATUS {CHECKED, UNCHECKED}

    public enum GENDER {MALE, FEMALE, SECRET}

    public TextView maleOption;
    public TextView femaleOption;
    public GENDER gender = GENDER.SECRET;

    public GenderPickerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        maleOption = addOption(context, "\u2642");
        femaleOption = addOption(context, "\u2640");
        maleOption.setOnClickListener(new MaleClickListener(this));
        femaleOption.setOnClickListener(new FemaleClickListener(this));
        setGender(GENDER.SECRET);
    }

    public final TextView addOption(Context context, String label) {
        TextView option = new TextView(context);
        option.setText(label);
        option.setGravity(Gravity.CENTER);
        addView(option, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        return option;
    }

    public void setGender(GENDER gender) {
        this.gender = gender;
        mark(maleOption, gender == GENDER.MALE);
        mark(femaleOption, gender == GENDER.FEMALE);
    }

    public static void mark(TextView option, boolean checked) {
        option.setTag(checked ? STATUS.CHECKED : STATUS.UNCHECKED);
        option.setSelected(checked);
    }
}
