/*
 * Full-width dimmed dialog that offers exactly two recharge products and starts a purchase for the
 * selected one. The constructor builds a session tracker, a Google payment and a
 * RechargePresenter, then calls startPay right away. onPreCreate binds the views and dismisses
 * when the list isn't two non-null items. Otherwise it starts a spin and a pulse animation and
 * fills each option's tag image, icon, amount and prices, taking prices from store SKU details
 * when the presenter has them. onClick handles selection, closing and buying. The purchasing flag
 * blocks repeat orders until onProgress or onError clears it.
 */
package com.lorvavan.match.dialog;

import app.widget.ServerImageView;
import app.widget.ShapeImageView;

import app.text.UiHelper;
import app.text.CommonHelper;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import app.config8.MainApplication;
import app.exposure.EventReporter;
import app.live.config.ToastUtils;
import app.match.ui.FirstChargeAnimListener;
import app.net5.ItemPage;
import app.pay.google.GooglePayment;
import app.recharge.RechargeView;

import com.lorbenix.lmdialogcomponent.DialogContract;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.galvatix.money.RechargePresenter;
import com.galvatix.money.SessionTracker;
import com.lorvavan.live.R;
import com.lorvavan.live.utils.CommonsSDK;

import codec.DecoderHolder;
import codec.StringDecoder;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import product.ItemParser;

import commodity.CommodityItem;
import commodity.SkuDetail;

public class MatchFirstChargeDialog extends LMDialogFragmentProxy implements View.OnClickListener, RechargeView {

    /**
     * Option containers whose selected state decides which product the confirm click buys.
     */
    public ConstraintLayout firstOptionLayout, secondOptionLayout;
    public ShapeImageView firstOptionImage, secondOptionImage;
    public ServerImageView firstIconView, secondIconView;
    public LMTextView firstAmountText, secondAmountText;

    public LMTextView firstOriginalText, secondOriginalText;
    public LMTextView firstDiscountText, secondDiscountText;

    public ShapeImageView closeButton;
    public LMTextView confirmButton;
    public LMTextView badgeView;
    public ShapeImageView spinView;

    public RechargePresenter rechargePresenter;
    public AnimatorSet pulseAnimatorSet;
    public ObjectAnimator spinAnimator;

    /**
     * Index 0 feeds the first option's views and index 1 the second's; both onPreCreate and
     * onClick require exactly two entries.
     */
    public List<ItemParser> products;
    /**
     * Session values filled in the constructor and shared by the tracker and the presenter.
     */
    public SessionTracker.StateRecord rechargeParams = new SessionTracker.StateRecord();
    public FragmentActivity activity;
    /**
     * True while an order is outstanding, so further confirm taps are ignored until a presenter
     * callback resets it.
     */
    public AtomicBoolean purchasing = new AtomicBoolean(false);

    static {
        byte[] unusedBytes = {};
        byte[] unusedKey = {23, -18};
        for (int i = 0; i < unusedBytes.length; i++) {
            unusedBytes[i] ^= unusedKey[i % unusedKey.length];
        }
        new String(unusedBytes, StandardCharsets.UTF_8);
    }

    public MatchFirstChargeDialog(FragmentActivity activity, List<ItemParser> products) {
        this.products = products;
        this.activity = activity;
        // The non-positive check below maps codes of 0 or less to -1; 2011 passes through
        // unchanged.
        rechargeParams.code = 2011;
        // The label is built by XOR-ing its bytes with a repeating two-byte key and decoding the
        // result as UTF-8.
        byte[] labelBytes = {};
        byte key[] = {-51, 98};
        for (int i = 0; i < labelBytes.length; i++) {
            labelBytes[i] ^= key[i % key.length];
        }
        rechargeParams.label = new String(labelBytes, StandardCharsets.UTF_8);
        // Session start time in epoch milliseconds.
        rechargeParams.beginTime = System.currentTimeMillis();
        if (rechargeParams.code <= 0) {
            rechargeParams.code = -1;
        }
        SessionTracker tracker = new SessionTracker(rechargeParams.code, rechargeParams.label, rechargeParams.beginTime, true, false);
        GooglePayment payment = new GooglePayment(tracker, true, false);
        // Passing this dialog as the RechargeView routes the presenter's callbacks to onProgress,
        // onError and the other overrides below.
        rechargePresenter = new RechargePresenter(this.activity, payment, mainHandler, false, rechargeParams.code, (short) -1
                , rechargeParams, tracker, this, "");
        // Payment starts before any view exists, and onPreCreate later asks this presenter for SKU
        // details by sku id.
        rechargePresenter.startPay();
    }

