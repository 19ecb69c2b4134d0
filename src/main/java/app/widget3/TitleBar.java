/*
 * Inflates a title bar with a close icon and a right-side label, and forwards taps on them to one
 * TitleClickListener. The close icon starts GONE, so it only gets taps after a caller makes it
 * visible. Both click handlers read clickListener at tap time and do nothing while it is null, so
 * the listener may be set or replaced after construction.
 */
package app.widget3;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.lorvavan.live.R;

public class TitleBar extends FrameLayout {
    public ImageView closeIcon;
    public TitleClickListener clickListener;
    public LMTextView rightText;

    public interface TitleClickListener {
        void onRightClick();

        void onCloseClick();
    }

    public TitleBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TitleBar(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public final void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.sz, this);
        closeIcon = findViewById(R.id.aiu);
        closeIcon.setVisibility(View.GONE);
        closeIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onCloseClick();
                }
            }
        });
        rightText = findViewById(R.id.ddq);
        rightText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onRightClick();
                }
            }
        });
    }

    public void setRightBtnText(String text) {
        rightText.setAppText(text);
    }

    /**
     * A new listener takes effect on the next tap; passing null silences both buttons.
     */
    public void setTitleClickListener(TitleClickListener listener) {
        clickListener = listener;
    }
}
