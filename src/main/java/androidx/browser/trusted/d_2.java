/*
 * Runs one of several deferred callbacks, chosen by an integer kind, on a receiver object and one
 * argument that are stored when the object is built. run() switches on kind, casts target and
 * argument to the types that branch expects, and performs a single action, such as appending a log
 * line, starting an animation, forwarding a settings result or re-sorting a contact list. Kinds 0
 * and 4 do nothing, and any kind outside 0–13 falls through to the contact-list branch. The three
 * fields are final and set once, so a caller must pair each kind with matching target and argument
 * types, or the cast in run() throws ClassCastException.
 */
package androidx.browser.trusted;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.util.Consumer;

import app.chat.letter.LetterChatActivity;

import app.diagnostics.LogExportActivity;

import com.facebook.appevents.AccessTokenAppIdPair;
import com.facebook.appevents.AppEventQueue;
import com.facebook.appevents.AppEventStore;
import com.facebook.appevents.AppEventsLoggerImpl;
import com.facebook.appevents.SessionEventsState;
import com.facebook.internal.FetchedAppSettings;
import com.facebook.internal.FetchedAppSettingsManager;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.lorbenix.lmdialogcomponent.DialogContract;
import com.lorbenix.lmdialogcomponent.DialogManager;
import com.galvatix.selrilio.BigSelriLioManager;
import com.galvatix.selrilio.anim.svga.SVGAAnimatorClient;
import com.lorvavan.animation.video.DecodeType;
import com.lorvavan.animation.video.VVGiftAnimatorClient;
import com.lorvavan.audio.room.max.presenter.guide.beam.GuideStatus;
import com.lorvavan.live.R;
import com.opensource.svgaplayer.SVGACache;
import com.opensource.svgaplayer.SVGAImageView;

import app.contact2.ContactInviteActivity;

import app.camera.CameraBase;
import app.camera.Camera2Controller;

import codec.StringDecoder;

import app.strings.DecodedStrings;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import app.util3.DeviceLocale;

import queue.PendingQueue;

import app.download2.DownloadManager2;

import app.payload.AnimationPayload;

import app.crop.CropCallback;

import app.analytics3.ParcelWriter;

import app.data.PageInfo;

import app.tasks.ClientWrapper;

import app.parcel2.MatchUserInfo;

import app.chat4.BitmapCompressTask;

import app.decode.DecodeRequest;

import app.locale.sort.LocaleComparator;

import util.log.Logger2;

import video.PathUtils;

import app.animation.DebugLog;

import app.logging3.TagLogger;

import decoding.DecodeOptions;

import app.room.presenter.BaseRoomPage;

import app.guide.TakeMicGuideController;

import checks.Assert;

import com.google.firebase.inject.Provider;

/**
 * Instances are one-shot Runnable values; nothing in the class changes after construction, so
 * run() can be called more than once and repeats the same action.
 */
public final class d_2 implements Runnable {
    /**
     * Selects the branch in run(); values 0 through 13 have explicit cases, and every other value,
     * negatives included, runs the default branch.
     */
    public final int kind;
    /**
     * Receiver of the callback and its single payload; both are typed Object and only get their
     * real types from the casts in the chosen branch.
     */
    public final Object target;
    public final Object argument;

