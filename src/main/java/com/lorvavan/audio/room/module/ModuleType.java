package com.lorvavan.audio.room.module;

import app.chat.image.ImageSendPresenter;
import app.chat.input.MsgInputController;
import app.chatroom.ChatRoomMsgPresenter;
import app.countdown2.CountdownCardPresenter;
import app.keyboard.KeyboardHandler;
import app.liveroom.msg.GiftMsgHandler;
import app.prirora.PriroRaPresenter;
import app.room.bottombutton.BottomButtonsPanel;
import app.room.emotion.EmotionPresenter;
import app.room.guide.RoomGuidePresenter;
import app.room.role.RoomUserRoleFragment;
import com.lorvavan.audio.room.max.presenter.beam.AudioBeamPresenter;
import com.lorvavan.audio.room.max.presenter.host.RoomHeaderPresenter;
import com.lorvavan.audio.room.max.presenter.recharge.LiveRechargePresenter;
import gift2.GiftPanelPresenter;
import room.messageflow.view.MessageFlowFragment;

import app.module.Module;

/**
 * The room's modules, each with the class that the module manager creates under its name. Kinds
 * whose own module class the app does not hold are plain modules.
 */
public enum ModuleType {
    Module_Manager(Module.class),
    Keyboard_Manager(KeyboardHandler.class),
    Message_Input(MsgInputController.class),
    Message_Send_Image(ImageSendPresenter.class),
    Message_Flow(MessageFlowFragment.class),
    Bottom_Button(BottomButtonsPanel.class),
    Room_Setting(app.fentazo.RoomBottomBar.class),
    Room_Info_UI(RoomHeaderPresenter.class),
    User_Role(RoomUserRoleFragment.class),
    Beam(AudioBeamPresenter.class),
    GuideManager(RoomGuidePresenter.class),
    Recharge(LiveRechargePresenter.class),
    Gift_Panel(GiftPanelPresenter.class),
    Gift_Animation(GiftMsgHandler.class),
    GiftBanners(app.roommsg.GiftAnimationPresenter.class),
    Emotion(EmotionPresenter.class),
    LuckeySpin(app.selvafen.SelvaFenPresenter.class),
    HalfScreenH5(PriroRaPresenter.class),
    Video_Audience_list(ChatRoomMsgPresenter.class),
    Video_Live_host(Module.class),
    MatchRoomPoint(live.stats.LiveRoomStatsReporter.class),
    MatchInsertCall(CountdownCardPresenter.class),
    MatchInsufficient(Module.class);

    public final Class<? extends Module> clazz;

    ModuleType(Class<? extends Module> clazz) {
        this.clazz = clazz;
    }

    public Class<? extends Module> getClazz() {
        return clazz;
    }
}
