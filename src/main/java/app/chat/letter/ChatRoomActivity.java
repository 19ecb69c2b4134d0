/*
 * Chat screen for a room conversation, built on LetterChatActivity, whose inherited conversation,
 * adapter, inputBar and giftState it reads and writes. start packs the room info and options into
 * an Intent and launches it through PermissionHelper. beforeInitViews sends a ListRequest for a
 * missing or fileType 1 conversation, and initViews wires the top bar from the current
 * conversation. onUserInfoLoaded copies a RoomBean into the conversation and refreshes the header
 * image, and it may insert a status message into the list. It also sets the gift and block state
 * that getSendState and isGiftEnabled report later, while syncConversation fills the title and
 * avatar by conversation type.
 */
package app.chat.letter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import app.widget.SafeImageView;
import app.ui.portrait.HeadPortraitView;
import com.lorbenix.lmviewcomponent.textview.LMTextView;

import androidx.fragment.app.FragmentManager;

import app.bridge.ClickHandler2;
import app.bridge.ResultCallback;
import app.chat.dispatch.CountryCodeUtil;
import app.bridge2.AppBridge;
import app.bridge2.PermissionHelper;
import app.dialog.ThreeButtonAdapter;
import app.context.AppGlobals;
import app.location.LocationUtil;
import app.logging.Logger2;
import app.ad.Profile;
import app.request6.ListRequest;
import app.resource.ResourceHelper;
import app.session4.RoomBean;
import app.imageload2.Metrics;
import app.dispatch3.LogUtils;
import app.dispatch3.TaskInfo;
import app.text.UiHelper;
import app.live.config.ThreadHandlers;
import app.util3.ChatUtils;
import app.util3.PermissionGroups;
import app.util3.TaggedClickListener;

import com.lorvavan.audio.common.dialog.ThreeButtonDialog;
import com.lorvavan.common.http.HttpManager;
import com.lorvavan.live.R;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

public class ChatRoomActivity extends LetterChatActivity {

    public HorizontalListContainer giftButtonView;
    public View topBarView;
    public View backButton;
    public View reportButton;
    public LMTextView titleText;
    public HeadPortraitView avatarImage;
    public SafeImageView descText;
    /**
     * Set from the RoomBean's countB in onUserInfoLoaded; false until then, and returned by
     * isGiftEnabled.
     */
    public boolean giftEnabled2;

    public static final int DEFAULT_VALUE = 0;

    /** 1 when a message may be sent now; 0 (after telling why) while gifting restricts sending. */
    public int getSendState() {
        // giftState is copied from the RoomBean's groupId in onUserInfoLoaded, so sending stays
        // allowed until that data has arrived.
        if (giftState > 0) {
            showGiftRestriction();
            return 0;
        }
        return 1;
    }

    /** The input panel opened or closed: keep the latest messages in view. */
    public void onPanelChanged() {
        if (adapter != null) {
            adapter.scrollToTopWhenReady();
        }
    }

