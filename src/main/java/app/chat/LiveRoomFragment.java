/*
 * Shows one live room page inside LiveRoomActivity, with a two-column list of other rooms.
 * onCreateView builds and wires the layout only the first time. On every call it reads the host's
 * current bulletin, sets the status label by tab type, and sends requests for room details, follow
 * status, the cover image and the related-room list. A follow tap flips the local state and button
 * at once, then submits the request; the "more" button moves up to four list items into a shared
 * store and trims them from roomItems. countdownTask, once posted on mainHandler, ticks once a
 * second and calls goToNextRoom at zero. goToNextRoom pages the host's ViewPager or finishes the
 * host.
 */
package app.chat;

import codec.DecoderHolder;
import app.widget.ShapeImageView;
import app.widget.BadgeImageView;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.content.res.Configuration;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.billing.BillingResponse;
import codec.StringDecoder;
import app.feed2.JsonPostRequest;
import app.feed2.LiveBulletin;
import app.dialog6.DeferredTaskQueue;
import app.dialog6.RatingHelper;
import app.config2.RemoteConfig;
import app.resource.ResourceHelper;
import app.text.ConvertHelper;
import app.context.AppGlobals;
import app.bridge2.AppBridge;
import app.login.PhoneLoginActivity;
import app.session4.SessionManager;
import app.session4.RecordItem;
import app.net.request2.InfoRequest;
import app.card.model.ListItem;
import app.report3.TrackEvent;
import app.chat.ui2.BcdRef;
import app.chat.ui2.BannerUpdateTask;
import app.live.config.ToastUtils;
import app.util5.DensityUtil;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.lorvavan.common.http.HttpManager;
import com.lorvavan.live.R;
import com.lorvavan.live.activity.decoration.CommonItemOffsetDecoration;
import com.lorvavan.live.utils.CommonsSDK;
import com.lorvavan.user.fra.BaseFra;

