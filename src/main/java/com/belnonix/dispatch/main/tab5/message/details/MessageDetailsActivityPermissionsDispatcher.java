/*
 * Routes the photo action through a runtime check of the storage, phone-state and camera
 * permissions. takePhotosWithCheck runs MessageDetailsActivity.takePhotos at once, shows the
 * activity's rationale first, or asks the system. onRequestPermissionsResult turns the system's
 * answer into one of the activity's annotated callbacks, and request code 0 links each request to
 * its result.
 */
package com.belnonix.dispatch.main.tab5.message.details;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class MessageDetailsActivityPermissionsDispatcher {
  /**
   * Request code shared by requestPermissions and the result switch; onRequestPermissionsResult
   * ignores any other code.
   */
  private static final int REQUEST_TAKEPHOTOS = 0;

  private static final String[] PERMISSION_TAKEPHOTOS = new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE", "android.permission.CAMERA"};

  private MessageDetailsActivityPermissionsDispatcher() {
  }

  static void takePhotosWithCheck(MessageDetailsActivity target) {
    // All four permissions are held, so the action runs at once.
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_TAKEPHOTOS)) {
      target.takePhotos();
    } else {
      // After an earlier denial, the activity's explanation comes first and gets a request it can
      // proceed with or cancel.
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_TAKEPHOTOS)) {
        target.showRationaleForCamera(new TakePhotosPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_TAKEPHOTOS, REQUEST_TAKEPHOTOS);
      }
    }
  }

  static void onRequestPermissionsResult(MessageDetailsActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_TAKEPHOTOS:
        // Below target SDK 23 the grant array is not consulted; the current permission state alone
        // decides denial.
        if (PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, PERMISSION_TAKEPHOTOS)) {
          target.onCameraDenied();
          return;
        }
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.takePhotos();
        } else {
          // Denied with no rationale to show means the user chose not to be asked again.
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_TAKEPHOTOS)) {
            target.onCameraNeverAskAgain();
          } else {
            target.onCameraDenied();
          }
        }
        break;
      default:
        break;
    }
  }

  /**
   * Holds the activity weakly so an open rationale dialog does not keep it alive; both methods do
   * nothing once it has been collected.
   */
  private static final class TakePhotosPermissionRequest implements PermissionRequest {
    private final WeakReference<MessageDetailsActivity> weakTarget;

    private TakePhotosPermissionRequest(MessageDetailsActivity target) {
      this.weakTarget = new WeakReference<>(target);
    }

    @Override
    public void proceed() {
      MessageDetailsActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_TAKEPHOTOS, REQUEST_TAKEPHOTOS);
    }

    @Override
    public void cancel() {
      MessageDetailsActivity target = weakTarget.get();
      if (target == null) return;
      target.onCameraDenied();
    }
  }
}
