/*
 * Inflates a fixed layout that holds a ServerImageView and starts loading the loading-animation
 * image into it, using the URL tag of PK_LOADING_ANIM_IMG. Both constructors run the same setup.
 */
package br;

import app.widget.ServerImageView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorvavan.common.util.ImageUrl$IMAGETYPE;
import com.lorvavan.live.R;

public class LoadingView extends FrameLayout {
    public LoadingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public final void initView(Context context) {
        // The layout is attached directly to this FrameLayout. The image view must exist in it,
        // because the result is used without a null check.
        LayoutInflater.from(context).inflate(R.layout.aei, this);
        ServerImageView progressImage = findViewById(R.id.brd);
        String imageUrl = ImageUrl$IMAGETYPE.PK_LOADING_ANIM_IMG.getTag();
        progressImage.loadImage(imageUrl, 3);
    }

    public LoadingView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

}
