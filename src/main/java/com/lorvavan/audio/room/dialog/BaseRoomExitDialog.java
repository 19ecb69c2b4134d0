/*
 * Base for room exit dialogs. A subclass supplies the layout, and its buttons call the final
 * actions here to leave, minimize or report the room, or to reset the chat SDK. Each action ends
 * by dismissing the dialog. The host is cast to ExitDialogArgs, and the floating window host to
 * RoomHolder, to reach the room fragment, so host must be an ExitDialogArgs whenever it is set.
 */
package com.lorvavan.audio.room.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.lorbenix.lmdialogcomponent.DialogContract;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.lorvavan.audio.bean.RoomInfo;
import com.lorvavan.audio.room.min.point.RoomMinimizePoint;
import com.lorvavan.audio.room.request.RoomLeaveType;
import com.lorvavan.live.R;
import com.lorvavan.livesdk.ChatFraSdk;

import app.config6.RoomServiceHolder;
import app.modules.ModuleHostDelegate;
import app.report.ui.ReportActivity;
import app.report.ui.ReportRequest;
import app.room.control.ExitDialogArgs;
import app.room.control.FloatingWindowHelper;
import app.room.control.KeepResultListener;
import app.room.control.RoomFragment;
import app.room.control.RoomHolder;

import java.util.Objects;

import checks.Assert;

public abstract class BaseRoomExitDialog extends LMDialogFragmentProxy {

    public static abstract class ExitContext { }
    /**
     * Set by the caller; when it is null, the actions skip their room work.
     */
    public ExitContext host;
    /**
     * Read by minimizeRoom to get the room type, so it must be set before that method is called.
     */
    public ModuleHostDelegate roomContext;
    /**
     * Bound to the main looper, so the delayed SDK reset in endLiveSdk runs on the UI thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    public final void exitRoom() {
        if (host != null) {
            ExitDialogArgs args = (ExitDialogArgs) host;
            RoomFragment room = ((RoomHolder) args.floatingWindow.host).fragment;
            // Leaves with the normal leave type, then records the close-and-exit choice for this
            // room.
            room.leaveRoom(RoomLeaveType.Normal);
            RoomMinimizePoint.report(args.roomParam, RoomMinimizePoint.Type.Close_Exit.getValue());
        }
        dismiss();
    }

    public final void minimizeRoom() {
        RoomInfo.RoomType roomType = roomContext.getRoomType();
        // Game rooms cannot be minimized. The method returns without reporting or dismissing, so
        // the dialog stays open.
        if (RoomInfo.RoomType.isGame(roomType)) {
            return;
        }

        if (host != null) {
            ExitDialogArgs args = (ExitDialogArgs) host;
            FloatingWindowHelper.WindowHost windowHost = args.floatingWindow.host;
            // With no room page there is nothing to keep in the floating window.
            if (windowHost != null) {
                FloatingWindowHelper.show(args.activity, args.roomParam, new KeepResultListener(args));
            }
            // The minimize choice is reported even when no floating window was shown.
            RoomMinimizePoint.report(args.roomParam, RoomMinimizePoint.Type.Close_Min.getValue());
        }
        dismiss();
    }

    /**
     * 举报房间
     */
    public final void reportRoom() {
        if (host != null) {
            ExitDialogArgs args = (ExitDialogArgs) host;
            ReportRequest.Builder builder = new ReportRequest.Builder();
            builder.reportTarget = ReportRequest.ReportTarget.ROOM.getValue();
            RoomInfo info = args.roomState.roomInfo;
            builder.roomNumber = info.roomNumber;
            builder.toId = info.ownerId;
            builder.pid = info.id;
            builder.source = ReportRequest.ReportType.ROOM.getValue();
            ReportRequest request = new ReportRequest(builder);
            // requireNonNull throws if the room service holder has no service, so the report page
            // only opens, and the dialog only dismisses, when a service is present.
            Assert provider = RoomServiceHolder.getInstance().service;
            Objects.requireNonNull(provider);
            ReportActivity.start(args.activity, request);
        }
        dismiss();
    }

    public final void endLiveSdk() {
        // The reset runs 400 ms later, after the dismiss below. When it runs, the runnable rereads
        // host and the window host and stops if either is null.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (host == null) {
                    return;
                }
                FloatingWindowHelper.WindowHost windowHost = ((ExitDialogArgs) host).floatingWindow.host;
                if (windowHost == null) {
                    return;
                }
                RoomFragment fragment = ((RoomHolder)windowHost).fragment;
                ChatFraSdk fraSdk = fragment.chatFragment;
                if (fraSdk != null) {
                    fraSdk.onReset();
                }
            }
        }, 400);
        dismiss();
    }

    @Override
    public DialogContract createDialogDelegate(Context context) {
        DialogContract.Builder builder = new DialogContract.Builder<>(context);
        // content
        builder.inflateView(getLayoutId(), FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // Anchors the dialog to the top of the window at full width, with a height that fits its
        // content.
        builder.gravity = Gravity.TOP;
        // attr
        builder.setCancelable(true);
        builder.setFocusable(true);
        builder.styleRes = R.style.vi;

        // Dims the content behind the dialog by a factor of 0.3.
        builder.dimAmount = 0.3f;
        return builder.build();
    }

    public abstract int getLayoutId();
}
