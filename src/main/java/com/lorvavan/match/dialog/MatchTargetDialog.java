/*
 * Shows a cancelable dialog of three target tabs. Picking a tab highlights it, reports it to a
 * TargetSelectionListener and dismisses. onPreCreate binds the views, hides the root when the
 * session is restricted, and sends a UserInfoRequest with a MatchInfoCallback. refreshTabs,
 * setTabDrawable and the coupon tap all do nothing until matchResult is set. Tab identifiers are
 * strings built by XOR-decoding byte arrays with two-byte keys. refreshTabs compares
 * selectedTarget with the first two decoded identifiers and treats any other value as the third
 * tab. The proxy button clicks the listener's match button, but only when enabled is true.
 */
package com.lorvavan.match.dialog;

import app.match.ui.TargetDialogClickListener;
import app.resource.ResourceHelper;
import app.session4.SessionManager;
import app.widget.ShapeImageView;
import api3.UserInfoRequest;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;

import app.exposure.EventReporter;

import com.lorbenix.lmdialogcomponent.DialogContract;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.lorvavan.common.http.HttpManager;
import com.lorvavan.live.R;

import java.nio.charset.StandardCharsets;

public class MatchTargetDialog extends LMDialogFragmentProxy implements View.OnClickListener {
    /**
     * Never assigned within this class. While it is null, refreshTabs, setTabDrawable and the
     * coupon tap return without effect.
     */
    public UserInfoRequest.UserInfo matchResult;
    public ConstraintLayout rootLayout;
    public LinearLayoutCompat tabOne;
    public LinearLayoutCompat tabTwo;
    public LinearLayoutCompat tabThree;
    public LMTextView confirmView;
    public LMTextView labelOne;
    public LMTextView labelTwo;
    public LMTextView labelThree;
    public LMTextView labelFour;
    public LMTextView labelFive;
    public LMTextView labelSix;
    public LMTextView closeButton;
    public LMTextView summaryText;
    public ShapeImageView couponButton;
    public ShapeImageView badgeOne;
    public ShapeImageView badgeTwo;
    public ShapeImageView badgeThree;
    public LMTextView proxyButton;
    /**
     * Created on the first coupon tap and reused for later taps.
     */
    public MatchCouponIntroductionDialog couponDialog;
    public TargetSelectionListener listener;

    /**
     * Comes from the constructor and is replaced on each tab click. refreshTabs calls equals on
     * it, so a null from the constructor would throw there.
     */
    public String selectedTarget = "";
    /**
     * Gates the proxy button. It is false by default and never set to true here, so proxy taps do
     * nothing until other code sets it.
     */
    public boolean enabled = false;

    public MatchTargetDialog(String targetFlag, TargetSelectionListener listener) {
        this.selectedTarget = targetFlag;
        this.listener = listener;
    }

    @Override
    public void onPreCreate(Bundle savedInstanceState) {
        rootLayout = (ConstraintLayout) findViewById3(R.id.dip);
        tabOne = (LinearLayoutCompat) findViewById3(R.id.azk);
        tabTwo = (LinearLayoutCompat) findViewById3(R.id.bag);
        tabThree = (LinearLayoutCompat) findViewById3(R.id.azu);
        confirmView = (LMTextView) findViewById3(R.id.dbk);
        confirmView = (LMTextView) findViewById3(R.id.dbk);
        labelOne = (LMTextView) findViewById3(R.id.cru);
        labelTwo = (LMTextView) findViewById3(R.id.crv);
        labelThree = (LMTextView) findViewById3(R.id.cwi);
        labelFour = (LMTextView) findViewById3(R.id.cwj);
        labelFive = (LMTextView) findViewById3(R.id.cuj);
        labelSix = (LMTextView) findViewById3(R.id.cuk);
        closeButton = (LMTextView) findViewById3(R.id.pv);
        summaryText = (LMTextView) findViewById3(R.id.ctt);
        couponButton = (ShapeImageView) findViewById3(R.id.re);
        badgeOne = (ShapeImageView) findViewById3(R.id.bay);
        badgeTwo = (ShapeImageView) findViewById3(R.id.bch);
        badgeThree = (ShapeImageView) findViewById3(R.id.bbs);
        proxyButton = (LMTextView) findViewById3(R.id.cmz);
        tabOne.setOnClickListener(this);
        tabTwo.setOnClickListener(this);
        tabThree.setOnClickListener(this);
        proxyButton.setOnClickListener(this);
        couponButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        // In a restricted session the whole root layout is hidden and gets no click listener.
        // Otherwise the root's taps go to a TargetDialogClickListener holding this dialog.
        if (SessionManager.getInstance().getSession().isRestricted()) {
            rootLayout.setVisibility(View.GONE);
        } else {
            rootLayout.setVisibility(View.VISIBLE);
            rootLayout.setOnClickListener(new TargetDialogClickListener(this));
        }
        // The request is sent on every view creation. Its MatchInfoCallback holds this dialog.
        UserInfoRequest request = new UserInfoRequest(new MatchInfoCallback(this));
        HttpManager.getInstance().send(request);
        EventReporter.saveCounts(2, 221);
    }

