/*
 * Shows a profile card for the current session together with a QR code. The constructor builds a
 * URL from the API base, a decoded path part and the session id, then posts a QR generation task
 * to the IO thread with a callback holding this fragment. onCreateView inflates the root and card
 * layouts and reads the session. onViewCreated sizes and places the card, fills its text, draws a
 * badge off screen into a bitmap, and shows the QR bitmap if it is already set. onViewCreated
 * relies on the session read in onCreateView, so that order is required.
 */
package com.lorvavan.user.lib_zxing.view;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;

import app.config8.MainApplication;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.lorvavan.live.R;
import com.lorvavan.user.fra.BaseFra;

import app.context.AppGlobals;

import java.nio.charset.StandardCharsets;

import app.network3.NetConfig;

import qrcode.QrCodeTask;

import app.session4.RoomBean;
import app.session4.SessionManager;

import helper.ConnectionFactory;

import app.live.config.ThreadHandlers;

import app.util5.DensityUtil;

import app.bridge2.InputValidator;

import app.widget.RoundRectImageView;

public class QRCodeImageFrg extends BaseFra {

    public View rootView = null;
    public View cardView = null;
    public FrameLayout cardContainer = null;

    /**
     * Null until set outside the code shown here; onViewCreated checks it together with the
     * loading bar's visibility.
     */
    public Bitmap qrBitmap;
    public ProgressBar loadingBar;

    public ImageView qrBitmapView;

    public RoundRectImageView qrCodeView;
    public LMTextView nameText;
    public ImageView badgeImage;
    public LMTextView infoText;
    public LMTextView sourceText;
    public LMTextView valueText;
    public LMTextView countText;

    public RoomBean qrCardInfo;

