/*
 * Dialog pinned near the top-right corner that schedules TipAnimator five seconds after onCreate
 * and dismisses itself when the info view is tapped. The handler is the shared state: onCreate
 * posts to it, and dismiss clears everything still queued, so the animation never starts after an
 * early dismissal. The view fields are read by TipAnimator and may be null if they are not found
 * in the layout.
 */
package app.dialog4;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.lorvavan.live.R;

import app.ui.dialog2.MemoryDialog;
import app.util5.DensityUtil;

public class TipDialog extends MemoryDialog {
    public View slideView;
    public View fadeView;
    public View tipView;

    public Handler handler;

    public TipDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The null check covers a dismiss that happens before onCreate has created the handler.
        if(handler != null) handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View infoView = findViewById(R.id.awb);
        infoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        slideView = findViewById(R.id.bzy);
        fadeView = findViewById(R.id.cgn);
        tipView = findViewById(R.id.cgm);

        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            window.setGravity(Gravity.TOP | Gravity.RIGHT);
            // With RIGHT gravity, x is measured inward from the right edge of the screen and y
            // downward from the top.
            lp.x = DensityUtil.dpToPx(25);
            lp.y = DensityUtil.dpToPx(50);
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }

        // The no-argument Handler binds to the looper of the thread running onCreate.
        handler = new Handler();
        handler.postDelayed(new TipAnimator(this), 5000);
    }
}