    /**
     * The matched tab gets background azk and badge alpha 1, and both of its labels turn purple
     * (0xFF8000FF). The other tabs get azj and alpha 0.7, with their first label dark (0xFF171717)
     * and their second label grey (0xFF999999). For example, if selectedTarget equals the first
     * decoded identifier, tabOne is highlighted and labelOne and labelTwo turn purple.
     */
    public void refreshTabs() {
        if (matchResult == null) {
            return;
        }
        // Decode the key of the first tab
        byte[] firstData = {};
        // XORs each data byte with the key, resetting the key index to 0 once it reaches the key
        // length, then reads the bytes as UTF-8.
        byte[] firstKey = {41, 119};
        int firstLength = firstData.length;
        int firstKeyLength = firstKey.length;
        int firstIndex = 0;
        int firstKeyIndex = 0;
        while (firstIndex < firstLength) {
            if (firstKeyIndex >= firstKeyLength) {
                firstKeyIndex = 0;
            }
            firstData[firstIndex] ^= firstKey[firstKeyIndex];
            firstIndex++;
            firstKeyIndex++;
        }
        if (selectedTarget.equals(new String(firstData, StandardCharsets.UTF_8))) {
            tabOne.setBackgroundResource(R.drawable.azk);
            tabTwo.setBackgroundResource(R.drawable.azj);
            tabThree.setBackgroundResource(R.drawable.azj);
            badgeOne.setAlpha(1f);
            badgeTwo.setAlpha(0.7f);
            badgeThree.setAlpha(0.7f);
            labelOne.setTextColor(0xFF8000FF);
            labelTwo.setTextColor(0xFF8000FF);
            labelThree.setTextColor(0xFF171717);
            labelFour.setTextColor(0xFF999999);
            labelFive.setTextColor(0xFF171717);
            labelSix.setTextColor(0xFF999999);
            // A tab's second label gets a marker icon only when its count (gold, rank or wins) is
            // positive. The selected tab uses the highlighted variant (flag true) and the others
            // use the plain one. A count of 0 or less leaves the label's existing drawable
            // untouched.
            if (matchResult.gold > 0) {
                setTabDrawable(labelTwo, true);
            }
            if (matchResult.rank > 0) {
                setTabDrawable(labelFour, false);
            }
            if (matchResult.wins > 0) {
                setTabDrawable(labelSix, false);
            }
        } else {
            // Decode the key of the second tab
            byte[] secondData = {};
            byte[] secondKey = {7, -68};
            int secondLength = secondData.length;
            int secondKeyLength = secondKey.length;
            int secondIndex = 0;
            int secondKeyIndex = 0;
            while (secondIndex < secondLength) {
                if (secondKeyIndex >= secondKeyLength) {
                    secondKeyIndex = 0;
                }
                secondData[secondIndex] ^= secondKey[secondKeyIndex];
                secondIndex++;
                secondKeyIndex++;
            }
            // Same decoding with a different key. A match selects tabTwo.
            if (selectedTarget.equals(new String(secondData, StandardCharsets.UTF_8))) {
                tabTwo.setBackgroundResource(R.drawable.azk);
                tabOne.setBackgroundResource(R.drawable.azj);
                tabThree.setBackgroundResource(R.drawable.azj);
                badgeOne.setAlpha(0.7f);
                badgeTwo.setAlpha(1f);
                badgeThree.setAlpha(0.7f);
                labelThree.setTextColor(0xFF8000FF);
                labelFour.setTextColor(0xFF8000FF);
                labelOne.setTextColor(0xFF171717);
                labelTwo.setTextColor(0xFF999999);
                labelFive.setTextColor(0xFF171717);
                labelSix.setTextColor(0xFF999999);
                if (matchResult.gold > 0) {
                    setTabDrawable(labelTwo, false);
                }
                if (matchResult.rank > 0) {
                    setTabDrawable(labelFour, true);
                }
                if (matchResult.wins > 0) {
                    setTabDrawable(labelSix, false);
                }
            }else  {
                // Reached by any selectedTarget that matches neither decoded identifier, so the
                // third tab is the default highlight.
                tabThree.setBackgroundResource(R.drawable.azk);
                tabTwo.setBackgroundResource(R.drawable.azj);
                tabOne.setBackgroundResource(R.drawable.azj);
                badgeOne.setAlpha(0.7f);
                badgeTwo.setAlpha(0.7f);
                badgeThree.setAlpha(1f);
                labelFive.setTextColor(0xFF8000FF);
                labelSix.setTextColor(0xFF8000FF);
                labelOne.setTextColor(0xFF171717);
                labelTwo.setTextColor(0xFF999999);
                labelThree.setTextColor(0xFF171717);
                labelFour.setTextColor(0xFF999999);
                if (matchResult.gold > 0) {
                    setTabDrawable(labelTwo, false);
                }
                if (matchResult.rank > 0) {
                    setTabDrawable(labelFour, false);
                }
                if (matchResult.wins > 0) {
                    setTabDrawable(labelSix, true);
                }
            }
        }
    }

