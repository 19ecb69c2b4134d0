package com.lorvavan.audio.room.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.lorvavan.audio.bean.RoomInfo;
import com.lorvavan.audio.room.home.RoomInfoUpdateViewModel;
import com.lorvavan.live.R;

import java.util.ArrayList;
import java.util.List;

import app.bridge.ClickDispatcher2;
import app.bridge.ClickHandler2;
import app.dialog.listener.RoomExitHostCloseClickListener;
import app.dialog.listener.RoomExitHostCommonClickListener;
import app.dialog.listener.RoomExitHostResultCallback;
import app.model7.RoomState;
import app.network6.ExtrasRequest;
import app.room.control.ExitDialogArgs;

/**
 * The room owner's exit sheet. Besides minimize, end live and close it lets the owner switch
 * the room type: the common button picks {@link RoomInfo.RoomType#Common}, the list offers the
 * other types. A switch is sent as a room update; {@link RoomExitHostResultCallback} turns the
 * reply into a boolean for {@link MicTypeSwitchCallback}, which updates the room state and closes
 * the dialog.
 */
public class RoomExitHostDialog extends BaseRoomExitDialog {

    public static final String TAG = "RoomExitHostDialog";

    /**
     * The room-update key the new type is sent under. No caller names the key for the type, so
     * this is a guess among the unused keys (title, description, welcome and password have theirs).
     */
    public static final String ROOM_TYPE_KEY = ExtrasRequest.ExtraKeys.keyFifth;

    /** The room the dialog acts on; taken from the host's ExitDialogArgs when not set. */
    public RoomState roomState;
    /** The type shown as selected. */
    public RoomInfo.RoomType selectedType = RoomInfo.RoomType.Others;
    public View commonButton;
    public MyAdapter adapter;
    public final RoomInfoUpdateViewModel viewModel = new RoomInfoUpdateViewModel();

    @Override
    public int getLayoutId() {
        return R.layout.sb_room_exit_host_dialog;
    }

    @Override
    public void onPreCreate(@Nullable Bundle savedInstanceState) {
        if (roomState == null && host instanceof ExitDialogArgs) {
            roomState = ((ExitDialogArgs) host).roomState;
        }
        if (roomState != null && roomState.roomInfo != null) {
            selectedType = RoomInfo.RoomType.getRoomType(roomState.roomInfo.type);
        }
        commonButton = findViewById3(R.id.sb_exit_host_common);
        RecyclerView typeList = findViewById3(R.id.sb_exit_host_types);
        adapter = new MyAdapter(this);
        if (typeList != null) {
            typeList.setLayoutManager(new LinearLayoutManager(context));
            typeList.setAdapter(adapter);
        }
        if (commonButton != null) {
            commonButton.setOnClickListener(new RoomExitHostCommonClickListener(this));
        }
        View minimize = findViewById3(R.id.sb_exit_host_minimize);
        if (minimize != null) {
            minimize.setOnClickListener(new ClickDispatcher2(this, 9));
        }
        View exit = findViewById3(R.id.sb_exit_host_exit);
        if (exit != null) {
            exit.setOnClickListener(new ClickHandler2(this, 5));
        }
        View close = findViewById3(R.id.sb_exit_host_close);
        if (close != null) {
            close.setOnClickListener(new RoomExitHostCloseClickListener(this));
        }
        refreshRoomType();
    }

    /** Marks the common button and the list rows after {@link #selectedType}. */
    public void refreshRoomType() {
        if (commonButton != null) {
            commonButton.setSelected(selectedType == RoomInfo.RoomType.Common);
        }
        if (adapter != null) {
            for (Item item : adapter.items) {
                item.selected = item.type == selectedType;
            }
            adapter.notifyDataSetChanged();
        }
    }

    /** A list row was picked. */
    public void selectItem(Item item) {
        if (item != null) {
            switchRoomType(item.type);
        }
    }

    /** Asks the server to change the room to type; the reply goes through HostCallback. */
    public void switchRoomType(RoomInfo.RoomType type) {
        if (type == null || roomState == null || roomState.roomInfo == null) {
            return;
        }
        HostCallback hostCallback = new HostCallback(this, type);
        ExtrasRequest.ExtraKeys keys = new ExtrasRequest.ExtraKeys();
        keys.values.put(ROOM_TYPE_KEY, String.valueOf(type.getType()));
        viewModel.updateRoomInfo(roomState.roomInfo.roomId, keys,
                new RoomExitHostResultCallback(this, new MicTypeSwitchCallback(hostCallback)));
    }

    /** The dialog and the type a switch asked for, handed to MicTypeSwitchCallback. */
    public static class HostCallback {
        public final RoomExitHostDialog outer;
        public final RoomInfo.RoomType roomType;

        public HostCallback(RoomExitHostDialog outer, RoomInfo.RoomType roomType) {
            this.outer = outer;
            this.roomType = roomType;
        }
    }

    /** One room type in the list. */
    public static class Item {
        public RoomInfo.RoomType type;
        public int nameRes;
        public boolean selected;

        public Item(RoomInfo.RoomType type, int nameRes) {
            this.type = type;
            this.nameRes = nameRes;
        }

        public boolean isSelected() {
            return selected;
        }

        public static Item copyItem(Item item) {
            Item copy = new Item(item.type, item.nameRes);
            copy.selected = item.selected;
            return copy;
        }
    }

    /** The list of the types other than common. */
    public static class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyViewHolder> {

        public final RoomExitHostDialog outer;
        public final List<Item> items = new ArrayList<>();

        public MyAdapter(RoomExitHostDialog outer) {
            this.outer = outer;
            items.add(new Item(RoomInfo.RoomType.Common_10, R.string.sb_room_type_common_10));
            items.add(new Item(RoomInfo.RoomType.Game, R.string.sb_room_type_game));
            items.add(new Item(RoomInfo.RoomType.VIDEO, R.string.sb_room_type_video));
        }

        public static class MyViewHolder extends RecyclerView.ViewHolder {
            public final LMTextView contentView;

            public MyViewHolder(@NonNull View itemView) {
                super(itemView);
                contentView = itemView.findViewById(R.id.sb_exit_host_item);
            }
        }

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.sb_room_exit_host_item, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
            Item item = items.get(position);
            holder.contentView.setAppText(item.nameRes);
            holder.contentView.setSelected(item.selected);
            holder.itemView.setOnClickListener(new ItemClickListener(this, holder, item));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
