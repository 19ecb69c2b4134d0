/*
 * One click handler type serves several unrelated views and picks its behaviour from caseId. Each
 * case casts target and data to the types that case expects, so the code that creates it must pair
 * the right objects with the right id, or the click throws ClassCastException. Case 0 sends a
 * quick-input phrase in a chat room. Case 1 asks for confirmation before acting on a message-flow
 * image. Case 2 toggles a tag on a tag-selection screen, with a cap of ten. Cases 3 and 4 open a
 * profile, and any other id submits a search-history entry. Nothing is kept between clicks; every
 * effect lands on objects reached through target.
 */
package app.bridge;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import model.BannerListener;
import model.UserModuleItem;
import app.banner3.BannerAdapter;
import app.bean.ValueBean;
import app.bridge2.AppBridge;
import app.chat.letter.ChatRoomActivity;
import app.chat.letter.FastInputAdapter;
import app.report.ui.ReportRequest;
import app.context.AppGlobals;
import app.crush.CrushProfile;
import s0.SendImageDialogListener;
import app.feed.ProfileActivity;
import app.ad.Account2;
import app.home.ListFragment;
import host.BannerHost;
import app.live.config.ToastUtils;
import app.resource.ResourceHelper;
import app.feed3.TextInputListener;
import app.search.ui.SearchHistoryView;
import app.net.request.TagSelectActivity;
import app.tag.TagItem;
import room.messageflow.view.MessageFlowFragment;
import room.messageflow.view.MessageFlowPanel;

import com.galvatix.video.chat.msgcontent.ChatImageContent;
import com.lorvavan.audio.common.dialog.TwoButtonWithTitleDialog;
import com.lorvavan.audio.room.max.presenter.messageflow.viewholder.MessageFlowBaseViewHolder;
import com.lorvavan.audio.room.max.presenter.messageflow.viewholder.MessageFlowImageViewHolder;
import com.lorvavan.live.R;
import com.lorvavan.user.relation.holder.CrushURecordViewHolder;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Objects;

public final class DispatchClickListener implements View.OnClickListener {
    /**
     * Per-item payload for the clicked row; its type depends on caseId, like target's.
     */
    public final Object data;
    public final int caseId;
    /**
     * The adapter or view holder that owns the clicked view. Each case reaches its collaborators
     * through this object.
     */
    public final Object target;

    public DispatchClickListener(Object target, Object data, int caseId) {
        this.caseId = caseId;
        this.target = target;
        this.data = data;
    }

