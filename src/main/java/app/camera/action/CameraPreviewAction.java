/*
 * Starts a preview on an already open controller. When the settings lack them, execute fills in a
 * default frame-rate chooser and a default preview-size selector. It then wraps the caller's
 * preview callback so that the start and stop events also drive this action. Finally it passes the
 * settings to configure. Both defaults read only their arguments, so they can be replaced by
 * supplying cameraView or cameraInfo in the settings.
 */
package app.camera.action;

import android.graphics.SurfaceTexture;
import android.os.Build;

import com.app.appmultilibrary.graphics.APPFastBufferPool;

import java.util.ArrayList;
import java.util.List;

import app.camera2.AspectRatioSizeSelector;
import app.camera2.CameraController2;
import app.camera2.CameraSettings;
import app.camera2.CameraThread;
import app.camera2.CameraView;
import app.camera2.CaptureParams;
import app.camera2.PreviewCallback;
import app.camera2.PreviewSize;
import app.camera2.PreviewSizeComparator;

public class CameraPreviewAction extends CameraAction {

 public CameraSettings previewConfig;

 public CameraPreviewAction(boolean notifyListener, CameraThread thread, CameraAction open) {
  super(notifyListener, thread, null);
  super.state = 3;
 }

 @Override
 public int execute(CameraController2 camera) {
  // A preview needs an opened controller, so null yields -1.
  if (null == camera) {
   finish(-1);
   return -1;
  }
  final CameraSettings previewOption = this.previewConfig;
  if (null == previewOption || previewOption.isInvalid() || isStopped()) {
   finish(-2);
   return -2;
  }
  if (null == previewOption.cameraView) {
   previewOption.cameraView = new CameraView() {
    // The target rate is item.frameStep * frameStep. Ranges are tried by group in this order:
    // covering, then below, then above, then fixed.
    public CaptureParams chooseFps(List<CaptureParams> choices, final int frameStep, final int sizeStep) {
     CaptureParams result = null;
     if (!choices.isEmpty()) {
      // Ranges covering the target, below it, above it, and fixed ones
      final List<CaptureParams> coveringRanges = new ArrayList<>();
      final List<CaptureParams> belowRanges = new ArrayList<>();
      final List<CaptureParams> aboveRanges = new ArrayList<>();
      final List<CaptureParams> fixedRanges = new ArrayList<>();
      for (int j = 0; j < choices.size(); j++) {
       final CaptureParams item = choices.get(j);
       // Fixed means min equals max, below means max is under the target, and above means min is
       // at or over the target; otherwise min < target <= max. Example with target 30: [24,24] is
       // fixed, [7,15] is below, [30,60] is above and [15,30] is covering.
       if (item.minFps == item.maxFps) {
        fixedRanges.add(item);
       } else if (item.frameStep * frameStep > item.maxFps) {
        belowRanges.add(item);
       } else if (item.minFps >= item.frameStep * frameStep) {
        aboveRanges.add(item);
       } else {
        coveringRanges.add(item);
       }
      }
      {
       CaptureParams temp = null;
       // A covering range whose max equals the target beats others, and among those the lowest min
       // wins. Example with target 30: [15,60] is replaced by [10,30], and [20,30] is then skipped
       // because its min of 20 is not lower than 10.
       for (int j = 0; j < coveringRanges.size(); j++) {
        final CaptureParams item = coveringRanges.get(j);
        if (null != temp) {
         final int target = item.frameStep * frameStep;
         if (item.maxFps == target) {
          if (temp.maxFps == target && item.minFps >= temp.minFps) {
           continue;
          }
         } else if (temp.maxFps == target
          || (item.maxFps > target
           ? (item.maxFps == temp.maxFps
            ? Math.abs(item.maxFps - item.minFps) <= Math.abs(temp.maxFps - temp.minFps)
            : temp.maxFps > target
             ? item.maxFps >= temp.maxFps
             : Math.abs(target - item.maxFps) >= Math.abs(target - temp.maxFps))
           : item.maxFps >= target
            || (item.maxFps == temp.maxFps
             ? Math.abs(item.maxFps - item.minFps) <= Math.abs(temp.maxFps - temp.minFps)
             : temp.maxFps < target
              ? item.maxFps <= temp.maxFps
              : Math.abs(target - item.maxFps) >= Math.abs(target - temp.maxFps)))) {
          continue;
         }
        }
        temp = item;
       }
       if (null != temp) {
        result = temp;
       }
      }
      if (null == result) {
       CaptureParams temp = null;
       // Among ranges below the target, the highest max wins, and a tie goes to the wider range.
       for (int j = 0; j < belowRanges.size(); j++) {
        final CaptureParams item = belowRanges.get(j);
        if (null == temp) {
         temp = item;
        } else {
         if (
          item.maxFps > temp.maxFps
           ||
          item.maxFps == temp.maxFps
           && Math.abs(item.maxFps - item.minFps) > Math.abs(temp.maxFps - temp.minFps)
          ) {
          temp = item;
         }
        }
       }
       if (null != temp) {
        result = temp;
       }
      }
      if (null == result) {
       CaptureParams temp = null;
       // Among ranges above the target, the lowest min wins, and a tie goes to the wider range.
       for (int j = 0; j < aboveRanges.size(); j++) {
        final CaptureParams item = aboveRanges.get(j);
        if (null == temp) {
         temp = item;
        } else {
         if (
          item.minFps < temp.minFps
           ||
          item.minFps == temp.minFps
           && Math.abs(item.maxFps - item.minFps) > Math.abs(temp.maxFps - temp.minFps)
          ) {
          temp = item;
         }
        }
       }
       if (null != temp) {
        result = temp;
       }
      }
      if (null == result) {
       CaptureParams temp = null;
       // A fixed rate equal to the target is taken at once. Otherwise the first item seeds the
       // choice and is replaced only by one that is closer and under the target; for example, with
       // target 30, [24,24] beats a later [60,60].
       for (int j = 0; j < fixedRanges.size(); j++) {
        final CaptureParams item = fixedRanges.get(j);
        final int target = item.frameStep * frameStep;
        if (item.maxFps == target) {
         temp = item;
         break;
        }
        if (null == temp
         || Math.abs(item.maxFps - target) < Math.abs(temp.maxFps - target)
          && item.maxFps < target) {
         temp = item;
        }
       }
       if (null != temp) {
        result = temp;
       }
      }
     }
     return result;
    }
   };
  }
  if (null == previewOption.cameraInfo) {
   previewOption.cameraInfo = new AspectRatioSizeSelector() {
    public PreviewSize select(final List<PreviewSize> choices, final int viewWidth, final int viewHeight, int rotation) {
     PreviewSize result = null;
     // An empty list yields null, and a single size is returned without checks.
     if (choices.isEmpty()) {
     } else if (1 == choices.size()) {
      result = choices.get(0);
     } else {
      // The rotation is reduced to a single turn, for example 450 becomes 90; any quarter turn
      // then counts as rotated.
      if (rotation >= 360 || rotation <= -360) {
       rotation %= 360;
      }
      final boolean rotate = -270 == rotation
       || -90 == rotation
       || 90 == rotation
       || 270 == rotation;
      // The comparator receives this selector, so the sort order comes from PreviewSizeComparator.
      final PreviewSizeComparator comparator = new PreviewSizeComparator(this);
      final List<PreviewSize> sizes;
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
       sizes = new ArrayList<PreviewSize>(choices);
       sizes.sort(comparator);
      } else {
       sizes = new ArrayList<PreviewSize>();
       for (int i = 0; i < choices.size(); i++) {
        final PreviewSize size = choices.get(i);
        if (sizes.isEmpty()) {
         sizes.add(size);
        } else {
         int k = -1;
         for (int j = sizes.size() - 1; j >= 0; j--) {
          // The pre-N path is an insertion sort. Scanning from the end, each size goes after the
          // last element it does not compare as 1 against, or to the front if there is none.
          if (1 != comparator.compare(size, sizes.get(j))) {
           k = j + 1;
           break;
          }
         }
         if (-1 == k) {
          sizes.add(0, size);
         } else {
          sizes.add(k, size);
         }
        }
       }
      }
      // Square sizes, and portrait ones when rotated, are taken out of the candidates
      final List<PreviewSize> square = new ArrayList<PreviewSize>();
      for (int i = 0; i < sizes.size(); i++) {
       PreviewSize size = sizes.get(i);
       if (rotate) {
        if (size.width < size.height || size.width == size.height) {
         square.add(size);
         // Removal shifts later items down one slot, so i is stepped back to examine the same
         // index again.
         sizes.remove(i);
         i--;
        }
       } else {
        if (size.width == size.height) {
         square.add(size);
         sizes.remove(i);
         i--;
        }
       }
      }
      final int width;
      final int height;
      // When rotated the target is landscape, with the longer view side as width; otherwise it is
      // portrait.
      if (rotate) {
       width = Math.max(viewWidth, viewHeight);
       height = Math.min(viewWidth, viewHeight);
      } else {
       width = Math.min(viewWidth, viewHeight);
       height = Math.max(viewWidth, viewHeight);
      }
      // Example: an unrotated 1920x1080 view gives width 1080, height 1920 and a ratio of 0.5625.
      final float ratio = (float) width / height;
      final List<PreviewSize> exact = new ArrayList<PreviewSize>();
      final List<PreviewSize> bigEnough = new ArrayList<PreviewSize>();
      for (int i = 0; i < sizes.size(); i++) {
       PreviewSize size = sizes.get(i);
       // A size matching the target in either orientation is an exact match and is dropped from
       // the fallback list.
       if (
        size.width == width && size.height == height
         || size.width == height && size.height == width) {
        exact.add(size);
        sizes.remove(i);
        i--;
        continue;
       }
       // Sizes with the same aspect ratio in either orientation are kept as candidates, using
       // exact float equality.
       if (size.width / (float) size.height == ratio) {
        bigEnough.add(size);
       } else if (size.height / (float) size.width == ratio) {
        bigEnough.add(size);
       }
      }
      if (!exact.isEmpty()) {
       result = exact.get(0);
      } else {
       if (!bigEnough.isEmpty()) {
        int position = -1;
        for (int i = 0; i < bigEnough.size(); i++) {
         PreviewSize size = bigEnough.get(i);
         // The first same-ratio size in sorted order is taken if it is no wider than the target.
         // The small allowances let a 960 target take up to 1280, 640 up to 960, and 320 up to
         // 360.
         if (width >= size.width
          || 960 == width && size.width <= 1280
          || 640 == width && size.width <= 960
          || 320 == width && size.width <= 360) {
          position = i;
          break;
         }
        }
        if (position >= 0) {
         return bigEnough.get(position);
        }
       }
       // Otherwise the first remaining size narrower than the target is taken, else the last one.
       // If nothing is left after the removals, the first removed square or portrait size is used.
       int choose = -1;
       for (int i = 0; i < sizes.size(); i++) {
        PreviewSize size = sizes.get(i);
        if (width > size.width) {
         choose = i;
         break;
        }
       }
       if (-1 == choose) {
        choose = sizes.size() - 1;
       }
       result = choose >= 0 ? sizes.get(choose) : square.get(0);
      }
     }
     return result;
    }
   };
  }
  final PreviewCallback previewListener = previewOption.previewListener;
  PreviewCallback forwardingListener = new PreviewCallback() {
   @Override
   public void onAppCameraPreviewStarted(CameraController2 controller) {
    // The caller's callback replaces this wrapper on the controller, then start runs the chain.
    controller.previewListener = previewListener;
    if (null != previewListener) {
     previewListener.onAppCameraPreviewStarted(controller);
    }
    CameraPreviewAction.this.start();
   }

   @Override
   public void onAppCameraPreviewSizeChanged(CameraController2 controller, int width, int height) {
    if (null != previewListener) {
     previewListener.onAppCameraPreviewSizeChanged(controller, width, height);
    }
   }

   @Override
   public SurfaceTexture onAppCameraPreviewGetSurfaceTexture(CameraController2 controller, int width, int height) {
    SurfaceTexture result = null;
    if (null != previewListener) {
     result = previewListener.onAppCameraPreviewGetSurfaceTexture(controller, width, height);
    }
    return result;
   }

   @Override
   public boolean onAppCameraPreviewData(CameraController2 controller, APPFastBufferPool.AppFastBufferRef data) {
    boolean result = false;
    if (null != previewListener) {
     result = previewListener.onAppCameraPreviewData(controller, data);
    }
    return result;
   }

   @Override
   public void onAppCameraPreviewStoped(CameraController2 controller) {
    if (null != previewListener) {
     previewListener.onAppCameraPreviewStoped(controller);
    }
    // A stopped preview finishes this action with -10, unless a result was already reported.
    CameraPreviewAction.this.finish(-10);
   }
  };
  // The choosers and wrapper must be in place before configure, which can call them.
  camera.cameraInfo = previewOption.cameraInfo;
  camera.cameraView = previewOption.cameraView;
  camera.previewListener = forwardingListener;
  this.camera = camera;
  int error = camera.configure(previewOption);
  if (0 == error) {
   return 0;
  }
  this.camera = null;
  // Configure errors are offset by 10000 as in the open action. The controller is then stopped so
  // that it is not left half-configured.
  error -= 10000;
  camera.stop();
  finish(error);
  return error;
 }
}
