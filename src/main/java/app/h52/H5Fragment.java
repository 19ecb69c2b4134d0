/*
 * Hosts a web page in a fragment, configured by an H5Param taken from the arguments: it decides
 * the optional top bar, corner radii, which JavaScript bridge class is installed and the URL,
 * which is loaded with the app name added as a parameter. Lifecycle steps are pushed into the
 * page: each resume calls a page function with a first-resume flag, and each stop calls another.
 * Activity results go first to the web view's pending file chooser callback and then to the first
 * registered listener that accepts the request code. The web view only exists after onCreateView
 * succeeds, so most methods check it for null, and onDestroy tears it down when
 * destroyWebViewOnExit is set.
 */
package app.h52;

import app.widget.RoundCornerView;
import app.widget.ServerImageView;
import app.widget.ShapeImageView;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.FragmentActivity;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.lorvavan.audio.webview.bean.H5Param;
import com.lorvavan.audio.webview.js.JSType;
import com.lorvavan.audio.webview.js.JsInterfaceSelvaFen;
import com.lorvavan.audio.webview.js.JsInterfaceRoom;
import com.lorvavan.flavor.HertzCommonFlavor;
import com.lorvavan.live.R;
import com.lorvavan.user.fra.BaseFra;

import codec.StringDecoder;
import codec.DecoderHolder;

import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

import app.util5.PayLifecycle;

import app.ui.tasks.ReportClickListener;
import app.ui.tasks.CancelClickListener;
import app.ui.tasks.OwnerHolder;
import app.ui.tasks.WebPageListener;
import app.ui.tasks.UrlParams;
import app.ui.tasks.DismissCallback;
import app.ui.tasks.PageCallback;

import app.events.EventListener;
import chat.MessageBus;
import app.callback3.JsInterface;
import app.callback3.ServiceCallback;
import app.cleanup.WebViewHelper;
import app.logging.Logger2;
import app.debug.DebugLog;
import app.log.FileLogger;
import textutil.BuilderUtils;
import immersive.ImmersiveUtil;

