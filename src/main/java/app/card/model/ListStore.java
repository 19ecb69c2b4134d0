/*
 * Declares the contract that DefaultListStore fulfils: an index from id to position, an integer
 * mode, a data list, and one DataAdjustManager per Transformer class.
 */
package app.card.model;

import java.util.List;

import app.chat.ui2.DataAdjustManager;

import app.transform2.Transformer;

public interface ListStore {

    void clear();

    void remove(String id);

    void setMode(int mode);

    void put(String id, int position);

    DataAdjustManager getProvider(Class<? extends Transformer<ListItem>> providerClazz);

    void removeAndShift(String id);

    int getMode();

    List<ListItem> getData();

    int indexOf(String id);

}
