/*
 * Reacts to a match error value from the presenter. It acts only when the presenter is attached
 * and the value is the Integer 100004; any other value, including null or a non-Integer object, is
 * ignored. In that case it switches to the main thread, closes the loading indicator and any open
 * coupon dialog, and opens a RechargeDialog.
 */
package com.lorvavan.match.persenter;

import androidx.core.util.Consumer;

import app.exec.MainThread2;

import com.lorvavan.util.loading.LoadingManager;

import recharge.RechargeDialog;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class MatchErrorConsumer implements Consumer<Object> {

    public final MatchPresenter presenter;

    public MatchErrorConsumer(MatchPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(Object o) {
        if (presenter.detached) {
            return;
        }
        if (o instanceof Integer && ((Integer) o) == 100004) {
            MainThread2.post2(new Runnable() {
                @Override
                public void run() {
                    // Checked again because the presenter can become detached between posting this
                    // runnable and its running.
                    if (presenter.detached) {
                        return;
                    }
                    LoadingManager.dismiss(presenter.appContext);
                    if (presenter.couponReceiveDialog != null) {
                        presenter.couponReceiveDialog.dismiss();
                    }
                    // The third RechargeDialog argument is built by XORing each data byte with the
                    // two-byte key in turn and decoding the bytes as UTF-8.
                    byte[] data = {};
                    byte[] key = {71, -70};
                    int index = 0;
                    int keyIndex = 0;
                    while (index < data.length) {
                        if (keyIndex >= 2) {
                            keyIndex = 0;
                        }
                        data[index] ^= key[keyIndex];
                        index++;
                        keyIndex++;
                    }
                    Charset charset = StandardCharsets.UTF_8;
                    RechargeDialog.newInstance(10, 20, new String(data, charset))
                            .showDialog(presenter.fragmentManager, RechargeDialog.DEFAULT_TEXT);
                }
            });
        }
    }
}
