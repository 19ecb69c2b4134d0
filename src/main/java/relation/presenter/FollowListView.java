/*
 * View contract for blacklist screens, fed by the blacklist presenter and its callbacks.
 */
package relation.presenter;

import java.util.List;

import app.kickout.KickOutItem;
import app.base2.PresenterView;

public interface FollowListView extends PresenterView {

    /**
     * A null list means failure, or a non-refresh load that sent no request.
     */
    void onListLoaded(boolean isRefresh, List<KickOutItem> list);

    void onFollowResult(boolean success, KickOutItem item);

}
