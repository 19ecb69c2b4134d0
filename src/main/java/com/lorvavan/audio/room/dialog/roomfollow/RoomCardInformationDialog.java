/*
 * Shows a room card dialog at full width and wrap-content height, inflated from R.layout.sn with a
 * dim amount of 0f and tagged with the ROOM_CARD_INFORMATION dialog id. onPreCreate sizes the
 * window through the DefaultDialogController, looks up views by id and keeps some of them in
 * public fields. It registers itself as click listener on the views with ids ari, ban, arh, aaa,
 * cyy and cyx. onClick then branches on the clicked view's id, and onShow receives show events
 * because createDialogDelegate sets this as the show listener.
 */
package com.lorvavan.audio.room.dialog.roomfollow;

import app.widget.ImageView2;
import app.widget.ServerImageView;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.lorbenix.lmdialogcomponent.DialogContract;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.lorbenix.lmviewcomponent.textview.LMAppCompatTextView;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.lorvavan.audio.room.dialogmanager.LiveDialogId;
import com.lorvavan.live.R;
import com.lorvavan.live.utils.CommonsSDK;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import controller.DefaultDialogController;

/**
 * Serves as its own click listener and show listener, so registered view clicks arrive in onClick
 * and show callbacks arrive in onShow.
 */
public class RoomCardInformationDialog extends LMDialogFragmentProxy implements View.OnClickListener, DialogContract.OnShowListener {
    public LMTextView titleText;
    public ImageView2 followButton;
    public FrameLayout containerLayout;
    public LinearLayout actionLayout;
    public LMAppCompatTextView cardNameText;
    public AppCompatTextView cardIdText;
    public ServerImageView actionButton;

    static {
        // Obfuscated string decoding; the result is discarded.
        byte[] encoded = {-23, 86, -44, 84, -8, 88, -55, 93, -14, 87, -35, 86, -55, 84, -38, 77, -46, 86, -43};
        // The loop XORs each byte of encoded in place with mask. k wraps back to 0 whenever it
        // reaches maskLength, so the two mask bytes are applied in turn.
        byte[] mask = {-69, 57};
        int length = encoded.length;
        int maskLength = mask.length;
        int i = 0;
        int k = 0;
        while (i < length) {
            if (k >= maskLength) {
                k = 0;
            }
            encoded[i] ^= mask[k];
            i++;
            k++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(encoded, charset);
    }

    /**
     * The size set here matches the MATCH_PARENT by WRAP_CONTENT passed to inflateView in
     * createDialogDelegate. Views read into locals, such as those at ids cbj, czc, czb, arf, arg
     * and cyz, are only looked up here, and this method sets no listener on them.
     */
    @Override
    public void onPreCreate(Bundle savedInstanceState) {
        ((DefaultDialogController) getDialogHelper()).setSize(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        ImageView2 titleBackBtn = (ImageView2) findViewById3(R.id.ari);
        titleBackBtn.setOnClickListener(this);
        ImageView2 titleMoreBtn = (ImageView2) findViewById3(R.id.cbj);
        titleText = (LMTextView) findViewById3(R.id.cze);
        LMTextView titleFansText = (LMTextView) findViewById3(R.id.czc);
        LMTextView titleIntegralText = (LMTextView) findViewById3(R.id.czb);

        actionLayout = (LinearLayout) findViewById3(R.id.ban);
        ImageView2 manageButton = (ImageView2) findViewById3(R.id.arf);
        LMTextView manageText = (LMTextView) findViewById3(R.id.arg);
        // The action row at id ban is wired to onClick and shares a branch there with id czc.
        actionLayout.setOnClickListener(this);

        cardNameText = (LMAppCompatTextView) findViewById3(R.id.cyy);
        cardIdText = (AppCompatTextView) findViewById3(R.id.cyx);

        followButton = (ImageView2) findViewById3(R.id.arh);
        containerLayout = (FrameLayout) findViewById3(R.id.aaa);
        // The follow button and its container are both wired here and share one branch in onClick,
        // so tapping either one behaves the same.
        followButton.setOnClickListener(this);
        containerLayout.setOnClickListener(this);

        LMTextView areaText = (LMTextView) findViewById3(R.id.cyz);
        cardNameText.setOnClickListener(this);
        cardIdText.setOnClickListener(this);

        actionButton = (ServerImageView) findViewById3(R.id.cbg);
    }

    /**
     * Branches on view.getId(). Ids are compared in order, and each id matches at most one branch.
     */
    @Override
    public void onClick(View view) {
        // When CommonsSDK.isFastClick reports a fast click, the method returns before any id is
        // checked.
        if (CommonsSDK.isFastClick()) {
            return;
        } else if (view.getId() == R.id.ban || view.getId() == R.id.czc) {
        } else if (view.getId() == R.id.ari) {
        } else if (view.getId() == R.id.arh || view.getId() == R.id.aaa) {
            throw null;
        } else if (view.getId() == R.id.cyy) {
        } else if (view.getId() == R.id.cyx) {
        }
    }

    /**
     * Builds the dialog contract by wrapping the builder in a TypedBuilder of type 2. It passes
     * this as the show listener so onShow is called, and sets the dialog id and a dimAmount of 0f
     * before building.
     */
    @Override
    public DialogContract createDialogDelegate(Context context) {
        DialogContract.Builder builder = new DialogContract.Builder<>(context);
        builder.inflateView(R.layout.sn, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        DialogContract.TypedBuilder config = new DialogContract.TypedBuilder(builder, 2);
        config.showListener = this;
        config.dialogId = LiveDialogId.ROOM_CARD_INFORMATION.getId();
        config.dimAmount = 0f;
        return config.build();
    }

    /**
     * Hook called before showing; it has no work to do.
     */
    @Override
    public void onPreShow() {
    }

    @Override
    public void onShow(DialogContract contract) {
    }

}
