/*
 * Base for chained camera steps. Each action holds a numeric state, an optional parent that it
 * runs on start, and a listener that is told the outcome. The two atomic flags let start and
 * finish each take effect at most once, even if callbacks race.
 */
package app.camera.action;

import java.util.concurrent.atomic.AtomicBoolean;

import app.camera2.CameraController2;
import app.camera2.CameraThread;

public abstract class CameraAction {
 public final CameraAction parent;
 public int state = 0;
 public CameraController2 camera;
 public final AtomicBoolean started = new AtomicBoolean(false);
 public final AtomicBoolean finished = new AtomicBoolean(false);
 public final boolean notifyListener;
 public final CameraThread thread;
 public ActionResultListener listener;

 public CameraAction(boolean notifyListener, CameraThread thread, CameraAction parent) {
  this.notifyListener = notifyListener;
  this.thread = thread;
  this.parent = parent;
 }

 public boolean isStopped() {
  // Only states 1 to 6 count as running
  if (0 >= state) {
   return true;
  }
  if (7 <= state) {
   return true;
  }
  return null == thread || !thread.isAlive();
 }

 public void finish(int result) {
  // Only the first caller wins the flag, so later finish calls neither notify nor change the
  // reported result.
  if (!finished.compareAndSet(false, true)) {
   return;
  }
  if (null != listener) {
   listener.onActionResult(state, result);
  }
 }

 public void start() {
  if (finished.get()) {
   return;
  }
  // A finished action cannot start, and a second start is ignored.
  if (!started.compareAndSet(false, true)) {
   return;
  }
  if (null != parent) {
   // The parent runs against this action's camera. A non-zero result finishes this action with the
   // parent's code, while zero returns without notifying.
   int result = parent.execute(camera);
   if (0 == result) {
    return;
   }
   finish(result);
   return;
  }
  // Without a parent the listener gets result 0, but the finished flag is left unset.
  if (null != listener) {
   listener.onActionResult(state, 0);
  }
 }

 public abstract int execute(CameraController2 camera);

}
