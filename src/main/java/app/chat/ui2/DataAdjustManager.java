/*
 * Ties a list store to a data-adjust state. The constructor creates a DataAdjustState, keeps it in
 * adjust and registers it on the store's backing list when that list is a DataAdjustList. It also
 * keeps the transformer and starts with an empty adjustList.
 */
package app.chat.ui2;

import app.card.model.DefaultListStore;
import app.card.model.ListItem;
import app.card.model.ListStore;
import app.transform2.Transformer;

import com.lorvavan.audio.room.video.adjust.DataAdjust;
import com.lorvavan.audio.room.video.adjust.DataAdjustList;
import com.lorvavan.audio.room.video.adjust.DataAdjustState;

import java.util.ArrayList;
import java.util.List;

public class DataAdjustManager {
    public final ListStore adjustSource;
    public List<ListItem> adjustList;
    public DataAdjust adjust;
    public Transformer<ListItem> callback;

    public DataAdjustManager(ListStore listStore, Transformer<ListItem> transformer) {
        this.adjustSource = listStore;

        adjustList = new ArrayList<>();
        this.callback = transformer;

        DataAdjustState state = new DataAdjustState();
        this.adjust = state;
        // Precondition: the store must be a DefaultListStore, or this cast throws
        // ClassCastException.
        List<ListItem> list = ((DefaultListStore) adjustSource).items;
        if (list instanceof DataAdjustList) {
            ((DataAdjustList) list).addDataAdjust(state);
        }
    }
}
