/*
 * View contract for collection screens that receives search results as room states.
 */
package collection;

import app.base2.PresenterView;
import app.model7.RoomState;

import java.util.List;

public interface CollectionView extends PresenterView {

    void showResults(List<RoomState> roomStates);
}
