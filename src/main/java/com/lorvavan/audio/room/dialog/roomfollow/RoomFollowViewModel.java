/*
 * Holds the live data that RoomFollowListDialog passes to its requests and observes, and the page
 * index, which that dialog sets to 1 before loading.
 */
package com.lorvavan.audio.room.dialog.roomfollow;

import androidx.lifecycle.ViewModel;

import app.network.NetworkEvent;

import com.lorvavan.network.NetworkLiveData;

public class RoomFollowViewModel extends ViewModel {
    public NetworkLiveData<NetworkEvent> followListLiveData = new NetworkLiveData<>();

    public int pageIndex = 1;

    @Override
    public void onCleared() {
        super.onCleared();
    }

}
