/*
 * Shows the user's current coin figure in the gift panel and opens recharge when the recharge area
 * is tapped. initialize binds the views, displays the value, then subscribes to SessionManager.
 * Flags 1 and 7 from that manager post a refresh onto the main thread, and onDestroy drops pending
 * posts and unsubscribes.
 */
package com.lorvavan.audio.room.max.presenter.gift.presenter.recharge;

import app.text.UiHelper;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.lorvavan.audio.room.max.presenter.gift.presenter.IGiftInfo;
import com.lorvavan.live.R;

import app.session4.SessionManager;

import app.room.presenter.PresenterContext;

public class GiftRechargeUIPresenter extends IGiftRechargePresenter {
    private View mCoinImg;
    private LMTextView coinInfoTv;
    private LMTextView mRechargeTv;
    private ImageView mRechargeArrow;

    private long mLastBuyTime = 0;
    /**
     * Starting at -1 means the first updateCoin shows the session value unless that value is
     * itself -1.
     */
    private long currGold = -1;

    /**
     * Refreshes triggered by session changes are posted through this main-looper handler, so the
     * view updates run on the main thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    private void initData() {
        // Runs after initView, so coinInfoTv is already bound when the first value is shown.
        updateCoin();

        SessionManager.instance.addListener(mStatusChangeListener);
    }

    private void initView(View view) {
        view.findViewById(R.id.recharge_container).setOnClickListener(rechargeClickListener);

        mCoinImg = view.findViewById(R.id.coin_img);
        mRechargeTv = (LMTextView) view.findViewById(R.id.recharge_btn);
        mRechargeArrow = (ImageView) view.findViewById(R.id.recharge_arrow);
        coinInfoTv = (LMTextView) view.findViewById(R.id.coin_info_tv);
    }

    public SessionManager.ChangeListener mStatusChangeListener = new SessionManager.ChangeListener() {
        @Override
        public void onChanged(int flag) {
            // Only flags 1 and 7 refresh the coin figure, and every other flag is ignored.
            switch (flag) {
                case 7:
                case 1:
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            updateCoin();
                        }
                    });
                    break;
                default:
            }
        }
    };

    @Override
    public boolean initialize(@NonNull View view, PresenterContext presenterContext) {
        return this.initialize(view, (IGiftInfo) presenterContext);
    }

    @Override
    public boolean initialize(@NonNull View view, IGiftInfo giftInfo) {
        // Stores giftInfo in mGiftInfo, which the recharge click handler reads.
        super.initialize(view, giftInfo);
        initView(view);
        initData();
        return true;
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        // Removes queued refresh posts so none of them runs against the view after destroy.
        mHandler.removeCallbacksAndMessages(null);
        SessionManager.instance.removeListener(mStatusChangeListener);
    }

    @Override
    public void updateCoin() {
        // The comparison reads the old currGold first and then stores the new value, so the text
        // is rebuilt only when they differ. Example: with currGold at 500, a session value of 500
        // leaves the view untouched, while 520 updates the text.
        if (currGold != (currGold = SessionManager.instance.getSession().createTime)) {
            if (coinInfoTv != null) {
                coinInfoTv.setAppText(UiHelper.newBuilderFrom("").append(currGold).toString());
            }
        }
    }

    // Ignores repeated taps within one second.
    private View.OnClickListener rechargeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            long nowTime = System.currentTimeMillis();
            // Example: taps at 5000 and 5800 ms open recharge once, and a tap at 6100 opens it
            // again, because the window is measured from the last accepted tap.
            if (nowTime - mLastBuyTime > 1000) {
                if (mGiftInfo != null) {
                    mGiftInfo.jumpToRecharge((short) 1, 100, null);
                }
                // Updated even when mGiftInfo is null, so a tap with no host still starts a new
                // one-second window.
                mLastBuyTime = nowTime;
            }
        }
    };

    @Override
    public void onAttach(@NonNull PresenterContext context) {}

    @Override
    public void onResume() {
       
    }

    @Override
    public void onPause() {
      
    }

    @Override
    public void onCreate() {
       
    }

    @Override
    public void onViewCreated(View view) {
        
    }

}
