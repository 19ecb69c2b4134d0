/*
 * Resumes capture on an already open controller and adopts it, then runs the base start; it always
 * returns 0, so it never reports a failure itself.
 */
package app.camera.action;

import app.camera2.CameraController2;
import app.camera2.CameraThread;

public class CameraSingleOpenAction extends CameraAction {

 public CameraSingleOpenAction(boolean notifyListener, CameraThread thread, CameraAction parent) {
  super(notifyListener, thread, null);
  super.state = 2;
 }

 @Override
 public int execute(CameraController2 camera) {
  if (null != camera) {
   camera.startCapture();
   super.camera = camera;
  }
  super.start();
  return 0;
 }
}
