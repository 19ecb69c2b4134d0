/*
 * Shows the images of one folder in a four-column grid, tracks a selection, and either returns it
 * to the caller or opens a preview. onCreate reads the mode flags, cap and folder path. It builds
 * ImageGridApter over the shared TaskQueue.runningTasks list and starts a BucketImageTask that
 * reports back with message code 11. The count label also acts as a confirm button. In pick mode
 * confirm returns TaskQueue.failedTasks as the result; otherwise it posts a MediaEntry on
 * EventHub, which finishes every registered picker screen. Preview opens ImagePreviewActivity with
 * request code 10, and its result is either forwarded or used to refresh the grid.
 */
package gallery.picker;

import app.resource.ResourceHelper;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.gallery.data.TaskQueue;
import app.gallery.listener.ViewIndexListener;
import app.gallery.model.MediaEntry;
import app.media.query.BucketImageTask;
import app.media.query.MediaScanner;
import app.exec.ThreadPools;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.lorvavan.letter.Gallery.adapter.ImageGridApter;
import com.lorvavan.live.R;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import event.EventHub;

public class ImageGridActivity extends AppCompatActivity implements Handler.Callback, View.OnClickListener, ViewIndexListener, Observer {


    /**
     * The cxs view: it shows the selection count and is the confirm button handled in onClick.
     */
    public LMTextView countText;


    public Handler handler;

    /**
     * Its selectedItems size drives every count label on this screen.
     */
    public ImageGridApter gridAdapter;

    public boolean pickMode = false;

    /**
     * When true, tapping an item returns at once instead of updating the count.
     */
    public boolean multiSelect;


    /**
     * Adapter callback for an item tap. In multi-select mode it finishes with RESULT_OK and no
     * data Intent. Otherwise it updates the label: with 0 selected it shows bex on the me
     * background, and with 3 selected it shows bey formatted with 3 on the mf background.
     */
    @Override
    public void onViewIndexChanged(View view, int position) {

        if(multiSelect) {
            setResult(RESULT_OK);
            finish();
        } else {

            if(gridAdapter.selectedItems.size() == 0) {
                countText.setAppText(R.string.bex);
                countText.setBackgroundResource(R.drawable.me);
            } else {
                countText.setAppText(ResourceHelper.getInstance().getFormattedString(R.string.bey, gridAdapter.selectedItems.size()));
                countText.setBackgroundResource(R.drawable.mf);
            }
        }
    }


