/*
 * Turns a gift message into one styled line of text with small gift thumbnails in a message-flow
 * row. bindData picks a sentence template from the gift's lock type. It then either builds two
 * image tasks itself or hands one task to showGiftMessage. Both paths style "sender + text"
 * through setStyledText and pass their tasks to loadImages. loadImages posts one ImageLoadTask per
 * task to the IO handler, and every task of a message reports to one shared PurchaseCallback whose
 * AtomicInteger starts at the task count. Each ImageLoadTask also starts a two-second main-thread
 * timer, and two AtomicBoolean flags between the load callbacks and the timer keep a late result
 * from being reported.
 */
package com.lorvavan.audio.room.max.presenter.messageflow.viewholder;

import app.widget.BaseInputView;

import android.graphics.Bitmap;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;

import room.widget.FlowContentView;

import com.galvatix.video.chat.msgcontent.ChatMsgContent;
import com.zalvirix.immsgmodel.BaseContent;
import com.zalvirix.immsgmodel.VideoGiftMsgContent;
import com.lorvavan.live.R;
import com.lorvavan.live.utils.CommonsSDK;
import com.lorvavan.live.utils.ForwardingLoadCallback;
import com.lorvavan.live.utils.ImageUtils;

import codec.DecoderHolder;
import imageload.ImageLoadInfo;
import codec.StringDecoder;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import messageflow.MessageItem;
import messageflow.MessageSpanHelper;

import app.util5.DensityUtil;
import app.analytics3.ParcelWriter;
import app.session4.SessionManager;
import app.live.config.ThreadHandlers;
import app.exec.MainThread2;
import app.pay.order.PurchaseCallback;
import app.parcel.ItemInfo;
import app.text.UiHelper;
import app.text.CommonHelper;
import app.text.ConvertHelper;
import app.resource.ResourceHelper;

public class MessageFlowGiftVideoHolder extends MessageFlowBaseViewHolder {
    public MessageSpanHelper spanHelper = new MessageSpanHelper();
    public FlowContentView messageView;
    /**
     * Default colour for the gift sentence, read once per holder from R.color.cu and used as the
     * text colour in both rendering paths.
     */
    public int contentColor;

    public MessageFlowGiftVideoHolder(View itemView) {
        super(itemView);
        byte[] bs = {};
        byte[] mask = {0, 8};
        int length = bs.length;
        for (int i = 0, j = 0; i < length; i++, j++) {
            if (j >= mask.length) {
                j = 0;
            }
            bs[i] ^= mask[j];
        }
        new String(bs, StandardCharsets.UTF_8);
        // Views are looked up once here so that each bindData call on this holder reuses them.
        messageView = itemView.findViewById(R.id.bjc);
        ViewGroup contentLayout = itemView.findViewById(R.id.bjd);
        contentColor = ResourceHelper.getInstance().getColor(R.color.cu);
    }

