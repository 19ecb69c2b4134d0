/*
 * Shows the result of a daily check-in as a centered dialog that scrolls its reward items
 * horizontally. A caller must set checkInData before onCreate runs, because onCreate reads it once
 * to fill the adapter and to decide on a countdown. When the data's sequence is positive, a
 * CountdownTimer runs for that many seconds, ticking every second, and a CountDownListener bound
 * to this dialog receives the ticks. Both buttons and onDestroy go through cancelCountDown, so the
 * timer is stopped and dropped whichever way the dialog closes.
 */
package com.app.sign;

import app.widget.ShapeImageView;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util3.CountdownTimer;
import app.util5.DensityUtil;

import com.app.sign.adapter.LMCheckInResultAdapter;
import com.lorbenix.lmdialogcomponent.DialogContract;
import com.lorbenix.lmdialogcomponent.LMDialogProxy;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.lorvavan.audio.room.dialogmanager.LiveDialogId;
import com.lorvavan.live.R;

import checkin.CountDownListener;

import listing.PagedResult;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class LMDailyCheckInResultDialog extends LMDialogProxy implements View.OnClickListener {
    public PagedResult checkInData;
    protected LMDailyCheckInResultDialog() {
        super(null);
    }
    public ShapeImageView closeButton;
    public LMTextView titleText;
    public LMTextView confirmButton;
    public RecyclerView recyclerView;
    public LMCheckInResultAdapter adapter;
    public static final int DEFAULT_FLAG;
    public CountdownTimer countDownTimer;

    static {
        DEFAULT_FLAG = 0;
        // Decodes an XOR-masked string; the result is not used.
        byte[] encoded = {123, 24, 115, 52, 94, 57, 78, 22, 95, 48, 84, 62, 126, 59, 101, 48, 68, 32, 91, 33, 115, 60, 86,
                57, 88, 50};
        byte[] key = {55, 85};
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
    }

    @Override
    public DialogContract createDialog(Context context) {
        DialogContract.Builder builder = new DialogContract.Builder(context);
        // The width is 303dp converted to pixels for this context's density, and the height
        // matches the parent.
        builder.inflateView(R.layout.wb, DensityUtil.dpToPx(context, 303), RecyclerView.LayoutParams.MATCH_PARENT);
        builder.setFocusable(true);
        builder.setCancelable(false);
        builder.gravity = Gravity.CENTER;
        builder.styleRes = R.style.vi;
        builder.dialogId = LiveDialogId.DAILY_CHECK_IN_RESULT.getId();
        return builder.build();
    }

    @Override
    public void onCreate() {
        closeButton = (ShapeImageView) findViewById(R.id.anv);
        closeButton.setOnClickListener(this);
        confirmButton = (LMTextView) findViewById(R.id.cst);
        confirmButton.setOnClickListener(this);
        titleText = (LMTextView) findViewById(R.id.ctm);
        recyclerView = (RecyclerView) findViewById(R.id.bxr);
        // The list is horizontal and not reversed, so items run left to right in list order.
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        adapter = new LMCheckInResultAdapter(context);
        recyclerView.setAdapter(adapter);

        // When checkInData is null, the list stays empty and no countdown starts.
        if (checkInData != null && adapter != null){
            if (checkInData.children != null) {
                // Clearing before addAll keeps entries from doubling if onCreate runs again on the
                // same instance.
                this.adapter.items.clear();
                this.adapter.items.addAll(checkInData.children);
            }
            long sequence = checkInData.sequence;
            // The sequence is read as seconds. For example, 5 gives a 5000 ms timer with 1000 ms
            // ticks. Zero or a negative value starts no timer.
            if (sequence>0){
                CountDownListener task = new CountDownListener(this);
                // Any earlier timer is stopped before the field is replaced, so at most one timer
                // held here drives a listener.
                cancelCountDown();
                countDownTimer = new CountdownTimer(sequence * 1000, 1000);
                countDownTimer.listener = task;
                countDownTimer.start();
            }
        }
    }

    @Override
    public void onDestroy() {
        cancelCountDown();
    }

    /**
     * The listener is detached before cancel, and the field is nulled afterwards, so a second call
     * does nothing. One example is a button press followed by onDestroy.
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
        // The close and confirm buttons do the same thing: stop the countdown first, then dismiss.
        if (view == closeButton) {
            // Hide itself.
            cancelCountDown();
            dismiss();
        } else if (view == confirmButton){
            cancelCountDown();
            dismiss();
        }
    }
}
