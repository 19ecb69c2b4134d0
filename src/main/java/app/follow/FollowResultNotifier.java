/*
 * Runs on the presenter's handler and delivers a follow outcome as a FollowResult. Success needs a
 * true flag and the Success code, and reaches both the owner's consumer and the presenter's
 * consumer. Failure reaches only the owner's consumer, with result 2 for BlockMy, 1 for BlockHe
 * and 0 otherwise.
 */
package app.follow;

import com.lorvavan.follow.ServerReturnCode;

public class FollowResultNotifier implements Runnable {

    public final FollowCallback owner;
    public final Boolean success;
    public final ServerReturnCode returnCode;

    public FollowResultNotifier(FollowCallback callbackWrapper, Boolean success, ServerReturnCode returnCode) {
        this.owner = callbackWrapper;
        this.success = success;
        this.returnCode = returnCode;
    }

    @Override
    public void run() {
        // For example, a true flag with BlockMy still counts as failure and yields result 2.
        boolean isSuccess = success && returnCode == ServerReturnCode.Success;
        FollowResult result = new FollowResult(owner.userId, -1, 0);
        if (isSuccess) {
            if (owner.callback != null) {
                owner.callback.accept(result);
            }
            if (owner.presenter.callback != null) {
                owner.presenter.callback.accept(result);
            }
        } else {
            if (returnCode == ServerReturnCode.BlockMy) {
                result.result = 2;
            } else if (returnCode == ServerReturnCode.BlockHe) {
                result.result = 1;
            }
            if (owner.callback != null) {
                owner.callback.accept(result);
            }
        }
    }
}
