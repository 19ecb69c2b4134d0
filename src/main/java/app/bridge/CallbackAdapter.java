package app.bridge;

import android.database.Cursor;
import android.os.Handler;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.MutableLiveData;

import app.analytics3.ChatCallback;
import app.analytics3.ChatLoader;
import app.chat.letter.LetterChatPanel;
import app.lifecycle.LifecycleListener;
import app.portrait.PortraitEditActivity;
import app.room.bottombutton.BottomButtonListener;
import app.room.bottombutton.ButtonPresenter;
import app.session4.TextCheckCallback;

import base.HandlerActivity;

import com.android.billingclient.api.SkuDetails;
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped;
import com.google.firebase.crashlytics.AnalyticsDeferredProxy;
import com.google.firebase.crashlytics.internal.breadcrumbs.BreadcrumbHandler;
import com.google.firebase.crashlytics.internal.breadcrumbs.BreadcrumbSource;
import com.google.firebase.crashlytics.internal.common.Utils;
import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.DialogContract;
import com.lorbenix.lmdialogcomponent.LMDialogLifecycleOwner;
import com.lorbenix.lmdialogcomponent.LMDialogProxy;
import com.lorvavan.audio.room.max.presenter.bottombutton.ButtonType;

import foldbutton.FoldButtonPresenter;

import java.util.List;
import java.util.Objects;

import product.RechargeProduct;

import recharge.RechargeFragment;

import selection.ProductSelectTask;

import tasks2.GiftPresenter;

/**
 * One adapter serves many callback interfaces. Each method casts target to the one type it needs,
 * so only the callbacks matching the wrapped object may be called; any other call throws
 * ClassCastException.
 */
public final class CallbackAdapter implements LetterChatPanel.Listener, u4.a_2.a_3,
        t4.q_2.b_2, BreadcrumbSource, t6.a_2, Dialog2.CloseListener, GiftPresenter, io.reactivex.functions.Consumer,
        LifecycleListener, l2.e_2, TextCheckCallback {
    public final Object target;

    public CallbackAdapter(Object obj) {
        this.target = obj;
    }

    @Override
    public Object then(t6.g_2 task) {
        return Utils.a((t6.h_2) this.target, task);
    }

    @Override
    public void accept(Object obj) {
        ((MutableLiveData) this.target).setValue((List) obj);
    }

    @Override
    public void onResult(int i) {
        // The result is posted to the activity's handler instead of being handled inline. With no
        // handler the result is dropped.
        HandlerActivity activity = (PortraitEditActivity) this.target;
        Handler handler = activity.handler;
        if (handler != null) {
            handler.post(new IndexedTask(activity, i, 5));
        }
    }

    @Override
    public void onClose(DialogContract dialogContract) {
        LMDialogProxy lMDialogProxy = (LMDialogProxy) this.target;
        // The old owner is reset and unhooked from the lifecycle it followed, and the proxy
        // observer is removed. Only then is it replaced, so a later show starts from a fresh
        // owner.
        lMDialogProxy.lifecycleOwner.reset();
        // detach the old owner from the lifecycle it was following
        LMDialogLifecycleOwner owner = lMDialogProxy.lifecycleOwner;
        Lifecycle observedLifecycle = owner.observedLifecycle;
        if (observedLifecycle != null) {
            observedLifecycle.removeObserver(owner);
        }
        owner.observedLifecycle = null;
        owner.attached = false;
        lMDialogProxy.lifecycleOwner.getLifecycle().removeObserver(lMDialogProxy.observer);
        lMDialogProxy.lifecycleOwner = new LMDialogLifecycleOwner();
    }

    @Override
    public void registerBreadcrumbHandler(BreadcrumbHandler breadcrumbHandler) {
        AnalyticsDeferredProxy.c((AnalyticsDeferredProxy) this.target, breadcrumbHandler);
    }

    public void onUnreadChanged() {
        FoldButtonPresenter foldButtonPresenter = (FoldButtonPresenter) this.target;
        Objects.requireNonNull(foldButtonPresenter);
        // The red dot is shown only for a count above zero. Zero or a negative count clears it.
        boolean hasUnread = ((ChatCallback) ChatLoader.getInstance().delegate).parseCount("") > 0;
        // With no Whisper button, or no listener on it, the change is ignored.
        ButtonPresenter findButton = foldButtonPresenter.manager.findButton(ButtonType.Whisper);
        if (findButton != null) {
            BottomButtonListener listener = findButton.listener;
            if (listener != null) {
                listener.onRedDotChanged(findButton.getButtonId(), hasUnread);
            }
        }
    }

    @Override
    public Object apply(Object obj) {
        t4.q_2 eventStore = (t4.q_2) this.target;
        Cursor cursor = (Cursor) obj;
        Objects.requireNonNull(eventStore);
        // each row holds a dropped-event count and its log source
        while (cursor.moveToNext()) {
            int count = cursor.getInt(0);
            String logSource = cursor.getString(1);
            // Every row is recorded with the MAX_RETRIES_REACHED reason. The cursor stays open
            // here, and the result is always null.
            eventStore.f(count, LogEventDropped.Reason.MAX_RETRIES_REACHED, logSource);
        }
        return null;
    }

    @Override
    public void c(l2.f_2 billingResult, List list) {
        RechargeFragment rechargeFragment = (RechargeFragment) this.target;
        Objects.requireNonNull(rechargeFragment);
        // Only result code 0 updates anything. Other codes leave the cached details and prices as
        // they were.
        if (billingResult.a == 0) {
            // The cached list is replaced, not merged, so an empty result leaves it empty.
            rechargeFragment.skuDetailsList.clear();
            if (!list.isEmpty()) {
                rechargeFragment.skuDetailsList.addAll(list);
            }
            RechargeProduct selectedProduct = null;
            for (SkuDetails details : (List<SkuDetails>) list) {
                for (RechargeProduct product : rechargeFragment.products) {
                    // Matching is by suffix, and each SKU stops at the first product that matches.
                    // For example, id "gold" also matches SKU "pack_gold".
                    if (details.getSku().endsWith(product.productId)) {
                        product.price = details.getPrice();
                        if (product.selected) {
                            selectedProduct = product;
                        }
                        rechargeFragment.productAdapter.updateProduct(product);
                        break;
                    }
                }
            }
            // Selection is posted once, after all prices are updated, for the last matched product
            // that is selected.
            if (selectedProduct != null) {
                rechargeFragment.handler.post(new ProductSelectTask(rechargeFragment, selectedProduct));
            }
        }
    }

    @Override
    public Object execute() {
        return ((t4.d_2) this.target).cleanUp();
    }
}
