/*
 * Bundles a receiver and a payload into a Runnable whose run method casts both to the types
 * expected by the branch that kind selects, then does that branch's work. The branches range from
 * inserting whisper chat messages and sending picked images to ending gift animations and showing
 * the host mic guide. Only kinds 0, 1, 2 and 8 through 12 have their own branches. Every other
 * value, including 3 through 7, falls through to the default branch, which treats the receiver as
 * a RoomWhisperChatViewModel. The object holds no state beyond its three final fields, so running
 * an instance again repeats the same action.
 */
package app.bridge;

import android.graphics.PointF;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.core.util.Consumer;

import app.chat.letter.ChatAdapter;
import app.chat.letter.ChatMessage;
import app.chat.letter.LetterChatActivity;
import app.chat.letter.LetterMessageHandler;
import app.chat.letter.RongAttachListener;

import app.camera.CameraPreview;
import codec.StringDecoder;
import app.context.AppGlobals;
import app.crash.PrefsStore;
import app.data.ExtendedDimensions;
import app.data.PageInfo;
import codec.DecoderHolder;
import app.dispatch3.ServiceBridge;
import app.guide.GuideRoomUtils;
import app.guide.MicManagerGuideListener;
import app.guide.TakeMicGuideController;
import app.link2.MessageSession;
import app.listener.registry.ListenerRegistry;
import app.logging3.TagLogger;
import app.resource.ResourceHelper;
import app.util5.DensityUtil;
import app.util5.AppInfo;
import tasks.SelriLioListener;
import tasks.SelriLioObserver;
import util.log.Logger2;
import ralmeno.SelriLioTask;

import com.galvatix.selrilio.BigSelriLioManager;
import com.galvatix.selrilio.anim.video.VVGiftAnimatorClient;
import com.galvatix.selrilio.anim.video.bean.VVGiftInfo;
import com.lorvavan.audio.guide.point.NewUserGuidePoint;
import com.lorvavan.audio.room.max.presenter.beam.BaseViewAudioSelvaVan;
import com.lorvavan.audio.room.max.presenter.gift.presenter.sendgift.GiftPanelSendGiftManager;
import com.lorvavan.audio.room.max.presenter.guide.CommonGuideDialog;
import com.lorvavan.audio.room.max.presenter.guide.beam.GuideStatus;
import com.lorvavan.audio.room.whisper.RoomWhisperChatViewModel;
import com.lorvavan.live.R;

import java.io.File;
import java.lang.ref.WeakReference;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/** Runnable that performs one of several deferred actions on {@code receiver} and {@code payload}, chosen by {@code kind}. */
public final class DispatchTask implements Runnable {

    public final int kind; public final Object receiver; public final Object payload;

    /**
     * The caller must pair kind with a receiver and payload of the matching types, because the
     * casts in run are only checked when it executes.
     */
    public DispatchTask(Object recv, Object p_, int k_) { kind = k_; receiver = recv; payload = p_; }

