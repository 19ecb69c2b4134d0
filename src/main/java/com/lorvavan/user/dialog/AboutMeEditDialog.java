/*
 * Shows a bottom sheet in which the user edits a free-text "about me" entry and saves it to the
 * hosting profile page. onPreCreate reads a serialized Param from the fragment arguments, binds
 * the edit field, count label and confirm view, then shows the starting length and prefills the
 * text. Tapping confirm writes the trimmed text into the page's profile record, refreshes the page
 * and closes the sheet. The callback must be set before confirm and must be the profile page's
 * about-me callback, because onClick casts it to that type.
 */
package com.lorvavan.user.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import com.lorbenix.lmdialogcomponent.DialogContract;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.lorbenix.lmviewcomponent.edittext.LMEditText;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.lorvavan.live.R;

import java.io.Serializable;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import textutil.TextHelper;
import app.bridge.ViewUtils;
import app.feed.ProfileActivity2;
import app.session4.RoomBean;
import app.dialog6.AboutMeTextWatcher;

public class AboutMeEditDialog extends LMDialogFragmentProxy implements DialogContract.OnHideListener, DialogContract.OnDismissListener, View.OnClickListener {

    /**
     * Key under which the caller stores the Param in the fragment arguments; the static block
     * builds it once at class load by combining each data byte with the key byte at the same
     * position.
     */
    public static final String ARG_PARAM;

    static {
        // XOR-obfuscated argument key
        byte[] bs = {};
        byte[] bs1 = {-22, -88};
        int length = bs.length;
        int length1 = bs1.length;
        int i = 0;
        int i1 = 0;
        // The key index wraps to 0 when it reaches the key length, so a two-byte key repeats
        // across data of any length.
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
     * Set by the caller before the sheet is shown; while it is null, tapping confirm does nothing.
     */
    public AboutMeEditCallback callback;

    public Param params;

    public String content;

    public LMEditText contentEdit;

    public LMTextView countText;

    public LMTextView confirmText;

    @Override
    public void onPreCreate(Bundle savedInstanceState) {
        Bundle bundle = getFragmentArguments();
        // With no arguments params stays null, so the count label and edit field keep whatever the
        // layout gives them.
        if (bundle != null) {
            params = (Param) bundle.getSerializable(ARG_PARAM);
        }
        contentEdit = (LMEditText) findViewById3(R.id.xa);
        contentEdit.addTextChangedListener(new AboutMeTextWatcher(this));

        countText = (LMTextView) findViewById3(R.id.crm);

        confirmText = (LMTextView) findViewById3(R.id.crn);
        confirmText.setOnClickListener(this);


        if (params != null) {
            content = params.content;
            // The label starts with the character count of the initial content, followed by a
            // suffix built the same way as the key; for content "hello" it begins with "5".
            StringBuilder builder = new StringBuilder().append(content.length());
            byte[] bs = {};
            byte[] bs1 = {-51, -108};
            int i = 0;
            int i1 = 0;
            while (i < bs.length) {
                if (i1 >= 2) {
                    i1 = 0;
                }
                bs[i] ^= bs1[i1];
                i++;
                i1++;
            }
            Charset charset = StandardCharsets.UTF_8;
            TextHelper.appendAndSetText(builder, new String(bs, charset), countText);
            contentEdit.setAppText(content);
        }

    }

    @Override
    public void onHide(DialogContract dialog) {
    }

    @Override
    public void onDismiss(DialogContract dialog) {
    }

    @Override
    public void onClick(View v) {
        if (v == confirmText) {
            if (callback != null) {
                String content = ViewUtils.getTrimmedText(contentEdit);
                // the callback is an inner class of the profile page; update the page's profile directly
                ProfileActivity2.AboutMeCallback aboutMeCallback = (ProfileActivity2.AboutMeCallback) callback;
                aboutMeCallback.this$0.showTip();
                ProfileActivity2 page = aboutMeCallback.this$0;
                RoomBean profile = page.userInfo;
                // The trimmed text replaces the profile's title, and loadUserInfo runs only after
                // that so the page redraws with the new value; dismiss comes last.
                profile.title = content;
                ProfileActivity2.loadUserInfo(page, profile);
                dismiss();
            }
        }

    }

    @Override
    public DialogContract createDialogDelegate(Context context) {
        DialogContract.Builder builder = new DialogContract.Builder<>(context);

        // -1 and -2 are the Android layout values for match-parent width and wrap-content height.
        builder.inflateView(R.layout.ei, -1, -2); // 使用 inflate 布局
        builder.gravity = Gravity.BOTTOM | Gravity.FILL_HORIZONTAL;
        builder.styleRes = R.style.id;
        builder.dimAmount = 0.5f;
        builder.setCancelable(true);

        return builder.build();
    }

    public static abstract class AboutMeEditCallback {
    }

    public static final class Param implements Serializable {
        public String title;
        public String content;
    }
}
