/*
 * Shows a gift-click guide overlay. On construction the view inflates its layout into itself. It
 * then attaches click handlers built around this view to the close image and to the text, and
 * flips the arrow for right-to-left locales. A GuideListener supplied by the caller is stored for
 * later use.
 */
package com.lorvavan.audio.room.max.presenter.guide.giftclick;

import app.bridge.ClickHandler2;
import app.sync.ClickHandler;
import app.util3.DeviceLocale;
import app.widget.AsyncImageView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.lorvavan.live.R;

public class GiftClickGuideView extends FrameLayout {

    public View guideView;
    public GuideListener guideListener;

    public interface GuideListener {
        void onGuideDismiss();
        void onGuideAction();
    }

    /**
     * Both constructors run initView, so the child layout and its handlers exist as soon as the
     * view is constructed.
     */
    public GiftClickGuideView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public GiftClickGuideView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public final void initView(Context context) {
        // Inflating with attachToRoot false and then calling addView makes guideView the inflated
        // layout's own root, not this FrameLayout.
        guideView = LayoutInflater.from(context).inflate(R.layout.sh, this, false);
        addView(guideView);

        AsyncImageView close = guideView.findViewById(R.id.aor);
        LMTextView text = guideView.findViewById(R.id.cuy);
        AsyncImageView imageArrow = guideView.findViewById(R.id.aoq);

        close.setOnClickListener(new ClickHandler(this, 7));
        // In right-to-left locales the arrow is turned 180 degrees to point the mirrored way;
        // otherwise its rotation is left as inflated.
        if (DeviceLocale.isRtl()) {
            imageArrow.setRotation(180f);
        }
        text.setOnClickListener(new ClickHandler2(this, 7));
    }

    public View getGuideView() {
        return guideView;
    }

    public void setGiftClickGuideListener(GuideListener guideListener) {
        this.guideListener = guideListener;
    }
}