    public QRCodeImageFrg() {
        // Built once per instance, so the QR code carries the session id current at construction.
        final String url = NetConfig.apiUrl
                + decode(new byte[]{-63, -16}, new byte[]{-78, -51})
                + SessionManager.instance.getSessionId();

        // The QR is generated at 120 dp converted to pixels for this device.
        final int qrCodeSize = DensityUtil.dpToPx(120.0F);
        QrCodeTask qrTask = new QrCodeTask(url,
                qrCodeSize,
                new QrBitmapCallback(this));
        // Generation runs off the main thread, so construction returns before the bitmap exists.
        ThreadHandlers.postIo(qrTask);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so layout params declared on the layout root are not applied.
        rootView = inflater.inflate(R.layout.abn, null);
        cardView = View.inflate(MainApplication.instance.getApplicationContext(), R.layout.abo, null);
        // onViewCreated reads many fields of this session object without null checks, so it must
        // be non-null here.
        qrCardInfo = SessionManager.instance.getSession();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        dismissLoading();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        cardContainer = rootView.findViewById(R.id.bvh);
        // The card is fixed at 315 dp wide, and its height wraps its content.
        int cardWidth = DensityUtil.dpToPx(315.0F);
        ViewGroup.LayoutParams cardViewLayoutParams = new ViewGroup.LayoutParams(cardWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        cardView.setLayoutParams(cardViewLayoutParams);
        cardContainer.addView(cardView);
        qrCodeView = cardView.findViewById(R.id.des);
        nameText = cardView.findViewById(R.id.dfc);
        badgeImage = cardView.findViewById(R.id.acg);
        infoText = cardView.findViewById(R.id.dex);
        sourceText = cardView.findViewById(R.id.dfb);
        valueText = cardView.findViewById(R.id.dev);
        countText = cardView.findViewById(R.id.deu);
        qrBitmapView = cardView.findViewById(R.id.dfe);

        // This bar's visibility shows whether the QR bitmap is still waiting to be placed.
        loadingBar = cardView.findViewById(R.id.bvg);

        // The placeholder shows until the avatar load started at the end of this method replaces
        // it.
        qrCodeView.setImageResource(R.drawable.bik);
        nameText.setAppText(qrCardInfo.nickname);

        final int width = DensityUtil.dpToPx(43.0F);
        final int height = DensityUtil.dpToPx(16.0F);
        ViewGroup.LayoutParams badgeParms = badgeImage.getLayoutParams();
        // A view without layout params gets new ones; the badge is forced to 43 by 16 dp either
        // way.
        if (null == badgeParms) {
            badgeParms = new ViewGroup.LayoutParams(width, height);
        }
        badgeParms.width = width;
        badgeParms.height = height;
        badgeImage.setLayoutParams(badgeParms);

        // the badge is drawn off screen and set on the image as a bitmap
        String badgeType = qrCardInfo.badgeType;
        String badgeText = qrCardInfo.badgeText;
        View badgeLayout = View.inflate(MainApplication.instance.getApplicationContext(), R.layout.ki, null);
        ImageView badgeIcon = badgeLayout.findViewById(R.id.aci);
        LMTextView badgeLabel = badgeLayout.findViewById(R.id.boj);
        View badgeBackground = badgeLayout.findViewById(R.id.ach);
        // A null badgeType leaves the layout's own background in place.
        if (badgeBackground != null && badgeType != null) {
            if (badgeType.equals(decode(new byte[]{-103}, new byte[]{-88, 54}))) {
                badgeBackground.setBackgroundResource(R.drawable.aby);
            } else if (badgeType.equals(decode(new byte[]{73}, new byte[]{121, 14}))) {
                badgeBackground.setBackgroundResource(R.drawable.abx);
            } else {
                badgeBackground.setBackgroundResource(R.drawable.abw);
            }
        }
        int iconRes;
        // The decoded value is the receiver of equals, so a null badgeType safely yields iconRes
        // -1.
        if (decode(new byte[]{92}, new byte[]{109, 101}).equals(badgeType)) {
            iconRes = R.drawable.ast;
        } else if (decode(new byte[]{-28}, new byte[]{-44, -52}).equals(badgeType)) {
            iconRes = R.drawable.abi;
        } else {
            iconRes = -1;
        }
        if (iconRes == -1) {
            // text only, in a badge of half the width
            int halfWidth = width / 2;
            badgeLayout.measure(halfWidth, height);
            badgeLayout.layout(0, 0, halfWidth, height);
            // Example with a width of 43 px and a height of 16 px: halfWidth = 21, textHeight =
            // 13, left = 4, top = 1, right = 17, bottom = 14, and the text size is 10 px converted
            // to sp.
            int textHeight = height * 6 / 7;
            int left = (halfWidth - textHeight) / 2;
            int top = (height - textHeight) / 2;
            int right = halfWidth - left;
            int bottom = top + textHeight;
            badgeIcon.setVisibility(View.GONE);
            badgeLabel.measure(right - left, bottom - top);
            badgeLabel.layout(left, top, right, bottom);
            badgeLabel.setTextSize(DensityUtil.pxToSp(AppGlobals.getContext(), textHeight * 4 / 5));
            badgeLabel.setAppText(badgeText);
        } else {
            // icon in the left half, text in the right half
            badgeLayout.measure(width, height);
            badgeLayout.layout(0, 0, width, height);
            // With the same 43 x 16 px: iconSize = 13, halfWidth = 21, iconLeft = 4, top = 1,
            // iconRight = 17, bottom = 14, textLeft = 25, textRight = 39. The text box mirrors the
            // icon's position inside the right half.
            int iconSize = height * 6 / 7;
            int halfWidth = width / 2;
            int iconLeft = (halfWidth - iconSize) / 2;
            int top = (height - iconSize) / 2;
            int iconRight = iconLeft + iconSize;
            int bottom = top + iconSize;
            int textLeft = halfWidth + iconLeft;
            int textRight = width - iconLeft;
            int innerHeight = bottom - top;
            badgeIcon.measure(iconRight - iconLeft, innerHeight);
            badgeIcon.layout(iconLeft, top, iconRight, bottom);
            badgeLabel.measure(textRight - textLeft, innerHeight);
            badgeLabel.layout(textLeft, top, textRight, bottom);
            badgeIcon.setImageResource(iconRes);
            badgeLabel.setTextSize(DensityUtil.pxToSp(AppGlobals.getContext(), iconSize * 4 / 5));
            badgeLabel.setAppText(badgeText);
        }
        // The badge view is never attached to a window, so the manual measure and layout above are
        // what give the drawing cache its size and content.
        badgeLayout.buildDrawingCache();
        badgeImage.setImageBitmap(badgeLayout.getDrawingCache());

        // The info line is built from a decoded prefix plus the age, and both are handed with
        // infoText to ConnectionFactory.appendAndSet.
        ConnectionFactory.appendAndSet(new StringBuilder().append(decode(new byte[]{}, new byte[]{-79, -128})),
                qrCardInfo.age, infoText);
        // If the location is hidden, or both city and country are empty, the fallback string is
        // shown. A country alone is shown as is. Any other case, including a city with an empty
        // country, joins country, a separator and city.
        if (qrCardInfo.hideLocation) {
            sourceText.setAppText(R.string.aki);
        } else if (qrCardInfo.city.isEmpty() && qrCardInfo.country.isEmpty()) {
            sourceText.setAppText(R.string.aki);
        } else if (qrCardInfo.city.isEmpty() && !qrCardInfo.country.isEmpty()) {
            sourceText.setAppText(qrCardInfo.country);
        } else {
            ConnectionFactory.appendAndSet(new StringBuilder().append(qrCardInfo.country)
                    .append(decode(new byte[]{-49}, new byte[]{-29, -32})), qrCardInfo.city, sourceText);
        }
        valueText.setAppText(InputValidator.formatCount(qrCardInfo.value));
        countText.setAppText(InputValidator.formatCount(qrCardInfo.count));
        qrCodeView.loadImage(qrCardInfo.avatarUrl, R.drawable.bik, null);

        // Covers a QR bitmap produced before these views existed; a visible bar means it has not
        // been placed yet.
        if (qrBitmap != null && loadingBar.getVisibility() == View.VISIBLE) {
            qrBitmapView.setImageBitmap(qrBitmap);
            loadingBar.setVisibility(View.GONE);
        }
    }

    // XORs the data with the repeating key and reads it as UTF-8
    private static String decode(byte[] data, byte[] key) {
        // XORs data in place, restarting the key index at 0 when it runs past the key's end, so
        // the input array is modified. Empty data yields an empty string.
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }
}