    /**
     * The constructor takes target and argument first and kind last, which is a different order
     * from the field declarations.
     */
    public d_2(Object target, Object argument, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Each kind runs a different deferred callback on target and argument.
        switch (this.kind) {
            case 0:
                return;
            // Delivers the chat activity's tracked output Uri to the crop callback as a successful
            // result.
            case 1:
                LetterChatActivity chat = (LetterChatActivity) this.target;
                ((CropCallback) this.argument).onCropSuccess(chat.eventTracker.outputUri);
                return;
            case 2:
                // Appends the message and a newline to the activity's buffer, then shows the whole
                // buffer in the log view and scrolls it to the end.
                LogExportActivity activity = (LogExportActivity) this.target;
                String message = (String) this.argument;
                int counter = LogExportActivity.counter;
                byte[] bytes = {};
                StringDecoder stringDecoder = DecodedStrings.decoder;
                String parameterName = stringDecoder.decode(bytes, new byte[]{});
                byte[] bytes2 = {};
                // Both null checks run before the buffer is touched, so a null activity or message
                // leaves the buffer unchanged.
                Assert.checkNotNullParameter(activity, parameterName);
                Assert.checkNotNullParameter(message, stringDecoder.decode(bytes2, new byte[]{}));
                activity.logBuffer.append(message);
                activity.logBuffer.append('\n');
                TextView textView = activity.logView;
                if (textView != null) {
                    textView.setText(activity.logBuffer.toString());
                    ScrollView scrollView = activity.scrollView;
                    if (scrollView != null) {
                        // 130 is View.FOCUS_DOWN, so fullScroll moves to the bottom, where the
                        // newest line is.
                        scrollView.fullScroll(130);
                        return;
                    } else {
                        // Reached when the log view exists but the scroll view is unset; by this
                        // point the text view already shows the updated buffer.
                        Assert.throwUninitializedProperty(stringDecoder.decode(new byte[]{}, new byte[]{}));
                        throw null;
                    }
                }
                // Reached when the log view is unset; the message has still been appended to the
                // buffer, so it shows up the next time the view is filled.
                Assert.throwUninitializedProperty(stringDecoder.decode(new byte[]{}, new byte[]{}));
                throw null;
            case 3:
                // Hands the app and token pair and its session events to the static store for
                // persisting.
                AppEventStore.persistEvents((AccessTokenAppIdPair) this.target, (SessionEventsState) this.argument);
                return;
            case 4:
                return;
            case 5:
                ((FetchedAppSettingsManager.FetchedAppSettingsCallback) this.target).onSuccess((FetchedAppSettings) this.argument);
                return;
            case 6:
                // Passing false to jobFinished tells the job scheduler that the finished job does
                // not need to be rescheduled.
                JobService target = (JobInfoSchedulerService) this.target;
                JobParameters jobParameters = (JobParameters) this.argument;
                target.jobFinished(jobParameters, false);
                return;
            case 7:
                // Holding the queue's own lock makes the null check and the add a single step for
                // any other code that also synchronizes on this queue. While values is null the
                // provider is kept unresolved; once values exists, provider.get() runs
                // immediately, still inside the lock.
                PendingQueue pendingQueue = (PendingQueue) this.target;
                Provider<?> provider = (Provider<?>) this.argument;
                synchronized (pendingQueue) {
                    if (pendingQueue.values == null) {
                        pendingQueue.providers.add(provider);
                    } else {
                        pendingQueue.values.add(provider.get());
                    }
                }
                return;
            case 8:
                ((DialogManager) this.target).notifyHidden((DialogContract) this.argument);
                return;
            case 9:
                // Plays an SVGA animation from a downloaded file in three stages: reject the
                // request if a view is already attached, check that the file exists, then build a
                // view and decode the file into it.
                BigSelriLioManager manager = (BigSelriLioManager) this.target;
                PageInfo animInfo = (PageInfo) this.argument;
                SVGAAnimatorClient sVGAAnimatorClient = manager.svgaClient;
                // A non-null imageView means a view was already created for this client, so no
                // second one is added and the request is reported with code 3003.
                if (sVGAAnimatorClient.imageView != null) {
                    // Log texts are stored XOR-encoded with a two-byte key.
                    byte[] bytes3 = {13, -57};
                    byte[] bytes4 = {};
                    int i3 = 0;
                    int i4 = 0;
                    while (i3 < bytes4.length) {
                        if (i4 >= bytes3.length) {
                            i4 = 0;
                        }
                        bytes4[i3] = (byte) (bytes4[i3] ^ bytes3[i4]);
                        i3++;
                        i4++;
                    }
                    sVGAAnimatorClient.log(new String(bytes4, StandardCharsets.UTF_8));
                    sVGAAnimatorClient.reportError(animInfo, 4, 3003);
                    return;
                }
                Context appContext = DownloadManager2.appContext;
                DownloadManager2 downloadManager = DownloadManager2.DownloadManagerHolder.INSTANCE;
                String icon = animInfo.icon;
                byte[] bytes19 = {67, -88};
                byte[] bytes20 = {};
                int i23 = 0;
                int i24 = 0;
                while (i23 < bytes20.length) {
                    if (i24 >= bytes19.length) {
                        i24 = 0;
                    }
                    bytes20[i23] = (byte) (bytes20[i23] ^ bytes19[i24]);
                    i23++;
                    i24++;
                }
                // The download manager maps the icon to a local directory, and the file inside it
                // is named by the client's decodedText.
                String localPath = downloadManager.getLocalPath(icon, new String(bytes20, StandardCharsets.UTF_8), false);
                String sourceName = SVGAAnimatorClient.decodedText;
                File file = new File(localPath, sourceName);
                // A missing file is reported with code 3001, and nothing is attached to the
                // container.
                if (!file.exists()) {
                    byte[] bytes5 = {69, 40};
                    byte[] bytes6 = {};
                    int i5 = 0;
                    int i6 = 0;
                    while (i5 < bytes6.length) {
                        if (i6 >= bytes5.length) {
                            i6 = 0;
                        }
                        bytes6[i5] = (byte) (bytes6[i5] ^ bytes5[i6]);
                        i5++;
                        i6++;
                    }
                    sVGAAnimatorClient.log(new String(bytes6, StandardCharsets.UTF_8));
                    sVGAAnimatorClient.reportError(animInfo, 4, 3001);
                    return;
                }
                // animInfo is stored before decoding starts, because the decode call below reads
                // the icon from this field rather than from the local variable.
                sVGAAnimatorClient.animInfo = animInfo;
                byte[] bytes7 = {71, -8};
                byte[] bytes8 = {};
                int i7 = 0;
                int i8 = 0;
                while (i7 < bytes8.length) {
                    if (i8 >= bytes7.length) {
                        i8 = 0;
                    }
                    bytes8[i7] = (byte) (bytes8[i7] ^ bytes7[i8]);
                    i7++;
                    i8++;
                }
                sVGAAnimatorClient.log(new String(bytes8, StandardCharsets.UTF_8));
                Context context = sVGAAnimatorClient.container.getContext();
                sVGAAnimatorClient.imageView = new SVGAImageView(context);
                // FIT_XY stretches frames to the view bounds, setLoops(1) plays the animation
                // once, and LayoutParams(-1, -1) is MATCH_PARENT in both dimensions, so the view
                // fills the container.
                sVGAAnimatorClient.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                sVGAAnimatorClient.imageView.setCallback(new ClientWrapper(sVGAAnimatorClient));
                sVGAAnimatorClient.imageView.setLoops(1);
                sVGAAnimatorClient.container.addView(sVGAAnimatorClient.imageView, new ViewGroup.LayoutParams(-1, -1));
                byte[] bytes9 = {-21, -21};
                byte[] bytes10 = {};
                int i9 = 0;
                int i10 = 0;
                while (i9 < bytes10.length) {
                    if (i10 >= bytes9.length) {
                        i10 = 0;
                    }
                    bytes10[i9] = (byte) (bytes10[i9] ^ bytes9[i10]);
                    i9++;
                    i10++;
                }
                sVGAAnimatorClient.log(new String(bytes10, StandardCharsets.UTF_8));
                try {
                    // Decoding goes through the loader under a cache key built from the icon, and
                    // loadListener receives the result. If the file disappears after the exists
                    // check, the FileInputStream constructor throws FileNotFoundException, an
                    // IOException, which is logged to file instead of being raised.
                    sVGAAnimatorClient.loader.decodeFromInputStream(new FileInputStream(file), SVGACache.INSTANCE.buildCacheKey(sVGAAnimatorClient.animInfo.icon), sVGAAnimatorClient.loadListener, true, null, sVGAAnimatorClient.animInfo.icon);
                    return;
                } catch (IOException e) {
                    Logger2.logExceptionToFile(SVGAAnimatorClient.logTag, e, true);
                    return;
                }
            case 10:
                CameraBase cameraBase = (Camera2Controller) this.target;
                SurfaceTexture surfaceTexture = (SurfaceTexture) this.argument;
                String cameraTag = Camera2Controller.LOG_TAG;
                // Only records the surface texture on the camera controller; nothing is opened or
                // started here.
                cameraBase.surfaceTexture = surfaceTexture;
                return;
            case 11:
                VVGiftAnimatorClient client = (VVGiftAnimatorClient) this.target;
                PathUtils playerWrapper = (PathUtils) this.argument;
                // A destroyed client ignores the request entirely. Otherwise a cached player
                // wrapper is played directly, and an uncached one goes to the listeners as a
                // decode request.
                if (!client.destroyed) {
                    if (playerWrapper.cached) {
                        String playTag = VVGiftAnimatorClient.tag;
                        byte[] bytes11 = {-1, -76};
                        byte[] bytes12 = {};
                        int i11 = 0;
                        int i12 = 0;
                        while (i11 < bytes12.length) {
                            if (i12 >= bytes11.length) {
                                i12 = 0;
                            }
                            bytes12[i11] = (byte) (bytes12[i11] ^ bytes11[i12]);
                            i11++;
                            i12++;
                        }
                        DebugLog.logIf(playTag, new String(bytes12, StandardCharsets.UTF_8), true);
                        client.animator.playAnimation(playerWrapper.getPayload());
                        return;
                    }
                    String decodeTag = VVGiftAnimatorClient.tag;
                    byte[] bytes13 = {48, -25};
                    byte[] bytes14 = {};
                    int i13 = 0;
                    int i14 = 0;
                    while (i13 < bytes14.length) {
                        if (i14 >= bytes13.length) {
                            i14 = 0;
                        }
                        bytes14[i13] = (byte) (bytes14[i13] ^ bytes13[i14]);
                        i13++;
                        i14++;
                    }
                    DebugLog.logIf(decodeTag, new String(bytes14, StandardCharsets.UTF_8), true);
                    AnimationPayload payload = playerWrapper.getPayload();
                    int mode = playerWrapper.mode;
                    DecodeType decodeType = (DecodeType) payload.decodeType;
                    Object source = payload.source;
                    // The source is passed through only when it is a DecodeRequest and is null
                    // otherwise; the options' last flag is true only for DecodeType.HARD. For
                    // example, mode 2 with a soft decode type gives DecodeOptions(1, 2, 0, false).
                    client.notifyListeners(source instanceof DecodeRequest ? (DecodeRequest) source : null, new DecodeOptions(1, mode, 0, decodeType == DecodeType.HARD));
                    return;
                }
                return;
            case 12:
                ((BitmapCompressTask) this.target).machine.register((Consumer) this.argument, false);
                return;
            case 13:
                BaseRoomPage page = (TakeMicGuideController) this.target;
                Consumer<GuideStatus> consumer = (Consumer) this.argument;
                String guideTag = TakeMicGuideController.logTag;
                // With no presenter, the guide reports Fail and logs; with a presenter it reports
                // NotNeed. In both cases the consumer is called exactly once, before any logging.
                if (page.presenter == null) {
                    consumer.accept(GuideStatus.Fail);
                    String failTag = TakeMicGuideController.logTag;
                    byte[] bytes15 = {18, -5};
                    byte[] bytes16 = {};
                    int i16 = 0;
                    int i17 = 0;
                    while (i16 < bytes16.length) {
                        if (i17 >= bytes15.length) {
                            i17 = 0;
                        }
                        bytes16[i16] = (byte) (bytes16[i16] ^ bytes15[i17]);
                        i16++;
                        i17++;
                    }
                    TagLogger.logInfo(failTag, new String(bytes16, StandardCharsets.UTF_8));
                    return;
                }
                consumer.accept(GuideStatus.NotNeed);
                return;
            default:
                // Handles every kind not matched above: rewrites some contacts' uid, then sorts
                // the list and publishes it to the activity.
                ContactInviteActivity contactInviteActivity = (ContactInviteActivity) this.target;
                List list = (List) this.argument;
                String contactTag = ContactInviteActivity.TAG2;
                // Throws NullPointerException before any work if the activity is null.
                Objects.requireNonNull(contactInviteActivity);
                // The uid rewrite runs only when the device locale check passes; sorting and
                // publishing below happen either way.
                if (DeviceLocale.isDefaultLanguage()) {
                    Resources resources = contactInviteActivity.getResources();
                    String[] stringArray = resources.getStringArray(R.array.arabic_letters);
                    Iterator iterator = list.iterator();
                    while (iterator.hasNext()) {
                        MatchUserInfo matchUserInfo = (MatchUserInfo) iterator.next();
                        String uid = matchUserInfo.uid;
                        byte[] bytes17 = {11, 91};
                        byte[] bytes18 = {40};
                        int i19 = 0;
                        int i20 = 0;
                        // The bound 1 equals the length of bytes18, so each byte is combined with
                        // the key byte at the same index.
                        while (i19 < 1) {
                            if (i20 >= bytes17.length) {
                                i20 = 0;
                            }
                            bytes18[i19] = (byte) (bytes18[i19] ^ bytes17[i20]);
                            i19++;
                            i20++;
                        }
                        // Only contacts whose uid equals the fixed string built above, and whose
                        // nickname contains Arabic text, can get a new uid.
                        if (uid.equals(new String(bytes18, StandardCharsets.UTF_8))) {
                            String nickName = matchUserInfo.nickname;
                            if (ParcelWriter.hasArabicText(nickName)) {
                                // Take the first non-digit character when it lies in the Arabic block.
                                String initial = null;
                                // Leading digits are skipped. For example, the nickname "12"
                                // followed by an Arabic letter yields that letter, since it lies
                                // in U+0600–U+06E0 (1536–1760). A nickname such as "7ab" gives 'a'
                                // (97), which is out of range, so initial stays null.
                                if (nickName != null && nickName.length() != 0) {
                                    Character firstChar = null;
                                    for (int pos = 0; pos < nickName.length(); pos++) {
                                        char charAt = nickName.charAt(pos);
                                        if (charAt < '0' || charAt > '9') {
                                            firstChar = Character.valueOf(charAt);
                                            break;
                                        }
                                    }
                                    if (firstChar != null && firstChar.charValue() >= 1536 && firstChar.charValue() <= 1760) {
                                        initial = firstChar.toString();
                                    }
                                }
                                // Linear search of the resource letters. The first entry equal to
                                // initial becomes the uid; a null or unmatched initial leaves the
                                // uid unchanged, because equals(null) is false.
                                int length = stringArray.length;
                                int letterIndex = 0;
                                while (true) {
                                    if (letterIndex >= length) {
                                        break;
                                    } else if (!stringArray[letterIndex].equals(initial)) {
                                        letterIndex++;
                                    } else {
                                        matchUserInfo.uid = stringArray[letterIndex];
                                        break;
                                    }
                                }
                            } else {
                                // Contacts with a matching uid but no Arabic text in the nickname
                                // keep their uid.
                                continue;
                            }
                        }
                    }
                }
                // The list is sorted in place, and the same instance is stored on the activity and
                // given to the adapter, so all three share one ordering.
                Collections.sort(list, new LocaleComparator());
                contactInviteActivity.selectedContacts = list;
                contactInviteActivity.contactAdapter.setContacts(list);
                return;
        }
    }
}