    /**
     * Builds the sentence in a fixed order: a default template, then an override for video-call
     * gifts, then an override by lock type. The first lock-type branch that matches wins. Lock
     * types that match no branch keep the sentence chosen before. The result of the image check
     * below then picks the rendering path.
     */
    @Override
    public void bindData(MessageItem item) {
        io.rong.imlib.model.MessageContent message = item.message;
        if (message instanceof BaseContent) {
            // The sender is bound for any BaseContent, so non-gift messages still get their person
            // view filled.
            bindPerson(R.id.bjj, ((BaseContent) message).getPersonBean());
        }
        if (message instanceof VideoGiftMsgContent) {
            VideoGiftMsgContent content = (VideoGiftMsgContent) message;
            // param1 is used as the gift image URL and param2 as the gift name in every template
            // below.
            String giftUrl = content.getParam1();
            // Filled only by the upgrade-gift branch. When it stays empty, the single-image path
            // in the else branch is used.
            String image = "";
            int textColor = contentColor;
            String text = ResourceHelper.getInstance().getFormattedString(R.string.bfh, content.getParam2());
            // A video-call gift with a recipient name switches to the template that also names the
            // recipient. The key comparison ignores case.
            if (!ParcelWriter.isEmpty(content.getTrans()) && content.getTrans()
                    .equalsIgnoreCase(CommonsSDK.GiftType.VCALL.getKey())) {
                if (!TextUtils.isEmpty(content.getrName())) {
                    text = ResourceHelper.getInstance().getFormattedString(R.string.bfj,
                            content.getParam2(), content.getrName());
                }
            }

            // Lock types 23, 27 and 100 each get their own template. 40, 42, 43 and 48 are tested
            // in the else-if chain below.
            int lockType = content.getLockType();
            boolean carCombo = lockType == 23;
            boolean isCarGift = lockType == 27;
            boolean isMoneyTreeGift = lockType == 100;
            // A null sender name becomes "", so every substring(name.length()) below is
            // substring(0) and cannot throw on a null name.
            String name = content.getName() == null ? "" : content.getName();
            if (carCombo) {
                text = ResourceHelper.getInstance().getFormattedString(R.string.aia, name,
                        content.getParam2());
                // These templates take the sender name as their first argument and print it first.
                // Cutting name.length() characters drops it, because setStyledText draws the
                // sender separately. For example, name "Ann" formatted as "Ann sent Rose" leaves "
                // sent Rose". This needs the template to start with the name.
                text = text.substring(name.length());
            } else if (isCarGift) {
                text = ResourceHelper.getInstance().getFormattedString(R.string.iy, name,
                        content.getParam2());
                text = text.substring(name.length());
            } else if (isMoneyTreeGift) {
                text = ResourceHelper.getInstance().getFormattedString(R.string.ahy, name,
                        content.getParam2());
                text = text.substring(name.length());
            } else if (content.isNaming() && !TextUtils.isEmpty(content.getNamingUid())) {
                // A grade count of zero or less is shown as 1. For example, -2 becomes 1 and 5
                // stays 5.
                int outCnt = content.getGradeCount() <= 0 ? 1 : content.getGradeCount();
                text = ResourceHelper.getInstance().getFormattedString(R.string.ake, name,
                        content.getParam2(), String.valueOf(outCnt), content.getNamingName());
                text = text.substring(name.length());
            } else if (lockType == 40) {
                int outCnt = content.getGradeCount() <= 0 ? 1 : content.getGradeCount();
                text = ResourceHelper.getInstance().getFormattedString(R.string.ahz, name,
                        content.getParam2(),
                        ConvertHelper.concatIntString(outCnt, ""));
                text = text.substring(name.length());
            } else if (lockType == 43 && content.getUid().equals(SessionManager.instance.getSessionId()) && content.getUpGradeGiftInfo() != null) {
                ItemInfo itemInfo = content.getUpGradeGiftInfo();
                // Grade gifts multiply the grade count by the gift count. For example, grade count
                // 3 and gift count 2 show 6, while a non-grade gift shows its gift count alone.
                int giftCount = content.isGradeGift() ? content.getGradeCount() * content.getGiftCount() : content.getGiftCount();
                // When status equals count, the completion sentence is shown with the gift image.
                // Otherwise the sentence shows the remaining steps (total minus index, for example
                // 10 - 4 = 6) with the item's own image.
                if (itemInfo.status == itemInfo.count) {
                    image = content.getGiftImage();
                    text = ResourceHelper.getInstance().getFormattedString(R.string.bjt, name, content.getParam2(), giftCount, content.getParam2());
                } else {
                    int remaining = itemInfo.total - itemInfo.index;
                    text = ResourceHelper.getInstance().getFormattedString(R.string.bju, name, content.getParam2(), giftCount, remaining, itemInfo.title);
                    image = itemInfo.url;
                }
                text = text.substring(name.length());
            } else if (lockType == 42) {
                String giftName = content.getParam2();
                // An out count of zero or less is shown as one group.
                int groupCount = content.getOutCnt() <= 0 ? 1 : content.getOutCnt();
                text = ResourceHelper.getInstance().getFormattedString(R.string.dj,
                        name, content.getOriginGiftName(), giftName, groupCount);
                text = text.substring(name.length());
            } else if (lockType == 48) {
                // This template has no sender argument, so the text is not trimmed.
                text = ResourceHelper.getInstance().getFormattedString(R.string.bjf,
                        content.getOriginGiftName(), content.getParam2());
            }

            // A second image switches to the two-image path handled here. Otherwise
            // showGiftMessage renders the text with the gift image alone.
            if (!TextUtils.isEmpty(image)) {
                FlowContentView view = messageView;
                String person = content.getName();
                // Keys of the gift image task and of the second image task
                byte[] giftKeyBytes = {};
                byte[] giftKeyMask = {-109, 111};
                for (int i = 0, j = 0; i < giftKeyBytes.length; i++, j++) {
                    if (j >= 2) {
                        j = 0;
                    }
                    giftKeyBytes[i] ^= giftKeyMask[j];
                }
                String giftKey = new String(giftKeyBytes, StandardCharsets.UTF_8);
                byte[] imageKeyBytes = {};
                byte[] imageKeyMask = {-64, -95};
                for (int i = 0, j = 0; i < imageKeyBytes.length; i++, j++) {
                    if (j >= 2) {
                        j = 0;
                    }
                    imageKeyBytes[i] ^= imageKeyMask[j];
                }
                String imageKey = new String(imageKeyBytes, StandardCharsets.UTF_8);
                // Every thumbnail is requested at 18dp, converted to pixels once in the static
                // block.
                int size = thumbSizePx;
                // With no message view, nothing is drawn and no image is loaded.
                if (view != null) {
                    if (TextUtils.isEmpty(text)) {
                        text = "";
                    }
                    if (TextUtils.isEmpty(person)) {
                        person = "";
                    }

                    setStyledText(content, view, TextUtils.isEmpty(person) ? "" : person,
                            TextUtils.isEmpty(text) ? "" : text, textColor);

                    // The gift image is queued before the second image. Each task is added only
                    // when its URL and key are non-empty and the size is positive.
                    ArrayList<ImageTask> imagesTasks = new ArrayList<>();

                    if (!TextUtils.isEmpty(giftUrl)
                            && !TextUtils.isEmpty(giftKey)
                            && size > 0) {
                        imagesTasks.add(new ImageTask(giftUrl, giftKey, size));
                    }
                    if (!TextUtils.isEmpty(image)
                            && !TextUtils.isEmpty(imageKey)
                            && size > 0) {
                        imagesTasks.add(new ImageTask(image, imageKey, size));
                    }

                    loadImages(view, imagesTasks);
                }
            } else {
                byte[] keyBytes = {};
                byte[] keyMask = {81, 94};
                for (int i = 0, j = 0; i < keyBytes.length; i++, j++) {
                    if (j >= 2) {
                        j = 0;
                    }
                    keyBytes[i] ^= keyMask[j];
                }
                // The single-image path. showGiftMessage returns early when the view or the
                // content is null.
                showGiftMessage(messageView,
                        content,
                        text,
                        content.getName(),
                        textColor,
                        giftUrl,
                        new String(keyBytes, StandardCharsets.UTF_8),
                        thumbSizePx);
            }
        }
    }

