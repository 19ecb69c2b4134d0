package com.lorvavan.audio.room.max.presenter.guide;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

/**
 * A full-screen guide over the room: it points at an anchor (a point with a width and height)
 * with an icon and a tip, optionally dimming the rest. A touch on the anchor dismisses it with
 * reason Anchor and tells the listener of the click; any other touch dismisses it with Others.
 */
public class CommonGuideDialog extends DialogFragment {

    public static final String TAG = "CommonGuideDialog";

    public enum DismissReason {
        Anchor, Others
    }

    /** Told when the guide closes, and when its anchor is clicked. */
    public interface GuideListener {
        void onDismiss(DismissReason reason);

        default void onClick() {
        }
    }

    /** Reads the status bar height, which raw touch positions are corrected by. */
    public static class Host {
        public final Context context;

        public Host(Context context) {
            this.context = context;
        }

        public int getStatusHeight() {
            if (context == null) {
                return 0;
            }
            int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            return id == 0 ? 0 : context.getResources().getDimensionPixelSize(id);
        }
    }

    /**
     * The guide's settings. Several were written under two or three names (anchor and
     * anchorPosition, width and anchorWidth, tip, tipText and content, iconRes and guideDrawable,
     * highlight, highlightTarget and showMask); any of them may be set.
     */
    public static class Builder {
        public PointF anchor;
        public PointF anchorPosition;
        public int width;
        public int anchorWidth;
        public int height;
        public int anchorHeight;
        public boolean highlight;
        public boolean highlightTarget;
        public boolean showMask;
        public String tip;
        public String tipText;
        public String content;
        public int iconRes;
        public int guideDrawable;
        public int arrowDrawable;
        public GuideListener listener;

        public CommonGuideDialog build() {
            CommonGuideDialog dialog = new CommonGuideDialog();
            PointF point = anchor != null ? anchor : anchorPosition;
            dialog.anchor = point == null ? new PointF() : point;
            dialog.anchorWidth = width != 0 ? width : anchorWidth;
            dialog.anchorHeight = height != 0 ? height : anchorHeight;
            dialog.dim = highlight || highlightTarget || showMask;
            dialog.tip = !TextUtils.isEmpty(tip) ? tip : (!TextUtils.isEmpty(tipText) ? tipText : content);
            dialog.iconRes = iconRes != 0 ? iconRes : guideDrawable;
            dialog.arrowRes = arrowDrawable;
            dialog.clickListener = listener;
            return dialog;
        }
    }

    public PointF anchor = new PointF();
    public int anchorWidth;
    public int anchorHeight;
    public boolean dim;
    public String tip;
    public int iconRes;
    public int arrowRes;
    public GuideListener clickListener;
    public Host host;
    public DismissReason dismissReason;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        host = new Host(context);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Context context = inflater.getContext();
        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(dim ? Color.argb(0x99, 0, 0, 0) : Color.TRANSPARENT);
        RectF anchorRect = new RectF(anchor.x, anchor.y, anchor.x + anchorWidth, anchor.y + anchorHeight);
        root.setOnTouchListener(new AnchorTouchListener(this, Boolean.TRUE, anchorRect));

        LinearLayout bubble = new LinearLayout(context);
        bubble.setOrientation(LinearLayout.VERTICAL);
        bubble.setGravity(Gravity.CENTER_HORIZONTAL);
        if (arrowRes != 0) {
            ImageView arrow = new ImageView(context);
            arrow.setImageResource(arrowRes);
            bubble.addView(arrow);
        }
        if (iconRes != 0) {
            ImageView icon = new ImageView(context);
            icon.setImageResource(iconRes);
            bubble.addView(icon);
        }
        if (!TextUtils.isEmpty(tip)) {
            TextView text = new TextView(context);
            text.setText(tip);
            text.setTextColor(Color.WHITE);
            bubble.addView(text);
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = Math.max(0, Math.round(anchor.x));
        params.topMargin = Math.max(0, Math.round(anchor.y + anchorHeight));
        root.addView(bubble, params);
        return root;
    }

    /** Closes the guide and tells the listener why, once. */
    public void dismissWithReason(DismissReason reason) {
        if (dismissReason != null) {
            return;
        }
        dismissReason = reason;
        if (isAdded()) {
            dismissAllowingStateLoss();
        }
        if (clickListener != null) {
            clickListener.onDismiss(reason);
        }
    }
}
