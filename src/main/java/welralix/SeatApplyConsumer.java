/*
 * Waits for a permission result on the audience grid and, if it is granted, starts the beam at the
 * tapped position through the control's roomModule, with BeamStartResultConsumer receiving the
 * start result.
 */
package welralix;

import androidx.core.util.Consumer;

import com.lorvavan.audio.bean.GroupAudioUser;

/**
 * 权限请求结果的回调，授权后开始上麦
 */
public final class SeatApplyConsumer implements Consumer {

    public final AudienceGridControl control;
    public final int position;
    public final GroupAudioUser user;

    public SeatApplyConsumer(AudienceGridControl control, int position, GroupAudioUser user) {
        this.control = control;
        this.position = position;
        this.user = user;
    }

    @Override
    public final void accept(Object obj) {
        AudienceGridControl control = this.control;
        int position = this.position;
        GroupAudioUser user = this.user;
        // Unboxing means a null result throws NullPointerException. A denied request ends
        // silently, with no toast or log.
        Boolean granted = (Boolean) obj;
        if (granted) {
            control.roomModule.startBeam(position, user, new BeamStartResultConsumer(control, position));
        }
    }
}
