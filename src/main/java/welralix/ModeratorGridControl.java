/*
 * Decides what a tap on a seat does in the moderator's seat grid. Unlike the audience grid, it has
 * no role or permission checks. A locked mic either opens the seated user's menu or notifies the
 * seat listener, and logs an XOR-decoded line containing the position. An unlocked mic always
 * opens the locked-seat or open-seat menu, chosen by the tapped user's lock flag. No permission
 * request or beam start begins here.
 */
package welralix;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.room.callback.BeamRoomOperations;

import com.lorvavan.audio.bean.GroupAudioUser;
import com.lorvavan.audio.bean.RoomInfo;
import com.lorvavan.audio.room.info.RoomUserRole;
import com.lorvavan.audio.room.max.presenter.beam.BaseViewAudioSelvaVan;
import com.lorvavan.audio.room.max.presenter.beam.BeamSeatCallback;
import com.lorvavan.audio.room.max.presenter.beam.layout.LayoutType;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import logging.LogUtils;
import app.permission.PermissionRequester;
import app.model7.RoomState;
import selvavan.BeamSessionControl;

public class ModeratorGridControl extends WelraLixBaseControl {

    /**
     * Only the first matching branch runs. seatChangeForAdmin does not affect which branch is
     * taken.
     */
    @Override
    public void onSeatClick(int position, GroupAudioUser user, boolean seatChangeForAdmin) {
        // The locked-mic check comes first, so the user's lock flag is consulted only when the mic
        // at this position is not locked.
        if (roomModule.isMicLocked(position)) {
            if (roomModule.isSeatOccupied(position)) {
                // An occupied seat with a locked mic opens the seated user's options, as in
                // AudienceGridControl.
                showUserSeatOptions(position,user);
                String tag = BeamSessionControl.LOG_TAG;
                StringBuilder builder = new StringBuilder();
                // 异或还原日志文本
                byte[] prefix = {57, 59, 5, 60, 34, 48, 21, 57, 63, 54, 61, 117, 38, 58, 37, 60, 34, 60, 57, 59, -71,
                        -23, -52};
                byte[] prefixKey = {86, 85};
                int prefixLength = prefix.length;
                int prefixKeyLength = prefixKey.length;
                int index = 0;
                int keyIndex = 0;
                // Each masked byte is XORed with the two-byte key in turn: index 0 with
                // prefixKey[0], index 1 with prefixKey[1], index 2 with prefixKey[0] again.
                while (index < prefixLength) {
                    if (keyIndex >= prefixKeyLength) {
                        keyIndex = 0;
                    }
                    // Decoding mutates the local array, which the initializer recreates on every
                    // call, so each tap starts from the masked bytes.
                    prefix[index] ^= prefixKey[keyIndex];
                    index++;
                    keyIndex++;
                }
                Charset charset = StandardCharsets.UTF_8;
                // The message is the decoded prefix followed by the seat position as decimal text.
                StringBuilder message = builder.append(new String(prefix, charset)).append(position);
                byte[] suffix = {-116, 82, -60, 78, -37, 119, -17, 64, -64, 77, -23, 89, -59, 85, -24, 72, -51, 77,
                        -61, 70, -116};
                byte[] suffixKey = {-84, 33};
                int suffixLength = suffix.length;
                int suffixKeyLength = suffixKey.length;
                int suffixIndex = 0;
                int suffixKeyIndex = 0;
                while (suffixIndex < suffixLength) {
                    if (suffixKeyIndex >= suffixKeyLength) {
                        suffixKeyIndex = 0;
                    }
                    suffix[suffixIndex] ^= suffixKey[suffixKeyIndex];
                    suffixIndex++;
                    suffixKeyIndex++;
                }
                Charset suffixCharset = StandardCharsets.UTF_8;
                LogUtils.log(message, new String(suffix, suffixCharset), tag, true);

            }else{
                // The listener is read once into a local so the null check and the call use the
                // same reference. A listener that is not a BeamSeatCallback makes the cast throw
                // ClassCastException.
                BaseViewAudioSelvaVan.SeatChangeListener listener = this.seatListener;
                if (listener != null) {
                    ((BeamSeatCallback) listener).onUserSeatStateChanged(user, true);
                }
                String tag = BeamSessionControl.LOG_TAG;
                StringBuilder builder = new StringBuilder();
                // 异或还原日志文本
                byte[] prefix = {51, 5, 15, 2, 40, 14, 31, 7, 53, 8, 55, 75, 44, 4, 47, 2, 40, 2, 51, 5, -77, -41, -58};
                byte[] prefixKey = {92, 107};
                int prefixLength = prefix.length;
                int prefixKeyLength = prefixKey.length;
                int index = 0;
                int keyIndex = 0;
                while (index < prefixLength) {
                    if (keyIndex >= prefixKeyLength) {
                        keyIndex = 0;
                    }
                    prefix[index] ^= prefixKey[keyIndex];
                    index++;
                    keyIndex++;
                }
                Charset charset = StandardCharsets.UTF_8;
                StringBuilder message = builder.append(new String(prefix, charset)).append(position);
                byte[] suffix = {-45, -61, -101, -33, -124, -4, -102, -58, -106, -27, -128, -43, -127, -12, -102, -47,
                        -97, -33, -108, -112};
                byte[] suffixKey = {-13, -80};
                int suffixLength = suffix.length;
                int suffixKeyLength = suffixKey.length;
                int suffixIndex = 0;
                int suffixKeyIndex = 0;
                while (suffixIndex < suffixLength) {
                    if (suffixKeyIndex >= suffixKeyLength) {
                        suffixKeyIndex = 0;
                    }
                    suffix[suffixIndex] ^= suffixKey[suffixKeyIndex];
                    suffixIndex++;
                    suffixKeyIndex++;
                }
                Charset suffixCharset = StandardCharsets.UTF_8;
                // The decoded suffix is passed separately from the message, together with the tag
                // and the flag true.
                LogUtils.log(message, new String(suffix, suffixCharset), tag, true);
            }
        } else{

            // Every tap that reaches here opens a menu: the locked-seat menu for a locked user,
            // the open-seat menu otherwise.
            if(user.isLocked()){
                showLockedSeatOptions(position,user);
            }else{
                showOpenSeatOptions(position,user);
            }

        }


    }

    public ModeratorGridControl(@NonNull FragmentActivity activity, FragmentManager fragmentManager, PermissionRequester permissionRequester, @NonNull BeamRoomOperations functionModuleHolder, @NonNull RoomState roomInfoChannel, RoomInfo.RoomType roomType, int seatCount, RoomUserRole userRole, LayoutType layoutType) {
        super(activity, fragmentManager,permissionRequester,functionModuleHolder,roomInfoChannel,roomType,seatCount,userRole,layoutType);
    }
}
