/*
 * Carries a server call's outcome back to the screen that issued it and applies it when run, for
 * instance after being posted to another thread. opType and the runtime type of target choose the
 * branch: 0 goes to the history audience fragment, 3 with a SearchAllFra target goes to that page,
 * and anything else is treated as a follow-search callback. On success, meaning success is true
 * and code is Success, the row at position has its follow state toggled. On failure the first two
 * branches show a blocked-reason toast.
 */
package app.audiencelist;

import com.lorvavan.audio.room.core.module.audiencelist.view.history.HistoryAudienceListFra;
import com.lorvavan.follow.ServerReturnCode;

import app.search.ui.FollowSearchFra;
import app.search.ui.SearchAllFra;

import java.util.Objects;

import app.common.utils.AppUtils;

public final class ServerResultTask implements Runnable {
    public final int opType;
    public final Object target;
    public final Boolean success;

    public final ServerReturnCode code;
    public final int position;

    public ServerResultTask(Object target, Boolean success, ServerReturnCode code, int position, int opType) {
        this.opType = opType;
        this.target = target;
        this.success = success;
        this.code = code;
        this.position = position;
    }

    // opType 0: history audience list callback, otherwise follow search callback.
    @Override
    public final void run() {
        // The cast in each branch must match target's class, or run throws ClassCastException.
        switch (opType) {
            case 0:
                // The target is the fragment itself (HistoryAudienceListFra.this at the call site).
                final HistoryAudienceListFra historyFragment = (HistoryAudienceListFra) target;
                final ServerReturnCode c = ServerResultTask.this.code;
                final Boolean sucess = ServerResultTask.this.success;
                final int integer = position;
                // Skips all UI work when the fragment's activity is gone, so a late server reply
                // does not touch a dead screen.
                if (historyFragment.isActivityAlive()) {
                    // success must be non-null here, since the Boolean is unboxed before the code
                    // check.
                    boolean succeed = sucess && c == ServerReturnCode.Success;
                    if (succeed) {
                        HistoryAudienceListFra.toggleFollow(historyFragment, integer);
                    } else {
                        AppUtils.showBlockedToast(historyFragment.getContext(), c);
                    }
                }
                break;
            case 3:
                // Unfollow result from the search-all page; the target is SearchAllFra itself.
                if (target instanceof SearchAllFra) {
                    SearchAllFra searchFragment = (SearchAllFra) target;
                    if (success && code == ServerReturnCode.Success) {
                        SearchAllFra.toggleFollow(searchFragment, position);
                    } else {
                        AppUtils.showBlockedToast(searchFragment.getContext(), code);
                    }
                    break;
                }
                // Any other target is the follow-search callback, as below.
            default:
                FollowSearchFra.FollowResultCallback task$RemoteResultA = (FollowSearchFra.FollowResultCallback) target;
                final Boolean success = ServerResultTask.this.success;
                final ServerReturnCode code = ServerResultTask.this.code;
                final int num = position;
                // A null target passes the cast, so this check makes it fail before the fragment
                // field is read.
                Objects.requireNonNull(task$RemoteResultA);

                // Unlike the other branches, a failed result here is dropped without a toast.
                if (success && code == ServerReturnCode.Success) {
                    FollowSearchFra.toggleFollow(task$RemoteResultA.fragment, num);
                }
                break;
        }

    }
}
