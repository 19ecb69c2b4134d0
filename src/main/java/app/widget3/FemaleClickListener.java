/*
 * Toggles the female choice: a click while the female option's tag is CHECKED sets SECRET; any
 * other tag, including none, sets FEMALE.
 */
package app.widget3;

import android.view.View;

public class FemaleClickListener implements View.OnClickListener {
    public final GenderPickerView owner;

    public FemaleClickListener(GenderPickerView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        if (owner.femaleOption.getTag() != null && owner.femaleOption.getTag() instanceof GenderPickerView.STATUS && owner.femaleOption.getTag() == GenderPickerView.STATUS.CHECKED) {
            owner.setGender(GenderPickerView.GENDER.SECRET);
        } else {
            owner.setGender(GenderPickerView.GENDER.FEMALE);
        }
    }
}
