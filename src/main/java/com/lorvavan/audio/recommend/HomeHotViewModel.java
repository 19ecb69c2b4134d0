/*
 * A ViewModel whose constructor builds a NetworkLiveData without keeping any reference to it.
 */
package com.lorvavan.audio.recommend;

import androidx.lifecycle.ViewModel;

import com.lorvavan.network.NetworkLiveData;

public class HomeHotViewModel extends ViewModel {
    public HomeHotViewModel() {
        new NetworkLiveData<>();
    }
}
