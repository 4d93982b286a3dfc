package com.briterix.ringtonemaker.songcutter.ringtoneeditor.falaslgh;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;

/**
 * Holds at most one open Camera, shared by every caller through a static field.
 */
public final class FlashLightController {

  private static Camera camera;

  public static void turnOn(Context context) {
    PackageManager pm = context.getPackageManager();
    if (!pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
      // Cannot turn flashlight on, device doesn't support it
      return;
    }

    // Close if already turned on
    turnOff();

    // Camera.open() takes the default back camera and throws if another client holds it.
    camera = Camera.open();
    try {
      Parameters parameter = camera.getParameters();

      parameter.setFlashMode(Parameters.FLASH_MODE_TORCH);

      camera.setParameters(parameter);
      // The preview must be running for the torch mode to light on many devices.
      camera.startPreview();
    } catch (RuntimeException e) {
      // A rejected torch mode or preview must not keep the camera from other apps.
      turnOff();
      throw e;
    }
  }

  public static void turnOff() {
    if (camera != null) {
      camera.stopPreview();
      // Releasing frees the camera for other apps; nulling lets a repeated turnOff do nothing.
      camera.release();
      camera = null;
    }
  }

}
