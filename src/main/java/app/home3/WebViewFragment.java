/*
 * Home tab that hosts an H5Fragment web page inside its child fragment manager. The constructor
 * builds the page URL from the network host suffix plus a byte-built path, and it creates a
 * session listener that reloads the page when the session reports reason 1 and is valid. onCreate
 * and onDestroy add and remove that listener. onViewCreated either takes back a web fragment the
 * child manager kept or creates and adds a new one. Loading is shown when the view is created and
 * dismissed when the tab stops being visible.
 */
package app.home3;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.h52.H5Fragment;
import app.match.ui2.ControllerHolder;
import app.network3.NetConfig;
import app.session4.LiveRoomInfo;
import app.session4.SessionManager;

import com.lorvavan.audio.webview.bean.H5Param;
import com.lorvavan.audio.webview.js.JSType;
import com.lorvavan.live.R;
import com.lorvavan.user.fra.HomeBaseFragment;

import java.nio.charset.StandardCharsets;

/**
 * 首页展示web页面
 */
public class WebViewFragment extends HomeBaseFragment {
    /**
     * Fixed at construction, and used only when a new H5Fragment is created.
     */
    public String url;

    public H5Fragment webFragment;

    public static final int DEFAULT_CODE = 0;

    public WebViewFragment() {
        // The path part is built by XOR-ing each data byte with a two-byte key in turn, then
        // appended after the host suffix.
        StringBuilder builder = new StringBuilder().append(NetConfig.getHostSuffix());
        byte[] suffixData = {};
        byte[] suffixKey = {44, 27};
        int dataIndex = 0;
        int keyIndex = 0;
        while (dataIndex < suffixData.length) {
            if (keyIndex >= suffixKey.length) {
                keyIndex = 0;
            }
            suffixData[dataIndex] ^= suffixKey[keyIndex];
            dataIndex++;
            keyIndex++;
        }
        url = builder.append(new String(suffixData, StandardCharsets.UTF_8)).toString();
        sessionChangeListener = new SessionManager.ChangeListener() {
            @Override
            public void onChanged(int changeReason) {
                // Session callbacks are reposted to handler. The posted code checks that the
                // activity is still alive before touching the web fragment.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!isActivityAlive()) return;
                        switch (changeReason) {
                            // Only reason 1 is handled, and only while the session is valid. Any
                            // other reason does nothing.
                            case 1:
                                if (SessionManager.instance.isValid()) {
                                    H5Fragment fragment = webFragment;
                                    if (fragment != null) {
                                        fragment.reloadIfNeeded();
                                    }
                                }
                                break;
                        }
                    }
                });
            }
        };
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and removed in onDestroy, so the listener spans the whole fragment
        // lifetime, not just one view.
        SessionManager.instance.addListener(sessionChangeListener);
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, and the result is kept in rootView as well as returned.
        return rootView = inflater.inflate(R.layout.fragment_home_web, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending posted reloads are dropped before the listener is removed, so none can run after
        // destruction.
        handler.removeCallbacksAndMessages(null);
        SessionManager.instance.removeListener(sessionChangeListener);
    }

    public SessionManager.ChangeListener sessionChangeListener;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The loading shown here is also dismissed in onVisibleStop.
        showLoading();

        String pageUrl = this.url;
        ControllerHolder ctaListener = new ControllerHolder(WebViewFragment.this);
        // A recreated view takes back the web page that the child manager kept, instead of adding a second one.
        Fragment kept = getChildFragmentManager().findFragmentById(R.id.web_fragment_layout);
        if (kept instanceof H5Fragment) {
            webFragment = (H5Fragment) kept;
            webFragment.listener = ctaListener;
            // Returning here keeps the reclaimed fragment's existing arguments. Only its listener
            // is replaced, because the listener points at this new fragment instance.
            return;
        }
        // The page gets the common JS bridge, top bar type 0 and reload enabled, with no title
        // color, title text or corner radii.
        H5Fragment fragment = new H5Fragment();
        H5Param param = new H5Param();
        param.setUrl(pageUrl);
        param.setJsType(JSType.Common);
        param.setTitleBackgroundColor(null);
        param.setTitleMessage(null);
        param.setTopBarType(0);
        param.setRadiusArray(null);
        param.setReloadPage(true);
        Bundle arguments = new Bundle();
        byte[] argKeyData = {};
        byte[] argKeyMask = {106, -23};
        int dataIndex = 0;
        int keyIndex = 0;
        while (dataIndex < argKeyData.length) {
            if (keyIndex >= 2) {
                keyIndex = 0;
            }
            argKeyData[dataIndex] ^= argKeyMask[keyIndex];
            dataIndex++;
            keyIndex++;
        }
        // The argument key comes from the same XOR loop, with a two-byte mask.
        arguments.putSerializable(new String(argKeyData, StandardCharsets.UTF_8), param);
        fragment.setArguments(arguments);
        fragment.callback = null;
        fragment.jsListener = null;
        // The page's own listener (WebPageListener) hands its end to the holder, which takes the loading off.
        fragment.listener = ctaListener;
        webFragment = fragment;

        getChildFragmentManager().beginTransaction().add(R.id.web_fragment_layout,
                webFragment).commit();
    }

    @Override
    public void onVisibleStart() {
        System.currentTimeMillis();
        // Each time the tab becomes visible, extraFlags on the current session's room info is
        // reset to 0, if that room info exists.
        LiveRoomInfo lri = SessionManager.instance.getSession().roomExtraInfo;
        if (null != lri) {
            lri.extraFlags = 0; // 清理
        }
    }

    @Override
    public void onVisibleStop() {
        dismissLoading();
    }
}
