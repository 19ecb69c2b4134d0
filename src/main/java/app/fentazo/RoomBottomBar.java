/*
 * Fills and wires a room's bottom bar. onViewCreated binds the title, subtitle and action views,
 * attaches click handlers to four buttons, then calls refreshButtons(false) to fill the texts.
 * refreshButtons chooses texts by whether the room is the owner room, and reads seat limits and
 * VIP state from SessionManager's session and tracker. Most click paths go through presenter and
 * its fragment, and they null-check presenter before using it.
 */
package app.fentazo;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import app.exposure.EventReporter;
import recharge.RechargeDialog;
import app.report.ui.ReportActivity;
import app.report.ui.ReportRequest;
import app.resource.ResourceHelper;
import app.session4.SessionManager;
import app.widget.AsyncImageView;
import app.widget.ImageView2;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.lorvavan.live.R;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class RoomBottomBar extends RoomBottomItem {
    /**
     * These fields are set in onViewCreated and are null before it runs. refreshButtons
     * dereferences them once it reaches its view updates, so it needs onViewCreated to have bound
     * them.
     */
    public LMTextView titleText, subtitleText;
    public ImageView2 actionView;

    @Override
    public void refreshButtons(boolean countTicket) {
        // A null presenter is treated as a non-owner room.
        boolean isOwnerRoom = presenter != null && presenter.getRoomConfig().isOwnerRoom();

        // The fallback of 12 applies only when the session has no vipConfig. Otherwise the
        // tracker's vipLimit is used, even though the check is made on the session.
        int vipLimit = SessionManager.instance.getSession().vipConfig == null ? 12 : SessionManager.instance.getTracker().vipLimit;

        int seatCount;
        // Anchors get the tracker's priorityLimit and everyone else gets normalLimit.
        if (SessionManager.instance.getSession().isAnchor()) {
            seatCount = SessionManager.instance.getTracker().priorityLimit;
        } else {
            seatCount = SessionManager.instance.getTracker().normalLimit;
        }

        boolean isVip = SessionManager.instance.getSession().isVip();

        String title, subtitle;
        if (isOwnerRoom) {
            title = ResourceHelper.getInstance().getString(R.string.aeo);
            // In the owner room, VIP users see vipLimit and others see seatCount. For example, a
            // VIP whose session has no vipConfig sees 12.
            subtitle = ResourceHelper.getInstance().getFormattedString(R.string.aer, isVip ? vipLimit : seatCount);
        } else {
            title = ResourceHelper.getInstance().getString(R.string.aep);
            // In a non-owner room with no presenter the method stops here, before any view is
            // touched, so the bar keeps its previous texts.
            if (presenter == null) {
                return;
            }
            if (countTicket) {
                // A positive theme maxCount wins; otherwise defaultCount is used. For example,
                // maxCount 0 and defaultCount 8 gives 8.
                int themeSeatCount = presenter.getRoomTheme().maxCount > 0 ? presenter.getRoomTheme().maxCount : presenter.getRoomTheme().defaultCount;
                subtitle = ResourceHelper.getInstance().getFormattedString(R.string.aeq, themeSeatCount);
            } else {
                // Without countTicket, the subtitle shows the theme's defaultSeats instead.
                subtitle = ResourceHelper.getInstance().getFormattedString(R.string.aeq, presenter.getRoomTheme().defaultSeats);
            }
        }

        if (SessionManager.instance.getSession().isVip()) {
            actionView.setBackgroundResource(R.drawable.vf);
        } else {
            actionView.setBackgroundResource(R.drawable.vg);
        }
        titleText.setAppText(title);
        subtitleText.setAppText(subtitle + "");
    }

    @Override
    public void onViewCreated(@NonNull View view) {
        this.rootView = view;
        // When the layout lacks this view, only rootView is stored. The buttons stay unwired and
        // the text fields stay null.
        if (view.findViewById(R.id.ald) == null) {
            return;
        }
        final AsyncImageView rechargeButton = view.findViewById(R.id.cll);
        final AsyncImageView reportButton = view.findViewById(R.id.bys);
        final AsyncImageView shareButton = view.findViewById(R.id.clt);
        final AsyncImageView moreButton = view.findViewById(R.id.clj);
        titleText = view.findViewById(R.id.cbn);
        subtitleText = view.findViewById(R.id.cbo);
        actionView = view.findViewById(R.id.cbm);

        // Owner-room clicks always count event 415. Non-VIP, non-anchor users in a live owner room
        // get a recharge dialog and count 417. Every other click counts 416 when in the owner
        // room, then opens the beam panel.
        rechargeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (presenter != null && presenter.getRoomConfig().isOwnerRoom()) {
                    EventReporter.saveCounts(2, 415);
                }
                boolean isRecharge = false;
                if (presenter != null && presenter.getRoomConfig().isOwnerRoom() && presenter.isLiveState() &&
                        !SessionManager.instance.getSession().isVip() && !SessionManager.instance.getSession().isAnchor()) {
                    // decode the dialog text
                    byte[] text = {-63, -110, -46, -123, -98, -108, -46, -102, -42, -123, -46};
                    // Each of the 11 bytes is XORed with the two mask bytes in turn: even indexes
                    // with the first, odd indexes with the second, because j wraps back to 0 at 2.
                    byte[] mask = {-77, -9};
                    int i = 0;
                    int j = 0;
                    while (i < 11) {
                        if (j >= 2) {
                            j = 0;
                        }
                        text[i] ^= mask[j];
                        i++;
                        j++;
                    }
                    Charset charset = StandardCharsets.UTF_8;
                    // The decoded bytes are read as UTF-8 and passed as the dialog's text.
                    RechargeDialog.newInstance(13, 18, new String(text, charset)).showDialog(presenter.getChildFragmentManager(), RechargeDialog.DEFAULT_TEXT);
                    isRecharge = true;
                }
                // Returning here keeps the recharge path from also opening the beam panel.
                if (isRecharge) {
                    EventReporter.saveCounts(2, 417);
                    return;
                }
                if (presenter != null && presenter.getRoomConfig().isOwnerRoom()) {
                    EventReporter.saveCounts(2, 416);
                }
                if (presenter != null) presenter.fragment.openBeamPanel();
            }
        });
        // Builds a USER report against the room owner's name, address and extra info, with report
        // type OTHER_ROOM and empty content, then opens ReportActivity in the presenter's context.
        reportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (presenter == null) {
                    return;
                }
                ReportRequest.ReportRequestBuilder builder = new ReportRequest.ReportRequestBuilder();
                builder.targetType = ReportRequest.ReportTarget.USER.getValue();
                builder.targetName = presenter.getRoomConfig().owner.name;
                builder.targetAddress = presenter.getRoomConfig().owner.address;
                builder.content = "";
                builder.targetExtra = presenter.getRoomConfig().owner.extraInfo;
                builder.reportType = ReportRequest.ReportType.OTHER_ROOM.getValue();
                ReportRequest req = new ReportRequest(builder);
                Context context = presenter.getContext();
                ReportActivity.start(context, req);
            }
        });
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (presenter != null) presenter.fragment.openShare();
            }
        });
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (presenter != null) presenter.fragment.openMore();
            }
        });
        // The first fill passes false, so a non-owner room shows defaultSeats until refreshButtons
        // is called with true.
        refreshButtons(false);
    }

    @Override
    public View getBottomView() {
        return null;
    }
}
