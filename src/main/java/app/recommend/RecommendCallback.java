package app.recommend;

import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

import app.ad.Offer;
import app.ad.Reward;
import app.util5.EventCallback;
import com.lorvavan.match.recommend.MatchRecommendViewModel;

/** Hands a recommend page's result to the view model: the paging state, then the success flag with the offers. */
public class RecommendCallback implements EventCallback {
    public final MatchRecommendViewModel viewModel;

    public RecommendCallback(MatchRecommendViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onEvent(int eventId, Object eventData) {
        if (eventId == 1 && eventData instanceof Pair) {
            Pair pair = (Pair) eventData;
            if (pair.first instanceof Reward) {
                viewModel.recommendFilter.postValue((Reward) pair.first);
            }
            List<Offer> offers = pair.second instanceof List ? (List<Offer>) pair.second : new ArrayList<Offer>();
            viewModel.recommendList.postValue(Pair.create(Boolean.TRUE, offers));
        } else {
            viewModel.recommendList.postValue(Pair.create(Boolean.FALSE, (List<Offer>) new ArrayList<Offer>()));
        }
    }
}
