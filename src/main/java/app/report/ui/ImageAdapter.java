/*
 * Shows the report screen's picked images as a horizontal row of tiles. Each tile's look depends
 * on its entry's startPos: 0 shows a fixed add image, 1 a loaded thumbnail, 2 a dimmed tile with a
 * progress bar, and 3 a dimmed tile with a retry button. Each tile's buttons carry the bound
 * UriInfo as their tag and send clicks to one handler. That handler reaches back into
 * ReportActivity and its PhotoPicker to open the picker, drop an image from both lists, or retry a
 * cover fetch.
 */
package app.report.ui;

import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.cover.CoverLoader;
import app.photo.PhotoPicker;
import app.uri.UriInfo;
import app.widget.AsyncImageView;
import app.widget.AvatarView;

import com.lorvavan.live.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 举报中选择图片列表适配器
 */
public class ImageAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    /**
     * Entries in display order. ReportActivity edits this list directly: it strips the add slot
     * and re-adds it only while fewer than three entries remain.
     */
    public List<UriInfo> items = new ArrayList<>();
    /**
     * Shared add-slot entry. Identity matters, because other code removes and checks for this
     * exact instance with remove and contains.
     */
    public UriInfo addPlaceholder = new UriInfo();

    /**
     * Must be a ReportImageListener, because onClick casts it to reach the activity; any other
     * implementation throws ClassCastException on click.
     */
    public ImageAdapter.ImageActionListener imageListener;

    public interface ImageActionListener {

    }

    /**
     * Caches the six child views of one tile so that binding does not look them up again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public AsyncImageView thumbnail;
        public FrameLayout removeButton;
        public AsyncImageView editButton;
        public AvatarView retryButton;
        public ProgressBar progressBar;
        public View dimView;

        public ViewHolder(View view) {
            super(view);

            thumbnail = view.findViewById(R.id.ane);
            removeButton = view.findViewById(R.id.amm);
            editButton = view.findViewById(R.id.amg);
            retryButton = view.findViewById(R.id.bzf);
            progressBar = view.findViewById(R.id.bzc);
            dimView = view.findViewById(R.id.byw);
        }
    }

    /**
     * Starts the list with only the add slot, so an empty report still shows one tile.
     */
    public ImageAdapter(ImageActionListener listener) {
        imageListener = listener;
        items.clear();
        items.add(addPlaceholder);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // A null entry is skipped, so the recycled views keep whatever state they had from an
        // earlier bind.
        UriInfo info = items.get(position);
        if (info == null) {
            return;
        }

        ViewHolder viewHolder = (ViewHolder) holder;
        // View
        viewHolder.dimView.setVisibility(View.GONE);
        // Together with the dim reset above, all overlays are cleared first because holders are
        // recycled; each branch below then turns on only what its state needs.
        viewHolder.progressBar.setVisibility(View.GONE);
        viewHolder.retryButton.setVisibility(View.GONE);
        // startPos 0 is the add slot and shows a fixed drawable instead of a URI.
        if (info.startPos == 0) {
            viewHolder.editButton.setVisibility(View.GONE);
            viewHolder.thumbnail.setImageResource(R.drawable.bja);
        } else if (info.startPos == 2) {
            // startPos 2 is still loading, so the tile is dimmed with a spinner and the URI is
            // shown only if one is present.
            viewHolder.editButton.setVisibility(View.GONE);
            viewHolder.dimView.setVisibility(View.VISIBLE);
            viewHolder.progressBar.setVisibility(View.VISIBLE);
            if (info.getUri() != null) {
                viewHolder.thumbnail.setImageURI(info.getUri());
            }
        } else if (info.startPos == 3) {
            // startPos 3 is a failed load: the tile is dimmed and shows retry, while the edit
            // button stays usable.
            viewHolder.editButton.setVisibility(View.VISIBLE);
            viewHolder.dimView.setVisibility(View.VISIBLE);
            viewHolder.retryButton.setVisibility(View.VISIBLE);
            viewHolder.thumbnail.setImageURI(info.getUri());
        } else if (info.startPos == 1) {
            // startPos 1 is a loaded image: a plain thumbnail with the edit button.
            viewHolder.editButton.setVisibility(View.VISIBLE);
            viewHolder.thumbnail.setImageURI(info.getUri());
        }

        // Tag
        viewHolder.removeButton.setTag(info);
        // Together with the tag set on removeButton above, these tags let the single onClick
        // handler recover which entry a button belongs to, since holders are reused across
        // positions.
        viewHolder.editButton.setTag(info);
        viewHolder.dimView.setTag(info);
        viewHolder.retryButton.setTag(info);

        // Click
        viewHolder.dimView.setOnClickListener(this);
        // The adapter itself is the listener, and onClick dispatches on the view id.
        viewHolder.retryButton.setOnClickListener(this);
        viewHolder.removeButton.setOnClickListener(this);
        viewHolder.editButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Views without a UriInfo tag are ignored; this also rejects a null tag.
        if (!(view.getTag() instanceof UriInfo)) {
            return;
        }
        UriInfo info = (UriInfo) view.getTag();
        // The view with id amm opens the picker, but only when its entry is the add slot (startPos
        // 0).
        if (view.getId() == R.id.amm) {
            // Select picture
            if (info != null && info.startPos == 0) {
                ReportImageListener listener = (ReportImageListener) imageListener;
                listener.activity.presenter.openImagePicker(listener.activity, false);
            }
        } else if (view.getId() == R.id.amg) {
            // The view with id amg removes the entry from the activity's adapter and from the
            // picker's list.
            ReportImageListener listener = (ReportImageListener) imageListener;
            ImageAdapter adapter = listener.activity.imageAdapter;
            if (adapter != null) {
                if (info != null) {
                    if (adapter.items.contains(info)) {
                        adapter.items.remove(info);
                        // Restores the add slot when a removal leaves two entries without it. For
                        // example, [a, b, c] minus b gives [a, c], which becomes [a, c, add].
                        if (adapter.items.size() == 2 && !adapter.items.contains(adapter.addPlaceholder)) {
                            adapter.items.add(adapter.addPlaceholder);
                        }
                        adapter.notifyDataSetChanged();
                    }

                    PhotoPicker picker = listener.activity.presenter;
                    Objects.requireNonNull(picker);
                    if (picker.items.size() > 0) {
                        for (int i = 0; i < picker.items.size(); i++) {
                            UriInfo uriInfo = picker.items.get(i);
                            Uri uri = info.getUri();
                            if (uri != null) {
                                // Picker entries are matched by URI string, not by object
                                // identity.
                                if (TextUtils.equals(uriInfo.getUri().toString(), uri.toString())) {
                                    picker.items.remove(uriInfo);
                                }
                            }
                        }
                    }
                }
            }

        } else if (view.getId() == R.id.bzf) {
            // Retry
            ReportImageListener listener = (ReportImageListener) imageListener;
            PhotoPicker picker = listener.activity.presenter;
            Objects.requireNonNull(picker);
            // Retry applies only to entries whose endPos is 11. It marks the entry as loading
            // (startPos 2), pushes that state into matching tiles through updateScreenshot, then
            // fetches the cover again with the picker's callback.
            if (info != null && info.endPos == 11) {
                info.startPos = 2;
                ((ReportActivity) picker.activity).updateScreenshot(info, null);
                CoverLoader.fetchCover(info.getUri(), picker.callback);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ms, null);

        ImageAdapter.ViewHolder holder = new ImageAdapter.ViewHolder(itemView);
        return holder;
    }
}
