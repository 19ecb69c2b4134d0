/*
 * Exposes native app functions to JavaScript in a WebView page, as methods the page can call
 * through the JavascriptInterface bridge. Calls that touch the UI are handed to the owning
 * fragment's handler as small Runnable tasks built from an OwnerHolder. Calls about recharge, gift
 * and message panels are routed to whichever ServiceCallback subtype was supplied. Query methods
 * read session, product, foreground and binding state and return it as JSON text or plain values.
 * The only state held between calls is the cached profiling session id.
 */
package app.callback3;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.lorvavan.audio.share.SharePageData;
import com.lorvavan.audio.share.ShareSource;
import com.lorvavan.audio.share.ShareType;
import com.lorvavan.audio.share.page.ShareDialog;
import com.lorvavan.audio.share.page.ShareScene;
import com.lorvavan.live.R;
import com.lorvavan.live.utils.CommonsSDK;

import account.LogoutHelper;
import auth.TokenStore;
import codec.StringDecoder;
import commodity.CommodityItem;
import app.chat.dispatch.CountryCodeUtil;
import app.face.FaceMode;
import app.feed4.FeedLoader;
import app.context.AppGlobals;
import app.h52.DialogTask;
import h5.RechargeActivityTask;
import h5.RechargePanelTask;
import app.ui7.ForegroundMonitor;
import app.log6.AppLog;
import app.logging4.FileLogger;
import app.pay.VersionHelper;
import app.net5.ItemPage;
import app.session.CountryHelper;
import app.resource.ResourceHelper;
import app.session4.SessionManager;
import app.bridge2.AppBridge;
import codec.DecoderHolder;
import app.ui.tasks.ApplyFlagRunnable;
import app.ui.tasks.ApplyStateRunnable;
import app.ui.tasks.ClearFlagRunnable;
import app.ui.tasks.DismissRunnable;
import app.ui.tasks.MarkStateRunnable;
import app.ui.tasks.OpenLinkRunnable;
import tasks.OpenUserHomeRunnable;
import app.ui.tasks.OwnerHolder;
import tasks.RefreshPageRunnable;
import app.ui.tasks.RouteUrlRunnable;
import app.ui.tasks.SetAppTextRunnable;
import app.ui.tasks.ShowToastRunnable;
import app.ui.tasks.TrackEventRunnable;
import app.ui.tasks.UpdateBannerRunnable;
import textutil.BuilderUtils;
import exec.MainThread;
import app.live.config.ToastUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsInterface {

    /**
     * Uses the canonical name of the runtime class, so a subclass logs under its own name. Used as
     * the log tag for JSON parse failures.
     */
    public final String TAG = this.getClass().getCanonicalName();
    /**
     * Kept for logoutApp, which passes it to LogoutHelper as the context for logout.
     */
    private Activity mAct = null;
    /**
     * Most bridge methods cast this to OwnerHolder and post to its owner's handler, so the object
     * passed in must be an OwnerHolder.
     */
    @NonNull
    public final JsCallBack onJSCallBack;
    /**
     * May be null. Each use checks its subtype with instanceof, so a null or unrelated type simply
     * skips that branch.
     */
    @Nullable
    public final ServiceCallback onServiceCallback;
    /**
     * Caches the value from getTmxSessionId after the first non-empty result.
     */
    private String mSessionId;

    /**
     * The serviceCallback parameter may be null. Nothing else is set up here, so the object is
     * ready for the WebView as soon as it is built.
     */
    public JsInterface(@NonNull Activity act, @NonNull JsCallBack callBack, ServiceCallback serviceCallback) {
        this.mAct = act;
        this.onJSCallBack = callBack;
        this.onServiceCallback = serviceCallback;
    }

    // Restores a string encoded by XOR with a repeating key over the first count bytes.
    private static String xorDecode(byte[] data, byte[] key, int count) {
        // Works on data in place, so the caller's array ends up holding the decoded bytes. The
        // loop stops at whichever is smaller, count or data.length. The key index wraps to 0 when
        // it runs past the key. For example, key {1,2} over data {3,3,3} gives {2,1,2}. The result
        // is then read as UTF-8.
        int i = 0;
        int k = 0;
        while (i < count && i < data.length) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
            i++;
            k++;
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    /**
     * Decodes the whole array by using its full length as the count.
     */
    private static String xorDecode(byte[] data, byte[] key) {
        return xorDecode(data, key, data.length);
    }

    /**
     * Bridge methods run on a WebView thread rather than the UI thread, so dismissal is posted to
     * the fragment's handler instead of being done here.
     */
    @JavascriptInterface
    public void closePage(String postValues) {
        if (onJSCallBack != null) {
            OwnerHolder holder = (OwnerHolder) onJSCallBack;
            holder.owner.handler.post(new DismissRunnable(holder));
        }
    }

    /**
     * Puts msg on the system clipboard as plain text. If a JS callback is present, it then shows a
     * short toast with a resource string, using the owner fragment's context.
     */
    @JavascriptInterface
    public void copy(String msg) {
        ClipboardManager clipboard = (ClipboardManager) AppGlobals.getContext().getSystemService(xorDecode(new byte[]{}, new byte[]{39, -74}));
        ClipData clip = ClipData.newPlainText(xorDecode(new byte[]{}, new byte[]{-108, 82}), msg);
        clipboard.setPrimaryClip(clip);
        if (onJSCallBack != null) {
            String text = ResourceHelper.getInstance().getString(R.string.gm);
            Fragment owner = ((OwnerHolder) onJSCallBack).owner;
            ToastUtils.showToastText(owner.getContext(), text, Toast.LENGTH_SHORT);
        }
    }

    /**
     * Returns a fixed decoded string whatever the argument is.
     */
    @JavascriptInterface
    public String getVerName(String name) {
        String version = xorDecode(new byte[]{}, new byte[]{48, -84});
        return version;
    }

    /**
     * Returns a fixed constant whatever the argument is.
     */
    @JavascriptInterface
    public int getVerCode(String name) {
        int verCode = 26902265;
        return verCode;
    }

    /**
     * Passes the raw JSON to ErrorCallback.onError only when the service callback is an
     * ErrorCallback. Otherwise the call does nothing.
     */
    @JavascriptInterface
    public void startRecharge(String json) {
        if (onServiceCallback instanceof ErrorCallback) ((ErrorCallback) onServiceCallback).onError(json);
    }

    /**
     * The two-argument overload forwards both values to ErrorCallback.onSeek. The one-argument
     * overload below builds a product list instead. The WebView bridge picks between them by how
     * many arguments JS passes.
     */
    @JavascriptInterface
    public void getNativeProductInfo(String json, String app_user_id) {
        if (onServiceCallback instanceof ErrorCallback) ((ErrorCallback) onServiceCallback).onSeek(json, app_user_id);
    }

    /**
     * Accepts the call and returns without doing anything.
     */
    @JavascriptInterface
    public void openBoZhuPage(String json) {
    }

    /**
     * Forwards the JSON to ActionCallback.onCancel when that callback type is present.
     */
    @JavascriptInterface
    public void openGiftPanel(String json) {
        if (onServiceCallback instanceof ActionCallback)
            ((ActionCallback) onServiceCallback).onCancel(json);
    }

    /**
     * Reads a URL field from the JSON and opens it through ActionCallback.onOpen. A missing or
     * empty URL returns without opening anything. Malformed JSON is logged and dropped.
     */
    @JavascriptInterface
    public void openHalfScreenH5(String json) {
        if (onServiceCallback instanceof ActionCallback) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                String url = jsonObject.optString(xorDecode(new byte[]{}, new byte[]{46, -48}));
                if (TextUtils.isEmpty(url)) return;
                ((ActionCallback) onServiceCallback).onOpen(url);
            } catch (JSONException e) {
                AppLog.logError(TAG, e, true);
            }
        }
    }


    /**
     * True when the current session carries room info.
     */
    @JavascriptInterface
    public boolean isExistMyRoom() {
        return SessionManager.instance.getSession().roomInfo != null;
    }

    /**
     * Logs the incoming payload and tries to parse it. The tracking task is posted whether the
     * payload is empty, valid or malformed. A parse failure only prints a stack trace.
     */
    @JavascriptInterface
    public void userInfoChange(String jsonValues) {
        if (onJSCallBack != null) {
            OwnerHolder holder = (OwnerHolder) onJSCallBack;
            StringDecoder decoder = DecoderHolder.decoder;
            String tag = decoder.decode(new byte[]{}, new byte[]{});
            StringBuilder builder = new StringBuilder();
            AppLog.logInfo(tag, BuilderUtils.appendDecodedAndBuild(decoder, new byte[]{}, new byte[]{}, builder, jsonValues), true);
            if (!TextUtils.isEmpty(jsonValues)) {
                try {
                    JSONObject json = new JSONObject(jsonValues);
                    json.optString(decoder.decode(new byte[]{}, new byte[]{}));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            holder.owner.handler.post(new TrackEventRunnable(holder));
        }
    }

    @JavascriptInterface
    public String getNativeProductInfo(String appToken) {
        // Looks up the item page for the current flavor version. An absent page, or a page with no
        // items, yields an empty string.
        FeedLoader feedLoader = FeedLoader.Holder.instance;
        ItemPage itemPage = feedLoader.listForType(VersionHelper.getFlavorVersion());
        String result = "";
        if (itemPage != null && itemPage.items != null && itemPage.items.size() > 0) {
            if (itemPage.items != null && !itemPage.items.isEmpty()) {
                List<CommodityItem> list = itemPage.items;
                try {
                    JSONArray jsonArray = new JSONArray();
                    // Null entries are skipped, so the array can be shorter than the list. Each
                    // object holds sku, name, price, currency and price text, plus two fields that
                    // are always empty strings.
                    for (CommodityItem series : list) {
                        if (series == null) {
                            continue;
                        }
                        JSONObject jsonObject = new JSONObject();
                        StringDecoder decoder = DecoderHolder.decoder;
                        jsonObject.put(decoder.decode(new byte[]{}, new byte[]{31, 62}), series.sku);
                        jsonObject.put(decoder.decode(new byte[]{}, new byte[]{}), series.name);
                        jsonObject.put(decoder.decode(new byte[]{}, new byte[]{}), series.price);
                        jsonObject.put(decoder.decode(new byte[]{}, new byte[]{}), series.currency);
                        jsonObject.put(decoder.decode(new byte[]{}, new byte[]{}), series.priceText);
                        jsonObject.put(decoder.decode(new byte[]{}, new byte[]{}), "");
                        jsonObject.put(decoder.decode(new byte[]{}, new byte[]{}), "");
                        jsonArray.put(jsonObject);
                    }
                    result = jsonArray.toString();
                } catch (Exception e) {
                    result = "";
                }
            } else {
                result = "";
            }
        } else {
            result = "";
        }

        return !TextUtils.isEmpty(result) ? result : "";
    }

    /**
     * Fetches the session id from the app settings only while the cache is empty. An empty result
     * is fetched again on the next call, and a non-empty one is reused from then on.
     */
    @JavascriptInterface
    public String doTmxProfile() {
        if (TextUtils.isEmpty(mSessionId)) {
            mSessionId = ((AppBridge) AppGlobals.settings).getTmxSessionId();
        }
        return mSessionId;
    }

    /**
     * Posts ShowToastRunnable; the JSON argument is not passed on.
     */
    @JavascriptInterface
    public void openRechargePage(String postValues) {
        OwnerHolder holder = (OwnerHolder) onJSCallBack;
        holder.owner.handler.post(new ShowToastRunnable(holder));
    }

    /**
     * Shows a link share dialog built from JSON fields. Nothing is shown when the link is empty,
     * and any exception is written to the file log.
     */
    @JavascriptInterface
    public void openShareMenu(String jsonStr) {
        if (onJSCallBack != null) {
            OwnerHolder holder = (OwnerHolder) onJSCallBack;
            try {
                StringDecoder decoder = DecoderHolder.decoder;
                AppLog.logInfo(decoder.decode(new byte[]{}, new byte[]{-22, -12}),
                        decoder.decode(new byte[]{}, new byte[]{}) + jsonStr, true);
                JSONObject jsonObject = new JSONObject(jsonStr);
                String link = jsonObject.optString(decoder.decode(new byte[]{}, new byte[]{}));
                String text = jsonObject.optString(decoder.decode(new byte[]{}, new byte[]{}));
                String source = jsonObject.optString(decoder.decode(new byte[]{}, new byte[]{}));
                // optInt returns 0 for a missing or non-numeric key, so both options are true
                // unless JS sends a non-zero value. For example, sending 1 makes the option false.
                boolean primaryOption = jsonObject.optInt(decoder.decode(new byte[]{}, new byte[]{})) == 0;
                boolean secondaryOption = jsonObject.optInt(decoder.decode(new byte[]{}, new byte[]{})) == 0;
                // The source is set on the object held by ShareScene.H5 itself, so it stays set
                // for later uses of that scene.
                ShareScene scene = ShareScene.H5;
                scene.setSource(source);
                if (!TextUtils.isEmpty(link)) {
                    SharePageData.SharePageDataBuilder builder = SharePageData.newBuilder();
                    builder.shareType = ShareType.Link;
                    builder.shareContent = "";
                    builder.shareTitle = "";
                    builder.isSupperShortLink = primaryOption;
                    builder.shareSource = ShareSource.SOURCE_COMMON;
                    builder.shareUrl = link;
                    builder.shareLinkContent = text;
                    builder.isNeedInstalled = false;
                    builder.shareScene = scene;
                    builder.useOriginUrl = secondaryOption;
                    SharePageData data = new SharePageData(builder);
                    ShareDialog dialog = new ShareDialog();
                    Bundle bundle = new Bundle();
                    // The share data is handed over through the fragment's saved-state bundle
                    // under a decoded key, with all three listener fields cleared.
                    bundle.putSerializable(xorDecode(new byte[]{}, new byte[]{-112, -109}, 5), data);
                    dialog.saveFragmentState(bundle);
                    dialog.shareListener = null;
                    dialog.channelCallback = null;
                    dialog.shareCallback = null;
                    dialog.showDialog(holder.owner.getChildFragmentManager(), "");
                }
            } catch (Exception e) {
                FileLogger.logError(AppLog.buildTag(xorDecode(new byte[]{}, new byte[]{97, -28}, 13)), e);
            }
        }
    }

    /**
     * Reads a URL field and URL-decodes it, so that, for example, %2F becomes / and + becomes a
     * space. It then posts it for routing. An empty payload or URL does nothing; bad JSON or an
     * unsupported charset name is logged.
     */
    @JavascriptInterface
    public void openPage(String jsonValues) {
        if (onJSCallBack == null) {
            return;
        }
        OwnerHolder holder = (OwnerHolder) onJSCallBack;
        if (!TextUtils.isEmpty(jsonValues)) {
            try {
                JSONObject json = new JSONObject(jsonValues);
                StringDecoder decoder = DecoderHolder.decoder;
                String url = json.optString(decoder.decode(new byte[]{}, new byte[]{-35, 3}));
                if (!TextUtils.isEmpty(url)) {
                    String decodedUrl = URLDecoder.decode(url, decoder.decode(new byte[]{}, new byte[]{}));
                    AppLog.logInfo(decoder.decode(new byte[]{}, new byte[]{}),
                            decoder.decode(new byte[]{}, new byte[]{}) + decodedUrl, true);
                    holder.owner.handler.post(new RouteUrlRunnable(holder, decodedUrl));
                }
            } catch (JSONException | UnsupportedEncodingException e) {
                AppLog.logError(xorDecode(new byte[]{}, new byte[]{-26, 81}, 13), e, true);
            }
        }
    }

    /**
     * Logs the raw payload and passes it unchanged to OpenLinkRunnable, leaving any parsing to
     * that task.
     */
    @JavascriptInterface
    public void openUrl(String jsonValues) {
        OwnerHolder holder = (OwnerHolder) onJSCallBack;
        String tag = xorDecode(new byte[]{}, new byte[]{110, 117}, 13);
        StringBuilder builder = new StringBuilder();
        AppLog.logInfo(tag, builder.append(xorDecode(new byte[]{}, new byte[]{-17, 106}, 22)).append(jsonValues).toString(), true);
        holder.owner.handler.post(new OpenLinkRunnable(holder, jsonValues));
    }

    /**
     * Only memberId is passed to the task. The name, level and sex arguments do not affect what
     * happens.
     */
    @JavascriptInterface
    public void openuserhomepage(String memberId, String user_name, String user_level, String user_sex) {
        if (onJSCallBack == null) {
            return;
        }
        OwnerHolder holder = (OwnerHolder) onJSCallBack;
        holder.owner.handler.post(new OpenUserHomeRunnable(holder, memberId));
    }

    /**
     * Posts ClearFlagRunnable only when the argument exactly equals a one-character decoded value.
     * Any other value, including an empty one, does nothing.
     */
    @JavascriptInterface
    public void hidenavigation(String jsonValues) {
        if (onJSCallBack != null) {
            OwnerHolder holder = (OwnerHolder) onJSCallBack;
            if (!TextUtils.isEmpty(jsonValues)) {
                if (xorDecode(new byte[]{63}, new byte[]{14, -10}, 1).equals(jsonValues)) {
                    holder.owner.handler.post(new ClearFlagRunnable(holder));
                }
            }
        }
    }

    /**
     * A missing or zero field gives false and any non-zero value gives true. For example, 2 shows
     * the navigation.
     */
    @JavascriptInterface
    public void showNav(String json) {
        OwnerHolder holder = (OwnerHolder) onJSCallBack;
        try {
            JSONObject jsonObject = new JSONObject(json);
            boolean isShow = jsonObject.optInt(xorDecode(new byte[]{}, new byte[]{-12, -12}, 7), 0) == 0 ? false : true;
            holder.owner.handler.post(new ApplyFlagRunnable(holder, isShow));
        } catch (JSONException e) {
            AppLog.logError(xorDecode(new byte[]{}, new byte[]{-53, 27}, 13), e, true);
        }
    }

    @JavascriptInterface
    public void changeTitle(String json) {
        OwnerHolder holder = (OwnerHolder) onJSCallBack;
        holder.owner.handler.post(new SetAppTextRunnable(holder, json));
    }

    /**
     * The banner is shown only when the numeric field is exactly 1, so 0, 2 or a missing field all
     * give false. The image text defaults to an empty string when absent.
     */
    @JavascriptInterface
    public void setNavRightButtonImage(String json) {
        OwnerHolder holder = (OwnerHolder) onJSCallBack;
        try {
            JSONObject jsonObject = new JSONObject(json);
            String base64 = jsonObject.optString(xorDecode(new byte[]{}, new byte[]{106, 46}, 9), "");
            String key = xorDecode(new byte[]{}, new byte[]{94, -38}, 7);
            int i = jsonObject.optInt(key, 0);
            boolean displayBanner = i == 1;
            holder.owner.handler.post(new UpdateBannerRunnable(holder, displayBanner, base64));
        } catch (JSONException e) {
            AppLog.logError(xorDecode(new byte[]{}, new byte[]{60, 11}, 13), e, true);
        }
    }

    /**
     * Posts DialogTask with the content only when the key field equals the expected decoded value.
     * Other keys are ignored without error.
     */
    @JavascriptInterface
    public void showDialog(String json) {
        OwnerHolder holder = (OwnerHolder) onJSCallBack;
        try {
            JSONObject jsonObject = new JSONObject(json);
            StringDecoder decoder = DecoderHolder.decoder;
            String key = jsonObject.optString(decoder.decode(new byte[]{}, new byte[]{105, 54}));
            String content = jsonObject.optString(decoder.decode(new byte[]{}, new byte[]{}));
            if (decoder.decode(new byte[]{}, new byte[]{}).equals(key)) {
                holder.owner.handler.post(new DialogTask(holder, content));
            }
        } catch (JSONException e) {
            AppLog.logError(xorDecode(new byte[]{}, new byte[]{70, 34}, 13), e, true);
        }

    }

    /**
     * Refreshes only on an exact match with a decoded value, so an empty or different string does
     * nothing.
     */
    @JavascriptInterface
    public void refreshNativePage(String jsonValues) {
        if (onJSCallBack != null) {
            OwnerHolder holder = (OwnerHolder) onJSCallBack;
            if (!TextUtils.isEmpty(jsonValues)) {
                if (xorDecode(new byte[]{}, new byte[]{-39, 5}, 13).equals(jsonValues)) {
                    holder.owner.handler.post(new RefreshPageRunnable(holder));
                }
            }
        }
    }

    /**
     * When isCustomized is true, returns session id, token, device id, nickname and extra info.
     * Otherwise the same five keys are returned with only the device id filled and the rest empty.
     * A JSON error still returns whatever was added before it.
     */
    @JavascriptInterface
    public String getUserInfo(String appToken) {
        JSONObject json = new JSONObject();
        if (SessionManager.instance.isCustomized()) {
            try {
                StringDecoder decoder = DecoderHolder.decoder;
                json.put(decoder.decode(new byte[]{}, new byte[]{124, -118}), SessionManager.instance.getSessionId());
                json.put(decoder.decode(new byte[]{}, new byte[]{}), TokenStore.instance.getToken());
                json.put(decoder.decode(new byte[]{}, new byte[]{}), CommonsSDK.getDeviceId(AppGlobals.application));
                json.put(decoder.decode(new byte[]{}, new byte[]{}), SessionManager.instance.getSession().nickName);
                json.put(decoder.decode(new byte[]{}, new byte[]{}), SessionManager.instance.getSession().extraInfo);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            try {
                StringDecoder decoder = DecoderHolder.decoder;
                json.put(decoder.decode(new byte[]{}, new byte[]{-50, -85}), "");
                json.put(decoder.decode(new byte[]{}, new byte[]{}), "");
                json.put(decoder.decode(new byte[]{}, new byte[]{}), CommonsSDK.getDeviceId(AppGlobals.application));
                json.put(decoder.decode(new byte[]{}, new byte[]{}), "");
                json.put(decoder.decode(new byte[]{}, new byte[]{}), "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return json.toString();
    }

    /**
     * True while the monitor's started count is above zero, so one started component is enough to
     * count as foreground.
     */
    @JavascriptInterface
    public boolean isAppForeground() {
        return ForegroundMonitor.getInstance().startedCount > 0;
    }

    /**
     * Returns an empty string when isCustomized is false. Any exception while building the map,
     * including one from reading the status mode, also yields an empty string.
     */
    @JavascriptInterface
    public String getBindInfo() {
        if (!SessionManager.instance.isCustomized()) {
            return "";
        }
        FaceMode faceMode = SessionManager.instance.getSession().statusCode;
        JSONObject map = new JSONObject();
        try {
            StringDecoder decoder = DecoderHolder.decoder;
            map.put(decoder.decode(new byte[]{}, new byte[]{-13, -23}), (String) CountryHelper.getLocalCountry().second);
            map.put(decoder.decode(new byte[]{}, new byte[]{}), CountryCodeUtil.getCountryCode());
            map.put(decoder.decode(new byte[]{}, new byte[]{}), faceMode.mode);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        return map.toString();
    }

    /**
     * The customized check runs inside the main-thread task, so session state is read at the
     * moment logout would run rather than when JS called.
     */
    @JavascriptInterface
    public void logoutApp() {
        MainThread.run(() -> {
            if (SessionManager.instance.isCustomized()) {
                LogoutHelper.onAppLogout(mAct, 3);
            }
        });
    }

    /**
     * Starts a recharge only when a product id is present. A missing type reads as 0 through
     * optInt. Any exception is logged rather than thrown back to JS.
     */
    @JavascriptInterface
    public void startRechargeActivity(String json) {
        if (onJSCallBack != null) {
            OwnerHolder holder = (OwnerHolder) onJSCallBack;
            try {
                JSONObject jsonObject = new JSONObject(json);
                StringDecoder decoder = DecoderHolder.decoder;
                String productId = jsonObject.optString(decoder.decode(new byte[]{}, new byte[]{-121, 108}));
                String extraParam = jsonObject.optString(decoder.decode(new byte[]{}, new byte[]{}));
                int rechargeType = jsonObject.optInt(decoder.decode(new byte[]{}, new byte[]{}));
                if (!TextUtils.isEmpty(productId)) {
                    holder.owner.handler.post(new RechargeActivityTask(holder, productId, extraParam, rechargeType));
                }
            } catch (Exception e) {
                AppLog.logError(xorDecode(new byte[]{}, new byte[]{84, -64}, 13), e, true);
            }
        }
    }

    /**
     * Posts MarkStateRunnable; the JSON is not read.
     */
    @JavascriptInterface
    public void gameStart(String json) {
        if (onJSCallBack != null) {
            OwnerHolder holder = (OwnerHolder) onJSCallBack;
            holder.owner.handler.post(new MarkStateRunnable(holder));
        }
    }

    /**
     * Missing fields default to -1 for the state and -1.0 for alpha, which lets the task tell them
     * apart from real values. The alpha is narrowed from double to float.
     */
    @JavascriptInterface
    public void scrollupdatenavigationinfo(String json) {
        OwnerHolder holder = (OwnerHolder) onJSCallBack;
        try {
            JSONObject jsonObject = new JSONObject(json);
            int navstate = jsonObject.optInt(xorDecode(new byte[]{}, new byte[]{-1, 79}, 11), -1);
            float alpha = (float) jsonObject.optDouble(xorDecode(new byte[]{}, new byte[]{-43, 48}, 5), -1.0);
            holder.owner.handler.post(new ApplyStateRunnable(holder, navstate, alpha));
        } catch (JSONException e) {
            AppLog.logError(xorDecode(new byte[]{}, new byte[]{23, -107}, 13), e, true);
        }
    }


    /**
     * Forwards the JSON to ActionCallback.onDismiss when that callback type is present.
     */
    @JavascriptInterface
    public void openLiveMessagePanel(String json) {
        if (onServiceCallback instanceof ActionCallback)
            ((ActionCallback) onServiceCallback).onDismiss(json);
    }

    /**
     * An ActionCallback takes precedence and gets the raw JSON. Otherwise a recharge parameter is
     * read from the JSON and a native panel task is posted.
     */
    @JavascriptInterface
    public void openHalfScreenRecharge(String json) {
        if (onServiceCallback instanceof ActionCallback)
            ((ActionCallback) onServiceCallback).onSkip(json);
        else {
            OwnerHolder holder = (OwnerHolder) onJSCallBack;
            String rechargeParam;
            // Empty input and malformed JSON both fall back to an empty parameter, so the panel
            // task is still posted in every non-ActionCallback case.
            if (!TextUtils.isEmpty(json)) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    rechargeParam = jsonObject.optString(xorDecode(new byte[]{}, new byte[]{-14, 71}, 8));
                } catch (JSONException e) {
                    e.printStackTrace();
                    rechargeParam = "";
                }
            } else {
                rechargeParam = "";
            }
            holder.owner.handler.post(new RechargePanelTask(holder, rechargeParam));
        }
    }
}
