/*
 * Confirmation dialog before a match call. onCreate binds views, loads the partner and own avatars
 * with drawable fallbacks, builds a title from a formatted string and the session's createTime
 * with an icon span over a marker, and shows a price from matchInfo.weight. On confirm, the dialog
 * either opens a half-screen page or starts MatchCallActivity with extras taken from the listener.
 * On cancel, it records a count. Both buttons dismiss. The listener is cast to
 * MatchCallActivity.ConfirmAction in onClick, so any other ConfirmListener type throws there.
 */
package com.lorvavan.videochat.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.ad.AdItem;
import app.context.AppGlobals;
import codec.StringDecoder;
import app.text.CommonHelper;
import codec.DecoderHolder;
import app.exposure.EventReporter;
import app.resource.ResourceHelper;
import app.session4.SessionManager;
import app.network3.DrawableSpan;
import app.ui.MatchCallActivity;
import app.util5.DensityUtil;
import app.widget.SafeImageView;

import com.lorbenix.lmdialogcomponent.DialogContract;
import com.lorbenix.lmdialogcomponent.LMDialogProxy;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.lorvavan.live.R;
import com.lorvavan.live.utils.ImageUtils;

import java.nio.charset.StandardCharsets;

public class MatchCallConfirmDialog extends LMDialogProxy implements View.OnClickListener {

    public LMTextView titleText;
    public LMTextView priceText;
    public LMTextView confirmButton;
    public LMTextView cancelButton;

    public SafeImageView selfAvatar;
    public SafeImageView otherAvatar;

    public AdItem matchInfo;

    public ConfirmListener listener;

    public MatchCallConfirmDialog(Context context, AdItem matchInfo,
                                  ConfirmListener listener) {
        super(context);
        this.matchInfo = matchInfo;
        this.listener = listener;
    }

    @Override
    public DialogContract createDialog(Context context) {
        // Builder settings: horizontal fill gravity, cancelable off, dimAmount 0.7.
        DialogContract.Builder builder = CommonHelper.newDialog(context, R.layout.xj);
        builder.gravity = Gravity.FILL_HORIZONTAL;
        builder.setCancelable(false);
        builder.dimAmount = 0.7f;
        return builder.build();
    }

