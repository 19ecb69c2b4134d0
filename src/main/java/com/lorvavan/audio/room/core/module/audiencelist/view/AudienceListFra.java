package com.lorvavan.audio.room.core.module.audiencelist.view;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.lorbenix.lmdialogcomponent.DialogContract;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.lorvavan.audio.room.core.module.audiencelist.view.history.HistoryAudienceListFra;
import com.lorvavan.audio.room.core.module.audiencelist.view.room.InRoomAudienceListFra;
import com.lorvavan.live.R;

import app.modules.ModuleHostDelegate;
import app.util5.DensityUtil;
import audience.AudienceCallback;

/**
 * The room's audience list dialog: an "in room" tab and a visitors tab, each one of the room's
 * audience fragments. host and callback are set by the opener before showDialog and handed to both.
 */
public class AudienceListFra extends LMDialogFragmentProxy {

    public ModuleHostDelegate host;

    public AudienceCallback callback;

    public BaseRoomAudienceFra inRoomFra;

    public BaseRoomAudienceFra historyFra;

    public int selectedTab = -1;

    @Override
    public void onPreCreate(Bundle savedInstanceState) {
        inRoomFra = new InRoomAudienceListFra();
        historyFra = new HistoryAudienceListFra();
        inRoomFra.roomContext = historyFra.roomContext = host;
        inRoomFra.callback = historyFra.callback = callback;
        findViewById3(R.id.audience_tab_in_room).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(0);
            }
        });
        findViewById3(R.id.audience_tab_history).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(1);
            }
        });
        selectTab(0);
    }

    public void selectTab(int tab) {
        FragmentManager manager = getChildManager();
        if (tab == selectedTab || manager == null) {
            return;
        }
        selectedTab = tab;
        ((TextView) findViewById3(R.id.audience_tab_in_room)).setTextColor(context.getResources()
                .getColor(tab == 0 ? R.color.audience_tab_selected : R.color.audience_tab_normal));
        ((TextView) findViewById3(R.id.audience_tab_history)).setTextColor(context.getResources()
                .getColor(tab == 1 ? R.color.audience_tab_selected : R.color.audience_tab_normal));
        manager.beginTransaction()
                .replace(R.id.audience_list_container, tab == 0 ? inRoomFra : historyFra)
                .commitAllowingStateLoss();
    }

    @Override
    public DialogContract createDialogDelegate(Context context) {
        DialogContract.Builder builder = new DialogContract.Builder<>(context);
        builder.inflateView(R.layout.dialog_audience_list,
                WindowManager.LayoutParams.MATCH_PARENT,
                (int) (DensityUtil.getScreenHeight(context) * .6d));
        builder.setCancelable(true);
        builder.gravity = Gravity.BOTTOM | Gravity.FILL_HORIZONTAL;
        return builder.build();
    }
}
