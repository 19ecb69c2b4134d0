package app.tag;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvavan.audio.bean.TagGroupInfo;
import com.lorvavan.audio.bean.TagInfo;

import app.tag.ui.TagDrawableFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter of the tag picker: one row per tag group (a title and its tags, each toggled by a tap)
 * and a trailing empty row that only adds space under the last group.
 * Callers fill {@link #items} and call notifyDataSetChanged themselves.
 */
public class TagAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public enum Type {
        Group, Empty
    }

    /** One adapter row: its type and, for a Group row, the {@link TagGroupInfo}. */
    public static class Item {
        public final Type type;
        public final Object data;

        public Item(Type type, Object data) {
            this.type = type;
            this.data = data;
        }
    }

    public ArrayList<Item> items;
    /** At most this many tags may be selected at once; 0 or less means no limit. */
    public int maxSelected;

    public TagAdapter2() {
    }

    public TagAdapter2(int maxSelected) {
        this.maxSelected = maxSelected;
    }

    /** Selected tags of every group, in display order. */
    public ArrayList<TagInfo> getSelectedTags() {
        ArrayList<TagInfo> selected = new ArrayList<>();
        if (items == null) {
            return selected;
        }
        for (Item item : items) {
            if (item.type != Type.Group || !(item.data instanceof TagGroupInfo)) {
                continue;
            }
            List<TagInfo> tags = ((TagGroupInfo) item.data).getTagInfoList();
            if (tags == null) {
                continue;
            }
            for (TagInfo tag : tags) {
                if (tag.isSelected()) {
                    selected.add(tag);
                }
            }
        }
        return selected;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).type.ordinal();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        if (viewType == Type.Empty.ordinal()) {
            View space = new View(context);
            space.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(context, 80)));
            return new RecyclerView.ViewHolder(space) {
            };
        }
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        int pad = dp(context, 16);
        column.setPadding(pad, pad / 2, pad, pad / 2);
        return new GroupHolder(column);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof GroupHolder) {
            ((GroupHolder) holder).bind((TagGroupInfo) items.get(position).data);
        }
    }

    private int selectedCount() {
        return getSelectedTags().size();
    }

    static int dp(Context context, int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    /** A group title followed by its tags, wrapped into rows of at most three. */
    class GroupHolder extends RecyclerView.ViewHolder {
        final LinearLayout column;

        GroupHolder(LinearLayout column) {
            super(column);
            this.column = column;
        }

        void bind(TagGroupInfo group) {
            column.removeAllViews();
            Context context = column.getContext();
            TextView title = new TextView(context);
            String emoji = group.getGroupEmoji();
            String text = group.getGroupTitle() == null ? "" : group.getGroupTitle();
            title.setText(TextUtils.isEmpty(emoji) ? text : emoji + " " + text);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            column.addView(title);
            List<TagInfo> tags = group.getTagInfoList();
            if (tags == null) {
                return;
            }
            LinearLayout row = null;
            for (int i = 0; i < tags.size(); i++) {
                if (i % 3 == 0) {
                    row = new LinearLayout(context);
                    row.setOrientation(LinearLayout.HORIZONTAL);
                    column.addView(row);
                }
                row.addView(createTagView(context, tags.get(i)));
            }
        }

        View createTagView(Context context, TagInfo tag) {
            TextView view = new TextView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, dp(context, 32), 1f);
            int margin = dp(context, 4);
            params.setMargins(margin, margin, margin, margin);
            view.setLayoutParams(params);
            view.setGravity(Gravity.CENTER);
            view.setSingleLine(true);
            view.setEllipsize(TextUtils.TruncateAt.END);
            String emoji = tag.getTagEmoji();
            String name = tag.getTagName() == null ? "" : tag.getTagName();
            view.setText(TextUtils.isEmpty(emoji) ? name : emoji + name);
            applyState(view, tag);
            view.setOnClickListener(v -> {
                if (!tag.isSelected() && maxSelected > 0 && selectedCount() >= maxSelected) {
                    if (maxSelected != 1) {
                        return;
                    }
                    // With a single allowed tag, a new tap moves the selection.
                    for (TagInfo other : getSelectedTags()) {
                        other.setSelected(false);
                    }
                    tag.setSelected(true);
                    notifyDataSetChanged();
                    return;
                }
                tag.setSelected(!tag.isSelected());
                applyState(view, tag);
            });
            return view;
        }

        void applyState(TextView view, TagInfo tag) {
            view.setSelected(tag.isSelected());
            view.setBackground(TagDrawableFactory.createDrawable(tag, 16));
            view.setAlpha(tag.isSelected() ? 1f : 0.6f);
        }
    }
}
