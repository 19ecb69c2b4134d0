/*
 * Binds a grid of video slots in which an Integer entry stands for a slot that starts capture, and
 * a Credential entry is a video thumbnail with a delete button. Each content view carries its
 * entry as a tag. onClick either checks permissions and opens VideoCaptureActivity, or opens
 * PagerActivity for the tapped video with the profile's room data. These casts work only if the
 * callback is a VideoAdapterCallback and its videoView's click listener is an EditDialogCallback.
 */
package com.lorvavan.user.adapter;

import app.widget.AsyncImageView;
import app.widget.ShapeImageView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvavan.live.R;

import app.feed.ProfileActivity2;
import app.feed.VideoCaptureActivity;
import app.feed.PagerActivity;
import app.bridge2.PermissionHelper;
import app.util3.PermissionGroups;
import app.profile.widget.EditVideoView;
import app.session4.ClickListener;
import app.session4.Credential;
import app.session4.RoomBean;
import app.callback.VideoAdapterCallback;

import java.util.ArrayList;
import java.util.List;

public class EditVideoAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    public Context context;
    public LayoutInflater inflater;
    /**
     * Holds Integer and Credential entries; a holder bound to any other type keeps the
     * visibilities from its last binding.
     */
    public List<Object> items = new ArrayList<Object>();
    public EditVideoCallback callback;

    public EditVideoAdapter(Context context, EditVideoCallback callback) {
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
        } else if (o instanceof Credential) {
            holder.placeholderView.setVisibility(View.GONE);
            holder.imageView.setVisibility(View.GONE);
            // The credential's token is used as the thumbnail image source.
            holder.contentView.loadImageWithCallback(((Credential) o).token, 0, null);

            holder.deleteView.setVisibility(View.VISIBLE);
        }

        holder.contentView.setTag(o);
        holder.contentView.setOnClickListener(this);

        // 删除按钮
        holder.deleteView.setTag(o);
        // The position is captured at bind time, so after items change the adapter must be
        // notified, letting holders rebind with current positions.
        holder.deleteView.setOnClickListener(new EditVideoClickListener(this, o, position));
    }

    @Override
    public void onClick(View v) {
        if (v.getTag() instanceof Integer) {
            ClickListener listener = ((VideoAdapterCallback) callback).videoView.clickListener;
            if (null != listener) {
                ProfileActivity2 activity = ((ProfileActivity2.EditDialogCallback) listener).this$0;
                // Capture opens only when none of the REQUIRED permissions is denied; otherwise
                // this tap only requests them.
                if (PermissionHelper.anyPermissionDenied(PermissionGroups.REQUIRED)) {
                    if (PermissionHelper.anyPermissionDenied(PermissionGroups.REQUIRED)) {
                        // The result is delivered to the activity's onRequestPermissionsResult
                        // with request code 9999.
                        ActivityCompat.requestPermissions(activity, PermissionGroups.REQUIRED, 9999);
                    }
                } else {
                    VideoCaptureActivity.launch(activity);
                }
            }
        } else if (v.getTag() instanceof Credential) {
            Credential item = (Credential) v.getTag();
            EditVideoView videoView = ((VideoAdapterCallback) callback).videoView;
            Context viewContext = videoView.context;
            RoomBean room = videoView.data;
            // Opens the pager with the tapped video and the room data held by the edit view.
            PagerActivity.launch(viewContext, item, room);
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
    public interface EditVideoCallback {
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ShapeImageView placeholderView;
        public ShapeImageView contentView;
        public AsyncImageView imageView;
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