    /**
     * Styles the sender and text, then queues at most one image task. The task is queued only when
     * the URL and the key (prefix) are non-empty and the size is positive. Null or empty text and
     * person are drawn as "".
     */
    public void showGiftMessage(BaseInputView messageView, BaseContent content, String text,
                                 String person, int personColor, String giftInfoUrl,
                                 String prefix, int giftInfoUrl_IMAGE_SIZE) {
        if (messageView == null || content == null) {
            return;
        }
        if (TextUtils.isEmpty(text)) {
            text = "";
        }
        if (TextUtils.isEmpty(person)) {
            person = "";
        }

        setStyledText(content, messageView, TextUtils.isEmpty(person) ? "" : person,
                TextUtils.isEmpty(text) ? "" : text, personColor);

        ArrayList<ImageTask> imagesTasks = new ArrayList<>();

        if (!TextUtils.isEmpty(giftInfoUrl)
                && !TextUtils.isEmpty(prefix)
                && giftInfoUrl_IMAGE_SIZE > 0) {
            imagesTasks.add(new ImageTask(giftInfoUrl, prefix, giftInfoUrl_IMAGE_SIZE));
        }

        loadImages(messageView, imagesTasks);
    }

    /**
     * With an empty list nothing is posted and the callback is never created. Otherwise the
     * counter starts at the task count, and one PurchaseCallback is shared by all tasks of this
     * message. Each task is posted to the IO handler on its own, so the loads can finish in any
     * order.
     */
    public final void loadImages(BaseInputView messageView, ArrayList<ImageTask> imagesTasks) {
        if (imagesTasks.size() > 0) {
            AtomicInteger counter = new AtomicInteger(imagesTasks.size());
            LoadCallback loadCallback = new PurchaseCallback(this, counter, messageView, imagesTasks);

            for (int index = 0; index < imagesTasks.size(); index++) {
                ImageTask task = imagesTasks.get(index);
                ThreadHandlers.getIoHandler().post(new ImageLoadTask(task, loadCallback));
            }
        }
    }

