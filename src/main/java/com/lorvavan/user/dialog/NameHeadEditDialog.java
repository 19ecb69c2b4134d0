/*
 * Shows a bottom sheet for editing the profile's name, avatar, height, weight and education, and
 * writes the result back to the hosting profile page. onPreCreate reads a serialized Param (or
 * starts an empty one), binds the views and prefills the name, the avatar and any positive height,
 * weight or education. Each selector icon opens a TimeSelectorDialog seeded with a mode number and
 * the current value, and its listener writes the pick back into params and the matching field. The
 * params object is the shared state: selectors change it and confirm copies it into the page's
 * profile record before reloading the page, so only picked values, not typed ones, reach the
 * profile. Hiding or dismissing the sheet clears the page's editDialogShowing flag.
 */
package com.lorvavan.user.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import app.bridge2.AppBridge;

import com.lorbenix.lmdialogcomponent.DialogContract;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.lorbenix.lmviewcomponent.edittext.LMEditText;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.lorvavan.live.R;
import com.lorvavan.user.dialog.timeselector.TimeSelectorDialog;

import codec.DecoderHolder;
import codec.StringDecoder;

import app.context.AppGlobals;

import java.io.Serializable;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Objects;

import options.LMOptions;

import app.crash.PrefsStore;


import app.util5.DensityUtil;

import app.parcel3.ParcelableInt;


import app.bridge.ViewUtils;
import app.feed.ProfileActivity2;
import app.session4.RoomBean;

import app.widget.ShapeImageView;

public class NameHeadEditDialog extends LMDialogFragmentProxy implements DialogContract.OnHideListener, DialogContract.OnDismissListener, View.OnClickListener {

    /**
     * Key under which the caller stores the Param in the fragment arguments; the static block
     * builds it once at class load from the two byte arrays below.
     */
    public static final String ARG_PARAM;

    static {
        // XOR-obfuscated argument key
        byte[] bs = {};
        byte[] bs1 = {85, 50};
        int length = bs.length;
        int length1 = bs1.length;
        int i = 0;
        int i1 = 0;
        // The key index wraps to 0 at the key length, so the two-byte key repeats over data of any
        // length.
        while (i < length) {
            if (i1 >= length1) {
                i1 = 0;
            }
            bs[i] ^= bs1[i1];
            i++;
            i1++;
        }
        Charset charset = StandardCharsets.UTF_8;
        ARG_PARAM = new String(bs, charset);
    }

    /**
     * Must be the profile page's name-and-head callback, since the hide, dismiss and click
     * handlers cast it to that type. While it is null, confirm and the avatar tap do nothing, but
     * the three selectors still work.
     */
    public NameHeadEditCallback callback;

    /**
     * Never null after onPreCreate; the selector listeners write into it and confirm reads from
     * it.
     */
    public Param params;

    public ShapeImageView avatarImage;

    public LMEditText heightEdit;

    public ShapeImageView heightSelector;

    public LMEditText weightEdit;

    public ShapeImageView weightSelector;

    public LMEditText educationEdit;

    public ShapeImageView educationSelector;

    public LMEditText nameEdit;

    public LMTextView confirmText;