    @Override
    public final void run() { switch (kind) {
        default: { RoomWhisperChatViewModel rm = (RoomWhisperChatViewModel) receiver; ChatMessage message = (ChatMessage) payload;
            int type = message.type;
            // Only message types 1, 20 and 5 are inserted, at index 0 so the newest sits first.
            // Other types skip the list but still bump messageCount and errorLive below.
            if (type == 1 || type == 20 || type == 5) {
                try {
                    rm.messages.add(0, message);
                } catch (ArrayIndexOutOfBoundsException e) {
                    byte[] encoded = {};
                    byte[] mask = {51, -126};
                    int pos = 0;
                    int maskIndex = 0;
                    while (pos < encoded.length) {
                        if (maskIndex >= 2) {
                            maskIndex = 0;
                        }
                        encoded[pos] ^= mask[maskIndex];
                        pos++;
                        maskIndex++;
                    }
                    Charset charset = StandardCharsets.UTF_8;
                    // The logged stack trace comes from a new Throwable at this point, not from
                    // the caught exception, so it shows where the insert was attempted.
                    Logger2.logMessageAndFile(new String(encoded, charset), Log.getStackTraceString(new Throwable()), false);
                }
            }
            // These two steps run for every message type, even after a failed insert.
            rm.messageCount++;
            rm.errorLive.postValue(Boolean.TRUE);
            return; }
        case 0:
        {
            LetterChatActivity activity = (LetterChatActivity) receiver;
            Uri uri = (Uri) payload;
            // The file name starts with the current time in milliseconds, and the string built by
            // the byte loop is appended after it.
            StringBuilder builder = new StringBuilder().append(System.currentTimeMillis());
            byte[] encoded = {};
            byte[] mask = {8, 94};
            int pos = 0;
            int maskIndex = 0;
            while (pos < encoded.length) {
                if (maskIndex >= 2) {
                    maskIndex = 0;
                }
                encoded[pos] ^= mask[maskIndex];
                pos++;
                maskIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            String fileName = builder.append(new String(encoded, charset)).toString();
            byte[] encoded2 = {};
            byte[] mask2 = {-64, 59};
            int pos2 = 0;
            int maskIndex2 = 0;
            while (pos2 < encoded2.length) {
                if (maskIndex2 >= 2) {
                    maskIndex2 = 0;
                }
                encoded2[pos2] ^= mask2[maskIndex2];
                pos2++;
                maskIndex2++;
            }
            Charset charset2 = StandardCharsets.UTF_8;
            // The Uri's content is copied to a local file, and only a non-null, non-empty returned
            // path goes on to be sent.
            String savedPath = AppInfo.saveUriToFile(uri, fileName, new String(encoded2, charset2), false);
            if (savedPath != null && !TextUtils.isEmpty(savedPath)) {
                Uri fileUri = Uri.fromFile(new File(savedPath));
                // The file Uri string is sent as message type 5 only when the conversation type is
                // 1; other conversation types save the file but send nothing.
                if (fileUri != null && activity.conversation.type == 1) {
                    activity.sendMessage(fileUri.toString(), 5);
                }
            }
            return;
        }
        case 1:
        { LetterMessageHandler handler = (LetterMessageHandler) receiver;
        MessageSession session = (MessageSession) payload;
        // The static toPacket converts the session to a ChatMessage. The handler's callback must
        // be a ChatAdapter, or the cast throws ClassCastException.
        ChatMessage packet = LetterMessageHandler.toPacket(session);
        ChatAdapter cc = (ChatAdapter) handler.callback;
        cc.receiveMessage(packet); return; }
        case 2:
        {
            RongAttachListener desti = (RongAttachListener) receiver;
            ChatMessage message = (ChatMessage) payload;
            // With no callback attached nothing happens, not even the parcel send. Otherwise the
            // message goes to ServiceBridge with code 69 before the adapter refreshes it.
            if (desti.session.callback != null) {
                ServiceBridge.getInstance().sendParcel(message, 69);
                ((ChatAdapter) desti.session.callback).refreshMessage(message, true);
            }
            return;
        }
        case 8:
        {
            BigSelriLioManager manager = (BigSelriLioManager) receiver;
            PageInfo bigGift = (PageInfo) payload;
            ListenerRegistry list = manager.config;
            // size is read once before the loop, and each listener, in list order, receives
            // onStageEnd with the same PageInfo.
            int size = list.listeners.size(); int index = 0;
            for (; index < size; ++index) {
                SelriLioListener listener = (SelriLioListener) list.listeners.get(index);
                listener.onStageEnd(bigGift);
            }
            return;
        }
        case 9:
        {
            VVGiftAnimatorClient client = (VVGiftAnimatorClient) receiver;
            SelriLioTask receivedGift = (SelriLioTask) payload;
            // A released client ignores the task entirely. Otherwise an unfinished task reports an
            // animation stop to the observer, and a finished task is played by giftAnimator.
            if (!client.released) {
                if (!receivedGift.finished) {
                    String tag = VVGiftAnimatorClient.TAG;
                    byte[] encoded = {};
                    byte[] mask = {74, -78};
                    int pos = 0;
                    int maskIndex = 0;
                    while (pos < encoded.length) {
                        if (maskIndex >= 2) {
                            maskIndex = 0;
                        }
                        encoded[pos] ^= mask[maskIndex];
                        pos++;
                        maskIndex++;
                    }
                    Charset charset = StandardCharsets.UTF_8;
                    Logger2.logMessage(tag, new String(encoded, charset), true);
                    VVGiftInfo finish_gift = receivedGift.toGiftInfo();
                    int count = receivedGift.count;
                    // hardDecode is true only for DecodeType.HARD. ExtendedDimensions gets it
                    // together with the task's count, between the fixed values 1 and 0.
                    boolean hardDecode = finish_gift.decodeType == VVGiftInfo.DecodeType.HARD;
                    ExtendedDimensions info = new ExtendedDimensions(1, count, 0, hardDecode);
                    WeakReference<SelriLioObserver> listenerRef = client.listenerRef;
                    SelriLioObserver observer;
                    // The observer is held weakly, so it is null both when no reference was set
                    // and when the referent has been collected. In either case no stop is
                    // reported.
                    if (listenerRef != null) {
                        observer = listenerRef.get();
                    } else {
                        observer = null;
                    }
                    if (observer != null) {
                        Object giftSideKey = finish_gift.extra;
                        // The gift's extra is forwarded only when it is a PageInfo; any other
                        // value, including null, reaches onAnimStop as null.
                        observer.onAnimStop(giftSideKey instanceof PageInfo ? (PageInfo) giftSideKey : null, info);
                    }
                } else {
                    String tag = VVGiftAnimatorClient.TAG;
                    byte[] encoded = {};
                    byte[] mask = {-1, 119};
                    int pos = 0;
                    int maskIndex = 0;
                    while (pos < encoded.length) {
                        if (maskIndex >= 2) {
                            maskIndex = 0;
                        }
                        encoded[pos] ^= mask[maskIndex];
                        pos++;
                        maskIndex++;
                    }
                    Charset charset = StandardCharsets.UTF_8;
                    Logger2.logMessage(tag, new String(encoded, charset), true);
                    client.giftAnimator.play(receivedGift.toGiftInfo());
                }
            }
            return;
        }
        case 10: { CameraPreview preview = (CameraPreview) receiver; SurfaceTexture texture = (SurfaceTexture) payload;
            preview.applyPreviewTexture(texture); return; }
        case 11:
        { GiftPanelSendGiftManager manager = (GiftPanelSendGiftManager) receiver;
            String toastMsg = (String) payload;
            manager.showToast(toastMsg);
            return; }
        case 12:
        {
            TakeMicGuideController controller = (TakeMicGuideController) receiver;
            final Consumer<GuideStatus> callback = (Consumer<GuideStatus>) payload;
            PrefsStore helper = PrefsStore.getInstance(AppGlobals.getContext());
            // The flag is stored per user id, and a missing key reads as true, so a user who never
            // saw the guide counts as first time.
            String key = GuideRoomUtils.getCurrentUid() + "_room_guide_mic_manager_for_host";
            boolean isFirstTime = helper.getBoolean(key, true);
            String logTag = TakeMicGuideController.logTag;
            byte[] firstLogBytes = {};
            StringDecoder decoder = DecoderHolder.decoder;
            TagLogger.logInfo(logTag, decoder.decode(firstLogBytes, new byte[]{}) +
                    isFirstTime);
            // A user who already saw the guide gets Done at once. The first-time path reports Fail
            // when getSelvaVan returns null, when the beam view is null, or when the view has no
            // measured size.
            if (!isFirstTime) {
                callback.accept(GuideStatus.Done);
            } else {
                //判断下麦区域是否显示
                BaseViewAudioSelvaVan beam = controller.beamPresenter.getSelvaVan();
                if (null == beam) {
                    callback.accept(GuideStatus.Fail);
                    TagLogger.logInfo(logTag, decoder.decode(new byte[]{}, new byte[]{}));
                } else {
                    View view = beam.getBeamView(true);
                    if (null == view) {
                        callback.accept(GuideStatus.Fail);
                        TagLogger.logInfo(logTag, decoder.decode(new byte[]{}, new byte[]{}));
                    } else {
                        int width = view.getMeasuredWidth();
                        int height = view.getMeasuredHeight();
                        int most_height = DensityUtil.getStatusBarHeight(controller.activity);
                        TagLogger.logInfo(logTag, decoder.decode(new byte[]{}, new byte[]{}) + width + decoder.decode(new byte[]{}, new byte[]{}) + height + decoder.decode(new byte[]{}, new byte[]{}) + most_height);
                        // getMeasuredWidth and getMeasuredHeight are 0 until the view has been
                        // measured, so a guide anchored there would have no size.
                        if (width == 0 || height == 0) {
                            callback.accept(GuideStatus.Fail);
                        } else {
                            int[] array = new int[2];
                            view.getLocationOnScreen(array);
                            PointF point = new PointF();
                            point.x = array[0];
                            // The anchor is the view's screen position shifted up by the status
                            // bar height. For example, a view at (40, 300) with a 72 px status bar
                            // gives (40, 228).
                            point.y = array[1] - most_height;
                            TagLogger.logInfo(logTag, decoder.decode(new byte[]{}, new byte[]{}) + point.x + decoder.decode(new byte[]{}, new byte[]{}) + point.y);

                            CommonGuideDialog.Builder builder = new CommonGuideDialog.Builder();
                            builder.showMask = true; builder.anchor = point;
                            builder.width = width; builder.height = height;
                            builder.tip = ResourceHelper.getInstance().getString(R.string.cy);
                            builder.guideDrawable = R.drawable.adm; builder.arrowDrawable = R.drawable.adn;
                            // On this path the callback is not called here; it is handed to
                            // MicManagerGuideListener together with the controller.
                            builder.listener = new MicManagerGuideListener(controller, callback);
                            builder.build().show(controller.roomHost.getFragmentManager(), "");

                            // mark the guide as shown
                            PrefsStore store = PrefsStore.getInstance(AppGlobals.getContext());
                            String uid = GuideRoomUtils.getCurrentUid();
                            // Writing false after the dialog is shown makes the next run for this
                            // user take the Done branch without showing the guide again.
                            store.putBooleanWithFlags(uid + "_room_guide_mic_manager_for_host", false);
                            // The show event is reported with the room type of the current host.
                            NewUserGuidePoint.report(NewUserGuidePoint.Type.micManagerForHost,
                                    NewUserGuidePoint.Action.show,
                                    controller.roomHost.getRoomType());
                        }
                    }
                }
            }
            return;
        }
    }}
}