    /**
     * Lays out "person + single space + text" and colours the two parts separately. The person
     * part uses R.color.cw, and the text part uses the given colour. For example, person "Ann" and
     * text "sent Rose" give "Ann sent Rose" (length 13), with spans [0,3) and [4,13). The space at
     * index 3 falls between the two spans.
     */
    public final void setStyledText(BaseContent content, BaseInputView messageView, String person, String text, int personColor) {
        if (TextUtils.isEmpty(text)) {
            text = "";
        }

        if (TextUtils.isEmpty(person)) {
            person = "";
        }

        int mainColor = ResourceHelper.getInstance().getColor(R.color.cw);
        Objects.requireNonNull(person);

        // Chat messages get the separator built below appended to the sender before the shared
        // space is added, so the first span covers the separator too.
        if (content instanceof ChatMsgContent) {
            StringBuilder personBuilder = UiHelper.newBuilderFrom(person);
            byte[] separatorBytes = {-118};
            byte[] separatorMask = {-80, 81};
            for (int i = 0, j = 0; i < 1; i++, j++) {
                if (j >= 2) {
                    j = 0;
                }
                separatorBytes[i] ^= separatorMask[j];
            }
            person = personBuilder.append(new String(separatorBytes, StandardCharsets.UTF_8)).toString();
        }

        String support = CommonHelper.concatThree(person, " ", text);
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(support);
        stringBuilder.setSpan(new ForegroundColorSpan(mainColor), 0, person.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        // The second span starts one past the person so that the joining space from concatThree is
        // skipped.
        stringBuilder.setSpan(new ForegroundColorSpan(personColor), person.length() + 1, support.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        messageView.setAppText(stringBuilder);
    }

    /**
     * Loads one image on the IO handler and reports its result to the shared callback. The loaded
     * and timedOut flags are shared between the load callbacks and the two-second timer. A load
     * result is not reported once the timer has fired, and the timer reports nothing once a result
     * has arrived.
     */
    public static class ImageLoadTask implements Runnable {

        public ImageTask task;
        public LoadCallback callback;

        public AtomicBoolean timedOut = new AtomicBoolean(false);
        public AtomicBoolean loaded = new AtomicBoolean(false);

        public ImageLoadTask(ImageTask task, LoadCallback callback) {
            this.task = task;
            this.callback = callback;
        }

        @Override
        public void run() {
            // Both flags are reset at the start of each run, so a task object that is posted again
            // starts with no state from its earlier run.
            timedOut.set(false);
            loaded.set(false);

            // The labelled block lets the fetch path skip the generic loadBitmap call below while
            // still reaching the timer at the end.
            load:
            {
                if (!TextUtils.isEmpty(task.url)) {
                    byte[] keyBytes = {};
                    byte[] keyMask = {-50, -69};
                    int keyLength = keyBytes.length;
                    for (int i = 0, j = 0; i < keyLength; i++, j++) {
                        if (j >= keyMask.length) {
                            j = 0;
                        }
                        keyBytes[i] ^= keyMask[j];
                    }
                    // Only a task whose key matches the built key, or whose key is empty, may use
                    // the fetch path, and then only when its URL ends with the built suffix. Any
                    // other non-empty URL goes to loadBitmap.
                    if (TextUtils.equals(new String(keyBytes, StandardCharsets.UTF_8), task.key) || TextUtils.equals("", task.key)) {
                        byte[] suffixBytes = {};
                        byte[] suffixMask = {-38, 36};
                        int suffixLength = suffixBytes.length;
                        for (int i = 0, j = 0; i < suffixLength; i++, j++) {
                            if (j >= suffixMask.length) {
                                j = 0;
                            }
                            suffixBytes[i] ^= suffixMask[j];
                        }
                        if (task.url.endsWith(new String(suffixBytes, StandardCharsets.UTF_8))) {
                            // fetchImage returns both a Bitmap and a File, and both are stored on
                            // the task.
                            CommonsSDK.fetchImage(task.url, new ImageUtils.ImageSaveListener() {
                                @Override
                                public void onSuccess(String fileName, final Bitmap img, final File file) {
                                    // The result is posted back to the IO handler before the flags
                                    // and task fields are written. The callback then runs on that
                                    // handler too.
                                    ThreadHandlers.getIoHandler().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            loaded.set(true);
                                            task.bitmap = img;
                                            task.file = file;
                                            if (callback != null && !timedOut.get()) {
                                                ((PurchaseCallback) callback).onImageLoaded(true, task.url, task);
                                            }
                                        }
                                    });
                                }

                                @Override
                                public void onFailure(String imageUri, ImageLoadInfo info) {
                                    ThreadHandlers.getIoHandler().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            loaded.set(true);
                                            if (callback != null && !timedOut.get()) {
                                                ((PurchaseCallback) callback).onImageLoaded(false, task.url, null);
                                            }
                                        }
                                    });
                                }
                            });
                            break load;
                        }
                    }
                    // The generic path decodes at size by size pixels and stores only the bitmap,
                    // so task.file stays null.
                    ImageUtils.loadBitmap(task.url, task.size, task.size,
                            new ForwardingLoadCallback(new ImageUtils.ImageLoadListener() {

                                @Override
                                public void onSuccess(String imageUri, View view, final Bitmap loadedImage) {
                                    ThreadHandlers.getIoHandler().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            loaded.set(true);
                                            task.bitmap = loadedImage;
                                            if (callback != null && !timedOut.get()) {
                                                ((PurchaseCallback) callback).onImageLoaded(true, task.url, task);
                                            }
                                        }
                                    });
                                }

