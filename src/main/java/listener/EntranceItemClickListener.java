package listener;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import app.ad.Account2;
import app.ad.Offer;
import app.bridge2.AppBridge;
import app.bridge2.InputValidator;
import app.chat.letter.ChatRoomActivity;
import app.contact.BlackListActivity;
import app.dispatch3.TaskInfo;
import app.feed.ProfileActivity;
import app.home.ListFragment;
import app.home3.HomeRecommendAdapter;
import app.model5.TextState;
import app.model7.ItemInfo;
import app.room.bottombutton.BottomButtonsPanel;
import app.room.bottombutton.ButtonPresenter;
import app.ui7.FloatingActivity;
import app.ui8.RelationTabActivity;
import com.app.entrancelist.EntranceItemAdapter;
import com.lorvavan.audio.room.max.presenter.bottombutton.ButtonType;
import com.lorvavan.common.router.RouterFrom;

/**
 * Clicks on home entries. Case 0, a banner image: opens the banner's link. Case 1, an entrance
 * row of the profile page: following (14) and fans (3) open the relation screen on that page, the
 * black list (16) opens the black list. Cases 7 and 8: a user row's chat button and a recommended
 * user's row.
 */
public class EntranceItemClickListener implements View.OnClickListener {
    public final Object owner;
    public final Object item;
    public final int caseId;

    public EntranceItemClickListener(Object owner, Object item, int caseId) {
        this.owner = owner;
        this.item = item;
        this.caseId = caseId;
    }

    @Override
    public void onClick(View v) {
        if (caseId == 0) {
            ItemInfo info = (ItemInfo) item;
            if (info != null && !TextUtils.isEmpty(info.value)) {
                ((AppBridge) AppBridge.getInstance()).routeUri(v.getContext(), info.value, RouterFrom.HOME_BANNER);
            }
        } else if (caseId == 1) {
            EntranceItemAdapter adapter = (EntranceItemAdapter) owner;
            int kind = ((TextState) item).index;
            if (kind == 14 || kind == 3) {
                InputValidator.PageKind page = kind == 14 ? InputValidator.PageKind.FOLLOWING : InputValidator.PageKind.FOLLOWERS;
                adapter.context.startActivity(new Intent(adapter.context, RelationTabActivity.class)
                        .putExtra(RelationTabActivity.KEY_PAGE, page.ordinal()));
            } else if (kind == 16) {
                adapter.context.startActivity(FloatingActivity.createIntent(adapter.context, BlackListActivity.class));
            }
        } else if (caseId == 7) {
            // a user row's action button (ListFragment): opens the letters chat with that user, as the
            // recommend list's chat action does
            ListFragment.NormalViewHolder holder = (ListFragment.NormalViewHolder) owner;
            Account2 user = (Account2) item;
            TaskInfo info = new TaskInfo();
            info.uid = user.key;
            info.nickname = user.imageUrl;
            info.avatar = user.subtitle;
            info.country = user.label;
            info.fromType = 1;
            ChatRoomActivity.start(holder.activity, 0, info, 2, "");
        } else if (caseId == 8) {
            // a recommended user's row (HomeRecommendAdapter): opens that user's profile, as the match list does
            ProfileActivity.openProfile(11, ((HomeRecommendAdapter) owner).activity, ((Offer) item).productId);
        } else if (caseId == 3) {
            // a room bottom button: its presenter handles the click
            ButtonPresenter presenter = ((BottomButtonsPanel) owner).buttonManager.getPresenter((ButtonType) item);
            if (presenter != null) {
                presenter.onButtonClick();
            }
        }
    }
}
