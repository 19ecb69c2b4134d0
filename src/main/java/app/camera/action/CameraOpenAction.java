/*
 * Opens a camera. execute checks the options, then picks a controller type from the requested type
 * or from the device's reported hardware level. Level 1 gives CameraController and level 2 gives
 * Camera2Controller. The caller's state listener is wrapped so that open, close and error events
 * also start or finish this action. The level found by a lookup is cached in static fields of
 * CameraController2, keyed by camera id. Failures come back as negative codes, and an error from
 * open is offset by 10000.
 */
package app.camera.action;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Build;

import java.nio.charset.StandardCharsets;

import app.camera2.Camera2Controller;
import app.camera2.CameraController;
import app.camera2.CameraController2;
import app.camera2.CameraOptions;
import app.camera2.CameraStateListener;
import app.camera2.CameraThread;

public final class CameraOpenAction extends CameraAction {
 public CameraOptions cameraConfig;

 public CameraOpenAction(boolean notifyListener, CameraThread thread, CameraAction parent) {
  super(notifyListener, thread, parent);
  super.state = 1;
 }

 @Override
 public int execute(CameraController2 camera) {
  // Opening needs an empty slot, so an existing camera yields -1.
  if (null != camera) {
   finish(-1);
   return -1;
  }
  final CameraOptions config = this.cameraConfig;
  if (null == config || config.isInvalid() || isStopped()) {
   finish(-2);
   return -2;
  }
  final CameraThread thread = this.thread;
  if (null == thread) {
   finish(-3);
   return -3;
  }
  final CameraStateListener stateListener = config.stateListener;
  // The wrapper forwards each event to the caller's listener only when notifyListener is set, and
  // it also drives this action's own lifecycle.
  CameraStateListener stateListener1 = new CameraStateListener() {
   @Override
   public void onAppCameraOpened(CameraController2 controller) {
    // The caller's listener replaces this wrapper on the controller, so later events skip the
    // wrapper.
    controller.stateListener = stateListener;
    if (null != stateListener && notifyListener) {
     stateListener.onAppCameraOpened(controller);
    }
    // start runs the parent chain, or reports 0 when there is none.
    CameraOpenAction.this.start();
   }

   @Override
   public void onAppCameraClosed(CameraController2 controller) {
    if (null != stateListener && notifyListener) {
     stateListener.onAppCameraClosed(controller);
    }

    // Closing maps to -10. Because finish acts only once, a close after an earlier result is
    // ignored.
    finish(-10);
   }

   @Override
   public void onAppCameraError(CameraController2 controller, int error) {
    if (null != stateListener && notifyListener) {
     stateListener.onAppCameraError(controller, error);
    }
    finish(error);
   }
  };


  // rowCount must be 1 or 2 and columnCount must be 0, 1 or 2; any other value leaves the
  // controller null, which yields -20.
  final int cameraId = config.rowCount;
  final int type = config.columnCount;
  final Context context = config.application;
  CameraController2 controller;
  int level = -1;
  if ((1 != cameraId && 2 != cameraId) || (0 != type && 1 != type && 2 != type) || null == thread) {
   controller = null;
  } else {
   levelCheck:
   {
    // Type 1 or 2 forces the level, while type 0 derives it from the device.
    if (1 == type) {
     level = 1;
    } else if (2 == type) {
     level = 2;
    } else if (null != context) {
     if (cameraId <= 0) {
      level = -2;
     } else if (cameraId >= 3) {
      level = -3;
     } else {
      // The feature name is recovered by XOR with a repeating two-byte key and passed to
      // hasSystemFeature; a missing feature gives -4.
      byte[] feature = {42, -33, 47, -61, 36, -40, 47, -97, 35, -48, 57, -43, 60, -48, 57, -44, 101, -46, 42, -36, 46, -61, 42, -97, 42, -33, 50};
      byte[] featureKey = {75, -79};
      for (int j = 0, k = 0; j < feature.length; j++, k++) {
       if (k >= featureKey.length) {
        k = 0;
       }
       feature[j] ^= featureKey[k];
      }
      if (!context.getPackageManager().hasSystemFeature(new String(feature, StandardCharsets.UTF_8))) {
       level = -4;
      } else if (Build.VERSION.SDK_INT < 26) {
       level = 1;
      } else {
       // A level found by an earlier lookup for this camera is reused
       if (1 == cameraId) {
        level = CameraController2.activeCameraCount;
        if (1 == level || 2 == level) {
         break levelCheck;
        }
       } else if (2 == cameraId) {
        level = CameraController2.maxCameraCount;
        if (1 == level || 2 == level) {
         break levelCheck;
        }
       }
       CameraManager cameraManager;
       try {
        // The service name is unmasked the same way. If that lookup throws or returns null, the
        // class-based lookup at the next step is tried.
        byte[] service = {-116, -9, -126, -13, -99, -9};
        byte[] serviceKey = {-17, -106};
        for (int j = 0, k = 0; j < service.length; j++, k++) {
         if (k >= serviceKey.length) {
          k = 0;
         }
         service[j] ^= serviceKey[k];
        }
        cameraManager = (CameraManager) context.getSystemService(new String(service, StandardCharsets.UTF_8));
       } catch (Exception e) {
        e.printStackTrace();
        cameraManager = null;
       }
       if (null == cameraManager) {
        try {
         cameraManager = context.getSystemService(CameraManager.class);
        } catch (Exception e) {
         e.printStackTrace();
        }
       }
       if (null == cameraManager) {
        level = -10;
       } else {
        CameraCharacteristics cameraCharacteristics;
        try {
         // Id 1 queries camera "0" and id 2 queries camera "1".
         if (1 == cameraId) {
          cameraCharacteristics = cameraManager.getCameraCharacteristics(Integer.toString(0));
         } else if (2 == cameraId) {
          cameraCharacteristics = cameraManager.getCameraCharacteristics(Integer.toString(1));
         } else {
          cameraCharacteristics = null;
         }
        } catch (CameraAccessException e) {
         e.printStackTrace();
         cameraCharacteristics = null;
        } catch (Exception e) {
         e.printStackTrace();
         cameraCharacteristics = null;
        }
        if (null == cameraCharacteristics) {
         level = -11;
        } else {
         // LEGACY hardware maps to level 1 and any other reported level to 2; the result is cached
         // for the next open of the same id.
         Integer hardwareLevel = cameraCharacteristics.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL);
         if (null == hardwareLevel) {
          level = -12;
         } else if (CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY == hardwareLevel) {
          level = 1;
          if (1 == cameraId) {
           CameraController2.activeCameraCount = 1;
          } else if (2 == cameraId) {
           CameraController2.maxCameraCount = 1;
          }
         } else {
          level = 2;
          if (1 == cameraId) {
           CameraController2.activeCameraCount = 2;
          } else if (2 == cameraId) {
           CameraController2.maxCameraCount = 2;
          }
         }
        }
       }
      }
     }
    }
   }
   if (1 == level) {
    controller = new CameraController(thread);
   } else if (2 == level) {
    controller = new Camera2Controller(thread);
   } else {
    // Any level other than 1 or 2 ends in a RuntimeException with an unmasked message. For
    // example, type 0 with a null context leaves level at -1 and throws, so negative levels never
    // come back as return codes.
    byte[] message = {-126, 85, -20, 87, -83, 78, -81, 82, -91, 84, -85, 26, -81, 91, -95, 95, -66, 91, -20, 123, -100, 115, -19};
    byte[] messageKey = {-52, 58};
    for (int j = 0, k = 0; j < message.length; j++, k++) {
     if (k >= messageKey.length) {
      k = 0;
     }
     message[j] ^= messageKey[k];
    }
    throw new RuntimeException(new String(message, StandardCharsets.UTF_8));
   }
  }
  if (null == controller) {
   finish(-20);
   return -20;
  }
  // The wrapper must be installed before open so that callbacks fired during opening reach it.
  controller.stateListener = stateListener1;
  this.camera = controller;
  int error = controller.open(this.cameraConfig);
  if (0 == error) {
   return 0;
  }
  this.camera = null;
  // Offsetting keeps open errors apart from the action's own codes; for example, open returning 3
  // gives 3 - 10000 = -9997.
  error -= 10000;
  controller.startCapture();
  finish(error);
  return error;
 }
}
