/*
 * Drives the recharge header of the gift panel. bind wires the recharge button, caches the coin
 * text view, draws the current value and subscribes to session changes. Change flags 7 or 1 post a
 * refresh onto the main thread. The refresh rewrites the text only when the value differs from the
 * last one shown. On ON_DESTROY it drops pending posts and unsubscribes.
 */
package com.lorvavan.letter.gift;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.lorvavan.live.R;

import app.session4.SessionManager;
import app.text.UiHelper;

public class ChatGiftRechargeUIPresenter extends IChatGiftRechargePresenter {

    public LMTextView coinInfoView;
    public View container;
    public long lastClickTime = 0;
    public Handler handler = new Handler(Looper.getMainLooper());
    public SessionManager.ChangeListener coinListener = new SessionManager.ChangeListener() {
        @Override
        public void onChanged(int flags) {
            // Other flag values are ignored. Posting to the main-looper handler makes refreshCoin
            // run on the UI thread, where the text view may be updated.
            if (flags == 7 ||
                flags == 1) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        refreshCoin();
                    }
                });
            }
        }
    };

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            long click = System.currentTimeMillis();
            // Debounces clicks, and lastClickTime moves only on an accepted click. For example,
            // clicks at 5000 ms, 5600 ms and 6100 ms: 5600 is within 1000 ms and is ignored, while
            // 6100 is 1100 ms after 5000 and is accepted.
            if (click - lastClickTime > 1000L) {
                if (giftInfo != null) {
                    giftInfo.notifyGiftResult((short)1, 100, null);
                }
                lastClickTime = click;
            }
        }
    };

    /**
     * giftInfo must be set before the button can be clicked, since the click listener reads it.
     * The text is drawn once before subscribing so the view is filled immediately. Always returns
     * true.
     */
    public boolean bind(@NonNull View view, IChatGiftInfo giftInfo) {
        this.giftInfo = giftInfo;
        View button = view.findViewById(R.id.acw);
        button.setOnClickListener(clickListener);

        container = view.findViewById(R.id.adc);
        LMTextView rechargeView = view.findViewById(R.id.recharge_btn);
        ImageView coinView = view.findViewById(R.id.bwn);
        coinInfoView = view.findViewById(R.id.coin_info_tv);
        refreshCoin();
        SessionManager.instance.addListener(coinListener);
        return true;
    }

    /**
     * Starting at -1 makes the first refresh write the text, unless the session value is itself
     * -1.
     */
    public long lastCoin = -1;

    public void refreshCoin() {
        // The displayed value is the session's createTime field, converted to text by appending it
        // to an empty builder.
        long coin = SessionManager.instance.getSession().createTime;
        if (lastCoin != coin) {
            lastCoin = coin;
            if (coinInfoView != null) {
                String text = UiHelper.newBuilderFrom("").append(coin).toString();
                coinInfoView.setAppText(text);
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        // Clears queued refreshes and unsubscribes, so no refresh runs after destroy and the
        // session manager no longer references this presenter.
        handler.removeCallbacksAndMessages(null);
        SessionManager.instance.removeListener(coinListener);
    }

}
