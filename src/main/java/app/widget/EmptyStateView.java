/*
 * Shows an icon and a message as an empty-state placeholder. Both constructors inflate the same
 * layout, find the image and text children, apply the default empty type and start GONE, so
 * callers must make the view visible themselves. setEmptyType sends a type's icon and description
 * through the null-checked setters.
 */
package app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.lorvavan.live.R;
import com.lorvavan.view.empty.EmptyViewType;

public class EmptyStateView extends FrameLayout {

    public LMTextView textView;
    public ServerImageView imageView;

    public EmptyStateView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public EmptyStateView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Runs after super in each constructor, so the children exist before any setter uses them.
     */
    public final void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.adu, this);
        imageView = findViewById(R.id.vy);
        textView = findViewById(R.id.wb);
        setEmptyType(EmptyViewType.DEFAULT_EMPTY);
        setVisibility(GONE);
    }

    /**
     * The setters do nothing if the inflated layout lacks the expected child and the lookup
     * returned null.
     */
    public void setImageResource(int drawableResId) {
        if (imageView != null) {
            imageView.setImageResource(drawableResId);
        }
    }

    public void setText(String msg) {
        if (textView != null) {
            textView.setAppText(msg);
        }
    }

    public void setText(int msgId) {
        if (textView != null) {
            textView.setAppText(msgId);
        }
    }

    /**
     * A null type is ignored, and the current icon and text stay as they were.
     */
    public void setEmptyType(EmptyViewType type) {
        if (type != null) {
            setImageResource(type.getIcon());
            setText(type.getDesc());
        }
    }
}
