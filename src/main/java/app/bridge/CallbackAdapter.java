/*
 * Adapts one stored object to several unrelated callback interfaces. Each callback method casts
 * target to the single type it expects, so an instance serves only the callbacks that match the
 * object it was built with, and any other call fails with a ClassCastException. The Rx consumer
 * pushes a list into LiveData and the result callback posts work to an activity handler. Closing a
 * dialog rebuilds the proxy's lifecycle owner, unread changes update the Whisper button, and SKU
 * details fill in recharge prices.
 */
package app.bridge;

import android.database.Cursor;
import android.os.Handler;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.MutableLiveData;

import app.analytics3.ChatCallback;
import app.analytics3.ChatLoader;
import app.billing2.NodeData;
import app.billing2.SkuDetailsCallback;
import app.lifecycle.LifecycleListener;
import app.portrait.PortraitEditActivity;
import app.room.bottombutton.BottomButtonListener;
import app.room.bottombutton.ButtonPresenter;
import app.session4.TextCheckCallback;

import app.login.BaseDialogActivity;

import com.android.billingclient.api.SkuDetails;
import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.DialogContract;
import com.lorbenix.lmdialogcomponent.LMDialogLifecycleOwner;
import com.lorbenix.lmdialogcomponent.LMDialogProxy;
import com.lorvavan.audio.room.max.presenter.bottombutton.ButtonType;

import foldbutton.FoldButtonPresenter;

import java.util.List;
import java.util.Objects;

import app.ui3.ParcelableRecord;

import recharge.RechargeFragment;

import selection.ProductSelectTask;


public final class CallbackAdapter implements Dialog2.CloseListener, io.reactivex.functions.Consumer,
        LifecycleListener, SkuDetailsCallback, TextCheckCallback {
    /**
     * Every callback method reads this field, and its runtime type decides which of them can run
     * without a cast failure.
     */
    public final Object target;

    public CallbackAdapter(Object obj) {
        this.target = obj;
    }

    @Override
    public void accept(Object obj) {
        ((MutableLiveData) this.target).setValue((List) obj);
    }

    @Override
    public void onResult(int i) {
        BaseDialogActivity activity = (PortraitEditActivity) this.target;
        Handler handler = activity.handler;
        // With no handler the result is dropped; otherwise the runnable runs later on that
        // handler's thread, not inside this call.
        if (handler != null) {
            handler.post(new ChatActionRunnable(activity, i, 5));
        }
    }

    @Override
    public void onClose(DialogContract dialogContract) {
        LMDialogProxy lMDialogProxy = (LMDialogProxy) this.target;
        // The old owner is destroyed first, then detached. The proxy's observer is removed while
        // lifecycleOwner still names the old owner, so the replacement has to stay the final step.
        lMDialogProxy.lifecycleOwner.destroy();
        // detach the old owner from the lifecycle it was following
        LMDialogLifecycleOwner owner = lMDialogProxy.lifecycleOwner;
        Lifecycle observedLifecycle = owner.lifecycle;
        if (observedLifecycle != null) {
            observedLifecycle.removeObserver(owner);
        }
        owner.lifecycle = null;
        owner.attached = false;
        lMDialogProxy.lifecycleOwner.getLifecycle().removeObserver(lMDialogProxy.lifecycleObserver);
        lMDialogProxy.lifecycleOwner = new LMDialogLifecycleOwner();
    }

    public void onUnreadChanged() {
        FoldButtonPresenter foldButtonPresenter = (FoldButtonPresenter) this.target;
        Objects.requireNonNull(foldButtonPresenter);
        // A count above zero from ChatLoader's payload marks unread messages. Only the Whisper
        // button is told, and nothing happens when that button or its listener is missing.
        boolean hasUnread = ((ChatCallback) ChatLoader.getInstance().payload).parseCount("") > 0;
        ButtonPresenter findButton = foldButtonPresenter.manager.getPresenter(ButtonType.Whisper);
        if (findButton != null) {
            BottomButtonListener listener = findButton.listener;
            if (listener != null) {
                listener.onButtonStateChanged(findButton.getButtonType(), hasUnread);
            }
        }
    }

    @Override
    public void onSkuDetails(NodeData billingResult, List list) {
        RechargeFragment rechargeFragment = (RechargeFragment) this.target;
        Objects.requireNonNull(rechargeFragment);
        // Only a result kind of 0 is handled; any other kind leaves the stored SKU details and
        // product prices as they were.
        if (billingResult.kind == 0) {
            rechargeFragment.skuDetails.clear();
            if (!list.isEmpty()) {
                rechargeFragment.skuDetails.addAll(list);
            }
            ParcelableRecord selectedProduct = null;
            for (SkuDetails details : (List<SkuDetails>) list) {
                for (ParcelableRecord product : rechargeFragment.products) {
                    // A SKU matches when it ends with the product title, e.g. title "60" matches
                    // "gold_60" and also "gold_160". The break stops at the first matching
                    // product, and the SKU's price string is stored in coverUrl.
                    if (details.getSku().endsWith(product.title)) {
                        product.coverUrl = details.getPrice();
                        // If several matched products are selected, the last one seen wins.
                        if (product.selected) {
                            selectedProduct = product;
                        }
                        rechargeFragment.productAdapter.removeItem(product);
                        break;
                    }
                }
            }
            // The selection task is posted to the fragment's handler rather than run inside this
            // callback.
            if (selectedProduct != null) {
                rechargeFragment.handler.post(new ProductSelectTask(rechargeFragment, selectedProduct));
            }
        }
    }
}