                                @Override
                                public void onFailure(String imageUri, View view, ImageLoadInfo failReason) {
                                    ThreadHandlers.getIoHandler().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            loaded.set(true);
                                            if (callback != null && !timedOut.get()) {
                                                ((PurchaseCallback) callback).onImageLoaded(false, task.url, null);
                                            }
                                        }
                                    });
                                }
                            }));
                } else {
                    // An empty URL is reported as a failure right away with a null task. The timer
                    // that follows then finds loaded set and stays silent.
                    loaded.set(true);
                    if (callback != null && !timedOut.get()) {
                        ((PurchaseCallback) callback).onImageLoaded(false, task.url, null);
                    }
                }
            }

            // Report a failure if the image has not loaded within two seconds.
            MainThread2.postDelayed2(new Runnable() {
                @Override
                public void run() {
                    // timedOut is set before loaded is checked, so a load callback that runs after
                    // this point is dropped. The timeout failure is sent only if no result has
                    // arrived.
                    timedOut.set(true);
                    if (callback != null && !loaded.get()) {
                        ((PurchaseCallback) callback).onImageLoaded(false, task.url, null);
                    }
                }
            }, 2000L);
        }
    }

    /**
     * Describes one image load. url, key and size are set at creation, and key chooses between the
     * fetch path and the loadBitmap path. On success ImageLoadTask fills in bitmap, and file only
     * on the fetch path.
     */
    public static class ImageTask {
        public int size;
        public Bitmap bitmap;
        public String url;
        public String key;
        public File file;

        public ImageTask(String url, String key, int size) {
            this.url = url;
            this.key = key;
            this.size = size;
        }
    }

    /**
     * ImageLoadTask calls this through a cast to PurchaseCallback, so the callback handed to it
     * must be of that type.
     */
    public interface LoadCallback {
        /** One image of the message has loaded (task set) or failed (task null). */
        void onImageLoaded(boolean success, String url, ImageTask imageTask);
    }

    public static final String decodedText;
    /**
     * 18dp converted to pixels once when the class loads. It is used as both the width and the
     * height of every thumbnail request.
     */
    public static final int thumbSizePx;

    static {
        byte[] bs = {};
        // The decoder comes from the shared DecoderHolder. Of the three decode calls, only the
        // last result is kept, in decodedText.
        StringDecoder decoder = DecoderHolder.decoder;
        decoder.decode(bs, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        decodedText = decoder.decode(new byte[]{}, new byte[]{});
        thumbSizePx = DensityUtil.dpToPx(18.0F);
    }
}
