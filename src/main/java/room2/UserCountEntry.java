/*
 * Mutable per-user counter record holding a key, a running count and a pending count.
 */
package room2;

public class UserCountEntry {

  public String key;
  public int count;
  public int pendingCount;

  @Override public Object clone() throws CloneNotSupportedException {
    // Copies the three fields into a new instance without calling super.clone.
    UserCountEntry entry = new UserCountEntry();
    entry.key = key;
    entry.count = count;
    entry.pendingCount = pendingCount;
    return entry;
  }
}
