/*
 * Decides whether to show the take-mic guide dialog and places it over the seat anchor view. run
 * checks the controller's room host, host flag and seat view, reads a per-session preference that
 * defaults to true, then measures the anchor and positions a CommonGuideDialog over it, with
 * TakeMicGuideListener handling the dialog's events. Outcomes go to a GuideStatusLogger2, and once
 * the dialog is shown the preference is set to false so later runs end with Done.
 */
package app.guide;

import android.graphics.PointF;
import android.view.View;

import app.bridge.ChatUtils;
import app.context.AppGlobals;
import app.crash.PrefsStore;
import codec.StringDecoder;
import app.logging3.TagLogger;
import app.resource.ResourceHelper;
import codec.DecoderHolder;
import app.text.ConvertHelper;
import app.util5.DensityUtil;

import com.lorvavan.audio.guide.point.NewUserGuidePoint;
import com.lorvavan.audio.room.max.presenter.beam.BaseViewAudioSelvaVan;
import com.lorvavan.audio.room.max.presenter.guide.CommonGuideDialog;
import com.lorvavan.audio.room.max.presenter.guide.beam.GuideStatus;
import com.lorvavan.live.R;

public class TakeMicAudienceGuideTask implements Runnable {
    public final TakeMicGuideController controller;

    public TakeMicAudienceGuideTask(TakeMicGuideController controller) {
        this.controller = controller;
    }


    @Override
    public void run() {
        TakeMicGuideController controller = this.controller;
        final String TAG = TakeMicGuideController.logTag;
        StringDecoder decoder = DecoderHolder.instance;
        TagLogger.logInfoWithFlag(TAG, decoder.decode(new byte[]{},
                new byte[]{}), true);
        // These three early exits happen before the status consumer exists, so no GuideStatus is
        // reported for them, only a log line.
        if (controller.roomHost == null) {
            TagLogger.logInfoWithFlag(TAG, decoder.decode(new byte[]{},
                    new byte[]{}), true);
            return;
        }

        // The task continues only when attach marked the user as host.
        if (!controller.isHost) {
            TagLogger.logInfo(TAG, decoder.decode(new byte[]{},
                    new byte[]{}));
            return;
        }
        BaseViewAudioSelvaVan selvaVan = controller.beamPresenter.getSelvaVan();
        if (selvaVan == null) {
            TagLogger.logInfoWithFlag(TAG, decoder.decode(new byte[]{},
                    new byte[]{}), true);
            return;
        }
        GuideStatusLogger2 callback = new GuideStatusLogger2(controller);
        int flag = GuideRoomUtils.DEFAULT_FLAG;
        // The key is the session id plus a fixed suffix; a missing entry reads as true, so a
        // session that has never shown the guide gets it.
        boolean show = PrefsStore.getInstance(AppGlobals.getContext())
                .getBoolean(GuideRoomUtils.getCurrentUid() + "_room_guide_take_mic_audience", true);
        TagLogger.logInfoWithFlag(TAG, ConvertHelper.
                appendDecryptedBool(decoder,
                new byte[]{},
                new byte[]{}, new StringBuilder(), show), true);

        //如果不需要引导，直接设置状态为完成状态不在做任何操作
        if (!show) {
            callback.accept(GuideStatus.Done);
            return;
        }


        View anchorView = selvaVan.getAnchorView(false);
        if (anchorView == null) {
            callback.accept(GuideStatus.Fail);
            TagLogger.logInfoWithFlag(TAG, decoder.decode(new byte[]{},
                    new byte[]{}), true);
            return;
        }
        int width = anchorView.getMeasuredWidth();
        int height = anchorView.getMeasuredHeight();
        // The status bar height comes from the controller's activity and is later subtracted from
        // the anchor's screen y.
        int g = DensityUtil.getStatusBarHeight(controller.activity);

        StringBuilder builder4 = new StringBuilder();

        ChatUtils.appendDecodedNumber(decoder,
                new byte[]{},
                new byte[]{}, builder4, width);

        ChatUtils.appendDecodedNumber(decoder,
                new byte[]{},
                new byte[]{}, builder4, height);

        TagLogger.logInfoWithFlag(TAG, ChatUtils.appendDecodedNumber(decoder,
                new byte[]{},
                new byte[]{}, builder4, g), true);
        // A measured width or height of 0 leaves the anchor with no area to place the dialog on,
        // so the task reports Fail.
        if (width == 0 || height == 0) {
            callback.accept(GuideStatus.Fail);
            return;
        }

        int[] end = new int[2];
        anchorView.getLocationOnScreen(end);

        // Converts screen coordinates to coordinates below the status bar: an anchor at screen
        // (40, 300) with a 60-pixel status bar gives position (40, 240).
        PointF position = new PointF();
        position.x = end[0];
        position.y = end[1] - g;

        StringBuilder builder5 = new StringBuilder();
        builder5.append(decoder.decode(new byte[]{},
                new byte[]{}))
                .append(position.x)
                .append(decoder.decode(new byte[]{},
                        new byte[]{}))
                .append(position.y);
        TagLogger.logInfoWithFlag(TAG, builder5.toString(), true);
        String dialogTag = CommonGuideDialog.TAG;
        CommonGuideDialog.Builder dialogBuilder = new CommonGuideDialog.Builder();
        dialogBuilder.highlight = true;
        dialogBuilder.anchorPosition = position;
        dialogBuilder.anchorWidth = width;
        dialogBuilder.anchorHeight = height;
        dialogBuilder.content = ResourceHelper.getInstance().getString(R.string.cz);
        dialogBuilder.iconRes = R.drawable.adm;
        // The listener gets the same logger consumer and the anchor view, so a click on the
        // highlight is forwarded to the real anchor.
        dialogBuilder.listener = new TakeMicGuideListener(controller, anchorView, callback);
        CommonGuideDialog dialog = dialogBuilder.build();
        dialog.show(controller.roomHost.getFragmentManager(), "");

        NewUserGuidePoint.report(NewUserGuidePoint.Type.takeMicForAudience,
                NewUserGuidePoint.Action.show, controller.roomHost.getRoomType());

        // Writes false under the same key read above, and only after the dialog was shown; runs
        // that end with Fail leave the flag true so the guide can be tried again.
        PrefsStore.getInstance(AppGlobals.getContext())
                .putBooleanWithFlags(GuideRoomUtils.getCurrentUid() +
                        "_room_guide_take_mic_audience", false);
    }
}