import api.task.ApiConfig;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class LiveRoomFragment extends BaseFra implements View.OnClickListener, View.OnTouchListener {

    /**
     * removeFirstItems always takes this index, so items are trimmed from the head of the list.
     */
    public static final int FIRST_INDEX = 0;

    /**
     * Copied into tabType on each onCreateView, where it picks the status text and is written into
     * the track events.
     */
    public int mode = 0;
    /**
     * Compared against a session config threshold (default 50000) to choose between fetching room
     * details and posting the pending banner update.
     */
    public int sourceId;
    /**
     * Set in onCreateView by casting getActivity(), so any other host type throws
     * ClassCastException there.
     */
    public LiveRoomActivity hostActivity;

    /**
     * Taken from room.isFree(); on tab 0, a room that is neither free nor a replay gets the ayw
     * status string.
     */
    public boolean canWatch;
    /**
     * Local follow state: the follow button is hidden while this is true. The follow query result
     * sets it, and a follow tap flips it at once.
     */
    public boolean followed;

    /* render data */
    public LiveBulletin room;
    /**
     * queryFollowStatus skips all work while this is 1. The first queryFollowStatus call in
     * onCreateView runs before this is refreshed, so it sees the previous value (initially 0).
     */
    public int tabType;
    public BillingResponse billingResponse;

    /* view */
    public ShapeImageView coverView;
    public LMTextView nameView;
    public LMTextView levelView;
    public LMTextView statusView;
    public View backButton;

    public LMTextView countView;
    public LMTextView hintView;
    public BadgeImageView listView;

    public ShapeImageView followButton;
    public ShapeImageView avatarView;
    public LMTextView subtitleView;

    public RecyclerView roomList;
    public LMTextView moreButton;
    public LMTextView emptyView;
    /**
     * Registered with dataStore during the first inflation so loader updates reach it, and
     * unregistered in onDestroy.
     */
    public HomeCardAdapter roomAdapter;
    /**
     * Read by the more button and removeFirstItems, which both do nothing when it is null or
     * empty.
     */
    public List<ListItem> roomItems;

    /**
     * Cached root: when non-null, views are already bound, so a later onCreateView reuses this
     * tree and skips binding and listener setup.
     */
    public View rootView2;
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * The same instance is handed to HomeCardAdapter, so the adapter and this page share one
     * loader.
     */
    public FeedLoader dataStore = new FeedLoader();
    public LMTextView countdownView;
    /**
     * Defaults to 5 and is replaced from RemoteConfig at first inflation, with 5 passed as the
     * fallback; countdownTask decrements it.
     */
    public int countdownSeconds = 5;
    /**
     * -1 means no timing is running. onStart sets it only when it is -1, and a back press resets
     * it.
     */
    public long startTime = -1L;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Everything inside runs once per fragment instance; later calls fall through to the
        // per-call refresh below.
        if (rootView2 == null) {
            rootView2 = inflater.inflate(R.layout.tu, container, false);

            nameView = rootView2.findViewById(R.id.ddf);
            levelView = rootView2.findViewById(R.id.wn);
            statusView = rootView2.findViewById(R.id.dcu);
            followButton = rootView2.findViewById(R.id.djd);
            avatarView = rootView2.findViewById(R.id.azb);
            subtitleView = rootView2.findViewById(R.id.azc);
            avatarView.setImageResource(R.drawable.bpi);
            backButton = rootView2.findViewById(R.id.aiw);
            coverView = rootView2.findViewById(R.id.he);
            roomList = rootView2.findViewById(R.id.wo);
            moreButton = rootView2.findViewById(R.id.wr);
            emptyView = rootView2.findViewById(R.id.wm);
            countView = rootView2.findViewById(R.id.wk);
            hintView = rootView2.findViewById(R.id.wj);
            listView = rootView2.findViewById(R.id.wl);
            // Two spans, matching the span count of 2 given to the item decoration with 6dp
            // offsets.
            roomList.setLayoutManager(new GridLayoutManager(getContext(), 2));
            roomAdapter = new HomeCardAdapter(getContext(), dataStore);
            roomList.setAdapter(roomAdapter);
            roomList.addItemDecoration(new CommonItemOffsetDecoration(2, DensityUtil.dpToPx(6.0F)));

            // 解码列表键名
            byte[] listKeyBytes = {98, -30};
            byte[] listKeyMask = {85, -38};
            // Each byte is XORed with the mask byte at the same position modulo 2; j wraps to 0 at
            // 2, so the mask repeats across longer arrays.
            for (int i = 0, j = 0; i < 2; i++, j++) {
                if (j >= 2) {
                    j = 0;
                }
                listKeyBytes[i] ^= listKeyMask[j];
            }
            dataStore.addListener(new String(listKeyBytes, StandardCharsets.UTF_8), roomAdapter);
            followButton.setOnClickListener(this);
            backButton.setOnClickListener(this);
            moreButton.setOnClickListener(this);
            avatarView.setOnClickListener(this);
            // Giving the root a click listener makes it clickable, so taps on empty space are
            // consumed here; onClick matches no branch for it.
            rootView2.setOnClickListener(this);

            countdownView = rootView2.findViewById(R.id.dbp);

            View touchView = rootView2.findViewById(R.id.cqu);
            // onTouch returns false, so this view's touches still go through normal handling.
            touchView.setOnTouchListener(this);

            // 自动切换下一个房间的倒计时秒数
            byte[] countdownGroupBytes = {};
            byte[] countdownGroupMask = {52, -43};
            for (int i = 0, j = 0; i < countdownGroupBytes.length; i++, j++) {
                if (j >= 2) {
                    j = 0;
                }
                countdownGroupBytes[i] ^= countdownGroupMask[j];
            }
            String countdownGroup = new String(countdownGroupBytes, StandardCharsets.UTF_8);
            byte[] countdownKeyBytes = {};
            byte[] countdownKeyMask = {-52, 45};
            for (int i = 0, j = 0; i < countdownKeyBytes.length; i++, j++) {
                if (j >= 2) {
                    j = 0;
                }
                countdownKeyBytes[i] ^= countdownKeyMask[j];
            }
            // The group and key strings come from the same XOR scheme as the list key above.
            countdownSeconds = RemoteConfig.getInt(countdownGroup,
                    new String(countdownKeyBytes, StandardCharsets.UTF_8), 5);

            roomAdapter.cardHelper = new BcdRef(this);
        }

        // Before the first inflation's refresh, room is still null, so this call returns without a
        // request; the second call further down sees the fresh values.
        queryFollowStatus();

        // Snapshot of the fields for use in the rest of this method and for the track events.
        final int tabType = this.mode;
        final int sourceId = this.sourceId;
        final LiveBulletin pending = this.pendingRoom;
        final FragmentActivity activity = getActivity();

        this.tabType = tabType;
        if (activity != null) {
            hostActivity = (LiveRoomActivity) activity;
            // The room always follows whatever bulletin the host's current fragment holds. With no
            // activity attached, the previous room is kept.
            this.room = hostActivity.currentFragment.bulletin;
        }
        final LiveBulletin currentRoom = this.room;

        if (currentRoom != null) {
            canWatch = currentRoom.isFree();

            // Default status is ul. Examples: tab 0 with a replay gives oz; tab 0, not a replay
            // and not free, gives ayw; tab 0 and free live gives ul; tab 2 keeps ul but at 18dp;
            // tab 5 or any other value keeps ul at the current size.
            int statusForeground = R.string.ul;
            if (tabType == 0) {
                if (this.room.isReplay()) {
                    statusForeground = R.string.oz;
                } else if (!canWatch) {
                    statusForeground = R.string.ayw;
                }
            } else if (tabType == 1) {
                statusForeground = R.string.bix;
                statusView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            } else if (tabType == 2) {
                statusView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            } else if (tabType == 3) {
                statusForeground = R.string.boj;
                statusView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            } else if (tabType == 4) {
                statusForeground = R.string.bko;
                statusView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            } else if (tabType == 6) {
                statusForeground = R.string.bkp;
                statusView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            }
            statusView.setAppText(statusForeground);

            long sourceIdValue = sourceId;
            byte[] configKeyBytes = {};
            byte[] configKeyMask = {-46, -4};
            for (int i = 0, j = 0; i < configKeyBytes.length; i++, j++) {
                if (j >= 2) {
                    j = 0;
                }
                configKeyBytes[i] ^= configKeyMask[j];
            }
            String configKey = new String(configKeyBytes, StandardCharsets.UTF_8);
            byte[] configKey2Bytes = {};
            byte[] configKey2Mask = {-15, 70};
            for (int i = 0, j = 0; i < configKey2Bytes.length; i++, j++) {
                if (j >= 2) {
                    j = 0;
                }
                configKey2Bytes[i] ^= configKey2Mask[j];
            }
            String configKey2 = new String(configKey2Bytes, StandardCharsets.UTF_8);
            // Stays 50000 when no session provider instance exists.
            long configValue = 50000L;
            app.session2.SessionManager configProvider = app.session2.SessionManager.getInstance();
            if (configProvider != null) {
                Object configValueModel = configProvider.lookupValue(configKey, configKey2, 50000L);

                // Coerces the looked-up value: a Long is used as is, other Numbers through
                // longValue, and Strings are parsed as double and truncated ("123.9" gives 123).
                // Unparsable strings and any other type fall back to 50000.
                if (configValueModel instanceof Long) {
                    configValue = (long) configValueModel;
                } else if (configValueModel instanceof Number) {
                    configValue = ((Number) configValueModel).longValue();
                } else if (configValueModel instanceof String) {
                    try {
                        configValue = Double.valueOf((String) configValueModel).longValue();
                    } catch (NumberFormatException e) {
                        configValue = 50000L;
                    }
                } else {
                    configValue = 50000L;
                }
            }

            // Example with the default threshold: sourceId 1200 fetches details when roomId is
            // non-empty; sourceId 60000 posts BannerUpdateTask if a pending room exists, else does
            // nothing.
            if (sourceIdValue < configValue) {
                String roomId = this.room.roomId;
                if (!TextUtils.isEmpty(roomId)) {
                    String sessionId = SessionManager.instance.getSessionId();
                    RoomInfoResponseHandler responseHandler = new RoomInfoResponseHandler(this);
                    JsonPostRequest bulletinInfo = new JsonPostRequest(sessionId, roomId, responseHandler);
                    HttpManager.getInstance().send(bulletinInfo);
                }
            } else if (pending != null) {
                // Posting defers the banner update to the handler's queue instead of running it
                // during view creation.
                handler.post(new BannerUpdateTask(this, pending));
            }

            // Two events carry the same fields. The first is built non-realtime and
            // non-persistent, the second realtime and persistent; a null roomId or sessionId is
            // written as "".
            LiveBulletin params = this.room;
            if (params != null) {
                String roomId = params.roomId;
                StringDecoder decoder = DecoderHolder.INSTANCE;
                String featureType = decoder.decode(new byte[]{-79}, new byte[]{});
                String viewType = decoder.decode(new byte[]{}, new byte[]{});
                String sessionId = SessionManager.instance.getSessionId();
                int tabIndex = this.mode;
                long duration = params.duration;
                TrackEvent trackLiveView = new TrackEvent(decoder.decode(new byte[]{}, new byte[]{}));
                trackLiveView.setRealtime(false);
                trackLiveView.setPersistent(false);
                trackLiveView.values.put(decoder.decode(new byte[]{}, new byte[]{}), Integer.valueOf(2));
                trackLiveView.putValue(decoder.decode(new byte[]{}, new byte[]{}), roomId == null ? "" : roomId);
                trackLiveView.putValue(decoder.decode(new byte[]{}, new byte[]{}), featureType);
                trackLiveView.putValue(decoder.decode(new byte[]{}, new byte[]{}), viewType);
                trackLiveView.putValue(decoder.decode(new byte[]{}, new byte[]{}), sessionId == null ? "" : sessionId);
                trackLiveView.values.put(decoder.decode(new byte[]{}, new byte[]{}), Integer.valueOf(tabIndex));
                trackLiveView.values.put(decoder.decode(new byte[]{}, new byte[]{}), Long.valueOf(duration));
                trackLiveView.putValue(decoder.decode(new byte[]{}, new byte[]{}), "");
                trackLiveView.values.put(decoder.decode(new byte[]{}, new byte[]{}), Integer.valueOf(1));
                trackLiveView.values.put(decoder.decode(new byte[]{}, new byte[]{}), Integer.valueOf(0));

                TrackEvent trackJoinLive = new TrackEvent(decoder.decode(new byte[]{}, new byte[]{}));
                trackJoinLive.setRealtime(true);
                trackJoinLive.setPersistent(true);
                trackJoinLive.values.put(decoder.decode(new byte[]{}, new byte[]{}), Integer.valueOf(2));
                trackJoinLive.putValue(decoder.decode(new byte[]{}, new byte[]{}), roomId == null ? "" : roomId);
                trackJoinLive.putValue(decoder.decode(new byte[]{}, new byte[]{}), featureType);
                trackJoinLive.putValue(decoder.decode(new byte[]{}, new byte[]{}), viewType);
                trackJoinLive.putValue(decoder.decode(new byte[]{}, new byte[]{}), sessionId == null ? "" : sessionId);
                trackJoinLive.values.put(decoder.decode(new byte[]{}, new byte[]{}), Integer.valueOf(tabIndex));
                trackJoinLive.values.put(decoder.decode(new byte[]{}, new byte[]{}), Long.valueOf(duration));
                trackJoinLive.putValue(decoder.decode(new byte[]{}, new byte[]{}), "");
                trackJoinLive.values.put(decoder.decode(new byte[]{}, new byte[]{}), Integer.valueOf(1));
                trackJoinLive.values.put(decoder.decode(new byte[]{}, new byte[]{}), Integer.valueOf(0));
            }
        }

        if (rootView2 != null) {
            // A reused root is shown again here.
            rootView2.setVisibility(View.VISIBLE);
        }

        // Runs with tabType and room already refreshed, so this is the call that issues the follow
        // query.
        queryFollowStatus();

        // The cover is loaded only for a non-empty picture URL; CoverImageCallback receives the
        // result with a reference to this fragment.
        if (this.room != null && !TextUtils.isEmpty(this.room.picture)) {
            CommonsSDK.loadImage(this.room.picture, new CoverImageCallback(this));
        }

        // The related-room list request needs a room id; RoomListResponseHandler receives the
        // response.
        if (this.room != null && !TextUtils.isEmpty(this.room.roomId)) {
            ApiConfig api = ApiConfig.InstanceHolder.INSTANCE;
            String anchorId = this.room.anchorId;
            String roomId = this.room.roomId;
            RoomListResponseHandler listHandler = new RoomListResponseHandler(this);
            // Throws NullPointerException before the request is built if the holder instance is
            // null.
            Objects.requireNonNull(api);
            InfoRequest infoRequest = new InfoRequest(anchorId, roomId, 1, listHandler);
            HttpManager.getInstance().send(infoRequest);
        }

        return rootView2;
    }

    /**
     * Valid only after onCreateView has set rootView2; before that it throws NullPointerException.
     */
    public View findView(@IdRes int id) {
        return rootView2.findViewById(id);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rebinds every row after a configuration change; the adapter is null until the first
        // inflation.
        if (roomAdapter != null) {
            roomAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Skips on tab 1, when there is no room, when the host is missing or destroyed, and when the
     * session user is the anchor. The session id must be non-null here, since equals is called on
     * it.
     */
    public void queryFollowStatus() {
        if (tabType != 1 && room != null) {
            if (hostActivity != null && !hostActivity.isDestroyed()) {
                final String userId = SessionManager.instance.getSessionId();
                final String anchorId = room.anchorId;

                // 如果关注的是自己
                if (userId.equals(anchorId)) {
                    return;
                }

                DeferredTaskQueue task = new DeferredTaskQueue();
                // Tagged with the room id.
                task.tag = room.roomId;
                onRequestStart();
                task.enqueue(anchorId, new DeferredTaskQueue.ResultCallback() {
                    @Override
                    public void onSuccess(final Object result) {
                        // The result is re-posted through handler before followed and the button
                        // are changed.
                        handler.post(new Runnable() {

                            @Override
                            public void run() {
                                // A viewCount of exactly 1 means followed; any other value means
                                // not followed. A result of any type other than RecordItem throws
                                // ClassCastException.
                                final boolean newFollowState = ((RecordItem) result).viewCount == 1;
                                if (followed != newFollowState) {
                                    followed = newFollowState;
                                }
                                updateFollowButton();
                            }
                        });
                    }

                    @Override
                    public void onFailure() {
                        // On failure only a toast is shown; followed and the button keep their
                        // current state.
                        ToastUtils.showToastRes(hostActivity, R.string.amm, Toast.LENGTH_SHORT);
                    }
                }, 0);
            }
        }
    }

    /** Called as the follow-status request goes out; this page prepares nothing for it. */
    public void onRequestStart() {
    }

    /**
     * Does nothing until the host, the button and an attached activity all exist. The button is
     * hidden when followed, so it only offers following.
     */
    public final void updateFollowButton() {
        if (hostActivity != null && followButton != null && getActivity() != null) {
            followButton.setVisibility(followed ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * When this is a replay, the more button is blocked; when sourceId is at or above the
     * threshold, it feeds BannerUpdateTask.
     */
    public LiveBulletin pendingRoom = null;

    /**
     * Removes min(count, size) items from the head. Example: 3 items and count 4 remove all 3; a
     * count of zero or less removes nothing.
     */
    public final void removeFirstItems(int count) {
        if (roomItems != null && roomItems.size() > 0) {
            int deleteCount;
            if (roomItems.size() < count) {
                deleteCount = roomItems.size();
            } else {
                deleteCount = count;
            }

            for (int i = 0; i < deleteCount; i++) {
                ListItem item = roomItems.get(FIRST_INDEX);
                // Removal by object drops the first equal element, which is the head element just
                // read.
                roomItems.remove(item);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == followButton) {
            // Users who are not logged in are sent to phone login, and the follow state is left
            // untouched.
            if (!SessionManager.instance.isCustomized()) {
                FragmentActivity activity = getActivity();
                Objects.requireNonNull((AppBridge) AppGlobals.settings);
                PhoneLoginActivity.launch(activity, 3, 4);
                return;
            }

            final boolean lastFollowedState = followed;
            final boolean expectedFollowedState = !followed;

            // The two values always differ, so followed always flips. Example: false becomes true,
            // the button hides, and true is submitted.
            if (lastFollowedState != expectedFollowedState) {
                followed = !followed;
            }
            updateFollowButton();
            // Submits the new state; room must be non-null here, since its anchorId is read.
            // ToggleRefreshListener gets a reference to this fragment.
            RatingHelper.RatingRequest.submit(new RatingHelper.RatingRequest(10000, room.anchorId, 0, 10, "",
                    new ToggleRefreshListener(this)), followed);
        } else if (v == backButton) {
            if (hostActivity != null) {
                hostActivity.finish();
            }
            // Resetting startTime lets the next onStart begin a fresh timing.
            if (startTime != -1) {
                long duration = System.currentTimeMillis() - startTime;
                startTime = -1;
            }
        } else if (v == moreButton) {
            // Paging through the list is blocked while the pending room is a replay.
            if (pendingRoom != null && pendingRoom.isReplay()) {
                return;
            }

            if (roomItems == null || roomItems.size() <= 0 || roomList == null || roomAdapter == null ||
                    moreButton == null) {
                return;
            }

            // 清除已缓存的列表数据
            AppConfigStore store = AppConfigStore.Holder.INSTANCE;
            // Same two-byte XOR scheme; the key is cleared from both caches and the store is
            // notified before items are added under the item key.
            byte[] cacheKeyBytes = {37, -85};
            byte[] cacheKeyMask = {18, -109};
            for (int i = 0, j = 0; i < 2; i++, j++) {
                if (j >= 2) {
                    j = 0;
                }
                cacheKeyBytes[i] ^= cacheKeyMask[j];
            }
            String cacheKey = new String(cacheKeyBytes, StandardCharsets.UTF_8);
            store.primaryCache.remove(cacheKey);
            store.secondaryCache.remove(cacheKey);
            store.onKeyRemoved(cacheKey);

            int removeCount;
            // Takes at most 4 items per tap.
            if (roomItems.size() >= 4) {
                removeCount = 4;
            } else {
                removeCount = roomItems.size();
            }

            List<LiveBulletin> targets = new ArrayList<>();
            for (int i = 0; i < removeCount; i++) {
                ListItem model = roomItems.get(i);
                // Each item's first child must be a LiveBulletin. Another type throws
                // ClassCastException, and an empty children list throws IndexOutOfBoundsException.
                LiveBulletin target = (LiveBulletin) model.children.get(0);

                targets.add(target);
                AppConfigStore itemStore = AppConfigStore.Holder.INSTANCE;
                byte[] itemKeyBytes = {1, -31};
                byte[] itemKeyMask = {54, -39};
                for (int k = 0, j = 0; k < 2; k++, j++) {
                    if (j >= 2) {
                        j = 0;
                    }
                    itemKeyBytes[k] ^= itemKeyMask[j];
                }
                // Each moved item is stored under the key decoded just above.
                itemStore.addItem(new String(itemKeyBytes, StandardCharsets.UTF_8), model);
            }

            roomAdapter.notifyDataSetChanged();

            // Example: 7 items remove the first 4 and leave 3, and the button stays. 4 items or
            // fewer are kept, and the button is made invisible.
            if (roomItems.size() > 4) {
                removeFirstItems(removeCount);
            } else {
                moreButton.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Only starts timing when none is running, so stop and start cycles keep the original
        // start.
        if (startTime == -1) {
            startTime = System.currentTimeMillis();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The action is read but ignored; returning false leaves the event to other handlers.
        event.getAction();
        return false;
    }

    /**
     * Decrements before formatting, so a start of 5 shows 4, 3, 2 and 1, then navigates on the
     * tick that reaches 0. Each non-zero tick reposts itself after 1000 ms.
     */
    public Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            countdownSeconds--;
            Spanned text = Html.fromHtml(ResourceHelper.getInstance().getFormattedString(R.string.vg,
                    ConvertHelper.appendIntString(new StringBuilder(), countdownSeconds, "")));
            if (countdownSeconds == 0) {
                text = Html.fromHtml("");
                // Drops any other pending posts of this task before navigating.
                mainHandler.removeCallbacks(this);
                goToNextRoom();
            } else {
                mainHandler.postDelayed(this, 1000);
            }
            if (countdownView != null) {
                countdownView.setVisibility(View.VISIBLE);
                countdownView.setAppText(text);
            }
        }
    };

    /**
     * Slides only inside LiveRoomActivity when its pager can scroll. Example with 5 pages:
     * position 4 goes to 3, and position 2 goes to 3. With 1 page at position 0 there is no slide,
     * and the host finishes.
     */
    public final void goToNextRoom() {
        if (getActivity() instanceof LiveRoomActivity) {
            LiveRoomActivity activity = (LiveRoomActivity) getActivity();
            boolean isSliding = false;

            if (activity.viewPager.canScroll) {
                StringDecoder decoder = DecoderHolder.INSTANCE;
                decoder.decode(new byte[]{}, new byte[]{});
                decoder.decode(new byte[]{}, new byte[]{});
                decoder.decode(new byte[]{}, new byte[]{});
                AppConfigStore configStore = activity.dataStore;
                configStore.getCount(activity.listKey);
                int currentPageIndex = activity.currentPosition;
                int itemTotalCount = activity.dataStore.getCount(activity.listKey);

                // On the last page it steps back one page instead, unless that page is also the
                // first.
                if (currentPageIndex == itemTotalCount - 1) {
                    if (currentPageIndex != 0) {
                        activity.viewPager.setCurrentItem(currentPageIndex - 1);
                        isSliding = true;
                    }
                } else {
                    activity.viewPager.setCurrentItem(currentPageIndex + 1);
                    isSliding = true;
                }
            }

            if (isSliding) {
                // Set after any slide, forward or back.
                activity.isReverseSwipe = true;
            }

            if (!isSliding && hostActivity != null) {
                hostActivity.finish();
            }
        } else {
            // With getActivity() null or some other activity, the host saved earlier is finished.
            if (hostActivity != null) {
                hostActivity.finish();
            }
        }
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
    public void onDestroy() {
        // Unregisters the adapter from the loader. If no listeners remain under the checked key,
        // it clears a cache key from both caches and refreshes the adapter.
        super.onDestroy();
        FeedLoader loader = dataStore;
        if (loader != null) {
            StringDecoder decoder = DecoderHolder.INSTANCE;
            loader.removeListener(decoder.decode(new byte[]{58, 95}, new byte[]{}), roomAdapter);
            if (FeedLoader.getListeners(decoder.decode(new byte[]{}, new byte[]{})) == null && roomAdapter != null) {
                AppConfigStore store = AppConfigStore.Holder.INSTANCE;
                String cacheKey = decoder.decode(new byte[]{}, new byte[]{});
                store.primaryCache.remove(cacheKey);
                store.secondaryCache.remove(cacheKey);
                store.onKeyRemoved(cacheKey);
                roomAdapter.notifyDataSetChanged();
            }
        }
    }

}
