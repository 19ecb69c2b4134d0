package com.lorvavan.homepage.view;

/**
 * The dialog that invites the user into a room, known to the dialog queue by its tag.
 */
public class RoomInviteDialog {

    public static final String TAG = "RoomInviteDialog";
}
