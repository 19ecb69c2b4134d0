/*
 * Shows the daily check-in calendar as a dialog: a five-column grid of day sections taken from
 * checkInData, with a close button and an action button. CheckInSpanSizeLookup decides how many
 * columns each cell covers, and SpacingItemDecoration sets the gaps between cells; both are built
 * with this dialog. checkInData must be set before onCreate, which hands its items to the adapter
 * once. The action button sends a ResultRequest through the HttpManager singleton, and the reply
 * goes to a ResultCallback holding this dialog and the code 2. The dialog stays open on that path.
 */
package com.app.sign;

import app.widget.ShapeImageView;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.bridge.ResultCallback;
import request.ResultRequest;
import app.util3.CountdownTimer;
import app.util5.DensityUtil;

import com.app.sign.adapter.CrushuCheckInAdapter;
import com.lorbenix.lmdialogcomponent.DialogContract;
import com.lorbenix.lmdialogcomponent.LMDialogProxy;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.lorvavan.audio.room.dialogmanager.LiveDialogId;
import com.lorvavan.common.http.HttpManager;
import com.lorvavan.live.R;

import checkin.CheckInSpanSizeLookup;
import checkin.SpacingItemDecoration;

import listing.ListResponse;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Objects;

public class LMLMDailyCheckInDialog extends LMDialogProxy implements View.OnClickListener {
    protected LMLMDailyCheckInDialog() {
        super(null);
    }

    /**
     * This is 4dp in pixels. It is computed once, when the class is loaded.
     */
    public static final int CORNER_RADIUS;
    public ListResponse checkInData;
    public LMTextView titleText;
    public ShapeImageView closeButton;
    public RecyclerView recyclerView;
    public LMTextView shareButton;
    public CrushuCheckInAdapter adapter;
    public CountdownTimer countDownTimer;

    static {
        // Decodes an XOR-masked string; the result is not used.
        byte[] encoded = {108, -57, 100, -21, 73, -26, 89, -55, 72, -17, 67, -31, 105, -28, 100, -29, 65, -26, 79, -19};
        byte[] key = {32, -118};
        int length = encoded.length;
        int keyLength = key.length;
        int i = 0;
        int keyIndex = 0;
        while (i < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            encoded[i] ^= key[keyIndex];
            i++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(encoded, charset);
        CORNER_RADIUS = DensityUtil.dpToPx(4.0F);
    }

    @Override
    public DialogContract createDialog(Context context) {
        DialogContract.Builder builder = new DialogContract.Builder(context);
        // The same 303dp width as the result dialog, with a parent-matching height.
        builder.inflateView(R.layout.wa, DensityUtil.dpToPx(context, 303), RecyclerView.LayoutParams.MATCH_PARENT);
        builder.setFocusable(true);
        builder.setCancelable(false);
        builder.gravity = Gravity.CENTER_VERTICAL;
        builder.styleRes = R.style.vi;
        builder.dialogId = LiveDialogId.DAILY_CHECK_IN.getId();
        return builder.build();
    }

    @Override
    public void onCreate() {
        titleText = findViewById(R.id.ctm);
        recyclerView = findViewById(R.id.bxr);
        closeButton = findViewById(R.id.anv);
        shareButton = findViewById(R.id.cst);
        closeButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        adapter = new CrushuCheckInAdapter(context);
        // Five spans per row. The span lookup set below decides how many of them each section
        // covers.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 5);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // The lookup and the decoration receive this dialog rather than the adapter or the data.
        layoutManager.setSpanSizeLookup(new CheckInSpanSizeLookup(this));
        recyclerView.addItemDecoration(new SpacingItemDecoration(this));
        // Set a data.
        if (checkInData != null && checkInData.items != null && !checkInData.items.isEmpty()) {
            Objects.requireNonNull(checkInData);
            // The adapter now holds checkInData's own list, not a copy, so later changes to that
            // list reach the grid on the next refresh.
            adapter.items = checkInData.items;
            // The adapter was attached while its list was still empty, so a full refresh is needed
            // once the list is replaced.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        cancelCountDown();
    }

    /**
     * The listener is detached before cancel, and the field is nulled so repeated calls do
     * nothing.
     */
    public final void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.listener = null;
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void onClick(View view) {
        if (view == closeButton) {
            // on close
            dismiss();
        } else if (view == shareButton) {
            // The request's answer is delivered to this callback, which holds this dialog and the
            // code 2. Nothing here dismisses the dialog.
            ResultCallback callback = new ResultCallback(this, 2);
            ResultRequest signInResultRequest = new ResultRequest(callback);
            HttpManager.getInstance().send(signInResultRequest);
        }
    }
}
