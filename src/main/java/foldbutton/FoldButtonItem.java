/*
 * Mutable state for one folded bottom button shown in the more dialog.
 */
package foldbutton;

import com.lorvavan.audio.room.max.presenter.bottombutton.ButtonType;

public class FoldButtonItem {
    public boolean checked;
    public int iconRes;
    /**
     * 0 puts the item in the dialog's drawer list; any other value puts it in the menu list.
     */
    public int position;
    public int titleRes;
    public ButtonType type;

    public FoldButtonItem(ButtonType buttonType, int position, int titleRes, int iconRes) {
        this.type = buttonType;
        this.position = position;
        this.titleRes = titleRes;
        this.iconRes = iconRes;
    }
}
