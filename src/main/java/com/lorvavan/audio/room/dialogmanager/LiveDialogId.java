package com.lorvavan.audio.room.dialogmanager;

/**
 * Ids under which the room dialogs queue, one per kind of dialog.
 */
public enum LiveDialogId {
    ROOM_CARD_INFORMATION("ROOM_CARD_INFORMATION"),
    TWO_BUTTOM_DIALOG("TWO_BUTTOM_DIALOG"),
    ROOM_GUIDE_FOLLOW("ROOM_GUIDE_FOLLOW"),
    DAILY_CHECK_IN("DAILY_CHECK_IN"),
    DAILY_CHECK_IN_RESULT("DAILY_CHECK_IN_RESULT");

    public final String id;

    LiveDialogId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
