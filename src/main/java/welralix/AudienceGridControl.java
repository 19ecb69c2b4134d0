/*
 * Decides what a tap on a seat in the audience seat grid does, based on three things: the mic lock
 * and occupancy of the tapped position, the viewer's role and flags, and the tapped user's lock
 * flag. Seat menus open through inherited show...Options methods. A request to join a seat first
 * goes through a permission request. Its result is handled by SeatApplyConsumer when isRoomAdmin
 * is set, or by MicModeApplyConsumer otherwise, and each starts the beam and reports through its
 * own start-result consumer. Several branches also write a log line under
 * BeamSessionControl.LOG_TAG, whose text is rebuilt at run time from XOR-masked bytes with the
 * tapped position placed between prefix and suffix.
 */
package welralix;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.room.callback.BeamRoomOperations;

import com.lorvavan.audio.bean.GroupAudioUser;
import com.lorvavan.audio.bean.RoomInfo;
import com.lorvavan.audio.room.core.module.beam.room.micmode.ApplyStatus;
import com.lorvavan.audio.room.info.RoomUserRole;
import com.lorvavan.audio.room.max.presenter.beam.BaseViewAudioSelvaVan;
import com.lorvavan.audio.room.max.presenter.beam.BeamSeatCallback;
import com.lorvavan.audio.room.max.presenter.beam.layout.LayoutType;
import com.lorvavan.live.R;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import logging.LogUtils;
import app.permission.PermissionRequester;
import app.resource.ResourceHelper;
import app.model7.RoomState;
import selvavan.BeamSessionControl;
import app.live.config.ToastUtils;

public class AudienceGridControl extends WelraLixBaseControl {


