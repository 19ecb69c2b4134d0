/*
 * One class serves two unrelated callbacks, and each entry point casts the four Object fields to
 * its own types. As a ResultCallback it takes a ConfigResponse from the reply. Based on the result
 * code and the manager's state, it then either reports a numbered failure or posts OrderResultTask
 * or ConsumeOrderTask to the manager's main handler. As an image LoadCallback it shares a
 * countdown across loads, and only the last load rebuilds the input view's text with image spans
 * and posts it for display.
 */
package app.pay.order;

import app.widget.BaseInputView;

import android.graphics.Bitmap;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.facebook.animated.webpdrawable.WebpAnimationBackend;
import com.facebook.fresco.animation.drawable.AnimatedDrawable2;
import com.galvatix.money.huawei.HuaweiParameter;
import com.galvatix.money.huawei.HuaweiPaymentManager;
import com.lorvavan.audio.room.max.presenter.messageflow.viewholder.MessageFlowGiftVideoHolder;

import app.bridge.DispatchRunnable2;
import app.context.AppGlobals;
import app.exec.MainThread2;
import app.net5.RequestApi;
import app.net5.ResponseUtils;
import app.network3.DrawableSpan;
import app.payment.PurchaseListener;
import app.config.ConfigResponse;
import app.pay.PayResponse;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;

public final class PurchaseCallback implements RequestApi.ResultCallback, MessageFlowGiftVideoHolder.LoadCallback {

