/*
 * Decides what happens when a seat in the admin beam seat list is tapped. The choice depends, in
 * order, on roomModule.isMicLocked and isSeatOccupied for the seat, on whether userRole is Admin,
 * on the tapped user's locked flag, and on isRoomOwner. Depending on the branch, it shows an
 * options dialog, notifies the seat listener, shows a toast, or starts the apply flow through
 * BeamConfirmCallback, which later hands off to BeamStartCallback. Several branches then write a
 * log entry through UiHelper.logToService. Each entry is built from a prefix text, the seat index
 * and a suffix text, and each text is produced by XORing a byte array with a repeating two-byte
 * key.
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
import com.lorvavan.live.R;

import app.live.config.ToastUtils;

import app.text.UiHelper;

import app.model7.RoomState;

import app.permission.PermissionRequester;

import app.room.callback.BeamRoomOperations;

import selvavan.BeamSessionControl;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * Seat presenter whose tap handling distinguishes admins, room owners and other users; the list
 * layout comes from BaseBeamListPresenter.
 */
public class AdminBeamSeatPresenter extends BaseBeamListPresenter {

    public AdminBeamSeatPresenter(@NonNull FragmentActivity activity, FragmentManager childFragmentManager, PermissionRequester permissionRequester, @NonNull BeamRoomOperations roomController, @NonNull RoomState roomState, RoomInfo.RoomType roomType, int beamType, RoomUserRole userRole, LayoutType itemLayout) {
        super(activity, childFragmentManager, permissionRequester, roomController, roomState, roomType, beamType, userRole, itemLayout);
    }