    @Override
    public void onPreCreate(Bundle savedInstanceState) {
        Bundle bundle = getFragmentArguments();
        if (bundle != null) {
            params = (Param) bundle.getSerializable(ARG_PARAM);
        }

        // An empty Param keeps later reads such as params.height from failing; its ints start at
        // 0, so none of the numeric fields are prefilled.
        if (params == null) {
            params = new Param();
        }

        avatarImage = (ShapeImageView) findViewById3(R.id.aoy);
        heightEdit = (LMEditText) findViewById3(R.id.xe);
        heightSelector = (ShapeImageView) findViewById3(R.id.xf);
        weightEdit = (LMEditText) findViewById3(R.id.xl);
        weightSelector = (ShapeImageView) findViewById3(R.id.xm);
        educationEdit = (LMEditText) findViewById3(R.id.xb);
        educationSelector = (ShapeImageView) findViewById3(R.id.xc);

        avatarImage.setOnClickListener(this);

        nameEdit = (LMEditText) findViewById3(R.id.xh);
        confirmText = (LMTextView) findViewById3(R.id.cwu);
        confirmText.setOnClickListener(this);

        heightSelector.setOnClickListener(this);
        weightSelector.setOnClickListener(this);
        educationSelector.setOnClickListener(this);

        if (params != null) {
            String name = params.name;
            String headUrl = params.headUrl;

            nameEdit.setAppText(name);
            avatarImage.loadImageWithCallback(headUrl, R.drawable.uy, null);
            // Zero or a negative value counts as unset and leaves the field empty; a weight of 60
            // is shown as "60" followed by a two-byte suffix decoded here.
            if (params.weight > 0) {
                byte[] bs = {-61, -17};
                byte[] bs1 = {-88, -120};
                int i = 0;
                int i1 = 0;
                while (i < 2) {
                    if (i1 >= 2) {
                        i1 = 0;
                    }
                    bs[i] ^= bs1[i1];
                    i++;
                    i1++;
                }
                Charset charset = StandardCharsets.UTF_8;
                weightEdit.setAppText(params.weight + new String(bs, charset));
            }
            if (params.height > 0) {
                byte[] bs = {14, -38};
                byte[] bs1 = {109, -73};
                int i = 0;
                int i1 = 0;
                while (i < 2) {
                    if (i1 >= 2) {
                        i1 = 0;
                    }
                    bs[i] ^= bs1[i1];
                    i++;
                    i1++;
                }
                Charset charset = StandardCharsets.UTF_8;
                heightEdit.setAppText(params.height + new String(bs, charset));
            }
            // The education code is turned into display text by the options lookup, not shown as a
            // number.
            if (params.education > 0) {
                educationEdit.setAppText(LMOptions.getEducationText(params.education));
            }
        }
    }

    @Override
    public void onHide(DialogContract dialog) {
        // Both hide and dismiss clear the page flag, because either one can end the sheet;
        // createDialogDelegate registers this dialog for both events.
        if (callback != null) {
            ((ProfileActivity2.NameHeadCallback) callback).this$0.editDialogShowing = false;
        }
    }

    @Override
    public void onDismiss(DialogContract dialog) {
        if (callback != null) {
            ((ProfileActivity2.NameHeadCallback) callback).this$0.editDialogShowing = false;
        }
    }

