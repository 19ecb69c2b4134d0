/*
 * Backs the gift panel. fetchGifts zips two emitter sources: one is built from the room id, user
 * id and free-gift flag, and the other from a listener adapter bound to this model. It maps the
 * zipped result on the ServiceRegistry.primary scheduler and delivers it on the main thread into
 * the gifts LiveData, sending errors to a handler bound to this model. sendGift checks its input,
 * joins the target ids into one string and hands a SendGiftMessageV2 to HttpManager. Each fetch
 * subscription is kept in disposables, and onCleared disposes them and clears the handler's queue.
 */
package com.lorvavan.audio.room.max.presenter.gift.viewmodel;

import android.os.Handler;
import android.util.ArrayMap;

import androidx.annotation.NonNull;
import androidx.constraintlayout.core.state.f_2;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.galvatix.video.chat.gift_v2.SendGiftMessageV2;
import com.lorvavan.common.http.HttpManager;

import app.bridge.CallbackAdapter;
import app.bridge.ListenerAdapter;
import app.result.ResultCallback;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.CompositeDisposable;
import seldetix.Functions;
import app.whisper.model2.IndexedRef;
import app.model6.ItemGroup;
import operators.ObservableMap;
import rx.operators.ObservableZip;
import app.gift.callback.GiftPanelEventPoster;
import app.gift.callback.GiftSendRequest;
import app.reactive.FlowableBase;
import app.reactive.ObservableSource;
import anim.AnimWorker;
import app.reactive.EmitterSource;
import app.scheduler.MainThreadScheduler;
import service.registry.ServiceRegistry;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

public class GiftPanelViewModel extends ViewModel {

    /**
     * Assigned once in the static block below: each data byte is XORed with the two-byte key in
     * turn (data[0] with key[0], data[1] with key[1], data[2] with key[0] again), and the result
     * is read as UTF-8.
     */
    public static final String TAG;

    public final Handler handler = new Handler();

    /**
     * Holds every subscription made by fetchGifts, so onCleared can stop pending loads from
     * writing to gifts after the model is cleared.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Receives the mapped result of each successful fetchGifts call through CallbackAdapter, on
     * the main thread.
     */
    public final MutableLiveData<List<ItemGroup>> gifts = new MutableLiveData<>();
    public final MutableLiveData<String> message = new MutableLiveData<>();
    public final MutableLiveData<Boolean> loading = new MutableLiveData<>();
    public final Map<String, IndexedRef> itemMap = new ArrayMap<>();

    static {
        // decoded at class load
        byte[] data = {16, 43, 49, 54, 7, 35, 57, 39, 59, 20, 62, 39, 32, 15, 56, 38, 50, 46};
        byte[] key = {87, 66};
        int keyLen = key.length;
        // m indexes the key and wraps to 0 once it reaches keyLen, so a key shorter than the data
        // repeats across the whole array.
        for (int k = 0, m = 0; k < data.length; k++, m++) {
            if (m >= keyLen) {
                m = 0;
            }
            data[k] ^= key[m];
        }
        Charset utf8 = StandardCharsets.UTF_8;
        TAG = new String(data, utf8);
    }

