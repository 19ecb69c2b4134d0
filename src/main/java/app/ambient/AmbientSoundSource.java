/*
 * Read access to parsed ambient items, plus registration of progress listeners.
 */
package app.ambient;

import app.countdown.ItemEntry;

import java.util.List;

public interface AmbientSoundSource {

    List<ItemEntry> getPages();

    void addListener(ProgressListener listener);

    void removeListener(ProgressListener listener);
}
