/*
 * Result panel inflated from a fixed layout. Callers switch its image between two drawables for
 * win or loss, and enable or disable the panel together with its action text.
 */
package br;

import app.widget.BadgeImageView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorvavan.live.R;

public class ResultView extends FrameLayout {

    public BadgeImageView resultImage;
    public TextView actionText;

    public ResultView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public final void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.aeh, this);
        resultImage = findViewById(R.id.bsg);
        actionText = findViewById(R.id.bqr);
    }

    /**
     * The container and actionText always change together, so the view cannot show an enabled
     * label on a disabled panel or the other way round.
     */
    public void setButtonEnable(boolean enable) {
        if (enable) {
            setEnabled(true);
            actionText.setEnabled(true);
        } else {
            setEnabled(false);
            actionText.setEnabled(false);
        }
    }

    public void setIsWin(boolean isWin) {
        // Returns without doing anything if the layout did not provide the image view.
        if (resultImage == null) return;
        int resId = isWin ? R.drawable.bff : R.drawable.bfe;
        resultImage.setImageResource(resId);
    }

    public ResultView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

}