    /**
     * Each call starts a new, independent subscription, so two calls run two loads, and both may
     * post to gifts in whichever order they finish.
     */
    public void fetchGifts(final String roomId, final String uid, final boolean FreeGift) {
        // The first source carries the request parameters and this model, and the second carries a
        // listener adapter bound to this model; both feed the zip built below through
        // pairFunction.
        AnimWorker bg1 = new EmitterSource<>(new GiftSendRequest(this, roomId, uid, FreeGift));

        AnimWorker bg2 = new EmitterSource<>(new ListenerAdapter(this));

        f_2 zipper = f_2.x;

        byte[] data1 = {-84, -66, -86, -93, -68, -76, -18, -15, -74, -94, -1, -65, -86, -67, -77};
        byte[] key1 = {-33, -47};
        for (int k = 0, m = 0; k < 15; k++, m++) {
            if (m >= 2) {
                m = 0;
            }
            data1[k] ^= key1[m];
        }
        new String(data1, StandardCharsets.UTF_8);

        byte[] data2 = {-84, 73, -86, 84, -68, 67, -19, 6, -74, 85, -1, 72, -86, 74, -77};
        byte[] key2 = {-33, 38};
        for (int k = 0, m = 0; k < 15; k++, m++) {
            if (m >= 2) {
                m = 0;
            }
            data2[k] ^= key2[m];
        }
        new String(data2, StandardCharsets.UTF_8);

        byte[] data3 = {45, 17, 34, 66, 107, 95, 62, 93, 39};
        byte[] key3 = {75, 49};
        for (int k = 0, m = 0; k < 9; k++, m++) {
            if (m >= 2) {
                m = 0;
            }
            data3[k] ^= key3[m];
        }
        new String(data3, StandardCharsets.UTF_8);

        Functions.ArrayBiFunction pairFunction = new Functions.ArrayBiFunction<>(zipper);
        // The buffer size is checked by verifyPositive below, which throws
        // IllegalArgumentException at once if it is zero or negative, before the zip is built.
        int bufferSize = FlowableBase.BUFFER_SIZE;
        ObservableSource[] sources = {bg1, bg2};

        byte[] data4 = {85, -66, 95, -89, 74, -91, 15, -66, 92, -9, 65, -94, 67, -69};
        byte[] key4 = {47, -41};
        for (int k = 0, m = 0; k < 14; k++, m++) {
            if (m >= 2) {
                m = 0;
            }
            data4[k] ^= key4[m];
        }
        new String(data4, StandardCharsets.UTF_8);

        byte[] data5 = {-82, 112, -86, 99, -87, 119, -97, 108, -74, 96};
        byte[] key5 = {-52, 5};
        for (int k = 0, m = 0; k < 10; k++, m++) {
            if (m >= 2) {
                m = 0;
            }
            data5[k] ^= key5[m];
        }
        ObjectHelper.verifyPositive(bufferSize, new String(data5, StandardCharsets.UTF_8));

        ObservableZip zip = new ObservableZip<>(sources, null, pairFunction, bufferSize, false);
        androidx.constraintlayout.core.state.b_2 transform = androidx.constraintlayout.core.state.b_2.u;

        byte[] data6 = {62, -78, 36, -90, 45, -128, 61, -93, 56, -65, 33, -74, 58, -13, 33, -96, 104, -67, 61, -65, 36};
        byte[] key6 = {72, -45};
        for (int k = 0, m = 0; k < 21; k++, m++) {
            if (m >= 2) {
                m = 0;
            }
            data6[k] ^= key6[m];
        }
        new String(data6, StandardCharsets.UTF_8);

        // Subscription work runs on ServiceRegistry.primary, while observeOn moves the subscriber
        // callbacks onto the main-thread scheduler, where observers of gifts run.
        AnimWorker worker = new ObservableMap<>(zip, transform)
                .subscribeOn(ServiceRegistry.primary)
                .observeOn(MainThreadScheduler.getScheduler());
        // Results go to a CallbackAdapter wrapping gifts, errors go to a handler bound to this
        // model, and the last two arguments are the empty action and the empty consumer.
        Disposable disposable = worker.subscribe(new CallbackAdapter(gifts),
                new androidx.constraintlayout.core.state.a_2(this, 14),
                Functions.EMPTY_ACTION, Functions.EMPTY_CONSUMER);
        // Registering the disposable lets onCleared cancel this load; without it, a late result
        // would still reach this model after clearing.
        disposables.add(disposable);
    }

    /**
     * Returns false without sending when targetIds is empty or giftNum is zero or negative. A true
     * result means only that the message was passed to HttpManager; the send outcome is left to
     * the GiftPanelEventPoster built with callback.
     */
    public final boolean sendGift(@NonNull String roomId, String anchor, @NonNull String sender,
                     @NonNull String[] targetIds, int giftNum, @NonNull SendGiftMessageV2.SendGiftScene scene, @NonNull SendGiftMessageV2.GiftType giftType,
                     ResultCallback<Boolean, SendGiftMessageV2.SendResult> callback) {
        if (targetIds.length == 0) {
            return false;
        }
        if (giftNum <= 0) {
            return false;
        }
        // For targetIds {"a","b","c"}, the loop yields a, separator, b, separator, c; a single id
        // gives just that id with no separator.
        StringBuilder targets = new StringBuilder();
        for (int i = 0; i < targetIds.length; i++) {
            String targetid=targetIds[i];
            if (i == 0) {
                targets.append(targetid);
            } else {
                // decode the separator placed between target ids
                byte[] data={-123};
                byte[] bytes = {-87, -88};
                int bytesLen = bytes.length;
                for (int k = 0, m = 0; k < data.length; k++, m++) {
                    if (m >= bytesLen) {
                        m = 0;
                    }
                    data[k] ^= bytes[m];
                }

                Charset utf8= StandardCharsets.UTF_8;
                String decod=new String(data,utf8);
                targets.append(decod).append(targetid);
            }
        }
        String target = targets.toString();
        // anchor is passed through without a check, and scene and giftType are sent as their
        // getValue() codes.
        SendGiftMessageV2 message = new SendGiftMessageV2(
                sender, target, roomId, anchor,
                giftNum, scene.getValue(), giftType.getValue(),
                new GiftPanelEventPoster(this, callback));
        HttpManager.getInstance().send(message);
        return true;
    }

    @Override
    public void onCleared() {
        super.onCleared();
        // A null token removes every pending callback and message posted to handler, so none of
        // them runs after the model is cleared.
        handler.removeCallbacksAndMessages(null);
        disposables.dispose();
    }

}
