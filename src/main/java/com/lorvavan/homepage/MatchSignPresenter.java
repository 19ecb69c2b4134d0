/*
 * Drives the check-in flow on the home page. fetchSignData requests sign data for a non-guest
 * session; on the main thread it shows a CheckInDialog when signInfo.isAdvanced() is false and
 * rewards exist. When the dialog reports an item, BindSignDataRunnable dismisses the dialog and
 * calls bindSignData. bindSignData fills one or two reward slots with images and titles, shows the
 * container, and hides it again three seconds later. Each main-thread step first checks that the
 * activity is not null, finishing or destroyed.
 */
package com.lorvavan.homepage;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleObserver;

import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.lorvavan.common.http.HttpManager;
import com.lorvavan.live.R;

import java.nio.charset.StandardCharsets;

import app.util5.EventCallback;
import app.checkin.CheckInDialog;
import app.checkin.ListItem;
import app.session4.SessionManager;
import signin.SignData;
import signdata.SignDataRequest;
import textutil.TextBinder;
import app.format.ConnectionFactory;
import app.widget.ImageView2;

public class MatchSignPresenter implements LifecycleObserver {
    /**
     * Handler bound to the main looper; the response handling and the delayed hide are posted here
     * so the views are touched on the UI thread.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Set to true when the check-in dialog is shown.
     */
    public boolean dialogShown = false;
    public FragmentActivity activity;
    public ConstraintLayout container;
    public ImageView2 firstItem;
    public ImageView2 secondItem;
    public LMTextView firstText;
    public LMTextView secondText;
    /**
     * Latest SignData from fetchSignData, replaced on each successful response; the bindSignData
     * parameter of the same name shadows it.
     */
    public SignData signData;
    /**
     * Created in fetchSignData; BindSignDataRunnable reads this field to dismiss the dialog.
     */
    public CheckInDialog signDialog;

    public MatchSignPresenter(View rootView, FragmentActivity activity) {
        this.activity = activity;

        // With a null root view, every view field stays null, and bindSignData then returns
        // without doing anything.
        if (rootView != null) {
            container = rootView.findViewById(R.id.baq);
            firstItem = rootView.findViewById(R.id.arm);
            secondItem = rootView.findViewById(R.id.arn);
            firstText = rootView.findViewById(R.id.czv);
            secondText = rootView.findViewById(R.id.czw);
        }
    }

