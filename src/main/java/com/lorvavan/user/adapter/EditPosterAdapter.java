/*
 * Binds a grid of poster slots in which an Integer entry stands for a slot that opens the picker,
 * and a NamedItem entry is a poster image with a delete button. Each bound view carries its entry
 * as a tag, and the shared onClick chooses a branch by the tag's type. Clicks reach
 * ProfileActivity2 or BannerPreviewActivity through the callback, which must be a
 * PosterAdapterCallback despite its declared type. Deletion goes through EditPosterClickListener,
 * which is given the entry and its bound position.
 */
package com.lorvavan.user.adapter;

import app.widget.AsyncImageView;
import app.widget.ShapeImageView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvavan.live.R;

import app.feed.BannerPreviewActivity;
import app.feed.ProfileActivity2;
import app.profile.widget.EditPosterView;
import app.session4.ClickListener;
import app.session4.NamedItem;
import app.callback.PosterAdapterCallback;

import java.util.ArrayList;
import java.util.List;

public class EditPosterAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    public Context context;
    public LayoutInflater inflater;
    /**
     * Holds Integer and NamedItem entries; a holder bound to any other type keeps the visibilities
     * from its last binding.
     */
    public List<Object> items = new ArrayList<Object>();
    public EditPosterCallback callback;

    public EditPosterAdapter(Context context, EditPosterCallback callback) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.callback = callback;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // Every position reports id 0, so stable ids cannot tell entries apart.
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ViewHolder holder = (ViewHolder) viewHolder;
        Object o = items.get(position);
        if (o instanceof Integer) {
            holder.placeholderView.setVisibility(View.VISIBLE);
            holder.contentView.setSrcResIdAndShow(0);
            holder.imageView.setVisibility(View.VISIBLE);

            holder.deleteView.setVisibility(View.GONE);
        } else if (o instanceof NamedItem) {
            holder.placeholderView.setVisibility(View.GONE);
            holder.imageView.setVisibility(View.GONE);
            // The item's title is used as the image source.
            holder.contentView.loadImageWithCallback(((NamedItem) o).title, 0, null);

            holder.deleteView.setVisibility(View.VISIBLE);
        }

        // 封面，icon：设置点击事件
        holder.contentView.setTag(o);
        // The tag set just above is what onClick reads to choose a branch.
        holder.contentView.setOnClickListener(this);

        holder.deleteView.setTag(o);
        // The position is captured at bind time, so after items change the adapter must be
        // notified, letting holders rebind with current positions.
        holder.deleteView.setOnClickListener(new EditPosterClickListener(this, o, position)
        );
    }

    @Override
    public void onClick(View v) {
        if (v.getTag() instanceof Integer) {
            // Casting the callback to PosterAdapterCallback throws ClassCastException if a
            // different EditPosterCallback was supplied; the click listener must likewise be an
            // EditDialogCallback.
            ClickListener listener = ((PosterAdapterCallback) callback).posterView.clickListener;
            if(null != listener) {
                ProfileActivity2 activity = ((ProfileActivity2.EditDialogCallback) listener).this$0;
                activity.showAvatarPicker(false);
            }
        } else if (v.getTag() instanceof NamedItem) {
            NamedItem item = (NamedItem) v.getTag();
            EditPosterView posterView = ((PosterAdapterCallback) callback).posterView;
            Context viewContext = posterView.context;
            ArrayList<NamedItem> posters = posterView.data.gifts;
            // The instanceof check holds for any non-null list, so it only prevents the launch
            // when gifts is null.
            if (posters instanceof List) {
                BannerPreviewActivity.launch(viewContext, item, posters);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflating with a null root means the layout_ attributes on the item's root are not
        // applied by the inflater.
        View convertView = inflater.inflate(R.layout.ma, null);
        return new ViewHolder(convertView);
    }

    /**
     * Marker interface with no methods; onClick relies on casting to the concrete callback type
     * instead.
     */
    public interface EditPosterCallback {
    }

    /**
     * Looks up the four views once per holder, so binding does not search the view tree again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ShapeImageView placeholderView;
        public ShapeImageView contentView;
        public AsyncImageView imageView; // icon
        public ShapeImageView deleteView;

        public ViewHolder(View view) {
            super(view);
            placeholderView = (ShapeImageView) view.findViewById(R.id.amn);
            contentView = (ShapeImageView) view.findViewById(R.id.amm);
            imageView = (AsyncImageView) view.findViewById(R.id.amj);
            deleteView = (ShapeImageView) view.findViewById(R.id.aqt);
        }
    }
}
