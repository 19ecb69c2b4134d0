/*
 * Holds one LiveData of list results, each paired with a Boolean, for the fragment that observes
 * it.
 */
package app.home;

import android.util.Pair;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import api3.ListRequest;

public class ListViewModel extends ViewModel {

    public MutableLiveData<Pair<Boolean, ListRequest.ListResult>> resultLiveData =  new MutableLiveData<>();

}