    /**
     * What each field holds depends on which interface method is called. Constructing with other
     * types makes that method's casts throw ClassCastException.
     */
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    public PurchaseCallback(Object first, Object second, Object third, Object fourth) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    @Override
    public void onResult(int i, Object response) {
        HuaweiPaymentManager huaweiPaymentManager = (HuaweiPaymentManager) this.first;
        PayResponse payResponse = (PayResponse) this.second;
        PurchaseListener purchaseListener = (PurchaseListener) this.third;
        HuaweiParameter huaweiParameter = (HuaweiParameter) this.fourth;
        Objects.requireNonNull(huaweiPaymentManager);
        // Stays null unless the reply is a JsonResponse whose extra is a ConfigResponse. The catch
        // only logs, so a failure here also leaves it null.
        ConfigResponse configResponse = null;
        try {
            if (response instanceof ResponseUtils.JsonResponse) {
                ResponseUtils.JsonResponse jsonResponse = (ResponseUtils.JsonResponse) response;
                Object extra = jsonResponse.extra;
                if (extra instanceof ConfigResponse) {
                    configResponse = (ConfigResponse) extra;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Example: i=1 with a config of count 0 and all state present posts OrderResultTask. i=1
        // with no config reports 18102 with the manager's lastErrorCode. i=2 with all state
        // present posts ConsumeOrderTask.
        if (i == 1) {
            if (configResponse == null) {
                long errorCode = huaweiPaymentManager.lastErrorCode;
                decode(new byte[]{}, new byte[]{94, -91}, 36);
                huaweiPaymentManager.reportFailure(1, 18102, 18102, errorCode, 0L, null, payResponse);
            } else if (huaweiPaymentManager.payContext == null || purchaseListener == null || huaweiPaymentManager.reportParam == null) {
                decode(new byte[]{}, new byte[]{60, -55}, 42);
                huaweiPaymentManager.reportFailure(1, 15005, 15005, 0L, 0L, null, payResponse);
            } else if (configResponse.count >= 0) {
                huaweiPaymentManager.mainHandler.post(new OrderResultTask(huaweiPaymentManager, payResponse, configResponse, huaweiParameter, purchaseListener));
            }
        } else if (huaweiPaymentManager.payContext == null || purchaseListener == null || huaweiPaymentManager.reportParam == null) {
            decode(new byte[]{}, new byte[]{17, -78}, 42);
            huaweiPaymentManager.reportFailure(1, 15006, 15006, 0L, 0L, null, payResponse);
        } else {
            // Both tasks run through mainHandler, so createOrder and the reports happen on the
            // handler's thread, not the caller's.
            huaweiPaymentManager.mainHandler.post(new ConsumeOrderTask(huaweiPaymentManager, huaweiParameter, payResponse, purchaseListener));
        }
    }

    @Override // com.lorvavan.audio.room.max.presenter.messageflow.viewholder.MessageFlowGiftVideoHolder.LoadCallback
    public void onImageLoaded(boolean success, String url, MessageFlowGiftVideoHolder.ImageTask imageTask) {
        MessageFlowGiftVideoHolder messageFlowGiftVideoHolder = (MessageFlowGiftVideoHolder) this.first;
        AtomicInteger atomicInteger = (AtomicInteger) this.second;
        BaseInputView baseInputView = (BaseInputView) this.third;
        ArrayList arrayList = (ArrayList) this.fourth;

        String giftTag = MessageFlowGiftVideoHolder.decodedText;
        Objects.requireNonNull(messageFlowGiftVideoHolder);
        // Every load completion decrements the shared counter, and only the call that brings it to
        // zero builds the text. For example, a counter set to 3 reaches zero on the third call,
        // whatever the earlier calls reported.
        if (atomicInteger.decrementAndGet() == 0) {
            // Spans are built on a copy of the view's current text. The view itself changes only
            // through the post at the end.
            SpannableStringBuilder text = new SpannableStringBuilder(baseInputView.getText());
            for (int i = 0; i < arrayList.size(); i++) {
                MessageFlowGiftVideoHolder.ImageTask task = (MessageFlowGiftVideoHolder.ImageTask) arrayList.get(i);
                // Tasks whose key is empty or equals the holder's decodedText are candidates for
                // an animated span. A matching URL suffix sends them down that path.
                if (TextUtils.equals(MessageFlowGiftVideoHolder.decodedText, task.key) || TextUtils.equals("", task.key)) {
                    // animated images are added as animated drawable spans
                    if (task.url.endsWith(decode(new byte[]{}, new byte[]{-25, 2}, 4))) {
                        File file = task.file;
                        Bitmap bitmap = task.bitmap;
                        String tag = task.key;
                        // Throws if the holder has no spanHelper, even when the task has no file.
                        Objects.requireNonNull(messageFlowGiftVideoHolder.spanHelper);
                        // An animated task with no file, or whose drawable creation throws, adds
                        // no span and still skips the static-span step below.
                        if (file != null) {
                            try {
                                text = messageFlowGiftVideoHolder.spanHelper.addImageSpan(baseInputView, text, new AnimatedDrawable2(WebpAnimationBackend.create(file.getAbsolutePath())), bitmap, tag, null);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        continue;
                    }
                }
                // Every other task gets a static DrawableSpan over the first occurrence of its
                // key.
                Bitmap imageBitmap = task.bitmap;
                String key = task.key;
                // Tasks with an empty key are skipped, and so is every task when the view's text
                // is empty.
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(baseInputView.getText())) {
                    boolean found = true;
                    SpannableStringBuilder editable = new SpannableStringBuilder(text);
                    String plain = editable.toString();
                    // Example: for text "hi [a]" and key "[a]", indexOf is 3 and the end is 6, so
                    // the span covers characters 3 to 5. A missing key gives -1 and no span.
                    int indexOf = plain.indexOf(key);
                    int length = key.length() + indexOf;
                    if (indexOf < 0) {
                        found = false;
                    }
                    // A null or recycled bitmap leaves text unchanged, because text is replaced
                    // only after a span is set on the copy.
                    if (found && imageBitmap != null && !imageBitmap.isRecycled()) {
                        // 17 is Spanned.SPAN_INCLUSIVE_EXCLUSIVE, so text inserted at the span's
                        // start joins it and text at its end does not.
                        editable.setSpan(new DrawableSpan(AppGlobals.application, imageBitmap, 0), indexOf, length, 17);
                        text = editable;
                    }
                }
            }
            // The finished text goes to MainThread2.post2 inside a DispatchRunnable2 together with
            // the view and 9.
            MainThread2.post2(new DispatchRunnable2(baseInputView, text, 9));
        }
    }

    // Decodes an obfuscated string by XOR-ing the data with the repeating key.
    private static String decode(byte[] data, byte[] key, int length) {
        // Same in-place XOR as in OrderRequest. It changes the passed array and reads only up to
        // the shorter of length and data.length.
        int k = 0;
        for (int i = 0; i < length && i < data.length; i++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
            k++;
        }
        return new String(data, StandardCharsets.UTF_8);
    }
}
