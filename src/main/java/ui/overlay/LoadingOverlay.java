/*
 * Builds a match-parent overlay from a layout and attaches it to the activity's content during
 * construction. It then switches between four looks, each with a message from a string resource: a
 * spinner alone, a spinner with a progress bar reset to zero, or one of two static icons. A
 * TouchBlocker consumes touches on the root, so views beneath receive none. updateState shows the
 * overlay and raises it to the front, and hide makes it invisible and stops the spinner.
 */
package ui.overlay;

import app.resource.ResourceHelper;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.widget3.ProgressBarView;
import app.widget3.RotatingImageView;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.lorvavan.live.R;

/**
 * 用来作为等待或加载时覆盖在前视图上的提示界面
 */
public class LoadingOverlay
{

    public Activity activity = null;

    public View rootView = null;
    public RotatingImageView spinner = null;
    public ImageView iconView = null;
    public ProgressBarView progressBar = null;
    public LMTextView textView = null;
    /**
     * Set true by updateState and false by hide; it is not read here.
     */
    public boolean visible = false;

    public Context context;
    /**
     * Holds the last value passed to updateState, including values outside 1–4.
     */
    public int state = 1;

    public LoadingOverlay(Activity activity){
        this.activity = activity;
        this.context = activity;

        // Inflated without a parent, so the params below give its size when it is added.
        rootView = LayoutInflater.from(activity).inflate(R.layout.abd, null);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        params.topMargin = 0;

        spinner = rootView.findViewById(R.id.ajd);
        iconView = rootView.findViewById(R.id.aje);

        textView = rootView.findViewById(R.id.dao);

        progressBar = rootView.findViewById(R.id.w);
        progressBar.setProgressLayoutBg(R.drawable.ben);
        progressBar.setSecondaryProgressBg(R.drawable.beo);

        // Must follow the findViewById calls, since hide stops the spinner. It also keeps the
        // overlay invisible when it is attached.
        hide();

        this.activity.addContentView(rootView, params);

        rootView.setOnTouchListener(new TouchBlocker(this));
    }


    public void hide() {

        visible = false;

        rootView.setVisibility(View.INVISIBLE);
        spinner.stopRotation();
    }


    /**
     * A state outside 1–4 leaves each child's visibility as it was, yet still sets the text and
     * shows the overlay, without starting the spinner.
     */
    public void updateState(int state, int iId){

        String text = ResourceHelper.getInstance().getString(iId);
        this.state = state;

        switch (this.state){

            case 1:
                spinner.setVisibility(View.VISIBLE);
                iconView.setVisibility(View.GONE);

                progressBar.setVisibility(View.GONE);
                break;

            case 2:
                spinner.setVisibility(View.VISIBLE);
                iconView.setVisibility(View.GONE);

                // The bar restarts at zero every time state 2 is entered.
                progressBar.setProgress(0.0F);
                progressBar.setVisibility(View.VISIBLE);
                break;

            case 3:
                spinner.setVisibility(View.GONE);
                iconView.setVisibility(View.VISIBLE);
                iconView.setImageResource(R.drawable.bem);
                progressBar.setVisibility(View.GONE);
                break;

            case 4:
                spinner.setVisibility(View.GONE);
                iconView.setVisibility(View.VISIBLE);
                iconView.setImageResource(R.drawable.bel);

                progressBar.setVisibility(View.GONE);
                break;
        }


        textView.setAppText(text);


        visible = true;
        // Raising the view keeps it above views added to the content after construction.
        rootView.bringToFront();
        rootView.setVisibility(View.VISIBLE);

        if(1 == this.state || 2 == this.state) {

            spinner.startRotation();
        }
    }
}
