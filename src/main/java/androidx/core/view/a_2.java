package androidx.core.view;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.feed2.LiveBulletin;
import app.home3.RecommendFragment;
import app.login.CountryPickerActivity;
import app.search.ui.SearchActivity;
import app.widget2.LetterIndexBar;

import com.app.avatar.SexPortraitAdapter;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.lorvavan.audio.person.relation.PortraitHeadDialogFra;
import com.lorvavan.audio.room.dialog.roomfollow.RoomFollowListDialog;
import com.lorvavan.audio.room.whisper.RoomWhisperChatActivity;
import com.lorvavan.audio.share.contact.adapter.ContactAdapter;
import com.lorvavan.letter.gift.viewholder.BaseChatGiftViewHolder;
import com.lorvavan.live.activity.adapter.AbsRecyclerViewAdapter;
import com.lorvavan.user.lable.LabelSubCommonFragment;

import index.IndexAdapter;
import index.IndexItem;

import user.relation.RelationActivity;

/**
 * The app's lambda holder (lost in decompiling, placed in this package by the shrinker); the case
 * number picks the body, n is the object the lambda captured.
 * 1, 15: tab titles of the relation and search pagers. 6: a portrait picked in the portrait dialog.
 * 9: a tick of the room count down (its code shows no work for a tick). 11: pull to refresh of the
 * whisper chat. 12: gift listener of the letter gift panel, 14: contact select listener of the
 * contact invite page, and the room follow list callback (their callers read n).
 * 13: bitmap of a label list item loaded: it is shared. 16: pull to refresh of the recommend list.
 * 17: letter picked on the country picker's index bar: the list jumps to its header.
 */
public final class a_2 implements TabLayoutMediator.TabConfigurationStrategy, io.reactivex.functions.Consumer,
        SwipeRefreshLayout.OnRefreshListener, LetterIndexBar.LetterChangeListener,
        AbsRecyclerViewAdapter.BitmapLoadListener, SexPortraitAdapter.OnPortraitClickListener,
        BaseChatGiftViewHolder.GiftListener, ContactAdapter.ContactSelectListener, RoomFollowListDialog.ListCallback {
    public final int m;
    public final Object n;

    public a_2(Object obj, int i) {
        this.m = i;
        this.n = obj;
    }

    @Override // com.google.android.material.tabs.TabLayoutMediator.TabConfigurationStrategy
    public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
        String[] titles;
        switch (this.m) {
            case 1:
                titles = ((RelationActivity) this.n).tabTitles;
                break;
            case 15:
                titles = ((SearchActivity) this.n).tabTitles;
                break;
            default:
                return;
        }
        if (titles != null && position >= 0 && position < titles.length) {
            tab.setText(titles[position]);
        }
    }

    @Override // io.reactivex.functions.Consumer
    public void accept(Object value) {
        // Case 9: the count down's code does nothing on a tick; only its end (the canceler) acts.
    }

    @Override // androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener
    public void onRefresh() {
        switch (this.m) {
            case 11:
                ((RoomWhisperChatActivity) this.n).viewModel.loadMessages();
                return;
            case 16:
                RecommendFragment fragment = (RecommendFragment) this.n;
                fragment.page = 1;
                fragment.loadData();
                return;
            default:
                return;
        }
    }

    @Override // app.widget2.LetterIndexBar.LetterChangeListener
    public void onLetterChanged(String letter, boolean isDraging) {
        if (this.m != 17) {
            return;
        }
        CountryPickerActivity activity = (CountryPickerActivity) this.n;
        IndexAdapter adapter = activity.adapter;
        if (adapter == null || adapter.searching || activity.listView == null) {
            return;
        }
        for (int i = 0; i < adapter.items.size(); i++) {
            IndexItem item = adapter.items.get(i);
            if (item.viewType == 0 && item.title.equals(letter)) {
                activity.listView.setSelection(i);
                return;
            }
        }
    }

    @Override // com.lorvavan.live.activity.adapter.AbsRecyclerViewAdapter.BitmapLoadListener
    public void onBitmapLoaded(@Nullable LiveBulletin livebulletin, @Nullable Bitmap bitmap, int position) {
        if (this.m == 13) {
            ((LabelSubCommonFragment) this.n).shareWithBitmap(livebulletin, bitmap);
        }
    }

    @Override // com.app.avatar.SexPortraitAdapter.OnPortraitClickListener
    public void onPortraitClick(String sex, String value, String type) {
        if (this.m == 6) {
            PortraitHeadDialogFra dialog = (PortraitHeadDialogFra) this.n;
            dialog.avatarUrl = value;
            dialog.updateSelection(value);
        }
    }
}
