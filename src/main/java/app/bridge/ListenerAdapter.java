/*
 * Adapts one object to many callback interfaces: each callback method casts the single stored
 * target to the type it expects and forwards the event to that object. The callbacks cover a
 * recharge token request, countdown cancellation on error, a gift panel fetch, beam start results,
 * image cache updates, gift combo row binding, chat message long-press menus, RTC capture size
 * changes, list refresh, billing SKU details, invite dialog dismissal, a feature check result and
 * an RTC mixer result. Only the method that matches the target's real type may be called on a
 * given instance, because every other method's cast throws ClassCastException. The instance holds
 * no state besides the target.
 */
package app.bridge;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.util.Consumer;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.auth4.TokenRequest;
import app.room.callback.BeamRoomPresenter;
import app.billing2.NodeData;
import app.billing2.BillingManager;
import app.cache.ImageCache;
import app.result.ResultCallback;
import app.camera.CameraBase;
import app.camera.RtcDisplayManager;
import app.chat.letter.ChatAdapter;
import app.chat.letter.ChatMessage;
import app.chat.letter.HorizontalScrollContainer;
import app.chat.letter.IconTextView;
import app.chat.letter.LetterChatActivity;
import app.chat.letter.MessageMenuBuilder;
import app.chat.letter.MessageMenuClickListener;
import app.countdown.CountdownCancel;
import app.countdown.CountdownPresenter;
import app.data.PageInfo;
import codec.DecoderHolder;
import codec.StringDecoder;
import app.util5.DensityUtil;
import app.exec.ThreadPools;
import app.gift.callback.MultiEventHandler;
import giftpanel.ComboAnimatorListener;
import app.roommsg.GiftAnimationPresenter;
import app.home.ListFragment;
import app.cpu.Logger2;
import app.crypto.ErrorReporter;
import popup.LogBuilder;
import app.text.UiHelper;
import app.ui.portrait.HeadPortraitView;
import purchase.FlowCallback;
import purchase.PurchaseLauncher;
import app.reactive.Emitter;
import app.reactive.OnSubscribeAction;
import app.recharge2.RechargeFragment;
import app.remote.ResponseParser;
import app.sync.DeviceInfo;
import app.session4.SessionManager;
import tabs.TabStrip;
import app.util3.ChatUtils;
import app.util3.DeviceLocale;
import app.banner.RequestViewModel;
import app.widget.AsyncImageView;
import app.widget.ImageView2;
import app.widget.ServerImageView;
import app.widget.SizedPopupWindow;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.facebook.internal.FeatureManager;
import com.facebook.internal.instrument.errorreport.ErrorReportHandler;
import com.lorbenix.lmdialogcomponent.DialogContract;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.lanvitor.rtc.LVConstants;
import com.lanvitor.rtc.LVRTCEngine;
import com.lanvitor.rtc.callback.LVResultCallback1;
import com.lanvitor.rtc.entity.LVAVConfig;
import com.lanvitor.rtc.internal.jnibridge.LVJNIBridge;
import com.lanvitor.rtc.internal.render.LVDisplayViewInfo;
import com.lanvitor.rtc.internal.render.LVVideoRenderer;
import com.lanvitor.rtc.render.LVDisplayView;
import com.lorvavan.audio.room.core.module.beam.StartBeamStatus;
import com.lorvavan.audio.room.max.presenter.beam.invite.BeInviteDialog;
import com.lorvavan.audio.room.max.presenter.beam.request.BeamResponseCode;
import com.lorvavan.audio.room.max.presenter.gift.viewmodel.GiftPanelViewModel;
import com.lorvavan.common.http.HttpManager;
import com.lorvavan.live.R;
import com.lorvavan.match.dialog.MatchGiftBagDialog;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements every listener in one class so the same wrapper type can be built around whichever
 * object needs a callback; the caller picks the interface that matches the target.
 */
