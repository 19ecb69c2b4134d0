/*
 * Chat message listener that applies room user role changes. A role message for the current
 * session's user updates that user's role in the presenter's room user info manager. For any other
 * user, it builds a SimpleUserInfo holding only uid and role and passes it to
 * updateSimpleUserInfo. onViewCreated registers the listener with the presenter's fragment and
 * gets the role view model scoped to the base fragment, so role messages are delivered only after
 * that call.
 */
package app.room.role;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;

import app.base3.ListenerAdapter;
import app.chat.listener.AbstractChatMsgListener;
import app.session4.SessionManager;

import com.galvatix.video.chat.msgcontent.audio.RoomUserRoleManagerMsg;
import com.lorvavan.audio.bean.SimpleUserInfo;
import com.lorvavan.audio.room.info.IRoomUserInfoManager;
import com.lorvavan.audio.room.max.presenter.user.RoomUserRoleViewModel;

public class RoomUserRoleFragment extends AbstractChatMsgListener {

    public RoomUserRoleViewModel roleViewModel;
    public final ListenerAdapter roleCache = new ListenerAdapter();

    public RoomUserRoleFragment() {
        super(5);
    }

    public void forwardUserInfo(SimpleUserInfo userInfo) {
        // With no presenter or no user info manager, the update is dropped silently.
        if (presenter == null) {
            return;
        }

        IRoomUserInfoManager userInfoManager = presenter.getRoomUserInfoManager();
        if (userInfoManager != null) {
            userInfoManager.updateSimpleUserInfo(userInfo);
        }
    }

    @Override
    public void onRoomUserRole(RoomUserRoleManagerMsg msg) {
        // A null message, or a presenter that is not yet set, discards the role change without
        // error.
        if (msg == null) {
            return;
        }

        if (presenter == null) {
            return;
        }

        // TextUtils.equals treats two nulls as equal, so a message with no user id matches a
        // session that has no id.
        if (TextUtils.equals(SessionManager.instance.getSessionId(), msg.getUserId())) {
            IRoomUserInfoManager userInfoManager = presenter.getRoomUserInfoManager();
            if (userInfoManager != null) {
                userInfoManager.updateUserRole(msg.getRole());
            }
        } else {
            // The builder sets only uid and role, so the forwarded info carries just those two
            // values.
            SimpleUserInfo.UserInfoBuilder builder = new SimpleUserInfo.UserInfoBuilder();
            builder.uid = msg.getUserId();
            builder.role = msg.getRole();
            SimpleUserInfo saveUserInfo = new SimpleUserInfo(builder);
            forwardUserInfo(saveUserInfo);
        }

    }

    @Override
    public void onViewCreated(@NonNull final View view) {
        rootView = view;
        // Needs a presenter here, unlike the message handlers, which tolerate a null presenter.
        roleViewModel = new ViewModelProvider(presenter.getBaseFragment()).get(RoomUserRoleViewModel.class);
        presenter.fragment.addRoomListener(this);
    }
}