public final class H5Fragment extends BaseFra
        implements EventListener {

    /**
     * Listeners are held weakly so this map does not keep them alive; an entry is removed only
     * after its listener handles a result, and cleared references are skipped but stay in the map.
     */
    public final AtomicInteger requestCodeCounter = new AtomicInteger(0);
    public final Map<Integer, WeakReference<PayLifecycle>> activityResultListeners = new HashMap<>();

    public static final String logTag = str(new byte[]{}, new byte[]{60, 56});
    public RoundCornerView webView;
    public static final String h5ParamKey = str(new byte[]{}, new byte[]{-123, -25});
    public H5Param param;
    public FrameLayout container;
    public Group topBarGroup;
    public View topBarBackground;
    public ShapeImageView topBarBack;
    public LMTextView topBarTitle;
    public ServerImageView topBarClose;
    public final JSONObject pageData = new JSONObject();
    /**
     * Starts true so the first onResume reports a first visit to the page, then stays false for
     * the fragment's lifetime.
     */
    public boolean firstResume = true;
    public View rootView;
    /**
     * When false, onDestroy leaves the web view in place instead of detaching and destroying it.
     */
    public boolean destroyWebViewOnExit = true;
    public DismissCallback callback;
    public PageCallback listener;
    public ServiceCallback jsListener;
    /**
     * Starts false, the state setBackIcon compares against before changing the image.
     */
    public boolean backIconActive = false;

    // XOR-decodes the first count bytes of data in place with a repeating key
    private static String str(byte[] data, byte[] key) {
        // Decodes the whole array by using its length as the count.
        return str(data, key, data.length);
    }

    private static String str(byte[] data, byte[] key, int count) {
        int keyIndex = 0;
        // The key index wraps to zero when it passes the end, so a two-byte key over five bytes
        // uses key positions 0, 1, 0, 1, 0; the array itself is changed, so decoding the same
        // array twice gives the bytes back.
        for (int i = 0; i < count && i < data.length; i++) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            data[i] ^= key[keyIndex];
            keyIndex++;
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    public final void setBackIcon(boolean active){
        if(topBarBack==null){
            return;
        }
        // Repeating the current state is a no-op; because backIconActive starts false, a first
        // call with false leaves the layout's own image untouched.
        if(backIconActive == active){
            return;
        }
        backIconActive = active;
        topBarBack.setImageResource(active? R.drawable.ahn : R.drawable.bpo);
    }

    @Override
    public boolean canSwipeBack() {
        return goBackIfPossible();
    }

    public final boolean goBackIfPossible(){
        // Pages marked to close at once never navigate back in their history, so the caller goes
        // on to close them.
        if(param == null || !param.isImmediateClosePage()){
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
                return true;
            }
        }
        return false;
    }

    public void dispatchEventToJs(int event, int value, long timestamp) {
        if(webView == null){
            return;
        }
        // Only event 0 is forwarded; any other event is ignored.
        if(event==0){
            // Posted to run later, so the activity is checked again when the runnable runs rather
            // than when it was queued.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if(!isActivityAlive()){
                        return;
                    }
                    JSONObject jsonObject = new JSONObject();
                    try {
                        // The JSON carries a constant 1 plus the timestamp and value passed in,
                        // and is handed to the page script as its argument.
                        jsonObject.put(DecoderHolder.decoder.decode(new byte[]{

                        }, new byte[]{
                                -16,
                                46
                        }), 1);
                        jsonObject.put(DecoderHolder.decoder.decode(new byte[]{

                        }, new byte[]{

                        }), timestamp);
                        jsonObject.put(DecoderHolder.decoder.decode(new byte[]{

                        }, new byte[]{

                        }), value);

                        WebViewHelper.loadScript(webView, DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}), jsonObject.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (webView != null) {
            getActivity();
            // Request code 11001 belongs to the web view's file chooser; the callback must get an
            // answer even on cancel so the page is not left waiting.
            if (11001 == requestCode) {
                if (webView.filePathCallback != null) {
                    if (Activity.RESULT_OK == resultCode && data != null) {
                        // 处理安卓原生相机相册返回的结果
                        data.getData();
                    }
                    if (webView.filePathCallback != null) {
                        Uri[] datas = null;
                        if (Activity.RESULT_OK == resultCode) {
                            if (data == null) {
                                // If there is not data, then we may have taken a photo
                                datas = new Uri[]{webView.outputFileUri};
                            } else {
                                String dataString = data.getDataString();
                                ClipData clipData = data.getClipData();

                                // Several picked files arrive as clip items; if a data string is
                                // also present, the single-file branch below replaces this array.
                                if (clipData != null) {
                                    // 选择的是多个文件
                                    datas = new Uri[clipData.getItemCount()];
                                    for (int i = 0; i < clipData.getItemCount(); i++) {
                                        ClipData.Item item = clipData.getItemAt(i);
                                        datas[i] = item.getUri();
                                    }
                                }

                                if (dataString != null) {
                                    // 选择的是单个文件
                                    datas = new Uri[]{Uri.parse(dataString)};
                                }
                            }
                        }
                        // On cancel, or when neither clip data nor a data string came back, the
                        // camera output URI is sent instead, wrapped in a one-element array even
                        // if that URI is null.
                        if (datas == null) {
                            datas = new Uri[]{webView.outputFileUri};
                        }
                        webView.filePathCallback.onReceiveValue(datas);
                    }
                    // Both are cleared so a later result cannot answer the same chooser request
                    // twice.
                    webView.filePathCallback = null;
                    webView.outputFileUri = null;
                }

            }

            // Only the first listener that accepts the request code gets the result; breaking
            // right after the removal stops the loop from going on over the changed map.
            Set<Integer> integers = activityResultListeners.keySet();
            for(Integer integer : integers){
                WeakReference<PayLifecycle> weakReference = activityResultListeners.get(integer);
                if(weakReference==null){
                    continue;
                }
                PayLifecycle payLifecycle = weakReference.get();
                if(payLifecycle!=null){
                    if(payLifecycle.canHandleCode(requestCode)){
                        payLifecycle.onResult(requestCode, resultCode, data);
                        activityResultListeners.remove(integer);
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        Bundle bundle = getArguments();
        if(bundle!=null){
            // The parameter is read here, before onCreateView, which needs it to build the top bar
            // and choose the bridge.
            param = (H5Param) bundle.getSerializable(h5ParamKey);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger2.log(Logger2.formatTag(logTag), str(new byte[]{}, new byte[]{-15, 124}, 19), false);

        // Registered here and unregistered in onDestroy, so bus delivery spans the fragment's
        // whole lifetime.
        MessageBus.getDefault().register(this);

    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.ik, container, false);
        this.container = rootView.findViewById(R.id.djh);
        // Without a parameter none of the top bar fields are looked up, so they stay null and the
        // setters below return early.
        if(param!=null) {

            topBarGroup = rootView.findViewById(R.id.cqf);
            topBarBackground = rootView.findViewById(R.id.topBarBackground);
            topBarBack = rootView.findViewById(R.id.topBarBack);
            topBarTitle = rootView.findViewById(R.id.topBarTitle);
            topBarClose = rootView.findViewById(R.id.cqg);
            topBarClose.setOnClickListener(new ReportClickListener(this));
            // The close button starts hidden whatever the top bar type.
            topBarClose.setVisibility(View.GONE);

            boolean topBanVisible = false;
            // 1: top bar above the content, 2: transparent top bar over the content
            switch (param.getTopBarType()){
                case 1:
                    setTopBarVisible(true);
                    setContentTopMargin(true);
                    topBanVisible = true;
                    break;
                case 2:
                    // Type 2 lays the bar over the page with a fully transparent background, so
                    // the content keeps no top margin.
                    setTopBarVisible(true);
                    setContentTopMargin(false);
                    setTopBarAlpha(0.f);
                    topBanVisible = true;
                    setBackIcon(false);
                    break;
                default:
                    setTopBarVisible(false);
                    break;
            }
            if(topBanVisible){
                if(!TextUtils.isEmpty(param.getTitleMessage())){
                    String title = param.getTitleMessage();

                    if(topBarTitle!=null && title!=null){
                        topBarTitle.setAppText(title);
                    }
                }
                if(!TextUtils.isEmpty(param.getTitleBackgroundColor())){
                    try {
                        int color = Color.parseColor(param.getTitleBackgroundColor());
                        // A white colour is skipped so the layout's own background stays, and a
                        // string that fails to parse is ignored the same way.
                        if(color!=Color.WHITE) {
                            topBarBackground.setBackgroundColor(color);
                        }
                    }catch (Exception e){
                    }
                }

                // The back button only gets its listener when a top bar is shown.
                topBarBack.setOnClickListener(new CancelClickListener(this));
            }
        }

        RoundCornerView createdView;
        // If the web view cannot be built, the error is logged with a stack trace and the bare
        // layout is returned, leaving webView null.
        try {
            createdView = new RoundCornerView(getContext());
        } catch (Exception e) {
            e.printStackTrace();
            FileLogger.logTagged(RoundCornerView.label, new StringBuilder()
                    .append(str(new byte[]{}, new byte[]{-77, -87}, 23))
                    .append(e)
                    .append(str(new byte[]{}, new byte[]{0, 126}, 11))
                    .append(Log.getStackTraceString(new Throwable()))
                    .toString());
            createdView = null;
        }
        webView = createdView;
        if(webView == null){
            return rootView;
        }
        if(param != null) {
            webView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            ));
            this.container.addView(webView);

            // Radii are applied only when exactly eight values are given; any other length keeps
            // the view's default shape.
            if(param != null && param.getRadiusArray() != null && param.getRadiusArray().length==8){
                webView.setRadiusArray(param.getRadiusArray());
            }

            webView.requestFocus();
            // The page listener is installed only if listener was set before the view is created;
            // setting it later has no effect here.
            if(listener != null){
                webView.setListener(new WebPageListener(this));
            }

            FragmentActivity activity = getActivity();
            JSType jsType = param.getJsType();
            Object javascriptInterface;
            // The bridge class follows the JS type, Room and LUCKEY_SPIN getting their own classes
            // and every other type the general one; jsListener must already be set to reach the
            // bridge.
            if(jsType == JSType.Room){
                javascriptInterface = new JsInterfaceRoom(activity, new OwnerHolder(this), jsListener);
            } else if(jsType == JSType.LUCKEY_SPIN){
                javascriptInterface = new JsInterfaceSelvaFen(activity, new OwnerHolder(this), jsListener);
            } else {
                javascriptInterface = new JsInterface(activity, new OwnerHolder(this), jsListener);
            }
            webView.addJavascriptInterface(javascriptInterface, str(new byte[]{}, new byte[]{29, 38}, 7));
        }
        if(webView!=null && param != null && !TextUtils.isEmpty(param.getUrl())) {
            String url = param.getUrl();
            UrlParams urlParams = new UrlParams();
            // The app name is added as a parameter to the URL before loading.
            urlParams.params.put(str(new byte[]{}, new byte[]{-107, 79}, 5),
                    HertzCommonFlavor.getAppName());
            webView.loadUrl(urlParams.applyParams(url));
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The view is taken out of its parent before destroy so the layout no longer holds it, and
        // the field is cleared so later calls see no web view.
        if(this.destroyWebViewOnExit){
            if(webView != null){
                webView.removeAllViews();
                ((ViewGroup)webView.getParent()).removeView(webView);
                webView.setTag(null);
                webView.clearHistory();
                webView.destroy();
                webView = null;
            }
        }
        Logger2.log(Logger2.formatTag(logTag), str(new byte[]{}, new byte[]{-14, 19}, 12), false);
        // Drops pending runnables, such as those posted by dispatchEventToJs, so none run after
        // destruction.
        handler.removeCallbacksAndMessages(null);

        MessageBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        try {
            // The same JSON object is reused, so each resume overwrites the flag: true on the
            // first resume, false after.
            pageData.put(str(new byte[]{}, new byte[]{-125, -74}), firstResume);
        } catch (JSONException e) {
            Logger2.log(logTag, e, true);
        }
        callJsFunction(
                str(new byte[]{}, new byte[]{60, -98}),
                pageData.toString());

        if(firstResume){
            firstResume = false;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Tells the page the fragment stopped, with an empty data string.
        callJsFunction(
                str(new byte[]{}, new byte[]{-13, -81}),
                "");
    }

    // the function name goes into the script twice, the data once
    public final void callJsFunction(String function, String data){
        // Nothing is sent when the web view is missing; the script result is ignored because no
        // callback is passed.
        if(webView!=null){
            StringBuilder builder = new StringBuilder();
            StringDecoder decoder = DecoderHolder.decoder;
            BuilderUtils.appendDecodedAndBuild(decoder, new byte[]{}, new byte[]{-57, 98}, builder, function);
            BuilderUtils.appendDecodedAndBuild(decoder, new byte[]{91, 103}, new byte[]{}, builder, function);
            BuilderUtils.appendDecodedAndBuild(decoder, new byte[]{}, new byte[]{}, builder, data);
            webView.evaluateJavascript(
                    BuilderUtils.appendDecoded(decoder, new byte[]{-90, 105}, new byte[]{-127, 64}, builder),
                    null
            );
        }
    }

    /**
     * 设置内容布局
     * @param withTopBar    带标题栏
     */
    public final void setContentTopMargin(boolean withTopBar){
        // Needs the container from onCreateView; the cast assumes its parent gives margin layout
        // params.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) this.container.getLayoutParams();
        if(withTopBar) {
            int topBarHeight = (int) getResources().getDimension(R.dimen.vj);
            int statusBarHeight = ImmersiveUtil.getNavBarHeight();
            // The margin is the bar dimension (truncated to int) plus the height from
            // getNavBarHeight, for example 48 and 24 pixels give a top margin of 72.
            layoutParams.topMargin = topBarHeight + statusBarHeight;
            this.container.setLayoutParams(layoutParams);
        }else{
            layoutParams.topMargin = 0;
            this.container.setLayoutParams(layoutParams);
        }
    }

    public void reloadIfNeeded(){
        if(param != null){
            if(param.isReloadPage()){
                // Reloads only when the parameter asks for it; PriroRaFragment calls this on every
                // resume after the first.
                webView.reload();
            }
        }
    }

    public final void setTopBarVisible(boolean visible) {
        if(topBarGroup==null){
            return;
        }
        // Types other than 1 and 2 always hide the group, whatever value is passed.
        switch (param.getTopBarType()){
            case 1:
            case 2:
                topBarGroup.setVisibility(visible? View.VISIBLE : View.GONE);
                break;
            default:
                topBarGroup.setVisibility(View.GONE);
                break;
        }
    }

    public final void setTopBarAlpha(float alpha){
        if(topBarBackground==null){
            return;
        }
        // Values outside 0 to 1 are dropped silently, so 1.5 leaves the current alpha unchanged.
        if(alpha<0 || alpha>1){
            return;
        }
        topBarBackground.setAlpha(alpha);
    }
}