public final class ListenerAdapter implements ChatAdapter.OnItemLongClickListener, SkuDetailsResponseListener, FeatureManager.Callback,
        LVResultCallback1, CameraBase.PreviewListener, io.reactivex.functions.Consumer,
        DialogContract.OnDismissListener, OnSubscribeAction, TabStrip.OnTabClickListener, ResultCallback, MatchGiftBagDialog.GiftBagListener,
        ImageCache.CacheListener, SwipeRefreshLayout.OnRefreshListener, PurchaseLauncher {
    /**
     * The wrapped object; each method casts it to a different type, so an instance is only valid
     * for the interface matching what was passed to the constructor.
     */
    public final Object target;

    public ListenerAdapter(Object target) {
        this.target = target;
    }

    /**
     * Starts a recharge purchase with a token; nothing happens if the fragment's activity is gone,
     * so callers get no response in that case.
     */
    @Override
    public void sendRequest(String token, FlowCallback flowCallback) {
        RechargeFragment rechargeFragment = (RechargeFragment) this.target;
        int requestCode = RechargeFragment.DEFAULT_VALUE;
        if (rechargeFragment.isActivityAlive()) {
            // The flow callback is stored on the fragment before the request is sent, so it is in
            // place even when viewModel is null and no request goes out.
            rechargeFragment.errorMessage = flowCallback;
            RequestViewModel rechargeViewModel = rechargeFragment.viewModel;
            if (rechargeViewModel != null) {
                TokenRequest tokenRequest = new TokenRequest(token);
                // The request reports into the view model's submitLiveData, so the fragment learns
                // the outcome through that LiveData rather than through a return value here.
                tokenRequest.liveData = rechargeViewModel.submitLiveData;
                HttpManager.getInstance().send(tokenRequest);
            }
        }
    }

    /**
     * Receives an error from a reactive stream and stops the countdown; the error is cast to
     * Throwable, so a non-Throwable value throws ClassCastException before the cancel runs.
     */
    @Override
    public void accept(Object error) {
        CountdownCancel countdownHost = (CountdownCancel) this.target;
        Throwable throwable = (Throwable) error;
        int state = CountdownPresenter.DEFAULT_MODE;
        if (countdownHost != null) {
            countdownHost.cancel();
        }
    }

    /**
     * Builds the gift panel request when the reactive source is subscribed; requireNonNull makes a
     * null target fail at once instead of inside the handler.
     */
    @Override
    public void subscribe(Emitter emitter) {
        GiftPanelViewModel giftPanelViewModel = (GiftPanelViewModel) this.target;
        String tag = GiftPanelViewModel.TAG;
        Objects.requireNonNull(giftPanelViewModel);
        // The emitter goes to MultiEventHandler together with the view model and the selector 0,
        // and the parser wraps that handler for HttpManager.
        ResponseParser responseBridge = new ResponseParser(new MultiEventHandler(giftPanelViewModel, emitter, 0));
        HttpManager.getInstance().send(responseBridge);
    }

    /**
     * Maps a beam request outcome to a start status: only BeamResponseCode.Success gives
     * StartBeamStatus.Success; every other code, including null, gives Unknown. A null consumer
     * drops the result.
     */
    @Override
    public void onResult(Object code, Object extra) {
        Consumer consumer = (Consumer) this.target;
        BeamResponseCode beamResponseCode = (BeamResponseCode) code;
        Integer value = (Integer) extra;
        String tag = BeamRoomPresenter.logTag;
        if (beamResponseCode == BeamResponseCode.Success) {
            if (consumer != null) {
                consumer.accept(StartBeamStatus.Success);
            }
        } else if (consumer != null) {
            consumer.accept(StartBeamStatus.Unknown);
        }
    }

    /**
     * Reacts to a new list from the image cache; a null or empty list schedules no work.
     */
    @Override
    public void updateList(List list) {
        ImageCache imageCache = (ImageCache) this.target;
        String tag = ImageCache.cacheDirName;
        Objects.requireNonNull(imageCache);
        if (list != null && list.size() != 0) {
            // The cache and list are handed to ThreadPools.execute2 wrapped in a_2 with the
            // selector 13.
            ThreadPools.execute2(new androidx.constraintlayout.motion.widget.a_2(imageCache, list, 13));
        }
    }

    /**
     * Fills one gift combo row from a PageInfo and plays a pop-in animation on the multiplier
     * label; multiplier is the combo count shown and also feeds the price total.
     */
    public void bindItemView(View view, Object item, int multiplier) {
        GiftAnimationPresenter giftAnimationPresenter = (GiftAnimationPresenter) this.target;
        PageInfo pageInfo = (PageInfo) item;
        Objects.requireNonNull(giftAnimationPresenter);
        ImageView serverImageView = (ServerImageView) view.findViewById(R.id.aou);
        HeadPortraitView headPortraitView = (HeadPortraitView) view.findViewById(R.id.agw);
        LMTextView cjtTextView = (LMTextView) view.findViewById(R.id.czr);
        LMTextView cjtTextView2 = (LMTextView) view.findViewById(R.id.cyk);
        AsyncImageView asyncImageView = (ImageView2) view.findViewById(R.id.aos);
        LMTextView cjtTextView3 = (LMTextView) view.findViewById(R.id.cux);
        TextView textView = (TextView) view.findViewById(R.id.cvc);
        // Avatar, tag labels, two text lines and the gift image come straight from PageInfo
        // fields, each image with its own placeholder drawable.
        headPortraitView.setPortraitUrl(pageInfo.format, R.drawable.uy);
        headPortraitView.setTagLabels(pageInfo.checksum, pageInfo.cacheKey);
        cjtTextView.setAppText(pageInfo.path);
        cjtTextView2.setAppText(pageInfo.summary);
        asyncImageView.loadImageWithCallback(pageInfo.group, R.drawable.bqc, null);
        int giftCount = pageInfo.status;
        // The count label is VISIBLE (0) only when status is above 1, and GONE (8) otherwise, so a
        // single gift shows no count.
        if (giftCount > 1) {
            cjtTextView3.setVisibility(0);
            byte[] prefix = {-89, 88};
            byte[] prefixKey = {-121, 32};
            for (int i = 0; i < 2; i++) {
                prefix[i] ^= prefixKey[i % 2];
            }
            // The label is a prefix built by XOR-ing a byte table with a key, followed by the
            // count.
            cjtTextView3.setAppText(new String(prefix, StandardCharsets.UTF_8) + giftCount);
        } else {
            cjtTextView3.setVisibility(8);
        }
        byte[] label = {92};
        byte[] labelKey = {36, -39};
        for (int i = 0; i < 1; i++) {
            label[i] ^= labelKey[i % 2];
        }
        // The multiplier text is likewise a prefix from an XOR-ed byte table, then the number and
        // a trailing space.
        textView.setText(new String(label, StandardCharsets.UTF_8) + multiplier + " ");
        // In right-to-left locales the background image is mirrored by turning it 180 degrees
        // about the Y axis; otherwise the rotation is reset to 0, which matters because row views
        // may be reused.
        if (DeviceLocale.isRtl()) {
            serverImageView.setRotationY(180.0f);
        } else {
            serverImageView.setRotationY(0.0f);
        }
        // Total is price times multiplier times count, with an empty caption counting as 0; for
        // example caption "10", multiplier 10 and status 5 give 500, which picks the gw
        // background. A caption that is not an integer throws NumberFormatException.
        int totalPrice = (TextUtils.isEmpty(pageInfo.caption) ? 0 : Integer.parseInt(pageInfo.caption)) * multiplier * pageInfo.status;
        if (totalPrice >= 500) {
            serverImageView.setBackgroundResource(R.drawable.gw);
        } else {
            serverImageView.setBackgroundResource(R.drawable.gv);
        }
        // The label fades from 0.3 to full alpha while both axes scale from 2 down to 0.8 and back
        // to 1, all in one 500 ms decelerating set.
        ObjectAnimator ofFloat = ObjectAnimator.ofFloat(textView, View.ALPHA, 0.3f, 1.0f);
        ObjectAnimator ofFloat2 = ObjectAnimator.ofFloat(textView, View.SCALE_X, 2.0f, 0.8f, 1.0f);
        ObjectAnimator ofFloat3 = ObjectAnimator.ofFloat(textView, View.SCALE_Y, 2.0f, 0.8f, 1.0f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(500L);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.addListener(new ComboAnimatorListener());
        animatorSet.playTogether(ofFloat2, ofFloat3, ofFloat);
        animatorSet.start();
    }

    /**
     * Shows a popup action menu above a long-pressed chat bubble; the action list depends on the
     * message type, and the method always returns true so the long click is consumed even when no
     * menu appears.
     */
    @Override
    public boolean showPopupMenu(View view, ChatMessage chatMessage) {
        LetterChatActivity letterChatActivity = (LetterChatActivity) this.target;
        String extraUserInfo = LetterChatActivity.EXTRA_USER_INFO;
        Objects.requireNonNull(letterChatActivity);
        MessageMenuBuilder menuBuilder = new MessageMenuBuilder(letterChatActivity);
        menuBuilder.listener = letterChatActivity.emptyCallback;
        menuBuilder.item = chatMessage;
        // Only messages with type 1 get the third action (id 3) in the text-message menu.
        boolean allowThirdAction = chatMessage.type == 1;
        if (!chatMessage.senderId.equalsIgnoreCase(SessionManager.instance.getSessionId()) && chatMessage.msgType == 1) {
            TextUtils.isEmpty(chatMessage.extra);
        }
        int msgType = chatMessage.msgType;
        // Each message type is matched together with the same value plus 1048576, so both forms
        // get the same menu.
        if (msgType == 1 || msgType == 1048577) {
            // The CameraUtil singleton's entry list is shared, so it is cleared and rebuilt on
            // every call; without the clear, entries from the previous menu would pile up.
            CameraUtil cameraUtil = CameraUtil.getInstance();
            ((List) cameraUtil.entries).clear();
            ((List) cameraUtil.entries).add(cameraUtil.createEntry(1, R.string.to));
            ((List) cameraUtil.entries).add(cameraUtil.createEntry(2, R.string.tp));
            if (allowThirdAction) {
                ((List) cameraUtil.entries).add(cameraUtil.createEntry(3, R.string.th));
            }
            // Once getInstance has run, CameraUtil.instance is that same object, so this reads the
            // list just rebuilt.
            menuBuilder.addActions((List) CameraUtil.instance.entries);
        } else if (msgType == 5 || msgType == 1048581) {
            menuBuilder.addActions((List) CameraUtil.getInstance().loadActions(allowThirdAction, false).entries);
        } else if (msgType == 20 || msgType == 1048596) {
            CameraUtil cameraUtil = CameraUtil.getInstance();
            String extra = chatMessage.extra;
            if (!TextUtils.isEmpty(extra)) {
                String value;
                // If the extra text is not valid JSON the value falls back to an empty string
                // instead of aborting the menu.
                try {
                    JSONObject jsonObject = new JSONObject(extra);
                    byte[] keyName = {};
                    byte[] keyNameKey = {-58, 83};
                    for (int i = 0; i < keyName.length; i++) {
                        keyName[i] ^= keyNameKey[i % 2];
                    }
                    value = jsonObject.optString(new String(keyName, StandardCharsets.UTF_8));
                } catch (JSONException e) {
                    e.printStackTrace();
                    value = "";
                }
                TextUtils.isEmpty(value);
            }
            menuBuilder.addActions((List) cameraUtil.loadDefaultActions().entries);
        } else if (msgType == 14 || msgType == 1048590) {
            ((List) CameraUtil.getInstance().entries).clear();
            // The list was just cleared, so these types get a menu with no actions, though the
            // popup and arrow are still shown.
            menuBuilder.addActions((List) CameraUtil.instance.entries);
        } else if (msgType == 53) {
            menuBuilder.addActions((List) CameraUtil.getInstance().loadDefaultActions().entries);
        } else {
            letterChatActivity.getConversationType();
            return true;
        }
        HorizontalScrollContainer horizontalScrollContainer = new HorizontalScrollContainer(menuBuilder.context);
        horizontalScrollContainer.setHorizontalScrollBarEnabled(false);
        LinearLayout linearLayout = new LinearLayout(menuBuilder.context);
        // Orientation 0 is horizontal, so actions sit side by side inside a container that can
        // scroll sideways without a scrollbar.
        linearLayout.setOrientation(0);
        // With no context no buttons are built, yet the empty container is still placed in the
        // popup below.
        if (menuBuilder.context != null) {
            int size = menuBuilder.actions.size();
            for (int index = 0; index < size; index++) {
                Coordinates action = menuBuilder.actions.get(index);
                if (action != null) {
                    IconTextView iconTextView = new IconTextView(menuBuilder.context);
                    iconTextView.setText(action.y);
                    // The action id goes into the view's tag, while the click listener receives
                    // the action itself.
                    iconTextView.setTag(Integer.valueOf(action.x));
                    byte[] color = {};
                    byte[] colorKey = {0, -16};
                    for (int i = 0; i < color.length; i++) {
                        color[i] ^= colorKey[i % 2];
                    }
                    iconTextView.setTextColor(Color.parseColor(new String(color, StandardCharsets.UTF_8)));
                    iconTextView.setTextSize(12.0f);
                    iconTextView.setGravity(17);
                    // Gravity 17 is CENTER; each button gets 12 dp of padding on both sides.
                    iconTextView.setPaddingRelative(DensityUtil.dpToPx(12.0f), 0, DensityUtil.dpToPx(12.0f), 0);
                    int background;
                    int positionBackground = R.drawable.aob;
                    // The first button takes the aoc background, the last aod, and the middle ones
                    // aob; a single button overrides this with aob and centres the row.
                    if (index == 0) {
                        positionBackground = R.drawable.aoc;
                    } else if (index == size - 1) {
                        positionBackground = R.drawable.aod;
                    }
                    if (size == 1) {
                        linearLayout.setGravity(17);
                        background = R.drawable.aob;
                    } else {
                        background = positionBackground;
                    }
                    iconTextView.setBackgroundResource(background);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, IconTextView.ICON_SIZE);
                    // Every button after the first is set 1 dp from its neighbour.
                    if (index != 0) {
                        layoutParams.setMarginStart(DensityUtil.dpToPx(1.0f));
                    }
                    layoutParams.gravity = 17;
                    iconTextView.setOnClickListener(new MessageMenuClickListener(menuBuilder, action));
                    linearLayout.addView(iconTextView, layoutParams);
                }
            }
            horizontalScrollContainer.addView(linearLayout);
        }
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(-2, -2);
        LinearLayout linearLayout2 = new LinearLayout(letterChatActivity);
        // The outer column is vertical (1): the action row on top, then the arrow image below it.
        linearLayout2.setOrientation(1);
        linearLayout2.addView(horizontalScrollContainer, layoutParams2);
        LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(-2, -2);
        int width = view.getMeasuredWidth();
        view.getMeasuredHeight();
        int screenWidth = DensityUtil.getScreenWidth();
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int x = location[0];
        // The popup top is placed one button height plus 12 dp above the anchor's top edge.
        int y = location[1] - (IconTextView.ICON_SIZE + DensityUtil.dpToPx(12.0f));
        int maxWidth = letterChatActivity.bubbleMaxWidth;
        int marginStart;
        // Shift the popup and its arrow depending on the anchor's width and the room left on screen
        if (maxWidth <= width) {
            // When the bubble is at least as wide as the popup's maximum width, x is moved by
            // UiHelper.divideOffset and the arrow sits 10 dp left of the popup's middle.
            x = UiHelper.divideOffset(width, maxWidth, 2, x);
            marginStart = maxWidth / 2 - DensityUtil.dpToPx(10.0f);
        } else {
            int spaceRight = screenWidth - x;
            // With enough room to the right the popup starts at the bubble's left edge and the
            // arrow points at the bubble's centre.
            if (spaceRight >= maxWidth) {
                marginStart = width / 2;
            } else if (width <= maxWidth / 4) {
                marginStart = maxWidth - spaceRight - width / 4;
                width *= 2;
                x -= width;
            } else if (width > maxWidth / 4 && width <= DensityUtil.dpToPx(50.0f)) {
                marginStart = letterChatActivity.bubbleMaxWidth - spaceRight;
                width = width * 4 / 3;
                x -= width;
            } else if (width > DensityUtil.dpToPx(50.0f) && width <= letterChatActivity.bubbleMaxWidth / 3) {
                marginStart = letterChatActivity.bubbleMaxWidth - spaceRight;
                x -= width;
            } else if (width > letterChatActivity.bubbleMaxWidth / 3 && width <= DensityUtil.dpToPx(70.0f)) {
                marginStart = letterChatActivity.bubbleMaxWidth - (spaceRight - width / 4);
                width = DensityUtil.dpToPx(35.0f);
                x -= width;
            } else if (width > DensityUtil.dpToPx(70.0f) && width <= letterChatActivity.bubbleMaxWidth / 2) {
                marginStart = letterChatActivity.bubbleMaxWidth - (spaceRight - width / 4);
                width /= 3;
                x -= width;
            } else if (width > letterChatActivity.bubbleMaxWidth / 2 && width <= DensityUtil.dpToPx(100.0f)) {
                // In these last three bands x is not shifted; only the arrow margin changes.
                marginStart = letterChatActivity.bubbleMaxWidth - (spaceRight - width / 3) + DensityUtil.dpToPx(10.0f);
            } else if (width > DensityUtil.dpToPx(100.0f) && width <= DensityUtil.dpToPx(120.0f)) {
                marginStart = width / 2 + DensityUtil.dpToPx(10.0f);
            } else {
                marginStart = letterChatActivity.bubbleMaxWidth / 2 - DensityUtil.dpToPx(10.0f);
            }
        }
        layoutParams3.setMarginStart(marginStart);
        ImageView imageView = new ImageView(letterChatActivity);
        imageView.setImageResource(R.drawable.apf);
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        int arrowMsgType = chatMessage.msgType;
        // For types 20, 24 and 14 the arrow is centred horizontally (gravity 1) and the computed
        // margin is ignored; other types place the arrow at marginStart.
        if (arrowMsgType == 20 || arrowMsgType == 24 || arrowMsgType == 14) {
            linearLayout2.addView(imageView);
            linearLayout2.setGravity(1);
        } else {
            letterChatActivity.getConversationType();
            linearLayout2.addView(imageView, layoutParams3);
        }
        // The window wraps its content; it is stored on the activity's voicePopup field, so the
        // calls after this configure that stored window.
        SizedPopupWindow sizedPopupWindow = new SizedPopupWindow(linearLayout2, -2, -2, true);
        letterChatActivity.voicePopup = sizedPopupWindow;
        // A background drawable is set before enabling touches outside the window.
        sizedPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        letterChatActivity.voicePopup.setTouchable(true);
        letterChatActivity.voicePopup.setOutsideTouchable(true);
        // The window is created focusable but then made non-focusable, and update applies these
        // flag changes to the window.
        letterChatActivity.voicePopup.setFocusable(false);
        letterChatActivity.voicePopup.update();
        // The dismiss listener gets the activity.
        letterChatActivity.voicePopup.setOnDismissListener(new PopupDismissListener(letterChatActivity));
        byte[] decodeInput = {};
        StringDecoder keyDecoder = ChatUtils.keyDecoderA;
        keyDecoder.decode(decodeInput, new byte[]{});
        keyDecoder.decode(new byte[]{}, new byte[]{});
        keyDecoder.decode(new byte[]{}, new byte[]{});
        // 8388659 is Gravity.START | Gravity.TOP, so x and y are offsets from the top-start corner
        // of the screen, matching getLocationOnScreen.
        letterChatActivity.voicePopup.showAtLocation(view, 8388659, x, y);
        return true;
    }

    /**
     * Applies a new camera capture format to the renderer and native config. The first log line is
     * built before the stored size changes, so it shows the old lastWidth and lastHeight next to
     * the new width and height.
     */
    @Override
    public void updateCaptureConfig(boolean captureStarted, int width, int height, int orientation) {
        RtcDisplayManager rtcDisplayManager = (RtcDisplayManager) this.target;
        String tag = RtcDisplayManager.TAG;
        Objects.requireNonNull(rtcDisplayManager);
        StringBuilder sb = new StringBuilder();
        byte[] decodeInput = {};
        StringDecoder decoder = DecoderHolder.decoder;
        LogBuilder.appendDecoded(decoder, decodeInput, new byte[]{19, 25}, sb, captureStarted);
        sb.append(decoder.decode(new byte[]{}, new byte[]{}));
        sb.append(rtcDisplayManager.lastWidth);
        sb.append(decoder.decode(new byte[]{}, new byte[]{}));
        sb.append(rtcDisplayManager.lastHeight);
        DeviceInfo.appendDecoded(decoder, new byte[]{}, new byte[]{}, sb, width);
        DeviceInfo.appendDecoded(decoder, new byte[]{}, new byte[]{}, sb, height);
        String message = DeviceInfo.appendDecodedToString(decoder, new byte[]{}, new byte[]{}, sb, orientation);
        String logTag = RtcDisplayManager.TAG;
        Logger2.i(logTag, message);
        LVVideoRenderer lVVideoRenderer = rtcDisplayManager.videoRenderer;
        // The renderer gets auto-rotate, facing, orientation and resolution on every call, even
        // when the size is unchanged; facing is true only when the stored camera position equals
        // the FRONT value. Switching is cleared here to mark a switch as done.
        if (lVVideoRenderer != null) {
            lVVideoRenderer.sendEnableAutoRotate(rtcDisplayManager.autoRotate);
            rtcDisplayManager.videoRenderer.sendCameraFacing(rtcDisplayManager.cameraPosition == LVConstants.LVRTCCameraPosition.FRONT.value());
            rtcDisplayManager.videoRenderer.setCameraSwitching(false);
            rtcDisplayManager.videoRenderer.setCameraOrientation(orientation);
            rtcDisplayManager.videoRenderer.updateCaptureResolution(width, height);
        }
        // The rest runs only when the size really changed, for example from 1280x720 to 720x1280;
        // calling again with the same size skips it.
        if (rtcDisplayManager.lastWidth != width || rtcDisplayManager.lastHeight != height) {
            rtcDisplayManager.lastWidth = width;
            rtcDisplayManager.lastHeight = height;
            LVAVConfig lVAVConfig = rtcDisplayManager.avConfig;
            // The AV config is rewritten and pushed to the native bridge only if its own capture
            // size differs, so an already matching config is not sent again.
            if (lVAVConfig != null && (lVAVConfig.getVideoCaptureWidth() != width || rtcDisplayManager.avConfig.getVideoCaptureHeight() != height)) {
                rtcDisplayManager.avConfig.setVideoCaptureWidth(width);
                rtcDisplayManager.avConfig.setVideoCaptureHeight(height);
                LVJNIBridge lVJNIBridge = rtcDisplayManager.jniBridge;
                if (lVJNIBridge != null) {
                    lVJNIBridge.setAVConfig(rtcDisplayManager.avConfig);
                }
            }
            LVVideoRenderer renderer = rtcDisplayManager.videoRenderer;
            if (renderer != null) {
                renderer.startWorking();
                // The display view for the renderer's id is looked up; if it has no surface view
                // yet, a task carrying the manager and that view is posted to the main handler.
                LVDisplayView lVDisplayView = (LVDisplayViewInfo) rtcDisplayManager.displayViews.get(rtcDisplayManager.videoRenderer.getRenderId());
                if (lVDisplayView != null && lVDisplayView.getDisplaySurfaceView() == null) {
                    rtcDisplayManager.mainHandler.post(new androidx.constraintlayout.motion.widget.a_2(rtcDisplayManager, lVDisplayView, 11));
                }
            }
        }
        // A second log line records the final width and height after the update.
        StringBuilder sizeBuilder = new StringBuilder();
        DeviceInfo.appendDecoded(decoder, new byte[]{}, new byte[]{}, sizeBuilder, width);
        Logger2.i(logTag, DeviceInfo.appendDecodedToString(decoder, new byte[]{}, new byte[]{}, sizeBuilder, height));
    }

    /**
     * Pull-to-refresh restarts paging: page is reset to 1 and the requesting flag is set before
     * requestList runs.
     */
    @Override
    public void onRefresh() {
        ListFragment listFragment = (ListFragment) this.target;
        listFragment.page = 1;
        listFragment.requesting = true;
        listFragment.requestList();
    }

    /**
     * Turns a billing SKU query result into the manager's result callback. Response code 0 is the
     * Play Billing OK code; on success a null list is replaced by an empty one, so the callback
     * never gets null there.
     */
    @Override
    public void onSkuDetailsResponse(BillingResult billingResult, List list) {
        BillingManager.ResultCallback callback = (BillingManager.ResultCallback) this.target;
                if (billingResult.getResponseCode() == 0) {
            if (list == null) {
                list = new ArrayList();
            }
            callback.onResult(true, null, list);
            return;
        }
        int responseCode = billingResult.getResponseCode();
        byte[] errorText = {};
        byte[] errorKey = {-120, 37};
        for (int i = 0; i < errorText.length; i++) {
            errorText[i] ^= errorKey[i % 2];
        }
        // On failure the callback gets no list and a NodeData built from -1, the billing response
        // code and a message decoded from a byte table.
        callback.onResult(false, new NodeData(-1, responseCode, new String(errorText, StandardCharsets.UTF_8)), null);
    }

    /**
     * Dismissing the invite dialog counts as confirming it: the dialog's callback, if one is set,
     * gets onConfirm.
     */
    @Override
    public void onDismiss(DialogContract dialog) {
        BeInviteDialog.InviteCallback inviteCallback = ((BeInviteDialog) this.target).inviteCallback;
        if (inviteCallback != null) {
            inviteCallback.onConfirm();
        }
    }

    /**
     * Here the target is a String; it is passed to ErrorReportHandler.save only when the feature
     * check reports enabled, and nothing happens otherwise.
     */
    @Override
    public void onCompleted(boolean enabled) {
        if (enabled) {
            ErrorReportHandler.save((String) this.target);
        }
    }

    /**
     * Forwards the mixer operation's Boolean result to the RTC engine.
     */
    @Override
    public void onResult(Object result) {
        ((LVRTCEngine) this.target).onMixerCallback((Boolean) result);
    }
}
