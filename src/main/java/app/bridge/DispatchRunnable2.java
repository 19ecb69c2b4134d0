/*
 * Runs one of several deferred tasks, chosen by the kind value given at construction, and casts
 * target and argument to the types that kind expects. Kind 0 turns a follow notification into a
 * chat message, and kind 1 plays a gift. Kind 7 starts a WebP animation after checking its files
 * and config, kind 8 shows a room-switch guide dialog while a per-user flag allows it, and kind 9
 * sets input text. Every other kind hides a view and clears the PK battle bitmaps. Any Throwable
 * is rethrown as it is through sneakyThrow, so checked exceptions leave run without being wrapped.
 */
package app.bridge;

import android.content.Context;
import android.graphics.PointF;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.util.Consumer;

import app.chat.letter.ChatAdapter;
import app.chat.letter.ChatMessage;
import app.chat.letter.LetterMessageHandler;
import app.crash.PrefsStore;
import app.context.AppGlobals;
import app.data.PageInfo;
import app.selrilio.ClientCallbackTask;
import app.selrilio.SelriLioConfig;
import app.guide.GuideRoomUtils;
import app.guide.SwitchRoomGuideListener;
import app.guide.TakeMicGuideController;
import app.imageload.DelayedRemoveListener;
import app.imageload.PkBattleView;
import app.logging3.TagLogger;
import app.resource.ResourceHelper;
import app.fentazo.RoomBottomItem;
import app.session4.SessionManager;
import app.util5.DensityUtil;
import util.log.Logger2;
import gift.GiftSlotTask;

import com.galvatix.selrilio.BigSelriLioManager;
import com.galvatix.selrilio.anim.webp.WebpAnimView;
import com.galvatix.selrilio.anim.webp.WebpSelriLioClient;
import com.lorvavan.audio.guide.point.NewUserGuidePoint;
import com.lorvavan.audio.room.max.presenter.guide.CommonGuideDialog;
import com.lorvavan.audio.room.max.presenter.guide.beam.GuideStatus;
import com.lorvavan.audio.room.max.presenter.messageflow.viewholder.MessageFlowGiftVideoHolder;
import com.lorvavan.audio.room.module.ModuleType;
import com.lorvavan.letter.message.rong.ChatFollowMsg;
import com.lorvavan.live.R;

import codec.DecoderHolder;

import codec.StringDecoder;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Objects;
import java.util.TimerTask;
import java.util.concurrent.ScheduledFuture;

import org.json.JSONException;

import app.widget.BaseInputView;

public final class DispatchRunnable2 implements Runnable {
    /**
     * Selects the branch in run; only 0, 1, 7, 8 and 9 have their own cases, and every other
     * value, 2 to 6 included, falls to the default branch.
     */
    public final int kind;
    public final Object target;
    public final Object argument;

    public DispatchRunnable2(Object arg1, Object arg2, int arg3) {
        this.kind = arg3;
        this.target = arg1;
        this.argument = arg2;
    }

