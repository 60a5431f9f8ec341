package com.epson.poc.fileupload.activity;

import android.view.View;

import com.epson.poc.resource.ResourceIds;
import com.zxing.camera.CameraManager;

final class FlashlightToggleListener implements View.OnClickListener {
    final MipcaCaptureActivity activity;

    FlashlightToggleListener(final MipcaCaptureActivity activity) {
        this.activity = activity;
    }

    /**
     * Fetches the camera and its parameters again on every click. cameraEnabled true means the
     * torch is off: a click turns it on and clears the flag, and the next click turns it off and
     * sets the flag.
     */
    public final void onClick(View view) {
        this.activity.camera = CameraManager.getCamera();
        this.activity.cameraParameters = this.activity.camera.getParameters();
        if (this.activity.cameraEnabled) {
            this.activity.lightButton.setBackgroundResource(ResourceIds.getKprint_drawable_light_click());
            // setFlashMode changes only the parameter object, and setParameters applies it to the
            // camera.
            this.activity.cameraParameters.setFlashMode("torch");
            this.activity.camera.setParameters(this.activity.cameraParameters);
            this.activity.cameraEnabled = false;
        } else {
            this.activity.lightButton.setBackgroundResource(ResourceIds.getKprint_drawable_light_normal());
            this.activity.cameraParameters.setFlashMode("off");
            this.activity.camera.setParameters(this.activity.cameraParameters);
            this.activity.cameraEnabled = true;
        }

    }
}
