/*
 * Supplies the bottom-bar rule for the room mute button: its type, its visibility and its
 * special-button flag. Visibility is computed fresh from the module host on every call, combining
 * the user's role with the room's allowVoice permission, and any null along the way hides the
 * button.
 */
package app.message;

import com.lorvavan.audio.room.info.RoomUserRole;
import com.lorvavan.audio.room.max.presenter.bottombutton.ButtonType;

import app.model7.RoomState;
import app.modules.ModuleHostDelegate;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * Room mute button. It is shown only to the room owner or an admin,
 * and only while the room's permission flag is set.
 */
public class RoomMuteButtonRule extends AbstractChatMsgListener {

    // XOR-decodes a string; the result is discarded.
    static {
        byte[] data = {-74, 45, -117, 47, -87, 55, -112, 39, -76, 48, -127, 49, -127, 44, -112, 39, -106};
        byte[] key = {-28, 66};
        int length = data.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        while (index < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(data, charset);
    }

    @Override
    public ButtonType getButtonType() {
        return ButtonType.Room_Mute;
    }

    @Override
    public boolean isVisible() {
        ModuleHostDelegate host = this.host;
        // Without a host there is no role or room state to check.
        if (host == null) {
            return false;
        }
        RoomUserRole roomUserRole = host.getRoomUserRole();
        if (roomUserRole == null) {
            return false;
        }
        // Roles are compared by their numeric getRole values, so only Owner and Admin pass;
        // computing this before the config check does not change the result.
        boolean isAdminOrOwner = roomUserRole.getRole() == RoomUserRole.Owner.getRole() || roomUserRole.getRole() == RoomUserRole.Admin.getRole();
        RoomState roomState = this.host.getRoomConfig();
        if (roomState == null) {
            return false;
        }
        // A missing status or permissions object counts as voice not allowed, so the button hides
        // instead of throwing.
        boolean allowVoice = roomState.status != null && roomState.status.permissions != null && roomState.status.permissions.allowVoice;
        return isAdminOrOwner && allowVoice;
    }

    @Override
    public boolean isSpecialButton() {
        return true;
    }

    @Override
    public void onButtonClick() {

    }

}
