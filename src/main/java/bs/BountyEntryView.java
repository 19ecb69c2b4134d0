/*
 * Shows a bounty entry: a marquee title, an amount image and a background chosen from the entry's
 * type and count. setBountyData hides the view for missing or non-positive-type data. Otherwise it
 * sets the text, starts scrolling when the text is wider than the view, and loads the image.
 */
package bs;

import app.widget.MarqueeTextView;
import app.widget.ShapeImageView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorvavan.live.R;

import data.model.ItemInfo;

public class BountyEntryView extends FrameLayout {

    public MarqueeTextView entryView;
    public ShapeImageView amountView;

    public BountyEntryView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void setEntryText(String content) {
        entryView.setAppText(content);
        ViewTreeObserver observer = entryView.getViewTreeObserver();
        observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The listener removes itself first, so it runs on a single pre-draw pass after
                // the text changes. Returning false skips that frame's draw.
                entryView.getViewTreeObserver().removeOnPreDrawListener(this);
                // Scrolls only when the text overflows. For example, a text width of 300 in a view
                // measured at 200 starts the scroll.
                boolean isOverTextWidth = entryView.textWidth > entryView.getMeasuredWidth();
                if (isOverTextWidth)
                    entryView.startScroll(1, entryView.getMeasuredWidth(), null);
                return false;
            }
        });
    }

    public void initView(Context context) {
        View.inflate(context, R.layout.adx, this);
        entryView = findViewById(R.id.csf);
        amountView = findViewById(R.id.ann);
    }

    public void setBountyData(ItemInfo bountyEntry) {
        // A null entry or a type of 0 or less hides the view; nothing else is updated.
        if (bountyEntry == null || bountyEntry.type <= 0) {
            setVisibility(GONE);
        } else {
            setEntryText(bountyEntry.name);
            setVisibility(VISIBLE);
            int type = bountyEntry.type;

            int count = bountyEntry.count;
            // A count of exactly 1 takes precedence over type. Otherwise type 2 gets R.drawable.hl
            // and every other type gets R.drawable.hf.
            if (count == 1) {
                setBackgroundResource(R.drawable.hh);
            } else {
                if (type == 2) {
                    setBackgroundResource(R.drawable.hl);
                } else {
                    setBackgroundResource(R.drawable.hf);
                }
            }

            amountView.loadImage(bountyEntry.title, 0, null);
        }

    }

    public BountyEntryView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

}
