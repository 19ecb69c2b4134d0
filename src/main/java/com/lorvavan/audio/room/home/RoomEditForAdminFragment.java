/*
 * Builds the admin variant of the room editor. The layout is inflated once and reused. Each call
 * wires a close listener, a row that opens the kick-out list and a footer toggle whose selected
 * state comes from the room's off flag.
 */
package com.lorvavan.audio.room.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import room.home.listener.RoomEditDismissListener;
import room.home.listener.RoomEditNullCheckListener;
import com.lorvavan.live.R;

public class RoomEditForAdminFragment extends BaseRoomEditFragment{

    public View rootView10;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView10 == null) {
            // Inflated against the container without attaching, so the layout params come from the
            // parent.
            rootView10 = inflater.inflate(R.layout.kc, container, false);
        }
        rootView10.findViewById(R.id.fj).setOnClickListener(new RoomEditDismissListener(this));
        // The inherited rootView field holds this inner row, not the inflated root; rootView10 is
        // what is returned.
        rootView = rootView10.findViewById(R.id.cal);
        rootView.setOnClickListener(new KickOutClickListener(this));
        headerView = rootView10.findViewById(R.id.cao);
        footerView = headerView.findViewById(R.id.can);
        footerView.setOnClickListener(new RoomEditNullCheckListener(this));

        // roomInfo and roomInfo.roomInfo must already be set when the view is created.
        boolean post = roomInfo.roomInfo.isOff();
        if (footerView != null) {
            // throws NullPointerException when the flag is set
            if (post) {
                throw null;
            }
            // Selected is the inverse of isOff(); a room that is not off shows the footer
            // selected.
            footerView.setSelected(!post);
        }

        return rootView10;
    }
}
