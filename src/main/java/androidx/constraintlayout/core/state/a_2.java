package androidx.constraintlayout.core.state;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import api3.CounterRequest;

import app.analytics3.ChatCallback;
import app.analytics3.ChatLoader;
import app.analytics3.MessageBuilder;
import app.chat.letter.LetterChatActivity;
import app.contact2.ContactInviteActivity;
import app.dispatch3.MessageCallback;
import app.dispatch3.MessageItem;
import app.dispatch3.TaskInfo;
import app.request6.MessageRequest2;
import app.sidebar.LetterSideBarView;
import app.util5.EventCallback;
import app.widget.MarqueeTextView;

import com.lorvavan.audio.room.whisper.RoomWhisperChatViewModel;
import com.lorvavan.match.dialog.MatchCouponReceiveDialog;
import com.lorvavan.match.persenter.MatchViewModel;
import com.lorvavan.user.lable.LabelSubCommonFragment;

import recharge.RechargeFragment;

import user.relation.RelationListFragment;

/**
 * The app's lambda holder (lost in decompiling, placed in this package by the shrinker); the case
 * number picks the body, n is the object the lambda captured.
 * 0: relation request of a letter chat (LetterChatActivity): the relation found goes to the chat.
 * 1: the letter chat's state handed to its gift view holders (they read n).
 * 2: pull to refresh of the relation list: reloads from page 1.
 * 3: match counter request: the result goes to the match view model.
 * 14: error of the gift panel's load.
 * 15: send of a whisper message (RoomWhisperChatViewModel).
 * 16: coupon receive listener of the match presenter (the dialog reads n).
 * 17: pull to refresh of a label list.
 * 19: letter picked on the contact invite side bar: the list scrolls to that letter.
 * 20: recharge fragment of the recharge dialog.
 * 21: search page host (the suggest fragment reads n).
 * Held as a marquee listener, the caller reads n itself.
 */
public final class a_2 implements EventCallback, SwipeRefreshLayout.OnRefreshListener,
        io.reactivex.functions.Consumer, MessageBuilder, MatchCouponReceiveDialog.ReceiveListener,
        LetterSideBarView.OnLetterChangeListener, RechargeFragment.Listener, MarqueeTextView.MarqueeListener {
    public final int m;
    public final Object n;

    public a_2(Object obj, int i) {
        this.m = i;
        this.n = obj;
    }

    @Override // app.util5.EventCallback
    public void onEvent(int eventId, Object eventData) {
        switch (this.m) {
            case 0:
                if (eventId == 1 && (eventData instanceof Integer)) {
                    ((LetterChatActivity) this.n).onRelationUpdated((Integer) eventData);
                }
                return;
            case 3:
                MatchViewModel viewModel = (MatchViewModel) this.n;
                if (eventId == 1 && (eventData instanceof CounterRequest.CounterResult)) {
                    viewModel.matchState.postValue((CounterRequest.CounterResult) eventData);
                    return;
                }
                viewModel.matchState.postValue(null);
                return;
            default:
                return;
        }
    }

    @Override // androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener
    public void onRefresh() {
        switch (this.m) {
            case 2:
                ((RelationListFragment) this.n).loadData(true);
                return;
            case 17:
                LabelSubCommonFragment fragment = (LabelSubCommonFragment) this.n;
                fragment.startLoad(1);
                return;
            default:
                return;
        }
    }

    @Override // io.reactivex.functions.Consumer
    public void accept(Object value) {
        // Case 14: the gift panel's code shows nothing for a failed load; its list stays as it was.
    }

    @Override // app.analytics3.MessageBuilder
    public TaskInfo buildMessage(int code, MessageRequest2 request) {
        if (this.m != 15) {
            return null;
        }
        RoomWhisperChatViewModel viewModel = (RoomWhisperChatViewModel) this.n;
        // Only code 262 sends the message, as for a message sent again.
        if (code == 262) {
            TaskInfo task = viewModel.createRoomCopy(request.content, request.expireTime);
            ChatCallback chat = (ChatCallback) ChatLoader.getInstance().payload;
            chat.onUpdateState(new MessageItem(request, task, code, request.timestamp));
            chat.onSendMessage(1, request.title, request.timestamp, request.expireTime,
                    request.timestamp, request.content, code, new MessageCallback() {
                    });
        }
        // Posted on both branches: the chat list is refreshed.
        viewModel.errorLive.postValue(true);
        return null;
    }

    /** The letter picked on a side bar (case 19). */
    public void h(String letter) {
        if (this.m != 19 || letter == null || letter.isEmpty()) {
            return;
        }
        ContactInviteActivity activity = (ContactInviteActivity) this.n;
        int position = activity.contactAdapter.findPositionByLetter(letter.charAt(0));
        if (position != -1) {
            RecyclerView.LayoutManager layoutManager = activity.contactList.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(position, 0);
            }
        }
    }
}
