/*
 * Supplies the RoomBean that acts as the current source.
 */
package app.whisper.contract;

import app.session4.RoomBean;

public interface SourceProvider {

  RoomBean getSource();
}
