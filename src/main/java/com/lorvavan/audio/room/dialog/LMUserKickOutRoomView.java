/*
 * Adds nothing to LMUserCardSetView; it serves only as a separate type.
 */
package com.lorvavan.audio.room.dialog;

import com.lorvavan.audio.room.dialog.setting.LMUserCardSetView;

public class LMUserKickOutRoomView extends LMUserCardSetView {
}
