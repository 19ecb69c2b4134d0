/*
 * A frame layout that inflates one state layout and switches among three display states. Type 1
 * shows the loading area with the progress bar reset to 0, type 2 shows the network-error area
 * with its action and close controls, and type 3 shows the empty area with a reload control.
 * Clicks on close, action and reload are routed to an optional StateCallback. Reload also returns
 * the view to the loading state before it notifies. Each constructor builds the views and starts
 * in the loading state.
 */
package app.channel;

import app.widget.RoundRectImageView;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.lorvavan.live.R;

import java.nio.charset.StandardCharsets;

public class LoadStateView extends FrameLayout implements View.OnClickListener {
    public LinearLayout networkErrorLayout;
    public LinearLayout loadingLayout;
    public LinearLayout emptyLayout;
    public LinearLayout reloadLayout;
    public LinearLayout actionLayout;
    public ImageView closeButton;
    public ProgressBar progressBar;

    /**
     * Inflated without a parent, then added as a child of this frame layout in initViews.
     */
    public View rootView;
    /**
     * May be null; each callback call in onClick checks for null first.
     */
    public StateCallback listener;

    static {
        //解码字符串，结果未使用
        byte[] data = {-60, 108, -8, 118, -29, 82, -57, 118, -8};
        byte[] key = {-105, 4};
        for (int i = 0, j = 0; i < data.length; i++, j++) {
            if (j >= key.length) {
                j = 0;
            }
            data[i] ^= key[j];
        }
        new String(data, StandardCharsets.UTF_8);
    }

    public LoadStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 5:
                        switchViewType(LoadStateView.this, 2);
                        break;
                    case 6:
                        switchViewType(LoadStateView.this, 3);
                        break;
                    case 8:
                        switchViewType(LoadStateView.this, 1);
                        break;
                }
            }
        };
        initViews();
    }

    public LoadStateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 5:
                        switchViewType(LoadStateView.this, 2);
                        break;
                    case 6:
                        switchViewType(LoadStateView.this, 3);
                        break;
                    case 8:
                        switchViewType(LoadStateView.this, 1);
                        break;
                }
            }
        };
        initViews();
    }

    /**
     * Static route to the private setViewForType, for code that holds only a reference to the
     * view.
     */
    public static void switchViewType(final LoadStateView view, final int newType) {
        view.setViewForType(newType);
    }

    public void setOnclickInterface(StateCallback listener) {
        this.listener = listener;
    }

    /**
     * Sets the visibility of every part for the chosen state, so nothing from the previous state
     * stays on screen. Any type other than 1, 2 or 3 falls through the switch and changes nothing.
     */
    private void setViewForType(int type) {
        switch (type) {
            case 2:
                networkErrorLayout.setVisibility(VISIBLE);
                loadingLayout.setVisibility(GONE);
                emptyLayout.setVisibility(GONE);
                reloadLayout.setVisibility(GONE);
                progressBar.setVisibility(GONE);
                actionLayout.setVisibility(View.VISIBLE);
                closeButton.setVisibility(View.VISIBLE);
                break;
            case 1:
                loadingLayout.setVisibility(VISIBLE);
                emptyLayout.setVisibility(GONE);
                networkErrorLayout.setVisibility(GONE);
                closeButton.setVisibility(GONE);
                reloadLayout.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                actionLayout.setVisibility(View.GONE);
                // Resets the bar so a new load starts from empty instead of the last value shown.
                progressBar.setProgress(0);
                break;
            case 3:
                loadingLayout.setVisibility(GONE);
                emptyLayout.setVisibility(VISIBLE);
                networkErrorLayout.setVisibility(GONE);
                progressBar.setVisibility(GONE);
                reloadLayout.setVisibility(View.VISIBLE);
                actionLayout.setVisibility(View.GONE);
                closeButton.setVisibility(View.VISIBLE);
                break;
        }
    }

    public final void initViews() {
        // Inflating with a null root ignores the XML root's layout params; addView then gives it
        // FrameLayout defaults, which fill this view.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.abm, null);
        RoundRectImageView loadingProgressView = rootView.findViewById(R.id.det);
        loadingLayout = rootView.findViewById(R.id.den);
        emptyLayout = rootView.findViewById(R.id.wz);
        networkErrorLayout = rootView.findViewById(R.id.cle);
        reloadLayout = rootView.findViewById(R.id.bzm);
        progressBar = rootView.findViewById(R.id.bur);
        // Determinate mode makes the values passed to setProgress show as a filled fraction of the
        // bar.
        progressBar.setIndeterminate(false);
        closeButton = rootView.findViewById(R.id.ow);
        closeButton.setOnClickListener(this);
        actionLayout = rootView.findViewById(R.id.om);
        actionLayout.setOnClickListener(this);
        addView(rootView);
        reloadLayout.setOnClickListener(this);

        // Every new instance starts in the loading state.
        setViewForType(1);
    }

    /**
     * 根据进度改变显示进度
     *
     * @param progress 进度
     */
    public void setProgress(int progress) {
        // Values outside 0..100 are ignored and the bar keeps its value. Values from 98 to 100 are
        // held at 98, so 99 and 100 both show 98, and the bar never reads complete through this
        // method.
        if (progress < 0 || progress > 100) {
            return;
        } else if (progress >= 98) {
            progress = 98;
        }
        progressBar.setProgress(progress);
    }

    @Override
    public void onClick(View v) {
        // Matches the clicked view against the ids of the close button, the action layout and the
        // reload layout, the three views given this listener in initViews.
        int id = v.getId();
        if (id == R.id.ow) {
            if (listener != null) {
                listener.close();
            }
        } else if (id == R.id.om) {
            //解码字符串，结果未使用
            byte[] data = {48, 52, 127, 70, 95, 23, 48, 34, 110, 69, 80, 27, 49, 63, 114, 71, 75, 43, 48, 63, 122, 72,
                    112, 38, 62, 2, 70, -114, -7, -114};
            byte[] key = {-41, -96};
            for (int i = 0, j = 0; i < data.length; i++, j++) {
                if (j >= key.length) {
                    j = 0;
                }
                data[i] ^= key[j];
            }
            new String(data, StandardCharsets.UTF_8);
            // Confirm is followed by close, so the action control both confirms and dismisses. The
            // inner check reads the field again, so a listener cleared during onConfirm is not
            // called.
            if (listener != null) {
                listener.onConfirm();
                if (listener != null) {
                    listener.close();
                }
            }
        } else if (id == R.id.bzm) {
            //解码字符串，结果未使用
            byte[] data = {80, 16, 31, 98, 63, 51, 80, 6, 14, 97, 48, 63, 94, 3, 58, 96, 11, 36, 80, 27, 26, 108,
                    16, 2, 94, 38, 38, -86, -103, -86};
            byte[] key = {-73, -124};
            for (int i = 0, j = 0; i < data.length; i++, j++) {
                if (j >= key.length) {
                    j = 0;
                }
                data[i] ^= key[j];
            }
            new String(data, StandardCharsets.UTF_8);
            // Switches to loading before onReload runs, so the loading area is already shown with
            // the bar at 0 while the callback starts its work.
            setViewForType(1);
            if (listener != null) {
                listener.onReload();
            }
        }
    }

    /**
     * Callbacks fired by the state controls: close from the close button and after confirm,
     * onConfirm from the action layout, onReload from the reload layout.
     */
    public interface StateCallback {
        void close();

        void onConfirm();

        void onReload();
    }


}