    public void fetchSignData() {
        // Guest sessions never send the request, so they never see the dialog.
        if (SessionManager.instance.getSession().isGuest()) {
            return;
        }

        SignDataRequest request = new SignDataRequest(new EventCallback() {
            @Override
            public void onEvent(int event, final Object data) {
                // Only event 1 with a SignData payload is handled; any other event or payload type
                // is ignored.
                if (event == 1) {
                    if (data instanceof SignData) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // The activity may have finished while the request was in flight,
                                // and in that case no dialog is created or shown.
                                if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                                    return;
                                }

                                signData = (SignData) data;
                                // The dialog is shown only when signInfo is present, isAdvanced()
                                // is false and the rewards list is non-empty; otherwise the data
                                // is stored but nothing is shown.
                                if (signData != null && signData.signInfo != null && !signData.signInfo.isAdvanced() && (signData.rewards != null && signData.rewards.size() != 0)) {
                                    signDialog = new CheckInDialog(signData, new CheckInDialog.DialogCallback() {
                                        @Override
                                        public void onDataLoaded(ListItem signInfo) {
                                            // Posting, rather than calling directly, runs the
                                            // dismiss-and-bind step on the main thread after the
                                            // dialog callback returns.
                                            mainHandler.post(new BindSignDataRunnable(MatchSignPresenter.this, signInfo));
                                        }
                                    });
                                    dialogShown = true;

                                    LMDialogFragmentProxy dialog = signDialog;
                                    // Fragment tag for showDialog, built with the same two-byte
                                    // repeating XOR as the other strings here.
                                    byte[] tagBytes = {124, 69};
                                    byte[] tagKey = {47, 0};
                                    int keyIndex = 0;
                                    for (int i = 0; i < tagBytes.length; i++) {
                                        if (keyIndex >= tagKey.length) {
                                            keyIndex = 0;
                                        }
                                        tagBytes[i] ^= tagKey[keyIndex];
                                        keyIndex++;
                                    }
                                    dialog.showDialog(activity.getSupportFragmentManager(), new String(tagBytes, StandardCharsets.UTF_8));
                                }
                            }
                        });
                    }
                }
            }
        });

        // Results come back only through the EventCallback registered above.
        HttpManager.getInstance().send(request);
    }

    /**
     * Shows the rewards of one check-in item as a temporary banner; a null item, missing views or
     * an already visible container each make it return early.
     */
    public void bindSignData(ListItem signData) {
        if (signData == null) {
            return;
        }

        if (firstItem == null || secondItem == null || container == null) {
            return;
        }

        // A visible container means an earlier banner is still on screen, so any further call
        // within its three-second window is ignored.
        if (container.getVisibility() == View.VISIBLE) {
            return;
        }

        // One detail fills only the first slot and hides the second slot's image and text, and two
        // details fill both slots. For any other count, no slot is set, but the container is still
        // shown and later hidden.
        if (signData.details.size() == 1) {
            firstItem.setVisibility(View.VISIBLE);
            // The detail's description field is the image source passed to loadImage.
            firstItem.loadImage(signData.details.get(0).description, -1, null);

            secondItem.setVisibility(View.GONE);
            secondText.setVisibility(View.GONE);

            StringBuilder builder = new StringBuilder();
            byte[] prefix = {70};
            byte[] prefixKey = {30, 33};
            int keyIndex = 0;
            for (int i = 0; i < prefix.length; i++) {
                if (keyIndex >= prefixKey.length) {
                    keyIndex = 0;
                }
                prefix[i] ^= prefixKey[keyIndex];
                keyIndex++;
            }
            // appendAndSetText appends the title to the XOR-built prefix and sets the result on
            // firstText.
            ConnectionFactory.appendAndSetText(builder.append(new String(prefix, StandardCharsets.UTF_8)), signData.details.get(0).title, firstText);
        } else if (signData.details.size() == 2) {
            firstItem.setVisibility(View.VISIBLE);
            firstItem.loadImage(signData.details.get(0).description, -1, null);
            firstText.setVisibility(View.VISIBLE);

            secondItem.setVisibility(View.VISIBLE);
            secondText.setVisibility(View.VISIBLE);
            secondItem.loadImage(signData.details.get(1).description, -1, null);
            firstText.setVisibility(View.VISIBLE);

            StringBuilder builder = new StringBuilder();
            byte[] prefix = {120};
            byte[] prefixKey = {32, 76};
            int keyIndex = 0;
            for (int i = 0; i < prefix.length; i++) {
                if (keyIndex >= prefixKey.length) {
                    keyIndex = 0;
                }
                prefix[i] ^= prefixKey[keyIndex];
                keyIndex++;
            }
            ConnectionFactory.appendAndSetText(builder.append(new String(prefix, StandardCharsets.UTF_8)), signData.details.get(0).title, firstText);

            StringBuilder secondBuilder = new StringBuilder();
            byte[] secondPrefix = {-47};
            byte[] secondPrefixKey = {-119, -88};
            int secondKeyIndex = 0;
            for (int i = 0; i < secondPrefix.length; i++) {
                if (secondKeyIndex >= secondPrefixKey.length) {
                    secondKeyIndex = 0;
                }
                secondPrefix[i] ^= secondPrefixKey[secondKeyIndex];
                secondKeyIndex++;
            }
            // Same as the first slot, but with the second detail's title and secondText.
            ConnectionFactory.appendAndSetText(secondBuilder.append(new String(secondPrefix, StandardCharsets.UTF_8)), signData.details.get(1).title, secondText);
        }

        container.setVisibility(View.VISIBLE);

        // Hides the banner after 3000 ms, skipping the hide if the activity is null, finishing or
        // destroyed by then.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }

                container.setVisibility(View.GONE);
            }
        }, 3000L);
    }

}
