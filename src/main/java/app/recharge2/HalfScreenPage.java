package app.recharge2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.galvatix.money.SessionTracker;
import com.lorvavan.live.R;

import app.config8.MainApplication;
import app.pay.BasePayManager;
import codec.DecoderHolder;

/**
 * The recharge page shown in the lower half of the screen: the commodity list with the loading view
 * under it. Clicks on its commodities are the ones reported as half-screen purchases.
 */
public class HalfScreenPage extends RechargeFragment {

    public HalfScreenPage(FragmentActivity activity, BasePayManager payManager,
                          SessionTracker.StateRecord recordState, SessionTracker tracker) {
        super(activity, payManager, recordState, tracker, DecoderHolder.decode(new byte[]{}, new byte[]{}));
    }

    @Override
    public void onDismiss() {
        if (listener != null) {
            listener.onDismiss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (loadingView == null) {
            loadingView = View.inflate(MainApplication.instance, R.layout.recharge_half_screen, null);
            setupCommodityList(loadingView.findViewById(R.id.bwr));
            setBottomView(loadingView.findViewById(R.id.avw));
            loadItems(true);
        }
        presenter.startPay();
        return loadingView;
    }
}
