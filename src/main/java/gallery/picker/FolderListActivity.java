/*
 * Lists the device's image folders and opens ImageGridActivity for the folder the user taps, then
 * passes the chosen items back to whoever launched it. start() puts a preselected list and a cap
 * into an Intent. onCreate reads them back, seeds the shared TaskQueue.failedTasks selection, and
 * starts an ImageQueryTask on a worker thread that reports through the Handler with code 10.
 * handleMessage swaps the new folders into the adapter's list. Grid results return on request code
 * 22 or 23 depending on multiSelect, and any MediaEntry posted on EventHub closes the screen.
 */
package gallery.picker;

import app.resource.ResourceHelper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.bridge2.AppBridge;
import app.gallery.data.TaskQueue;
import event.EventHub;
import app.exec.ThreadPools;
import app.gallery.listener.ViewIndexListener;
import app.gallery.model.MediaEntry;
import app.context.AppGlobals;
import app.bridge2.PermissionHelper;
import app.media.query.ImageQueryTask;
import app.media.query.MediaScanner;
import app.util3.ChatUtils;
import codec.DecoderHolder;
import app.util3.PermissionGroups;

import com.lorvavan.letter.Gallery.adapter.ImageFolderAdapter;
import com.lorvavan.live.R;

import codec.StringDecoder;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Objects;

public class FolderListActivity extends AppCompatActivity implements Handler.Callback,ViewIndexListener,View.OnClickListener {

    /**
     * Key of the boolean extra that onCreate reads into multiSelect; it is unmasked once, in the
     * static initializer.
     */
    public static final String selectModeExtra;

    /**
     * Static, so one value is shared by every instance: onCreate overwrites it from the launching
     * Intent and onViewIndexChanged forwards it to the grid.
     */
    public static int maxCount;

    static {
        // Extra keys are kept XOR-masked and unmasked at runtime.
        byte[] selectModeKey = {};
        byte[] selectModeMask = {-13, -15};
        int selectModeIndex = 0;
        int selectModeMaskIndex = 0;
        // XORs each key byte with the two-byte mask and wraps the mask index back to 0 after the
        // last entry, so byte i uses mask[i % 2]; every masked key in these files is unmasked this
        // way.
        while (selectModeIndex < selectModeKey.length) {
            if (selectModeMaskIndex >= selectModeMask.length) {
                selectModeMaskIndex = 0;
            }
            selectModeKey[selectModeIndex] ^= selectModeMask[selectModeMaskIndex];
            selectModeIndex++;
            selectModeMaskIndex++;
        }
        selectModeExtra = new String(selectModeKey, StandardCharsets.UTF_8);
        // Default cap, used until an Intent supplies one.
        maxCount = 9;
    }

    /**
     * The list goes in through the Serializable overload of putExtra, which matches the
     * getSerializableExtra read in onCreate; _maxCount becomes the cap onCreate stores in
     * maxCount, and request is the code the caller's onActivityResult receives.
     */
    public static void start(Activity context, int request, ArrayList<MediaEntry> selectItems, int _maxCount) {
        Intent intent = new Intent(context, FolderListActivity.class);
        byte[] itemsKey = {};
        byte[] itemsMask = {-96, -80};
        int itemsIndex = 0;
        int itemsMaskIndex = 0;
        while (itemsIndex < itemsKey.length) {
            if (itemsMaskIndex >= itemsMask.length) {
                itemsMaskIndex = 0;
            }
            itemsKey[itemsIndex] ^= itemsMask[itemsMaskIndex];
            itemsIndex++;
            itemsMaskIndex++;
        }
        intent.putExtra(new String(itemsKey, StandardCharsets.UTF_8), selectItems);

        byte[] countKey = {};
        byte[] countMask = {-92, -66};
        int countIndex = 0;
        int countMaskIndex = 0;
        while (countIndex < countKey.length) {
            if (countMaskIndex >= countMask.length) {
                countMaskIndex = 0;
            }
            countKey[countIndex] ^= countMask[countMaskIndex];
            countIndex++;
            countMaskIndex++;
        }
        intent.putExtra(new String(countKey, StandardCharsets.UTF_8), _maxCount);
        AppGlobals.Settings2 delegate = AppBridge.getInstance();
        String[] permissions = PermissionGroups.permissionsForDevice();
        // Throws NullPointerException when AppBridge.getInstance() returns null, so nothing is
        // launched in that case.
        Objects.requireNonNull(delegate);
        // Hands the Intent, the device's permission set and the caller's request code to
        // PermissionHelper instead of calling startActivityForResult directly.
        PermissionHelper.startActivityForResultSafely(context, intent, permissions, null, request);
    }

