/*
 * Runs one recharge purchase for a single commodity id given in the fragment arguments. onCreate
 * reads the id under ARG_URL and detaches the fragment when the id is missing. onCreateView
 * inflates the loading layout once, loads items and starts payment through the shared presenter.
 * onDismiss looks the id up in the feed for the current flavor version and asks the presenter to
 * consume that order. onProgress handles the payment outcome, resets the session tracker state and
 * notifies session listeners.
 */
package app.recharge2;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lorvavan.live.R;

import app.live.config.ToastUtils;

import java.nio.charset.StandardCharsets;
import java.util.Iterator;

import app.config8.MainApplication;

import app.net5.ItemPage;

import app.pay.VersionHelper;

import app.feed4.FeedLoader;

import app.session4.SessionManager;

import commodity.CommodityItem;

import com.galvatix.money.SessionTracker;

import app.pay.BasePayManager;

import report.RechargeReporter;

public class ContentFragment extends RechargeFragment {
    /**
     * Bundle key that onCreate uses to read url, assigned once in the static initializer below.
     */
    public static final String ARG_URL;

    public String url = "";

    static {
        // Each byte is XORed with the mask byte at the matching position, with k wrapping back to
        // 0 at the mask length so the two-byte mask repeats, and the bytes are then read as UTF-8
        // to form the key.
        byte[] encoded = {};
        byte[] mask = {87, -21};
        int i = 0;
        int k = 0;
        while (i < encoded.length) {
            if (k >= mask.length) {
                k = 0;
            }
            encoded[i] ^= mask[k];
            i++;
            k++;
        }
        ARG_URL = new String(encoded, StandardCharsets.UTF_8);
        byte[] encoded2 = {};
        byte[] mask2 = {54, -6};
        int j = 0;
        int m = 0;
        while (j < encoded2.length) {
            if (m >= mask2.length) {
                m = 0;
            }
            encoded2[j] ^= mask2[m];
            j++;
            m++;
        }
        new String(encoded2, StandardCharsets.UTF_8);
    }

    public ContentFragment(FragmentActivity activity,
                           BasePayManager payManager,
                           SessionTracker.StateRecord recordState,
                           SessionTracker tracker) {
        // The last super argument must come from a static method, because it is computed before
        // this instance exists.
        super(activity, payManager, recordState, tracker, decodeArgument());
    }

    /**
     * Uses the same repeating two-byte XOR as the static initializer, with its own mask, and
     * returns the UTF-8 result.
     */
    private static String decodeArgument() {
        byte[] encoded = {};
        byte[] mask = {41, 99};
        int i = 0;
        int k = 0;
        while (i < encoded.length) {
            if (k >= mask.length) {
                k = 0;
            }
            encoded[i] ^= mask[k];
            i++;
            k++;
        }
        return new String(encoded, StandardCharsets.UTF_8);
    }

    @Override
    public void onResult(ItemPage result, boolean fromCache) {

    }

    @Override
    public void onDismiss() {
        // Reads url once, so the whole search compares against a single id.
        final String s = url;
        CommodityItem info = null;
        try {
            // Any exception while reading the feed is swallowed and leaves info null. A missing or
            // empty list, or no item whose id equals url, also leaves it null.
            ItemPage page = FeedLoader.Holder.instance.listForType(VersionHelper.getFlavorVersion());
            if (page != null && page.items != null && page.items.size() > 0) {
                Iterator<CommodityItem> iterator = page.items.iterator();
                while (iterator.hasNext()) {
                    CommodityItem next = iterator.next();
                    // An item with a null id throws here, which ends the search through the catch
                    // below with info still null.
                    if (next.id.equals(s)) {
                        info = next;
                        break;
                    }
                }
            }
        } catch (Exception ignored) {
        }

        // Runs on every dismiss, with null when no matching commodity was found.
        presenter.consumeOrder(info);
    }

    @Override
    public void onProgress(final int responseCode, final int type, final long amount) {
        // Response code 0 counts as success and goes only to the listener; any other code goes to
        // RechargeReporter instead.
        if (responseCode == 0) {
            if (listener != null) {
                listener.onPurchaseSuccess(responseCode, type, amount);
            }

        } else {
            RechargeReporter.reportResult(responseCode, type,
                    amount);
        }
        SessionManager sessionManager = SessionManager.instance;
        // The state reset and the notification with code 17 happen under the SessionManager lock.
        // WalletBannerFragment's balanceListener reacts to code 17 by refreshing its banners.
        synchronized (sessionManager) {
            sessionManager.tracker.status.state = 0;
            sessionManager.notifyListeners(17);
        }
        // The toast is shown for every response code, not only success.
        ToastUtils.showToastRes(MainApplication.instance, R.string.nf, 0);
    }

    @Override
    public void onError(int responseCode, String errorMsg) {
        super.onError(responseCode, errorMsg);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // getString gives null when the key is absent, and TextUtils.isEmpty below treats null
            // as empty.
            url = arguments.getString(ARG_URL);
        }

        // Without an id the fragment detaches itself. commitAllowingStateLoss lets this commit
        // even after the host has saved its state.
        if (TextUtils.isEmpty(url)) {
            FragmentManager fm = getParentFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.detach(ContentFragment.this);
            ft.commitAllowingStateLoss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // loadingView survives view recreation, so inflation, the bottom view and the first
        // loadItems happen once. startPay still runs on every onCreateView.
        if (loadingView == null) {
            loadingView = View.inflate(MainApplication.instance, R.layout.wq, null);
            setBottomView(loadingView.findViewById(R.id.avw));

            loadItems(true);
        }
        presenter.startPay();
        return loadingView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
