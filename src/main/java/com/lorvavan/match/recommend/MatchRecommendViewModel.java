/*
 * Holds two MutableLiveData values for recommendations: an offer list paired with a flag, and a
 * Reward. Both stay unset until first assigned.
 */
package com.lorvavan.match.recommend;

import android.util.Pair;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.List;

import app.ad.Offer;
import app.ad.Reward;

public class MatchRecommendViewModel extends ViewModel {
    public MutableLiveData<Pair<Boolean, List<Offer>>> recommendList;
    public MutableLiveData<Reward> recommendFilter;

    public MatchRecommendViewModel() {
        this.recommendList = new MutableLiveData<>();
        this.recommendFilter = new MutableLiveData<>();
    }
}
