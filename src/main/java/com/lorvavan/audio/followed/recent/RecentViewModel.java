/*
 * Keeps, across fragment recreation, the live data that requests deliver into and the current page
 * number.
 */
package com.lorvavan.audio.followed.recent;

import androidx.lifecycle.ViewModel;

import com.lorvavan.network.NetworkLiveData;

import app.network.NetworkEvent;

public class RecentViewModel extends ViewModel {

  public NetworkLiveData<NetworkEvent> resultLiveData = new NetworkLiveData<>();

  public int page = 1;
}
