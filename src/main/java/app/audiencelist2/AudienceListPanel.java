/*
 * Drives the room's horizontal audience strip. onViewCreated wires the views, a CardAdapter and
 * its listeners, then asks the AudienceListViewModel for the first page. Chat-room messages then
 * keep the adapter's items in step: a leaving user is removed by uid, an avatar-frame wear
 * refreshes one card's frame URL, and a noble upgrade moves a card and re-ranks it under a
 * 100-item cap. The count label follows room state, and tapping it opens an AudienceListFra whose
 * join callback (PanelCallback) dismisses that dialog. onDestroy empties the adapter's items.
 */
package app.audiencelist2;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.util.Consumer;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.card.list.CardAdapter;
import app.card.list.CardItem;
import app.card.list.ScrollTrackingRecyclerView;
import app.chat.listener.AbstractChatMsgListener;
import app.model7.RoomState;
import app.text6.TextStyleUtils;
import app.util5.DensityUtil;

import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.galvatix.video.chat.msgcontent.LeaveChatroomMsgContent;
import com.zalvirix.immsgmodel.JoinChatRoomMsgContent;
import com.zalvirix.immsgmodel.VideoJoinChatRoomMsgContent;
import com.zalvirix.immsgmodel.WearSuccessMessage;
import com.lorvavan.audio.bean.SimpleUserInfo;
import com.lorvavan.audio.privilege.UserUpgradeRelate;
import com.lorvavan.audio.room.core.module.audiencelist.view.AudienceListFra;
import com.lorvavan.audio.room.max.presenter.audiencelist.AudienceListViewModel;
import com.lorvavan.live.R;
import com.lorvavan.user.fra.BaseFra;

import codec.DecoderHolder;
import audience.AudienceCallback;
import codec.StringDecoder;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

public class AudienceListPanel extends AbstractChatMsgListener {
    public View emptyView;
    public RecyclerView recyclerView = null;
    public CardAdapter adapter;
    /**
     * Page number sent to loadAudienceList in onViewCreated; it starts at 1.
     */
    public int pageNum = 1;
    public LMTextView countView;

    /**
     * Join content keyed by uid. It is created in onViewCreated and trimmed in onLeaveChatroom, so
     * it is null until the view has been created.
     */
    public ConcurrentHashMap<String, JoinChatRoomMsgContent> contentByUid;

    /**
     * The audience dialog most recently opened by AudienceCountClickListener; PanelCallback
     * dismisses it.
     */
    public AudienceListFra listFragment;
    public AudienceListViewModel viewModel;

    public AudienceListPanel() {
        super(2);
    }

    /**
     * Called from PanelCallback.onJoinChatRoom with each joined user's message content.
     */
    private void updateInfoToView(JoinChatRoomMsgContent content) {
        content.getHeadImgUrl();
        content.getNickName();
        content.getRole();
        content.getCountryCode();
        content.getScore();
        content.getSex();
        content.getUid();
        content.getShortId();
        Object creator = CardItem.CREATOR;
    }

    @Override
    public void onVideoJoinChatRoom(VideoJoinChatRoomMsgContent videoJoinChatRoomMsgContent, boolean myself) {
        // Returns without acting when there is no presenter, or when the message is the local
        // user's own join but was not flagged as myself. It also returns when the activity is
        // gone.
        if (presenter == null) return;

        if (videoJoinChatRoomMsgContent.isMine() && !myself) return;
        if (presenter.getActivity() == null) return;

        String localRoomId = presenter.getRoomId();
    }

    @Override
    public void onLeaveChatroom(LeaveChatroomMsgContent leaveChatroomMsgContent) {
        // Removes a leaving user's card by building a CardItem that carries only the uid and using
        // it as the key for indexOf and remove. A card is found only if CardItem equality matches
        // on userId.
        String uid = leaveChatroomMsgContent.getUid();
        if (adapter != null) {
            CardItem.CardItemBuilder builder = new CardItem.CardItemBuilder();
            builder.userId = uid;
            CardItem item = new CardItem(builder);
            // The index is taken before removal so that notifyItemRemoved gets the position the
            // card occupied; -1 means no card matched and nothing is notified.
            int i = adapter.items.indexOf(item);
            adapter.items.remove(item);
            if (i != -1) {
                adapter.notifyItemRemoved(i);
                // A removal within the first three positions shifts later cards into them, so rows
                // 0 to 3 are rebound; for example, removing index 1 moves the card at 2 to 1 and
                // the card at 3 to 2.
                if (i < 3) {
                    adapter.notifyItemRangeChanged(0, 4);
                }
            }
        }

        // The map is trimmed whether or not a card was found. A null or empty uid is skipped,
        // because ConcurrentHashMap.remove throws on a null key.
        if (!(contentByUid == null) && !TextUtils.isEmpty(uid)) {
            contentByUid.remove(uid);
        }
    }

