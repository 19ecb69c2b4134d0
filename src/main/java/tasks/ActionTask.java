/*
 * Runs one of four actions chosen by kind, reading the receiver from target and the arguments from
 * number and payload, which each branch casts to the types it expects. Kind 0 resets a big-gift
 * manager's animation state, posts a dispatch to its main handler, wakes one thread waiting on its
 * lock, and posts a follow-up when no gifts are pending. Kind 1 forwards to the RTC engine's
 * kick-off handler. Kind 2 builds and launches a feedback email chooser, and any other kind
 * handles the result of a profile item dialog.
 */
package tasks;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.galvatix.selrilio.BigSelriLioManager;
import com.galvatix.selrilio.bean.AnimStage;
import com.lanvitor.rtc.LVRTCEngine;
import com.lanvitor.rtc.callback.LVRTCCallback;
import com.lorvavan.flavor.HertzCommonFlavor;
import com.lorvavan.live.R;
import com.lorvavan.live.utils.AppInfoHelper;

import app.bridge.DispatchRunnable;
import app.data.PageInfo;
import app.diagnostics2.LogCollector;
import app.feed.ProfileActivity2;
import app.invite2.ItemHandlerCallback;
import app.json.ConfigStrings;
import app.net.request.HttpHelper;
import app.network3.FileUriUtils;
import app.resource.ResourceHelper;
import app.session4.NamedItem;
import codec.DecoderHolder;
import codec.StringDecoder;
import util.log.Logger2;

import java.io.File;
import java.util.Objects;

public final class ActionTask implements Runnable {

    /**
     * Values 0, 1 and 2 pick the first three branches; any other value runs the default branch.
     */
    public final int kind;
    public final Object target;
    public final int number;
    public final Object payload;

    /**
     * Argument order differs from field order, with kind last; the casts in run() throw
     * ClassCastException when target or payload do not match the kind.
     */
    public ActionTask(Object target, int number, Object payload, int kind) {
        this.kind = kind;
        this.target = target;
        this.number = number;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                BigSelriLioManager manager = (BigSelriLioManager) this.target;
                int index = this.number;
                PageInfo pageInfo = (PageInfo)this.payload;

                ConfigStrings state = manager.animState;

                // Fails with NullPointerException when the manager has no animation state, before
                // any field is written.
                Objects.requireNonNull(state);

                // The stage is changed and the current gift cleared before the dispatch is posted
                // and the lock notified, so work that runs after either step finds no current
                // gift.
                state.fragment = AnimStage.USEFUL;
                state.giftInfo = null;

                StringDecoder decoder = DecoderHolder.decoder;
                // Logs the index and the page description; pageInfo.toString() throws if pageInfo
                // is null.
                Logger2.logMessage(decoder.decode(new byte[0], new byte[0]), decoder.decode(new byte[0], new byte[0]) + index + decoder.decode(new byte[0], new byte[0]) + pageInfo.toString(), false);

                manager.mainHandler.post(new DispatchRunnable(manager, pageInfo, null, 5));

                // notify must be called while holding manager.lock, otherwise
                // IllegalMonitorStateException is thrown; it wakes at most one waiting thread.
                synchronized(manager.lock) {
                    manager.lock.notify();
                }

                // The follow-up is posted only when the pending queue is empty and canPlay()
                // allows it; since && short-circuits, canPlay() is not called while gifts are
                // pending.
                boolean idle = manager.pendingGifts.size() == 0 && manager.canPlay();
                if (idle)
                    manager.mainHandler.post(new androidx.core.widget.a_2(manager, 10));

                break;
            }
            case 1: {
                LVRTCEngine.invokeKickOff((LVRTCCallback) this.target, this.number, (String) this.payload);
                break;
            }
            case 2: {
                Activity activity = (Activity) this.target;
                int number = this.number;
                String extraMessage = (String) this.payload;

                String appName = HertzCommonFlavor.getAppName();
                String feedbackEmail = HertzCommonFlavor.impl.getFeedbackEmail();
                String[] email = new String[]{feedbackEmail};
                String defaultMessage = ResourceHelper.getInstance().getString(R.string.b);
                String resourceMessage = ResourceHelper.getInstance().getString(R.string.a);
                // The body is the resource text, then blank lines, then the device info, then more
                // blank lines.
                String message = resourceMessage + "\n\n" + "\n" + "\n" + "\n" + "\n" + "\n" + AppInfoHelper.buildDeviceInfo() + "\n" + "\n" + "\n";
                // A null or empty extra message is replaced by the default resource string before
                // it is formatted together with the number.
                if (TextUtils.isEmpty(extraMessage)) {
                    extraMessage = defaultMessage;
                }

                StringDecoder decoder = DecoderHolder.decoder;

                String format = String.format(decoder.decode(new byte[0], new byte[0]), number, extraMessage);

                // The log directory is reset before it is read; when getLogDir() returns null or
                // empty, no attachment is added and the first MIME type stays in effect.
                LogCollector.resetLogDir(true);
                String logDir = LogCollector.getLogDir();

                File logFile = null;
                if (!TextUtils.isEmpty(logDir)) {
                    logFile = new File(logDir);
                }

                Intent emailIntent = new Intent(decoder.decode(new byte[0], new byte[0]));
                emailIntent.setType(decoder.decode(new byte[0], new byte[0]));
                emailIntent.putExtra(decoder.decode(new byte[0], new byte[0]), email);
                emailIntent.putExtra(decoder.decode(new byte[0], new byte[0]), decoder.decode(new byte[0], new byte[0]) + format);
                emailIntent.putExtra(decoder.decode(new byte[0], new byte[0]), message);
                if (logFile != null) {
                    // When a log file is attached, the type is set again, replacing the one set
                    // earlier.
                    emailIntent.setType(decoder.decode(new byte[0], new byte[0]));
                    emailIntent.putExtra(decoder.decode(new byte[0], new byte[0]), FileUriUtils.fileToUri(logFile));
                }

                activity.startActivity(Intent.createChooser(emailIntent, null));
                break;
            }
            default: {
                ItemHandlerCallback handlerCallback = (ItemHandlerCallback) this.target;
                int index = this.number;
                NamedItem item = (NamedItem) this.payload;
                // The tip dialog is dismissed for every index; only index 1 also removes the item
                // from the user's gift list and refreshes the profile views.
                handlerCallback.owner.dismissTipDialog();

                if (index == 1) {
                    handlerCallback.owner.userInfo.gifts.remove(item);
                    ProfileActivity2 activity = handlerCallback.owner;
                    activity.refreshViews(activity.userInfo);
                }

                // The report is sent whichever index was given.
                HttpHelper.sendReport(null, "");
                break;
            }
        }
    }
}
