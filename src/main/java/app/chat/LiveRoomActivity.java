/*
 * Hosts a vertical pager of live rooms that the user swipes through, reusing cached
 * ChatRoomPresenter pages for each room. onCreate reads the launch extras and takes over any
 * FeedLoader handed in through FeedLoader.instances. It adds the launch LiveBulletin to the shared
 * AppConfigStore list named by listKey, builds a LiveRoomPagerAdapter at that bulletin's index and
 * prefetches more rooms. During a swipe, onPageSelected records selectedPosition and locks the
 * pager; the next onPageScrollStateChanged commits it into currentPosition, tears down the
 * outgoing presenter and enters the new room in the presenter cached for that page. Permission
 * results, activity results, back presses and finish are routed to currentFragment. The static
 * activeCount is shared by all instances and decides in onDestroy whether the shared list data is
 * cleared.
 */
package app.chat;

import codec.StringDecoder;
import codec.DecoderHolder;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcelable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import app.app.base.VerticalViewPager;
import app.bridge2.AppBridge;
import app.chat.letter.ChatRoomActivity;
import app.chat.ui2.ConfirmDialogCallback;
import app.common.utils.FilterDumpListener;
import app.common.utils.LiveRoomManager;
import app.context.AppGlobals;
import app.crash.PrefsStore;
import app.debug.DebugLog;
import app.exposure.EventReporter;
import app.feed2.LiveBulletin;
import app.live.config.ToastUtils;
import app.media.LiveMediaService;
import app.media.MediaServiceManager;
import app.model9.IntBox;
import app.resource.ResourceHelper;
import app.config8.MainApplication;
import app.session4.SessionManager;
import app.text.ConvertHelper;
import app.util3.CallbackRegistry;
import app.util3.DeviceLocale;
import app.util3.ReflectionHelper;
import app.util3.RoomStateTracker;
import app.util3.SettingsKeys;

import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.galvatix.tasksystem.TaskBaseActivity;
import com.lorvavan.live.R;
import com.lorvavan.videochat.dialog.MatchConfirmDiaog;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Map;
import java.util.Objects;

/**
 * 直播间界面
 */
public class LiveRoomActivity extends TaskBaseActivity implements ViewPager.OnPageChangeListener, CallbackRegistry.Callback2, FilterDumpListener {
    /**
     * Incremented in onCreate and decremented in onDestroy across every instance; onDestroy clears
     * the shared list data only when the count is back at zero.
     */
    public static int activeCount;
    /**
     * Extra name under which onBackPressed returns selectedPosition to the caller; roomIdExtraKey
     * below carries the current room id the same way.
     */
    public static final String positionExtraKey;
    public static final String roomIdExtraKey;
    /**
     * Value orientationFlag takes for every configuration that is not landscape.
     */
    public static int defaultOrientationFlag;

    /**
     * Set in onCreate and also copied into each presenter's viewPager field, so presenters can
     * reach the same pager.
     */
    public VerticalViewPager viewPager;
    /**
     * Set to 4 for a normal swipe switch and 55 when isReverseSwipe was set; isPageTransitioning
     * reads it.
     */
    public int switchType;
    public int previousPosition;
    /**
     * True only when no loader id was passed in (loaderId 0); only then is the list data in
     * dataStore cleared on create and on destroy.
     */
    public boolean ownsListData;
    /**
     * Key into the static FeedLoader.instances map for a loader handed over by the launching
     * screen.
     */
    public int loaderId;
    public LiveBulletin bulletin = null;
    /**
     * Presenter of the page now shown; permission results, activity results, back presses and
     * finish are all forwarded to it.
     */
    public ChatRoomPresenter currentFragment = null;
    public LiveRoomPagerAdapter pagerAdapter = null;
    public AppConfigStore dataStore = null;
    /**
     * Index of the launch bulletin in the list under listKey, clamped to 0 or more in onCreate.
     */
    public int startPosition = 0;
    public int currentPosition = 0;
    /**
     * Prefetching in prefetchNextRoom runs only when this is 1; also the fallback source of
     * listKey.
     */
    public int pickType = 1;
    /**
     * With the default pickType of 1 this gives the key "1"; onCreate replaces it with the extra
     * or rebuilds it from the extra pickType.
     */
    public String listKey = ConvertHelper.appendIntString(new StringBuilder(), pickType, "");
    public int startOffset = 0;
    /**
     * Replaced in onCreate by a handed-over loader when one is found; the adapter listens on it
     * for list updates under listKey.
     */
    public FeedLoader feedLoader = new FeedLoader();
    /**
     * 0 in landscape, otherwise defaultOrientationFlag, updated in onConfigurationChanged.
     */
    public int orientationFlag = 1;
    /**
     * Set for the duration of one onBackPressed call so a nested back press inside it takes the
     * result-returning branch.
     */
    public boolean isBackHandling = false;
    /**
     * Page last reported by onPageSelected; onPageScrollStateChanged copies it into
     * currentPosition when it differs.
     */
    public int selectedPosition = 0;
    /**
     * Number of onPageSelected calls; the first call is treated differently by both checks in that
     * method.
     */
    public int selectCount = 0;
    /**
     * Room id of the last selected bulletin, so a repeated selection of the same room is not
     * handled twice.
     */
    public String lastRoomId = "";
    /**
     * Cleared after each committed switch, so it affects only the next switch after it is set.
     */
    public boolean isReverseSwipe = false;
    /**
     * Bound to the main looper so runnables from finish and requests from prefetchNextRoom are
     * handled on the UI thread.
     */
    public final Handler mainHandler;