    /** Hides the soft keyboard of the focused input. */
    public void resetInput() {
        // With no focused view there is no window token to pass, so nothing is hidden.
        View focus = getCurrentFocus();
        if (focus != null) {
            ((android.view.inputmethod.InputMethodManager) getSystemService(android.content.Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }
    @Override
    public boolean isOfficialAccount() {
        return false;
    }

    /**
     * Does nothing if either the activity or roomInfo is null. Otherwise it puts four extras, the
     * third always false, and starts the screen through PermissionHelper with
     * PermissionGroups.requiredPermissions() and the given requestCode.
     */
    public static void start(Activity activity,int requestCode, TaskInfo roomInfo,
            int fromType, String referExtra) {
        if (activity == null || roomInfo == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(activity, ChatRoomActivity.class);
        intent.putExtra(ChatUtils.keyDecoderA.decode(new byte[]{},
            new byte[]{}), roomInfo);
        intent.putExtra(ChatUtils.keyDecoderA.decode(new byte[]{},
            new byte[]{}), fromType);
        intent.putExtra(ChatUtils.keyDecoderA.decode(new byte[]{},
            new byte[]{}), false);
        intent.putExtra(ChatUtils.keyDecoderA.decode(new byte[]{},
            new byte[]{}), referExtra);
        PermissionHelper.startActivityForResultSafely(activity, intent, PermissionGroups.requiredPermissions(), null, requestCode);
    }

    @Override
    public int getLayoutId() {
        return R.layout.ao;
    }

    @Override
    public void initViews() {
        backButton = findViewById(R.id.ajo);
        titleText = findViewById(R.id.cpv);
        avatarImage = findViewById(R.id.apg);
        topBarView = findViewById(R.id.aqf);

        reportButton = findViewById(R.id.axq);
        descText = findViewById(R.id.rd);

        backButton.setOnClickListener(this);
        titleText.setOnClickListener(this);
        avatarImage.setOnClickListener(this);
        reportButton.setOnClickListener(this);

        // Only fileType 1 conversations keep the report button; with no conversation it stays as
        // the layout defines it.
        if (conversation != null && conversation.fileType != 1){
            reportButton.setVisibility(View.GONE);
        }

        if (conversation != null) {
            if (!TextUtils.isEmpty(conversation.parentPath)) {
                // The header image is loaded from a cache key built from parentPath; an empty path
                // hides the view instead.
                descText.loadUrlWithPlaceholder(
                    CountryCodeUtil.buildCacheKey(conversation.parentPath), 0);
                descText.setVisibility(View.VISIBLE);
            } else {
                descText.setVisibility(View.GONE);
            }

            // checksum holds the JSON that onUserInfoLoaded writes with RoomBean.toGiftJson; the
            // tag text is set only when the parsed profile is active.
            Profile profile = Profile.fromJson(conversation.checksum);
            if (profile.isActive()) {
                avatarImage.setTagText(profile.token);
            }
        }
    }

    @Override
    public void beforeInitViews() {
        giftButtonView = findViewById(R.id.lb);
        // The room request goes out when there is no conversation yet or it is fileType 1, with a
        // ResultCallback tagged 1 as its receiver.
        if (conversation == null || conversation.fileType == 1) {
            ListRequest liveRoomRequest = new ListRequest(
                new ResultCallback(this, 1));
            HttpManager.getInstance().send(liveRoomRequest);
        }
    }

    @Override
    public boolean isGiftEnabled() {
        return giftEnabled2;
    }

    @Override
    public void onRelationUpdated(int messageCount) {
    }

    @Override
    public void onUserInfoLoaded(Object pingportData) {
        // 主播信息
        if (pingportData instanceof RoomBean) {
            RoomBean streamerInfo = (RoomBean) pingportData;
            // The same value later drives both inputBar.setBlockState and getSendState.
            giftState = streamerInfo.groupId;
            conversation.taskId = streamerInfo.roomId;
            boolean onMic = streamerInfo.isOnMic();
            // Being on mic replaces pageNo with the fixed code 50008.
            conversation.statusCode = onMic ? 50008 : streamerInfo.pageNo;
            conversation.filePath =  streamerInfo.filePath;
            conversation.serverPort = streamerInfo.serverPort;
            conversation.fileUrl =  streamerInfo.fileUrl;
            conversation.localPort = streamerInfo.roomType;
            conversation.port = Integer.parseInt(streamerInfo.name2);
            conversation.isDirectory = streamerInfo.isOnMic();
            conversation.category = String.valueOf(streamerInfo.getServerId());
            conversation.parentPath =  streamerInfo.parentPath;

            // Stored as JSON so initViews can rebuild a Profile from it with Profile.fromJson.
            conversation.checksum =  RoomBean.toGiftJson(streamerInfo);
            if (!TextUtils.isEmpty(streamerInfo.rankName)) {
                // A non-numeric rankName is logged under TaskInfo.LOOKUP_KEY, and errorCode keeps
                // its previous value.
                try {
                    conversation.errorCode = Integer.parseInt(streamerInfo.rankName);
                } catch (NumberFormatException e) {
                    Logger2.log(TaskInfo.LOOKUP_KEY, e, true);
                }
            }

            requestUserInfo();


            if (!TextUtils.isEmpty(streamerInfo.parentPath)) {
                descText.loadUrlWithPlaceholder(
                    CountryCodeUtil.buildCacheKey(streamerInfo.parentPath), 0);
                descText.setVisibility(View.VISIBLE);
            } else {
                descText.setVisibility(View.GONE);
            }
            adapter.topUser = streamerInfo;

            // Applies only to a non-empty gift list when the adapter's chatType is 1.
            if (!streamerInfo.gifts.isEmpty() &&
                adapter.chatType == 1) {

                // adapter.paused works as a once-only flag. The type-5 status message goes in at
                // position 0 at most once per adapter, and only while the list holds fewer than 30
                // messages. At 30 or more the flag is still set, so no later call inserts it.
                if (!adapter.paused) {
                    adapter.paused = true;
                    if (adapter.messages.size() < 30) {
                        ChatMessage statusMsg = new ChatMessage();
                        statusMsg.type = 5;
                        statusMsg.sendTime = System.currentTimeMillis();
                        adapter.insertMessage(0, statusMsg);
                    }
                }

                // Runs on every qualifying update, even when nothing was inserted.
                adapter.notifyDataSetChanged();
            }

            // The top bar is visible only for ruleCode 1.
            topBarView.setVisibility(streamerInfo.ruleCode == 1 ? View.VISIBLE : View.GONE);
            inputBar.setBlockState(giftState);

            // The gift panel is initialised only when countB is 1, and the gift button's
            // visibility follows the same flag.
            giftEnabled2 = streamerInfo.countB == 1;
            if (giftEnabled2) {
                initGiftPanel();
            }
            inputBar.setGiftBtnVisible(giftEnabled2);
            StringBuilder logBuilder = new StringBuilder();
            byte[] logBytes = {};
            byte[] logKey = {5, -84};
            // decode the bytes with the repeating key
            int index = 0;
            // keyIndex resets at 2, the length of logKey, so the two key bytes alternate along the
            // array.
            int keyIndex = 0;
            while (index < logBytes.length) {
                if (keyIndex >= 2) {
                    keyIndex = 0;
                }
                logBytes[index] ^= logKey[keyIndex];
                index++;
                keyIndex++;
            }
            StringBuilder logMessage = logBuilder.append(new String(logBytes, StandardCharsets.UTF_8));
            JSONObject streamerJson = streamerInfo.toJson();
            // A null result from toJson is passed on as null rather than as text.
            UiHelper.logToFile(logMessage, streamerJson != null ? streamerJson.toString() : null,
                    LogUtils.TAG);
        }
    }

    @Override
    public void syncConversation() {
        super.syncConversation();
        // Dereferences conversation without a check, so it must be non-null here. fileType 1 takes
        // the title from fileUrl and the portrait from filePath. fileType 2 takes the title from a
        // string resource keyed by taskId and hides the avatar, and any other type leaves both
        // views as they were.
        if (conversation.fileType == 1) {
            titleText.setText(conversation.fileUrl);
            avatarImage.setPortraitUrl(conversation.filePath, R.drawable.uy);
        } else if (conversation.fileType == 2){
            titleText.setText(((AppBridge) AppGlobals.settings).getStringRes(conversation.taskId));
            avatarImage.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        // Back hides the keyboard, records event 4 with fromType, then finishes.
        if (id == R.id.ajo) {
            hideKeyboard();
            Metrics.track(4, fromType);
            finish();
        } else if (id == R.id.axq) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            TaggedClickListener clickListener = new TaggedClickListener((AppBridge) AppGlobals.settings,
                new ClickHandler2(this, 0));
            ThreeButtonDialog.Param.Builder builder = new ThreeButtonDialog.Param.Builder();
            builder.firstButtonContent = getString(R.string.yx);
            builder.secondButtonContent = ResourceHelper.getInstance().getString(R.string.th);
            ThreeButtonDialog.newInstance(new ThreeButtonDialog.Param(builder),
                new ThreeButtonAdapter(clickListener, this)).showDialog(fragmentManager, "");
            Metrics.track(13, fromType);
        } else if (id == R.id.cpv || id == R.id.apg) {
            report();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Metrics.track(3, fromType);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Restarts the location provider on the IO thread each time the activity returns from the
        // stopped state.
        ThreadHandlers.postIo(new Runnable() {
            @Override
            public void run() {
                LocationUtil.getInstance().provider.start(false);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
