/*
 * Builds the screen shown when a video-chat match ends, wires three click listeners that are each
 * given this fragment, and requests the match details over HTTP. Both the request and the optional
 * quality dialog read matchInfo, so matchInfo must be set before the view is created.
 * showQualityDialog must also be set first if the dialog is wanted. The detail response goes to a
 * MatchEndInfoListener bound to this fragment.
 */
package com.lorvavan.videochat.fragment;

import app.api.DetailRequest;
import app.videochat.listeners.MatchEndCloseListener;
import app.videochat.listeners.MatchEndFinishListener;
import app.videochat.listeners.MatchEndReportListener;
import app.ad.AdItem;
import app.quality.option.QualityOptionsData;
import app.session4.RoomBean;
import app.ui.tabs.BannerView;
import app.widget.ImageView2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;

import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.lorvavan.common.http.HttpManager;
import com.lorvavan.live.R;
import com.lorvavan.quality.MatchQualityOptionsDialog;
import com.lorvavan.user.fra.BaseFra;

import immersive.ImmersiveUtil;

import java.nio.charset.StandardCharsets;

public class VideoChatMatchEndFragment extends BaseFra {
    public ConstraintLayout contentLayout;
    public ImageView2 avatarView;
    public LMTextView titleText;
    public BannerView bottomBar;
    public boolean showQualityDialog = false;

    public AdItem matchInfo;
    public RoomBean matchPresenter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.bg, container, false);
        ImmersiveUtil.applyNavBarInsets(rootView);

        // These view fields are assigned only here, so they stay null until onCreateView has run.
        contentLayout = rootView.findViewById(R.id.ny);
        avatarView = rootView.findViewById(R.id.bcg);
        titleText = rootView.findViewById(R.id.cwd);
        bottomBar = rootView.findViewById(R.id.bgy);

        rootView.findViewById(R.id.atp).setOnClickListener(new MatchEndReportListener(this));
        rootView.findViewById(R.id.bmp).setOnClickListener(new MatchEndCloseListener(this));
        rootView.findViewById(R.id.ov).setOnClickListener(new MatchEndFinishListener(this));

        // The request is sent on every view creation, so a recreated view sends it again. It is
        // sent before the dialog check.
        fetchMatchInformation();

        // 显示质量调整对话框
        if (showQualityDialog) {
            QualityOptionsData data = MatchQualityOptionsDialog.loadOptions(activity);
            // The dialog is skipped when loadOptions returns null or when the activity is no
            // longer alive.
            if (data != null && isActivityAlive()) {
                LMDialogFragmentProxy dialog = new MatchQualityOptionsDialog(data, matchInfo.appName, matchInfo.title, true);
                // The child fragment manager ties the dialog to this fragment rather than to the
                // activity.
                FragmentManager fragmentManager = getChildFragmentManager();
                // XOR-decode the dialog tag with a repeating two-byte key
                byte[] tagBytes = {};
                byte[] tagKey = {61, -42};
                for (int i = 0, k = 0; i < tagBytes.length; i++, k++) {
                    // The reset bound is the literal 2, which matches tagKey's length, so a key of
                    // a different length would need this bound changed too.
                    if (k >= 2) {
                        k = 0;
                    }
                    tagBytes[i] ^= tagKey[k];
                }
                // The decoded text serves as the dialog's fragment tag.
                dialog.showDialog(fragmentManager, new String(tagBytes, StandardCharsets.UTF_8));
            }
        }

        return rootView;
    }

    /**
     * Reads title, adId and appName from matchInfo, so it throws NullPointerException if matchInfo
     * was never set.
     */
    private void fetchMatchInformation() {
        // 获取匹配信息
        HttpManager.getInstance().send(new DetailRequest(matchInfo.title, matchInfo.adId, matchInfo.appName, new MatchEndInfoListener(this)));
    }
}