    static {
        // Resolves the two extra names through the shared StringDecoder once per class load and
        // fixes defaultOrientationFlag at 1.
        StringDecoder cipher = DecoderHolder.decoder;
        positionExtraKey = cipher.decode(new byte[]{}, new byte[]{});
        roomIdExtraKey = cipher.decode(new byte[]{}, new byte[]{});
        cipher.decode(new byte[]{}, new byte[]{});
        defaultOrientationFlag = 1;
    }

    public LiveRoomActivity() {
        new WeakReference<>(this);
        // Created in the constructor, before any lifecycle callback, so finish and onCreate can
        // post to it right away.
        mainHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onTaskPause() {
        super.onTaskPause();
        // Pause and interrupt both store 3; onStop stores 2 and onDestroy stores 4, so the stored
        // flag reflects the latest of these callbacks.
        PrefsStore.getInstance(this).setWatchLiveNormalFlag(3);
    }

    @Override
    public void onTaskInterrupt() {
        super.onTaskInterrupt();
        PrefsStore.getInstance(this).setWatchLiveNormalFlag(3);
    }

    @Override
    public void onTaskResume() {
        super.onTaskResume();
    }

    @Override
    public void overrideEnterAnimation() {
        // Right-to-left layouts use the mirrored pair; overrideExitAnimation swaps the two pairs,
        // so leaving plays the opposite slide of entering.
        if (DeviceLocale.isRtl()) {
            overridePendingTransition(R.anim.cp, R.anim.cs);
        } else {
            overridePendingTransition(R.anim.cr, R.anim.cq);
        }
    }

    @Override
    public void overrideExitAnimation() {
        if (DeviceLocale.isRtl()) {
            overridePendingTransition(R.anim.cr, R.anim.cq);
        } else {
            overridePendingTransition(R.anim.cp, R.anim.cs);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the presenter of the visible page gets the result; presenters cached for other
        // pages never see it.
        Fragment fragment = currentFragment;
        if (fragment != null) {
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // Only request codes in the lower 16 bits are accepted
        if (requestCode != -1 && (0xFFFF0000 & requestCode) != 0) {
            // The exception text is built by XOR with a two-byte key, the key index wrapping to 0
            // after its last byte, so byte i uses key[i % 2].
            byte[] message = {};
            byte[] key = {76, -38};
            int length = message.length;
            int keyLength = key.length;
            int i = 0;
            int j = 0;
            while (i < length) {
                if (j >= keyLength) {
                    j = 0;
                }
                message[i] ^= key[j];
                i++;
                j++;
            }
            throw new IllegalArgumentException(new String(message, StandardCharsets.UTF_8));
        }
        // Reached for -1, meaning no result is wanted, and for any code whose upper 16 bits are
        // zero, e.g. 7 or 0xFFFF.
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    public void startActivityFromFragment(Fragment fragment, Intent intent, int requestCode) {
        // Presenter requests go through the fragment routing of the base class, which packs the
        // fragment index into the upper 16 bits; other fragments start directly with
        // super.startActivityForResult, skipping this class's 16-bit check, so their results come
        // back with zero upper bits and onActivityResult hands them to currentFragment.
        if (fragment instanceof ChatRoomPresenter) {
            super.startActivityFromFragment(fragment, intent, requestCode);
        } else {
            super.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * 左滑/右滑/上滑切换直播间时, 会触发此方法
     */
    @Override
    public void onPageScrollStateChanged(int state) {
        // Called for every scroll state change, but the equality check below lets only the first
        // change after a new selection act. Example: currentPosition 3 and selectedPosition 4 give
        // previousPosition 3, currentPosition 4 and switchType 4; the next state change sees 4 ==
        // 4 and returns.
        StringDecoder cipher = DecoderHolder.decoder;
        cipher.decode(new byte[]{}, new byte[]{});
        cipher.decode(new byte[]{}, new byte[]{});
        cipher.decode(new byte[]{}, new byte[]{});
        cipher.decode(new byte[]{}, new byte[]{});
        // mbShown is not declared in this class; while it is set, or once the activity is
        // finishing or destroyed, selections are not committed.
        if (!mbShown && !isFinishing() && !isDestroyed()) {
            int fromPosition = currentPosition;
            int toPosition = selectedPosition;
            if (fromPosition == toPosition) {
                return;
            }
            if (isReverseSwipe) {
                switchType = 55;
            } else {
                switchType = 4;
            }
            isReverseSwipe = false;

            previousPosition = fromPosition;
            currentPosition = toPosition;

            // The outgoing presenter is flagged as leaving and exited, destroyed and its player
            // stopped; prepared and first-frame flags are reset because the same object may be
            // reused for another room, and the cover and mask are shown so no stale frame stays
            // visible.
            ChatRoomPresenter chatLivFragStateChange = currentFragment;
            if (chatLivFragStateChange != null) {
                String tag = ChatRoomPresenter.TAG;
                byte[] message = {};
                byte[] key = {45, 92};
                int i = 0;
                int j = 0;
                while (i < message.length) {
                    if (j >= 2) {
                        j = 0;
                    }
                    message[i] ^= key[j];
                    i++;
                    j++;
                }
                DebugLog.d(tag, new String(message, StandardCharsets.UTF_8));
                chatLivFragStateChange.isLeaving = true;
                chatLivFragStateChange.started = false;
                chatLivFragStateChange.exited = true;
                chatLivFragStateChange.destroy();
                chatLivFragStateChange.setPlayerActive(false);
                chatLivFragStateChange.isPrepared = false;
                chatLivFragStateChange.isFirstFrameShown = false;
                ImageView coverView = chatLivFragStateChange.coverView;
                if (coverView != null) {
                    coverView.setVisibility(View.VISIBLE);
                }
                View maskView = chatLivFragStateChange.maskView;
                if (maskView != null) {
                    maskView.setVisibility(View.VISIBLE);
                }
                LMDialogFragmentProxy dialogProxy = chatLivFragStateChange.dialogProxy;
                // An open dialog of the old room is dismissed so it does not stay over the next
                // room.
                if (dialogProxy != null && dialogProxy.isDialogShowing()) {
                    chatLivFragStateChange.dialogProxy.dismiss();
                }
            }

            DebugLog.d(cipher.decode(new byte[]{}, new byte[]{}),
                    cipher.decode(new byte[]{}, new byte[]{}));
            // currentPosition was just set to the selected page, so the lookup below uses the new
            // page's item id.
            LiveRoomPagerAdapter adapter = pagerAdapter;
            int position = currentPosition;
            Objects.requireNonNull(adapter);
            cipher.decode(new byte[]{}, new byte[]{});
            cipher.decode(new byte[]{}, new byte[]{});
            cipher.decode(new byte[]{}, new byte[]{});
            adapter.fragmentCache.size();
            cipher.decode(new byte[]{}, new byte[]{});
            cipher.decode(new byte[]{}, new byte[]{});
            Objects.toString(adapter.fragmentCache.get(Long.valueOf(adapter.getItemId(position))));
            //获得下一个fragment
            ChatRoomPresenter nextFragment = adapter.fragmentCache.get(adapter.getItemId(position));
            // When the adapter has no cached presenter for the new item id the whole activity
            // finishes instead of showing an empty page.
            currentFragment = nextFragment;
            if (nextFragment == null) {
                finish();
            } else {
                // A presenter built after onCreate may not yet hold the pager; the reference is
                // set once and kept afterwards.
                if (nextFragment.viewPager == null) {
                    nextFragment.viewPager = viewPager;
                }
                EventReporter.saveCounts(1, 431);
                DebugLog.d(cipher.decode(new byte[]{}, new byte[]{}),
                        cipher.decode(new byte[]{}, new byte[]{}));
                int selected = selectedPosition;
                // selectedPosition equals currentPosition here, so this is the bulletin of the
                // page just landed on; a null result skips entering a room but still runs the
                // prefetch check.
                LiveBulletin nextV = dataStore.getBulletin(AppConfigStore.DataType.LIVE_ROOM, listKey, selected);
                if (nextV != null) {
                    //Check if free user have left rooms:
                    if (SettingsKeys.isPrimaryEnabled() && !SessionManager.instance.getSession().isVip()
                            && AppConfigStore.CacheHolder.INSTANCE.isWatched(nextV.roomId)) {
                        // For non-VIP users with the primary setting on, a room already in the
                        // store's watched set shows a toast formatted with the readMaxItems value
                        // and closes the activity instead of entering.
                        int needCount = SettingsKeys.readMaxItems();
                        ToastUtils.showToastText(this, ResourceHelper.getInstance().getFormattedString(R.string.bok, needCount), 0);
                        finish();
                    } else {
                        // The cached presenter is reused for the new room: setRoom binds the
                        // bulletin, the leaving, ended, kicked, started and exited flags and
                        // lastInfo are cleared, enterRoom starts it, and the media service is told
                        // the room changed.
                        ChatRoomPresenter target = currentFragment;
                        Objects.requireNonNull(target);
                        String tag = ChatRoomPresenter.TAG;
                        StringBuilder builder = new StringBuilder();
                        byte[] message = {};
                        byte[] key = {-66, 56};
                        int i = 0;
                        int j = 0;
                        while (i < message.length) {
                            if (j >= 2) {
                                j = 0;
                            }
                            message[i] ^= key[j];
                            i++;
                            j++;
                        }
                        DebugLog.d(tag, builder.append(new String(message, StandardCharsets.UTF_8)).append(nextV.roomId).toString());
                        target.setRoom(nextV);
                        target.isLeaving = false;
                        target.isEnded = false;
                        target.isKicked = false;
                        target.started = false;
                        target.exited = false;
                        target.lastInfo = null;
                        target.enterRoom();
                        ((LiveMediaService) MediaServiceManager.getInstance().service).onRoomSwitched();
                        RoomStateTracker stateTracker = target.stateTracker;
                        if (stateTracker != null) {
                            // Marks the presenter's state tracker inactive after entering the new
                            // room, when one exists.
                            stateTracker.active = false;
                        }
                    }
                }
                // Runs after every lookup that found a presenter, including the path where the
                // activity finishes for a watched room.
                prefetchNextRoom();
            }

            ChatRoomPresenter current = currentFragment;
            if (current != null && current.roomSession != null) {
                SystemClock.elapsedRealtime();
            }

            String logTag = cipher.decode(new byte[]{}, new byte[]{});
            String currentLabel = cipher.decode(new byte[]{}, new byte[]{});
            int current1 = currentPosition;
            String selectedLabel = cipher.decode(new byte[]{}, new byte[]{});
            int selected1 = selectedPosition;
            String lastLabel = cipher.decode(new byte[]{}, new byte[]{});
            // Logs the committed and selected positions with the last valid index, count minus
            // one.
            DebugLog.d(logTag, currentLabel + current1 + selectedLabel + selected1 + lastLabel
                    + (dataStore.getCount(listKey) - 1));
            cipher.decode(new byte[]{}, new byte[]{});
        }
    }

    /**
     * 判断当前是否处于上滑切换直播间的过程中
     */
    public boolean isPageTransitioning() {
        // True only after a swipe switch to a higher index: previous 2 and current 3 with type 4
        // give true, 3 to 2 gives false, and before any switch switchType is 0 so it is false.
        int type = switchType;
        return (type == 4 || type == 55) && previousPosition < currentPosition;
    }

    @Override
    public void onPageSelected(int position) {
        // Tag and message are built with the same wrapping two-byte XOR used elsewhere in this
        // class.
        byte[] tagBytes = {};
        byte[] tagKey = {28, 28};
        int tagLength = tagBytes.length;
        int tagKeyLength = tagKey.length;
        int i = 0;
        int j = 0;
        while (i < tagLength) {
            if (j >= tagKeyLength) {
                j = 0;
            }
            tagBytes[i] ^= tagKey[j];
            i++;
            j++;
        }
        String tag = new String(tagBytes, StandardCharsets.UTF_8);
        StringBuilder builder = new StringBuilder();
        byte[] messageBytes = {};
        byte[] messageKey = {20, 63};
        int messageLength = messageBytes.length;
        int messageKeyLength = messageKey.length;
        int k = 0;
        int m = 0;
        while (k < messageLength) {
            if (m >= messageKeyLength) {
                m = 0;
            }
            messageBytes[k] ^= messageKey[m];
            k++;
            m++;
        }
        DebugLog.d(tag, builder.append(new String(messageBytes, StandardCharsets.UTF_8)).append(position).toString());
        // Only recorded here; the room switch itself waits for onPageScrollStateChanged.
        selectedPosition = position;
        // Skipped only for the first selection when the launch index was not 0; e.g. startPosition
        // 5 and selectCount 0 skip this block, later selections run it.
        if (selectCount != 0 || startPosition == 0) {
            LiveBulletin nextV = dataStore.getBulletin(AppConfigStore.DataType.LIVE_ROOM, listKey, position);
            // Repeated selections of the same room leave lastRoomId unchanged.
            if (!lastRoomId.equals(nextV.roomId)) {
                lastRoomId = nextV.roomId;
                getBaseContext();
                getIntent();
                String source = ChatRoomPresenter.ENTRY_SOURCE;
            }
            //防止在加载直播间时左右滑死
            VerticalViewPager pager = viewPager;
            if (pager != null) {
                pager.setIsCanScroll(false);
            }
        }
        // The counter rises on every call, so from the second selection on, a free bulletin or one
        // with flag 1 is written into the launch intent, and later getIntent reads see the last
        // such bulletin.
        if (++selectCount > 1) {
            LiveBulletin selectedBulletin = dataStore.getBulletin(AppConfigStore.DataType.LIVE_ROOM, listKey, position);
            if (selectedBulletin != null && (selectedBulletin.isFree() || selectedBulletin.flag == 1)) {
                Intent intent = getIntent();
                byte[] extraName = {};
                byte[] extraKey = {-13, 121};
                int n = 0;
                int p = 0;
                while (n < extraName.length) {
                    if (p >= 2) {
                        p = 0;
                    }
                    extraName[n] ^= extraKey[p];
                    n++;
                    p++;
                }
                intent.putExtra(new String(extraName, StandardCharsets.UTF_8), selectedBulletin);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Marker interface that adds nothing to Parcelable.
     */
    public interface ParcelableHolder extends Parcelable {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Intent launchIntent = getIntent();
        StringDecoder cipher = DecoderHolder.decoder;
        // mType is not declared in this class; it is assigned from the launch intent before
        // super.onCreate runs, so it is already set during the base class's creation.
        mType = (byte) launchIntent.getIntExtra(cipher.decode(new byte[]{}, new byte[]{}), 0);

        super.onCreate(savedInstanceState);
        // Paired with the decrement in onDestroy; the count decides whether shared list data is
        // cleared on destroy.
        activeCount++;

        // The filter listener registered here is removed in onDestroy; the live core is
        // initialised with the current session id only when the manager reports itself invalid.
        LiveRoomManager.getInstance().notifyStreamStart();
        LiveRoomManager.getInstance().addFilterListener(this);
        if (LiveRoomManager.getInstance().isInvalid()) {
            LiveRoomManager.getInstance().initLiveCore(SessionManager.instance.getSessionId());
        }

        // Registers for firstSlot events, on which onEvent finishes the activity; removed again in
        // onDestroy.
        CallbackRegistry.getInstance().addListener(CallbackRegistry.firstSlot, this);

        setContentView(R.layout.vw);

        // The store is a shared singleton, so lists under listKey outlive this activity unless
        // cleared below or in onDestroy.
        dataStore = AppConfigStore.CacheHolder.INSTANCE;
        getIntent().getIntExtra(cipher.decode(new byte[]{}, new byte[]{}), -1);
        pickType = getIntent().getIntExtra(cipher.decode(new byte[]{}, new byte[]{}), 0);
        listKey = getIntent().getStringExtra(cipher.decode(new byte[]{}, new byte[]{}));
        bulletin = (LiveBulletin) getIntent().getParcelableExtra(cipher.decode(new byte[]{}, new byte[]{}));
        startOffset = getIntent().getIntExtra(cipher.decode(new byte[]{}, new byte[]{}), 0);
        // An empty or missing key falls back to the pickType string, e.g. pickType 2 gives "2".
        if (TextUtils.isEmpty(listKey)) {
            listKey = ConvertHelper.appendIntString(new StringBuilder(), pickType, "");
        }

        // Take over the feed loader handed over by the caller, if any
        loaderId = getIntent().getIntExtra(cipher.decode(new byte[]{}, new byte[]{}), 0);
        // The handed-over loader is removed from the static map so only one activity takes it; a
        // non-zero id with no loader keeps the default new loader but still leaves ownsListData
        // false.
        Map<Integer, Object> loaders = FeedLoader.instances;
        Object cachedLoader = loaders.get(loaderId);
        if (cachedLoader != null) {
            FeedLoader.instances.remove(loaderId);
        }
        FeedLoader restoredLoader = (FeedLoader) cachedLoader;
        if (loaderId == 0) {
            ownsListData = true;
        } else {
            if (restoredLoader != null) {
                feedLoader = restoredLoader;
            }
            ownsListData = false;
        }

        cipher.decode(new byte[]{}, new byte[]{});
        cipher.decode(new byte[]{}, new byte[]{});
        cipher.decode(new byte[]{}, new byte[]{});
        cipher.decode(new byte[]{}, new byte[]{});
        cipher.decode(new byte[]{}, new byte[]{});
        hashCode();
        cipher.decode(new byte[]{}, new byte[]{});
        // Only an owning activity clears old list data and the loader cache for listKey, and only
        // when the boolean launch extra is absent or false.
        if (ownsListData
                && !getIntent().getBooleanExtra(cipher.decode(new byte[]{}, new byte[]{}), false)) {
            // Clear resource:
            dataStore.clear(listKey);
            if (feedLoader != null) {
                FeedLoader.clearCache(listKey);
            }
            cipher.decode(new byte[]{}, new byte[]{});
        }

        LiveBulletin launchBulletin = bulletin;
        // Without a launch bulletin the activity finishes before any pager or adapter is built.
        if (launchBulletin == null) {
            finish();
            return;
        }
        AppConfigStore.DataType type = AppConfigStore.DataType.LIVE_ROOM;
        // The launch bulletin is added to the live-room list before its index is looked up below.
        dataStore.addBulletin(type, listKey, launchBulletin);
        viewPager = (VerticalViewPager) findViewById(R.id.azi);
        viewPager.setOrientation(LinearLayout.VERTICAL);

        AppConfigStore store = dataStore;
        Objects.requireNonNull(store);
        ArrayList bulletinList;
        // type is always LIVE_ROOM here, so the live-room lists are searched; no list gives index
        // -1.
        if (type == AppConfigStore.DataType.HOME_PAGE) {
            bulletinList = store.homePageLists.get(listKey);
        } else {
            bulletinList = store.liveRoomLists.get(listKey);
        }
        int index;
        if (bulletinList == null) {
            index = -1;
        } else {
            index = store.indexOf(type, listKey, bulletin.roomId);
        }
        startPosition = index;
        // A bulletin not found is inserted and its returned index used; a negative result, like a
        // negative startOffset, is clamped to 0.
        if (index == -1) {
            startPosition = dataStore.insertBulletin(type, listKey, bulletin, false);
        }
        if (startPosition < 0) {
            startPosition = 0;
        }
        if (startOffset < 0) {
            startOffset = 0;
        }
        // The adapter is built for the launch index, offset and list key before being attached to
        // the pager.
        LiveRoomPagerAdapter adapter = new LiveRoomPagerAdapter(getSupportFragmentManager(),
                startPosition, startOffset, listKey);
        pagerAdapter = adapter;
        ChatRoomPresenter firstFragment;
        // The first presenter is read from the adapter's cache for its position and bound to the
        // launch bulletin before the adapter is attached.
        if (!adapter.ready) {
            firstFragment = adapter.fragmentCache.get(adapter.getItemId(adapter.position));
        } else {
            adapter.ready = true;
            firstFragment = null;
        }
        currentFragment = firstFragment;
        firstFragment.viewPager = viewPager;
        firstFragment.bindBulletin(bulletin);

        // The adapter is attached before setCurrentItem, and currentPosition is synced to the
        // start index so the first scroll state change compares against it.
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(this);
        viewPager.setCurrentItem(startPosition);
        currentPosition = startPosition;

        // The adapter receives loader results for listKey until onDestroy removes it.
        feedLoader.addListener(listKey, pagerAdapter);

        prefetchNextRoom();

        //保持屏幕不息屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Finish any open ChatRoomActivity
        Objects.requireNonNull((AppBridge) AppGlobals.settings);
        MainApplication tracker = MainApplication.instance;
        Objects.requireNonNull(tracker);
        // Started activities are copied under their list's lock, so iteration runs over a snapshot
        // while each ChatRoomActivity is finished.
        ArrayList openActivities = new ArrayList<>();
        synchronized (tracker.startedActivities) {
            openActivities.addAll(tracker.startedActivities);
        }
        if (!openActivities.isEmpty()) {
            for (Activity activity : (ArrayList<Activity>) openActivities) {
                if (activity instanceof ChatRoomActivity) {
                    activity.finish();
                }
            }
        }

        //音视频相关处理
        Application application = AppGlobals.application;
        // The service name comes from a two-byte XOR; focus is requested on the music stream with
        // a null listener, so later focus changes are not observed here.
        byte[] serviceName = {};
        byte[] serviceKey = {-33, -83};
        int i = 0;
        int j = 0;
        while (i < serviceName.length) {
            if (j >= 2) {
                j = 0;
            }
            serviceName[i] ^= serviceKey[j];
            i++;
            j++;
        }
        AudioManager audioManager = (AudioManager) application.getSystemService(new String(serviceName, StandardCharsets.UTF_8));
        if (audioManager != null) {
            audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN);
        }
    }

    @Override
    public void onDestroy() {
        // Undoes the filter registration and the instance count from onCreate.
        LiveRoomManager.getInstance().removeFilterListener(this);
        activeCount--;
        StringDecoder cipher = DecoderHolder.decoder;
        cipher.decode(new byte[]{}, new byte[]{});
        cipher.decode(new byte[]{}, new byte[]{});
        cipher.decode(new byte[]{}, new byte[]{});
        cipher.decode(new byte[]{}, new byte[]{});
        cipher.decode(new byte[]{}, new byte[]{});
        hashCode();
        byte[] singleByte = new byte[1];
        int index = 0;
        singleByte[0] = 105;
        cipher.decode(singleByte, new byte[]{});
        // List data is cleared only when this activity owns it, it is the last live instance and
        // the boolean launch extra is false; with two instances open, destroying one leaves
        // activeCount at 1 and keeps the data.
        if (ownsListData && activeCount == 0
                && !getIntent().getBooleanExtra(cipher.decode(new byte[]{}, new byte[]{}), false)) {
            dataStore.clear(listKey);
            if (feedLoader != null) {
                FeedLoader.clearCache(listKey);
            }
            cipher.decode(new byte[]{}, new byte[]{});
        }

        CallbackRegistry.getInstance().removeListener(CallbackRegistry.firstSlot, this);

        // Must use the same listKey and adapter as the addListener call in onCreate to remove that
        // registration.
        feedLoader.removeListener(listKey, pagerAdapter);

        byte[] serviceName = {};
        byte[] serviceKey = {45, 69};
        int i = 0;
        int j = 0;
        while (i < serviceName.length) {
            if (j >= 2) {
                j = 0;
            }
            serviceName[i] ^= serviceKey[j];
            i++;
            j++;
        }
        // Service and method names come from the two-byte XOR; the window token is read from the
        // decor view before super.onDestroy runs.
        Object systemService = getSystemService(new String(serviceName, StandardCharsets.UTF_8));
        IBinder windowToken = getWindow().getDecorView().getWindowToken();
        ReflectArg tokenArg = new ReflectArg(windowToken, IBinder.class);
        byte[] methodName = {};
        byte[] methodKey = {3, 23};
        int k = 0;
        int m = 0;
        while (k < methodName.length) {
            if (m >= 2) {
                m = 0;
            }
            methodName[k] ^= methodKey[m];
            k++;
            m++;
        }
        String method = new String(methodName, StandardCharsets.UTF_8);
        ReflectArg[] args = {tokenArg};
        // Call a hidden method of the system service with the window token through reflection
        if (systemService != null) {
            // Parameter types come from ReflectArg, so getDeclaredMethod matches on IBinder rather
            // than the runtime class of the token; any failure, including a missing service
            // method, is ignored.
            try {
                Class[] parameterTypes = new Class[1];
                Object[] values = new Object[1];
                for (; index < 1; index++) {
                    parameterTypes[index] = args[index].type;
                    values[index] = args[index].value;
                }
                Method declaredMethod = systemService.getClass().getDeclaredMethod(method, parameterTypes);
                declaredMethod.setAccessible(true);
                declaredMethod.invoke(systemService, values);
            } catch (Throwable throwable) {
                //do nothing
            }
        }
        // Runs whether or not the reflective call succeeded.
        ReflectionHelper.clearArrayCache();

        super.onDestroy();

        // Written after super.onDestroy, as the last step of teardown.
        PrefsStore.getInstance(this).setWatchLiveNormalFlag(4);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Drop the key read reflectively from FragmentActivity from the saved state
        String fragmentsKey = "";
        try {
            // A fresh FragmentActivity is created only to read the value of the looked-up field; a
            // missing field or denied access leaves the key empty and the bundle unchanged.
            FragmentActivity fragmentActivityCtx = new FragmentActivity();
            byte[] fieldName = {};
            byte[] fieldKey = {56, 101};
            int i = 0;
            int j = 0;
            while (i < fieldName.length) {
                if (j >= 2) {
                    j = 0;
                }
                fieldName[i] ^= fieldKey[j];
                i++;
                j++;
            }
            Field declaredField = FragmentActivity.class.getDeclaredField(new String(fieldName, StandardCharsets.UTF_8));
            declaredField.setAccessible(true);
            fragmentsKey = (String) declaredField.get(fragmentActivityCtx);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // When a key was found, its entry is removed from the saved bundle, so state stored under
        // it is absent when the activity is recreated.
        if (!TextUtils.isEmpty(fragmentsKey)) {
            outState.remove(fragmentsKey);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stores 2 after the base stop handling has run.
        PrefsStore.getInstance(this).setWatchLiveNormalFlag(2);
    }

    @Override
    public void finish() {
        // The leave is posted, so it runs after super.finish returns and reads currentFragment at
        // run time; rooms already marked isLeaving by a swipe teardown are not left twice.
        Fragment fragment = currentFragment;
        if (fragment != null && fragment.isAdded()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    ChatRoomPresenter presenter = LiveRoomActivity.this.currentFragment;
                    if (!presenter.isLeaving) {
                        LiveRoomManager.getInstance().leaveRoom();
                        presenter.exited = true;
                    }
                }
            });
        }
        super.finish();
    }

    @Override
    public void onBackPressed() {
        Fragment fragment;
        // Runs only when no back press is in progress and the presenter is attached; if
        // hostActivity is this activity, the nested onBackPressed finds isBackHandling set and
        // takes the result branch.
        if (!isBackHandling && (fragment = currentFragment) != null && fragment.isAdded()) {
            isBackHandling = true;
            ChatRoomPresenter presenter = currentFragment;
            if (presenter != null) {
                LiveBulletin current = presenter.bulletin;
                if (current != null && current.isFree() && presenter.isWatching) {
                    // Free room being watched: ask for confirmation before leaving
                    MatchConfirmDiaog confirmDialog = new MatchConfirmDiaog(presenter.getActivity(), new ConfirmDialogCallback(presenter));
                    confirmDialog.show();
                    confirmDialog.setButtonTexts(ResourceHelper.getInstance().getString(R.string.kj),
                            ResourceHelper.getInstance().getString(R.string.afe));
                    confirmDialog.setMessage(ResourceHelper.getInstance().getString(R.string.zs));
                } else {
                    // Non-free rooms, or free rooms not being watched, are left directly: exited
                    // is set and the host activity gets RESULT_OK and handles back.
                    presenter.exited = true;
                    Activity hostActivity = presenter.hostActivity;
                    if (hostActivity != null) {
                        hostActivity.setResult(Activity.RESULT_OK);
                        presenter.hostActivity.onBackPressed();
                    }
                }
            }
        } else {
            // roomId stays null when there is no presenter or it has no bulletin; the caller gets
            // the selected index and that id with RESULT_OK.
            String roomId = null;
            ChatRoomPresenter presenter = currentFragment;
            if (presenter != null) {
                LiveBulletin current = presenter.bulletin;
                if (current != null) {
                    roomId = current.roomId;
                }
            }
            Intent intent = new Intent();
            intent.putExtra(positionExtraKey, selectedPosition);
            intent.putExtra(roomIdExtraKey, roomId);
            setResult(Activity.RESULT_OK, intent);
            super.onBackPressed();
        }

        // Reset after either branch, so the guard covers only calls made during this one.
        isBackHandling = false;
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        // Portrait and undefined orientations both map to defaultOrientationFlag.
        if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            orientationFlag = 0;
        } else {
            orientationFlag = defaultOrientationFlag;
        }
    }

    /**
     * 接近列表末尾时预加载更多直播间
     */
    public void prefetchNextRoom() {
        // Checks the launch bulletin, not the current one. Lists of at most 5 trigger on the last
        // item, longer ones at the fifth from the end: count 20 fires at position 15, count 4 at
        // position 3. The exact equality means it fires only when a switch lands on that index.
        if (bulletin.isFree()) {
            AppConfigStore store = dataStore;
            int preloadOffset = store.getCount(listKey) <= 5 ? 1 : 5;
            if (currentPosition == dataStore.getCount(listKey) - preloadOffset && pickType == 1) {
                // Results arrive through the loader's listeners, including the adapter registered
                // in onCreate.
                feedLoader.requestLive(mainHandler, false, dataStore.getNextPage(listKey), 20, 10, 1, 0, "", null);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Requests without a fragment index in the upper bits belong to the current fragment
        if (requestCode >> 16 == 0) {
            // Example: code 7 goes to the current presenter; code (2 << 16) | 7 goes to super,
            // which routes it by the packed fragment index.
            Fragment fragment = currentFragment;
            if (fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public int onEvent(int code, Object first, Object second) {
        // Any firstSlot event closes the activity unless it is already finishing; every call
        // returns 0.
        if (code == CallbackRegistry.firstSlot) {
            byte[] message = {};
            byte[] key = {11, 31};
            int length = message.length;
            int keyLength = key.length;
            int i = 0;
            int j = 0;
            while (i < length) {
                if (j >= keyLength) {
                    j = 0;
                }
                message[i] ^= key[j];
                i++;
                j++;
            }
            new String(message, StandardCharsets.UTF_8);
            hashCode();
            if (!isFinishing()) {
                finish();
            }
        }
        return 0;
    }

    @Override
    public void onFilterReset() {
    }

    public void onEventMainThread(IntBox event) {
    }

    public static final class ReflectArg {
        public final Object value;
        public final Class type;

        public ReflectArg(Object value, Class type) {
            this.value = value;
            this.type = type;
        }
    }
}
