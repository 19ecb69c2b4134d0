/*
 * Builds the horizontal seat list shared by the beam seat presenters. setupGridLayout applies
 * seatListTopMargin to the host view and swaps the host's children for an inflated container. It
 * then gives the inner list a horizontal LinearLayoutManager that lays out extra space on both
 * ends, and attaches a SeatAdapter whose listener is the presenter itself. Subclasses decide what
 * a seat tap does by overriding onSeatClick.
 */
package app.beam.seat;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.seat.SeatAdapter;

import app.util5.DensityUtil;

import com.lorvavan.audio.bean.RoomInfo;
import com.lorvavan.audio.room.info.RoomUserRole;
import com.lorvavan.audio.room.max.presenter.beam.layout.LayoutType;
import com.lorvavan.live.R;

import app.model7.RoomState;

import app.permission.PermissionRequester;

import app.room.callback.BeamRoomOperations;

import selvavan.SeatListSelvaVan;

public abstract class BaseBeamListPresenter extends SeatListSelvaVan {

    /**
     * Read only inside setupGridLayout, so it must be assigned before that call to take effect;
     * left unset it is 0 and the list gets no top margin.
     */
    public int seatListTopMargin;

    public BaseBeamListPresenter(@NonNull FragmentActivity activity, FragmentManager childFragmentManager, PermissionRequester permissionRequester, @NonNull BeamRoomOperations roomController, @NonNull RoomState roomState, RoomInfo.RoomType roomType, int beamType, RoomUserRole userRole, LayoutType itemLayout) {
        super(activity, childFragmentManager, permissionRequester, roomController, roomState, roomType, beamType, userRole, itemLayout);
    }

    @Override
    public void setupGridLayout(ViewGroup micList) {
        // The cast requires the host's parent to supply MarginLayoutParams; any other params type
        // throws a ClassCastException.
        ViewGroup.MarginLayoutParams seatListLp = (ViewGroup.MarginLayoutParams) micList.getLayoutParams();
        seatListLp.topMargin = seatListTopMargin;
        micList.setLayoutParams(seatListLp);

        // Inflated with attachToRoot false so the host's params are used for measuring, then added
        // by hand after removeAllViews clears any earlier container from a previous setup.
        container = (ViewGroup) activity.getLayoutInflater().inflate(R.layout.rx, micList, false);
        micList.removeAllViews();
        micList.addView(container);
        seatList = container.findViewById(R.id.dfp);
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) seatList.getLayoutParams();
        // dpToPx(0.0F) yields 0, so this clears any start margin the layout file sets on the list.
        lp.setMarginStart(DensityUtil.dpToPx(0.0F));
        seatList.setLayoutParams(lp);

        LinearLayoutManager layoutManager;
        // 50 dp converted to pixels once and captured by the layout manager below for both sides.
        int lrHeight = DensityUtil.dpToPx(50.0F);
        // lay out extra space on both sides of the horizontal list
        layoutManager = new LinearLayoutManager(micList.getContext()) {
            @Override
            public void calculateExtraLayoutSpace(@NonNull RecyclerView.State state, @NonNull int[] extraLayoutSpace) {
                // In RecyclerView's API, index 0 is extra space before the visible area and index
                // 1 is extra space after it, so seats just off-screen on either side are laid out
                // early.
                extraLayoutSpace[0] = lrHeight;
                extraLayoutSpace[1] = lrHeight;
            }
        };

        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        seatList.setLayoutManager(layoutManager);

        // The final true argument and the room-owner flag are fixed at construction, so a role
        // change needs a new adapter, that is, calling setupGridLayout again.
        seatAdapter = new SeatAdapter(layoutType, userRole, isRoomOwner, true);

        // Stable ids let RecyclerView keep seat views matched to their items across data updates;
        // this must be set before the adapter is attached.
        seatAdapter.setHasStableIds(true);
        seatList.setAdapter(seatAdapter);
        // The view cache is sized to the room type's getMaxMicSortMun value, so every seat view
        // can stay cached without being rebound while scrolling.
        seatList.setItemViewCacheSize(roomType.getMaxMicSortMun());
        seatList.setHasFixedSize(true);

        // Set after the adapter is attached, so click events are routed to this presenter only
        // from this point on.
        seatAdapter.listener = this;
    }
}
