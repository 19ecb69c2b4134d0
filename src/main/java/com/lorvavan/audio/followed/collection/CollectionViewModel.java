/*
 * Holds the collection screen's two response streams and its page number, so they outlive view
 * recreation.
 */
package com.lorvavan.audio.followed.collection;

import androidx.lifecycle.ViewModel;

import com.lorvavan.network.NetworkLiveData;

import app.network.NetworkEvent;

public class CollectionViewModel extends ViewModel {

    public NetworkLiveData<NetworkEvent> dataResult = new NetworkLiveData<>();
    public NetworkLiveData<NetworkEvent> headerResult = new NetworkLiveData<>();

    /**
     * Each loadData resets this to 1 before building its request.
     */
    public int page = 1;
}
