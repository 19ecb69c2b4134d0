/*
 * Holds two network LiveData streams, relationListData for RelationListFragment and recordListData
 * for RecordListFragment, which a ViewModel keeps across configuration changes.
 */
package user.relation;

import androidx.lifecycle.ViewModel;

import app.network.NetworkEvent;
import com.lorvavan.network.NetworkLiveData;

public class RelationViewModel extends ViewModel {
    public NetworkLiveData<NetworkEvent> relationListData = new NetworkLiveData<>();
    public NetworkLiveData<NetworkEvent> recordListData = new NetworkLiveData<>();
}