    @Override
    public final void onClick(View view) {
        switch(caseId) {
            case 0: {
                FastInputAdapter fastInputAdapter = (FastInputAdapter) this.target;
                String text = (String) this.data;
                FastInputAdapter.OnItemClickListener itemListener = fastInputAdapter.listener;
                if (itemListener != null) {
                    // The adapter's listener is cast to GiftItemListener. Its owner activity hides
                    // the gift button (8 is View.GONE) before sending the phrase with type 1.
                    ChatRoomActivity chatRoomActivity = ((GiftItemListener) itemListener).owner;
                    chatRoomActivity.giftButtonView.setVisibility(8);
                    chatRoomActivity.sendMessage(text, 1);
                }
                break;
            }
            case 1: {
                // The variable has the base holder type, but the cast requires the image holder,
                // so case 1 works only for image rows.
                MessageFlowBaseViewHolder messageFlowBaseHolder_ = (MessageFlowImageViewHolder) this.target;
                ChatImageContent chatImageContent = (ChatImageContent) this.data;
                int viewType = MessageFlowImageViewHolder.placeholderType;
                MessageFlowPanel.OnListClickListener panelCallback = messageFlowBaseHolder_.mOnListClickListener;
                if (panelCallback != null) {
                    MessageFlowFragment messageFlowFragment = (MessageFlowFragment) panelCallback;
                    // Without a presenter there is no FragmentManager to show the dialog on, so
                    // the click does nothing.
                    if (messageFlowFragment.presenter != null) {
                        String charStr = TwoButtonWithTitleDialog.ARG_PARAM;
                        String str3 = ResourceHelper.getInstance().getString(R.string.aou);
                        String str4 = ResourceHelper.getInstance().getString(R.string.aos);
                        String title2 = ResourceHelper.getInstance().getString(R.string.aot);
                        // The dialog callback gets both the fragment and this exact image content,
                        // so whichever button is chosen can act on the image that was tapped.
                        SendImageDialogListener sendImageDialogListener = new SendImageDialogListener(messageFlowFragment, chatImageContent);
                        TwoButtonWithTitleDialog.Param param = new TwoButtonWithTitleDialog.Param();
                        param.title = str3;
                        param.content = null;
                        param.firstButtonContent = str4;
                        param.secondButtonContent = title2;
                        TwoButtonWithTitleDialog dialogTwoButton = new TwoButtonWithTitleDialog();
                        // The Param travels in the arguments bundle under ARG_PARAM. It is stored
                        // before showDialog, so the dialog can read the title and the two button
                        // texts from its arguments.
                        Bundle bundle = new Bundle();
                        bundle.putSerializable(TwoButtonWithTitleDialog.ARG_PARAM, param);
                        dialogTwoButton.saveFragmentState(bundle);
                        dialogTwoButton.callback = sendImageDialogListener;
                        FragmentManager fragmentManager = messageFlowFragment.presenter.getFragmentManager();
                        byte[] tagBytes = {};
                        byte[] key = {86, -48};
                        int i = 0;
                        int j = 0;
                        // XOR-decodes the tag bytes in place with the repeating key
                        while (i < tagBytes.length) {
                            if (j >= 2) {
                                j = 0;
                            }
                            tagBytes[i] ^= key[j];
                            i++;
                            j++;
                        }
                        Charset charset = StandardCharsets.UTF_8;
                        dialogTwoButton.showDialog(fragmentManager, new String(tagBytes, charset));
                    }
                }
                break;
            }
            case 2: {
                BannerAdapter bannerAdapter = (BannerAdapter) target;
                UserModuleItem bannerItem = (UserModuleItem) this.data;
                Context context = bannerAdapter.context;
                // Only a TagSelectActivity context is handled; in any other context the click is
                // ignored.
                if (context instanceof TagSelectActivity) {
                    // Example: with 10 tags already selected, tapping an unchecked item only shows
                    // the bid toast and changes nothing. Tapping a checked item still unchecks it,
                    // so the selection can shrink at the cap but never grows past ten through this
                    // path.
                    if (((TagSelectActivity) context).selectedTags.size() >= 10 && !bannerItem.checked) {
                        ToastUtils.showToastRes(bannerAdapter.context, R.string.bid, 0);
                    } else {
                        // Flips checked and keeps the new value, so selected being true means the
                        // item was just turned on and must be added.
                        boolean selected = bannerItem.checked = !bannerItem.checked;
                        BannerHost bannerHost = bannerAdapter.owner;
                        BannerListener bannerListener = bannerAdapter.clickListener;
                        // The selected list is edited on the adapter's owner, which is cast
                        // separately from the context checked above.
                        TagSelectActivity si_ = (TagSelectActivity) bannerHost;
                        Objects.requireNonNull(si_);
                        if (!selected) {
                            // A tag is matched on both tag id and group id (the listener's
                            // module), so the same key in two groups stays distinct.
                            // TextUtils.equals treats two nulls as equal. Only the first match is
                            // removed.
                            String groupId = bannerListener.module;
                            String tagId = bannerItem.key;
                            TagItem tagItem = null;
                            int size = si_.selectedTags.size();
                            for (int i = 0; i < size; i++) {
                                TagItem candidate = si_.selectedTags.get(i);
                                if (TextUtils.equals(candidate.tagId, tagId) && TextUtils.equals(candidate.groupId, groupId)) {
                                    tagItem = candidate;
                                    break;
                                }
                            }
                            // If no match is found, the selected list is left untouched, but the
                            // item still shows as unchecked after the redraw below.
                            if (tagItem != null) {
                                si_.selectedTags.remove(tagItem);
                                si_.selectedAdapter.notifyDataSetChanged();
                                si_.refreshCountView();
                            }
                        } else {
                            // New entries carry the group and tag display names as well as the
                            // ids, so the selected-list adapter can show them without a lookup.
                            TagItem tagItem = new TagItem();
                            tagItem.groupId = bannerListener.module;
                            tagItem.groupName = bannerListener.listName;
                            tagItem.tagId = bannerItem.key;
                            tagItem.tagName = bannerItem.name;
                            si_.selectedTags.add(tagItem);
                            si_.selectedAdapter.notifyDataSetChanged();
                            si_.refreshCountView();
                        }
                        // Redraws the banner grid in both branches so the flipped checked state
                        // becomes visible.
                        bannerAdapter.notifyDataSetChanged();
                    }
                }
                break;
            }
            case 3: {
                CrushURecordViewHolder crushURecordViewHolder = (CrushURecordViewHolder) target;
                // Only the crush profile's nickname reaches the profile page, opened with source
                // code 3. The ROOM value lookup and the settings null check do not affect what is
                // opened.
                CrushProfile crushProfile = (CrushProfile) this.data;
                int viewType = CrushURecordViewHolder.ITEM_TYPE;
                Objects.requireNonNull(crushURecordViewHolder);
                Context context = view.getContext();
                String str = crushProfile.nickname;
                AppGlobals.Settings2 settings = AppGlobals.settings;
                ReportRequest.ReportTarget.ROOM.getValue();
                Objects.requireNonNull((AppBridge) settings);
                ProfileActivity.openProfile(3, context, str);
                break;
            }
            case 4: {
                ListFragment.NormalViewHolder holder = (ListFragment.NormalViewHolder) this.target;
                Account2 userItem = (Account2) this.data;
                // The profile opens from the holder's activity with source code 11 and the
                // account's key.
                ProfileActivity.openProfile(11, holder.activity, userItem.key);
                break;
            }
            default: {
                // Any id other than 0 to 4 lands here. When no search listener is set, the tap
                // does nothing; otherwise the entry's text is submitted as a search.
                SearchHistoryView historyAdapter = (SearchHistoryView) target;
                ValueBean valueBean = (ValueBean) this.data;
                TextInputListener searchListener = historyAdapter.searchListener;
                if (searchListener != null)
                    searchListener.onSubmit(valueBean.text);
                break;
            }
        }
    }
}