    /**
     * The occupied parameter is not read here, because occupancy comes from roomModule instead;
     * user is dereferenced on every path where the mic is not locked, so it must be non-null
     * there.
     */
    @Override
    public void onSeatClick(int seatIndex, GroupAudioUser user, boolean occupied) {
        // The mic-locked check comes first, so on a locked mic neither role nor ownership is
        // considered, and occupancy alone picks between the user options dialog and a listener
        // notification.
        if (roomModule.isMicLocked(seatIndex)) {
            if (roomModule.isSeatOccupied(seatIndex)) {
                showUserSeatOptions(seatIndex, user);
                // Every log entry in this method uses the shared BeamSessionControl tag.
                String tag = BeamSessionControl.LOG_TAG;
                StringBuilder sb = new StringBuilder();
                // The prefix text is produced by the loop below rather than written out; the array
                // is changed in place, so it is only valid after the loop has run once.
                byte[] bArr = {
                        -25,
                        49,
                        -37,
                        54,
                        -4,
                        58,
                        -53,
                        51,
                        -31,
                        60,
                        -29,
                        127,
                        -8,
                        48,
                        -5,
                        54,
                        -4,
                        54,
                        -25,
                        49,
                        103,
                        -29,
                        18
                };
                // A two-byte key; its bytes are applied alternately across the prefix array.
                byte[] bArr2 = {
                        -120,
                        95
                };
                int length = bArr.length;
                int length2 = bArr2.length;
                int i = 0;
                for (int i3 = 0; i3 < length; i3++) {
                    // The key index wraps to 0 once it reaches the key length; with a two-byte
                    // key, positions 0, 1, 2, 3 use key[0], key[1], key[0], key[1].
                    if (i >= length2) {
                        i = 0;
                    }
                    // Java promotes the ^ on two bytes to int, so the cast back to byte is needed
                    // to store the result in the array.
                    bArr[i3] = (byte) (bArr[i3] ^ bArr2[i]);
                    i++;
                }
                Charset charset = StandardCharsets.UTF_8;
                // The XORed bytes are read as UTF-8, so the resulting text depends on the whole
                // array forming valid UTF-8 sequences.
                sb.append(new String(bArr, charset));
                // The seat index sits between the prefix and the suffix, so the entry identifies
                // which seat was tapped.
                sb.append(seatIndex);
                // The suffix uses the same scheme as the prefix, with its own array and key.
                byte[] bArr3 = {
                        -23,
                        -115,
                        -70,
                        -73,
                        -84,
                        -120,
                        -81,
                        -78,
                        -118,
                        -123,
                        -91,
                        -120,
                        -96,
                        -118,
                        -82,
                        -83,
                        -89,
                        -76,
                        -90,
                        -105,
                        -96,
                        -112,
                        -96,
                        -117,
                        -89,
                        -60
                };
                byte[] bArr4 = {
                        -55,
                        -28
                };
                int length3 = bArr3.length;
                int length4 = bArr4.length;
                int i4 = 0;
                for (int i6 = 0; i6 < length3; i6++) {
                    if (i4 >= length4) {
                        i4 = 0;
                    }
                    bArr3[i6] = (byte) (bArr3[i6] ^ bArr4[i4]);
                    i4++;
                }
                Charset charset2 = StandardCharsets.UTF_8;
                // Hands over the builder (prefix plus seat index), the suffix text and the tag,
                // with the flag set to true; the builder is passed as-is and not converted to a
                // String first.
                UiHelper.logToService(sb, new String(bArr3, charset2), tag, true);
            } else {
                // seatListener can be null, in which case the notification is skipped and only the
                // log runs. The cast means any attached listener that is not a BeamSeatCallback
                // would throw a ClassCastException.
                BaseViewAudioSelvaVan.SeatChangeListener callback = this.seatListener;
                if (callback != null) {
                    ((BeamSeatCallback) callback).onUserSeatChanged(user);
                }
                String tag = BeamSessionControl.LOG_TAG;
                StringBuilder sb2 = new StringBuilder();
                // The same XOR-with-wrapping-key scheme as the occupied branch, with separate
                // arrays and keys for this branch's prefix and suffix.
                byte[] bArr5 = {
                        20,
                        82,
                        40,
                        85,
                        15,
                        89,
                        56,
                        80,
                        18,
                        95,
                        16,
                        28,
                        11,
                        83,
                        8,
                        85,
                        15,
                        85,
                        20,
                        82,
                        -108,
                        -128,
                        -31
                };
                byte[] bArr6 = {
                        123,
                        60
                };
                int length5 = bArr5.length;
                int length6 = bArr6.length;
                int i7 = 0;
                for (int i9 = 0; i9 < length5; i9++) {
                    if (i7 >= length6) {
                        i7 = 0;
                    }
                    bArr5[i9] = (byte) (bArr5[i9] ^ bArr6[i7]);
                    i7++;
                }
                Charset charset3 = StandardCharsets.UTF_8;
                // The prefix text is completed before the seat index is appended, so the order is
                // prefix, index, suffix.
                sb2.append(new String(bArr5, charset3));
                sb2.append(seatIndex);
                byte[] bArr7 = {
                        -35,
                        55,
                        -107,
                        43,
                        -118,
                        8,
                        -108,
                        50,
                        -104,
                        17,
                        -114,
                        33,
                        -113,
                        0,
                        -108,
                        37,
                        -111,
                        43,
                        -102,
                        100
                };
                byte[] bArr8 = {
                        -3,
                        68
                };
                int length7 = bArr7.length;
                int length8 = bArr8.length;
                int i10 = 0;
                for (int i12 = 0; i12 < length7; i12++) {
                    if (i10 >= length8) {
                        i10 = 0;
                    }
                    bArr7[i12] = (byte) (bArr7[i12] ^ bArr8[i10]);
                    i10++;
                }
                Charset charset4 = StandardCharsets.UTF_8;

                // Logs the listener branch whether or not a listener was attached.
                UiHelper.logToService(sb2, new String(bArr7, charset4), tag, true);
            }
        } else if (userRole == RoomUserRole.Admin) {
            // Reached only when the mic is not locked and the viewer is an Admin; the user's
            // locked flag picks between the two dialogs, and this path writes no log.
            if (user.isLocked()) {
                showLockedSeatOptions(seatIndex, user);
            } else {
                showOpenSeatOptions(seatIndex, user);
            }
        } else if (user.isLocked()) {
            // A non-admin tapping a locked user gets a toast from string resource boa instead of a
            // dialog; this check runs before the owner check, so locked users block owners too.
            ToastUtils.showToastRes(activity, R.string.boa, 0);
            String tag = BeamSessionControl.LOG_TAG;
            StringBuilder sb3 = new StringBuilder();
            // The prefix for the locked-user toast log is built with the same byte-XOR loop.
            byte[] bArr9 = {
                    -82,
                    79,
                    -110,
                    72,
                    -75,
                    68,
                    -126,
                    77,
                    -88,
                    66,
                    -86,
                    1,
                    -79,
                    78,
                    -78,
                    72,
                    -75,
                    72,
                    -82,
                    79,
                    46,
                    -99,
                    91
            };
            byte[] bArr10 = {
                    -63,
                    33
            };
            int length9 = bArr9.length;
            int length10 = bArr10.length;
            int i13 = 0;
            for (int i15 = 0; i15 < length9; i15++) {
                if (i13 >= length10) {
                    i13 = 0;
                }
                bArr9[i15] = (byte) (bArr9[i15] ^ bArr10[i13]);
                i13++;
            }
            Charset charset5 = StandardCharsets.UTF_8;
            sb3.append(new String(bArr9, charset5));
            sb3.append(seatIndex);
            // The suffix array here is shorter than in the mic-locked branches, so it produces a
            // shorter text; the loop handles any length because the key index wraps.
            byte[] bArr11 = {
                    15,
                    -76,
                    78,
                    -81,
                    15,
                    -80,
                    64,
                    -65,
                    68,
                    -71,
                    75,
                    -4
            };
            byte[] bArr12 = {
                    47,
                    -36
            };
            int length11 = bArr11.length;
            int length12 = bArr12.length;
            int i16 = 0;
            for (int i18 = 0; i18 < length11; i18++) {
                if (i16 >= length12) {
                    i16 = 0;
                }
                bArr11[i18] = (byte) (bArr11[i18] ^ bArr12[i16]);
                i16++;
            }
            Charset charset6 = StandardCharsets.UTF_8;

            UiHelper.logToService(sb3, new String(bArr11, charset6), tag, true);
        } else if (isRoomOwner) {
            // Reached only for a non-admin viewer on an unlocked user whose isRoomOwner flag is
            // set; the owner dialog takes only the seat index, not the user.
            showOwnerSeatOptions(seatIndex);
            String tag = BeamSessionControl.LOG_TAG;
            StringBuilder sb4 = new StringBuilder();
            byte[] bArr13 = {
                    76,
                    -71,
                    112,
                    -66,
                    87,
                    -78,
                    96,
                    -69,
                    74,
                    -76,
                    72,
                    -9,
                    83,
                    -72,
                    80,
                    -66,
                    87,
                    -66,
                    76,
                    -71,
                    -52,
                    107,
                    -71
            };
            byte[] bArr14 = {
                    35,
                    -41
            };
            int length13 = bArr13.length;
            int length14 = bArr14.length;
            int i19 = 0;
            for (int i21 = 0; i21 < length13; i21++) {
                if (i19 >= length14) {
                    i19 = 0;
                }
                bArr13[i21] = (byte) (bArr13[i21] ^ bArr14[i19]);
                i19++;
            }
            Charset charset7 = StandardCharsets.UTF_8;
            sb4.append(new String(bArr13, charset7));
            sb4.append(seatIndex);
            // The key arrays are written inline here, but they are decoded the same way as in the
            // other branches.
            byte[] bArr15 = {25, 6, 88, 29, 25, 1, 87, 2, 80, 0, 92, 78};
            byte[] bArr16 = {57, 110};

            // Both lengths are read from the arrays, so editing either array needs no other
            // change.
            int length15 = bArr15.length;
            int length16 = bArr16.length;
            int i22 = 0;
            for (int i24 = 0; i24 < length15; i24++) {
                if (i22 >= length16) {
                    i22 = 0;
                }
                bArr15[i24] = (byte) (bArr15[i24] ^ bArr16[i22]);
                i22++;
            }
            Charset charset8 = StandardCharsets.UTF_8;

            UiHelper.logToService(sb4, new String(bArr15, charset8), tag, true);
        } else if (!user.isLocked()) {
            // For a non-admin, non-owner viewer tapping an unlocked user. applyBeam receives a
            // callback that starts the beam on this seat only if it is given true. No log is
            // written here; the follow-up result is logged by BeamStartCallback.
            applyBeam(new BeamConfirmCallback(this, seatIndex, user));
        } else {
            // Shows the same toast as the earlier locked-user branch and logs it with its own
            // prefix and suffix arrays.
            ToastUtils.showToastRes(activity, R.string.boa, 0);
            String tag = BeamSessionControl.LOG_TAG;
            StringBuilder sb5 = new StringBuilder();
            byte[] bArr17 = {
                    -51,
                    -54,
                    -15,
                    -51,
                    -42,
                    -63,
                    -31,
                    -56,
                    -53,
                    -57,
                    -55,
                    -124,
                    -46,
                    -53,
                    -47,
                    -51,
                    -42,
                    -51,
                    -51,
                    -54,
                    77,
                    24,
                    56
            };
            byte[] bArr18 = {
                    -94,
                    -92
            };
            int length17 = bArr17.length;

            // This loop and the next use the literal 2 as the key length instead of reading
            // bArr18.length, so the wrap point is correct only while each key has exactly two
            // bytes.
            int i25 = 0;
            for (int i27 = 0; i27 < length17; i27++) {
                if (i25 >= 2) {
                    i25 = 0;
                }
                bArr17[i27] = (byte) (bArr17[i27] ^ bArr18[i25]);
                i25++;
            }
            Charset charset9 = StandardCharsets.UTF_8;
            sb5.append(new String(bArr17, charset9));
            sb5.append(seatIndex);
            byte[] bArr19 = {55, -89, 118, -68, 55, -93, 120, -84, 124, -86, 115, -17};
            byte[] bArr20 = {23, -49};

            int length18 = bArr19.length;

            int i28 = 0;
            for (int i30 = 0; i30 < length18; i30++) {
                if (i28 >= 2) {
                    i28 = 0;
                }
                bArr19[i30] = (byte) (bArr19[i30] ^ bArr20[i28]);
                i28++;
            }
            Charset charset10 = StandardCharsets.UTF_8;
            // Closes the last branch with the same logToService call shape as the other logging
            // branches.
            UiHelper.logToService(sb5, new String(bArr19, charset10), tag, true);
        }
    }
}
