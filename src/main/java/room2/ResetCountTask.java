/*
 * Sets the pending count of every entry in the handler's shared user map to zero and leaves the
 * total counts unchanged.
 */
package room2;

import java.util.Map;

public class ResetCountTask implements Runnable {

  public final RoomEventHandler owner;

  public ResetCountTask(RoomEventHandler owner) {
    this.owner = owner;
  }

  @Override public void run() {
    for (Map.Entry<String, UserCountEntry> e : owner.countsByUser.entrySet()) {
      UserCountEntry v = e.getValue();
      v.pendingCount = 0;
    }
  }
}
