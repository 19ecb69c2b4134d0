/*
 * Toggles the male choice: a click while the male option's tag is CHECKED sets SECRET; any other
 * tag, including none, sets MALE.
 */
package app.widget3;

import android.view.View;

public class MaleClickListener implements View.OnClickListener {
    public final GenderPickerView owner;

    public MaleClickListener(GenderPickerView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.maleOption.getTag() != null && owner.maleOption.getTag() instanceof GenderPickerView.STATUS && owner.maleOption.getTag() == GenderPickerView.STATUS.CHECKED) {
            owner.setGender(GenderPickerView.GENDER.SECRET);
        } else {
            owner.setGender(GenderPickerView.GENDER.MALE);
        }
    }
}