    /**
     * The branches are tested in order and only the first match runs. A locked mic at the position
     * is checked before the viewer's role, and userRole Admin is checked before the user's lock
     * flag. For example, position 3 with an unlocked mic, a non-Admin role and a locked user
     * reaches the locked-user branch: a boa toast plus a log line.
     */
    @Override
    public void onSeatClick(int position, GroupAudioUser user, boolean seatChangeForAdmin)  {
        // When the mic at this position is locked, the outcome depends only on whether the seat is
        // occupied, not on the viewer's role.
        if (roomModule.isMicLocked(position)) {
            if (roomModule.isSeatOccupied(position)) {
                // An occupied seat opens the options menu for the seated user.
                showUserSeatOptions(position,user);
                String tag = BeamSessionControl.LOG_TAG;
                StringBuilder builder = new StringBuilder();
                // 异或还原日志文本
                byte[] prefix = {70, 87, 122, 80, 93, 92, 106, 85, 64, 90, 66, 25, 89, 86, 90, 80, 93, 80, 70, 87, -58,
                        -123, -77};
                byte[] prefixKey = {41, 57};
                int prefixLength = prefix.length;
                int prefixKeyLength = prefixKey.length;
                int index = 0;
                int keyIndex = 0;
                // The key index wraps to 0 after every two bytes. Byte 0 is XORed with
                // prefixKey[0], byte 1 with prefixKey[1], byte 2 with prefixKey[0] again, and so
                // on to the end of the array.
                while (index < prefixLength) {
                    if (keyIndex >= prefixKeyLength) {
                        keyIndex = 0;
                    }
                    // Decoding overwrites the local array in place. Because an array initializer
                    // builds a fresh array on each call, repeated taps decode the original masked
                    // bytes and never re-mask already decoded ones.
                    prefix[index] ^= prefixKey[keyIndex];
                    index++;
                    keyIndex++;
                }
                Charset charset = StandardCharsets.UTF_8;
                // The message is the decoded prefix followed by the decimal seat position.
                StringBuilder message = builder.append(new String(prefix, charset)).append(position);
                byte[] suffix = {90, -121, 9, -67, 31, -126, 28, -72, 57, -113, 22, -126, 19, -128, 29, -89, 20, -66,
                        21, -99, 19, -102, 19, -127, 20, -50};
                byte[] suffixKey = {122, -18};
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
                // The decoded suffix goes to LogUtils as a separate argument, together with the
                // tag and the flag true.
                LogUtils.log(message, new String(suffix, suffixCharset), tag, true);
            }else{
                // The listener is read into a local once, so the null check and the call use the
                // same reference. The cast requires the listener to be a BeamSeatCallback,
                // otherwise it throws ClassCastException.
                BaseViewAudioSelvaVan.SeatChangeListener listener = this.seatListener;
                if (listener != null) {
                    ((BeamSeatCallback) listener).onUserSeatChanged(user);
                }
                String tag = BeamSessionControl.LOG_TAG;
                StringBuilder builder = new StringBuilder();
                // 异或还原日志文本
                byte[] prefix = {32, 26, 28, 29, 59, 17, 12, 24, 38, 23, 36, 84, 63, 27, 60, 29, 59, 29, 32, 26, -96,
                        -56, -43};
                byte[] prefixKey = {79, 116};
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
                byte[] suffix = {-52, 81, -124, 77, -101, 110, -123, 84, -119, 119, -97, 71, -98, 102, -123, 67, -128,
                        77, -117, 2};
                byte[] suffixKey = {-20, 34};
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
            }
        } else if(userRole == RoomUserRole.Admin){

            // An Admin role always gets a seat menu: the locked-seat menu or the open-seat menu,
            // depending on the tapped user's lock flag.
            if(user.isLocked()){
                showLockedSeatOptions(position,user);
            }else{
                showOpenSeatOptions(position,user);
            }
        }else if(user.isLocked()){
            // A locked user tapped by a non-Admin gets only a toast and a log line, with no menu.
            ToastUtils.showToastRes(activity, R.string.boa, 0);

            String tag = BeamSessionControl.LOG_TAG;
            StringBuilder builder = new StringBuilder();
            // 异或还原日志文本
            byte[] prefix = {64, -111, 124, -106, 91, -102, 108, -109, 70, -100, 68, -33, 95, -112, 92, -106, 91, -106,
                    64, -111, -64, 67, -75};
            byte[] prefixKey = {47, -1};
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
            byte[] suffix = {23, 30, 86, 5, 23, 26, 88, 21, 92, 19, 83, 86};
            byte[] suffixKey = {55, 118};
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
        }else if (hasRoomPermission()) {

            // With room permission but without isRoomAdmin, this branch does nothing: no menu, no
            // toast and no log.
            if (isRoomAdmin) {
                showOwnerSeatOptions(position);

                String tag = BeamSessionControl.LOG_TAG;
                StringBuilder builder = new StringBuilder();
                // 异或还原日志文本
                byte[] prefix = {-17, 88, -45, 95, -12, 83, -61, 90, -23, 85, -21, 22, -16, 89, -13, 95, -12, 95, -17,
                        88, 111, -118, 26};
                byte[] prefixKey = {-128, 54};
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
                byte[] suffix = {-96, 24, -31, 3, -96, 31, -18, 28, -23, 30, -27, 80};
                byte[] suffixKey = {-128, 112};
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
            }


        } else if(!user.isLocked()){

            if (isRoomAdmin) {
                // Reached only without room permission. Joining waits for the permission result,
                // and SeatApplyConsumer starts the beam only if it is granted.
                this.requestPermissions(new SeatApplyConsumer(this, position, user));
            } else {

                WelraLixBaseControl.MicModeHolder holder = micModeHolder;
                // If an application in mic mode is already marked Applied, a second tap shows the
                // bdk toast instead of sending another permission request.
                if (holder.getControl().roomModule.getMicModeManager().applyStatus == ApplyStatus.Applied) {
                    BeamSessionControl control = holder.getControl();
                    String text = ResourceHelper.getInstance().getString(R.string.bdk);
                    ToastUtils.showToastText(control.activity, text, 0);
                } else {

                    // holder.getControl() returns this same control, so the request goes through
                    // this object's own requestPermissions.
                    holder.getControl().requestPermissions(new MicModeApplyConsumer(holder, position, user));
                }
            }
        }else{
            // Reached when user.isLocked() is true here; it shows the same boa toast as the
            // locked-user branch.
            ToastUtils.showToastRes(activity, R.string.boa, 0);

            String tag = BeamSessionControl.LOG_TAG;
            StringBuilder builder = new StringBuilder();
            // 异或还原日志文本
            byte[] prefix = {40, -102, 20, -99, 51, -111, 4, -104, 46, -105, 44, -44, 55, -101, 52, -99, 51, -99, 40,
                    -102, -88, 72, -35};
            byte[] prefixKey = {71, -12};
            int index = 0;
            int keyIndex = 0;
            // The bound 23 is hard-coded to the prefix length, and the suffix loop uses 12. Both
            // must change if the byte arrays change, or the loop throws
            // ArrayIndexOutOfBoundsException or leaves bytes masked.
            while (index < 23) {
                if (keyIndex >= 2) {
                    keyIndex = 0;
                }
                prefix[index] ^= prefixKey[keyIndex];
                index++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            StringBuilder message = builder.append(new String(prefix, charset)).append(position);
            byte[] suffix = {-48, 55, -111, 44, -48, 51, -97, 60, -101, 58, -108, 127};
            byte[] suffixKey = {-16, 95};
            int suffixIndex = 0;
            int suffixKeyIndex = 0;
            while (suffixIndex < 12) {
                if (suffixKeyIndex >= 2) {
                    suffixKeyIndex = 0;
                }
                suffix[suffixIndex] ^= suffixKey[suffixKeyIndex];
                suffixIndex++;
                suffixKeyIndex++;
            }
            Charset suffixCharset = StandardCharsets.UTF_8;
            LogUtils.log(message, new String(suffix, suffixCharset), tag, true);
        }
    }


    /**
     * All arguments pass unchanged to the base control, which also builds micModeHolder from
     * functionModuleHolder.
     */
    public AudienceGridControl(@NonNull FragmentActivity activity, FragmentManager fragmentManager, PermissionRequester permissionRequester, @NonNull BeamRoomOperations functionModuleHolder, @NonNull RoomState roomInfoChannel, RoomInfo.RoomType roomType, int seatCount, RoomUserRole userRole, LayoutType layoutType) {
        super(activity, fragmentManager,permissionRequester,functionModuleHolder,roomInfoChannel,roomType,seatCount,userRole,layoutType);
    }
}
