/*
 * Callbacks for app-wide switches between foreground and background; ActivityStack's background
 * flag makes each direction fire once per switch.
 */
package com.lorbenix.lmdialogcomponent.watcher;

public interface StackListener {
  /**
   * 由onActivityStopped之后的onActivityStarted调用，即后台->前台；
   * 仅会执行一次；
   */
  void onForeground();

  /**
   * 由onActivityStopped调用，即前台->后台；
   * 仅会执行一次；
   */
  void onBackground();
}
