/*
 * Hosts a recharge web page in a child H5Fragment and trades payment data with it through script
 * calls. The constructor builds url from the host suffix, a decoded path and a rechargeType
 * parameter. onCreateView inflates the layout once, adds the web fragment with this fragment's
 * callbacks, loads items and starts payment. When items arrive and pendingData names a script
 * callback, sendDataToWeb sends that callback a JSON map from commodity id to price. onProgress
 * and onError send JSON result objects to the page.
 */
package app.recharge2;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.galvatix.money.SessionTracker;
import com.lorvavan.audio.webview.bean.H5Param;
import com.lorvavan.audio.webview.js.JSType;
import com.lorvavan.live.R;

import app.h52.H5Fragment;

import codec.DecoderHolder;
import codec.StringDecoder;

import java.nio.charset.StandardCharsets;
import java.util.List;

import app.network3.NetConfig;

import org.json.JSONException;
import org.json.JSONObject;

import app.config8.MainApplication;

import app.net5.ItemPage;

import app.session4.SessionManager;

import exec.MainThread;

import app.cleanup.WebViewHelper;

import app.recharge.RechargeFinishCallback;
import app.recharge.RechargePaymentCallback;

import commodity.CommodityItem;
import commodity.SkuDetail;

import app.feed4.FeedLoader;

import app.ui.tasks.UrlParams;

import app.pay.BasePayManager;

import report.RechargeReporter;

/**
 * Recharge page shown in an H5 web view.
 */
public class WebPageFragment extends RechargeFragment {
    public static final int DEFAULT_CODE = 0;

    public String url;
    /**
     * volatile makes a value written on one thread visible to onResult on another; it holds the
     * script callback name that receives the price map.
     */
    public volatile String pendingData;
    public H5Fragment webFragment;

    public WebPageFragment(FragmentActivity activity,
                           BasePayManager payManager,
                           SessionTracker.StateRecord recordState,
                           SessionTracker tracker,
                           int rechargeType) {
        super(activity, payManager, recordState, tracker, "");
        // The path and the parameter key are both produced with the repeating two-byte XOR and
        // appended to the host suffix.
        String host = NetConfig.getHostSuffix();
        byte[] encoded = {};
        byte[] mask = {-10, 104};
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
        url = host + new String(encoded, StandardCharsets.UTF_8);
        byte[] encoded2 = {};
        byte[] mask2 = {-99, 123};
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
        // Uses the constructor argument rechargeType, which hides the inherited field of the same
        // name that onProgress reads later.
        url = UrlParams.appendParam(url, new String(encoded2, StandardCharsets.UTF_8), rechargeType);
    }

    @Override
    public void onProgress(int responseCode, int type, long amount) {
        try {
            // On success the page gets a JSON object with a flag of 1, the amount and the type. It
            // goes to a script function whose name, like the keys, comes from the shared decoder.
            if (responseCode == 0) {
                JSONObject data = new JSONObject();
                StringDecoder decoder = DecoderHolder.decoder;
                data.put(decoder.decode(new byte[]{}, new byte[]{79, 70}), 1);
                data.put(decoder.decode(new byte[]{}, new byte[]{}), amount);
                data.put(decoder.decode(new byte[]{}, new byte[]{}), type);
                WebViewHelper.evaluateScript(webFragment.webView,
                        decoder.decode(new byte[]{}, new byte[]{}), null, data.toString());
            }
            // The host activity is finished for any response code whenever the inherited
            // rechargeType is 2000.
            if (rechargeType == 2000) {
                Activity activity = this.activity;
                if (activity != null) {
                    activity.finish();
                }
            }
            // Every response code is reported, including success.
            RechargeReporter.reportResult(responseCode, type, amount);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(int code, String failure) {
        // After base error handling, the page gets a flag of 0, the session's createTime as money,
        // and 0.
        super.onError(code, failure);

        long money = SessionManager.instance.getSession().createTime;
        try {
            JSONObject data = new JSONObject();
            StringDecoder decoder = DecoderHolder.decoder;
            data.put(decoder.decode(new byte[]{}, new byte[]{6, 88}), 0);
            data.put(decoder.decode(new byte[]{}, new byte[]{}), money);
            data.put(decoder.decode(new byte[]{}, new byte[]{}), 0);
            WebViewHelper.evaluateScript(webFragment.webView,
                    decoder.decode(new byte[]{}, new byte[]{}), null, data.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResult(ItemPage result, boolean fromCache) {
        // Nothing is sent to the page until pendingData holds a callback name.
        if (!TextUtils.isEmpty(pendingData)) {
            sendDataToWeb(pendingData, result);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (loadingView == null) {
            loadingView = View.inflate(MainApplication.instance, R.layout.wu, null);
            setBottomView(loadingView.findViewById(R.id.avw));
            String tag = H5Fragment.logTag;
            H5Fragment fragment = new H5Fragment();
            H5Param param = new H5Param();
            param.setUrl(url);
            param.setJsType(JSType.Common);
            param.setTitleBackgroundColor(null);
            param.setTitleMessage(null);
            param.setTopBarType(2);
            param.setRadiusArray(null);
            param.setReloadPage(false);
            // The page parameters reach H5Fragment through its arguments Bundle under a decoded
            // key.
            Bundle bundle = new Bundle();
            byte[] encoded = {};
            byte[] mask = {106, -23};
            int i = 0;
            int k = 0;
            while (i < encoded.length) {
                if (k >= 2) {
                    k = 0;
                }
                encoded[i] ^= mask[k];
                i++;
                k++;
            }
            bundle.putSerializable(new String(encoded, StandardCharsets.UTF_8), param);
            fragment.setArguments(bundle);
            // Both page callbacks point back to this fragment, and the generic listener is
            // cleared.
            fragment.callback = new RechargeFinishCallback(this);
            fragment.jsListener = new RechargePaymentCallback(this);
            fragment.listener = null;
            webFragment = fragment;

            FragmentManager fm = getChildFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            // commit() is asynchronous, so the child web fragment is attached after this method
            // returns, while loadItems starts right away.
            ft.add(R.id.qd, webFragment).commit();
            loadItems(true);
        }
        presenter.startPay();
        return loadingView;
    }

    public final void sendDataToWeb(final String callback, final ItemPage result) {
        // When called off the main thread, it re-posts itself with the same arguments and returns,
        // so the web view is touched only on the main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            MainThread.post(() -> sendDataToWeb(callback, result));
            return;
        }
        //向web发送数据
        if (result != null) {

            try {
                List<CommodityItem> items = result.items;
                if (items != null && items.size() > 0) {
                    JSONObject data = new JSONObject();
                    for (CommodityItem item : result.items) {
                        // The presenter's SkuDetail price is preferred over the item's own price.
                        // For example, if items a and b exist and only a has a SkuDetail, the
                        // result is {a: sku price, b: item price}.
                        SkuDetail skuDetail = presenter.findCommodity(item.id);
                        if (skuDetail != null) {
                            data.put(item.id, skuDetail.price);
                        } else {
                            data.put(item.id, item.price);
                        }
                    }
                    // The feed config item is added last and replaces any entry with the same id.
                    CommodityItem file = FeedLoader.Holder.instance.config;
                    if (file != null) {
                        data.put(file.id, file.price);
                    }
                    // An empty item list sends nothing.
                    WebViewHelper.evaluateScript(webFragment.webView, callback, null, data.toString());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
