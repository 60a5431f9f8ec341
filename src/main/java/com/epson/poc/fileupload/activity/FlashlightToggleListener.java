package com.epson.poc.fileupload.activity;

import android.view.View;

import com.epson.poc.resourceids.ResourceIds;
import com.zxing.camera.CameraManager;

final class FlashlightToggleListener implements View.OnClickListener {
    final MipcaCaptureActivity activity;

    FlashlightToggleListener(final MipcaCaptureActivity activity) {
        this.activity = activity;
    }

    /**
     * Fetches the camera and its parameters again on every click. flashOn true means the
     * torch is off: a click turns it on and clears the flag, and the next click turns it off and
     * sets the flag.
     */
    public final void onClick(View view) {
        this.activity.camera = CameraManager.getCamera();
        this.activity.cameraParams = this.activity.camera.getParameters();
        if (this.activity.flashOn) {
            this.activity.flashButton.setBackgroundResource(ResourceIds.getKprint_drawable_light_click());
            // setFlashMode changes only the parameter object, and setParameters applies it to the
            // camera.
            this.activity.cameraParams.setFlashMode("torch");
            this.activity.camera.setParameters(this.activity.cameraParams);
            this.activity.flashOn = false;
        } else {
            this.activity.flashButton.setBackgroundResource(ResourceIds.getKprint_drawable_light_normal());
            this.activity.cameraParams.setFlashMode("off");
            this.activity.camera.setParameters(this.activity.cameraParams);
            this.activity.flashOn = true;
        }

    }
}
