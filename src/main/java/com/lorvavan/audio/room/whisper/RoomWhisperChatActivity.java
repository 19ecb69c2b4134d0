/*
 * A floating screen for a one-to-one whisper chat, opened with a TaskInfo passed inside a Bundle
 * extra. onCreate reads that info and hands it to the view model, then clears unread state, loads
 * history, sends a BindRequest and registers the model's message listener with the payload. It
 * then sets up a reversed message list. If no info arrives the activity finishes, although the
 * LiveData observers are still attached first. UI events are routed to handler objects built with
 * this activity and an integer selector.
 */
package com.lorvavan.audio.room.whisper;

import app.widget.ShapeImageView;

import app.text.KeyboardVisibilityHelper;

import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.chat.letter.TouchRecyclerView;

import com.lorbenix.lmviewcomponent.edittext.LMAppCompatEditText;
import com.lorbenix.lmviewcomponent.textview.LMAppCompatTextView;
import com.lorvavan.common.http.HttpManager;
import com.lorvavan.live.R;

import app.net.request.BindRequest;

import app.bridge.ResultListener;
import app.bridge.ClickHandler2;

import app.room.callback.CallbackConsumer;

import app.whisper.ui.ChatEditorActionListener;
import app.whisper.ui.WhisperChatObserver;
import app.whisper.ui.WhisperDataObserver;
import app.whisper.ui.ScrollToTopListener;
import app.whisper.ui.ScrollEnableListener;

import app.sync.ClickHandler;

import app.dispatch3.TaskInfo;

import app.dialog.actions.DispatchingObserver;

import app.recent.ui.ResultObserver;

import app.ui7.FloatingActivity;

import app.session4.SessionManager;

import app.analytics3.ChatCallback;
import app.analytics3.ChatLoader;

import codec.StringDecoder;

import codec.DecoderHolder;

public class RoomWhisperChatActivity extends FloatingActivity {

    /**
     * Both extra names are produced by the shared decoder when the class loads. The outer extra
     * holds a Bundle and the inner one the TaskInfo parcel.
     */
    public static final String EXTRA_KEY;
    public static final String EXTRA_VALUE_KEY;

    static {
        StringDecoder cipher = DecoderHolder.decoder;
        EXTRA_KEY = cipher.decode(new byte[]{}, new byte[]{});
        EXTRA_VALUE_KEY = cipher.decode(new byte[]{}, new byte[]{});
        cipher.decode(new byte[]{}, new byte[]{});
    }

    public FrameLayout moreContainer;
    public ShapeImageView backView;
    public ShapeImageView avatarView;
    public LMAppCompatTextView titleText;

    public TouchRecyclerView recyclerView;
    public SwipeRefreshLayout refreshLayout;
    public RoomWhisperChatAdapter chatAdapter;

    public LMAppCompatEditText inputEdit;

    public RoomWhisperChatViewModel viewModel;
    /**
     * The conversation target read from the intent; null means there is nothing to show and the
     * activity finishes.
     */
    public TaskInfo whisperInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kd);
        Intent intent = getIntent();
        if (intent != null) {
            // A two-level lookup: first a Bundle stored under EXTRA_KEY, then the TaskInfo inside
            // it under EXTRA_VALUE_KEY.
            Bundle bundle = intent.getParcelableExtra(EXTRA_KEY);
            whisperInfo = bundle.getParcelable(EXTRA_VALUE_KEY);
        }
        // The model is scoped to this activity through ViewModelProvider, so it and its loaded
        // messages survive configuration changes.
        viewModel = new ViewModelProvider(this).get(RoomWhisperChatViewModel.class);
        //初始化UI
        initViews();
        //初始化数据
        if (whisperInfo != null) {
            // roomInfo and currentUser must be set before clearUnread and loadMessages, which read
            // roomInfo.taskId, and before live messages arrive, since the listener compares
            // against currentUser.
            RoomWhisperChatViewModel model = viewModel;
            model.roomInfo = whisperInfo;
            model.currentUser = SessionManager.instance.getSession();
            model.clearUnread();
            model.loadMessages();
            String taskId = model.roomInfo.taskId;
            ResultListener resultListener = new ResultListener(model, 2);
            // A bind request for this conversation's taskId; its result goes to a ResultListener
            // built around the model.
            BindRequest request = new BindRequest(taskId, 3, resultListener);
            HttpManager.getInstance().send(request);
            ((ChatCallback) ChatLoader.getInstance().payload).onMessageSent(model.messageListener, true);
            // The header loads filePath as the avatar image, with a placeholder drawable, and
            // shows fileUrl as the title.
            avatarView.loadImage(whisperInfo.filePath, R.drawable.uy, null);
            titleText.setAppText(whisperInfo.fileUrl);
            // The adapter shares the model's message list and user map by reference, so messages
            // the model appends appear once the adapter is notified.
            chatAdapter = new RoomWhisperChatAdapter(this, viewModel.messages, viewModel.userInfoMap);
            chatAdapter.itemClickListener = new CallbackConsumer(this, 1);
            //初始化列表控件
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            // A reverse layout draws position 0 at the bottom and later positions above it.
            // stackFromEnd stays false because reversing already anchors the content to the bottom
            // edge.
            layoutManager.setReverseLayout(true);
            layoutManager.setStackFromEnd(false);
            recyclerView.setLayoutManager(layoutManager);
            // No item animator, so adding or changing rows does not animate them.
            recyclerView.setItemAnimator(null);
            recyclerView.setAdapter(chatAdapter);
        } else {
            // Without a target there is nothing to load, but the observers below are still
            // registered before the activity closes.
            finish();
        }
        //设置监听
        viewModel.loadFinishedLive.observe(this, new DispatchingObserver(this, 4));
        // Each LiveData is observed with this activity as lifecycle owner, so delivery stops when
        // the activity is destroyed.
        viewModel.sendResultLive.observe(this, new WhisperChatObserver(this, 0));
        viewModel.roomInfoLive.observe(this, new WhisperDataObserver(this, 0));
        viewModel.errorLive.observe(this, new ResultObserver(this, 4));
    }

    /**
     * Looks up the header, list, refresh and input views and wires their listeners. It must run
     * before the data block in onCreate, which uses avatarView, titleText and recyclerView.
     */
    private void initViews() {
        backView = findViewById(R.id.ase);
        avatarView = findViewById(R.id.anq);
        titleText = findViewById(R.id.csp);
        moreContainer = findViewById(R.id.aan);
        recyclerView = findViewById(R.id.cbq);
        refreshLayout = findViewById(R.id.avy);
        inputEdit = findViewById(R.id.cbr);
        // Keyboard visibility changes are reported to a ScrollToTopListener tied to this activity.
        KeyboardVisibilityHelper.attach(this, new ScrollToTopListener(this));
        //初始化UI监听
        inputEdit.setOnEditorActionListener(new ChatEditorActionListener(this));
        moreContainer.setOnClickListener(new ClickHandler(this, 8));
        backView.setOnClickListener(new ClickHandler2(this, 9));
        refreshLayout.setOnRefreshListener(new androidx.core.view.a_2(this, 11));
        recyclerView.addOnScrollListener(new ScrollEnableListener(this));
    }

}
