package app.banner;

import androidx.lifecycle.ViewModel;

import com.lorvavan.network.NetworkLiveData;

import app.network.NetworkEvent;

/**
 * Holds four NetworkLiveData channels of NetworkEvent, one each for load, refresh, submit and
 * delete. All four are created in the constructor, so observers can subscribe as soon as the
 * ViewModel exists, and the channels live as long as the ViewModel does.
 */
public class RequestViewModel extends ViewModel {

    public NetworkLiveData<NetworkEvent> loadLiveData;

    public NetworkLiveData<NetworkEvent> refreshLiveData;

    public NetworkLiveData<NetworkEvent> submitLiveData;

    public NetworkLiveData<NetworkEvent> deleteLiveData;

    public RequestViewModel() {
        this.loadLiveData = new NetworkLiveData<>();
        this.refreshLiveData = new NetworkLiveData<>();
        this.submitLiveData = new NetworkLiveData<>();
        this.deleteLiveData = new NetworkLiveData<>();
    }

}
