/*
 * Backs the Fold bottom button, which gathers other room buttons into a MoreDialog. attach builds
 * a fixed item list, hands the item types to a ButtonPresenterManager and binds each child
 * presenter. onViewCreated finds the dot view and binds the views. A click sorts the visible items
 * into drawer and menu lists by position, then opens the dialog. State and icon callbacks update
 * the matching item and refresh the dialog while it shows. The dot follows the count from
 * ChatLoader's payload. Start, resume and destroy are forwarded to the manager.
 */
package foldbutton;

import app.room.bottombutton2.BaseBottomButtonPresenter;
import app.bridge.CallbackAdapter;
import app.room.bottombutton.ButtonPresenter;
import app.room.bottombutton.ButtonPresenterManager;
import app.analytics3.ChatCallback;
import app.analytics3.ChatLoader;
import app.modules.ModuleHostDelegate;
import app.util5.DensityUtil;
import app.widget.ServerImageView;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;

import com.lorvavan.audio.room.max.presenter.bottombutton.ButtonType;
import com.lorvavan.audio.room.max.presenter.bottombutton.fold.dialog.MoreDialog;
import com.lorvavan.audio.room.point.RoomOperatePoint;
import com.lorvavan.live.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class FoldButtonPresenter extends BaseBottomButtonPresenter {
    /**
     * Items whose presenter reported not visible at a click, keyed to that presenter; entries are
     * only ever added, during onButtonClick.
     */
    public final Map<FoldButtonItem, ButtonPresenter> buttonStates = new HashMap<>();
    /**
     * Master list, filled in attach; drawerButtons and menuButtons are rebuilt from it on each
     * click.
     */
    public final ArrayList<FoldButtonItem> buttons = new ArrayList<>();
    public ServerImageView dotView;
    public final ArrayList<FoldButtonItem> drawerButtons = new ArrayList<>();
    public final ButtonPresenterManager manager = new ButtonPresenterManager();
    public MoreDialog moreDialog;
    public final ArrayList<FoldButtonItem> menuButtons = new ArrayList<>();

    @Override
    public void onStart() {
        // onStart and onResume both call resumeAll, so child presenters are resumed on each of
        // them.
        this.manager.resumeAll();
    }

    @Override
    public void onResume() {
        this.manager.resumeAll();
    }

    @Override
    public ButtonType getButtonType() {
        return ButtonType.Fold;
    }

    /**
     * Within this class the two lists are filled only in onButtonClick, so before the first click
     * this returns false.
     */
    @Override
    public boolean isVisible() {
        return !this.drawerButtons.isEmpty() || !this.menuButtons.isEmpty();
    }

    @Override
    public boolean isChecked() {
        // True when the count that ChatLoader's payload returns for an empty key is above zero; it
        // decides whether the dot is shown.
        return ((ChatCallback) ChatLoader.getInstance().payload).parseCount("") > 0;
    }

    @Override
    public void attach(@NonNull ModuleHostDelegate moduleHostDelegate) {
        this.owner = moduleHostDelegate;
        this.host = moduleHostDelegate;
        // Position 0 sends Room_Sound and Whisper to the drawer list, and 1 sends Lucky_Number to
        // the menu list, as long as their presenters are visible at click time.
        this.buttons.add(new FoldButtonItem(ButtonType.Room_Sound, 0, R.string.bcy, R.drawable.abn));
        this.buttons.add(new FoldButtonItem(ButtonType.Whisper, 0, R.string.bed, R.drawable.abo));
        this.buttons.add(new FoldButtonItem(ButtonType.Lucky_Number, 1, R.string.bcb, R.drawable.bke));
        // Each item's type is copied into the manager before setup and bindAll run, so the manager
        // holds the same three types.
        Iterator<FoldButtonItem> it = this.buttons.iterator();
        while (it.hasNext()) {
            FoldButtonItem next = it.next();
            this.manager.buttonTypes.add(next.type);
        }
        this.manager.setup(this);
        ((ChatCallback) ChatLoader.getInstance().payload).onEvent(new CallbackAdapter(this));
        this.manager.bindAll(moduleHostDelegate);
    }

    @Override
    public void onButtonClick() {
        // With no host, before attach has run, a click does nothing.
        if (this.host != null) {
            // Cleared first so that repeated clicks rebuild the lists from current visibility
            // instead of appending duplicates.
            this.drawerButtons.clear();
            this.menuButtons.clear();
            Iterator<FoldButtonItem> it = this.buttons.iterator();
            while (it.hasNext()) {
                FoldButtonItem next = it.next();
                int position = next.position;
                ButtonPresenter presenter = this.manager.getPresenter(next.type);
                // Example: if Whisper's presenter is not visible, Whisper goes into buttonStates,
                // and the dialog shows only Room_Sound in the drawer and Lucky_Number in the menu;
                // a type with no presenter is left out entirely.
                if (presenter != null) {
                    if (presenter.isVisible()) {
                        if (position == 0) {
                            this.drawerButtons.add(next);
                        } else {
                            this.menuButtons.add(next);
                        }
                    } else {
                        this.buttonStates.put(next, presenter);
                    }
                }
            }
            FragmentManager fragmentManager = this.host.getFragmentManager();
            // Later state and icon changes refresh the dialog through its own topItems and
            // bottomItems, not through these lists.
            this.moreDialog = MoreDialog.newInstance(this.drawerButtons, this.menuButtons, new FoldDialogCallback(this));
            this.moreDialog.showDialog(fragmentManager, MoreDialog.TAG);
            Iterator<FoldButtonItem> drawerIt = this.drawerButtons.iterator();
            while (drawerIt.hasNext()) {
                FoldButtonItem drawerItem = drawerIt.next();
                this.manager.getPresenter(drawerItem.type);
            }
            Iterator<FoldButtonItem> menuIt = this.menuButtons.iterator();
            while (menuIt.hasNext()) {
                FoldButtonItem menuItem = menuIt.next();
                this.manager.getPresenter(menuItem.type);
            }
            // Every click that has a host is reported as a bottom-drawer click, along with the
            // room config.
            RoomOperatePoint.report(this.host.getRoomConfig(), RoomOperatePoint.RoomOperateType.Bottom_Drawer_Click);
        }
    }

    @Override
    public void onButtonStateChanged(ButtonType buttonType, boolean checked) {
        ServerImageView serverImageView = this.dotView;
        if (serverImageView != null) {
            if (this.host != null) {
                // The cast throws unless the dot sits in a ConstraintLayout; each call resets the
                // dot to 6dp square with a 30dp start margin.
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) serverImageView.getLayoutParams();
                layoutParams.width = DensityUtil.dpToPx(6.0f);
                layoutParams.height = DensityUtil.dpToPx(6.0f);
                layoutParams.setMarginStart(DensityUtil.dpToPx(30.0f));
                this.dotView.setImageResource(R.drawable.bio);
                this.dotView.setLayoutParams(layoutParams);
            }
            // Visibility follows isChecked, not the buttonType or checked argument of this call.
            this.dotView.setVisibility(isChecked() ? View.VISIBLE : View.GONE);
        }
        Iterator<FoldButtonItem> it = this.buttons.iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            FoldButtonItem next = it.next();
            // Stops at the first item of that type; a type that is not in buttons changes no item.
            if (next.type == buttonType) {
                next.checked = checked;
                break;
            }
        }
        MoreDialog dialog = this.moreDialog;
        // Only a dialog that is showing gets refreshed, and both lists are passed because the type
        // may sit in either one.
        if (dialog != null && dialog.isDialogShowing()) {
            MoreDialog.refreshItem(buttonType, dialog.topItems, dialog.topAdapter);
            MoreDialog.refreshItem(buttonType, dialog.bottomItems, dialog.bottomAdapter);
        }
    }

    @Override
    public void onDestroy() {
        ((ChatCallback) ChatLoader.getInstance().payload).onEvent(null);
        // Child presenters are torn down through the manager after the chat callback has been
        // cleared.
        this.manager.destroyAll();
    }

    @Override
    public void onButtonIconChanged(ButtonType buttonType, int iconRes) {
        // Same lookup as onButtonStateChanged: only the first item of the type gets the new icon,
        // then the dialog refreshes if it is showing.
        Iterator<FoldButtonItem> it = this.buttons.iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            FoldButtonItem next = it.next();
            if (next.type == buttonType) {
                next.iconRes = iconRes;
                break;
            }
        }
        MoreDialog dialog = this.moreDialog;
        if (dialog != null && dialog.isDialogShowing()) {
            MoreDialog.refreshItem(buttonType, dialog.topItems, dialog.topAdapter);
            MoreDialog.refreshItem(buttonType, dialog.bottomItems, dialog.bottomAdapter);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view) {
        // dotView stays null until this point, so state changes that arrive earlier skip the dot
        // update.
        this.dotView = view.findViewById(R.id.aqd);
        this.manager.bindViews(view);
        this.manager.refreshStates();
    }
}
