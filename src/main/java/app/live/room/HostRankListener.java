/*
 * Turns host-rank results from an event callback into a PKGameHostRankContent and hands it to the
 * PK game view. The work runs on the host's uiHandler, and only event code 1 carrying a
 * HostRankRequest.RankResult is applied; any other event is dropped.
 */
package app.live.room;

import com.lorvavan.game.pk.pkgame.message.PKGameHostRankContent;

import app.util5.EventCallback;
import net.lorrivan.HostRankRequest;

public class HostRankListener implements EventCallback {

    public final PkGameView host;

    public HostRankListener(PkGameView pkGameView) {
        this.host = pkGameView;
    }

    @Override
    public void onEvent(int i, Object obj) {
        // Posting moves the type check and setRankContent off the caller's thread onto the
        // handler's thread, so the view is only touched there.
        HostRankListener.this.host.uiHandler.post(new Runnable() {
            public void run() {
                if (i == 1 && obj != null && (obj instanceof HostRankRequest.RankResult)) {
                    HostRankRequest.RankResult rankResult = (HostRankRequest.RankResult) obj;
                    if (rankResult != null) {
                        PKGameHostRankContent hostRankContent = new PKGameHostRankContent();
                        // The rank list becomes the content's hosts and the result's message
                        // becomes its type.
                        hostRankContent.hosts = rankResult.hostRanks;
                        hostRankContent.type = rankResult.message;
                        HostRankListener.this.host.setRankContent(hostRankContent);
                    }
                }
            }
        });
    }
}