    @Override
    public void onClick(View v) {
        if (v == confirmText) {
            if (callback != null) {
                String name = ViewUtils.getTrimmedText(nameEdit);
                // The numeric values come from params, which only the selectors change, not from
                // the text in the height, weight and education fields.
                int height = params.height;
                int weight = params.weight;
                int education = params.education;
                // the callback is an inner class of the profile page; update the page's profile directly
                ProfileActivity2.NameHeadCallback nameHeadCallback = (ProfileActivity2.NameHeadCallback) callback;
                nameHeadCallback.this$0.showTip();
                ProfileActivity2 page = nameHeadCallback.this$0;
                RoomBean profile = page.userInfo;
                profile.name = name;
                // The profile stores height in levelRankA, weight in levelRankB and education in
                // countA; loadUserInfo runs after all four writes so the page redraws with every
                // change.
                profile.levelRankA = height;
                profile.levelRankB = weight;
                profile.countA = education;
                ProfileActivity2.loadUserInfo(page, profile);
                dismiss();
            }
        } else if (v == avatarImage) {
            if (callback != null) {
                ProfileActivity2 page = ((ProfileActivity2.NameHeadCallback) callback).this$0;
                String tag = ProfileActivity2.logTag;
                // Avatar choice is handed to the page, and the sheet stays open.
                page.showAvatarPicker(true);
            }
        } else if (v == heightSelector) {

            // Mode 1 opens the selector for height. The mode and the current value go into a
            // Bundle under two decoded keys and are saved as the selector's state before it is
            // shown.
            TimeSelectorDialog dialog = new TimeSelectorDialog();
            Bundle param = new Bundle();
            StringDecoder decoder = DecoderHolder.decoder;
            param.putInt(decoder.decode(new byte[]{}, new byte[]{}), 1);
            param.putInt(decoder.decode(new byte[]{}, new byte[]{}), params.height);
            dialog.saveFragmentState(param);
            // Picking 175 sets params.height to 175 and shows "175" plus a decoded suffix; the
            // selector's text argument is ignored here.
            dialog.listener = new TimeSelectorDialog.OnTimeSelectedListener() {
                @Override
                public void onTimeSelected(ParcelableInt item, String hhmmssStr) {
                    params.height = item.value;
                    byte[] bs = {49, 102};
                    byte[] bs1 = {82, 11};
                    int length = bs.length;
                    int length1 = bs1.length;
                    int i = 0;
                    int i1 = 0;
                    while (i < length) {
                        if (i1 >= length1) {
                            i1 = 0;
                        }
                        bs[i] ^= bs1[i1];
                        i++;
                        i1++;
                    }
                    Charset charset = StandardCharsets.UTF_8;
                    heightEdit.setAppText(item.value + new String(bs, charset));
                }
            };
            // The selector is shown through this dialog's child fragment manager, so it is nested
            // inside the sheet.
            dialog.showDialog(getChildManager(), decoder.decode(new byte[]{}, new byte[]{}));

        } else if (v == weightSelector) {

            TimeSelectorDialog dialog = new TimeSelectorDialog();
            Bundle param = new Bundle();
            StringDecoder decoder = DecoderHolder.decoder;
            // Mode 2 opens the same selector for weight, seeded with the current params.weight.
            param.putInt(decoder.decode(new byte[]{}, new byte[]{}), 2);
            param.putInt(decoder.decode(new byte[]{}, new byte[]{}), params.weight);
            dialog.saveFragmentState(param);
            dialog.listener = new TimeSelectorDialog.OnTimeSelectedListener() {
                @Override
                public void onTimeSelected(ParcelableInt item, String hhmmssStr) {
                    // The picked number replaces params.weight and is shown with its own decoded
                    // suffix.
                    params.weight = item.value;
                    byte[] bs = {-45, 37};
                    byte[] bs1 = {-72, 66};
                    int length = bs.length;
                    int length1 = bs1.length;
                    int i = 0;
                    int i1 = 0;
                    while (i < length) {
                        if (i1 >= length1) {
                            i1 = 0;
                        }
                        bs[i] ^= bs1[i1];
                        i++;
                        i1++;
                    }
                    Charset charset = StandardCharsets.UTF_8;
                    weightEdit.setAppText(item.value + new String(bs, charset));
                }
            };
            dialog.showDialog(getChildManager(), decoder.decode(new byte[]{}, new byte[]{}));

        } else if (v == educationSelector) {

            TimeSelectorDialog dialog = new TimeSelectorDialog();
            Bundle param = new Bundle();
            StringDecoder decoder = DecoderHolder.decoder;
            // Mode 3 opens the selector for education, seeded with the current code.
            param.putInt(decoder.decode(new byte[]{}, new byte[]{}), 3);
            param.putInt(decoder.decode(new byte[]{}, new byte[]{}), params.education);
            dialog.saveFragmentState(param);
            dialog.listener = new TimeSelectorDialog.OnTimeSelectedListener() {
                @Override
                public void onTimeSelected(ParcelableInt item, String hhmmssStr) {
                    // Unlike height and weight, the field shows the selector's text label, while
                    // params keeps the numeric code.
                    params.education = item.value;
                    educationEdit.setAppText(hhmmssStr);
                }
            };
            dialog.showDialog(getChildManager(), decoder.decode(new byte[]{}, new byte[]{}));
        }
    }

    @Override
    public DialogContract createDialogDelegate(Context context) {
        DialogContract.Builder builder = new DialogContract.Builder<>(context);

        // The sheet fills the width, and its height is the stored "window_status_height"
        // preference minus 100 dp in pixels. For example, 2000 stored at a density of 3 gives 2000
        // − 300 = 1700 px; a missing preference reads as 0.
        builder.inflateView(R.layout.gn, -1, PrefsStore.getInstance(AppGlobals.getContext()).getInt("window_status_height", 0) - DensityUtil.dpToPx(100.0F)); // 使用 inflate 布局
        builder.gravity = Gravity.BOTTOM | Gravity.FILL_HORIZONTAL;
        builder.styleRes = R.style.id;
        builder.dimAmount = 0.5f;
        builder.setCancelable(true);
        // These registrations are what make onHide and onDismiss clear the page's flag.
        builder.hideListener = this;
        builder.dismissListener = this;

        return builder.build();
    }

    /**
     * An empty base type; onHide, onDismiss and onClick cast every instance to the profile page's
     * callback subclass.
     */
    public static abstract class NameHeadEditCallback {
    }

    /**
     * Serializable so it can be stored in the argument Bundle under ARG_PARAM; height, weight and
     * education use 0 to mean unset.
     */
    public static final class Param implements Serializable {
        public String name;
        public String headUrl;
        public int height;
        public int weight;
        public int education;
    }

}
