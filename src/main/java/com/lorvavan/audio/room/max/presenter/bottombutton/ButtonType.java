package com.lorvavan.audio.room.max.presenter.bottombutton;

import app.evderix.EvdeRixButton;
import app.message.RoomMuteButtonRule;
import app.micbutton.SelfSoundButtonPresenter;
import app.room.bottombutton.ChangeButtonPresenter;
import app.room.bottombutton.CloseButtonPresenter;
import app.room.bottombutton2.ClearScreenButtonPresenter;
import app.room.bottombutton3.LuckyNumberButtonPresenter;
import app.roomcontrol.EmotionBottomItem;
import app.sound.ui.SoundButtonPresenter;
import chat.ui.MessageInputButton;
import com.lorvavan.audio.room.max.presenter.task.TaskCenterPresenter;
import foldbutton.FoldButtonPresenter;
import room.bottombutton.gift.GiftBottomButton;
import room.whisper.RoomWhisperButton;

import app.room.bottombutton.ButtonPresenter;

/**
 * The room's bottom buttons, each with the presenter class that the button manager creates for it.
 */
public enum ButtonType {
    Message_Input_Button(MessageInputButton.class),
    Emotion(EmotionBottomItem.class),
    Gift(GiftBottomButton.class),
    Whisper(RoomWhisperButton.class),
    Task(TaskCenterPresenter.class),
    Room_Sound(SoundButtonPresenter.class),
    Self_Sound(SelfSoundButtonPresenter.class),
    Room_Mute(RoomMuteButtonRule.class),
    Room_Clear_Screen(ClearScreenButtonPresenter.class),
    Lucky_Number(LuckyNumberButtonPresenter.class),
    Fold(FoldButtonPresenter.class),
    Game_Fold(EvdeRixButton.class),
    CLOSE(CloseButtonPresenter.class),
    CHANGE(ChangeButtonPresenter.class);

    public final Class<? extends ButtonPresenter> clazz;

    ButtonType(Class<? extends ButtonPresenter> clazz) {
        this.clazz = clazz;
    }

    public Class<? extends ButtonPresenter> getClazz() {
        return clazz;
    }
}