    /**
     * The unchecked cast to T lets a checked Throwable escape a method that declares none; it
     * never returns normally, and the RuntimeException return type only lets callers write throw
     * sneakyThrow(t).
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }

    @Override  // java.lang.Runnable
    public final void run() {
        int kind = this.kind;
        try {
            switch (kind) {
                case 0: {
                    LetterMessageHandler handler = (LetterMessageHandler) this.target;
                    ChatFollowMsg followMsg = (ChatFollowMsg) this.argument;
                    // Only chat type 2 takes follow notifications; for any other type the runnable
                    // ends without touching the adapter.
                    if (((ChatAdapter) handler.callback).chatType != 2) {
                        return;
                    }

                    // A null follow message still reaches receiveMessage, which then gets null
                    // instead of a built message.
                    ChatMessage message = null;
                    if (followMsg != null) {
                        message = new ChatMessage();
                        message.msgType = 1;
                        // The text is a formatted string resource filled with the current
                        // session's nickname.
                        message.content = ResourceHelper.getInstance().getFormattedString(R.string.bor, SessionManager.instance.getSession().nickname);
                        message.avatarUrl = followMsg.getsFace();
                        message.level = followMsg.getLevel();
                        message.ownerId = SessionManager.instance.getSessionId();
                        message.senderUid = followMsg.getsUid();
                        // Send time and receive time both take the follow message's single
                        // timestamp.
                        message.sendTime = followMsg.getTime();
                        message.receiveTime = followMsg.getTime();
                    }

                    ((ChatAdapter) handler.callback).receiveMessage(message);
                    return;
                }
                case 1: {
                    ((GiftSlotTask) this.target).playGift(((PageInfo) this.argument));
                    return;
                }
                case 7: {
                    BigSelriLioManager anim = (BigSelriLioManager) this.target;
                    PageInfo page = (PageInfo) this.argument;
                    WebpSelriLioClient client = anim.webpClient;
                    Objects.requireNonNull(client);
                    client.log(decodeBytes(new byte[]{}, new byte[]{-39, -97}));

                    // The checks run in order, and each failure notifies the listener with 2 and a
                    // distinct code: an existing view gives 2005, a missing animation file 2002, a
                    // missing config file 2001 and an unread config 2003.
                    if (client.currentView != null) {
                        client.log(decodeBytes(new byte[]{}, new byte[]{-88, 73}));
                        client.notifyListener(page, 2, 2005);
                        return;
                    }

                    // Both files sit in the directory returned by resolveFilePath(page), under the
                    // names DETAIL and LABEL.
                    String webpPath = client.resolveFilePath(page);
                    File webpFile = new File(webpPath, WebpSelriLioClient.DETAIL);
                    if (!webpFile.exists()) {
                        client.notifyListener(page, 2, 2002);
                        return;
                    }

                    String configPath = client.resolveFilePath(page);
                    File configFile = new File(configPath, WebpSelriLioClient.LABEL);
                    if (!configFile.exists()) {
                        client.notifyListener(page, 2, 2001);
                        return;
                    }

                    SelriLioConfig config = null;
                    boolean configLoaded = false;
                    boolean success = false;
                    FileInputStream stream = null;
                    try {
                        stream = new FileInputStream(configFile);
                        // available() sizes the buffer, and the JSON is parsed only when read
                        // fills the whole buffer.
                        int size = stream.available();
                        byte[] buffer = new byte[size];
                        int read = stream.read(buffer);
                        if (read == size) {
                            String json = new String(buffer);
                            config = SelriLioConfig.fromJson(json);
                        }
                        success = true;
                    } catch (JSONException | IOException e) {
                        // A read or parse failure is logged and leaves success false, which ends
                        // in code 2003.
                        Logger2.logExceptionToFile(WebpSelriLioClient.TAG, e, true);
                    } finally {
                        if (stream != null) {
                            try {
                                stream.close();
                            } catch (Exception e) {
                                Logger2.logExceptionToFile(WebpSelriLioClient.TAG, e, true);
                                // A failure while closing also clears success, so no animation
                                // starts even if parsing had worked.
                                success = false;
                            }
                        }
                    }

                    if (success) {
                        configLoaded = true;
                    }

                    if (configLoaded) {
                        // The new view is stored in currentView before it is added to the parent
                        // at full size, so a later kind-7 run is turned away with 2005 while it is
                        // set.
                        WebpAnimView view = new WebpAnimView(client.parent.getContext());
                        client.currentView = view;
                        WebpAnimView animView = client.currentView;
                        int width = ViewGroup.LayoutParams.MATCH_PARENT;
                        int height = ViewGroup.LayoutParams.MATCH_PARENT;
                        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width, height);
                        client.parent.addView(animView, params);
                        client.log(decodeBytes(new byte[]{}, new byte[]{-61, -68}));
                        // The callback task is posted to the main thread before startAnimation is
                        // called with the view, page, file and parsed config.
                        client.runOnMainThread(new ClientCallbackTask(client, page));
                        client.startAnimation(client.currentView, page, webpFile, config, 1);
                        return;
                    }

                    client.notifyListener(page, 2, 2003);
                    return;
                }
                case 8: {
                    TakeMicGuideController controller = (TakeMicGuideController) this.target;
                    Consumer consumer = (Consumer) this.argument;
                    String str = TakeMicGuideController.logTag;
                    Objects.requireNonNull(controller);
                    int defaultUid = GuideRoomUtils.DEFAULT_FLAG;
                    Context context = AppGlobals.getContext();
                    PrefsStore prefs = PrefsStore.getInstance(context);
                    String uid = GuideRoomUtils.getCurrentUid();
                    Objects.requireNonNull(prefs);
                    // The flag key is per user; for example, uid 42 gives "42_room_change_guide",
                    // and a missing key reads as true.
                    String key = uid + "_room_change_guide";
                    boolean flag = prefs.getBoolean(key, true);
                    StringDecoder decoder = DecoderHolder.decoder;
                    String message = decoder.decode(new byte[]{}, new byte[]{}) + flag;
                    TagLogger.logInfo(str, message);
                    // A false flag sends Done to the consumer, and no dialog is shown.
                    if (!flag) {
                        GuideStatus done = GuideStatus.Done;
                        consumer.accept(done);
                        return;
                    }
                    // Each missing prerequisite, whether room host, settings module or its bottom
                    // view, is logged and sends Fail to the consumer.
                    if (controller.roomHost == null) {
                        GuideStatus fail = GuideStatus.Fail;
                        consumer.accept(fail);
                        message = decoder.decode(new byte[]{}, new byte[]{});
                        TagLogger.logInfo(str, message);
                        return;
                    }
                    Context activity = controller.activity;
                    int y = DensityUtil.getStatusBarHeight(activity);
                    ModuleType settingsType = ModuleType.Room_Setting;
                    Object module = controller.roomHost.getModule(settingsType);
                    RoomBottomItem bottomItem = (RoomBottomItem) module;
                    if (bottomItem == null) {
                        message = decoder.decode(new byte[]{}, new byte[]{});
                        TagLogger.logInfo(str, message);
                        GuideStatus fail = GuideStatus.Fail;
                        consumer.accept(fail);
                        return;
                    }
                    View settingsView = bottomItem.getBottomView();
                    if (settingsView == null) {
                        message = decoder.decode(new byte[]{}, new byte[]{});
                        TagLogger.logInfo(str, message);
                        GuideStatus fail = GuideStatus.Fail;
                        consumer.accept(fail);
                        return;
                    }
                    int w = settingsView.getMeasuredWidth();
                    int h = settingsView.getMeasuredHeight();
                    String sizeMsg = decoder.decode(new byte[]{}, new byte[]{}) + w;
                    sizeMsg += decoder.decode(new byte[]{}, new byte[]{});
                    sizeMsg += h;
                    sizeMsg += decoder.decode(new byte[]{}, new byte[]{});
                    sizeMsg += y;
                    TagLogger.logInfo(str, sizeMsg);
                    // A settings view measured at zero width or height cannot be highlighted, so
                    // the guide fails.
                    if (w == 0 || h == 0) {
                        GuideStatus fail = GuideStatus.Fail;
                        consumer.accept(fail);
                        return;
                    }
                    int[] locations = new int[2];
                    settingsView.getLocationOnScreen(locations);
                    PointF point = new PointF();
                    int screenX = locations[0];
                    point.x = screenX;
                    // The on-screen y is shifted up by the status bar height; for example, a view
                    // at screen y 1900 with a 60 px status bar gives an anchor y of 1840.
                    int screenY = locations[1] - y;
                    point.y = screenY;
                    String guideTag = CommonGuideDialog.TAG;
                    CommonGuideDialog.Builder builder = new CommonGuideDialog.Builder();
                    builder.highlightTarget = true;
                    builder.anchor = point;
                    builder.width = w;
                    builder.height = h;
                    ResourceHelper res = ResourceHelper.getInstance();
                    String guideText = res.getString(R.string.eo);
                    builder.tipText = guideText;
                    builder.iconRes = R.drawable.alu;
                    // On the success path no status is sent to the consumer here; instead the
                    // consumer is passed to SwitchRoomGuideListener together with the controller.
                    SwitchRoomGuideListener listener = new SwitchRoomGuideListener(controller, consumer);
                    builder.listener = listener;
                    CommonGuideDialog dialog = builder.build();
                    dialog.show(controller.roomHost.getChildFragmentManager(), "");
                    Context appContext = AppGlobals.getContext();
                    PrefsStore prefsStore = PrefsStore.getInstance(appContext);
                    String currentUid = GuideRoomUtils.getCurrentUid();
                    Objects.requireNonNull(prefsStore);
                    String prefKey = currentUid + "_room_change_guide";
                    // The flag is written false right after the dialog is shown, so a later run
                    // for the same uid takes the Done path.
                    prefsStore.putBooleanWithFlags(prefKey, false);
                    NewUserGuidePoint.Type guidePointType = NewUserGuidePoint.Type.switchRoomForHost;
                    NewUserGuidePoint.Action showAction = NewUserGuidePoint.Action.show;
                    NewUserGuidePoint.report(guidePointType, showAction, controller.roomHost.getRoomType());
                    return;
                }
                case 9: {
                    String holderTag = MessageFlowGiftVideoHolder.decodedText;
                    ((BaseInputView) this.target).setAppText(((SpannableStringBuilder) this.argument));
                    return;
                }
                default: {
                    DelayedRemoveListener remover = (DelayedRemoveListener) this.target;
                    View view = (View) this.argument;
                    Objects.requireNonNull(remover);
                    // Hides the view (8 is View.GONE) and drops the owner's three bitmap
                    // references.
                    view.setVisibility(8);
                    PkBattleView owner = remover.owner;
                    owner.centerBitmap = null;
                    owner.leftBitmap = null;
                    owner.rightBitmap = null;
                    return;
                }
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * XORs byte i with keys[i % keys.length] in place, changing buffer, and reads the result as
     * UTF-8.
     */
    private static String decodeBytes(byte[] buffer, byte[] keys) {
        int keyLen = keys.length;
        for (int i = 0; i < buffer.length; i++) {
            buffer[i] = (byte) (buffer[i] ^ keys[i % keyLen]);
        }
        return new String(buffer, StandardCharsets.UTF_8);
    }
}
