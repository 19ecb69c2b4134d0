package com.lorbenix.lmdialogcomponent.watcher;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.Nullable;

/**
 * <h1>Activity生命周期的监听</h1>
 * <p>每个回调都带有该Activity记录的id。
 */
public interface ActivityListener {
  /**
   * 创建
   *
   * @param activity    创建的Activity
   * @param recordId    对记录设置的id;
   * @param savedState  回调信息
   * @param isRecreated 是否通过保存的记录id恢复了原有记录
   */
  void onCreated(
      Activity activity, int recordId, @Nullable Bundle savedState, boolean isRecreated
  );

  /**
   * 执行了activity的onActivityStarted
   *
   * @param activity 新进入的Activity。
   * @param recordId 对记录设置的id;
   */
  void onStarted(Activity activity, int recordId);

  /**
   * 可见，执行了activity的onActivityResumed。
   *
   * @param activity 可见的Activity;
   * @param recordId 对记录设置的id;
   */
  void onResumed(Activity activity, int recordId);

  /**
   * 执行了activity的onActivityPaused。
   *
   * @param activity 暂停的Activity;
   * @param recordId 对记录设置的id;
   */
  void onPaused(Activity activity, int recordId);

  /**
   * 处于后台。
   *
   * @param activity 后台的Activity;
   * @param recordId 对记录设置的id;
   */
  void onStopped(Activity activity, int recordId);

  /**
   * 销毁。
   *
   * @param activity 销毁的Activity;
   * @param recordId 对记录设置的id;
   * @param finished 是否被finish了;
   */
  void onDestroyed(Activity activity, int recordId, boolean finished);

  /**
   * 同步状态
   *
   * @param activity  需要保存状态的activity
   * @param recordId  对记录设置的id
   * @param savedData activity调用onSaveInstanceState后保存的数据，你可以通过携加一个key-value对这个参数进行数据添加; 请记得你应该在{@link #onCreated(Activity, int,
   *                  Bundle, boolean)}回调进行数据的获取。
   */
  void onSaveState(Activity activity, int recordId, Bundle savedData);
}
