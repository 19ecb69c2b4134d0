/*
 * ViewModel that keeps no fields; onCleared adds nothing beyond the superclass behaviour.
 */
package com.lorvavan.audio.home;

import androidx.lifecycle.ViewModel;

import com.lorvavan.network.NetworkLiveData;

public class HomePageViewModel extends ViewModel {

    public HomePageViewModel(){
        new NetworkLiveData<>();
    }


    @Override
    public void onCleared() {
        super.onCleared();
    }
}
