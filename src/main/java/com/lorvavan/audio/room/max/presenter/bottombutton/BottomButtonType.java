package com.lorvavan.audio.room.max.presenter.bottombutton;

import com.lorvavan.live.R;

/** The buttons of the room's bottom bar, in the bar's order: each names its presenter type and its view. */
public enum BottomButtonType {
    Message_Input_Button(ButtonType.Message_Input_Button, R.id.bottom_message_input),
    Game_Fold(ButtonType.Game_Fold, R.id.bottom_game_fold),
    CLOSE(ButtonType.CLOSE, R.id.bottom_close),
    Gift(ButtonType.Gift, R.id.bottom_gift);

    public final ButtonType buttonType;
    public final int viewId;

    BottomButtonType(ButtonType buttonType, int viewId) {
        this.buttonType = buttonType;
        this.viewId = viewId;
    }

    public ButtonType getButtonType() {
        return buttonType;
    }

    public int getViewId() {
        return viewId;
    }
}
