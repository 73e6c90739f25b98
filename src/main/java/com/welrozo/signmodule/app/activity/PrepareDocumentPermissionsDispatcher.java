/*
 * Drives the runtime permission checks for PrepareDocument in a fixed chain. Each
 * WithPermissionCheck method calls the activity's step method right away if the permission is
 * already held. If not, it either gives the activity a PermissionRequest for a rationale dialog or
 * asks the system directly under that permission's request code. onRequestPermissionsResult
 * matches the code to that step or to the denied handler, and each step method starts the next
 * check.
 */
package com.welrozo.signmodule.app.activity;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class PrepareDocumentPermissionsDispatcher {

  /**
   * The three request codes are the keys of the switch in onRequestPermissionsResult, so each must
   * stay distinct.
   */
  private static final int REQUEST_READSTORAGEPERMISSION = 0;

  private static final int REQUEST_RECOEDAUDIOPERMISSION = 1;

  private static final int REQUEST_REQUESTCAMERAPERMISSION = 2;

  private static final String[] PERMISSION_READSTORAGEPERMISSION = new String[] {"android.permission.READ_EXTERNAL_STORAGE"};

  private static final String[] PERMISSION_RECOEDAUDIOPERMISSION = new String[] {"android.permission.RECORD_AUDIO"};

  private static final String[] PERMISSION_REQUESTCAMERAPERMISSION = new String[] {"android.permission.CAMERA"};

  private PrepareDocumentPermissionsDispatcher() {
  }

  /**
   * First check of the chain, started from PrepareDocument.onCreate on Android M and later.
   */
  static void requestCameraPermissionWithPermissionCheck(@NonNull PrepareDocument target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_REQUESTCAMERAPERMISSION)) {
      target.requestCameraPermission();
    } else {
      // When the system says a rationale should be shown, no request is made yet; the activity's
      // dialog decides through proceed or cancel.
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_REQUESTCAMERAPERMISSION)) {
        target.showRationaleForCamera(new PrepareDocumentRequestCameraPermissionPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_REQUESTCAMERAPERMISSION, REQUEST_REQUESTCAMERAPERMISSION);
      }
    }
  }

  static void recoedAudioPermissionWithPermissionCheck(@NonNull PrepareDocument target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_RECOEDAUDIOPERMISSION)) {
      target.recoedAudioPermission();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_RECOEDAUDIOPERMISSION)) {
        target.showRationaleForAudio(new PrepareDocumentRecoedAudioPermissionPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_RECOEDAUDIOPERMISSION, REQUEST_RECOEDAUDIOPERMISSION);
      }
    }
  }

  static void readStoragePermissionWithPermissionCheck(@NonNull PrepareDocument target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_READSTORAGEPERMISSION)) {
      target.readStoragePermission();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_READSTORAGEPERMISSION)) {
        target.showRationaleForreadStorage(new PrepareDocumentReadStoragePermissionPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_READSTORAGEPERMISSION, REQUEST_READSTORAGEPERMISSION);
      }
    }
  }

  /**
   * verifyPermissions is true when every entry in grantResults is granted. An unknown request code
   * is ignored, and the chain then simply stops.
   */
  static void onRequestPermissionsResult(@NonNull PrepareDocument target, int requestCode,
      @NonNull int[] grantResults) {
    switch (requestCode) {
      case REQUEST_READSTORAGEPERMISSION:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.readStoragePermission();
      } else {
        target.permissionDeniedReadStorage();
      }
      break;
      case REQUEST_RECOEDAUDIOPERMISSION:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.recoedAudioPermission();
      } else {
        target.permissionDeniedAudio();
      }
      break;
      case REQUEST_REQUESTCAMERAPERMISSION:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.requestCameraPermission();
      } else {
        target.permissionDenied();
      }
      break;
      default:
      break;
    }
  }

  /**
   * Holds the activity weakly so a pending rationale dialog does not keep a destroyed activity
   * alive. proceed and cancel do nothing if it has already been collected.
   */
  private static final class PrepareDocumentReadStoragePermissionPermissionRequest implements PermissionRequest {
    private final WeakReference<PrepareDocument> weakTarget;

    private PrepareDocumentReadStoragePermissionPermissionRequest(PrepareDocument target) {
      this.weakTarget = new WeakReference<PrepareDocument>(target);
    }

    @Override
    public void proceed() {
      // proceed makes the actual system request, whose answer returns through
      // PrepareDocument.onRequestPermissionsResult to this class.
      PrepareDocument target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_READSTORAGEPERMISSION, REQUEST_READSTORAGEPERMISSION);
    }

    @Override
    public void cancel() {
      // cancel calls the same denied handler as a refused request, so both paths end in the same
      // dialog.
      PrepareDocument target = weakTarget.get();
      if (target == null) return;
      target.permissionDeniedReadStorage();
    }
  }

  private static final class PrepareDocumentRecoedAudioPermissionPermissionRequest implements PermissionRequest {
    private final WeakReference<PrepareDocument> weakTarget;

    private PrepareDocumentRecoedAudioPermissionPermissionRequest(PrepareDocument target) {
      this.weakTarget = new WeakReference<PrepareDocument>(target);
    }

    @Override
    public void proceed() {
      PrepareDocument target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_RECOEDAUDIOPERMISSION, REQUEST_RECOEDAUDIOPERMISSION);
    }

    @Override
    public void cancel() {
      PrepareDocument target = weakTarget.get();
      if (target == null) return;
      target.permissionDeniedAudio();
    }
  }

  private static final class PrepareDocumentRequestCameraPermissionPermissionRequest implements PermissionRequest {
    private final WeakReference<PrepareDocument> weakTarget;

    private PrepareDocumentRequestCameraPermissionPermissionRequest(PrepareDocument target) {
      this.weakTarget = new WeakReference<PrepareDocument>(target);
    }

    @Override
    public void proceed() {
      PrepareDocument target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_REQUESTCAMERAPERMISSION, REQUEST_REQUESTCAMERAPERMISSION);
    }

    @Override
    public void cancel() {
      PrepareDocument target = weakTarget.get();
      if (target == null) return;
      target.permissionDenied();
    }
  }
}
