/*
 * Base for one bottom button: a module attached to the room host that names its button type,
 * reports its visibility and checked state, and handles clicks. The panel assigns view, and
 * ButtonPresenterManager assigns listener when it creates the presenter.
 */
package app.room.bottombutton;

import android.view.View;

import androidx.annotation.NonNull;

import com.lorvavan.audio.room.max.presenter.bottombutton.ButtonType;

import app.module.Module;
import app.modules.ModuleHostDelegate;
import app.room.bottombutton3.LuckyNumberButtonPresenter;

/**
 *  责任 1：控制按钮状态改变
 *  责任 2：更改按钮图标状态
 *  责任 3：处理按钮所需的逻辑
 */
public abstract class ButtonPresenter extends Module<ModuleHostDelegate> {

    public ModuleHostDelegate host;
    public BottomButtonListener listener;
    public View view;

    @Override
    public void attach(@NonNull ModuleHostDelegate host) {
        this.owner = host;
        this.host = host;
    }

    public abstract ButtonType getButtonType();

    /**
     * Only instances of LuckyNumberButtonPresenter, including its subclasses, count as special.
     */
    public boolean isSpecialButton() {
        return this instanceof LuckyNumberButtonPresenter;
    }

    public boolean isVisible() {
        return true;
    }

    public boolean isChecked() {
        return false;
    }

    public abstract void onButtonClick();

}
