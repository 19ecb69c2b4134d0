package app.ui.component;

import app.ui.dialog.PopupController;

/**
 * A view part that shows a drop-down list in a popup under an anchor; its popup controller holds the window that
 * PopupUpdater moves and resizes.
 */
public class DropdownHost {
    public PopupController popupController;

    public DropdownHost(PopupController popupController) {
        this.popupController = popupController;
    }
}
