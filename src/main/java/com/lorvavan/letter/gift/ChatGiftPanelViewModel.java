/*
 * Keeps the gift panel's observable state in a fragment-scoped ViewModel. visibleState carries a
 * visibility flag, and balanceData is the target the fragment's balance requests write into and
 * that its view observes.
 */
package com.lorvavan.letter.gift;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.lorvavan.network.NetworkLiveData;

import app.network.NetworkEvent;

import java.nio.charset.StandardCharsets;

public class ChatGiftPanelViewModel extends ViewModel {
    public MutableLiveData<Boolean> visibleState = new MutableLiveData();

    /**
     * Final, so every balance request made during the ViewModel's life writes to the same instance
     * that the fragment observes.
     */
    public final NetworkLiveData<NetworkEvent> balanceData = new NetworkLiveData();

    static {
        // decodes a constant with a repeating XOR key; the result is not kept
        byte[] data = {};
        byte[] key = {-123, 44};
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        new String(data, StandardCharsets.UTF_8);
    }
}
