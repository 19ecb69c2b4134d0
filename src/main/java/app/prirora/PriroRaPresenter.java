/*
 * Bridges callbacks from a half-screen H5 page to room UI actions. Each callback of h5Listener
 * posts its work onto the main looper. There it opens the gift panel, opens the recharge dialog,
 * clears the room card manager's send callback after a short delay, or replaces the current H5
 * dialog with a new one. The presenter reaches room modules and the child fragment manager through
 * the inherited presenter field. It keeps the open dialog and its type so the next open can
 * dismiss the old one. getH5Callback exposes the same listener that each new dialog receives.
 */
package app.prirora;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.util.Consumer;

import app.callback3.ActionCallback;
import app.chat.input.BaseChatInputHandler;
import codec.DecoderHolder;
import codec.StringDecoder;
import app.h52.PriroRaFragment;
import app.logging4.FileLogger;
import app.util5.DensityUtil;

import com.lorvavan.audio.room.max.presenter.gift.bean.SendGiftModel;
import com.lorvavan.audio.room.max.presenter.halfscreenh5.HalfScreenH5Type;
import com.lorvavan.audio.room.max.presenter.recharge.BaseRechargePresenter;
import com.lorvavan.audio.room.module.ModuleType;
import com.lorvavan.audio.webview.bean.H5ParamDialog;
import com.lorvavan.livesdk.GiftPanelSource;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class PriroRaPresenter extends H5PresenterBase {
    /**
     * Built once by the static initializer and used as the log tag in onOpen.
     */
    public static final String logTag;
    /**
     * Type of the dialog last opened by onOpen; onOpen logs the previous value before replacing
     * it.
     */
    public HalfScreenH5Type currentType;
    /**
     * Dialog most recently shown; onOpen dismisses it if still showing before creating a new one.
     */
    public PriroRaFragment dialog;
    /**
     * Main-looper handler, so every callback below runs its UI work on the main thread whatever
     * thread invokes it.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public ActionCallback h5Listener = new ActionCallback() {
        @Override
        public void onCancel(String s) {
            PriroRaPresenter.this.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    String logTag = PriroRaPresenter.logTag;
                    // Opens the gift panel in single-send mode with the half-screen H5 source; the
                    // string argument is not used.
                    PriroRaPresenter.this.presenter.fragment.getRoomUiType().showGiftPanel(SendGiftModel.Single, null, GiftPanelSource.HalfScreenH5, null);
                }
            });
        }

        @Override
        public void onSkip(String s) {
            PriroRaPresenter.this.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    String logTag = PriroRaPresenter.logTag;
                    BaseRechargePresenter rechargePageComponent = (BaseRechargePresenter)PriroRaPresenter.this.presenter.getModule(ModuleType.Recharge);
                    // The recharge module may be absent, in which case the skip does nothing; the
                    // dialog's result is ignored.
                    if (rechargePageComponent != null) {
                        rechargePageComponent.showRechargeDialog(0, "", new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean aBoolean) {
                            }
                        });
                    }

                }
            });
        }

        @Override
        public void onDismiss(String s) {
            // Runs 100 ms later rather than at once, then clears the send callback if the room
            // card manager exists.
            PriroRaPresenter.this.mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    String logTag = PriroRaPresenter.logTag;
                    BaseChatInputHandler priroRaPresenter = PriroRaPresenter.this.presenter.getRoomCardManager();
                    if (priroRaPresenter != null) {
                        priroRaPresenter.setSendCallback(null);
                    }

                }
            }, 100L);
        }

        @Override
        public void onOpen(String type) {
            PriroRaPresenter.this.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    PriroRaPresenter page = PriroRaPresenter.this;
                    // The string passed to onOpen becomes the page URL, while the dialog type is
                    // always H5 here.
                    String url = type;
                    HalfScreenH5Type h5Type = HalfScreenH5Type.H5;
                    PriroRaFragment current = page.dialog;
                    // Dismissing first keeps at most one dialog from this presenter on screen
                    // before the new one is stored in dialog.
                    if (current != null && current.isDialogShowing()) {
                        page.dialog.dismiss();
                    }

                    // The old type is read before being overwritten so the log line can show both
                    // new and previous types.
                    HalfScreenH5Type previousType = page.currentType;
                    page.currentType = h5Type;
                    String logTag = PriroRaPresenter.logTag;
                    byte[] bs = {};
                    StringDecoder decoder = DecoderHolder.decoder;
                    String message = decoder.decode(bs, new byte[]{}) + h5Type + decoder.decode(new byte[]{}, new byte[]{}) + previousType;
                    // keyIndex is declared here but only used by the argument-key loop below,
                    // which starts it at 0.
                    int keyIndex = 0;
                    FileLogger.logInfo(logTag, message, false);
                    // The first four radius values are 12 dp and the last four are zero.
                    float[] radius = new float[]{
                            DensityUtil.dpToPx(12.0F),
                            DensityUtil.dpToPx(12.0F),
                            DensityUtil.dpToPx(12.0F),
                            DensityUtil.dpToPx(12.0F),
                            0.0F,
                            0.0F,
                            0.0F,
                            0.0F
                    };

                    String fragmentTag = PriroRaFragment.TAG;
                    // Integer math multiplies before dividing: a 2400 px screen gives 2400*2/3 =
                    // 1600 px for the dialog height.
                    int height = DensityUtil.getScreenHeight() * 2 / 3;
                    ActionCallback listener = page.h5Listener;
                    PriroRaFragment fragment = new PriroRaFragment();
                    H5ParamDialog params = new H5ParamDialog();
                    params.setUrl(url);
                    params.setJsType(null);
                    params.setTitleBackgroundColor(null);
                    params.setTitleMessage(null);
                    params.setTopBarType(0);
                    params.setRadiusArray(radius);
                    params.setGravity(0);
                    params.setDialogWidth(0);
                    params.setDialogHeight(height);
                    params.setWindowTransparent(true);
                    params.setCancelable(true);
                    Bundle bundle = new Bundle();
                    byte[] argumentKey = {};
                    byte[] key = {-101, -37};
                    int index = 0;
                    // XOR-decodes the argument key
                    while (index < argumentKey.length) {
                        if (keyIndex >= 2) {
                            keyIndex = 0;
                        }
                        argumentKey[index] ^= key[keyIndex];
                        index++;
                        keyIndex++;
                    }
                    Charset charset = StandardCharsets.UTF_8;
                    // The parameters travel to the fragment as one serializable argument under the
                    // decoded key.
                    bundle.putSerializable(new String(argumentKey, charset), params);
                    fragment.setArguments(bundle);
                    // Giving the dialog the same listener means its page events come back through
                    // these callbacks.
                    fragment.jsListener = listener;
                    page.dialog = fragment;
                    // Shown in the room fragment's child fragment manager, with a tag that ends in
                    // the type name, here H5.
                    fragment.show(page.presenter.getChildFragmentManager(),
                            decoder.decode(new byte[]{}, new byte[]{})
                            + h5Type.name());
                }
            });
        }
    };

    static {
        byte[] bs = {};
        byte[] key = {26, 36};
        int length = bs.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        while (index < length) {
            // The key index wraps every two bytes, like the loop in onOpen.
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            bs[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        // The result is read as UTF-8 and fixed for all instances.
        logTag = new String(bs, charset);
    }

    @Override
    public ActionCallback getH5Callback() {
        return this.h5Listener;
    }

    @Override
    public void onViewCreated(@NonNull View view) {
        // Only stores the root view; nothing else is set up here.
        this.rootView = view;
    }

    @Override
    public void onDestroy() {
    }
}
