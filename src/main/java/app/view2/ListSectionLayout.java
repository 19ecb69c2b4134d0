/*
 * Horizontal list section that inflates its own layout into itself on construction and finds a
 * RecyclerView and a title text view in it. The list is set to scroll horizontally with no item
 * animator. Callers fill the public list and may recolor the title, and click handling looks only
 * at the view with id nx.
 */
package app.view2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.context.AppGlobals;

import state.GlobalState;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.lorvavan.live.R;

public class ListSectionLayout extends ConstraintLayout implements View.OnClickListener {
    public RecyclerView list;
    public LMTextView titleView;

    public ListSectionLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ListSectionLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Both constructors call this, so list and titleView are set once a constructor returns. The
     * inflater comes from the application-wide context, while the layout manager uses the context
     * that was passed in.
     */
    public final void init(Context context) {
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));
        LayoutInflater.from(AppGlobals.application)
                .inflate(R.layout.abs, this);

        list = findViewById(R.id.bwb);
        titleView = findViewById(R.id.dak);

        list.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        // With a null item animator, list item changes show up without animation.
        list.setItemAnimator(null);
    }

    public void setItemType(int type) {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.nx) {
            int mode = GlobalState.mode;
        }
    }

    /**
     * The null check covers a titleView left null when the inflated layout has no view with that
     * id.
     */
    public void setTitleColor(int color) {
        if (null != titleView) {
            titleView.setTextColor(color);
        }
    }
}
