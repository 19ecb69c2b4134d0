/*
 * Runs the host's automatic take-mic step of the room guide and hands the outcome to a
 * GuideStepOneConsumer, which starts the later guide steps. If the controller has no room host or
 * the user is not the host, it returns early and reports nothing. A per-user boolean preference
 * gates the step and reads as true when unset. Once a permission request has been issued, the
 * preference is set to false, so later runs for the same user report Done instead.
 */
package app.guide;

import com.lorvavan.audio.room.max.presenter.guide.beam.GuideStatus;
import com.lorvavan.audio.room.page.RoomFromType;

import selvavan.BeamSessionControl;

import codec.StringDecoder;
import codec.DecoderHolder;
import app.context.AppGlobals;
import app.logging3.TagLogger;
import app.crash.PrefsStore;
import app.text.ConvertHelper;

public class AutoTakeMicTask implements Runnable {

    public final TakeMicGuideController presenter;

    public AutoTakeMicTask(TakeMicGuideController presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        TakeMicGuideController instance = this.presenter;
        String logTag1 = TakeMicGuideController.logTag;
        StringDecoder decoder = DecoderHolder.decoder;
        TagLogger.logInfoWithFlag(logTag1, decoder.decode(new byte[]{}, new byte[]{}), true);
        // Neither of these early returns reports a status, so the chain in GuideStepOneConsumer
        // never starts.
        if (instance.roomHost == null) {
            TagLogger.logInfoWithFlag(logTag1, decoder.decode(new byte[]{}, new byte[]{}), true);
            return;
        }
        if (!instance.isHost) {
            TagLogger.logInfo(logTag1, decoder.decode(new byte[]{}, new byte[]{}));
            return;
        }

        GuideStepOneConsumer action1 = new GuideStepOneConsumer(instance);

        RoomFromType fromType = instance.roomHost.fragment.getFromType();
        PrefsStore prefs = PrefsStore.getInstance(AppGlobals.getContext());
        String prefsKey = GuideRoomUtils.getCurrentUid();
        // The key is the current uid followed by a fixed suffix, so each user has a separate flag.
        boolean autoTakeMicForHost = prefs.getBoolean(prefsKey + "_room_auto_take_mic_for_host", true);
        TagLogger.logInfo(logTag1, ConvertHelper.appendDecryptedBool(decoder, new byte[]{}, new byte[]{}, new StringBuilder(), autoTakeMicForHost));

        if (!autoTakeMicForHost) {
            action1.accept(GuideStatus.Done);
            return;
        }
        // Only rooms entered with the Create from-type go further; any other entry reports
        // NotNeed.
        boolean noCreate = fromType != RoomFromType.Create;
        if (noCreate) {
            action1.accept(GuideStatus.NotNeed);
            TagLogger.logInfo(logTag1, ConvertHelper.appendDecryptedBool(decoder, new byte[]{}, new byte[]{}, new StringBuilder(), !noCreate));
            return;
        }

        // On both Fail paths the flag stays true, so a later run tries again.
        if (instance.beamPresenter == null) {
            action1.accept(GuideStatus.Fail);
            TagLogger.logInfo(logTag1, decoder.decode(new byte[]{}, new byte[]{}) + instance.beamPresenter);
            return;
        }
        BeamSessionControl requestPos = instance.beamPresenter.getSelvaVan();
        if (requestPos == null) {
            action1.accept(GuideStatus.Fail);
            TagLogger.logInfoWithFlag(logTag1, decoder.decode(new byte[]{}, new byte[]{}), true);
        } else {
            BeamStartCallback runnable = new BeamStartCallback(instance, action1);
            // This method reports no status on this path; action1 is handed to the
            // BeamStartCallback wrapped around the request.
            requestPos.requestPermissions(new selvavan.BeamStartCallback(requestPos, runnable));
            prefs = PrefsStore.getInstance(AppGlobals.getContext());
            prefsKey = GuideRoomUtils.getCurrentUid();
            // The flag is cleared as soon as the request is issued, not when it completes.
            prefs.putBooleanWithFlags(prefsKey + "_room_auto_take_mic_for_host", false);
        }
    }
}
