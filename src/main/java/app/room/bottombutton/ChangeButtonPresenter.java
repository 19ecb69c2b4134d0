/*
 * Bottom button of type CHANGE that requests a new match. It is shown only in rooms with match
 * mode 1 and only for a non-host session. A click builds a CallActionPresenter and asks its view
 * model for a match. It then attaches a listener that toggles the loading indicator, shows
 * messages as toasts and finishes the activity on several events.
 */
package app.room.bottombutton;

import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.lorvavan.audio.room.max.presenter.bottombutton.ButtonType;
import com.lorvavan.util.loading.LoadingManager;

import app.context.AppGlobals;
import app.crash.PrefsStore;
import app.home3.BasePresenter;
import app.home3.CallActionPresenter;
import app.live.config.ToastUtils;
import app.session4.SessionManager;

import chat.ui.AbstractChatMsgHandler;

public class ChangeButtonPresenter extends AbstractChatMsgHandler {

    @Override
    public ButtonType getButtonType() {
        return ButtonType.CHANGE;
    }

    @Override
    public boolean isVisible() {
        // Visible only when the room's matchMode is 1 and the session is not the host; matchMode 1
        // with a host session gives false.
        return host.getRoomConfig().roomInfo.matchMode == 1
                && !SessionManager.instance.getSession().isHost();
    }

    @Override
    public void onButtonClick(){
        BasePresenter news = new CallActionPresenter(host.getActivity(), host.getActivity());
        final String targetSessionId;
        // A host skips the prefs lookup; other sessions read the match watch-live value stored for
        // the current session id.
        if (SessionManager.instance.getSession().isHost()) {
            targetSessionId = "";
        } else {
            targetSessionId = PrefsStore.getInstance(AppGlobals.getContext())
                    .getMatchWatchLive(SessionManager.instance.getSessionId());
        }
        news.viewModel.requestMatch(targetSessionId);
        // Assigned after requestMatch. setLoading dismisses the loading indicator whatever its
        // argument, and onStopped shows it. Camera off, call end and speaker change each finish
        // the activity, and reconnecting does nothing.
        news.view = new CallActionPresenter.CallActionListener() {

            @Override
            public void setLoading(boolean b) {
                LoadingManager.dismiss(host.getContext());
            }

            @Override
            public void onCameraOff() {
                host.getActivity().finish();
            }

            @Override
            public void onStopped()
            {

                LoadingManager.show(host.getContext());
            }

            @Override
            public void showMessage(String msg) {
                ToastUtils.showToastText(host.getContext(), msg, Toast.LENGTH_SHORT);
            }


            @Override
            public void onCallEnded() {
                host.getActivity().finish();
            }



            @Override
            public void onSpeakerChanged() {
                host.getActivity().finish();
            }

            @Override
            public void onReconnecting() {
            }
        };
    }

    @Override
    public void onViewCreated(@NonNull View container) {
        // Visibility is set once, when the view is created, to VISIBLE or GONE from isVisible;
        // this class does not recompute it later.
        boolean visible = isVisible();
        if (this.view != null) {
            this.view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
