/*
 * View contract for the personal relation list. A null list means failure or no more pages.
 */
package relation.presenter;

import java.util.List;

import app.base2.PresenterView;
import app.whisper.model.WhisperConvItem;

public interface PersonalRelationView extends PresenterView {

    void onRelationLoaded(boolean isRefresh, List<WhisperConvItem> list);
}