    /**
     * Read from the launching Intent in onCreate and passed unchanged to each grid.
     */
    public boolean pickMode = false;
    /**
     * Chooses which request code the grid is opened with, and so which branch of onActivityResult
     * handles its result.
     */
    public boolean multiSelect = false;
    /**
     * Created in onCreate on the main thread, so messages the worker task sends are handled on the
     * main thread, where touching the adapter is allowed.
     */
    public Handler handler;


    /**
     * The same list object the adapter was given; handleMessage refills it in place instead of
     * replacing it, so the adapter keeps seeing current data.
     */
    public ArrayList<MediaEntry> folders;
    public ImageFolderAdapter folderAdapter;
    public RecyclerView recyclerView;



    /**
     * Called by the adapter when a row is tapped. It opens the grid for that folder's path. In
     * multi-select mode it adds one extra boolean set to true and uses request code 23; otherwise
     * it uses 22.
     */
    @Override
    public void onViewIndexChanged(View view, int position) {

        // position must lie within folders, or get throws IndexOutOfBoundsException.
        MediaEntry fist = folders.get(position);
        String path = fist.path;

        if(multiSelect) {
            boolean pickMode = this.pickMode;


            Intent intentImageGrid = new Intent(this, ImageGridActivity.class);

            int maxCount = FolderListActivity.maxCount;

            byte[] pathKey = {};
            // Here the extra keys come from the shared DecoderHolder decoder rather than from an
            // inline XOR loop.
            StringDecoder decoder = DecoderHolder.decoder;
            intentImageGrid.putExtra(decoder.decode(pathKey, new byte[] {}), path);
            intentImageGrid.putExtra(decoder.decode(new byte[] {}, new byte[] {}), pickMode);
            intentImageGrid.putExtra(decoder.decode(new byte[] {}, new byte[] {}), maxCount);
            // Only this branch sends this fourth extra.
            intentImageGrid.putExtra(decoder.decode(new byte[] {}, new byte[] {}), true);
            startActivityForResult(intentImageGrid, 23);
        } else {
            boolean pickMode = this.pickMode;
            Intent intentImageGrid = new Intent(this, ImageGridActivity.class);
            int maxCount = FolderListActivity.maxCount;
            byte[] pathKey = {};
            StringDecoder decoder = DecoderHolder.decoder;
            intentImageGrid.putExtra(decoder.decode(pathKey, new byte[] {}), path);
            intentImageGrid.putExtra(decoder.decode(new byte[] {}, new byte[] {}), pickMode);
            intentImageGrid.putExtra(decoder.decode(new byte[] {}, new byte[] {}), maxCount);
            startActivityForResult(intentImageGrid, 22);

        }
    }

