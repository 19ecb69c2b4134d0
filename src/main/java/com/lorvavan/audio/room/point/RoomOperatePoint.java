package com.lorvavan.audio.room.point;

import app.analytics.EventTracker;
import app.model7.RoomState;
import codec.DecoderHolder;
import codec.StringDecoder;

/**
 * Reports an operation a user did in a room: the room and what was done.
 */
public class RoomOperatePoint {

    public enum RoomOperateType {
        Bottom_Mic_Click(1),
        Bottom_Emotion_Click(2),
        Bottom_Drawer_Click(3),
        Bottom_Drawer_Chat_Click(4),
        Bottom_Drawer_Task_Center_Click(5),
        BOTTOM_DRAWER_SPEAKER_CLICK(6),
        Audience_List_Count_Click(7),
        Rank_Room_Click(8),
        Room_Followed_Btn_Click(9),
        Room_Gift_Combo_Click(10),
        Gift_PANEL_FIRSTREHARGE_BANNER_Click(11),
        LUKEY_SPIN_ENTRYVIEW_CLICK(12),
        Message_Flow_Invite_Button_Click(13);

        public final int value;

        RoomOperateType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public static void report(RoomState room, RoomOperateType type) {
        report(room == null || room.roomInfo == null ? "" : room.roomInfo.roomId, type);
    }

    public static void report(String roomId, RoomOperateType type) {
        StringDecoder decoder = DecoderHolder.decoder;
        EventTracker event = EventTracker.create(decoder.decode(new byte[]{}, new byte[]{}));
        event.putString(decoder.decode(new byte[]{}, new byte[]{}), roomId == null ? "" : roomId);
        event.putInt(decoder.decode(new byte[]{}, new byte[]{}), type.getValue());
        event.dispatch();
    }
}
