package app.widget2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.start.DialogHost;
import android.content.Context;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.config8.MainApplication;
import app.gallery.ImageLoadListener;
import app.gallery.data.TaskQueue;
import app.gallery.model.MediaEntry;
import app.listener.StateListener;

import com.lorvavan.letter.Gallery.adapter.ImageRecycleAdapter;
import com.lorvavan.letter.Gallery.adapter.PhotoSelectAdapter;
import com.lorvavan.letter.Gallery.adapter.PhotoSelectViewHolder;
import com.lorvavan.live.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;


import java.util.ArrayList;
import java.util.List;

/**
 * Media: image picker. The letter chat's photo picker: the recent images of the media queue fill its grid,
 * tapping one selects it (up to the picker's limit) and counts it on the confirm button, and confirm hands the
 * selection to the chat's listener.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class PhotoPickerDialogTest {

    @After
    public void emptyQueue() {
        TaskQueue.getInstance().clearQueues();
        TaskQueue.getInstance().queuedTasks.clear();
    }

    private final List<String> events = new ArrayList<>();

    private PhotoSelectViewHolder bindCell(PhotoPickerDialog dialog, int position) {
        PhotoSelectAdapter adapter = dialog.adapter;
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(dialog.photoList, adapter.getItemViewType(position));
        adapter.onBindViewHolder(holder, position);
        return (PhotoSelectViewHolder) holder;
    }

    /** The picker as the letter chat opens it, over two recent photos, picking at most one. */
    private PhotoPickerDialog openPicker() {
        DialogHost.watchActivities();
        FragmentActivity chat = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TaskQueue queue = TaskQueue.getInstance();
        queue.clearQueues();
        queue.queuedTasks.clear();
        for (int i = 0; i < 2; i++) {
            MediaEntry photo = new MediaEntry();
            photo.path = "/sdcard/DCIM/photo" + i + ".jpg";
            photo.coverUri = Uri.parse("content://media/external/images/media/" + i);
            queue.queuedTasks.add(photo);
        }
        PhotoPickerDialog dialog = new PhotoPickerDialog(chat);
        dialog.maxCount = 1;
        dialog.callback = new StateListener() {
            @Override public void onStart() { events.add("send"); }
            @Override public void onStop() { events.add("album"); }
            @Override public void onError() { events.add("closed"); }
            @Override public void onFinish() { events.add("camera"); }
        };
        dialog.show();
        ShadowLooper.idleMainLooper();
        return dialog;
    }

    @Test
    public void pickedPhotosAreCountedAndConfirmedToTheChat() {
        PhotoPickerDialog dialog = openPicker();
        TaskQueue queue = TaskQueue.getInstance();
        Context chat = dialog.context;

        assertEquals(3, dialog.adapter.getItemCount()); // the header cell, then the two recent photos
        assertFalse(dialog.confirmButton.isClickable());
        dialog.confirmButton.performClick();
        assertTrue(events.isEmpty());

        PhotoSelectViewHolder first = bindCell(dialog, 1);
        first.itemView.performClick();
        assertEquals(queue.queuedTasks.subList(0, 1), queue.pendingTasks);
        assertEquals(View.VISIBLE, first.checkIcon.getVisibility());
        assertTrue(dialog.confirmButton.isClickable());
        assertEquals(chat.getString(R.string.tv) + "(1)", dialog.confirmButton.getText().toString());

        // the limit is one photo: a second one is refused and the selection stays
        PhotoSelectViewHolder second = bindCell(dialog, 2);
        second.itemView.performClick();
        assertEquals(1, queue.pendingTasks.size());
        assertEquals(View.GONE, second.checkIcon.getVisibility());

        dialog.confirmButton.performClick();
        assertEquals("[send]", events.toString());

        // tapping the picked photo again unselects it and the confirm button goes back to its plain label
        first.itemView.performClick();
        assertTrue(queue.pendingTasks.isEmpty());
        assertFalse(dialog.confirmButton.isClickable());
        assertEquals(chat.getString(R.string.tv), dialog.confirmButton.getText().toString());
    }

    @Test
    public void aThumbnailThatFailsToLoadTakesOutOnlyThePhotoItNames() {
        Context chat = openPicker().context;
        List<MediaEntry> photos = TaskQueue.getInstance().queuedTasks;
        // the chat's image row over the same recent photos, as ChatInputView builds it
        ImageRecycleAdapter row = new ImageRecycleAdapter(chat, photos, 9);
        List<Integer> removed = new ArrayList<>();
        row.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override public void onItemRangeRemoved(int start, int count) { removed.add(start); }
        });

        // no address, or one that names no photo: no row goes
        new ImageLoadListener(row, photos.get(0), 0).onLoadFailed(null, null, null);
        new ImageLoadListener(row, photos.get(0), 0).onLoadFailed("content://media/external/images/media/0", null, null);
        assertEquals(2, row.getItemCount());
        assertTrue(removed.isEmpty());

        photos.get(1).title = "photo1";
        new ImageLoadListener(row, photos.get(1), 1).onLoadFailed("file:///sdcard/DCIM/photo1.jpg", null, null);
        assertEquals(1, row.getItemCount());
        assertEquals("[1]", removed.toString());
    }

    @Test
    public void theAlbumButtonAndClosingReachTheChat() {
        PhotoPickerDialog dialog = openPicker();
        dialog.skipButton.performClick();
        assertEquals("[album]", events.toString());

        dialog.closeButton.performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertEquals("[album, closed]", events.toString());
    }
}