    @Override
    public void onCreate() {
        titleText = (LMTextView) findViewById(R.id.jq);
        priceText = (LMTextView) findViewById(R.id.js);
        selfAvatar = (SafeImageView) findViewById(R.id.bea);
        otherAvatar = (SafeImageView) findViewById(R.id.bdl);
        confirmButton = (LMTextView) findViewById(R.id.an);
        cancelButton = (LMTextView) findViewById(R.id.am);

        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        // With a null matchInfo, only the click listeners are set and every view keeps its layout
        // defaults.
        if (matchInfo != null) {
            // An empty description falls back to one of two bundled drawables, chosen by comparing
            // clickUrl with a string decoded from bytes; otherwise description is loaded as an
            // image URL.
            if (TextUtils.isEmpty(matchInfo.description)) {
                byte[] encoded = {-87};
                byte[] mask = {-104, -29};
                for (int i = 0, k = 0; i < 1; i++, k++) {
                    if (k >= 2) {
                        k = 0;
                    }
                    encoded[i] ^= mask[k];
                }
                if (new String(encoded, StandardCharsets.UTF_8).equals(matchInfo.clickUrl)) {
                    otherAvatar.loadImage("", R.drawable.axn, null, true);
                } else {
                    otherAvatar.loadImage("", R.drawable.axm, null, true);
                }
            } else {
                otherAvatar.loadUrlWithPlaceholder(matchInfo.description, 0);
            }

            // Own avatar tries avatarUrl, then backupAvatarUrl, and only when both are empty picks
            // a drawable by comparing the session gender with a decoded string.
            String selfAvatarUrl = SessionManager.instance.getSession().avatarUrl;
            if (TextUtils.isEmpty(selfAvatarUrl)) {
                selfAvatarUrl = SessionManager.instance.getSession().backupAvatarUrl;
            }
            if (TextUtils.isEmpty(selfAvatarUrl)) {
                byte[] encoded = {-68};
                byte[] mask = {-115, -82};
                for (int i = 0, k = 0; i < 1; i++, k++) {
                    if (k >= 2) {
                        k = 0;
                    }
                    encoded[i] ^= mask[k];
                }
                if (new String(encoded, StandardCharsets.UTF_8).equals(SessionManager.instance.getSession().gender)) {
                    selfAvatar.loadImage("", R.drawable.axn, null,true);
                } else {
                    selfAvatar.loadImage("", R.drawable.axm, null,true);
                }
            } else {
                selfAvatar.loadUrlWithPlaceholder(selfAvatarUrl, 0);
            }

            byte[] encoded = {};
            byte[] mask = {-48, -30};
            for (int i = 0, k = 0; i < encoded.length; i++, k++) {
                if (k >= 2) {
                    k = 0;
                }
                encoded[i] ^= mask[k];
            }
            String marker = new String(encoded, StandardCharsets.UTF_8);
            String res = ResourceHelper.getInstance().getFormattedString(R.string.za, marker, SessionManager.instance.getSession().createTime);
            // The span covers exactly marker.length() chars starting where the marker was found in
            // the formatted title; if it is absent, the plain text is shown.
            int firstIndex = res.indexOf(marker);
            if (firstIndex >= 0) {
                // replace the marker with an icon
                SpannableStringBuilder sb = new SpannableStringBuilder(res);
                Bitmap bitmap = ImageUtils.getBitmap(R.drawable.azn);
                DrawableSpan span = new DrawableSpan(this.context, bitmap);
                Rect rect = span.getDrawable().getBounds();
                // Keeps the drawable's left bound and forces a 10dp by 10dp box with top at 0, so
                // the icon matches the text size rather than the bitmap's.
                span.getDrawable().setBounds(rect.left, 0,
                        DensityUtil.dp2px(10.0F) + rect.left, DensityUtil.dp2px(10.0F));
                // EXCLUSIVE_EXCLUSIVE keeps the span from growing when text is inserted at either
                // edge.
                sb.setSpan(span, firstIndex, marker.length() + firstIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                titleText.setAppText(sb);
            } else {
                titleText.setAppText(res);
            }
            priceText.setAppText(ResourceHelper.getInstance().getFormattedString(R.string.zc, matchInfo.weight));
        }
    }

    @Override
    public void onClick(View v) {
        final int viewId = v.getId();
        if (viewId == R.id.an) {
            if (listener != null) {
                MatchCallActivity.ConfirmAction action = (MatchCallActivity.ConfirmAction) listener;
                // The page is shown only when a free call is unavailable and the price is above
                // createTime. Example: canCallFree false, weight 50, createTime 30 gives the
                // half-screen page with code 11. With weight 30 or canCallFree true, the call
                // activity starts. The price here is read from the listener's matchInfo, not this
                // dialog's.
                if (!SessionManager.instance.getSession().canCallFree()
                        && action.matchInfo.weight > SessionManager.instance.getSession().createTime) {
                    String uid = SessionManager.instance.getSessionId();
                    FragmentManager fragmentManager = ((FragmentActivity) action.context).getSupportFragmentManager();
                    AppGlobals.settings.showHalfScreenPage(uid, 11, "", fragmentManager, null);
                } else {
                    EventReporter.saveCounts(action.source, 331);
                    Intent intent = new Intent(action.context, MatchCallActivity.class);
                    // NEW_TASK allows starting from a non-Activity context. CLEAR_TOP is added
                    // unless skipClearTop is set.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (!action.skipClearTop) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    }
                    byte[] encoded = {};
                    // Extra keys come from DecoderHolder.decoder; the values are source,
                    // launchExtra and matchInfo from the listener.
                    StringDecoder decoder = DecoderHolder.decoder;
                    intent.putExtra(decoder.decode(encoded, new byte[]{}), action.source);
                    intent.putExtra(decoder.decode(new byte[]{}, new byte[]{}), action.launchExtra);
                    intent.putExtra(decoder.decode(new byte[]{}, new byte[]{}), action.matchInfo);
                    action.context.startActivity(intent);
                }
            }
            // Dismisses even when listener is null, so the dialog always closes on confirm.
            dismiss();
        } else if (viewId == R.id.am) {
            if (listener != null) {
                // Cancel records count 333 under the listener's cancelSource.
                EventReporter.saveCounts(((MatchCallActivity.ConfirmAction) listener).cancelSource, 333);
            }
            dismiss();
        }
    }

    public interface ConfirmListener {
        void confirm(boolean confirm, AdItem matchInfo);
    }

}
