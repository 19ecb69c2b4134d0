package app.bridge;

import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.listeners2.ActionClickListener;

import app.chat.letter.TouchRecyclerView2;
import app.countdown.CountdownCancel;
import app.countdown.CountdownHandle;
import app.net.request.HttpMessage;
import app.recharge2.BasePayFragment;
import app.widget.selector.SelectorView;

import callback.ResultCallback;

import app.sync.ClickHandler;

import com.google.firebase.crashlytics.internal.CrashlyticsNativeComponentDeferredProxy;
import com.lorbenix.lmdialogcomponent.DialogContract;
import com.lanvitor.rtc.LVRTCEngine;
import com.lanvitor.rtc.internal.network.LVNetHelper;
import com.lorvavan.audio.room.max.presenter.beam.invite.BeInviteDialog;
import com.lorvavan.audio.room.max.presenter.gift.viewholder.BaseGiftViewHolder;
import com.lorvavan.audio.room.whisper.RoomWhisperChatViewModel;
import com.lorvavan.common.http.HttpManager;
import com.lorvavan.follow.ServerReturnCode;
import com.lorvavan.live.R;

import order.OrderInfo;

import org.json.JSONObject;

import pay.VerifyPurchaseMessage;

import purchase.FlowCallback;
import purchase.PurchaseVerifier;

import user.relation.RecordListFragment;

/**
 * Like the other adapters, each method casts target to its own expected type, so calls must match
 * the wrapped object.
 */
public final class ForwardingCallback implements TouchRecyclerView2.OnTouchEventListener,
        SwipeRefreshLayout.OnRefreshListener, u4.a_2.a_3, u7.a_2.a_3,
        LVNetHelper.ResponseCallback, wy.a_2, DialogContract.OnHideListener, BaseGiftViewHolder.PanelCallback,
        ResultCallback, SelectorView.OnSelectChangeListener, DialogContract.OnViewCreatedListener, PurchaseVerifier,
        k7.e_2 {
    public final Object target;

    public ForwardingCallback(Object obj) {
        this.target = obj;
    }

    @Override
    public Object e(k7.c_2 componentContainer) {
        // Returns the held object itself, whatever container is passed.
        return this.target;
    }

    @Override
    public Object execute() {
        return ((t4.c_2) this.target).b();
    }

    @Override
    public void onResponse(JSONObject jSONObject, Exception exc) {
        LVRTCEngine.o((LVRTCEngine) this.target, jSONObject, exc);
    }

    @Override
    public void g(u7.b_2 provider) {
        CrashlyticsNativeComponentDeferredProxy.a((CrashlyticsNativeComponentDeferredProxy) this.target, provider);
    }

    @Override // callback.ResultCallback
    public void onResult(Object obj, Object obj2) {
        RoomWhisperChatViewModel viewModel = (RoomWhisperChatViewModel) this.target;
        Boolean success = (Boolean) obj;
        ServerReturnCode code = (ServerReturnCode) obj2;
        // Only the success flag is published. postValue lets this run off the main thread.
        viewModel.sendResult.postValue(success);
    }

    @Override // purchase.PurchaseVerifier
    public void verifyPurchase(String str, String str2, FlowCallback flowCallback) {
        BasePayFragment payFragment = (BasePayFragment) this.target;
        // An inactive fragment ignores the call. Once active, the callback is kept even when there
        // is no order, but a request goes out only with an order.
        if (payFragment.isActive()) {
            payFragment.verifyCallback = flowCallback;
            OrderInfo orderInfo = payFragment.orderInfo;
            if (orderInfo != null) {
                HttpMessage.Request request = new VerifyPurchaseMessage(str, str2);
                // Ties the verification to the current order's id.
                request.orderId = orderInfo.orderId;
                HttpManager.getInstance().send(request);
            }
        }
    }

    @Override // androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener
    public void onRefresh() {
        RecordListFragment recordListFragment = (RecordListFragment) this.target;
        recordListFragment.loadData(true);
    }

    @Override
    public void onViewCreated(DialogContract dialogContract, View view) {
        View.OnClickListener onClickListener = (View.OnClickListener) this.target;
        // The first view gets a handler bound to the dialog. The second also forwards to the
        // wrapped click listener.
        view.findViewById(R.id.csm).setOnClickListener(new ClickHandler(dialogContract, 18));
        view.findViewById(R.id.cth).setOnClickListener(new ActionClickListener(onClickListener, dialogContract, 5));
    }

    @Override
    public void run() {
        CountdownHandle countdownHandle = (CountdownHandle) this.target;
        if (countdownHandle != null) {
            ((CountdownCancel) countdownHandle).cancel();
        }
    }

    @Override
    public void onHide(DialogContract dialogContract) {
        BeInviteDialog.InviteCallback inviteCallback = ((BeInviteDialog) this.target).inviteCallback;
        if (inviteCallback != null) {
            // Hiding the invite dialog confirms the invite whenever a callback is set.
            inviteCallback.onConfirm();
        }
    }
}
