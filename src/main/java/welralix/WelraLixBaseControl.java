/*
 * Shared base for the audience and moderator seat grids. It builds a five-column RecyclerView grid
 * of seats inside a given parent and wraps the mic mode manager in MicModeHolder. The holder lets
 * mic-mode consumers reach both the manager and this control. Subclasses supply onSeatClick, and
 * the adapter's listener is set to this control.
 */
package welralix;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.room.callback.BeamRoomOperations;

import com.galvatix.video.chat.msgcontent.audio.auth.RoomAuthOperateMsgContent;
import com.lorvavan.audio.bean.RoomInfo;
import com.lorvavan.audio.room.core.module.beam.room.micmode.MicModeManagerForApply;
import com.lorvavan.audio.room.info.RoomUserRole;
import com.lorvavan.audio.room.max.presenter.beam.layout.LayoutType;
import com.lorvavan.audio.room.max.presenter.beam.ordinary.WelraLixViewAdapter;
import com.lorvavan.live.R;

import app.seat.SeatSpacingDecoration;
import app.permission.PermissionRequester;
import app.model7.RoomState;

public abstract class WelraLixBaseControl  extends selvavan.SeatListSelvaVan {


    public MicModeHolder micModeHolder;
    /**
     * The top margin in pixels given to the parent in setupGridLayout. It defaults to 0, and it
     * must be set before that call to take effect.
     */
    public int gridTopMargin;


    @Override
    public void setupGridLayout(ViewGroup parent) {
        // The cast requires the parent's layout params to be MarginLayoutParams, otherwise it
        // throws ClassCastException.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) parent.getLayoutParams();
        layoutParams.topMargin = gridTopMargin;
        parent.setLayoutParams(layoutParams);
        this.container = (ViewGroup) activity.getLayoutInflater().inflate(R.layout.rv, parent, false);
        // Inflating with attachToRoot false and then clearing the parent leaves the new grid as
        // the parent's only child, even if this method runs more than once.
        parent.removeAllViews();
        parent.addView(this.container);
        seatList = (RecyclerView) container.findViewById(R.id.dfp);
        // The grid always has 5 columns, so for example a tenth seat at adapter position 9 falls
        // in row 2, column 5.
        GridLayoutManager layoutManager = new GridLayoutManager(parent.getContext(), 5);
        seatList.setLayoutManager(layoutManager);
        seatAdapter = new WelraLixViewAdapter(layoutType, userRole, isRoomOwner, isRoomAdmin);
        // Stable ids must be turned on before setAdapter, which RecyclerView requires once
        // observers are registered.
        seatAdapter.setHasStableIds(true);
        seatList.setAdapter(seatAdapter);

        // Caching as many item views as the room type's maximum mic count keeps every seat view in
        // the cache instead of rebinding it.
        seatList.setItemViewCacheSize(roomType.getMaxMicSortMun());
        seatList.setHasFixedSize(true);



        seatList.addItemDecoration(new SeatSpacingDecoration(layoutType));
        seatAdapter.listener = this;
    }



    public WelraLixBaseControl(@NonNull FragmentActivity activity, FragmentManager fragmentManager, PermissionRequester permissionRequester, @NonNull BeamRoomOperations functionModuleHolder, @NonNull RoomState roomInfoChannel, RoomInfo.RoomType roomType, int seatCount, RoomUserRole userRole, LayoutType layoutType) {
        super(activity, fragmentManager,permissionRequester,functionModuleHolder,roomInfoChannel,roomType,seatCount,userRole,layoutType);
        // The holder is built after super returns, using the mic mode manager from
        // functionModuleHolder.
        micModeHolder = new MicModeHolder(
                functionModuleHolder.getMicModeManager());

    }

    @Override
    public void onAuthOperateMsg(RoomAuthOperateMsgContent msgContent) {

    }




    /**
     * 持有上麦模式管理器
     */
    public class MicModeHolder {
        /**
         * The manager passed in at construction, used by BeamStartSuccessConsumer to report a
         * successful start.
         */
        public final MicModeManagerForApply micMode;

        public MicModeHolder(MicModeManagerForApply manager) {
            micMode = manager;
        }

        /**
         * 返回所属的控制器
         */
        public WelraLixBaseControl getControl() {
            // Because MicModeHolder is an inner class, this returns the enclosing control that
            // created the holder.
            return WelraLixBaseControl.this;
        }
    }

}
