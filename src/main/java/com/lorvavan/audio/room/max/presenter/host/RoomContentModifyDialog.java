package com.lorvavan.audio.room.max.presenter.host;

/**
 * The room texts the host can edit.
 */
public class RoomContentModifyDialog {

    public enum Type {
        Title, Des, Welcome
    }
}