    @Override
    public void onWearSuccess(WearSuccessMessage msg) {
        if (msg == null) {
            return;
        } else {
            // Only messages for this presenter's room are handled. Each non-null goods type is
            // then checked, and only the avatar-frame and noble-join privilege types change the
            // list.
            if (presenter == null) return;
            if (!TextUtils.equals(presenter.getRoomId(), msg.getRoomId()))
                return;
        }

        List<Integer> types = msg.getGoodsTypeList();
        if (!(types == null) && !types.isEmpty()) {
            for (int i = 0; i < types.size(); i++) {
                Integer type = types.get(i);
                if (!(type == null)) {
                    if (UserUpgradeRelate.PrivilegeType.Avatar_Frame.getType() == type) {
                        // Avatar frame: the first card whose userId equals the message uid takes
                        // the new frame URL in region and is rebound on its own.
                        CardAdapter listAdapter = adapter;
                        String uid = msg.getUid();
                        String headFrameUrl = msg.getHeadFrameUrl();
                        if (!TextUtils.isEmpty(uid)) {
                            if (!(listAdapter.items == null) && !listAdapter.items.isEmpty()) {
                                for (int position = 0; position < listAdapter.items.size(); position++) {
                                    if (listAdapter.items.get(position).userId.equals(uid)) {
                                        listAdapter.items.get(position).region = headFrameUrl;
                                        listAdapter.notifyItemChanged(position);
                                        break;
                                    }
                                }
                            }
                        }
                    } else if (UserUpgradeRelate.PrivilegeType.USER_JOIN_NOBLE.getType() == type) {
                        // Noble join: a probe CardItem built from the message locates the user's
                        // card. A card already at index 0 is left where it is.
                        CardAdapter listAdapter = adapter;
                        CardItem.CardItemBuilder builder = new CardItem.CardItemBuilder();
                        builder.cardId      = msg.getRoomId();
                        builder.userId      = msg.getUid();
                        builder.country     = msg.getHeadFrameType();
                        builder.region      = msg.getHeadFrameUrl();
                        builder.signature   = msg.getNobleMedal();
                        builder.gender      = msg.getNobleLevel();
                        CardItem item = new CardItem(builder);
                        int index = listAdapter.items.indexOf(item);
                        if (index != -1 && index != 0) {
                            CardItem curr = listAdapter.items.get(index);
                            if (curr != null) {
                                listAdapter.items.remove(curr);
                                listAdapter.notifyItemRemoved(index);
                                // Only the noble level, held in the gender field, is copied onto
                                // the existing card; its other fields stay as they were.
                                curr.gender = item.gender;

                                byte[] string = {};
                                StringDecoder holder = DecoderHolder.instance;
                                holder.decode(string, new byte[]{});
                                holder.decode(new byte[]{}, new byte[]{});
                                holder.decode(new byte[]{}, new byte[]{});
                                holder.decode(new byte[]{}, new byte[]{});
                                // count is the list size after curr was removed.
                                int count = listAdapter.items.size();
                                // curr has just been removed, so this finds a slot only if an
                                // equal card is still present; that slot is then replaced and the
                                // whole list redrawn.
                                int currIndex = listAdapter.items.indexOf(curr);
                                if (currIndex != -1) {
                                    listAdapter.items.set(currIndex, curr);
                                    listAdapter.notifyDataSetChanged();
                                } else {
                                    // Cards with a positive noble level go to the front and others
                                    // go to the end; for example, level 3 gives insertAt 0, while
                                    // level 0 with 50 items gives 50.
                                    int insertAt = curr.gender > 0 ? 0 : listAdapter.items.size();
                                    holder.decode(new byte[]{}, new byte[]{});
                                    holder.decode(new byte[]{}, new byte[]{});
                                    // Below 100 cards, the card is simply reinserted at insertAt.
                                    if (count < 100) {
                                        if (curr.gender > 0) {
                                            listAdapter.items.add(0, curr);
                                        } else {
                                            listAdapter.items.add(insertAt, curr);
                                        }
                                        listAdapter.notifyItemInserted(insertAt);
                                    } else {
                                        // At 100 or more, the last card is dropped to make room,
                                        // but only when the new card would land before the end.
                                        // With 100 cards and level 2, card 99 is removed and curr
                                        // goes in at 0. A level-0 card has insertAt equal to count
                                        // and is not reinserted.
                                        if (insertAt < count) {
                                            // The pre-decrement turns count into the index of the
                                            // last card (99 when there were 100) before that card
                                            // is removed.
                                            listAdapter.items.remove(--count);
                                            listAdapter.notifyItemRemoved(count);

                                            if (curr.gender > 0) {
                                                listAdapter.items.add(0, curr);
                                            } else {
                                                listAdapter.items.add(insertAt, curr);
                                            }

                                            listAdapter.notifyItemInserted(insertAt);
                                        }
                                        // An insert into the first three slots shifts the head of
                                        // the list, so rows 0 to 3 are rebound; this is done only
                                        // on the capped branch.
                                        if (insertAt < 3) {
                                            listAdapter.notifyItemRangeChanged(0, 4);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onOwnerChanged(RoomState prevState, RoomState state) {
        // Refreshes the count label from the new state's audience count; a null state leaves the
        // label unchanged.
        if (state != null) {
            int count = state.roomInfo.audienceCount;
            if (!(countView == null))
                countView.setAppText(TextStyleUtils.formatCount(count));
        }
    }

    @Override
    public void onUserInfoChanged(SimpleUserInfo simpleUserInfo) {
    }

    @Override
    public void onDestroy() {
        // Empties the adapter's list and redraws it, so no cards remain on screen; the adapter
        // field itself stays assigned.
        if (!(adapter == null)) {
            CardAdapter adapter = this.adapter;
            if (!(adapter.items == null)) {
                adapter.items.clear();
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view) {
        rootView = view;
        contentByUid = new ConcurrentHashMap();
        BaseFra baseFragment = presenter.getBaseFragment();
        // The view model is scoped to the base fragment's ViewModelStore, so a panel using the
        // same provider gets the same instance back.
        viewModel = new ViewModelProvider(baseFragment).get(AudienceListViewModel.class);
        presenter.fragment.addRoomListener(this);
        presenter.fragment.addRoomCallback(this);
        presenter.fragment.removeRoomCallback(this);
        if (view != null) {
            RoomState roomState = presenter.getRoomConfig();
            emptyView = view.findViewById(R.id.cae);
            recyclerView = view.findViewById(R.id.dht);
            emptyView.setBackgroundResource(R.drawable.bjd);
            countView = view.findViewById(R.id.cad);
            // The cast assumes the count view's parent gives it margin-capable layout params;
            // otherwise it throws ClassCastException.
            ViewGroup.MarginLayoutParams countParams = (ViewGroup.MarginLayoutParams) countView.getLayoutParams();
            float margin = 0;
            countParams.setMarginEnd(DensityUtil.dpToPx(margin));
            AudienceCountClickListener listener = new AudienceCountClickListener(this);
            countView.setOnClickListener(listener);
            if (presenter != null && !(recyclerView == null)) {
                FragmentActivity act = presenter.getActivity();
                if (!(act == null)) {
                    ViewGroup.MarginLayoutParams listParams = (ViewGroup.MarginLayoutParams) recyclerView.getLayoutParams();
                    float margins = 0;
                    listParams.setMarginStart(DensityUtil.dpToPx(margins));
                    recyclerView.setLayoutParams(listParams);
                    LinearLayoutManager manager = new LinearLayoutManager(act);
                    // Orientation 0 is LinearLayoutManager.HORIZONTAL, and stackFromEnd anchors
                    // the cards to the end of the row.
                    manager.setOrientation(0);
                    manager.setStackFromEnd(true);
                    this.recyclerView.setLayoutManager(manager);
                    adapter = new CardAdapter(act);
                    adapter.preloadListener = new AudienceAdapterListener(this);
                    recyclerView.setAdapter(adapter);
                    // Only a ScrollTrackingRecyclerView gets scroll tracking; the adapter keeps a
                    // reference to it and receives its scroll callbacks.
                    if (this.recyclerView instanceof ScrollTrackingRecyclerView) {
                        ScrollTrackingRecyclerView scrollView = (ScrollTrackingRecyclerView) recyclerView;
                        adapter.recyclerView = scrollView;
                        scrollView.setOnCustomScrollListener(adapter.scrollCallback);
                    }
                    adapter.clickListener = new AudienceAdapterCallback(this, act);
                }
            }
            // The label is set from the current room state straight away, so it is right before
            // the first onOwnerChanged.
            int count = roomState.roomInfo.audienceCount;
            LMTextView tv = countView;
            if (!(tv == null)) {
                tv.setAppText(TextStyleUtils.formatCount(count));
            }
        }
        if (!(viewModel == null) && !(presenter == null)) {
            AudienceListViewModel model = viewModel;
            String roomId = presenter.getRoomId();
            Consumer dispatcher = new AudienceInfoConsumer(this);
            // Requests page pageNum (1 on the first view) for this room; the result goes to an
            // AudienceInfoConsumer.
            model.loadAudienceList(roomId, pageNum, dispatcher);
        }
    }

    /**
     * Handed as the callback to each AudienceListFra opened from the count label.
     */
    public AudienceCallback joinListener = new PanelCallback();

    /** The audience list's callback; the list fragments reach this panel through it. */
    public class PanelCallback implements AudienceCallback {
        public final AudienceListPanel panel = AudienceListPanel.this;

        /**
         * Passes the join content to updateInfoToView, then dismisses the dialog stored in
         * listFragment, if there is one.
         */
        public void onJoinChatRoom(JoinChatRoomMsgContent msgContent) {
            updateInfoToView(msgContent);
            Objects.requireNonNull(AudienceListPanel.this);
            LMDialogFragmentProxy proxy = listFragment;
            if (proxy != null) {
                proxy.dismiss();
            }
            Objects.requireNonNull(AudienceListPanel.this);
        }
    }
}
