/*
 * A FrameLayout that inflates its own layout holding a RecyclerView of reason tags, arranged as
 * wrapping, left-aligned rows by FlexboxLayoutManager. It owns the TagAdapter2 and wires the
 * adapter's click listener back to itself. Clicks can then reach whatever TagSelectListener the
 * host sets on the public listener field.
 */
package app.report.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayoutManager;
import com.lorvavan.live.R;

public class TagSelectorView extends FrameLayout {

    public RecyclerView tagList;
    public TagAdapter2 tagAdapter;

    /**
     * Set by the host. TagAdapter2 skips its update when this is null and otherwise casts it to
     * ReportTagSelectListener.
     */
    public TagSelectListener listener;

    public TagSelectorView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public TagSelectorView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.aca, this);

        tagList = findViewById(R.id.bxv);

        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(context);
        // Flex direction 0 is ROW and flex wrap 1 is WRAP, so tags flow left to right and wrap
        // onto new lines; justify content 0 packs them at the start.
        layoutManager.setFlexDirection(0);
        layoutManager.setJustifyContent(0);
        layoutManager.setFlexWrap(1);

        tagList.setLayoutManager(layoutManager);

        tagAdapter = new TagAdapter2();
        tagList.setAdapter(tagAdapter);

        tagAdapter.tagListener = new TagSelectorTagListener(TagSelectorView.this);
    }

    public interface TagSelectListener {
    }
}
