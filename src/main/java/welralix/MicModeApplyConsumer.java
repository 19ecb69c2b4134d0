/*
 * Waits for a permission result in mic-apply mode and, if it is granted, starts the beam at the
 * tapped position through the control's roomModule, with BeamStartSuccessConsumer receiving the
 * start result.
 */
package welralix;

import androidx.core.util.Consumer;

import com.lorvavan.audio.bean.GroupAudioUser;

/**
 * 上麦模式下权限请求结果的回调，授权后开始上麦
 */
public final class MicModeApplyConsumer implements Consumer {
    public final WelraLixBaseControl.MicModeHolder holder;
    public final int position;
    public final GroupAudioUser user;

    public MicModeApplyConsumer(WelraLixBaseControl.MicModeHolder holder, int position, GroupAudioUser user) {
        this.holder = holder;
        this.position = position;
        this.user = user;
    }

    @Override
    public final void accept(Object obj) {
        WelraLixBaseControl.MicModeHolder holder = this.holder;
        int position = this.position;
        GroupAudioUser user = this.user;
        Boolean granted = (Boolean) obj;
        // Unboxing means a null result throws NullPointerException. A false result does nothing,
        // with no toast and no log.
        if (granted) {
            holder.getControl().roomModule.startBeam(position, user, new BeamStartSuccessConsumer(holder, position));
        }
    }
}
