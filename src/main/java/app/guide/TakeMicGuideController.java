/*
 * Coordinates the take-mic guide for a room page. attach must run first: it stores the host and
 * its activity, takes the seat and panel managers, derives isHost from the session's room info and
 * passes itself to the guide manager module's attachPanel when that module exists. onGuideSelected
 * then schedules AutoTakeMicTask or TakeMicAudienceGuideTask one second later on the main-thread
 * handler, and onDestroy cancels whatever is still pending.
 */
package app.guide;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import app.logging3.TagLogger;
import app.modules.ModuleHostDelegate;
import app.room.beam.AudioBeamHost;
import app.room.callback.BeamRoomOperations;
import app.room.guide.AbstractRoomMessageListener;
import app.room.guide2.BaseGuidePresenter;
import app.session4.LiveRoomInfo;
import app.session4.SessionManager;

import com.lorvavan.audio.room.max.presenter.guide.GuideType;
import com.lorvavan.audio.room.module.ModuleType;

import java.nio.charset.StandardCharsets;

public class TakeMicGuideController extends BaseGuidePresenter {
    /**
     * Tag shared with TakeMicAudienceGuideTask for its log lines; assigned in the static block at
     * the end of the class.
     */
    public static final String logTag;
    public AudioBeamHost beamPresenter;
    public BeamRoomOperations roomModule;
    /**
     * True only when the session has room extra info whose score is 1; false before attach.
     */
    public boolean isHost;
    public final Handler mainHandler;
    public Activity activity;
    /** The room page this guide was attached to; null until onAttach. */
    public ModuleHostDelegate roomHost;

    public TakeMicGuideController() {
        // Bound to the main looper, so posted guide tasks touch views on the UI thread whichever
        // thread creates the controller.
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void attach(ModuleHostDelegate host) {
        this.presenter = host;
        this.roomHost = host;
        this.activity = host.getActivity();
        SessionManager.instance.getSessionId();
        LiveRoomInfo roomInfo = SessionManager.instance.getSession().roomExtraInfo;
        this.isHost = roomInfo != null && roomInfo.score == 1;

        AbstractRoomMessageListener guideManager = (AbstractRoomMessageListener) host.getModule(ModuleType.GuideManager);

        this.beamPresenter = host.getSeatManager();
        this.roomModule = host.getPanelManager();
        if (guideManager != null) {
            guideManager.attachPanel(this);
        }

    }

    @Override
    public void onGuideSelected(GuideType type) {
        // Both managers come from attach; if either is null the selection is ignored, as are guide
        // types other than the two take-mic ones.
        if (this.beamPresenter != null && this.roomModule != null) {
            if (type == GuideType.TakeMic_Host) {
                byte[] buffer = {};
                byte[] keyBytes = {-89, 96};
                int keyIdx = 0;
                for (int i = 0; i < buffer.length; ++i) {
                    buffer[i] ^= keyBytes[keyIdx++];
                    if (keyIdx >= 2) {
                        keyIdx = 0;
                    }
                }
                final String TAG = new String(buffer, StandardCharsets.UTF_8);
                TagLogger.logInfoWithFlag(logTag, TAG, true);
                this.mainHandler.postDelayed(new AutoTakeMicTask(this), 1000L);
            } else if (type == GuideType.TakeMic_Audience) {
                this.mainHandler.postDelayed(new TakeMicAudienceGuideTask(this), 1000L);
            }

        }
    }

    @Override
    public void onDestroy() {
        // A null token removes every pending callback and message, so a guide task still in its
        // one-second delay never runs after destruction.
        this.mainHandler.removeCallbacksAndMessages(null);
    }

    static {
        byte[] buffer = {};
        byte[] keyBytes = {84, -125};
        int bufferSize = buffer.length;
        int keyBytesSize = keyBytes.length;
        int keyIdx = 0;
        for (int i = 0; i < bufferSize; ++i) {
            buffer[i] ^= keyBytes[keyIdx++];
            if (keyIdx >= keyBytesSize) {
                keyIdx = 0;
            }
        }
        logTag = new String(buffer, StandardCharsets.UTF_8);
    }
}
