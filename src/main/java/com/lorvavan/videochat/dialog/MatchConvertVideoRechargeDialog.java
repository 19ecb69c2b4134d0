/*
 * Bottom dialog that offers one recharge product for a match. onPreCreate binds the views and
 * loads both avatars. It fills in the product from the list FeedLoader already holds for the
 * flavor version, or starts a refresh with a CommodityListCallback built on this dialog when no
 * list is held. bindRechargeInfo picks the product and reports it. onClick reports close and
 * confirm taps and, after several guards, opens the payment dialog with a
 * MatchConvertVideoRechargeCallback. requestInProgress is shared with that callback: it is set
 * here before payment starts and cleared there when a result arrives.
 */
package com.lorvavan.videochat.dialog;

import app.ad.AdItem;
import commodity.CommodityItem;
import app.pay.VersionHelper;
import app.context.AppGlobals;
import app.feed4.FeedLoader;
import app.text.CommonHelper;
import app.net5.ItemPage;
import app.bridge2.AppBridge;
import recharge.CommodityListCallback;
import app.resource.ResourceHelper;
import app.session4.SessionManager;
import stat.PaymentStat;
import app.widget.SafeImageView;
import app.widget.ShapeImageView;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.lorbenix.lmdialogcomponent.DialogContract;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.lorvavan.live.R;
import com.lorvavan.live.utils.CommonsSDK;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class MatchConvertVideoRechargeDialog extends LMDialogFragmentProxy implements View.OnClickListener {

    /**
     * The amount reported to PaymentStat for a close tap, where no product price applies.
     */
    public static final int DEFAULT_VALUE = 0;

    static {
        // The decoded text is not used
        byte[] data = {15, -54, 54, -56, 42, -24, 45, -59, 52, -50, 48, -33, 20, -62, 38, -50, 45, -7, 39, -56, 42, -54,
                48, -52, 39, -17, 43, -54, 46, -60, 37};
        byte[] key = {66, -85};
        int length = data.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        while (index < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(data, charset);
    }

    /**
     * Set true just before the payment dialog opens and reset by MatchConvertVideoRechargeCallback
     * on error, cancel or progress. While it is true, confirm taps do nothing.
     */
    public final AtomicBoolean requestInProgress = new AtomicBoolean();
    public ShapeImageView closeButton;
    public LMTextView confirmButton;
    public LMTextView priceText;
    public LMTextView nameText;
    public SafeImageView selfAvatar;
    public SafeImageView partnerAvatar;
    public Listener listener;
    /**
     * Match data: weight fills the gold text and description is loaded as the partner avatar URL.
     */
    public AdItem matchInfo;
    /**
     * The product being offered. It stays null until bindRechargeInfo finds a list, and confirm
     * does nothing while it is null.
     */
    public CommodityItem selectedItem;

    public MatchConvertVideoRechargeDialog(AdItem target, Listener listener) {
        this.matchInfo = target;
        this.listener = listener;
    }

    @Override
    public void onPreCreate(Bundle savedInstanceState) {
        closeButton = (ShapeImageView) findViewById3(R.id.bbm);
        confirmButton = (LMTextView) findViewById3(R.id.cyl);
        LMTextView againShowText = (LMTextView) findViewById3(R.id.bbq);
        LMTextView goldText = (LMTextView) findViewById3(R.id.bbp);
        // Reads matchInfo, so the dialog must be constructed with a non-null target.
        goldText.setAppText(ResourceHelper.getInstance().getFormattedString(R.string.aab, matchInfo.weight));

        priceText = (LMTextView) findViewById3(R.id.bbn);
        nameText = (LMTextView) findViewById3(R.id.bbo);
        selfAvatar = (SafeImageView) findViewById3(R.id.bea);
        partnerAvatar = (SafeImageView) findViewById3(R.id.bee);
        closeButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        String url = SessionManager.instance.getSession().avatarUrl;
        int placeHolder = R.drawable.uy;
        selfAvatar.loadUrlWithPlaceholder(url, placeHolder);
        String sendUserUrl = matchInfo.description;
        partnerAvatar.loadUrlWithPlaceholder(sendUserUrl, placeHolder);

        FeedLoader loader = FeedLoader.Holder.instance;
        int flavorVersion = VersionHelper.getFlavorVersion();
        ItemPage items = loader.listForType(flavorVersion);
        // A held list is bound at once. Otherwise binding waits for the refresh, and until then
        // selectedItem stays null and confirm is blocked.
        if (items != null) {
            bindRechargeInfo(items);
        } else {
            // 拉取商品列表
            loader.refresh(new CommodityListCallback(this));
        }
    }

    public final void bindRechargeInfo(ItemPage result) {
        // Returns early if called before onPreCreate has bound the views.
        if (nameText == null || priceText == null) {
            return;
        }

        if (result == null) {
            return;
        }

        List<CommodityItem> datas = result.items;
        if (datas == null || datas.size() <= 0) {
            return;
        }

        // Picks the first item that is not special. If every item is special, the loop ends with
        // the last item still selected. For example, items [special A, plain B, C] select B, and
        // items [special A, special D] select D.
        for (int i = 0; i < result.items.size(); i++) {
            CommodityItem item = result.items.get(i);
            selectedItem = item;
            if (!ItemPage.isSpecialItem(selectedItem)) {
                break;
            }
        }
        if (selectedItem == null) {
            return;
        }
        // Reports the offer with the chosen price. Close and confirm taps report 3 and 2 in the
        // same first argument.
        PaymentStat.report(1, 16, 1, 0, selectedItem.price, true);
        nameText.setAppText(selectedItem.name);
        priceText.setAppText(selectedItem.price);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.bbm) {
            PaymentStat.report(3, 16, 1, 0, DEFAULT_VALUE, true);
            dismiss();
        } else if (viewId == R.id.cyl) {
            if (selectedItem != null) {
                // The confirm tap is reported before the guards below, so taps that start no
                // payment are still counted.
                PaymentStat.report(2, 16, 1, 0, selectedItem.price, true);
            }
            // The guards run in order: rapid repeat tap, payment already running, no product or
            // empty productId, cancelable set, and fragment null, detached, removing or without an
            // activity. Any one of them returns before the flag is set.
            if (CommonsSDK.isFastClick()) {
                return;
            }
            if (requestInProgress.get()) {
                return;
            }
            if (selectedItem == null || TextUtils.isEmpty(selectedItem.productId)) {
                return;
            }
            if (cancelable) {
                return;
            }
            if (fragment == null || fragment.isDetached() || fragment.isRemoving() || fragment.getActivity() == null) {
                return;
            }
            // The flag is set before the call, so taps made while the payment dialog is up are
            // ignored until the callback clears it.
            requestInProgress.set(true);
            ((AppBridge) AppGlobals.settings).showPaymentDialog(fragment.getActivity(), selectedItem.productId,
                    "", new MatchConvertVideoRechargeCallback(this), 1000);
        }
    }

    @Override
    public DialogContract createDialogDelegate(Context context) {
        DialogContract.Builder builder = CommonHelper.newDialog(context, R.layout.wl);
        // Anchored to the bottom edge and stretched to the full width.
        builder.gravity = Gravity.BOTTOM | Gravity.FILL_HORIZONTAL;
        builder.setCancelable(true);
        return builder.build();
    }

    /**
     * Empty marker type. The callback casts the stored listener to MatchConvertRechargeListener to
     * reach its fragment.
     */
    public interface Listener {

    }
}
