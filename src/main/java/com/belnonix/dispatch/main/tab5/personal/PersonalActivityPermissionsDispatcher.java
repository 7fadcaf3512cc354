/*
 * Permission gate for takePhotos. If all four permissions are held, takePhotos runs at once.
 * Otherwise the dispatcher shows the rationale or asks the system under code 1.
 * onRequestPermissionsResult, fed from the activity, then routes the answer to takePhotos,
 * onCameraDenied or onCameraNeverAskAgain.
 */
package com.belnonix.dispatch.main.tab5.personal;

import android.Manifest;
import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

/**
 * Runs the permission flow for takePhotos with the same four permissions as the annotations on
 * PersonalActivity.
 */
final class PersonalActivityPermissionsDispatcher {
    /**
     * Request code for the system prompt only. It is separate from the picker's code 200 in the
     * activity.
     */
    private static final int REQUEST_TAKEPHOTOS = 1;

    private static final String[] PERMISSION_TAKEPHOTOS = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA};

    private PersonalActivityPermissionsDispatcher() {
    }

    static void takePhotosWithCheck(PersonalActivity target) {
        // takePhotos runs only when every listed permission is held.
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_TAKEPHOTOS)) {
            target.takePhotos();
        } else {
            // The rationale comes first when the system advises it. Its proceed button then asks
            // with the same request code.
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_TAKEPHOTOS)) {
                target.showRationaleForCamera(new TakePhotosPermissionRequest(target));
            } else {
                ActivityCompat.requestPermissions(target, PERMISSION_TAKEPHOTOS, REQUEST_TAKEPHOTOS);
            }
        }
    }

    static void onRequestPermissionsResult(PersonalActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_TAKEPHOTOS:
                // Below target SDK 23, permissions are not granted at run time, so the grant
                // results are ignored and the permissions actually held decide the outcome.
                if (PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, PERMISSION_TAKEPHOTOS)) {
                    target.onCameraDenied();
                } else {
                    // Needs every entry in grantResults granted; a single refusal takes the denial
                    // branches.
                    if (PermissionUtils.verifyPermissions(grantResults)) {
                        target.takePhotos();
                    } else {
                        // A refusal with no rationale advised is treated as a permanent "don't ask
                        // again".
                        if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_TAKEPHOTOS)) {
                            target.onCameraNeverAskAgain();
                        } else {
                            target.onCameraDenied();
                        }
                    }
                }
                break;
        }
    }

    private static final class TakePhotosPermissionRequest implements PermissionRequest {
        /**
         * A weak reference so a pending dialog does not keep the activity alive. If the activity
         * is gone, proceed and cancel do nothing.
         */
        private final WeakReference<PersonalActivity> weakTarget;

        private TakePhotosPermissionRequest(PersonalActivity target) {
            this.weakTarget = new WeakReference<>(target);
        }

        public void proceed() {
            PersonalActivity target = weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSION_TAKEPHOTOS, REQUEST_TAKEPHOTOS);
        }

        public void cancel() {
            PersonalActivity target = weakTarget.get();
            if (target == null) return;
            target.onCameraDenied();
        }
    }
}