    /**
     * Code 11 is the one given to BucketImageTask. runningTasks is the list the adapter was built
     * over, so it is refilled in place and then redrawn; a null result leaves the grid empty.
     * Returning false has the same meaning as in FolderListActivity.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 11:
                TaskQueue taskQueue = TaskQueue.getInstance();
                Collection<MediaEntry> list = (Collection<MediaEntry>) msg.obj;
                taskQueue.runningTasks.clear();
                if (list != null) {
                    taskQueue.runningTasks.addAll(list);
                }
                gridAdapter.notifyDataSetChanged();
                break;
        }
        return false;
    }

    /**
     * Only a successful return from the preview (request code 10) is handled. super is called for
     * every result.
     */
    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {

        if (resultCode == RESULT_OK && requestCode == 10) {

            // In pick mode the preview's list is passed straight through as this screen's result;
            // otherwise the preview may have changed the selection, so the grid and count are
            // redrawn.
            if(pickMode) {
                Intent intent = new Intent();
                // Extra keys are kept XOR-masked and unmasked at runtime.
                byte[] resultKey = {};
                byte[] resultMask = {-42, 118};
                int resultIndex = 0;
                int resultMaskIndex = 0;
                while (resultIndex < resultKey.length) {
                    if (resultMaskIndex >= resultMask.length) {
                        resultMaskIndex = 0;
                    }
                    resultKey[resultIndex] ^= resultMask[resultMaskIndex];
                    resultIndex++;
                    resultMaskIndex++;
                }
                String resultExtra = new String(resultKey, StandardCharsets.UTF_8);
                byte[] dataKey = {};
                byte[] dataMask = {107, -103};
                int dataIndex = 0;
                int dataMaskIndex = 0;
                while (dataIndex < dataKey.length) {
                    if (dataMaskIndex >= dataMask.length) {
                        dataMaskIndex = 0;
                    }
                    dataKey[dataIndex] ^= dataMask[dataMaskIndex];
                    dataIndex++;
                    dataMaskIndex++;
                }
                intent.putParcelableArrayListExtra(resultExtra, data.getParcelableArrayListExtra(new String(dataKey, StandardCharsets.UTF_8)));
                setResult(RESULT_OK, intent);
                finish();
            } else {
                gridAdapter.notifyDataSetChanged();
                countText.setAppText(ResourceHelper.getInstance().getFormattedString(R.string.tc, gridAdapter.selectedItems.size()));
            }

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Three views are handled: cxu opens the preview, cxs confirms and ajo goes back.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cxu) {
            // With nothing selected, the preview button does nothing.
            if(gridAdapter.selectedItems.size() > 0) {
                boolean pickMode = this.pickMode;

                Intent intent = new Intent(this, ImagePreviewActivity.class);
                byte[] flagKey = {};
                byte[] flagMask = {-24, 118};
                int flagIndex = 0;
                int flagMaskIndex = 0;
                while (flagIndex < flagKey.length) {
                    if (flagMaskIndex >= 2) {
                        flagMaskIndex = 0;
                    }
                    flagKey[flagIndex] ^= flagMask[flagMaskIndex];
                    flagIndex++;
                    flagMaskIndex++;
                }
                intent.putExtra(new String(flagKey, StandardCharsets.UTF_8), true);
                byte[] pickModeKey = {};
                byte[] pickModeMask = {-107, -120};
                int pickModeIndex = 0;
                int pickModeMaskIndex = 0;
                while (pickModeIndex < pickModeKey.length) {
                    if (pickModeMaskIndex >= 2) {
                        pickModeMaskIndex = 0;
                    }
                    pickModeKey[pickModeIndex] ^= pickModeMask[pickModeMaskIndex];
                    pickModeIndex++;
                    pickModeMaskIndex++;
                }
                intent.putExtra(new String(pickModeKey, StandardCharsets.UTF_8), pickMode);
                startActivityForResult(intent, 10);
                // Slides the preview in with aw; the 0 means this screen has no exit animation.
                overridePendingTransition(R.anim.aw, 0);

            }
        } else if (id == R.id.cxs) {
            // Confirm checks the shared failedTasks list, not the adapter's selectedItems, and
            // does nothing while that list is empty.
            if(TaskQueue.getInstance().failedTasks.size() > 0) {
                if(pickMode) {
                    Intent intent = new Intent();
                    byte[] resultKey = {};
                    byte[] resultMask = {-52, 100};
                    int resultIndex = 0;
                    int resultMaskIndex = 0;
                    while (resultIndex < resultKey.length) {
                        if (resultMaskIndex >= resultMask.length) {
                            resultMaskIndex = 0;
                        }
                        resultKey[resultIndex] ^= resultMask[resultMaskIndex];
                        resultIndex++;
                        resultMaskIndex++;
                    }
                    // The raw cast needs failedTasks to be an ArrayList at runtime, or
                    // ClassCastException is thrown.
                    intent.putParcelableArrayListExtra(new String(resultKey, StandardCharsets.UTF_8), (ArrayList) TaskQueue.getInstance().failedTasks);
                    setResult(RESULT_OK, intent);
                } else {
                    // The entry's contents do not matter: every onEventMainThread receiver
                    // finishes on any posted MediaEntry, closing both this screen and
                    // FolderListActivity.
                    MediaEntry result = new MediaEntry();
                    result.selected = false;
                    EventHub.getInstance().post(result);
                }
                finish();
            }
        } else if(id == R.id.ajo) {
            finish();
        }

    }