    /**
     * Runs on the main thread via handler. Code 10 is the one given to ImageQueryTask in onCreate,
     * and other codes are ignored. Returning false leaves the Handler free to run its own
     * handleMessage as well, per the Handler.Callback contract.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 10:
                Collection<MediaEntry> list = (Collection<MediaEntry>) msg.obj;
                // Clearing before adding means a repeated result replaces the folders rather than
                // appending duplicates.
                folders.clear();
                folders.addAll(list);
                folderAdapter.notifyDataSetChanged();
                break;
        }
        return false;
    }



    /**
     * Only RESULT_OK is handled, so a cancelled grid leaves this screen open. Code 22 returns the
     * shared selection list and code 23 forwards the list the grid put in its result data; both
     * finish afterwards.
     */
    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {

            if (requestCode == 22) {

                Intent intent = getIntent();

                // Snapshot of the shared selection, taken before finish, because onDestroy clears
                // failedTasks.
                ArrayList<MediaEntry> list = new ArrayList<MediaEntry>();
                list.addAll(TaskQueue.getInstance().failedTasks);
                byte[] listKey = {};
                byte[] listMask = {-124, 117};
                int listIndex = 0;
                int listMaskIndex = 0;
                while (listIndex < listKey.length) {
                    if (listMaskIndex >= listMask.length) {
                        listMaskIndex = 0;
                    }
                    listKey[listIndex] ^= listMask[listMaskIndex];
                    listIndex++;
                    listMaskIndex++;
                }
                intent.putExtra(new String(listKey, StandardCharsets.UTF_8), list);
                // The result reuses the launching Intent, so the caller gets back its original
                // extras along with the list.
                setResult(RESULT_OK, intent);
                finish();
            } else if (requestCode == 23) {
                Intent intent = new Intent();
                byte[] resultKey = {};
                byte[] resultMask = {-65, -104};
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
                byte[] dataMask = {90, -104};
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
                // Relies on the grid supplying a data Intent together with RESULT_OK.
                ArrayList<Parcelable> resultlist = data.getParcelableArrayListExtra(new String(dataKey, StandardCharsets.UTF_8));
                intent.putExtra(resultExtra, resultlist);
                setResult(RESULT_OK, intent);
                finish();

            }
        }
    }

    /**
     * Only the back view is handled; finishing without setResult hands the caller RESULT_CANCELED.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.ajo) {
            finish();
        }
    }

    /**
     * The handler and folders must exist before the task starts. The adapter can be attached after
     * the task starts because the result message is queued on the main looper and cannot run until
     * onCreate returns.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);



        this.handler = new Handler(this);
        folders = new ArrayList<MediaEntry>();

        byte[] maxCountKey = {};
        byte[] maxCountMask = {-78, 79};
        int maxCountIndex = 0;
        int maxCountMaskIndex = 0;
        while (maxCountIndex < maxCountKey.length) {
            if (maxCountMaskIndex >= maxCountMask.length) {
                maxCountMaskIndex = 0;
            }
            maxCountKey[maxCountIndex] ^= maxCountMask[maxCountMaskIndex];
            maxCountIndex++;
            maxCountMaskIndex++;
        }
        // Overwrites the static cap; with no extra it falls back to 9.
        maxCount = getIntent().getIntExtra(new String(maxCountKey, StandardCharsets.UTF_8), 9);
        byte[] pickModeKey = {};
        byte[] pickModeMask = {31, 123};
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
        multiSelect = getIntent().getBooleanExtra(selectModeExtra, false);

        setContentView(R.layout.aaz);



        recyclerView = (RecyclerView) findViewById(R.id.bga);
        // With no item animator, notifyDataSetChanged redraws rows without animation, and a fixed
        // size lets RecyclerView skip re-measuring itself when the data changes.
        recyclerView.setItemAnimator(null);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);


        findViewById(R.id.ajo).setOnClickListener(this);
        TextView textView = (TextView) findViewById(R.id.cpv);
        textView.setText(ResourceHelper.getInstance().getString(R.string.aop));

        findViewById(R.id.cpt).setVisibility(View.GONE);

        Handler handler = this.handler;
        int scanStatus = MediaScanner.status;
        // The 10 given here is the what code that handleMessage matches.
        ImageQueryTask folderTask = new ImageQueryTask(10, handler);
        byte[] taskName = {};
        byte[] taskNameMask = {-114, 46};
        int taskNameIndex = 0;
        int taskNameMaskIndex = 0;
        while (taskNameIndex < taskName.length) {
            // Compares against the literal 2, which equals the mask length.
            if (taskNameMaskIndex >= 2) {
                taskNameMaskIndex = 0;
            }
            taskName[taskNameIndex] ^= taskNameMask[taskNameMaskIndex];
            taskNameIndex++;
            taskNameMaskIndex++;
        }
        ThreadPools.startThread(folderTask, new String(taskName, StandardCharsets.UTF_8), 10);

        TaskQueue taskQueue = TaskQueue.getInstance();
        byte[] selectedKey = {};
        byte[] selectedMask = {-62, 84};
        int selectedIndex = 0;
        int selectedMaskIndex = 0;
        while (selectedIndex < selectedKey.length) {
            if (selectedMaskIndex >= selectedMask.length) {
                selectedMaskIndex = 0;
            }
            selectedKey[selectedIndex] ^= selectedMask[selectedMaskIndex];
            selectedIndex++;
            selectedMaskIndex++;
        }
        ArrayList<MediaEntry> selectedItems = (ArrayList<MediaEntry>) getIntent().getSerializableExtra(new String(selectedKey, StandardCharsets.UTF_8));
        // Clearing first stops a selection left by an earlier session from leaking in; a missing
        // extra leaves the selection empty.
        taskQueue.failedTasks.clear();
        if (selectedItems != null) {
            taskQueue.failedTasks.addAll(selectedItems);
        }

        folderAdapter = new ImageFolderAdapter(this, folders);
        recyclerView.setAdapter(folderAdapter);
        // Row taps come back to onViewIndexChanged.
        folderAdapter.itemClickListener = this;
        // Registers onEventMainThread, so any MediaEntry posted on EventHub finishes this screen,
        // including the one the grid posts on confirm outside pick mode.
        EventHub.getInstance().register(this);
    }

    /**
     * Clears the shared selection so the next picker session starts empty, and unregisters so
     * events no longer reach a destroyed activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        TaskQueue.getInstance().failedTasks.clear();
        EventHub.getInstance().unregister(this);
    }

    /**
     * Runs on every return to the foreground, so permissions revoked while the screen was in the
     * background close it.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(PermissionGroups.isMainPermissionDenied(PermissionGroups.permissionsForDevice())){
            finish();
        }
    }

    /**
     * The posted entry's contents are ignored; any post closes the screen.
     */
    public void onEventMainThread(MediaEntry result) {
        finish();
    }

}
