/*
 * A compound login entry view that inflates its own layout and starts with a start button. Tapping
 * that button hides it and reveals a panel of three option views. All four clickable views share
 * one click handler, which tells them apart by view id and forwards each tap to an optional
 * LoginEntryListener. The listener may be set at any time and is null-checked before every call.
 */
package app.widget3;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorvavan.live.R;

public class LoginEntryView extends FrameLayout implements View.OnClickListener {

    public View startButton;

    public View panelView;
    public View optionOneView;
    public View optionTwoView;
    public View optionThreeView;

    public LoginEntryListener loginListener;

    public LoginEntryView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LoginEntryView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Runs from both constructors, so the child views and the click wiring exist before any caller
     * can touch the public fields; panelView is looked up but gets no click listener of its own.
     */
    public final void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.tl, this);
        startButton = findViewById(R.id.cpu);
        panelView = findViewById(R.id.bex);
        optionOneView = findViewById(R.id.bev);
        optionTwoView = findViewById(R.id.bfb);
        optionThreeView = findViewById(R.id.bew);

        startButton.setOnClickListener(this);
        optionOneView.setOnClickListener(this);
        optionTwoView.setOnClickListener(this);
        optionThreeView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cpu) {
            // The visibility swap happens before the listener is told, so the listener already
            // sees the panel state; nothing in this class shows the start button again.
            startButton.setVisibility(GONE);
            panelView.setVisibility(VISIBLE);

            if (loginListener != null) {
                loginListener.onStartClick();
            }

        } else if (id == R.id.bev) {
            if (loginListener != null) {
                loginListener.onOptionOne();
            }

        } else if (id == R.id.bfb) {
            if (loginListener != null) {
                loginListener.onOptionTwo();
            }

        } else if (id == R.id.bew) {
            if (loginListener != null) {
                loginListener.onOptionThree();
            }

        }
    }

    public void setOnLoginListener(LoginEntryListener loginListener) {
        this.loginListener = loginListener;
    }

    public interface LoginEntryListener {

        void onStartClick();

        void onOptionOne();

        void onOptionTwo();

        void onOptionThree();

    }

}
