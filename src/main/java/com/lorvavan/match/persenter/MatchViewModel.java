/*
 * Holds one MutableLiveData per piece of match state. All of them are created in the constructor,
 * so every field is non-null once the ViewModel exists.
 */
package com.lorvavan.match.persenter;

import android.util.Pair;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import api3.ConfigRequest;
import api3.CounterRequest;
import api3.NestedCounterRequest;
import api3.StatusRequest;

import app.ad.Metrics;

public class MatchViewModel extends ViewModel {
    public MutableLiveData<Pair<Boolean, Metrics>> matchInfo;
    public MutableLiveData<CounterRequest.CounterResult> matchState;
    public MutableLiveData<NestedCounterRequest.NestedCounterResult> genderState;
    public MutableLiveData<ConfigRequest.ConfigInfo> onlineState;
    public MutableLiveData<StatusRequest.StatusInfo> inviteState;
    public MutableLiveData<Long> elapsedTime;
    public MutableLiveData<Integer> matchCount;

    public MatchViewModel() {
        this.matchInfo = new MutableLiveData<>();
        this.matchState = new MutableLiveData<>();
        this.genderState = new MutableLiveData<>();
        this.onlineState = new MutableLiveData<>();
        this.inviteState = new MutableLiveData<>();
        // Only these two start with a value of 0, so a new observer of them is notified at once.
        // The other five stay unset and notify observers only after their first assignment.
        this.elapsedTime = new MutableLiveData<>(0L);
        this.matchCount = new MutableLiveData<>(0);
    }
}
