/*
 * Shows a full-width emotion picker dialog 224dp high. On creation it gets an EmotionViewModel
 * scoped to this dialog and finds its progress bar, two lists and title. It then passes the
 * emotions to an EmotionLoadCallback. If the view model already holds emotions they are passed
 * straight away; otherwise an ItemListRequest is sent, with an EmotionListCallback that receives
 * both the view model and the load callback.
 */
package com.lorvavan.live.activity.dialog;

import android.content.Context;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import app.dialog3.EmotionLoadCallback;
import app.feed2.ItemInfo;
import app.feed2.ListenerMarker;
import app.text.CommonHelper;
import app.util5.DensityUtil;

import com.lorbenix.lmdialogcomponent.DialogContract;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.lorvavan.audio.room.max.presenter.emotion.EmotionListCallback;
import com.lorvavan.audio.room.max.presenter.emotion.EmotionViewModel;
import com.lorvavan.common.http.HttpManager;
import com.lorvavan.live.R;
import com.lorvavan.live.activity.adapter.AudioEmotionAdapter;
import com.lorvavan.live.activity.adapter.EmotionPageIndexAdapter;

import controller.DefaultDialogController;

import net.dorrenex.ItemListRequest;

import java.util.List;

public class AudioEmotionDialog extends LMDialogFragmentProxy {

    public static final int INITIAL_INDEX = 0;
    public ListenerMarker callback;
    public EmotionPageIndexAdapter pageIndexAdapter;
    public AudioEmotionAdapter emotionAdapter;
    public EmotionViewModel viewModel;
    public RecyclerView pageIndexRecyclerView;
    public RecyclerView emotionRecyclerView;
    public ProgressBar progressBar;
    public LMTextView titleView;
    /**
     * Set to true in onPreShow; nothing else in this class changes it.
     */
    public boolean isDismissed = false;

    public AudioEmotionDialog(ListenerMarker recordCallback) {
        this.callback = recordCallback;
    }

    @Override
    public void onPreCreate(Bundle savedInstanceState) {
        ((DefaultDialogController) getDialogHelper()).setSize(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(224f));
        // An existing viewModel field is reused, so repeated onPreCreate calls on the same
        // instance keep the same emotion list.
        if (viewModel == null) {
            viewModel = new ViewModelProvider(AudioEmotionDialog.this).get(EmotionViewModel.class);
        }
        progressBar = (ProgressBar) findViewById3(R.id.emotion_progress);
        emotionRecyclerView = (RecyclerView) findViewById3(R.id.emotion_list);
        pageIndexRecyclerView = (RecyclerView) findViewById3(R.id.emotion_page_index);
        titleView = (LMTextView) findViewById3(R.id.emotion_title);
        // The views are found before this point because, in the cached branch below, the load
        // callback runs at once inside this method.
        EmotionLoadCallback loadCallback = new EmotionLoadCallback(this);
        // 已有缓存的表情直接回调，否则请求表情列表
        List<ItemInfo> emotions = viewModel.emotions;
        // An empty list counts as not loaded and triggers a fresh request.
        if (emotions != null && !emotions.isEmpty()) {
            loadCallback.handle(Boolean.TRUE, viewModel.emotions);
        } else {
            ItemListRequest request = new ItemListRequest(new EmotionListCallback(viewModel, loadCallback));
            HttpManager.getInstance().send(request);
        }
    }

    @Override
    public void onPreShow() {
        isDismissed = true;
    }

    @Override
    public DialogContract createDialogDelegate(Context context) {
        DialogContract.Builder builder = CommonHelper.newDialog(context, R.layout.dialog_audio_emotion);

        DialogContract.TypedBuilder typedBuilder = new DialogContract.TypedBuilder(builder, 2);
        typedBuilder.shadowEnabled = true;
        typedBuilder.styleRes = R.style.audio_emotion_dialog_style;
        typedBuilder.setCancelable(true);
        return typedBuilder.build();
    }
}
