/*
 * Seat control that shows seats in a RecyclerView. updateUser swaps a seat's user in the adapter
 * and redraws that one row, and getSeatView finds the on-screen view for the current mic user's
 * seat. The list and adapter start as null, and both methods skip their work while these are
 * unset. The class stays abstract and passes every constructor argument straight to its base.
 */
package selvavan;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import app.permission.PermissionRequester;
import app.room.callback.BeamRoomOperations;
import app.seat.SeatAdapter;
import app.model7.RoomState;

import com.lorvavan.audio.bean.GroupAudioUser;
import com.lorvavan.audio.bean.RoomInfo;
import com.lorvavan.audio.room.info.RoomUserRole;
import com.lorvavan.audio.room.max.presenter.beam.BaseViewAudioSelvaVan;
import com.lorvavan.audio.room.max.presenter.beam.layout.LayoutType;
import com.lorvavan.live.R;

public abstract class SeatListSelvaVan extends BaseViewAudioSelvaVan
        implements SeatAdapter.SeatActionListener {

    public RecyclerView seatList = null;
    public SeatAdapter seatAdapter = null;

    public SeatListSelvaVan(@NonNull FragmentActivity activity,
                               FragmentManager fragmentManager,
                               PermissionRequester requester,
                               @NonNull BeamRoomOperations roomOperations,
                               @NonNull RoomState roomState,
                               RoomInfo.RoomType roomType,
                               int seatCount,
                               RoomUserRole userRole,
                               LayoutType layoutType) {
        super(activity, fragmentManager, requester, roomOperations, roomState, roomType, seatCount, userRole, layoutType);
    }

    @Override
    public void updateUser(int seatIndex, GroupAudioUser user) {
        SeatAdapter adapter = seatAdapter;
        if (adapter != null) {
            // Out-of-range indexes are ignored; for example, with 8 items the valid range is 0 to
            // 7, so an index of 8 or -1 changes nothing.
            if (seatIndex >= 0 && seatIndex < adapter.items.size()) {
                adapter.items.get(seatIndex).user = user;
                // Only that row is rebound, not the whole list.
                adapter.notifyItemChanged(seatIndex);
            }
        }
    }

    @Override
    public View getSeatView(boolean self) {
        GroupAudioUser myBeamUser = roomOperations.getMicUser(self);
        if (myBeamUser != null) {
            // The user's seat position is used directly as the list position.
            int pos = myBeamUser.getPosition();
            RecyclerView list = seatList;
            ViewGroup seatView;
            RecyclerView.LayoutManager layoutManager;
            View itemView;
            // findViewByPosition returns null for a row that is not currently laid out, so an
            // off-screen seat yields null.
            if (list != null && (layoutManager = list.getLayoutManager()) != null
                    && (itemView = layoutManager.findViewByPosition(pos)) != null) {
                // The item view must be a ViewGroup, or this cast throws ClassCastException.
                seatView = (ViewGroup) itemView;
            } else {
                seatView = null;
            }
            if (seatView != null) {
                return seatView.findViewById(R.id.cer);
            }
        }
        return null;
    }
}