    /**
     * Chooses one of four icons: level 1 uses aec when flag is true and bay otherwise, and any
     * other level uses azn or baz. The bounds are set to the drawable's minimum size because
     * compound drawables need bounds before they can be drawn. Returns early when the label or
     * matchResult is null.
     */
    public final void setTabDrawable(LMTextView label, boolean flag) {
        if (label == null || matchResult == null) {
            return;
        }
        Drawable drawable;
        if (matchResult.level == 1) {
            if (flag) {
                drawable = ResourceHelper.getInstance().getDrawable(R.drawable.aec);
            } else {
                drawable = ResourceHelper.getInstance().getDrawable(R.drawable.bay);
            }
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        } else {
            if (flag) {
                drawable = ResourceHelper.getInstance().getDrawable(R.drawable.azn);
            } else {
                drawable = ResourceHelper.getInstance().getDrawable(R.drawable.baz);
            }
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        }
        if (label.getCompoundDrawablesRelative() != null) {
            // Places the icon at the start side and clears the top, end and bottom drawables.
            label.setCompoundDrawablesRelative(drawable, null, null, null);
        }
    }


    /**
     * A tab click decodes that tab's identifier, stores it, refreshes the highlight, records a
     * count, reports the choice and dismisses. The counts are 224 for tabOne, 222 for tabTwo and
     * 223 for tabThree.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.azk) {
            byte[] data = {};
            byte[] key = {-56, 2};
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
            selectedTarget = new String(data, StandardCharsets.UTF_8);
            // refreshTabs runs before the listener is told, but it returns without restyling while
            // matchResult is still null.
            refreshTabs();
            EventReporter.saveCounts(2, 224);
            if (listener != null) {
                listener.onTargetSelected(selectedTarget);
            }
            dismiss();
        } else if (view.getId() == R.id.bag) {
            byte[] data = {};
            byte[] key = {23, 125};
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
            selectedTarget = new String(data, StandardCharsets.UTF_8);
            refreshTabs();
            EventReporter.saveCounts(2, 222);
            if (listener != null) {
                listener.onTargetSelected(selectedTarget);
            }
            dismiss();
        } else if (view.getId() == R.id.azu) {
            byte[] data = {};
            byte[] key = {-92, 36};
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
            selectedTarget = new String(data, StandardCharsets.UTF_8);
            refreshTabs();
            EventReporter.saveCounts(2, 223);
            if (listener != null) {
                listener.onTargetSelected(selectedTarget);
            }
            dismiss();
        } else if (view.getId() == R.id.pv) {
            // Close reports the current selectedTarget unchanged, so the caller still gets a
            // callback when no new tab was picked.
            if (listener != null) {
                listener.onTargetSelected(selectedTarget);
            }
            dismiss();
        } else if (view.getId() == R.id.re) {
            // Opens the coupon dialog only when user info has loaded and no instance is already
            // showing. Its arguments carry matchResult.vip under a decoded key, and it is shown
            // through the child fragment manager with a decoded tag.
            if (matchResult != null) {
                if (couponDialog == null || !couponDialog.isDialogShowing()) {
                    if (couponDialog == null) {
                        couponDialog = new MatchCouponIntroductionDialog();
                    }
                    Bundle args = new Bundle();
                    byte[] keyData = {};
                    byte[] keyMask = {125, -6};
                    int keyDataIndex = 0;
                    int keyMaskIndex = 0;
                    while (keyDataIndex < keyData.length) {
                        // The mask index wraps at 2, the length of keyMask. tagMask below wraps
                        // the same way.
                        if (keyMaskIndex >= 2) {
                            keyMaskIndex = 0;
                        }
                        keyData[keyDataIndex] ^= keyMask[keyMaskIndex];
                        keyDataIndex++;
                        keyMaskIndex++;
                    }
                    args.putInt(new String(keyData, StandardCharsets.UTF_8), matchResult.vip);
                    couponDialog.saveFragmentState(args);
                    FragmentManager manager = getChildManager();
                    byte[] tagData = {};
                    byte[] tagMask = {-63, -34};
                    int tagDataIndex = 0;
                    int tagMaskIndex = 0;
                    while (tagDataIndex < tagData.length) {
                        if (tagMaskIndex >= 2) {
                            tagMaskIndex = 0;
                        }
                        tagData[tagDataIndex] ^= tagMask[tagMaskIndex];
                        tagDataIndex++;
                        tagMaskIndex++;
                    }
                    couponDialog.showDialog(manager, new String(tagData, StandardCharsets.UTF_8));
                }
            }
        } else if (view.getId() == R.id.cmz) {
            // Acts only when enabled is true and a listener exists. It clicks the listener's match
            // button if one is returned, then dismisses without calling onTargetSelected.
            if (enabled) {
                if (listener != null) {
                    View matchButton = listener.getMatchButton();
                    if (matchButton != null) {
                        matchButton.performClick();
                    }
                    dismiss();
                }
            }
        }
    }

    @Override
    public DialogContract createDialogDelegate(Context context) {
        // Focusable window from R.layout.gf, wrapped in a TypedBuilder of type 2 with its
        // background disabled and cancel enabled.
        DialogContract.Builder builder = new DialogContract.Builder(context);
        builder.setLayoutRes(R.layout.gf);
        builder.setFocusable(true);
        DialogContract.TypedBuilder typedBuilder = new DialogContract.TypedBuilder(builder,2);
        typedBuilder.backgroundEnabled = false;
        typedBuilder.setCancelable(true);
        return typedBuilder.build();
    }

    public interface TargetSelectionListener {
        void onTargetSelected(String gender);

        /** The screen's match button, which the dialog's own match button clicks. */
        View getMatchButton();
    }
}
