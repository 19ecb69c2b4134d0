/*
 * Supplies the bottom-bar presenter for the ButtonType.Lucky_Number button; it always reports
 * itself visible, and its click handler returns early when there is no host or the host has no
 * room config.
 */
package app.room.bottombutton3;

import com.lorvavan.audio.room.max.presenter.bottombutton.ButtonType;

import app.modules.ModuleHostDelegate;
import app.room.bottombutton.ButtonPresenter;

public class LuckyNumberButtonPresenter extends ButtonPresenter {

    @Override
    public ButtonType getButtonType() {
        return ButtonType.Lucky_Number;
    }

    @Override
    public void onButtonClick() {
        ModuleHostDelegate host = this.host;
        if (host == null) return;
        if (host.getRoomConfig() == null) return;
    }

    @Override
    public boolean isVisible() {
        return true;
    }
}
