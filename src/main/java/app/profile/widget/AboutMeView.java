/*
 * Compound view for the profile's about-me section: it inflates its layout into itself, binds a
 * text view, a title and an action button, and forwards button clicks to the listener set through
 * setAboutMeClickListener. setData and setAboutMeTitleTextColor update the bound text views.
 */
package app.profile.widget;

import app.feed.ProfileActivity2;
import app.resource.ResourceHelper;
import app.session4.ClickListener;
import app.widget.ImageView2;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.lorvavan.live.R;

public class AboutMeView extends ConstraintLayout implements View.OnClickListener {

    public ClickListener listener;
    public Context context;
    public LMTextView dataText;
    public ImageView2 actionButton;
    public LMTextView titleText;
    public AboutMeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        // Delegates with a defStyleAttr of 0; this is the constructor Android uses when the view
        // is inflated from XML.
        this(context, attrs, 0);
    }

    public AboutMeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.qp, this);
        this.dataText = (LMTextView) findViewById(R.id.cxl);
        this.actionButton = (ImageView2)findViewById(R.id.ang);
        this.titleText = (LMTextView)findViewById(R.id.cro);
        // The view itself is the button's click listener, so onClick checks the id before acting.
        actionButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.ang) {
            // A null listener makes the click do nothing; a non-null one must be a
            // ProfileActivity2.EditDialogCallback or the cast throws.
            if (listener != null) {
                ((ProfileActivity2.EditDialogCallback) listener).this$0.showAboutMeDialog();
            }
        }
    }

    public void setAboutMeClickListener(ClickListener listener) {
        this.listener = listener;
    }

    public void setAboutMeTitleTextColor(int color) {
        if (titleText != null) {
            titleText.setTextColor(color);
        }
    }

    public void setData(String userBio) {
        if (dataText != null) {
            boolean hasBio = !TextUtils.isEmpty(userBio);
            // A null or empty bio is replaced by the string resource R.string.ank.
            dataText.setAppText(hasBio ? userBio : ResourceHelper.getInstance().getString(R.string.ank));
        }
    }
}
