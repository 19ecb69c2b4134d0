/*
 * Drives the bottom button bar of a room page. attach fixes the display order of the buttons and
 * creates one presenter per button type through ButtonPresenterManager, then attaches those
 * presenters to the host. onViewCreated then gives each presenter its view, sets click listeners
 * and pushes checked states. The whole bar container is hidden while the keyboard is shown and
 * restored when it hides. Start, resume and destroy calls are forwarded to every presenter.
 */
package app.room.bottombutton;

import android.view.View;

import androidx.annotation.NonNull;

import com.lorvavan.audio.room.max.presenter.bottombutton.BottomButtonType;
import com.lorvavan.audio.room.max.presenter.bottombutton.ButtonType;
import com.lorvavan.audio.room.module.ModuleType;
import com.lorvavan.live.R;

import listener.EntranceItemClickListener;
import app.keyboard.KeyboardHandler;
import app.modules.ModuleHostDelegate;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部条
 */
public class BottomButtonsPanel extends BottomButtonsBase {

    public View container;
    public KeyboardHandler keyboardManager;
    /**
     * attach must run before onViewCreated, because the type list that attach fills drives the
     * view loop there.
     */
    public final ButtonPresenterManager buttonManager = new ButtonPresenterManager();

    //BottomButtonType 底部的显示顺序
    public final List<BottomButtonType> buttonTypes = new ArrayList<>();

    @Override
    public void onStart() {
        buttonManager.startAll();
    }

    @Override
    public void onResume() {
        buttonManager.resumeAll();
    }

    @Override
    public void attach(@NonNull ModuleHostDelegate owner) {
        this.owner = owner;
        presenter = owner;
        // attach is expected to run once, because each call appends these four types again.
        buttonTypes.add(BottomButtonType.Message_Input_Button);
        buttonTypes.add(BottomButtonType.Game_Fold);
        buttonTypes.add(BottomButtonType.CLOSE);
        buttonTypes.add(BottomButtonType.Gift);

        // The manager's list gets the same order, and its LinkedHashMap keeps that order for every
        // later loop.
        for (BottomButtonType buttonType : buttonTypes) {
            buttonManager.buttonTypes.add(buttonType.getButtonType());
        }
        // setup must come before bindAll, since bindAll only visits the presenters setup created.
        // A type whose class fails to instantiate gets no presenter.
        buttonManager.setup(this);
        buttonManager.bindAll(owner);
    }


    public ButtonPresenter getPresenter(ButtonType buttonType) {
        return buttonManager.getPresenter(buttonType);
    }

    public void setContainerVisibility(int visibility) {
        if (container != null) {
            container.setVisibility(visibility);
        }
    }

    @Override
    public void onKeyboardHidden() {
        setContainerVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        buttonManager.destroyAll();
        // Null when onViewCreated never ran; the guard skips removing a listener that was never
        // added.
        if (keyboardManager != null) {
            keyboardManager.removeListener(this);
        }
    }

    @Override
    public void onButtonStateChanged(ButtonType type, boolean on) {
        // no-op
    }

    @Override
    public void onButtonIconChanged(ButtonType button, int iconRes) {
        //no-op
    }

    @Override
    public void onKeyboardShown() {
        // INVISIBLE rather than GONE keeps the bar's space in the layout while the keyboard is up.
        setContainerVisibility(View.INVISIBLE);
    }


    @Override
    public void onViewCreated(@NonNull View rootView) {
        this.rootView = rootView;
        this.container = rootView.findViewById(R.id.roomBottomButton);
        // Requires the host to provide a KeyboardHandler under Keyboard_Manager, since addListener
        // is called on the result with no null check.
        keyboardManager = (KeyboardHandler) presenter.getModule(ModuleType.Keyboard_Manager);
        keyboardManager.addListener(this);

        for (BottomButtonType buttonType : buttonTypes) {
            ButtonType type = buttonType.getButtonType();
            // Each type's view id must exist in rootView, because the click listener is set on the
            // found view even when the type has no presenter.
            View view = rootView.findViewById(buttonType.getViewId());
            ButtonPresenter presenter = buttonManager.getPresenter(type);
            if (presenter != null) {
                presenter.view = view;
            }
            // Clicks are routed to EntranceItemClickListener with this panel, the button type and
            // the value 3.
            view.setOnClickListener(new EntranceItemClickListener(this, type, 3));
        }
        // Presenters receive onViewCreated with the bar container only after their view fields
        // were set in the loop above.
        buttonManager.bindViews(container);
        // Pushes each presenter's isChecked to its listener, which is this panel;
        // onButtonStateChanged here ignores it.
        buttonManager.refreshStates();
    }
}