    @Override
    public void onPreCreate(Bundle savedInstanceState) {
        firstOptionLayout  = (ConstraintLayout) findViewById3(R.id.bae);
        secondOptionLayout = (ConstraintLayout) findViewById3(R.id.bam);

        firstOptionImage = (ShapeImageView) findViewById3(R.id.arp);
        secondOptionImage = (ShapeImageView) findViewById3(R.id.arq);

        firstIconView = (ServerImageView) findViewById3(R.id.apm);
        secondIconView = (ServerImageView) findViewById3(R.id.ard);

        firstAmountText  = (LMTextView) findViewById3(R.id.cvh);
        secondAmountText = (LMTextView) findViewById3(R.id.cvi);

        firstOriginalText = (LMTextView) findViewById3(R.id.cyb);
        secondOriginalText = (LMTextView) findViewById3(R.id.cyc);

        firstDiscountText  = (LMTextView) findViewById3(R.id.cxe);
        secondDiscountText = (LMTextView) findViewById3(R.id.cxf);

        spinView  = (ShapeImageView) findViewById3(R.id.apu);
        closeButton = (ShapeImageView) findViewById3(R.id.aoh);
        // Both fields use the same id, so the pulse animation below scales the confirm button
        // itself.
        confirmButton         = (LMTextView) findViewById3(R.id.an);
        badgeView = (LMTextView) findViewById3(R.id.an);

        // The listeners are attached before validation, so they stay set even when the dialog
        // dismisses just below.
        firstOptionLayout.setOnClickListener(this);
        secondOptionLayout.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        // Without exactly two products the dialog dismisses, records counter 527 and leaves the
        // views unfilled.
        if (products == null || products.size() != 2) {
            dismiss();
            EventReporter.saveCounts(1, 527);
            return;
        }
        ItemParser firstOption = products.get(0);
        ItemParser secondOption = products.get(1);

        if (firstOption == null || secondOption == null) {
            dismiss();
            EventReporter.saveCounts(1, 527);
            return;
        }

        // The property name comes from XOR-decoded bytes; each full 0 to 360 turn takes 6000 ms at
        // a linear rate and repeats without end.
        if (spinView != null) {
            byte[] rotationBytes = {};
            byte key[] = {-17, 7};
            for (int i = 0; i < rotationBytes.length; i++) {
                rotationBytes[i] ^= key[i % key.length];
            }
            String rotation = new String(rotationBytes, StandardCharsets.UTF_8);
            spinAnimator = ObjectAnimator.ofFloat(spinView, rotation, 0, 360);
            spinAnimator.setInterpolator(new LinearInterpolator());
            spinAnimator.setDuration(6000);
            spinAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            spinAnimator.start();
        }

        // An existing set is cancelled and restarted. Otherwise a new one scales X and Y together
        // from 1 to 1.1 and back, repeating forever at 1500 ms per cycle.
        if (badgeView != null) {
            if (pulseAnimatorSet != null) {
                pulseAnimatorSet.cancel();
                pulseAnimatorSet.start();
            } else {
                pulseAnimatorSet = new AnimatorSet();
                ObjectAnimator scaleX = ObjectAnimator.ofFloat(badgeView, View.SCALE_X, 1f, 1.1f, 1f);
                ObjectAnimator scaleY = ObjectAnimator.ofFloat(badgeView, View.SCALE_Y, 1f, 1.1f, 1f);
                scaleX.setRepeatCount(ObjectAnimator.INFINITE);
                scaleY.setRepeatCount(ObjectAnimator.INFINITE);

                pulseAnimatorSet.playTogether(scaleX, scaleY);
                pulseAnimatorSet.addListener(new FirstChargeAnimListener(this));

                UiHelper.setLinearInterpolator(pulseAnimatorSet);
                pulseAnimatorSet.setDuration(1500);
                pulseAnimatorSet.start();
            }
        }

        // A selected value of 1 preselects an option; both or neither may start selected, and
        // onClick then buys the first or the second product respectively.
        firstOptionLayout.setSelected(firstOption.selected == 1);
        secondOptionLayout.setSelected(secondOption.selected == 1);

        // A tag image is loaded only for a non-empty URL; otherwise the view is GONE and takes no
        // space.
        if (!TextUtils.isEmpty(firstOption.tagImageUrl)) {
            firstOptionImage.loadImage(firstOption.tagImageUrl, -1, null);
            firstOptionImage.setVisibility(View.VISIBLE);
        } else {
            firstOptionImage.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(secondOption.tagImageUrl)) {
            secondOptionImage.loadImage(secondOption.tagImageUrl, -1, null);
            secondOptionImage.setVisibility(View.VISIBLE);
        } else {
            secondOptionImage.setVisibility(View.GONE);
        }

        firstIconView.loadUrlWithPlaceholder(firstOption.iconUrl, R.drawable.avb);
        secondIconView.loadUrlWithPlaceholder(secondOption.iconUrl, R.drawable.avb);

        firstAmountText.setText("" + firstOption.getAmount());
        secondAmountText.setText("" + secondOption.getAmount());

        // The discount is stored in hundredths, so 80 becomes 0.8. A discount of 0 gives 0f, and
        // float division by it yields Infinity instead of throwing.
        float firstDiscount = (float) firstOption.discount / 100;
        float secondDiscount = (float) secondOption.discount / 100;

        // With SKU details from the store, both texts derive from the formatted price; otherwise
        // the product's own price is used.
        if (rechargePresenter != null && rechargePresenter.findCommodity(firstOption.skuId) != null) {
            SkuDetail skuDetail = rechargePresenter.findCommodity(firstOption.skuId);
            // The micros value is in millionths of the currency unit, so 1990000 becomes 1.99.
            float originalPrice = (float) skuDetail.priceAmountMicros / 1000000;
            String originalPriceText = skuDetail.formattedPrice;

            byte[] firstBytes = {107};
            byte[] secondBytes = {};
            StringDecoder decoder = DecoderHolder.instance;
            String firstText = decoder.decode(firstBytes, secondBytes);
            // The text is cut to start at the decoded marker only when the marker occurs after
            // index 0; when it sits at index 0 or is absent, the formatted price stays whole.
            int middlePos = originalPriceText.indexOf(firstText);
            if (middlePos > 0) {
                originalPriceText = originalPriceText.substring(middlePos, skuDetail.formattedPrice.length());
            }
            firstOriginalText.setText(originalPriceText);

            // The float's string form, such as "1.99" for 1.99f, is replaced at each occurrence.
            String before = "" + originalPrice;
            byte[] beforeBytes = {};
            byte[] emptyBytes = {};
            String after = decoder.decode(beforeBytes, emptyBytes);
            originalPriceText = originalPriceText.replace(before, after);

            byte[] discountBytes = {};
            byte[] discountKey = {};
            String beforeDiscount = decoder.decode(discountBytes, discountKey);
            // The decoded pattern formats the undiscounted price, price divided by discount: 1.99
            // / 0.8 = 2.4875.
            String afterDiscount = String.format(decoder.decode(discountBytes, discountKey), originalPrice / firstDiscount);
            originalPriceText = originalPriceText.replace(beforeDiscount, afterDiscount);

            firstDiscountText.setAppText(originalPriceText);
        } else {
            // Fallback: price 8 with discount 80 gives 8 / 0.8 = 10.0 in the discount text, while
            // the original text shows the raw price 8.
            float originalPrice = (float) firstOption.price / firstDiscount;
            byte[] formatBytes = {};
            byte[] formatKey = {115, 106};
            for (int i = 0; i < formatBytes.length; i++) {
                formatBytes[i] ^= formatKey[i % formatKey.length];
            }
            firstDiscountText.setAppText(String.format(new String(formatBytes, StandardCharsets.UTF_8), originalPrice));
            firstOriginalText.setText("" + firstOption.price);
        }

        // Same steps as the first option, using the second option's views and a different marker
        // byte.
        if (rechargePresenter != null && rechargePresenter.findCommodity(secondOption.skuId) != null) {
            SkuDetail skuDetail = rechargePresenter.findCommodity(secondOption.skuId);
            float originalPrice = (float) skuDetail.priceAmountMicros / 1000000;
            String originalPriceText = skuDetail.formattedPrice;

            byte[] firstBytes = {(byte) 0x16};
            byte[] secondBytes = {};
            StringDecoder decoder = DecoderHolder.instance;
            String firstText = decoder.decode(firstBytes, secondBytes);
            int middlePos = originalPriceText.indexOf(firstText);
            if (middlePos > 0) {
                originalPriceText = originalPriceText.substring(middlePos, skuDetail.formattedPrice.length());
            }
            secondOriginalText.setText(originalPriceText);

            String before = "" + originalPrice;
            byte[] beforeBytes = {};
            byte[] emptyBytes = {};
            String after = decoder.decode(beforeBytes, emptyBytes);
            originalPriceText = originalPriceText.replace(before, after);

            byte[] discountBytes = {};
            byte[] discountKey = {};
            String beforeDiscount = decoder.decode(discountBytes, discountKey);
            String afterDiscount = String.format(decoder.decode(discountBytes, discountKey), originalPrice / secondDiscount);
            originalPriceText = originalPriceText.replace(beforeDiscount, afterDiscount);

            secondDiscountText.setAppText(originalPriceText);
        } else {
            float originalPrice = (float) secondOption.price / secondDiscount;
            byte[] formatBytes = {};
            byte[] formatKey = {90, 0};
            for (int i = 0; i < formatBytes.length; i++) {
                formatBytes[i] ^= formatKey[i % formatKey.length];
            }
            secondDiscountText.setAppText(String.format(new String(formatBytes, StandardCharsets.UTF_8), originalPrice));
            secondOriginalText.setText("" + secondOption.price);
        }

        // Counter 527 is also recorded after a successful setup, just as on both dismiss paths.
        EventReporter.saveCounts(1, 527);
    }

