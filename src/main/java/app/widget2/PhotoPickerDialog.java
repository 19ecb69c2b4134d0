/*
 * Dialog that shows a four-column photo grid at 70% of screen height, filled from TaskQueue's
 * queued entries behind one HeaderEntry, and forwards button presses to a StateListener. onCreate
 * binds the views, fills items through loadItems and then builds a PhotoSelectAdapter over that
 * list; refreshPhotos later refills the list and notifies the adapter. Confirm and skip map to
 * onStart and onStop, while onDestroy reports onError. openFolderList hands the pending TaskQueue
 * entries to FolderListActivity.
 */
package app.widget2;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.gallery.data.TaskQueue;
import app.gallery.model.HeaderEntry;
import app.gallery.model.MediaEntry;
import app.listener.StateListener;
import app.util5.DensityUtil;

import com.lorbenix.lmdialogcomponent.DialogContract;
import com.lorbenix.lmviewcomponent.textview.LMAppCompatTextView;
import com.lorvavan.common.run.GridSpaceItemDecoration;
import com.lorvavan.letter.Gallery.adapter.PhotoSelectAdapter;
import com.lorvavan.letter.view.photo.SelectPhotoDialog;
import com.lorvavan.live.R;

import gallery.PhotoSelectCallback;
import gallery.picker.FolderListActivity;

import java.util.ArrayList;
import java.util.List;

public class PhotoPickerDialog extends SelectPhotoDialog implements View.OnClickListener {

    /**
     * Read when the adapter is built in onCreate.
     */
    public int maxCount = 9;

    public LMAppCompatTextView closeButton;
    public LMAppCompatTextView confirmButton;
    public LMAppCompatTextView skipButton;
    public RecyclerView photoList;

    /**
     * Final, so refreshes change only its contents; loadItems refills it in place.
     */
    public final List<Object> items = new ArrayList<>();

    public PhotoSelectAdapter adapter;

    /**
     * Optional; every use checks it for null.
     */
    public StateListener callback;

    public PhotoPickerDialog(Context context) {
        super(context);
    }

    @Override
    public DialogContract createDialog(Context context) {
        DialogContract.Builder builder = new DialogContract.Builder<>(context);
        // Height is 70% of the screen, for example 0.7 × 2000 px = 1400 px; the cast drops any
        // fraction.
        builder.inflateView(R.layout.ku, -1, (int) (0.7 * DensityUtil.getScreenHeight()));
        DialogContract.TypedBuilder typedBuilder = new DialogContract.TypedBuilder(builder, 2);
        typedBuilder.shadowEnabled = true;
        return typedBuilder.build();
    }

    @Override
    public void onCreate() {
        closeButton = (LMAppCompatTextView) findViewById(R.id.czi);
        confirmButton = (LMAppCompatTextView) findViewById(R.id.czj);
        skipButton = (LMAppCompatTextView) findViewById(R.id.cxt);
        photoList = (RecyclerView) findViewById(R.id.cct);

        closeButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        skipButton.setOnClickListener(this);
        // Must follow setOnClickListener, which makes a view clickable again; onClick checks this
        // flag, so confirm does nothing until the button is made clickable.
        confirmButton.setClickable(false);

        photoList.setLayoutManager(new GridLayoutManager(context, 4, RecyclerView.VERTICAL, false));
        photoList.addItemDecoration(new GridSpaceItemDecoration(4,
                DensityUtil.dp2px(1.0F), DensityUtil.dp2px(1.0F),
                0, 0));
        // Null disables item animations, so data changes show no change animations.
        photoList.setItemAnimator(null);
        // Items are filled before the adapter is created.
        loadItems();
        adapter = new PhotoSelectAdapter(context, items, maxCount,
                new PhotoSelectCallback(this));
        photoList.setAdapter(adapter);
    }

    @Override
    public void onDestroy() {
        // Reports onError on every destroy while a callback is set, including after the close
        // button dismisses the dialog.
        if (callback != null) {
            callback.onError();
        }
    }

    /** The same as openFolderList, under the base class's other name. */
    @Override
    public void onPhotoResult(Activity activity, int which, int ret) {
        openFolderList(activity, which, ret);
    }

    /** The same as refreshPhotos, under the base class's other name. */
    @Override
    public void onPhotoCancel() {
        refreshPhotos();
    }

    @Override
    public void refreshPhotos() {
        // Before onCreate the adapter is null and a refresh does nothing; onCreate's own loadItems
        // covers the first fill.
        if (adapter == null) {
            return;
        }
        loadItems();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void openFolderList(Activity activity, int requestCode, int count) {
        // Passes the pending entries, not the queued ones shown in the grid, along with the
        // caller's request code and count.
        FolderListActivity.start(
                activity, requestCode, (ArrayList<MediaEntry>) TaskQueue.getInstance().pendingTasks, count
        );
    }

    public final void loadItems() {
        items.clear();
        // The HeaderEntry always takes position 0, so each photo's position in items is one more
        // than its index in queuedTasks.
        items.add(new HeaderEntry());
        List<MediaEntry> queueList = TaskQueue.getInstance().queuedTasks;
        items.addAll(queueList);
    }

    @Override
    public void onClick(View view) {
        if (view == closeButton) {
            this.dismiss();
        } else if (view == confirmButton) {
            if (callback != null) {
                // Confirm reports onStart only when a callback is set and the button is clickable.
                if (confirmButton.isClickable()) {
                    callback.onStart();
                }
            }
        } else if (view == skipButton) {
            if (callback != null) {
                // Skip sends onStop without dismissing; close dismisses without calling the
                // callback directly.
                callback.onStop();
            }
        }
    }
}
