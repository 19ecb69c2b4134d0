/*
 * Shows a label next to a status icon on a badge background chosen by a status code. Both
 * constructors inflate a layout holding a text view and an image view. bindStatus sets the text,
 * then compares the status against three decoded strings; each match sets the same background
 * drawable and its own icon, and the first two also make the icon visible. A further decoded value
 * combined with empty text hides the badge and returns false; otherwise it returns true.
 */
package app.view2;

import app.widget.ImageView2;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.lorvavan.live.R;

import codec.StringDecoder;

import codec.DecoderHolder;

/**
 * 状态徽章控件：文字加状态图标
 */
public class StatusBadgeView extends LinearLayout {
    public Context context;
    public LMTextView statusText;
    public ImageView2 statusImage;

    public StatusBadgeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public StatusBadgeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    /**
     * Runs after this.context is assigned, since inflation reads that field.
     */
    public final void initViews() {
        LayoutInflater.from(context).inflate(R.layout.tr, this);
        statusText = (LMTextView) findViewById(R.id.dcl);
        statusImage = (ImageView2) findViewById(R.id.aja);
    }

    public boolean bindStatus(String statusText, String status) {
        StringDecoder decoder = DecoderHolder.decoder;

        this.statusText.setAppText(statusText);
        // Each comparison value is decoded from the shared decoder on every call.
        if (TextUtils.equals(status, decoder.decode(new byte[]{86}, new byte[]{}))) {
            this.setBackgroundResource(R.drawable.nb);
            this.statusImage.setVisibility(VISIBLE);
            this.statusImage.setImageResource(R.drawable.ast);
        } else if (TextUtils.equals(status, decoder.decode(new byte[]{-16}, new byte[]{-64, 79}))) {
            this.setBackgroundResource(R.drawable.nb);
            this.statusImage.setVisibility(VISIBLE);
            this.statusImage.setImageResource(R.drawable.abi);
        } else if (TextUtils.equals(status, decoder.decode(new byte[]{19, 61}, new byte[]{}))) {
            this.setBackgroundResource(R.drawable.nb);
            this.statusImage.setImageResource(R.drawable.abz);
        }
        // A status that matches no branch keeps the previous background and icon. The badge is
        // only ever set GONE here, never back to VISIBLE, so a hidden badge stays hidden after a
        // later true result.
        if (TextUtils.equals(status, decoder.decode(new byte[]{}, new byte[]{})) && TextUtils.isEmpty(statusText)) {
            this.setVisibility(GONE);
            return false;
        }
        return true;
    }

    /**
     * Changes the existing layout params in place without requesting a layout, so the new size
     * shows on the next layout pass.
     */
    public void setImageSize(int height, int width) {
        statusImage.getLayoutParams().height = height;
        statusImage.getLayoutParams().width = width;
    }

}
