/*
 * Mutable holder for a single int count that starts at 0 and can be shared and updated by callers.
 */
package app.settings.notify;

public class CounterHolder {
  public int count;
}