    @Override
    public void onPreShow() {
        // The teardown destroys the presenter and cancels both animations; nulling the animators
        // makes a later onPreCreate build fresh ones.
        if (rechargePresenter != null) {
            rechargePresenter.onDestroy();
        }

        if (spinView != null) {
            spinView.clearAnimation();
        }

        if (pulseAnimatorSet != null) {
            pulseAnimatorSet.cancel();
            pulseAnimatorSet = null;
        }

        if (spinAnimator != null) {
            spinAnimator.cancel();
            spinAnimator = null;
        }
        // A null token removes every pending callback and message on the handler.
        mainHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onClick(View v) {
        // Clicks that the SDK check flags are dropped before any branch runs.
        if (CommonsSDK.shouldIgnoreClick()) {
            return;
        }
        int id = v.getId();
        // Picking one option deselects the other, keeping the choice exclusive after a tap.
        if (id == R.id.bae) {
            firstOptionLayout.setSelected(true);
            secondOptionLayout.setSelected(false);
        } else if (id == R.id.bam) {
            firstOptionLayout.setSelected(false);
            secondOptionLayout.setSelected(true);
        } else if (id == R.id.aoh) {
            dismiss();
        } else if (id == R.id.an) {
            if (rechargePresenter == null) {
                return;
            }
            if (products == null || products.size() != 2) {
                return;
            }

            // Reading and then setting the flag makes only the first tap start an order while one
            // is pending.
            if (purchasing.get()) {
                return;
            }

            purchasing.set(true);

            CommodityItem commodityItem = new CommodityItem();
            // The first product is bought when its layout is selected; otherwise the second, even
            // if neither is selected. Counter 528 records the first choice and 529 the second.
            commodityItem.skuId = firstOptionLayout.isSelected() ? products.get(0).skuId : products.get(1).skuId;
            commodityItem.amount = firstOptionLayout.isSelected() ? products.get(0).getAmount() : products.get(1).getAmount();
            EventReporter.saveCounts(1, firstOptionLayout.isSelected() ? 528 : 529);
            rechargePresenter.consumeOrder(commodityItem);
        }
    }

    @Override
    public DialogContract createDialogDelegate(Context context) {
        DialogContract.Builder builder = CommonHelper.newDialog(context, R.layout.wj);
        // Spans the full width, dims the background by 0.8 and is built non-cancelable.
        builder.gravity = Gravity.FILL_HORIZONTAL;
        builder.dimAmount = 0.8F;
        builder.setCancelable(false);
        return builder.build();
    }

    @Override
    public void onDismiss() {
    }

    @Override
    public void onLoadingChanged(boolean visible) {
    }

    @Override
    public void onResult(ItemPage itemPage, boolean success) {
    }

    @Override
    public void onProgress(int code, int subCode, long paramLong) {
        // The flag is cleared before the destroyed check, so it resets even after teardown; a live
        // dialog shows a short toast and closes.
        purchasing.set(false);
        if (destroyed) {
            return;
        }
        ToastUtils.showToastRes(MainApplication.instance, R.string.biu, Toast.LENGTH_SHORT);
        dismiss();
    }

    @Override
    public void onError(int code, String msg) {
        // The flag is cleared first; unless the dialog is destroyed, a long toast is shown, and
        // the dialog stays open so the user can tap confirm again.
        purchasing.set(false);
        if (destroyed) {
            return;
        }
        ToastUtils.showToastRes(MainApplication.instance, R.string.axy, Toast.LENGTH_LONG);
    }

    @Override
    public void onRetry() {
    }
}
