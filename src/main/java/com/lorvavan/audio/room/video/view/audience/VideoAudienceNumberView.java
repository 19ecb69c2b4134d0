/*
 * A frame layout that fills itself from a layout resource as soon as it is built. Both
 * constructors run the same inflation, so inflating from XML with or without a default style
 * attribute gives the same children.
 */
package com.lorvavan.audio.room.video.view.audience;

import app.widget.ShapeImageView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.lorvavan.live.R;

public class VideoAudienceNumberView extends FrameLayout {

    public VideoAudienceNumberView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VideoAudienceNumberView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    /**
     * Adds the inflated layout directly as children of this frame (attachToRoot is true), so the
     * lookups below search this view's own subtree. Each constructor calls it once.
     */
    public final void initView(Context context){
        LayoutInflater.from(context).inflate(R.layout.oa, this, true);

        ShapeImageView iconView = findViewById(R.id.boa);
        ConstraintLayout onlineNumberLayout = findViewById(R.id.baj);
        TextView onlineNumberText = findViewById(R.id.bob);
    }

}
