/*
 * Routes many callback interfaces to one stored object. Each method casts target to the type its
 * interface needs, so an instance works only for the callbacks that match the object it wraps. The
 * calls cover an RTC IP lookup result, a whisper send result, purchase verification, list refresh,
 * dialog view wiring, countdown cancelling and invite confirmation.
 */
package app.bridge;

import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.listeners2.ActionClickListener;

import app.chat.letter.TouchRecyclerView2;
import app.countdown.CountdownCancel;
import app.net.request.SessionManager;
import app.recharge2.RechargeFragment;
import app.widget.selector.SelectorView;

import app.callback.ResultCallback;

import app.sync.ClickHandler;

import com.lorbenix.lmdialogcomponent.DialogContract;
import com.lanvitor.rtc.LVRTCEngine;
import com.lanvitor.rtc.internal.network.LVNetHelper;
import com.lorvavan.audio.room.max.presenter.beam.invite.BeInviteDialog;
import com.lorvavan.audio.room.max.presenter.gift.viewholder.BaseGiftViewHolder;
import com.lorvavan.audio.room.whisper.RoomWhisperChatViewModel;
import com.lorvavan.common.http.HttpManager;
import com.lorvavan.follow.ServerReturnCode;
import com.lorvavan.live.R;

import app.banner.RequestViewModel;
import app.auth4.StatusRequest;

import org.json.JSONObject;

import purchase.FlowCallback;
import purchase.PurchaseVerifier;

import user.relation.RecordListFragment;

public final class ForwardingCallback implements TouchRecyclerView2.OnTouchEventListener,
        SwipeRefreshLayout.OnRefreshListener,
        LVNetHelper.ResponseCallback, io.reactivex.functions.Action, DialogContract.OnHideListener, BaseGiftViewHolder.PanelCallback,
        ResultCallback, SelectorView.OnSelectChangeListener, DialogContract.OnViewCreatedListener, PurchaseVerifier {
    public final Object target;

    public ForwardingCallback(Object obj) {
        this.target = obj;
    }

    /**
     * Passes the JSON and the exception straight to the engine, which gets both whatever the
     * outcome.
     */
    @Override
    public void onResponse(JSONObject jSONObject, Exception exc) {
        ((LVRTCEngine) this.target).onIpInfoResult(jSONObject, exc);
    }

    @Override // app.callback.ResultCallback
    public void onResult(Object obj, Object obj2) {
        RoomWhisperChatViewModel viewModel = (RoomWhisperChatViewModel) this.target;
        Boolean success = (Boolean) obj;
        ServerReturnCode code = (ServerReturnCode) obj2;
        // Only the success flag reaches the LiveData. postValue lets this run off the main thread,
        // and the value arrives on the main thread later.
        viewModel.sendResultLive.postValue(success);
    }

    @Override // purchase.PurchaseVerifier
    public void verifyPurchase(String str, String str2, FlowCallback flowCallback) {
        RechargeFragment payFragment = (RechargeFragment) this.target;
        // An inactive fragment ignores the call. Once active, the callback is kept even when there
        // is no view model yet, but a request goes out only with one.
        if (payFragment.isActivityAlive()) {
            payFragment.successFlag = flowCallback;
            RequestViewModel viewModel = payFragment.viewModel;
            if (viewModel != null) {
                SessionManager.ApiRequest request = new StatusRequest(str, str2);
                // The answer goes to the screen's verify result (deleteLiveData's observer).
                request.liveData = viewModel.deleteLiveData;
                HttpManager.getInstance().send(request);
            }
        }
    }

    @Override // androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener
    public void onRefresh() {
        RecordListFragment recordListFragment = (RecordListFragment) this.target;
        // Each pull-to-refresh calls loadData with true.
        recordListFragment.loadData(true);
    }

    @Override
    public void onViewCreated(DialogContract dialogContract, View view) {
        View.OnClickListener onClickListener = (View.OnClickListener) this.target;
        // Two views in the created dialog get click handlers. One wraps only the dialog, the other
        // also forwards to the target listener, and the codes 18 and 5 pick their actions.
        view.findViewById(R.id.csm).setOnClickListener(new ClickHandler(dialogContract, 18));
        view.findViewById(R.id.cth).setOnClickListener(new ActionClickListener(onClickListener, dialogContract, 5));
    }

    @Override
    public void run() {
        CountdownCancel countdownHandle = (CountdownCancel) this.target;
        // A null target makes the action do nothing.
        if (countdownHandle != null) {
            countdownHandle.cancel();
        }
    }

    @Override
    public void onHide(DialogContract dialogContract) {
        BeInviteDialog.InviteCallback inviteCallback = ((BeInviteDialog) this.target).inviteCallback;
        // Hiding the dialog confirms the invite when a callback is set; with none, hiding does
        // nothing here.
        if (inviteCallback != null) {
            inviteCallback.onConfirm();
        }
    }
}
