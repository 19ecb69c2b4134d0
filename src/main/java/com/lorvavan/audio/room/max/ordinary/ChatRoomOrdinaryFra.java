/*
 * Concrete room fragment that builds its module manager in onAttach from AudioRoomModuleRegistry
 * with a ModuleHostDelegate as host and moves it to state 0, before the base class advances it
 * through the lifecycle. onCreate writes log lines through FileLogger under ordinaryTag before and
 * after the base setup, then calls onStop on the ChatLoader payload. The layout is inflated once
 * and reused, and the keyboard is dismissed on pause and when the message input is showing during
 * a swipe-back check. The message listener callbacks in this class are empty, and pending
 * main-thread work is cleared on destroy.
 */
package com.lorvavan.audio.room.max.ordinary;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalvirix.immsgmodel.RoomInviteGameMessage;
import com.lorvavan.letter.message.rong.ChatFollowMsg;
import com.lorvavan.letter.message.rong.LetterSysMsgContent;
import com.lorvavan.letter.message.rong.audio.RoomInviteMessage;
import com.lorvavan.letter.message.rong.audio.RoomKickOutMessage;
import com.lorvavan.letter.message.rong.audio.UserBlockMessage;
import com.lorvavan.live.R;
import com.lorvavan.livesdk.ChatFraSdk;
import com.lorvavan.videochat.msg.MatchTaskScheduleMsg;
import com.lorvavan.videochat.msg.VideoChatCallSuccessMsg;

import app.modules.ModuleHostDelegate;
import app.modules.AudioRoomModuleRegistry;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import app.module.ModuleManager;

import app.dispatch3.TaskInfo;

import app.ad.AdItem;

import app.request6.MessageRequest2;

import app.analytics3.ChatRoomMessageListener;
import app.analytics3.ChatLoader;
import app.analytics3.ChatCallback;

import app.link2.MessageSession;

import app.logging4.FileLogger;

import app.config6.RoomService;

import immersive.ImmersiveUtil;

public class ChatRoomOrdinaryFra extends ChatFraBase
        implements ChatRoomMessageListener {
    /**
     * Log tag built once in the static block and passed to FileLogger in onCreate.
     */
    public static final String ordinaryTag;

    /**
     * Bound to the main looper; onDestroy removes all of its pending callbacks and messages.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    static {
        // XOR-decodes the log tag
        byte[] encoded = {-13, -84, -47, -80, -10, -74, -47, -123, -59, -96, -39, -85, -25, -91, -60, -89, -40, -120,
                -39, -78, -43};
        byte[] key = {-80, -60};
        int length = encoded.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        while (index < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            encoded[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        ordinaryTag = new String(encoded, charset);
    }

    @Override
    public void setPresenter(RoomService presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);

        roomDelegate = new ModuleHostDelegate(this);
        String tag = ModuleManager.TAG;
        ModuleManager.Builder builder = new ModuleManager.Builder();
        // Registry and host are set on the builder before build, and the built manager is stored
        // and moved to state 0 in one expression.
        builder.registry = new AudioRoomModuleRegistry();
        builder.host = roomDelegate;
        (moduleManager = builder.build()).moveToState(0);
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        String tag = ordinaryTag;
        byte[] encoded = {-19, 95, -63, 67, -25, 80, -10, 84, -94, 66, -10, 80, -16, 69};
        byte[] key = {-126, 49};
        int length = encoded.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        while (index < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            encoded[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        FileLogger.logInfo(tag, new String(encoded, charset), false);
        super.onCreate(savedInstanceState);
        byte[] encoded2 = {-38, -87, -10, -75, -48, -90, -63, -94, -107, -94, -37, -93};
        byte[] key2 = {-75, -57};
        int length2 = encoded2.length;
        int keyLength2 = key2.length;
        int index2 = 0;
        int keyIndex2 = 0;
        while (index2 < length2) {
            if (keyIndex2 >= keyLength2) {
                keyIndex2 = 0;
            }
            encoded2[index2] ^= key2[keyIndex2];
            index2++;
            keyIndex2++;
        }
        Charset charset2 = StandardCharsets.UTF_8;
        FileLogger.logInfo(tag, new String(encoded2, charset2), false);

        ((ChatCallback) ChatLoader.getInstance().payload).onStop();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflated only when rootView is still null, so a recreated view reuses the same layout
        // instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.iu, container, false);
        }
        super.onCreateView(inflater, container, savedInstanceState);
        View contentLayout = rootView.findViewById(R.id.kz);
        // System bar insets are applied to the inner content layout, not to the root view.
        ImmersiveUtil.applySystemBarsInsets(contentLayout);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        dismissRoomViews();
    }

    @Override
    public boolean canSwipeBack() {
        // XOR-decodes a string whose result is not used
        byte[] encoded = {-48, -97, -97, -109, -34, -110, -44, -47, -44, -108, -58, -47, -49, -125, -38, -126, -52,
                -108, -37};
        byte[] key = {-65, -15};
        int length = encoded.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        while (index < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            encoded[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(encoded, charset);
        if (isMessageInputShown()) {
            if (isKeyboardShown()) {
                dismissRoomViews();
            }
            return true;
        }
        return false;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResumeRoom() {
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mainHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDetach() {
        super.onDetach();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void setListener(ChatFraSdk.Callback2 listener) {

    }

    /**
     * The ChatRoomMessageListener callbacks from here on have empty bodies, so this fragment takes
     * no action on these messages.
     */
    @Override
    public void onUserBlock(UserBlockMessage message) {
    }

    @Override
    public void onMatchTaskSchedule(MatchTaskScheduleMsg msg) {
    }

    @Override
    public void onVideoChatCallSuccess(VideoChatCallSuccessMsg msg) {
    }

    @Override
    public void onTaskReceived(TaskInfo task, MessageRequest2 request) {
    }

    @Override
    public AdItem getRoomAction() {
        return null;
    }

    @Override
    public void onSessionMessage(MessageSession session) {
    }

    @Override
    public void onTaskUpdated(TaskInfo task, MessageRequest2 request) {
    }

    @Override
    public void onLetterSysMessage(LetterSysMsgContent content) {
    }

    @Override
    public void onRoomInviteGame(RoomInviteGameMessage message) {
    }

    @Override
    public void onChatFollow(ChatFollowMsg msg) {
    }

    @Override
    public void onRoomKickOut(RoomKickOutMessage message) {
    }

    @Override
    public void onRoomInvite(RoomInviteMessage message) {
    }

}
