package app.room.bottombutton2;

import app.room.bottombutton.BottomButtonListener;
import app.room.bottombutton.ButtonPresenter;

/**
 * 底部按钮的presenter
 */
public abstract class BaseBottomButtonPresenter extends ButtonPresenter implements BottomButtonListener {
}