    /**
     * The handler and gridAdapter are set before the task starts, and the task's message cannot
     * run until onCreate returns, so handleMessage always finds them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.abb);
        this.handler = new Handler(this);
        byte[] multiSelectKey = {};
        byte[] multiSelectMask = {99, 115};
        int multiSelectIndex = 0;
        int multiSelectMaskIndex = 0;
        while (multiSelectIndex < multiSelectKey.length) {
            if (multiSelectMaskIndex >= multiSelectMask.length) {
                multiSelectMaskIndex = 0;
            }
            multiSelectKey[multiSelectIndex] ^= multiSelectMask[multiSelectMaskIndex];
            multiSelectIndex++;
            multiSelectMaskIndex++;
        }
        multiSelect = getIntent().getBooleanExtra(new String(multiSelectKey, StandardCharsets.UTF_8), false);
        byte[] pickModeKey = {};
        byte[] pickModeMask = {8, -88};
        int pickModeIndex = 0;
        int pickModeMaskIndex = 0;
        while (pickModeIndex < pickModeKey.length) {
            if (pickModeMaskIndex >= pickModeMask.length) {
                pickModeMaskIndex = 0;
            }
            pickModeKey[pickModeIndex] ^= pickModeMask[pickModeMaskIndex];
            pickModeIndex++;
            pickModeMaskIndex++;
        }
        pickMode = getIntent().getBooleanExtra(new String(pickModeKey, StandardCharsets.UTF_8), false);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.bga);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Item count changes as folder contents load, so the size is not fixed, unlike the folder
        // list.
        recyclerView.setHasFixedSize(false);
        // The adapter reads the shared list directly, so entries left from an earlier folder stay
        // visible until message 11 refills it.
        List<MediaEntry> displayGroup = TaskQueue.getInstance().runningTasks;
        byte[] maxCountKey = {};
        byte[] maxCountMask = {-118, 54};
        int maxCountIndex = 0;
        int maxCountMaskIndex = 0;
        while (maxCountIndex < maxCountKey.length) {
            if (maxCountMaskIndex >= 2) {
                maxCountMaskIndex = 0;
            }
            maxCountKey[maxCountIndex] ^= maxCountMask[maxCountMaskIndex];
            maxCountIndex++;
            maxCountMaskIndex++;
        }
        // Cap passed to the adapter; with no extra it falls back to 9.
        gridAdapter = new ImageGridApter(this, displayGroup, multiSelect, getIntent().getIntExtra(new String(maxCountKey, StandardCharsets.UTF_8), 9));
        gridAdapter.itemClickListener = this;
        recyclerView.setAdapter(gridAdapter);


        countText = (LMTextView) findViewById(R.id.cxs);
        // Formats tc with the current selection size.
        countText.setAppText(String.format(ResourceHelper.getInstance().getString(R.string.tc), gridAdapter.selectedItems.size()));

        findViewById(R.id.cxu).setOnClickListener(this);
        countText.setOnClickListener(this);
        findViewById(R.id.ajo).setOnClickListener(this);

        TextView textView = (TextView) findViewById(R.id.cpv);
        textView.setText(ResourceHelper.getInstance().getString(R.string.aor));

        findViewById(R.id.cpt).setVisibility(View.GONE);
        // bak is hidden in multi-select mode and shown otherwise.
        findViewById(R.id.bak).setVisibility(multiSelect ? View.GONE : View.VISIBLE);


        byte[] folderKey = {};
        byte[] folderMask = {49, -39};
        int folderIndex = 0;
        int folderMaskIndex = 0;
        while (folderIndex < folderKey.length) {
            if (folderMaskIndex >= 2) {
                folderMaskIndex = 0;
            }
            folderKey[folderIndex] ^= folderMask[folderMaskIndex];
            folderIndex++;
            folderMaskIndex++;
        }
        // The folder path can be null when the extra is absent; it is passed to the task as is.
        String folder = getIntent().getStringExtra(new String(folderKey, StandardCharsets.UTF_8));
        Handler handler = this.handler;
        int scanStatus = MediaScanner.status;
        BucketImageTask bucketTask = new BucketImageTask(folder, 11, handler);
        byte[] taskName = {};
        byte[] taskNameMask = {113, 10};
        int taskNameIndex = 0;
        int taskNameMaskIndex = 0;
        while (taskNameIndex < taskName.length) {
            if (taskNameMaskIndex >= 2) {
                taskNameMaskIndex = 0;
            }
            taskName[taskNameIndex] ^= taskNameMask[taskNameMaskIndex];
            taskNameIndex++;
            taskNameMaskIndex++;
        }
        ThreadPools.startThread(bucketTask, new String(taskName, StandardCharsets.UTF_8), 10);


        EventHub.getInstance().register(this);
    }

    /**
     * Unregisters before super so events no longer reach this screen. failedTasks is left alone
     * here; FolderListActivity clears it.
     */
    @Override
    public void onDestroy() {
        EventHub.getInstance().unregister(this);
        super.onDestroy();
    }

    /**
     * Observer callback: whenever an Observable this is attached to notifies, the grid and count
     * label are redrawn.
     */
    @Override
    public void update(Observable o, Object arg) {
        gridAdapter.notifyDataSetChanged();
        countText.setAppText(ResourceHelper.getInstance().getFormattedString(R.string.tc, gridAdapter.selectedItems.size()));
    }

    /**
     * Finishes on any posted MediaEntry, including the one this screen posts from its own confirm
     * button.
     */
    public void onEventMainThread(MediaEntry result) {
        finish();
    }



}
