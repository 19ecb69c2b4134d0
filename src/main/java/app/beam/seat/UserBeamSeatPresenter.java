/*
 * Decides what happens when a seat is tapped in the non-admin beam seat list. If roomModule
 * reports the seat's mic locked, occupancy picks between the user options dialog and a seat-state
 * notification to the listener, and both cases are logged. Otherwise only the tapped user's locked
 * flag matters, choosing the locked-seat or open-seat dialog with no log. Log texts are produced
 * by XORing byte arrays with a repeating two-byte key and placed around the seat index.
 */
package app.beam.seat;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.lorvavan.audio.bean.GroupAudioUser;
import com.lorvavan.audio.bean.RoomInfo;
import com.lorvavan.audio.room.info.RoomUserRole;
import com.lorvavan.audio.room.max.presenter.beam.BaseViewAudioSelvaVan;
import com.lorvavan.audio.room.max.presenter.beam.BeamSeatCallback;
import com.lorvavan.audio.room.max.presenter.beam.layout.LayoutType;

import app.text.UiHelper;

import app.model7.RoomState;

import app.permission.PermissionRequester;

import app.room.callback.BeamRoomOperations;

import selvavan.BeamSessionControl;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * Shares the list layout with AdminBeamSeatPresenter but has no role, owner or apply-beam branches
 * in its tap handling.
 */
public class UserBeamSeatPresenter extends BaseBeamListPresenter {

    public UserBeamSeatPresenter(@NonNull FragmentActivity activity, FragmentManager childFragmentManager, PermissionRequester permissionRequester, @NonNull BeamRoomOperations roomController, @NonNull RoomState roomState, RoomInfo.RoomType roomType, int beamType, RoomUserRole userRole, LayoutType itemLayout) {
        super(activity, childFragmentManager, permissionRequester, roomController, roomState, roomType, beamType, userRole, itemLayout);
    }

    @Override
    public void onSeatClick(int seatIndex, GroupAudioUser user, boolean occupied) {
        // As in the admin presenter, the mic-locked check takes priority over the user's own
        // locked flag.
        if (roomModule.isMicLocked(seatIndex)) {
            if (roomModule.isSeatOccupied(seatIndex)) {
                // When the mic is locked and the seat is occupied, the options dialog is shown
                // before the log entry is built.
                showUserSeatOptions(seatIndex, user);
                String tag = BeamSessionControl.LOG_TAG;
                StringBuilder append = new StringBuilder();
                // The prefix bytes are XORed in place with the two-byte key, with the key index
                // wrapping every two bytes, and the result is read as UTF-8.
                byte[] bArr = {114, -74, 78, -79, 105, -67, 94, -76, 116, -69, 118, -8, 109, -73, 110, -79, 105, -79, 114, -74, -14, 100, -121};
                byte[] bArr2 = {29, -40};
                int length = bArr.length;
                int length2 = bArr2.length;

                // This counter resets to 0 when it reaches the key length, so with key length 2 it
                // runs 0, 1, 0, 1.
                int i2 = 0;
                for (int i4 = 0; i4 < length; i4++) {
                    if (i2 >= length2) {
                        i2 = 0;
                    }
                    bArr[i4] = (byte) (bArr[i4] ^ bArr2[i2]);
                    i2++;
                }
                Charset charset = StandardCharsets.UTF_8;
                append.append(new String(bArr, charset));
                // The seat index is appended between the prefix and suffix texts.
                append.append(seatIndex);
                // The suffix array is decoded with its own key in the same way as the prefix.
                byte[] bArr3 = {52, -102, 124, -122, 99, -65, 87, -120, 120, -123, 81, -111, 125, -99, 80, -128, 117, -123, 123, -114, 52};
                byte[] bArr4 = {20, -23};
                int length3 = bArr3.length;
                int length4 = bArr4.length;

                int i5 = 0;
                for (int i7 = 0; i7 < length3; i7++) {
                    if (i5 >= length4) {
                        i5 = 0;
                    }
                    bArr3[i7] = (byte) (bArr3[i7] ^ bArr4[i5]);
                    i5++;
                }
                Charset charset2 = StandardCharsets.UTF_8;
                UiHelper.logToService(append, new String(bArr3, charset2), tag, true);
            } else {
                // Unlike the admin presenter, this calls onUserSeatStateChanged with true. Nothing
                // is called when no listener is attached, and a listener that is not a
                // BeamSeatCallback would throw a ClassCastException.
                BaseViewAudioSelvaVan.SeatChangeListener callback = this.seatListener;
                if (callback != null) {
                    ((BeamSeatCallback) callback).onUserSeatStateChanged(user, true);
                }
                String tag = BeamSessionControl.LOG_TAG;
                StringBuilder append2 = new StringBuilder();
                // This branch uses its own prefix and suffix arrays and keys, decoded by the same
                // wrapping-key loop.
                byte[] bArr5 = {-117, -28, -73, -29, -112, -17, -89, -26, -115, -23, -113, -86, -108, -27, -105, -29, -112, -29, -117, -28, 11, 54, 126};
                byte[] bArr6 = {-28, -118};
                int length5 = bArr5.length;
                int length6 = bArr6.length;
                int i8 = 0;
                for (int i10 = 0; i10 < length5; i10++) {
                    if (i8 >= length6) {
                        i8 = 0;
                    }
                    bArr5[i10] = (byte) (bArr5[i10] ^ bArr6[i8]);
                    i8++;
                }
                Charset charset3 = StandardCharsets.UTF_8;
                append2.append(new String(bArr5, charset3));
                append2.append(seatIndex);
                byte[] bArr7 = {111, -8, 39, -28, 56, -57, 38, -3, 42, -34, 60, -18, 61, -49, 38, -22, 35, -28, 40, -85};
                byte[] bArr8 = {79, -117};
                int length7 = bArr7.length;
                int length8 = bArr8.length;
                int i11 = 0;
                for (int i13 = 0; i13 < length7; i13++) {
                    if (i11 >= length8) {
                        i11 = 0;
                    }
                    bArr7[i13] = (byte) (bArr7[i13] ^ bArr8[i11]);
                    i11++;
                }
                Charset charset4 = StandardCharsets.UTF_8;

                // The log runs even when no listener was attached.
                UiHelper.logToService(append2, new String(bArr7, charset4), tag, true);
            }
        } else if (user.isLocked()) {
            // When the mic is not locked, user must be non-null because isLocked is called on it;
            // locked users get the locked-seat dialog.
            showLockedSeatOptions(seatIndex, user);
        } else {
            // Unlocked users get the open-seat dialog; neither of the last two paths writes a log.
            showOpenSeatOptions(seatIndex, user);
        }
    }
}
